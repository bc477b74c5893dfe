// Stand-in for Unity Ads' MetaData (not served here): values are kept in a map and commit()
// writes them to the SharedPreferences file "unity_metadata".
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetaData {

    private final Context context;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public MetaData(Context context) {
        this.context = context;
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void commit() {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor =
                context.getSharedPreferences("unity_metadata", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            editor.putString(e.getKey(), String.valueOf(e.getValue()));
        }
        editor.apply();
    }
}
