/*
 * A BaseAdapter that feeds Menuitems into a list popup, each row showing the item's title and
 * image resource. getView reuses convertView and stores the holder in its tag, so the child views
 * are looked up only once for each inflated row.
 */
package com.evnonex.imageblur.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonex.imageblur.R;
import com.evnonex.imageblur.model.Menuitems;

import java.util.List;

public class ListPopupWindowAdapter extends BaseAdapter {

    LayoutInflater mLayoutInflater;
    List<Menuitems> mItemList;

    public ListPopupWindowAdapter(Context context, List<Menuitems> items) {
        mLayoutInflater = LayoutInflater.from(context);
        mItemList = items;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Menuitems getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0; nothing in this adapter depends on distinct ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (null == convertView) {
            // Inflating with a null root means the layout_ attributes on the row's XML root are
            // not applied against the parent.
            convertView = mLayoutInflater.inflate(R.layout.termsandpolicy, null);
            viewHolder = new ViewHolder(convertView);
            // The tag keeps the holder so that the reuse branch can fetch it instead of searching
            // the view again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTitle.setText(getItem(position).getTitle());
        // getImageRes is used as a drawable resource id for the row's image.
        viewHolder.policyview.setImageResource(getItem(position).getImageRes());
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        ImageView policyview;
        ViewHolder(View view) {
            tvTitle = view.findViewById(R.id.itemNav_txt);
            policyview = view.findViewById(R.id.policyview);
        }
    }
}
