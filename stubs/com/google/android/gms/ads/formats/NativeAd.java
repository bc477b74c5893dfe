// Stand-in for Google Mobile Ads (not served here): no ad ever loads.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** Base of the old native ad formats (app install and content ads). None is ever made here. */
public abstract class NativeAd {
    /** An image asset of a native ad. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
