package com.bramerel.sharekit;

/**
 * Told when the user taps a native ad that {@link AdmobAds} shows.
 */
public interface AdClickEvents {
    void adClicked();
}
