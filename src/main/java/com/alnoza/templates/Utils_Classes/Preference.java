/*
 * Wraps the default SharedPreferences for string reads and writes; instances built from any
 * Context of the app reach the same store.
 */
package com.alnoza.templates.Utils_Classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String values kept in the app's default preferences.
 */
public class Preference {
    private final SharedPreferences preferences;

    public Preference(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, and a read right after already sees the new
        // value.
        preferences.edit().putString(key, value).apply();
    }
}
