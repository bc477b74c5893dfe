/*
 * Feeds a mixed list of MyModel entries to a RecyclerView, drawing entries of type 1 as text
 * headers and all others as image cells built with data binding. Image cells get a push-down press
 * animation and a drawable looked up by name in the app's own package. They also get a lock badge
 * decided by two preference flags and the entry's purchase value. Their click handler passes the
 * image view and the bound position to the supplied RecyclerViewClickListener.
 */
package com.alnoza.templates.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alnoza.templates.R;
import com.alnoza.templates.databinding.DataItemBinding;
import com.alnoza.templates.databinding.DataItemHeaderBinding;
import com.alnoza.templates.model.MyModel;
import com.squareup.picasso.Picasso;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;

public class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context ct;
    ArrayList<MyModel> dataList;
    /**
     * Overwritten on each getItemViewType call with 1 or 2.
     */
    public int viewType=0;
    private String mBaseUrl;
    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;

    RecyclerViewClickListener listener;

    public DataAdapter(ArrayList<MyModel> dataList, Context ct, RecyclerViewClickListener listener) {
        this.ct = ct;
        this.dataList = dataList;
        this.listener = listener;
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(ct);
        editor = msharedPreferences.edit();
        mBaseUrl = msharedPreferences.getString("BASEURL", "");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 1 from getItemViewType gets the header layout; every other value, in practice 2,
        // gets the image cell layout.
        if(viewType == 1) {
            DataItemHeaderBinding binding = DataBindingUtil.inflate(inflater,
                    R.layout.data_item_header, parent,false);
            viewHolder = new MyHeaderViewHolder(binding);
        }else {
            DataItemBinding binding = DataBindingUtil.inflate(inflater,
                    R.layout.data_item, parent,false);
            viewHolder = new MyViewHolder(binding);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers only set their text from getHeaderName; they get no image, badge or click
        // handler.
        if(holder instanceof MyHeaderViewHolder) {
            ((MyHeaderViewHolder)holder).binding.tvHeader.setText(dataList.get(position).getHeaderName());
        } else {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;

            // Press and release animations each last 50 ms.
            PushDownAnim.setPushDownAnimTo(myViewHolder.binding.ivImage)
                    .setScale( 1,2)
                    .setDurationPush(50)
                    .setDurationRelease(50)
                    .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR );

            // The lock badge is visible only when dialog_flag and subscription are both false and
            // the entry's isPurchase is true. For example, with subscription true every badge is
            // hidden whatever the entry says. Visibility is set on every bind because recycled
            // cells keep the previous entry's state.
            if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                if (!msharedPreferences.getBoolean("subscription", false)) {
                    if (dataList.get(position).isPurchase()) {
                        myViewHolder.binding.purchaseenableTmp.setVisibility(View.VISIBLE);
                    } else {
                        myViewHolder.binding.purchaseenableTmp.setVisibility(View.GONE);
                    }
                }else {
                    myViewHolder.binding.purchaseenableTmp.setVisibility(View.GONE);
                }
            } else {
                myViewHolder.binding.purchaseenableTmp.setVisibility(View.GONE);
            }

            myViewHolder.binding.purchaseenableTmp.setImageResource(R.drawable.subsicon);
            try {
                // Drawable names are resolved in the running app's package. A failure in lookup or
                // loading is printed and leaves the image as it was.
                int id = ct.getResources().getIdentifier(dataList.get(position).getDrawable(), "drawable",ct.getPackageName());
                Picasso.with(ct).load(id).placeholder(R.drawable.progress_animation).error(R.drawable.error).into(myViewHolder.binding.ivImage);
            }catch (Exception e){
                e.printStackTrace();
            }
            myViewHolder.binding.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this cell was bound, so it refers to the
                    // entry shown at bind time.
                    listener.onclick(myViewHolder.binding.ivImage , position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Entries with type 1 map to 1 and every other type maps to 2, so onCreateViewHolder only
        // ever sees these two numbers.
        if(dataList.get(position).getType() == 1) {
            viewType =1;
        } else {
            viewType =2;
        }
        return viewType;
    }



    @Override
    public int getItemCount() {
        // Headers and image cells are counted alike, since both come from the same list.
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        DataItemBinding binding;
        MyViewHolder(DataItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        DataItemHeaderBinding binding;

        MyHeaderViewHolder(DataItemHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
