// Stand-in for Facebook Audience Network 4.x (not served here): no ad ever loads.
package com.facebook.ads;

/** Ad events. Only onError is ever called here. */
public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
