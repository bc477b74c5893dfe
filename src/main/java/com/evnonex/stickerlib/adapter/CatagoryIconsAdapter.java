/*
 * Shows one icon per MasterCategory in a RecyclerView and marks the selected row with an indicator
 * view. Each bind first looks up stored icon bytes in DbDataSource, keyed by the icon URL; without
 * them Picasso fetches that URL. A tap reports the row to the listener, moves the selection and
 * rebinds every row. The database is opened at construction and on attach, and closed on detach.
 */
package com.evnonex.stickerlib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.stickerlib.R;
import com.evnonex.stickerlib.db.DbDataSource;
import com.evnonex.stickerlib.model.MasterCategory;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class CatagoryIconsAdapter extends RecyclerView.Adapter<CatagoryIconsAdapter.MyViewHolder> {

    private MasterCategory[] categoryArrayList;
    private Context context;
    private CatagoryIconsClickListner catagoryClickListner;
    /**
     * Index of the row whose indicator is VISIBLE; it starts at 0, so the first category is marked
     * until a tap or the three-argument constructor sets another.
     */
    private int indicatorPosition = 0;
    private DbDataSource dataSource;


    public CatagoryIconsAdapter(MasterCategory[] mcArray, Context con) {
        categoryArrayList = mcArray;
        context = con;
        dataSource = new DbDataSource(con);
        // Each adapter instance opens its own database connection here; it is closed when the
        // adapter is taken off its list.
        dataSource.openDatabase();
    }

    /**
     * Like the two-argument constructor but preselects a row, e.g. 3 marks the fourth category on
     * first display.
     */
    public CatagoryIconsAdapter(MasterCategory[] mcArray, Context con, int indicatorPosition) {
        categoryArrayList = mcArray;
        context = con;
        this.indicatorPosition = indicatorPosition;
        dataSource = new DbDataSource(con);
        dataSource.openDatabase();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View iconView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_icon_item, parent, false);
        return new MyViewHolder(iconView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        try {

            MasterCategory cat = categoryArrayList[position];

            byte[] imageBytes = dataSource.getImageByUrl(cat.getIcon_Image());
            if (imageBytes != null) {
                // A load still pending from this holder's last bind would replace the stored icon.
                Picasso.with(context).cancelRequest(holder.iconView);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                holder.iconView.setImageBitmap(decodedByte);
            } else {

                // NO_CACHE and NO_STORE keep Picasso's memory cache out of the load, so an icon
                // without stored bytes is fetched again on every rebind, including the full rebind
                // after each tap.
                Picasso.with(context).load(cat.getIcon_Image()).placeholder(R.drawable.progress_animation).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).error(R.drawable.error).into(holder.iconView);

            }
        } catch (OutOfMemoryError e) {
            // The icon of this holder's last bind must not stay on another category.
            e.printStackTrace();
            holder.iconView.setImageResource(R.drawable.error);
        }

        // Kept outside the try so the indicator is still set when decoding ran out of memory.
        if (position == indicatorPosition) {
            holder.viewIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.viewIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Pairs with the close on detach, so an adapter attached again can still read the
        // database.
        dataSource.openDatabase();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        dataSource.closeDatabase();
    }

    @Override
    public int getItemCount() {
        return categoryArrayList.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconView;

        private View viewIndicator;

        MyViewHolder(View view) {
            super(view);
            viewIndicator = view.findViewById(R.id.indicator);
            iconView = view.findViewById(R.id.catIcon);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            System.gc();
            // The listener runs before the selection moves, so during the callback
            // indicatorPosition still holds the previous row.
            if (catagoryClickListner != null) {
                catagoryClickListner.catagoryIconClicked(getAdapterPosition());
            }
            // A holder with no adapter position yields -1, and then no row shows the indicator.
            indicatorPosition = getAdapterPosition();
            // Both the old and the new row change, so every row is rebound, which also reruns the
            // icon lookup.
            notifyDataSetChanged();
        }
    }

    public void setOnClickListner(CatagoryIconsClickListner catagoryClickListner) {
        this.catagoryClickListner = catagoryClickListner;
    }

    public interface CatagoryIconsClickListner {
        void catagoryIconClicked(int position);
    }

}
