/*
 * Wraps a Context for three jobs: writing single values to the default SharedPreferences,
 * switching the locale of the app's resources, and reporting whether an active network is
 * connected.
 */
package com.evnonex.imageblur.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Small helpers of the launcher and the language chooser: values saved to the default
 * preferences, the app's locale, and the network state.
 */
public class CommonMethods {
    private final Context context;

    public CommonMethods(Context context) {
        this.context = context;
    }

    /**
     * Each save uses the context passed in, not the stored one; apply() queues the disk write, so
     * the value can be read at once but is stored later.
     */
    public void saveBoolean(String key, boolean value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public void saveInt(String key, int value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public void saveString(String key, String value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Switches the app's resources to the given language code.
     */
    public void updateLocale(String language) {
        Locale locale = new Locale(language);
        // Setting the JVM default too keeps locale-dependent formatting in step with the
        // resources.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy so the live configuration is not changed before updateConfiguration
        // applies it.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public boolean isConnectedToInternet() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
