// Stand-in for Google Mobile Ads (not served here): no ad ever loads.
package com.google.android.gms.ads;

/**
 * Ad events for banners, loaders and the old interstitial. Every callback does nothing by
 * default. Failures are delivered to onAdFailedToLoad(LoadAdError), which by default passes the
 * code on to the old onAdFailedToLoad(int), so a listener overriding either form hears it.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }
}
