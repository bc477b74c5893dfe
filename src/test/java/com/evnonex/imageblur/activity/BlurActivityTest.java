/*
 * Tests the layered editor in the activity package: a sharp picture in blur_image1 sits over a
 * blurred copy in blur_image, and blur_image2 holds the original after an auto blur hand-over. The
 * helpers build a 320x240 red and blue checkerboard, open BlurActivity with given extras, read a
 * layer's bitmap, drag a finger across the top layer, tap seek bars, click tools and answer
 * dialogs. MainActivityautoblurTest reuses checkerboard, pictureFile and tapSeekBar.
 */
package com.evnonex.imageblur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.bramerel.sharekit.Photoshare;
import com.evnonex.imageblur.R;
import com.evnonex.imageblur.utils.BlurFilter;
import com.evnonex.imageblur.utils.ScanFile;
import com.evnonex.testutil.TestMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BlurActivityTest {

    /** A red and blue checkerboard of 32 px squares, 320x240 (the screen width), so blurring changes pixels. */
    public static Bitmap checkerboard() {
        // The grid is 10 columns by 7.5 rows of 32 px squares, and an even (x/32 + y/32) is red.
        // So (0, 0) and (164, 60) are red, and (32, 0) is blue.
        Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++)
            for (int x = 0; x < 320; x++)
                b.setPixel(x, y, ((x / 32 + y / 32) % 2 == 0) ? Color.RED : Color.BLUE);
        return b;
    }

    public static String pictureFile() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        // PNG is lossless, so decoding this file gives a bitmap equal to checkerboard() under
        // sameAs.
        try (FileOutputStream out = new FileOutputStream(f)) {
            checkerboard().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    static BlurActivity open(Intent extras) {
        // putExtras copies every extra of the given intent into one aimed at BlurActivity. setup
        // then runs create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlurActivity.class).putExtras(extras);
        return Robolectric.buildActivity(BlurActivity.class, intent).setup().get();
    }

    /** As the tool hub starts it: a picked file and "manualblur". */
    static BlurActivity openManual() throws Exception {
        return open(new Intent().putExtra("image", pictureFile()).putExtra("clickoption", "manualblur"));
    }

    static Bitmap shown(BlurActivity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    /** A horizontal finger drag on the top layer; the 320x240 picture sits 40 px down in the square view. */
    static void drag(BlurActivity a, int pictureY) {
        View v = a.findViewById(R.id.blur_image1);
        // The square view is 320 px and the 240 px picture is centred in it, leaving (320 - 240) /
        // 2 = 40 px above. Picture row 60 is therefore touched at view y 100.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, pictureY + 40, 0));
        // The finger moves in 10 px steps from x 20 to 300, so the stroke covers every picture
        // column from 20 to 300.
        for (int x = 30; x <= 300; x += 10)
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, pictureY + 40, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, pictureY + 40, 0));
    }

    /** A finger put down and lifted at a fraction of the bar's width. */
    public static void tapSeekBar(SeekBar bar, float fraction) {
        // Down, move and up all land on one point, like a tap. The resulting progress depends on
        // the bar's width, padding and maximum.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() * fraction, bar.getHeight() / 2f, 0));
    }

    static void click(BlurActivity a, int id) {
        a.findViewById(id).performClick();
        // Runs queued main-looper tasks so a click's posted work is done before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The most recent dialog must be an AndroidX AlertDialog. Its positive button is clicked, then
     * the looper is drained.
     */
    static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertNear(int expected, int actual) {
        // Each 8-bit channel is compared on its own, shifting by 0, 8, 16 and 24, through JUnit's
        // double overload with delta 3. For example, 0xFFFF0000 and 0xFEFD0102 differ by 1, 2, 1
        // and 2 and pass, though the ints are not equal.
        for (int shift = 0; shift < 32; shift += 8)
            assertEquals(expected >>> shift & 0xff, actual >>> shift & 0xff, 3);
    }

    @Test
    public void opensSharpLayerOverBlurredCopy() throws Exception {
        BlurActivity a = openManual();
        assertTrue(shown(a, R.id.blur_image1).sameAs(checkerboard()));
        // Radius 6 is the blur the lower layer has before any strength is chosen.
        assertTrue(shown(a, R.id.blur_image).sameAs(new BlurFilter().fastblur(checkerboard(), 6)));
    }

    @Test
    public void brushStrokeErasesTopLayerWithTheChosenSize() throws Exception {
        BlurActivity a = openManual();
        click(a, R.id.brushLayout);
        drag(a, 60);
        Bitmap top = shown(a, R.id.blur_image1);
        // Picture row 60 lies on the stroke and is fully cleared. Row 10, 50 px away, keeps full
        // alpha. Row 100, 40 px away, keeps alpha above 200.
        assertEquals(0, Color.alpha(top.getPixel(160, 60)));
        assertEquals(255, Color.alpha(top.getPixel(160, 10)));
        assertTrue(Color.alpha(top.getPixel(160, 100)) > 200);

        ((SeekBar) a.findViewById(R.id.brushsize_seekbar)).setProgress(70);
        // At progress 70 the same 40 px offset (row 200 against the stroke at 160) must drop below
        // alpha 50, so the larger brush clears it.
        drag(a, 160);
        assertTrue(Color.alpha(shown(a, R.id.blur_image1).getPixel(160, 200)) < 50);
    }

    @Test
    public void blurSeekbarReblursLowerLayerOnRelease() throws Exception {
        BlurActivity a = openManual();
        click(a, R.id.blurLayout);
        SeekBar bar = a.findViewById(R.id.blur_seekbar);
        tapSeekBar(bar, 0.8f);
        assertTrue(bar.getProgress() > 10);
        // After release, the lower layer must equal fastblur of the picture with a radius equal to
        // the bar's progress.
        assertTrue(shown(a, R.id.blur_image).sameAs(new BlurFilter().fastblur(checkerboard(), bar.getProgress())));
    }

    @Test
    public void zoomPinchesBothLayersTogether() throws Exception {
        BlurActivity a = openManual();
        click(a, R.id.zoomLayout);
        ImageView top = a.findViewById(R.id.blur_image1);
        ImageView bottom = a.findViewById(R.id.blur_image);
        // Pointer 0 goes down alone, then pointer 1 joins at index 1. The fingers start 180 px
        // apart (at 70 and 250) and spread to 300 px (at 10 and 310), about 1.67 times.
        top.dispatchTouchEvent(pinch(MotionEvent.ACTION_DOWN, 90));
        top.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 90));
        for (int d = 100; d <= 150; d += 10)
            top.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, d));
        float[] v = new float[9];
        top.getImageMatrix().getValues(v);
        assertTrue(v[Matrix.MSCALE_X] > 1.2f);
        // Both views must share one image matrix so the layers stay aligned.
        assertEquals(top.getImageMatrix(), bottom.getImageMatrix());
        // The picture is not drawn with a stroke while zooming.
        assertTrue(shown(a, R.id.blur_image1).sameAs(checkerboard()));
    }

    /** Two fingers at the centre, d apart on each side; the first alone for ACTION_DOWN. */
    static MotionEvent pinch(int action, float d) {
        // ACTION_DOWN carries only the first pointer; every other action carries both.
        int n = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = i == 0 ? 160 - d : 160 + d;
            c[i].y = 160;
        }
        // After the pointer count, properties and coordinates come zero meta and button states, a
        // precision of 1, and zero device id, edge flags, source and flags.
        return MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void undoThenStrokeRestoresSharpPixels() throws Exception {
        BlurActivity a = openManual();
        // No tool is clicked first, so the stroke uses the tool the editor opens with.
        drag(a, 60);
        Bitmap blurred = new BlurFilter().fastblur(checkerboard(), 6);
        // (164, 60) is 4 px inside a red square, next to its edge at x 160. The final image there
        // must match the radius 6 blur within 3 per channel.
        assertNear(blurred.getPixel(164, 60), a.createFinalImage().getPixel(164, 60));

        click(a, R.id.undoLayout);
        // After undo the lower layer holds the sharp picture, so a new stroke shows plain red at
        // the same spot.
        assertTrue(shown(a, R.id.blur_image).sameAs(checkerboard()));
        drag(a, 60);
        assertNear(Color.RED, a.createFinalImage().getPixel(164, 60));
    }

    @Test
    public void resetReloadsPictureAndBackAsksBeforeLeaving() throws Exception {
        BlurActivity a = openManual();
        drag(a, 60);
        click(a, R.id.resetLayout);
        // Reset asks first. Answering yes brings back the untouched top layer.
        answerYes();
        assertTrue(shown(a, R.id.blur_image1).sameAs(checkerboard()));

        a.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Back only shows a dialog; the activity finishes after yes.
        assertTrue(!a.isFinishing());
        answerYes();
        assertTrue(a.isFinishing());
    }

    @Test
    public void doneSavesPictureAndOpensShareScreen() throws Exception {
        TestMediaStore.install();
        BlurActivity a = openManual();
        drag(a, 60);
        click(a, R.id.doneLayout);
        // The test reads the share intent only after two seconds of looper time have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
        assertNotEquals(null, share.getStringExtra("NativeAdId"));
        Bitmap saved;
        // The share intent's data is a content URI read through the resolver, and the saved
        // picture keeps the 320x240 size.
        try (InputStream in = a.getContentResolver().openInputStream(share.getData())) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(320, saved.getWidth());
        assertEquals(240, saved.getHeight());
    }

    @Test
    public void autoblurOpensWithOriginalImageUndoesToItAndResetsAtItsSize() throws Exception {
        TestMediaStore.install();
        ScanFile scanFile = new ScanFile();
        // Twice the screen width: auto blur keeps a picture's own size.
        Bitmap picture = Bitmap.createScaledBitmap(checkerboard(), 640, 480, false);
        // The result is the picture blurred at radius 3. Both pictures are saved to the gallery,
        // so the editor receives content URIs.
        Bitmap result = new BlurFilter().fastblur(picture, 3);
        Uri resultUri = scanFile.saveImagetoGallery(RuntimeEnvironment.getApplication(), "Imageblur", result, "result");
        Uri originalUri = scanFile.saveImagetoGallery(RuntimeEnvironment.getApplication(), "Imageblur", picture, "original");
        BlurActivity a = open(new Intent().putExtra("image", resultUri.toString()).putExtra("blurintensity", 9)
                .putExtra("clickoption", "autoblur").putExtra("originalimage", originalUri.toString()));
        Bitmap original = decode(a, originalUri);
        assertTrue(shown(a, R.id.blur_image2).sameAs(original));
        // The lower layer is the result blurred again, at the passed intensity 9 used as the
        // radius.
        assertTrue(shown(a, R.id.blur_image).sameAs(new BlurFilter().fastblur(decode(a, resultUri), 9)));
        click(a, R.id.undoLayout);
        // Undo here brings back the original picture, not a sharp copy of the result.
        assertTrue(shown(a, R.id.blur_image).sameAs(original));

        drag(a, 60);
        click(a, R.id.resetLayout);
        answerYes();
        // After reset the top layer equals the result as saved, at 640x480.
        Bitmap reloaded = decode(a, resultUri);
        // The editable layer is drawn on a transparent bitmap of the picture's size.
        reloaded.setHasAlpha(true);
        assertTrue(shown(a, R.id.blur_image1).sameAs(reloaded));
    }

    static Bitmap decode(BlurActivity a, Uri uri) throws Exception {
        try (InputStream in = a.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
