/*
 * Holds public static, non-final strings shared across the app: market search links, an ad request
 * URL, a font path, ad unit identifiers and the app's folder on external storage.
 */
package com.evnonex.imageblur.utils;

import android.os.Environment;

import java.io.File;

public class AppUtils {

    public static String PIXEL_APPS = "market://search?q=pub:Sample Studio";
    /**
     * Built once when the class loads, from the external storage root at that moment; the trailing
     * separator lets callers append a file name directly.
     */
    public static String FOLDER_NAME = Environment.getExternalStorageDirectory() + File.separator + "Imageblur" + File.separator;
    public static String START_AD_URL = "http://ads.example/BadgeAd/Android/startadnew.php?id=com.evnonex.imageblur";
    public static String FONT_STYLE = "fonts/Roboto-Light.ttf";
    public static String PAVAN_APPS = "market://search?q=pub:Example+Developer";

    //ad units
    public static String NATIVE_AD_SHARE = "YOUR_NATIVE_AD_SHARE_PLACEMENT_ID";
    public static String NATIVE_AD_LAUNCH = "YOUR_NATIVE_AD_LAUNCH_PLACEMENT_ID";
    public static String INTERSTITIAL_AD = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";
    public static String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static String ADMOB_AD_UNIT_ID_DIALOG = "YOUR_ADMOB_DIALOG_AD_UNIT_ID";

}
