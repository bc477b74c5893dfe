/*
 * Shows one category's templates as a two-column grid and turns a tap on a cell into a launch of
 * MaskingTemplate with the template's file path, preview value and a subscrptnscreen mode. The
 * list arrives through the constructor and is also stored as JSON in the arguments, so
 * onCreateView can rebuild it when the page is created without it. onCreateView wires the grid,
 * the CustomAdapter and a touch listener. A tap on a free template opens it directly, while a paid
 * one goes through onclickFrames, which reads the shared billing object and records dialog_flag in
 * default shared preferences before opening.
 */
package com.alnoza.templates.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AppController;
import com.android.billingclient.api.Purchase;
import com.alnoza.templates.Adapters.CustomAdapter;
import com.alnoza.templates.Changes.Template;
import com.alnoza.templates.R;
import com.alnoza.templates.Utils_Classes.Preference;
import com.evnonex.subscription.BillingLifecyle.BillingClientLifecycle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class HomeFragment extends Fragment {
    protected RecyclerView mRecyclerView;
    protected CustomAdapter mAdapter;
    private DisplayMetrics displaymetrics;
    private List<Template> metaFiles;
    private String mBaseUrl;
    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;
    private Preference preference;
    /**
     * Shared billing object from the application; it is registered as an observer of this
     * fragment's lifecycle in onCreateView and read again in onclickFrames.
     */
    private BillingClientLifecycle billingClientLifecycle;


    public HomeFragment() {

    }

    public HomeFragment(List<Template> metaFiles) {
        this.metaFiles = metaFiles;
        // Kept in the arguments too, as the system recreates the page with the no-argument constructor.
        Bundle args = new Bundle();
        args.putString("metaFiles", new Gson().toJson(metaFiles));
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.template_recycler_view_frag, container, false);
        // The list is parsed back from the arguments only when none came through the constructor,
        // such as a page the framework rebuilt; with no arguments it stays null.
        if (metaFiles == null && getArguments() != null) {
            metaFiles = new Gson().fromJson(getArguments().getString("metaFiles"), new TypeToken<List<Template>>() {}.getType());
        }
        displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Full screen width in pixels is handed to the adapter, which uses it to size the cells.
        int screenWidth = displaymetrics.widthPixels;

        mRecyclerView = rootView.findViewById(R.id.recyclerView);

        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        editor = msharedPreferences.edit();

        billingClientLifecycle = ((AppController) getActivity().getApplicationContext()).getBillingClientLifecycle();
        // Adding the billing object as an observer makes it receive this fragment's lifecycle
        // events, each time the view is created.
        getLifecycle().addObserver(billingClientLifecycle);



        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);


        preference = new Preference(getContext());
        // The base URL comes from stored preferences, is empty if never set, and is prefixed to
        // each template's metafile path when opening it.
        mBaseUrl = preference.getString("BASEURL", "");
        mAdapter = new CustomAdapter(this.metaFiles, screenWidth, mBaseUrl , getActivity());
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(mAdapter);


        // The detector reports true only for a single tap that ends with the finger lifted, so
        // scrolls and other touches fall through to the grid.
        final GestureDetector mGestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
                // Finds the cell under the touch point; touches on empty space between cells are
                // ignored.
                View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    try {
                        if (mGestureDetector.onTouchEvent(e)) {
                            // Templates whose getPurchase is false are free: they open at once
                            // with mode free, and the listener returns true.
                            if (!metaFiles.get(mRecyclerView.getChildPosition(child)).getPurchase()){
                            Intent intent = new Intent(getActivity(), MaskingTemplate.class);
                            intent.putExtra("TEMPLATE_FILE_PATH", mBaseUrl + metaFiles.get(mRecyclerView.getChildPosition(child)).getMetafile());
                            intent.putExtra("checkPreview", metaFiles.get(mRecyclerView.getChildPosition(child)).getPreview());
                            intent.putExtra("subscrptnscreen","free");
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            return true;
                        }else{

                                // Paid templates go through onclickFrames. If the billing field is
                                // null, it is fetched from the context again and registered before
                                // use. This path returns false, so the grid goes on handling the
                                // event normally.
                                if (billingClientLifecycle != null){
                                    onclickFrames(billingClientLifecycle, child);
                                }else {
                                    billingClientLifecycle = ((AppController) getContext()).getBillingClientLifecycle();
                                    getLifecycle().addObserver(billingClientLifecycle);
                                    onclickFrames(billingClientLifecycle, child);
                                    Log.e("CollagemakerSub" , "home fragmnet billingclient null");

                                }

                            }
                        }
                    }catch (Exception e1){
                        // Any failure, such as a position outside the list or a null list, shows a
                        // short toast instead of ending the touch handling.
                        Toast.makeText(getActivity(), "problem while loading data", Toast.LENGTH_SHORT).show();
                        e1.printStackTrace();
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView view, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });


        return rootView;
    }



    /**
     * Opens the tapped template with a mode chosen from billing and preference state, and stores
     * dialog_flag, which CustomAdapter and DataAdapter read to hide lock badges. Both branches
     * return true.
     */
    private Boolean onclickFrames(BillingClientLifecycle billingClientLifecycle, View child){

        MutableLiveData<List<Purchase>> purchases = billingClientLifecycle.purchases;
        // The purchase mode applies only when the billing object has no purchases LiveData and
        // dialog_flag is still false. Every other case, including any non-null purchases field,
        // takes the alreadyPurchased branch and sets dialog_flag true, so later taps on paid
        // templates take that branch too.
        if (purchases == null && !msharedPreferences.getBoolean("dialog_flag",false)){
            Log.e("CollagemakerSub" , "purchase not in homefragment");
            editor.putBoolean("dialog_flag",false);
            editor.apply();
            Intent intent = new Intent(getActivity(), MaskingTemplate.class);
            intent.putExtra("TEMPLATE_FILE_PATH", mBaseUrl + metaFiles.get(mRecyclerView.getChildPosition(child))
                    .getMetafile());
            intent.putExtra("checkPreview", metaFiles.get(mRecyclerView.getChildPosition(child)).getPreview());
            intent.putExtra("subscrptnscreen","purchase");
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return true;
        }else{
            editor.putBoolean("dialog_flag",true);
            editor.apply();

            Intent intent = new Intent(getActivity(), MaskingTemplate.class);
            intent.putExtra("TEMPLATE_FILE_PATH", mBaseUrl + metaFiles.get(mRecyclerView.getChildPosition(child)).getMetafile());
            intent.putExtra("checkPreview", metaFiles.get(mRecyclerView.getChildPosition(child)).getPreview());
            intent.putExtra("subscrptnscreen","alreadyPurchased");
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return true;
        }

    }
}
