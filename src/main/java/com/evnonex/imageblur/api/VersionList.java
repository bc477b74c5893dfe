/*
 * Holds version numbers parsed from a JSON object, mapping each key to a boxed Integer field
 * through @SerializedName, with plain getters and setters to read or change them. A field stays
 * null when its key is absent from the JSON, so callers must check for null before unboxing.
 */
package com.evnonex.imageblur.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionList {

    /**
     * Unlike the other fields, this one keeps the JSON key as its Java name, and its getter is
     * getOutDoingPhtVersion while its setter is setOutdoingpht_version.
     */
    @Expose
    @SerializedName("outdoingpht_version")
    private Integer outdoingpht_version;

    @Expose
    @SerializedName("healthm_version")
    private Integer healthmVersion;

    @Expose
    @SerializedName("healthw_version")
    private Integer healthwVersion;

    @Expose
    @SerializedName("video_version")
    private Integer videoVersion;

    @Expose
    @SerializedName("photo_version")
    private Integer photoVersion;


    public Integer getPhotoVersion() {
        return photoVersion;
    }

    public void setPhotoVersion(Integer photoVersion) {
        this.photoVersion = photoVersion;
    }

    public Integer getOutDoingPhtVersion() {
        return outdoingpht_version;
    }

    public void setOutdoingpht_version(Integer outdoingpht_version) {
        this.outdoingpht_version = outdoingpht_version;
    }


    public Integer getHealthwVersion() {
        return healthwVersion;
    }

    public void setHealthwVersion(Integer healthwVersion) {
        this.healthwVersion = healthwVersion;
    }

    public Integer getHealthmVersion() {
        return healthmVersion;
    }

    public void setHealthmVersion(Integer healthmVersion) {
        this.healthmVersion = healthmVersion;
    }

    public Integer getVideoVersion() {
        return videoVersion;
    }

    public void setVideoVersion(Integer videoVersion) {
        this.videoVersion = videoVersion;
    }
}
