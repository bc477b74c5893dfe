/*
 * Shows the CatModel list as tappable chips: each bind colours a chip from its model's selected
 * flag, and a tap only reports the row's position to the listener. The adapter never changes a
 * selection itself, so the listener has to update the CatModels and tell the adapter to rebind.
 */
package com.alnoza.templates.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alnoza.templates.R;
import com.alnoza.templates.model.CatModel;

import java.util.ArrayList;

/**
 * The category strip: one chip per category, the selected one highlighted.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    /**
     * Held, not copied, so the caller's changes show up only after a notify call.
     */
    private final ArrayList<CatModel> list;
    private final Context context;
    private final RecyclerViewClickListener listener;

    public CategoryAdapter(ArrayList<CatModel> list, Context context, RecyclerViewClickListener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.template_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CatModel model = list.get(position);
        holder.tvCategory.setText(model.getName());
        // Background and text colour both follow isSelected, so a rebound row always matches its
        // model.
        holder.tvCategory.setBackgroundColor(ContextCompat.getColor(context, model.isSelected() ? R.color.template_chip_selected : R.color.template_chip));
        holder.tvCategory.setTextColor(ContextCompat.getColor(context, model.isSelected() ? R.color.white : R.color.template_chip_text));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvCategory;

        ViewHolder(View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tv_category);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position, or
                    // RecyclerView.NO_POSITION (-1) after a data change that has not been laid out
                    // yet.
                    listener.onclick(v, getAdapterPosition());
                }
            });
        }
    }
}
