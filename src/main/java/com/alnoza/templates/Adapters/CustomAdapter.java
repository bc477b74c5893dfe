/*
 * Binds a list of templates to square grid cells, loading each cell's drawable by name with
 * Picasso and showing a lock badge on paid templates until dialog_flag is set in default shared
 * preferences. Each ViewHolder sizes its cell to half the given width and also fills the adapter's
 * preference field that binding reads.
 */
package com.alnoza.templates.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alnoza.templates.Activities.TemplateMainActivity;
import com.alnoza.templates.Changes.Template;
import com.alnoza.templates.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {
    private List<Template> mCategoryModel;
    private Context context;
    private int width;
    private String baseUrl;
    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;

    public CustomAdapter(List<Template> mCategoryModel, int width, String baseUrl, Context context){
        this.mCategoryModel = mCategoryModel;
        this.width =width;
        this.baseUrl = baseUrl;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.template_fragment_tab, parent, false);

        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
                // The drawable name is resolved against the fixed package string. Any exception
                // during lookup or loading is printed, and the cell's image and badge are left as
                // they were.
                int id = context.getResources().getIdentifier(mCategoryModel.get(position).getDrawable(), "drawable", "com.evnonex.imageblur");
            Picasso.with(holder.mImageView.getContext()).load(id).placeholder(R.drawable.place_holder).error(R.drawable.error).into(holder.mImageView);
            // msharedPreferences is assigned only in the ViewHolder constructor, so binding
            // depends on a holder having been created first, which RecyclerView does before
            // binding it. The badge shows only when dialog_flag is false and the template's
            // getPurchase is true.
            if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                if (mCategoryModel.get(position).getPurchase()) {
                    holder.purchaseenableTmp.setVisibility(View.VISIBLE);
                } else {
                    holder.purchaseenableTmp.setVisibility(View.GONE);
                }
            } else {
                holder.purchaseenableTmp.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        int count= 0;
        try {
            // With a null list the activity is asked to finish; the size call then throws, and the
            // catch leaves the count at 0.
            if (mCategoryModel == null){
                ((TemplateMainActivity)context).finish();
            }
            count = mCategoryModel.size();
        }catch (Exception e){
            e.printStackTrace();
        }
        return count;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {



        private final ImageView mImageView;
        private final LinearLayout lLayout;
        private ImageView purchaseenableTmp;

        public ViewHolder(View v) {
            super(v);
            lLayout = v.findViewById(R.id.llayout);
            // Each cell is a square of half the width, matching the two-column grid; a width of
            // 1080 gives 540 by 540 pixels.
            lLayout.setLayoutParams(
                    new LinearLayout.LayoutParams(width/2, width/2)
            );

            mImageView = v.findViewById(R.id.imageView);
            purchaseenableTmp = v.findViewById(R.id.purchaseenableTmp);

            msharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            editor = msharedPreferences.edit();

        }

        public ImageView getImageView() {
            return mImageView;
        }
    }
}
