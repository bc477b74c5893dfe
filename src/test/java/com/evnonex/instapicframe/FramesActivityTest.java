/*
 * Drives the frame editor from picking a photo to handing the framed result to the share screen,
 * and holds the picture helpers that ShareActivityTest also imports. testPicture writes a known
 * image into the test MediaStore and returns its Uri, decode reads any Uri back into a Bitmap, and
 * count and near compare colours with a tolerance, so that checks survive JPEG-like loss.
 */
package com.evnonex.instapicframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import com.evnonex.imageblur.utils.ScanFile;
import com.evnonex.testutil.TestMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FramesActivityTest {

    /**
     * A 200x160 picture in the test MediaStore: grey with a dark green square in the middle.
     */
    static Uri testPicture(Context context) {
        // The test MediaStore must be installed before ScanFile saves into it.
        TestMediaStore.install();
        Bitmap bitmap = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.LTGRAY);
        // The clip limits the next fill to the 40x40 square from (80,60) to (120,100), which is
        // centred in the 200x160 bitmap.
        canvas.clipRect(80, 60, 120, 100);
        canvas.drawColor(0xFF006400);
        // ScanFile stores the bitmap in the gallery and returns the Uri of the new entry, which is
        // what a picker would hand back.
        return new ScanFile().saveImagetoGallery(context, "test", bitmap, "photo");
    }

    static Bitmap decode(Context context, Uri uri) throws Exception {
        // try-with-resources closes the stream after decoding, and decodeStream returns null if
        // the data is not an image.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * How many pixels of the picture have about the given colour.
     */
    static int count(Bitmap bitmap, int color) {
        // Scans every pixel column by column, so the cost is width times height calls to getPixel.
        int found = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (near(color, bitmap.getPixel(x, y)))
                    found++;
        return found;
    }

    static boolean near(int expected, int actual) {
        // Sums the absolute red, green and blue differences and ignores alpha; for example
        // 0xFF006400 against (5,105,3) gives 5+5+3=13, which is under 30 and counts as near.
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 30;
    }

    @Test
    public void pickedPhotoGoesToTheShareScreenInsideItsFrame() throws Exception {
        // Frame 3 is chosen through the "frame_number" extra, and the screen opens a picker as
        // soon as it starts.
        FramesActivity activity = Robolectric.buildActivity(FramesActivity.class, new Intent().putExtra("frame_number", 3)).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(testPicture(activity)));
        // Pressing done renders the framed photo and starts the share screen with its Uri.
        activity.findViewById(R.id.frame_done).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap framed = decode(activity, share.getData());
        // The output keeps the photo's width of 200.
        assertEquals(200, framed.getWidth());
        // The centre (100,80) lies inside the green square and (40,80) is in the grey area, so the
        // photo is drawn without shift; (5,80) near the left edge must carry the frame colour.
        assertTrue(near(0xFF006400, framed.getPixel(100, 80)));
        assertTrue(near(Color.LTGRAY, framed.getPixel(40, 80)));
        assertTrue(near(Color.HSVToColor(new float[]{141, 0.7f, 0.9f}), framed.getPixel(5, 80)));
    }
}
