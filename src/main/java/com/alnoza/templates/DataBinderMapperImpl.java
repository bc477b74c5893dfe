package com.alnoza.templates;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.alnoza.templates.databinding.DataItemBinding;
import com.alnoza.templates.databinding.DataItemHeaderBinding;
import com.alnoza.templates.databinding.TemplateActivityMainBinding;

/**
 * Maps each data-binding layout of this module to its binding class, as the build tool generates it.
 */
public class DataBinderMapperImpl {

    public ViewDataBinding getDataBinder(View view, int layoutId) {
        if (layoutId == R.layout.template_activity_main)
            return new TemplateActivityMainBinding(view);
        if (layoutId == R.layout.data_item)
            return new DataItemBinding(view);
        if (layoutId == R.layout.data_item_header)
            return new DataItemHeaderBinding(view);
        return null;
    }
}
