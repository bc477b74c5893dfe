package com.evnonex.imageblur.model;

/**
 * A row of the home screen's menu: its title and icon.
 */
public class Menuitems {
    private final String privacypolicy;
    private final int imageRes;

    public Menuitems(String privacypolicy, int imageRes) {
        this.privacypolicy = privacypolicy;
        this.imageRes = imageRes;
    }

    public String getPrivacypolicy() {
        return privacypolicy;
    }

    public int getImageRes() {
        return imageRes;
    }
}
