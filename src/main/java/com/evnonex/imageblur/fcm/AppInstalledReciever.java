package com.evnonex.imageblur.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.evnonex.imageblur.utils.AppUtilsBlur;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Watches package installs while the home screen lives. When the app installed is the one the
 * last promo notification advertised, the install is logged and the promo is forgotten.
 */
public class AppInstalledReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null)
            return;
        String installed = intent.getData().getSchemeSpecificPart();
        SharedPreferences sharedPrefFcm = context.getSharedPreferences(AppUtilsBlur.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
        if (installed.equals(sharedPrefFcm.getString("appPackageNameFromFCM", null))) {
            Log.d("AppInstalledReciever", "promoted app installed: " + installed);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, installed);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "installed");
            FirebaseAnalytics.getInstance(context).logEvent("promo_app_installed", bundle);
            sharedPrefFcm.edit().remove("appPackageNameFromFCM").apply();
        }
    }
}
