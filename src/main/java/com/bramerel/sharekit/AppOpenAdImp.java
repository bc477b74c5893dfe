package com.bramerel.sharekit;

/**
 * State shared by the screens and the app-open ad of {@link com.AppController}.
 */
public class AppOpenAdImp {

    /**
     * True while a screen shows, or is about to show, a full-screen ad or flow of its own; the
     * app-open ad then stays away.
     */
    public static boolean inter_adOverlap = false;
}
