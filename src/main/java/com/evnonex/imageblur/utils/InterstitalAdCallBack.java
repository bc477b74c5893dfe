package com.evnonex.imageblur.utils;

/**
 * Tells the launcher how a splash interstitial ended, e.g. "onInter1AdFailed".
 */
public interface InterstitalAdCallBack {
    void setResultInterAd(String result);
}
