package com.evnonex.imageblur.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of a carousel page; the pager adapters grow and shrink it while the pages scroll.
 */
public class NewCarouselLinearLayout extends LinearLayout {

    public NewCarouselLinearLayout(Context context) {
        super(context);
    }

    public NewCarouselLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleBoth(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
