package com.evnonex.imageblur.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Loads a picture from a file path or a content/file Uri string, scaled to a given width.
 */
public class ResizeImage {
    private final Context context;

    public ResizeImage(Context context) {
        this.context = context;
    }

    /**
     * Returns the picture scaled to width pixels wide, keeping its proportions, or null when it
     * cannot be read.
     */
    public Bitmap getBitmap(String path, int width) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || width <= 0)
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decode at a power-of-two reduction that stays at least as wide as asked
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= width)
            options.inSampleSize *= 2;
        Bitmap decoded = decode(path, options);
        if (decoded == null)
            return null;
        int height = Math.max(1, Math.round((float) decoded.getHeight() * width / decoded.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
        if (scaled != decoded)
            decoded.recycle();
        return scaled;
    }

    private Bitmap decode(String path, BitmapFactory.Options options) {
        if (path == null)
            return null;
        if (!path.startsWith("content:") && !path.startsWith("file:"))
            return BitmapFactory.decodeFile(path, options);
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }
}
