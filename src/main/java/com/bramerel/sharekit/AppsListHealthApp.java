/*
 * Gson fills the three fields from the JSON keys named in @SerializedName, and @Expose keeps them
 * in when Gson is set to skip unannotated fields; there are getters only.
 */
package com.bramerel.sharekit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One promoted health app of the cross-promotion server's list.
 */
public class AppsListHealthApp {

    @SerializedName("appName")
    @Expose
    private String appName;
    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;
    @SerializedName("appPackage")
    @Expose
    private String appPackage;

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
