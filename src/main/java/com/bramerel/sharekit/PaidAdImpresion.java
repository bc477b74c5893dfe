/*
 * Reports AdMob paid impressions to Firebase Analytics, batches small revenue amounts in
 * preferences until they reach a threshold, and shows a full-screen loading dialog while an ad
 * loads. Revenue arrives in micros and is converted to currency units before it is logged.
 */
package com.bramerel.sharekit;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.AppController;
import com.google.android.gms.ads.AdValue;

public class PaidAdImpresion {
    Dialog loadingdialog;

    /**
     * Logs one paid_ad_impression event per call with the value in currency units, for example
     * 2500 micros becomes 0.0025; precision is sent as the numeric type converted to a string.
     */
    public void Paid_Ad_Impression(AdValue adValue, String ad_unit_id) {
        Bundle params = new Bundle();
        double revenue = adValue.getValueMicros() / 1_000_000.0;

        params.putDouble("value", revenue);
        Log.e("TAG", "Paid_Ad_Impression revenue: " + revenue);
        params.putString("currency", adValue.getCurrencyCode());
        params.putString("precision", String.valueOf(adValue.getPrecisionType()));
        params.putString("adunitid", ad_unit_id);
        params.putString("network","Admob");
        Log.e("revenue", "Daily_Ads_Revenue paid_ad_impression :" + params);
        firebaseLogEvents("paid_ad_impression", params);
    }

    private void firebaseLogEvents(String event_name, Bundle params) {

        AppController.mFirebaseAnalytics.logEvent(event_name, params);

    }


    /**
     * Adds this impression's revenue to the stored TroasCache total and logs Daily_Ads_Revenue
     * once the total reaches 0.01, then resets it. Example: a stored 0.008 plus 0.004 gives 0.012,
     * so the event carries 0.012 and the cache returns to 0; a stored 0.004 plus 0.004 gives
     * 0.008, which is only saved.
     */
    public void Daily_Ads_Revenue(AdValue adValue) {
        SharedPreferences.Editor editor = AppController.sharedPref.edit();
        double revenue = adValue.getValueMicros() / 1_000_000.0;
        float currentTroasCache = AppController.sharedPref.getFloat("TroasCache", 0);

        currentTroasCache = (float) (currentTroasCache + revenue);
        Log.e("revenue", "currentImpressionRevenue :" + revenue);
        Log.e("revenue", "currentTroasCache :" + currentTroasCache);

        if (currentTroasCache >= 0.01) {
            LogTroasFirebaseAdRevenueEvent(currentTroasCache);
            editor.putFloat("TroasCache", 0);
            // commit writes synchronously, so the next impression reads the reset value.
            editor.commit();
        } else {
            editor.putFloat("TroasCache", currentTroasCache);
            editor.commit();
        }
    }

    private void LogTroasFirebaseAdRevenueEvent(float revenue) {

        Bundle params = new Bundle();
        params.putDouble("value", revenue);
        // The currency is fixed here, whatever code each impression reported.
        params.putString("currency", "USD");

        firebaseLogEvents("Daily_Ads_Revenue", params);
        Log.e("revenue", "LogTroasFirebaseAdRevenueEvent Daily_Ads_Revenue :" + params);
    }


    public void showLoadingAdDialog(Context context){
        Log.e("TAG", "showLoadingAdDialog");
        // Each call builds a new dialog and replaces the field, so dismissAdDialog reaches only
        // the latest one.
        loadingdialog = new Dialog(context,R.style.ImageBlurTheme);
        try {
            loadingdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        loadingdialog.setContentView(R.layout.loading_ad);
        ((TextView)loadingdialog.findViewById(R.id.textloading)).setText("Loading ad");

        loadingdialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        loadingdialog.setCancelable(true);

        loadingdialog.show();
    }


    public void dismissAdDialog(){
        if(loadingdialog != null && loadingdialog.isShowing()){
            loadingdialog.dismiss();
        }

    }

}
