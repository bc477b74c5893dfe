/*
 * Pairs a label resource id with an image held either as an in-memory Bitmap or as a Uri; each
 * constructor sets one of the two and leaves the other null.
 */
package com.evnonex.imageblur.autoerase;

import android.graphics.Bitmap;
import android.net.Uri;

public class SegmentBitmap {
    public Bitmap bitmap;
    public int labelResId;
    public Uri bitmapUri;

    public SegmentBitmap(int labelResId, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.labelResId = labelResId;
        this.bitmapUri = null;
    }

    public SegmentBitmap(int labelResId, Uri bitmapUri) {
        this.bitmap = null;
        this.labelResId = labelResId;
        this.bitmapUri = bitmapUri;
    }
}
