package com.imagepicking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.evnonex.imageblur.utils.ResizeImage;

import java.io.InputStream;

/**
 * Picks a photo from the gallery for an activity and decodes picked pictures at screen size.
 */
public class ImageCamPicker {

    /**
     * Request code of the gallery pick; the activity hands the result's data Uri to
     * getBitmapFromContentUri().
     */
    public static final int PICK_GALLERY_IMAGE = 4001;

    private Activity activity;
    private Context context;

    public ImageCamPicker(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void pickFromGallery() {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_GALLERY_IMAGE);
    }

    /**
     * Decodes the picture, made small enough to fit the screen, or returns null when it cannot be read.
     */
    public Bitmap getBitmapFromContentUri(Uri uri) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (Exception e) {
            return null;
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
            return null;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float scale = Math.min(1f, Math.min((float) metrics.widthPixels / bounds.outWidth, (float) metrics.heightPixels / bounds.outHeight));
        try {
            return new ResizeImage(context).getBitmap(uri.toString(), Math.max(1, (int) (bounds.outWidth * scale)));
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
