// Stand-in for Google Mobile Ads (not served here): no ad ever loads.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The frame of a content ad: holds the asset views and the ad it is given. */
public class NativeContentAdView extends NativeAdView {
    private View imageView;
    private View logoView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageView(View view) {
        this.imageView = view;
    }

    public View getImageView() {
        return imageView;
    }

    public void setLogoView(View view) {
        this.logoView = view;
    }

    public View getLogoView() {
        return logoView;
    }
}
