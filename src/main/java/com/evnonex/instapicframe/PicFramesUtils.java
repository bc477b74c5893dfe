package com.evnonex.instapicframe;

import android.os.Environment;

import java.io.File;

/**
 * Where the frames module saves its pictures.
 */
public class PicFramesUtils {

    /**
     * Folder under Pictures that MediaStore saves into from Android 12 on.
     */
    public static String APP_NAME = "Imageblur";
    /**
     * Folder for saved pictures below Android 12.
     */
    public static String FOLDER_PATH = Environment.getExternalStorageDirectory() + File.separator + "Imageblur" + File.separator;
}
