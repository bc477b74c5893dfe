package com.crosspromotion;

/**
 * The cross-promotion module's name for a promoted app; the same as the app's own.
 */
public class AppsList extends com.evnonex.imageblur.utils.AppsList {
}
