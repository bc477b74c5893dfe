package com.evnonex.imageblur.autoerase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;

import com.evnonex.imageblur.utils.BlurFilter;
import com.evnonex.imageblur.utils.ResizeImage;

/**
 * Auto blur: keeps the subject of a picture sharp over its background blurred at a level. The
 * picture is read and cut out once; each level then only re-blurs and composites.
 * <p>
 * STAND-IN: no person-segmentation model can run here, so the foreground mask is a plain feathered
 * ellipse around the centre of the picture. Reading, blurring and compositing are real.
 */
public class SegmentBitmapsLoader {

    private final Context context;
    private final String uriOrPath;
    private final DisplayMetrics displayMetrics;
    private Bitmap source, foreground;

    public SegmentBitmapsLoader(Context context, String uriOrPath, DisplayMetrics displayMetrics) {
        this.context = context;
        this.uriOrPath = uriOrPath;
        this.displayMetrics = displayMetrics;
    }

    /**
     * Reads the picture (content Uri string or file path) at screen width and cuts out its
     * foreground; returns the foreground mask. An unreadable picture throws NullPointerException.
     */
    public SegmentBitmap loadInBackground() {
        source = new ResizeImage(context).getBitmap(uriOrPath, displayMetrics.widthPixels);
        Bitmap mask = foregroundMask(source.getWidth(), source.getHeight());
        foreground = source.copy(Bitmap.Config.ARGB_8888, true);
        // A decoded JPEG is marked opaque, which would turn the cleared background black
        foreground.setHasAlpha(true);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        new Canvas(foreground).drawBitmap(mask, 0, 0, paint);
        return new SegmentBitmap(0, mask);
    }

    /**
     * The picture with its background blurred at level (the BlurFilter radius, 1..21) and the
     * sharp foreground drawn over it.
     */
    public SegmentBitmap generateOutput(int level) {
        Bitmap output = new BlurFilter().fastblur(source, level);
        new Canvas(output).drawBitmap(foreground, 0, 0, null);
        return new SegmentBitmap(0, output);
    }

    /**
     * Opaque inside an ellipse of 60% of the width and 70% of the height, fading to clear over a
     * band of 40% of the radius around its edge.
     */
    private static Bitmap foregroundMask(int width, int height) {
        int[] alpha = new int[width * height];
        float rx = width * 0.3f, ry = height * 0.35f;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = (x + 0.5f - width / 2f) / rx, dy = (y + 0.5f - height / 2f) / ry;
                float a = (1.2f - (float) Math.sqrt(dx * dx + dy * dy)) / 0.4f;
                alpha[y * width + x] = Math.round(Math.max(0f, Math.min(1f, a)) * 255) << 24;
            }
        }
        return Bitmap.createBitmap(alpha, width, height, Bitmap.Config.ARGB_8888);
    }
}
