package com.evnonex.photoeditorformen.util;

import android.os.Environment;

import java.io.File;

/**
 * Folders, tool tags and ad units of the focus-blur editor. Ad unit ids are placeholders.
 */
public class AppUtils {

    /**
     * Folder name under Pictures (MediaStore) or under the sdcard for saved pictures.
     */
    public static String APP_NAME = "Imageblur";
    /**
     * Folder name for pictures saved by the blur tool below Android 12.
     */
    public static String BLUR = "Imageblur";
    /**
     * Working copies of the picture being edited; deleted when the editor closes.
     */
    public static String TEMP_PATH = Environment.getExternalStorageDirectory() + File.separator + "Imageblur" + File.separator + ".temp";
    /**
     * Folder under Pictures for the working copy from Android 12 on.
     */
    public static String TEMPQ = "Imageblur/.temp";

    /**
     * Tags of the editor's tools, in button order: adjust, filters, text, stickers, crop, rotate,
     * focus.
     */
    public static String[] EDIT_OPTIONS = {"adjust", "filters", "text", "stickers", "crop", "rotate", "focus"};

    public static String STICKER_MODULE_FULLSCREEN_INTERSTITIAL_ID = "YOUR_STICKER_INTERSTITIAL_UNIT_ID";
}
