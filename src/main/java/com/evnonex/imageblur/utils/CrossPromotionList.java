/*
 * Gson target for the photo-apps list: each field is filled from the JSON key named in its
 * SerializedName.
 */
package com.evnonex.imageblur.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The cross-promotion server's photo-apps list and its version.
 */
public class CrossPromotionList {

    /**
     * Stays 0 when the key is missing; itemName and itemArray stay null in that case.
     */
    @SerializedName("versionPhoto")
    @Expose
    private int versionPhoto;
    @SerializedName("itemName")
    @Expose
    private String itemName;
    @SerializedName("itemArray")
    @Expose
    private List<AppsList> itemArray;

    public int getVersionPhoto() {
        return versionPhoto;
    }

    public String getItemName() {
        return itemName;
    }

    public List<AppsList> getItemArray() {
        return itemArray;
    }
}
