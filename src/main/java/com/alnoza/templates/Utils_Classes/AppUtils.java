package com.alnoza.templates.Utils_Classes;

/**
 * Ad units of the template screens. Ad unit ids are placeholders.
 */
public class AppUtils {

    public static String FULL_SCREEN_AD_ID = "YOUR_TEMPLATE_INTERSTITIAL_UNIT_ID";
}
