package com.evnonex.photoeditorformen.util;

import android.graphics.Bitmap;

import com.evnonex.imageblur.utils.BlurFilter;

/**
 * The focus tool's blur; the app's BlurFilter does the work.
 */
public class GaussianBlur {

    /**
     * A new blurred bitmap of the same size; a radius of 0 gives a plain copy.
     */
    public static Bitmap fastblur(Bitmap source, int radius) {
        return new BlurFilter().fastblur(source, radius);
    }
}
