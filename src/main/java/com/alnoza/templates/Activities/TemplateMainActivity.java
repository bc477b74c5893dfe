/*
 * Lets the user browse one of three template catalogs and open a template in the editor. The
 * catalog JSON comes from a preference cache, or else from a bundled asset, and the
 * "TemplateValue" extra picks which one. It is flattened into a horizontal row of category chips
 * and a two-column grid of header and template rows, and the two lists stay in step when a chip is
 * tapped or the grid is dragged. Tapping a template starts MaskingTemplate for request code 187 in
 * "free", "alreadyPurchased" or "purchase" mode, chosen from the template's purchase flag, the
 * billing lifecycle's purchases and the "dialog_flag" preference. While "dialog_flag" is false,
 * the screen shows a banner and may preload an interstitial for the back press. A saved picture
 * that comes back from the editor is handed to the caller or opened in Photoshare.
 */
package com.alnoza.templates.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.AppController;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alnoza.templates.Adapters.CategoryAdapter;
import com.alnoza.templates.Adapters.DataAdapter;
import com.alnoza.templates.Adapters.RecyclerViewClickListener;
import com.alnoza.templates.Changes.Category;
import com.alnoza.templates.Changes.Categorygreet;
import com.alnoza.templates.Changes.Categoryinvit;
import com.alnoza.templates.Changes.MasterTemplate;
import com.alnoza.templates.Changes.Mastergreetings;
import com.alnoza.templates.Changes.Masterinvit;
import com.alnoza.templates.R;
import com.alnoza.templates.Utils_Classes.AppUtils;
import com.alnoza.templates.Utils_Classes.Preference;
import com.alnoza.templates.databinding.TemplateActivityMainBinding;
import com.alnoza.templates.model.CatModel;
import com.alnoza.templates.model.MyModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnonex.subscription.BillingLifecyle.BillingClientLifecycle;
import com.bramerel.sharekit.billingclass.Subscription;
import com.bramerel.sharekit.PaidAdImpresion;
import com.bramerel.sharekit.Photoshare;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TemplateMainActivity extends AppCompatActivity {
    /**
     * Grid adapter over dataList, built in setAdapter; its view type decides how many columns each
     * row spans.
     */
    DataAdapter adapter;
    /**
     * Chip adapter over categoryList; it is refreshed after every selection change.
     */
    CategoryAdapter catadapter;
    private Context context;
    private TemplateActivityMainBinding binding;
    /**
     * Horizontal layout for the chips; the grid's drag listener scrolls it to the chip of the
     * category in view.
     */
    LinearLayoutManager cLayoutManager;
    private Preference preference;
    /**
     * First visible grid position, captured each time the user starts dragging the grid.
     */
    int visibleItemPosition;
    /**
     * Two-span vertical grid; a chip tap scrolls it to the matching header row.
     */
    GridLayoutManager mLayoutManager;
    /**
     * Read from the "BASEURL" preference on every template tap and joined to the template's
     * metafile to form TEMPLATE_FILE_PATH.
     */
    public String mBaseUrl = null;
    /**
     * "template", "invitation" or "greetings" each load one catalog; any other value leaves both
     * lists empty.
     */
    String catVal;
    /**
     * Flattened grid rows: for each category, one type 1 header row followed by one type 2 row per
     * template.
     */
    private ArrayList<MyModel> dataList = new ArrayList<>();
    /**
     * One chip per category, in the same order as the headers in dataList; at most one chip has
     * its selected flag set.
     */
    private ArrayList<CatModel> categoryList = new ArrayList<>();
    MaterialDialog dialog;

    private Subscription subscriptionObj;
    /**
     * Taken from the AppController application; its purchases list decides the mode passed to the
     * editor in onclickFrames.
     */
    BillingClientLifecycle billingClientLifecycle;
    private SharedPreferences.Editor editor;
    /**
     * Default shared preferences holding the ad and purchase flags read across this screen; editor
     * writes back with apply().
     */
    private SharedPreferences msharedPreferences;

    /**
     * Only the catalog that matches catVal is parsed; the other two pairs stay unset.
     */
    private MasterTemplate categoryList1 = null;
    private List<Category> appsLists;
    private Mastergreetings categoryListgreet = null;
    private List<Categorygreet> appsListsgreet;
    private Masterinvit categoryListinvit = null;
    private List<Categoryinvit> appsListsinvit;

    /**
     * Receives paid events from both the banner and the interstitial, each tagged with its ad unit
     * id.
     */
    PaidAdImpresion paidAdImpresionObj;
    /**
     * Non-null only between a successful load and the ad's dismissal or failure to show;
     * onBackPressed shows it only when set.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * The banner that currently sits in the container; each ad-branch call of exercisePageBanner
     * replaces it.
     */
    private AdView adView;
    /**
     * Set by a banner click so that onResume rebuilds the banner once, then cleared.
     */
    private boolean adClicked = false;
    boolean clickedRecyclerview = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this has to run ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        binding = DataBindingUtil.setContentView(TemplateMainActivity.this,R.layout.template_activity_main);
        context = TemplateMainActivity.this;
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = msharedPreferences.edit();
        paidAdImpresionObj = new PaidAdImpresion();
        preference = new Preference(context);
        //billing
        billingClientLifecycle = ((AppController) this.getApplication()).getBillingClientLifecycle();
        this.getLifecycle().addObserver(billingClientLifecycle);
        subscriptionObj = new Subscription(this);
        subscriptionObj.getView();

        // The interstitial is preloaded only when "dialog_flag" is false and "interstitialads" is
        // "1"; onBackPressed checks the same two flags before showing it.
        if (msharedPreferences.getBoolean("dialog_flag", false) == false) {
            if (msharedPreferences.getString("interstitialads", "0").equals("1")) {
                setAdmodAds();
            }

        }
        // The banner is set up whatever catalog is chosen.
        exercisePageBanner();

        // The caller must supply this extra, because a switch on a null String throws
        // NullPointerException before any case runs.
        catVal = getIntent().getStringExtra("TemplateValue");
        switch (catVal) {
            case "template": {
                try {
                    // A cached copy under "MasterTemplatePurchase3" is preferred. On the first run
                    // it is empty, so the asset is read, and readJSONFromAsset stores it under
                    // that key for later launches. If that read fails it returns null, Gson parses
                    // null to null, and the getCategories call below throws into the catch.
                    String data = preference.getString("MasterTemplatePurchase3","");
                    if (data.isEmpty()){
                        data = readJSONFromAsset();
                    }

                    Gson gson = new Gson();
                    categoryList1 = gson.fromJson(data, new TypeToken<MasterTemplate>() {}.getType());
                    appsLists = categoryList1.getCategories();
                    Category category = null;
                    for(int i=0; i< appsLists.size(); i++){
                        category = new Category();
                        category.setCatName(appsLists.get(i).getCatName());
                        category.setTemplates(appsLists.get(i).getTemplates());
                        // Names are trimmed so that chip names match the trimmed header names that
                        // the tap listener compares.
                        categoryList.add(new CatModel(false, appsLists.get(i).getCatName().trim()));
                        for(int j=0; j< appsLists.get(i).getTemplates().size() ; j++){
                            // A header goes in front of each category's first template only. A
                            // category with no templates gets a chip but no header, so tapping
                            // that chip finds no row to scroll to. Example: A with two templates
                            // and B with one gives [header A, A1, A2, header B, B1] and chips [A,
                            // B].
                            if(j==0) {
                                // Header row: type 1, with the category name as both header and
                                // category name, a blank drawable, an empty preview and metafile,
                                // and no purchase.
                                dataList.add(new MyModel(1, appsLists.get(i).getCatName().trim(), appsLists.get(i).getCatName().trim(), " ", "", "",false));
                                // Template row: type 2 with an empty header name, carrying its own
                                // drawable, preview, metafile and purchase flag.
                                dataList.add(new MyModel(2,"", appsLists.get(i).getCatName().trim(), appsLists.get(i).getTemplates().get(j).getDrawable(),appsLists.get(i).getTemplates().get(j).getPreview(), appsLists.get(i).getTemplates().get(j).getMetafile(),appsLists.get(i).getTemplates().get(j).getPurchase()));
                            }else{
                                dataList.add(new MyModel(2,"", appsLists.get(i).getCatName().trim(), appsLists.get(i).getTemplates().get(j).getDrawable(),appsLists.get(i).getTemplates().get(j).getPreview(), appsLists.get(i).getTemplates().get(j).getMetafile(),appsLists.get(i).getTemplates().get(j).getPurchase()));
                            }
                        }
                    }

                    // The catalog is stored back for other screens: its base URL, its category
                    // list alone, and the whole catalog. All three branches write the same three
                    // keys, so the catalog opened last is the one stored.
                    String listString = gson.toJson(appsLists);
                    String masterString = gson.toJson(categoryList1);
                    preference.putString("BASEURL",categoryList1.getBaseurl());
                    preference.putString("collageTemplate",listString);
                    preference.putString("masterTemplate",masterString);


                    // Must run after both lists are filled. setAdapter selects chip 0, so an empty
                    // category list throws IndexOutOfBoundsException, which the catch below
                    // swallows.
                    setAdapter();
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Same flattening for invitations, through the Masterinvit types, getCategoryname and
            // the "Masterinvit" cache key.
            case "invitation": {
                try {
                    String data = preference.getString("Masterinvit","");
                    if (data.isEmpty()){
                        data=readJSONFromAssetinvit();
                    }
                    Gson gson = new Gson();
                    categoryListinvit = gson.fromJson(data, new TypeToken<Masterinvit>() {}.getType());
                    appsListsinvit= categoryListinvit.getCategories();
                    Categoryinvit category = null;
                    for(int i=0; i< appsListsinvit.size(); i++){
                        category = new Categoryinvit();
                        category.setCategoryname(appsListsinvit.get(i).getCategoryname());
                        category.setTemplates(appsListsinvit.get(i).getTemplates());
                        categoryList.add(new CatModel(false, appsListsinvit.get(i).getCategoryname().trim()));
                        for(int j=0; j< appsListsinvit.get(i).getTemplates().size(); j++){
                            if(j==0) {
                                dataList.add(new MyModel(1, appsListsinvit.get(i).getCategoryname().trim(), appsListsinvit.get(i).getCategoryname().trim(), " ", "", "",false));
                                dataList.add(new MyModel(2,"", appsListsinvit.get(i).getCategoryname().trim(), appsListsinvit.get(i).getTemplates().get(j).getDrawable(),appsListsinvit.get(i).getTemplates().get(j).getPreview(), appsListsinvit.get(i).getTemplates().get(j).getMetafile(),appsListsinvit.get(i).getTemplates().get(j).getPurchase()));
                            }else{
                                dataList.add(new MyModel(2,"", appsListsinvit.get(i).getCategoryname().trim(), appsListsinvit.get(i).getTemplates().get(j).getDrawable(),appsListsinvit.get(i).getTemplates().get(j).getPreview(), appsListsinvit.get(i).getTemplates().get(j).getMetafile(),appsListsinvit.get(i).getTemplates().get(j).getPurchase()));
                            }
                        }
                    }

                    String listString = gson.toJson(appsListsinvit);
                    String masterString = gson.toJson(categoryListinvit);
                    preference.putString("BASEURL",categoryListinvit.getBaseurl());
                    preference.putString("collageTemplate",listString);
                    preference.putString("masterTemplate",masterString);

                    setAdapter();
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Same flattening for greetings, cached under "MasterGreetings" and read from its own
            // asset when the cache is empty.
            case "greetings": {
                try {
                    String data = preference.getString("MasterGreetings","");

                    if (data.isEmpty()){
                        data=readJSONFromAssetgreet();
                    }
                    Gson gson = new Gson();
                    categoryListgreet = gson.fromJson(data, new TypeToken<Mastergreetings>() {}.getType());
                    appsListsgreet= categoryListgreet.getCategories();
                    Categorygreet category = null;
                    for(int i=0; i< appsListsgreet.size(); i++){
                        category = new Categorygreet();
                        category.setCategoryname(appsListsgreet.get(i).getCategoryname());
                        category.setTemplates(appsListsgreet.get(i).getTemplates());
                        categoryList.add(new CatModel(false, appsListsgreet.get(i).getCategoryname().trim()));
                        for(int j=0; j< appsListsgreet.get(i).getTemplates().size(); j++){
                            if(j==0) {
                                dataList.add(new MyModel(1, appsListsgreet.get(i).getCategoryname().trim(), appsListsgreet.get(i).getCategoryname().trim(), " ", "", "",false));
                                dataList.add(new MyModel(2,"", appsListsgreet.get(i).getCategoryname().trim(), appsListsgreet.get(i).getTemplates().get(j).getDrawable(),appsListsgreet.get(i).getTemplates().get(j).getPreview(), appsListsgreet.get(i).getTemplates().get(j).getMetafile(),appsListsgreet.get(i).getTemplates().get(j).getPurchase()));
                            }else{
                                dataList.add(new MyModel(2,"", appsListsgreet.get(i).getCategoryname().trim(), appsListsgreet.get(i).getTemplates().get(j).getDrawable(),appsListsgreet.get(i).getTemplates().get(j).getPreview(), appsListsgreet.get(i).getTemplates().get(j).getMetafile(),appsListsgreet.get(i).getTemplates().get(j).getPurchase()));
                            }
                        }
                    }
                    String listString = gson.toJson(appsListsgreet);
                    String masterString = gson.toJson(categoryListgreet);
                    preference.putString("BASEURL",categoryListgreet.getBaseurl());
                    preference.putString("collageTemplate",listString);
                    preference.putString("masterTemplate",masterString);
                    setAdapter();
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // An unknown value leaves both lists empty and attaches no adapter.
            default:
                break;
        }



    }


//Banner Ads code starts here

    private void exercisePageBanner() {
        // An unset preference defaults to "1", the plain banner.
        String bannerpref = msharedPreferences.getString("banner_template_page", "1");
        // A true "dialog_flag" overrides the preference, so no banner loads.
        if(msharedPreferences.getBoolean("dialog_flag",false) == true ){
            bannerpref = "0";
        }
        switch (bannerpref) {
            // "0" only hides the shimmer placeholder and loads nothing.
            case "0": {

                ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.ref_ad_shimmer);
                if (shimmerFrameLayout != null) {
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }
            }
            break;

            case "1":
            // "1" and "2" share this setup; they differ only in the request that loadBanner
            // builds.
            case "2": {

                FrameLayout mAdViewLayout = findViewById(R.id.adView_container_exe);
                ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.ref_ad_shimmer);
                // The shimmer stands in for the banner until onAdLoaded or onAdFailedToLoad hides
                // it.
                if (shimmerFrameLayout != null) {
                    shimmerFrameLayout.startShimmer();
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                }

                // Each call replaces the previous AdView in the container. onResume calls this
                // method again after an ad click.
                if (adView != null) {
                    mAdViewLayout.removeView(adView);
                    adView.destroy();
                }
                adView = new AdView(this);
                adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                mAdViewLayout.setVisibility(View.VISIBLE);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (shimmerFrameLayout != null) {
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // Recorded so that onResume can load a fresh banner when the user comes
                        // back from the click.
                        adClicked = true;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // On failure the whole container collapses so no empty gap is left on
                        // screen.
                        mAdViewLayout.setVisibility(View.GONE);
                        if (shimmerFrameLayout != null) {
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                        }
                    }
                });
                mAdViewLayout.addView(adView);
                // The banner is added to the container before loading, so the loaded ad appears in
                // place.
                loadBanner(bannerpref, adView);
                adView.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        // Each paid event is reported both as a single impression for this unit
                        // and toward the daily revenue total.
                        paidAdImpresionObj.Paid_Ad_Impression(adValue, "YOUR_BANNER_AD_UNIT_ID");
                        paidAdImpresionObj.Daily_Ads_Revenue(adValue);
                    }
                });
            }
            break;

            // Any other preference value is treated like "0".
            default: {
                ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.ref_ad_shimmer);
                if (shimmerFrameLayout != null) {
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }
            }
            break;
        }

    }

    /**
     * Callers pass only "1" or "2". "2" adds the AdMob network extra "collapsible" = "bottom",
     * which asks for a collapsible banner anchored at the bottom.
     */
    private void loadBanner(String bannerpref, AdView adView) {

        AdRequest adRequest = null;
        switch (bannerpref) {
            case "1": {
                adRequest = new AdRequest.Builder()
                        .build();
            }
            break;

            case "2": {
                Bundle extras = new Bundle();
                extras.putString("collapsible", "bottom");
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }
            break;
        }

        // The size has to be set on the AdView before loadAd is called.
        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);

    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp. Example: 1080 px at density 2.75 gives 392.7, which the cast
        // truncates to 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Anchored adaptive banner size for the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }

    /**
     * Loads one interstitial asynchronously with the application context; until onAdLoaded runs,
     * mInterstitialAd stays null and a back press shows nothing.
     */
    private void setAdmodAds() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), AppUtils.FULL_SCREEN_AD_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialAd = interstitialAd;
                // Paid events of the full-screen unit go to the same impression and revenue calls
                // as the banner's.
                mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        paidAdImpresionObj.Paid_Ad_Impression(adValue, AppUtils.FULL_SCREEN_AD_ID);
                        paidAdImpresionObj.Daily_Ads_Revenue(adValue);
                    }
                });
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // An interstitial can be shown only once, so the reference is cleared;
                        // nothing here loads another, so one onCreate gives at most one showing.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                // A failed load leaves the reference null, so onBackPressed skips the ad.
                mInterstitialAd = null;
            }
        });
    }

//Banner Ads code ends here

    private void setAdapter() {

        // One scroller serves both lists; SNAP_TO_START lines up the target row or chip with the
        // start edge, and its target is reset before every use.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        // A chip tap scrolls the grid to the header row of the chip's category. Template rows have an
        // empty header and never match a non-empty name.
        RecyclerViewClickListener listener = (view, position) -> {
            clickedRecyclerview = true;
            for (int i = 0; i < dataList.size(); i++) {
                // The first header whose name equals the tapped chip's name is the scroll target.
                if (dataList.get(i).getHeaderName().equals(categoryList.get(position).getName())) {
                    smoothScroller.setTargetPosition(i);
                    mLayoutManager.startSmoothScroll(smoothScroller);
                    break;
                }
            }
            // Exactly the tapped chip ends up selected and all others are cleared.
            for (int i = 0; i < categoryList.size(); i++) {
                if (i == position) {
                    categoryList.get(i).setSelected(true);
                } else {
                    categoryList.get(i).setSelected(false);

                }
            }
            catadapter.notifyDataSetChanged();
        };

        RecyclerViewClickListener Datalistener = (view, position) ->
        {
            try {
                // The base URL is re-read on every tap, so it reflects the catalog last stored by
                // onCreate.
                mBaseUrl = preference.getString("BASEURL","");
                // Paid templates go through onclickFrames. If the billing object is missing, it is
                // fetched and observed again, but this tap opens nothing; a later tap proceeds.
                if(dataList.get(position).isPurchase()) {

                    if(billingClientLifecycle != null) {
                        onclickFrames(billingClientLifecycle, position);
                    }else{
                        billingClientLifecycle = ((AppController) getApplicationContext()).getBillingClientLifecycle();
                        getLifecycle().addObserver(billingClientLifecycle);
                        Log.e("CollagemakerSub","home fragmnet billingclient null");

                    }
                }else{
                    Log.e("CollagemakerSub","free");
                    // Free templates open the editor in "free" mode with request code 187, so the
                    // saved result comes back to onActivityResult.
                    Intent intent  = new Intent(getApplicationContext(), MaskingTemplate.class);
                    intent.putExtra("TEMPLATE_FILE_PATH",mBaseUrl+dataList.get(position).getMetafile());
                    intent.putExtra("checkPreview",dataList.get(position).getPreview());
                    intent.putExtra("subscrptnscreen","free");
                    startActivityForResult(intent, 187);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }catch (Exception e){
                // Any failure while handling a tap shows a toast and closes the screen.
                Toast.makeText(getApplicationContext(), "problem while loading data", Toast.LENGTH_SHORT).show();
                finish();
                e.printStackTrace();
            }

        };

        catadapter = new CategoryAdapter(categoryList, this, listener);

        cLayoutManager = new LinearLayoutManager(TemplateMainActivity.this, LinearLayoutManager.HORIZONTAL, false);
        binding.rvCategories.setLayoutManager(cLayoutManager);
        binding.rvCategories.setAdapter(catadapter);
        // The first chip starts selected; this needs at least one category.
        categoryList.get(0).setSelected(true);
        catadapter.notifyDataSetChanged();

        // Main Adapter
        adapter = new DataAdapter(dataList, this, Datalistener);
        mLayoutManager = new GridLayoutManager(this,2,RecyclerView.VERTICAL,false);
        // Headers span both columns and templates take one. Example: [hA, A1, A2, A3, hB, B1] puts
        // hA on its own row, then A1 and A2, then A3 alone, because hB cannot fit beside it, then
        // hB, then B1.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case 1:
                        return 2;
                    default:
                        return 1;
                }


            }
        });
        binding.rvData.setLayoutManager(mLayoutManager);
        binding.rvData.setAdapter(adapter);
        binding.rvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (binding.rvData.isEnabled()) {
                    // Chips are synced only when the user starts a drag; the settling scroll that
                    // follows a chip tap never enters the dragging state, so it does not fight the
                    // tap.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        visibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                        int position;
                        // The row after the first visible one is used, because the first may be a
                        // barely visible row of the previous category; the last row falls back to
                        // the one before. Example: with 5 rows and first visible 4, row 3 is read.
                        if (visibleItemPosition < dataList.size() - 1) {
                            position = visibleItemPosition + 1;
                        } else {
                            position = visibleItemPosition - 1;
                        }
                        // Every chip is cleared, and the one named by the row's category is
                        // selected and scrolled into view with the shared scroller.
                        for (int i = 0; i < categoryList.size(); i++) {
                            categoryList.get(i).setSelected(false);
                            if (dataList.get(position).getCategoryname().equals(categoryList.get(i).getName())) {
                                categoryList.get(i).setSelected(true);
                                smoothScroller.setTargetPosition(i);
                                cLayoutManager.startSmoothScroll(smoothScroller);
                                catadapter.notifyDataSetChanged();
                            }

                        }
                    }
                }
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Logs each scroll delta.
                Log.e("TAGS","dx:: " + dx + " dy: "+dy);
                super.onScrolled(recyclerView, dx, dy);

            }
        });

    }
    /**
     * Sizes the buffer from available(), fills it with one read, decodes it as UTF-8 and caches it
     * under "MasterGreetings" so that onCreate uses the cache next time. Returns null on
     * IOException.
     */
    private String readJSONFromAssetgreet() {
        String json = null;
        try {
            InputStream is = getAssets().open("mastergreetings.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            preference.putString("MasterGreetings",json);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
    /**
     * Picks the editor mode for a paid template: "alreadyPurchased" only when purchases is
     * non-null and "dialog_flag" is already true, otherwise "purchase". Both paths pass the same
     * file path and preview.
     */
    private void onclickFrames(BillingClientLifecycle billingClientLifecycle, int position) {
        Log.e("billingclientlife",""+billingClientLifecycle.purchases);
        if ((billingClientLifecycle.purchases != null) && (msharedPreferences.getBoolean("dialog_flag", false) == true)) {

            editor.putBoolean("dialog_flag", true);
            editor.apply();
            Intent intent = new Intent(getApplicationContext(), MaskingTemplate.class);
            intent.putExtra("TEMPLATE_FILE_PATH", mBaseUrl + dataList.get(position).getMetafile());
            intent.putExtra("checkPreview", dataList.get(position).getPreview());
            intent.putExtra("subscrptnscreen", "alreadyPurchased");
            startActivityForResult(intent, 187);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        } else {
            Log.e("CollagemakerSub","purchase  not in homefragment");
            // Resetting "dialog_flag" to false means ads are set up again the next time onCreate
            // or exercisePageBanner runs.
            editor.putBoolean("dialog_flag", false);
            editor.apply();

            Toast.makeText(this, "not purchased", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getApplicationContext(), MaskingTemplate.class);
            intent.putExtra("TEMPLATE_FILE_PATH", mBaseUrl + dataList.get(position).getMetafile());
            intent.putExtra("checkPreview", dataList.get(position).getPreview());
            intent.putExtra("subscrptnscreen", "purchase");
            startActivityForResult(intent, 187);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
    /**
     * Same read-and-cache steps for masterTemplate3.json, stored under "MasterTemplatePurchase3".
     */
    public String readJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("masterTemplate3.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            preference.putString("MasterTemplatePurchase3",json);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
    /**
     * Same read-and-cache steps for masterinvitation.json, stored under "Masterinvit".
     */
    public String readJSONFromAssetinvit() {
        String json = null;
        try {
            InputStream is = getAssets().open("masterinvitation.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            preference.putString("Masterinvit",json);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
    /**
     * The editor's saved picture goes back to the hub when it started this screen for a result,
     * which opens the share screen with it; otherwise this screen opens the share screen itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor's request 187 with RESULT_OK and data is handled; anything else is
        // ignored.
        if (requestCode == 187 && resultCode == RESULT_OK && data != null) {
            if (getCallingActivity() != null) {
                setResult(RESULT_OK, data);
                finish();
            } else {
                // The editor's STORED_FILE_PATH extra becomes a file URI, which is the data
                // Photoshare is started with.
                startActivity(new Intent(this, Photoshare.class).setData(Uri.fromFile(new File(data.getStringExtra("STORED_FILE_PATH")))));
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
    /**
     * Modal progress dialog that neither a back press nor an outside touch can close;
     * dismissDialog must follow it, since dialog is null until this runs.
     */
    private void showDialog(){
        dialog = new MaterialDialog.Builder(context)
                .backgroundColor(ContextCompat.getColor(context, R.color.white))
                .title(R.string.fetching)
                .titleColor(ContextCompat.getColor(context, R.color.textColorSecondary))
                .content(R.string.please_wait)
                .contentColor(ContextCompat.getColor(context, R.color.textColorSecondary))
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .show();
    }
    private void dismissDialog(){
        dialog.dismiss();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A one-shot flag: once seen here it is reset to false.
        if (msharedPreferences.getBoolean("refreshPurchaseIconOnBackPress", false)) {
            editor.putBoolean("refreshPurchaseIconOnBackPress", false);
            editor.apply();
        }

        // After a banner click, a new banner replaces the old AdView when the user returns.
        if (adClicked) {
            exercisePageBanner();
            adClicked = false;
        }

    }
    /**
     * True only when an active network exists and reports being connected; any exception gives
     * false.
     */
    public boolean isConnectedToInternet() {
        try {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = manager.getActiveNetworkInfo();
            if (netinfo != null && netinfo.isConnected()) {

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
    @Override
    public void onBackPressed() {

        // The default back handling runs first. The interstitial, if loaded and allowed by the
        // same two flags as its preload, is then shown over the closing screen.
        super.onBackPressed();
        try {
            if (msharedPreferences.getBoolean("dialog_flag", false) == false) {
                if (msharedPreferences.getString("interstitialads", "0").equals("1")) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(this);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Plays the reverse of the forward slide used when opening the editor, then finishes.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            finish();
        }
    }
}
