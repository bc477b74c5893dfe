// Stand-in for the Google Mobile Ads AdMob adapter (not served here): only named as the key of
// network extras in an AdRequest.
package com.google.ads.mediation.admob;

/** The AdMob network adapter, used as the key for AdMob extras. */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
