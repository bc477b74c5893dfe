/*
 * Shows a list of AppsList entries, each row holding the app name and an icon loaded through
 * Picasso. Tapping a row's urlLayout opens the Play Store details page for that entry's package
 * through MainActivityEditor.actionView. The stored context is cast to MainActivityEditor when the
 * click happens, so the adapter has to be created with that activity as its context.
 */
package com.evnonex.imageblur.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.imageblur.R;
import com.evnonex.imageblur.activity.MainActivityEditor;
import com.evnonex.imageblur.utils.AppsList;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FirstScreenCrossPromoAdapter extends RecyclerView.Adapter<FirstScreenCrossPromoAdapter.FirstScreenCrossPromoHolder> {
    List<AppsList> data;
    Context context;


    public FirstScreenCrossPromoAdapter(Context context, List<AppsList> data) {
        this.context = context;
        this.data = data;
    }
    @Override
    public FirstScreenCrossPromoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_firstscreen_crosspromo, viewGroup, false);
        return new FirstScreenCrossPromoHolder(view);
    }
    @Override
    public void onBindViewHolder(FirstScreenCrossPromoHolder firstScreenCrossPromoHolder, final int position) {
        firstScreenCrossPromoHolder.tvCrossPromoFirst.setText(data.get(position).getAppName());
        // Picasso loads the icon from its URL asynchronously and resizes it to 280 by 280 pixels
        // before placing it in the ImageView.
        Picasso.with(context).load(data.get(position).getIconUrl()).resize(280, 280).into(firstScreenCrossPromoHolder.imageCrossPromoFirst);
            // Each bind sets a fresh listener, replacing the one left over from an earlier item
            // when the holder is recycled. The listener captures this bind's position, so the link
            // is the fixed store prefix followed by that entry's package name.
            firstScreenCrossPromoHolder.urlLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivityEditor) context).actionView("https://play.google.com/store/apps/details?id=" + data.get(position).getAppPackage());
                }
            });
    }
    @Override
    public int getItemCount() {
        // The count tracks the list passed in, so changes to that list need a notify call before
        // they appear.
        return data.size();
    }
    /**
     * The three views are found once for each inflated row and then reused on every bind.
     */
    class FirstScreenCrossPromoHolder extends RecyclerView.ViewHolder{
        ImageView imageCrossPromoFirst;
        TextView tvCrossPromoFirst;
        RelativeLayout urlLayout;
        FirstScreenCrossPromoHolder(View itemView) {
            super(itemView);
            imageCrossPromoFirst = itemView.findViewById(R.id.imageCrossPromoFirst);
            tvCrossPromoFirst = itemView.findViewById(R.id.tvCrossPromoFirst);
            urlLayout = itemView.findViewById(R.id.urlLayout);
        }


    }
}
