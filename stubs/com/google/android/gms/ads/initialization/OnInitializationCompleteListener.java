// Stand-in for Google Mobile Ads (not served here): no ad ever loads.
package com.google.android.gms.ads.initialization;

/** Told once SDK start-up has finished. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
