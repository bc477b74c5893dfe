package com.evnonex.imageblur.utils;

import android.os.Environment;

import java.io.File;

/**
 * Folders, notification extras and ad units of the current screens. Ad unit ids are placeholders.
 */
public class AppUtilsBlur {

    /**
     * Below Android 12 pictures are written here; the trailing separator lets callers append a
     * file name.
     */
    public static String FOLDER_NAME = Environment.getExternalStorageDirectory() + File.separator + "Imageblur" + File.separator;
    /**
     * From Android 12 on, the folder under Pictures that MediaStore saves into.
     */
    public static String FOLDER_NAMEQ = "Imageblur";

    public static String PIXEL_APPS = "market://search?q=pub:Sample Studio";
    public static String PAVAN_APPS = "market://search?q=pub:Example+Developer";

    // Extras of the cross-promotion notification, and the preferences file that keeps them
    public static String APP_PACKAGE_NAME = "app_package_name";
    public static String APP_BANNER_URL = "app_banner_url";
    public static String FCM_CROSS_PROMO_PREF = "fcm_cross_promo";

    //ad units
    public static String ADMOB_AD_UNIT_ID_DIALOG = "YOUR_ADMOB_DIALOG_AD_UNIT_ID";
    public static String NATIVE_AD_LAUNCH_TOP = "YOUR_NATIVE_AD_LAUNCH_TOP_UNIT_ID";
    public static String NativeAd_home = "YOUR_NATIVE_AD_HOME_UNIT_ID";
    public static String Native_ad_language = "YOUR_NATIVE_AD_LANGUAGE_UNIT_ID";
    public static String Native_ad_language_backup = "YOUR_NATIVE_AD_LANGUAGE_BACKUP_UNIT_ID";
    public static String Splash_Banner_ID = "YOUR_SPLASH_BANNER_UNIT_ID";
    public static String InterStial_AppLaucnh = "YOUR_INTERSTITIAL_APP_LAUNCH_UNIT_ID";
    public static String Inter_splash_backup = "YOUR_INTERSTITIAL_SPLASH_BACKUP_UNIT_ID";
}
