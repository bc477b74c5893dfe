package com.evnonex.imageblur.model;

/**
 * A row of the home screen's menu: its title and icon.
 */
public class Menuitems {
    private final String title;
    private final int imageRes;

    public Menuitems(String title, int imageRes) {
        this.title = title;
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return title;
    }

    public int getImageRes() {
        return imageRes;
    }
}
