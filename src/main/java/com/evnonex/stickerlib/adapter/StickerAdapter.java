/*
 * Supplies grid cells for an array of StickerItem, reusing each recycled cell together with the
 * GridViewHolder kept in its tag. A sticker whose bytes are already held in the item is decoded
 * directly; otherwise Picasso loads its actual item URL, showing a progress placeholder and an
 * error image on failure.
 */
package com.evnonex.stickerlib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnonex.stickerlib.R;
import com.evnonex.stickerlib.model.StickerItem;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class StickerAdapter extends BaseAdapter {

    private StickerItem[] listOfStickers;
    private Context context;


    public StickerAdapter(StickerItem[] listOfStickers, Context con) {
        this.listOfStickers = listOfStickers;
        context = con;
    }

    @Override
    public int getCount() {
        return listOfStickers.length;
    }

    @Override
    public Object getItem(int position) {
        return listOfStickers[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow array order and change if a different
        // array is used.
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        GridViewHolder viewHolder;
        // Only a new cell is inflated and searched with findViewById; a recycled cell gets its
        // holder back from the tag set here.
        if (itemView == null) {
            viewHolder = new GridViewHolder();
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false);
            viewHolder.stickerImage = itemView.findViewById(R.id.stickerItem);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) itemView.getTag();
        }

        StickerItem stickerItem = listOfStickers[position];

        // Decode or load failures are logged, and the row is still returned.
        try {

            if (stickerItem.getImageBytes() != null) {
                // A load still pending from this cell's last use would replace the stored sticker.
                Picasso.with(context).cancelRequest(viewHolder.stickerImage);
                // The bytes are decoded into one full-size bitmap, and a large sticker is what can
                // raise the OutOfMemoryError handled below.
                Bitmap decodedByte = BitmapFactory.decodeByteArray(stickerItem.getImageBytes(), 0, stickerItem.getImageBytes().length);
                viewHolder.stickerImage.setImageBitmap(decodedByte);
            } else {
                // The memory cache is neither read nor written, so a cell scrolled back into view
                // fetches its sticker again.
                Picasso.with(context).load(stickerItem.getActualitem_url()).placeholder(R.drawable.progress_animation).error(R.drawable.error).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(viewHolder.stickerImage);
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // The sticker of this cell's last use must not stay on another sticker.
            viewHolder.stickerImage.setImageResource(R.drawable.error);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemView;
    }

    class GridViewHolder {
        public ImageView stickerImage;
    }
}
