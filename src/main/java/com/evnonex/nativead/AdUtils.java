package com.evnonex.nativead;

/**
 * Ad unit ids of the editors, the share screen and the sticker module. All are placeholders.
 */
public class AdUtils {

    // native ad units handed to the share screen
    public static String ADMOB2 = "YOUR_NATIVE_AD_UNIT_ID_2";
    public static String ADMOB3 = "YOUR_NATIVE_AD_UNIT_ID_3";
    public static String ADMOB4 = "YOUR_NATIVE_AD_UNIT_ID_4";
    public static String ADMOB5 = "YOUR_NATIVE_AD_UNIT_ID_5";

    // interstitial ad units
    public static String INTERSTITIAL_AD = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String INTERSTITIAL_AD1 = "YOUR_INTERSTITIAL_AD_UNIT_ID_1";
    public static String INTERSTITIAL_AD2 = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";
    public static String INTERSTITIAL_AD3 = "YOUR_INTERSTITIAL_AD_UNIT_ID_3";
    public static String INTERSTITIAL_AT_BLURACT_DONEBTN = "YOUR_INTERSTITIAL_BLUR_DONE_UNIT_ID";
    public static String INTERSTITIAL_FocusBlur_DONEBTN = "YOUR_INTERSTITIAL_FOCUS_BLUR_DONE_UNIT_ID";

    // sticker module
    public static String STICKER_MODULE_FULLSCREEN_INTERSTITIAL_ID = "YOUR_STICKER_INTERSTITIAL_UNIT_ID";
    public static String STICKER_MODULE_STICKERS_REWARDED_VIDEO_ID = "YOUR_STICKER_REWARDED_UNIT_ID";
}
