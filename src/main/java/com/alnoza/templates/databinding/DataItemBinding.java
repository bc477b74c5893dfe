/*
 * Holds the data_item views, the template image and the purchaseenableTmp image, looked up once by
 * id when DataBinderMapperImpl builds it for that layout.
 */
package com.alnoza.templates.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.alnoza.templates.R;

/**
 * Binding of layout data_item.
 */
public class DataItemBinding extends ViewDataBinding {
    public final ImageView ivImage;
    public final ImageView purchaseenableTmp;

    public DataItemBinding(View root) {
        super(root);
        ivImage = root.findViewById(R.id.iv_image);
        purchaseenableTmp = root.findViewById(R.id.purchaseenableTmp);
    }
}
