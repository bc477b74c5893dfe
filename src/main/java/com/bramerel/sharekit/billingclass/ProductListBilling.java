/*
 * Shows a list of strings in a RecyclerView with one row per string, each row inflated from
 * customproductlist and its text placed in a single TextView. The adapter keeps the list passed to
 * its constructor and reads it on every bind and count.
 */
package com.bramerel.sharekit.billingclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.sharekit.R;

import java.util.List;

public class ProductListBilling extends RecyclerView.Adapter<ProductListBilling.ProductListHolder>
{
    Context context;
    List<String> data;
    private List<String> appsLists;

    public ProductListBilling(Context context, List<String> appsList)
    {
        this.context = context;
        this.data = appsList;
    }

    @Override
    public ProductListHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customproductlist, parent, false);
        return new ProductListHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductListHolder holder, int position)
    {
        // RecyclerView asks only for positions below getItemCount(), so this get stays within the
        // range of data.
        holder.tvCrossPromoFirst.setText(data.get(position));
    }

    @Override
    public int getItemCount()
    {
        return data.size();
    }

    /**
     * Looks up the row's TextView once when the row is created, so each rebind only sets its text.
     */
    class ProductListHolder extends RecyclerView.ViewHolder
    {
       TextView tvCrossPromoFirst;

        ProductListHolder(View itemView)
        {
            super(itemView);
            tvCrossPromoFirst =itemView.findViewById(R.id.prdlisttxtview);

        }
    }
}
