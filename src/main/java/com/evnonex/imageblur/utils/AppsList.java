package com.evnonex.imageblur.utils;

import com.bramerel.sharekit.AppsListHealthApp;

/**
 * One promoted app of the cross-promotion server's photo-apps list.
 */
public class AppsList extends AppsListHealthApp {
}
