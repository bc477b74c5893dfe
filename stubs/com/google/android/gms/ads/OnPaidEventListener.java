// Stand-in for Google Mobile Ads (not served here): no ad ever loads.
package com.google.android.gms.ads;

/** Told the value of each paid impression; never called here. */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
