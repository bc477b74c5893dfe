/*
 * Tests MainActivityautoblur, opened as the hub opens it: an imagePath extra points at the red and
 * blue checkerboard from the activity package's BlurActivityTest. The screen keeps a 320x240
 * working copy at resizedImagePath. It renders blur levels through segmentLoader into the
 * imageautoblur view. Done starts the activity package's BlurActivity, with different extras for
 * the auto path and the manual path.
 */
package com.evnonex.imageblur;

import static com.evnonex.imageblur.activity.BlurActivityTest.checkerboard;
import static com.evnonex.imageblur.activity.BlurActivityTest.pictureFile;
import static com.evnonex.imageblur.activity.BlurActivityTest.tapSeekBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.evnonex.imageblur.activity.BlurActivity;
import com.evnonex.testutil.TestMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityautoblurTest {

    private MainActivityautoblur screen;

    @Before
    public void openAsTheHubDoes() throws Exception {
        TestMediaStore.install();
        // InlineExecutorService runs each submitted task on the calling thread. AsyncTask work
        // therefore finishes inside the click that starts it, not on a pool thread.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityautoblur.class)
                .putExtra("imagePath", pictureFile());
        screen = Robolectric.buildActivity(MainActivityautoblur.class, intent).setup().get();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // One second of looper time lets delayed posts from the click run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageautoblur)).getDrawable()).getBitmap();
    }

    /**
     * resizedImagePath and the outgoing extras hold URI strings, so pictures are read through the
     * content resolver rather than as files.
     */
    private Bitmap decode(String uri) throws Exception {
        try (InputStream in = screen.getContentResolver().openInputStream(Uri.parse(uri))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Sum of the squared red steps between neighbours along the top row: lower means blurrier. */
    private static int edgeRoughness(Bitmap b) {
        int sum = 0;
        // On row 2 of the checkerboard, red jumps between 255 and 0 at x = 32, 64, ... 288. That
        // is nine steps of 65025 each, so the unblurred copy scores 585225, well inside int range.
        for (int x = 1; x < b.getWidth(); x++)
            sum += (int) Math.pow(Color.red(b.getPixel(x, 2)) - Color.red(b.getPixel(x - 1, 2)), 2);
        return sum;
    }

    @Test
    public void opensPictureAtScreenWidthAndKeepsWorkingCopy() throws Exception {
        assertTrue(shown().sameAs(checkerboard()));
        Bitmap copy = decode(screen.resizedImagePath);
        assertEquals(320, copy.getWidth());
        assertEquals(240, copy.getHeight());
    }

    @Test
    public void autoBlurKeepsCentreSharpBlursEdgesByLevelAndResetShowsOriginal() throws Exception {
        Bitmap copy = decode(screen.resizedImagePath);
        click(R.id.autoblurbtn);
        Bitmap level6 = shown();
        // The centre pixel (160, 120) must match the copy exactly, so auto blur leaves the middle
        // sharp.
        assertEquals(copy.getPixel(160, 120), level6.getPixel(160, 120));
        int rough6 = edgeRoughness(level6);
        // A quarter of the copy's 585225 means the score must fall under 146306.
        assertTrue(rough6 < edgeRoughness(copy) / 4);

        tapSeekBar(screen.findViewById(R.id.brushsize_seekbar), 0.9f);
        // A tap at 0.9 of the bar's width must raise blurValue above 15. The top row must then be
        // smoother than at the first level, while the centre stays unchanged.
        assertTrue(screen.blurValue > 15);
        assertTrue(edgeRoughness(shown()) < rough6);
        assertEquals(copy.getPixel(160, 120), shown().getPixel(160, 120));

        click(R.id.resetautoblur);
        assertTrue(shown().sameAs(checkerboard()));
    }

    @Test
    public void doneHandsTheRenderedLevelToTheManualEditor() throws Exception {
        click(R.id.autoblurbtn);
        Bitmap rendered = shown();
        click(R.id.Donebtn);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BlurActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("autoblur", next.getStringExtra("clickoption"));
        assertEquals(screen.resizedImagePath, next.getStringExtra("originalimage"));
        int level = next.getIntExtra("blurintensity", -1);
        // The shown bitmap must be exactly what segmentLoader gives for the level passed on. The
        // editor therefore gets the same level that was on screen.
        assertTrue(rendered.sameAs(screen.segmentLoader.generateOutput(level).bitmap));
        assertEquals(rendered.getWidth(), decode(next.getStringExtra("image")).getWidth());

        // The intent is replayed into the editor to check that blur_image2 shows the working copy.
        BlurActivity editor = Robolectric.buildActivity(BlurActivity.class, next).setup().get();
        Bitmap original = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.blur_image2)).getDrawable()).getBitmap();
        assertTrue(original.sameAs(decode(screen.resizedImagePath)));
    }

    @Test
    public void doneWithoutAutoBlurOpensManualEditorWithThePicture() throws Exception {
        click(R.id.Donebtn);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("manualblur", next.getStringExtra("clickoption"));
        // Without auto blur, the picked path is passed on unchanged.
        assertEquals(screen.getIntent().getStringExtra("imagePath"), next.getStringExtra("image"));
    }

    @Test
    public void backDeletesWorkingCopyAndLeaves() throws Exception {
        String copy = screen.resizedImagePath;
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // After back, the working copy can no longer be opened or decoded. decodeOrNull turns a
        // failed open into null, and BitmapFactory also returns null for data it cannot decode.
        assertNull(decodeOrNull(copy));
    }

    private Bitmap decodeOrNull(String uri) {
        try {
            return decode(uri);
        } catch (Exception e) {
            return null;
        }
    }
}
