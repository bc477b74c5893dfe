package com.evnonex.imageblur.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saves pictures to the gallery (MediaStore) or to a folder, and tells the media scanner about
 * files that changed.
 */
public class ScanFile {

    /**
     * Asks the media scanner to pick up (or drop) the file at path.
     */
    public void refreshGallery(Context context, String path, int apiVersion) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /**
     * Writes the bitmap as a JPEG into Pictures/folderName through MediaStore and returns its
     * content Uri, or null when it could not be written.
     */
    public Uri saveImagetoGallery(Context context, String folderName, Bitmap bitmap, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folderName);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null)
            return null;
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return uri;
        } catch (Exception e) {
            Log.e("ScanFile", "saveImagetoGallery", e);
            context.getContentResolver().delete(uri, null, null);
            return null;
        }
    }

    /**
     * Writes the bitmap as a JPEG of the given quality into the folder at folderPath (made if
     * missing), tells the media scanner, and returns the file's path.
     */
    public String saveImageSdcard(Context context, String folderPath, int quality, Bitmap bitmap) {
        File folder = new File(folderPath);
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            Log.e("ScanFile", "saveImageSdcard", e);
        }
        refreshGallery(context, file.getAbsolutePath(), android.os.Build.VERSION.SDK_INT);
        return file.getAbsolutePath();
    }
}
