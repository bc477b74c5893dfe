/*
 * Holds the two lists of the template_activity_main layout, rvCategories and rvData, found once by
 * id; DataBinderMapperImpl creates it when asked for that layout.
 */
package com.alnoza.templates.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.alnoza.templates.R;

/**
 * Binding of layout template_activity_main.
 */
public class TemplateActivityMainBinding extends ViewDataBinding {
    public final RecyclerView rvCategories;
    public final RecyclerView rvData;

    public TemplateActivityMainBinding(View root) {
        super(root);
        rvCategories = root.findViewById(R.id.rv_categories);
        rvData = root.findViewById(R.id.rv_data);
    }
}
