// Stand-in for Google Mobile Ads (not served here): no ad ever loads.
package com.google.android.gms.ads.formats;

import java.util.List;

/** An old-format content ad and its assets. None is ever made here. */
public abstract class NativeContentAd extends NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getLogo();

    public abstract List<NativeAd.Image> getImages();

    /** Told when a content ad has loaded; never called here. */
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
