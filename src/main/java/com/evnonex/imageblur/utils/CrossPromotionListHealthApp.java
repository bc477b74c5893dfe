/*
 * Gson target for the health-apps list; its entries use the share kit's AppsListHealthApp type
 * directly.
 */
package com.evnonex.imageblur.utils;

import com.bramerel.sharekit.AppsListHealthApp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The cross-promotion server's health-apps list and its version.
 */
public class CrossPromotionListHealthApp {

    /**
     * Stays 0 when the key is absent, and appsList then stays null.
     */
    @SerializedName("healthWVersion")
    @Expose
    private int healthWVersion;
    @SerializedName("appsList")
    @Expose
    private List<AppsListHealthApp> appsList;

    public int getHealthWVersion() {
        return healthWVersion;
    }

    public List<AppsListHealthApp> getAppsList() {
        return appsList;
    }
}
