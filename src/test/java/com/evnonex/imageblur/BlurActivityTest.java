/*
 * Runs the editor in this package from start to finish. It writes a 640 px black and white
 * checkerboard to the cache, opens BlurActivity on that path, sets the blur strength, paints one
 * horizontal brush stroke and presses share. The started intent must name Photoshare, carry the
 * share ad id and point at a saved PNG. Contrast in two blocks of that PNG then tells blurred
 * areas from sharp ones. LaunchActivityTest also uses writePicture.
 */
package com.evnonex.imageblur;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.bramerel.sharekit.Photoshare;
import com.evnonex.imageblur.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BlurActivityTest {

    /** Writes a black and white checkerboard of 16 px squares, size x size, as a PNG. */
    static File writePicture(File file, int size) throws Exception {
        // Pixels are row-major, so i % size is x and i / size is y, and an even (x/16 + y/16)
        // gives black. With size 8 both quotients are 0, so the whole picture is black.
        int[] pixels = new int[size * size];
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = (i % size / 16 + i / size / 16) % 2 == 0 ? Color.BLACK : Color.WHITE;
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Brightest minus darkest red value in the 16 x 16 block at x, y. */
    private static int contrast(Bitmap bitmap, int x, int y) {
        // Only the red channel is read. In this picture it is 0 or 255, so a sharp block that
        // spans both colours returns 255.
        int[] pixels = new int[16 * 16];
        bitmap.getPixels(pixels, 0, 16, x, y, 16, 16);
        int min = 255, max = 0;
        for (int p : pixels) {
            min = Math.min(min, Color.red(p));
            max = Math.max(max, Color.red(p));
        }
        return max - min;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void blurThenBrushRevealsBlurAndShareSavesItForPhotoshare() throws Exception {
        File picture = writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), 640);
        BlurActivity activity = Robolectric.buildActivity(BlurActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BlurActivity.class).putExtra("image", picture.getPath())).setup().get();
        shadowOf(getMainLooper()).idle();

        activity.findViewById(R.id.blurLayout).performClick();
        SeekBar strength = activity.findViewById(R.id.blur_seekbar);
        strength.setProgress(20);
        // setProgress from code never calls onStopTrackingTouch, so the test calls the listener's
        // release step itself.
        shadowOf(strength).getOnSeekBarChangeListener().onStopTrackingTouch(strength);

        activity.findViewById(R.id.brushLayout).performClick();
        View mask = activity.findViewById(R.id.blur_image1);
        touch(mask, MotionEvent.ACTION_DOWN, 40, 160);
        for (int x = 50; x <= 280; x += 10)
            touch(mask, MotionEvent.ACTION_MOVE, x, 160);
        touch(mask, MotionEvent.ACTION_UP, 280, 160);

        activity.findViewById(R.id.shareLayout).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
        assertEquals(AppUtils.NATIVE_AD_SHARE, share.getStringExtra("NativeAdId"));
        Bitmap saved = BitmapFactory.decodeFile(share.getData().getPath());
        assertEquals(320, saved.getWidth());
        // At the asserted 320 px width the 16 px squares become 8 px, so every 16 x 16 block
        // covers both colours. Rows 152 to 167 straddle the stroke's row 160 and must be
        // flattened. Rows 40 to 55 lie well above it and must keep nearly full contrast.
        assertTrue(contrast(saved, 152, 152) < 60);
        assertTrue(contrast(saved, 152, 40) > 200);
    }
}
