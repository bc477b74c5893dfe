/*
 * Holds the data_item_header text view, found once by id; DataBinderMapperImpl creates it for the
 * data_item_header layout.
 */
package com.alnoza.templates.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.alnoza.templates.R;

/**
 * Binding of layout data_item_header.
 */
public class DataItemHeaderBinding extends ViewDataBinding {
    public final TextView tvHeader;

    public DataItemHeaderBinding(View root) {
        super(root);
        tvHeader = root.findViewById(R.id.tv_header);
    }
}
