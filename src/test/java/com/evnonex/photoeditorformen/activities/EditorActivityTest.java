/*
 * Drives EditorActivity under Robolectric the way the focus-blur entry opens it. Each test starts
 * from a 400x400 checkerboard written in makePicture, with TestMediaStore registered in place of
 * MediaStore so that working copies and saved pictures become files under the cache folder. A test
 * opens the editor, acts through clicks, touches, keys or the seek bar, and idles the main looper
 * before checking what was drawn, started or left on disk. capture draws the photo area into a
 * bitmap, and sharpAt tells blurred parts from untouched ones by the spread of green values.
 */
package com.evnonex.photoeditorformen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.bramerel.sharekit.Photoshare;
import com.evnonex.nativead.AdUtils;
import com.evnonex.photoeditorformen.R;
import com.evnonex.photoeditorformen.fragments.BlurFragment;
import com.evnonex.testutil.TestMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
    /**
     * The Robolectric application: its cache folder holds the picked picture and the store's
     * files, and its content resolver reads back what the editor shared.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set afresh in makePicture before every test, then passed in the intent's "imagePath" extra.
     */
    private String picturePath;

    @Before
    public void makePicture() throws Exception {
        // Must run before any editor is built, so that the copies the editor inserts and writes
        // resolve to this store.
        TestMediaStore.install();
        // Runs every AsyncTask body at once on the calling thread, so background decoding and
        // blurring are finished by the time the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A checkerboard: sharp where untouched, an even grey where blurred
        Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // Squares are 10 pixels wide, and (x / 10 + y / 10) % 2 picks the colour: pixel (15, 3)
        // gives 1 + 0 = 1, white, and (25, 3) gives 2 + 0 = 0, black. Any 21x21 window therefore
        // holds both colours.
        for (int y = 0; y < 400; y++)
            for (int x = 0; x < 400; x++)
                picture.setPixel(x, y, (x / 10 + y / 10) % 2 == 0 ? Color.BLACK : Color.WHITE);
        File file = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the editor starts from exact black and white; the quality 100
            // has no effect on PNG.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picturePath = file.getPath();
    }

    /** The intent with which the tool hub's "Focus Blur" opens the editor. */
    private Intent editorIntent(String path) {
        // A "blur" of "focusTemplate" sends the editor straight into the focus tool;
        // toolsWithoutAScreenLeaveTheEditorAsItWas replaces it with an empty string to get the
        // editor's own flow.
        return new Intent(context, EditorActivity.class).putExtra("imagePath", path).putExtra("blur", "focusTemplate");
    }

    private EditorActivity openEditor(String path) {
        // setup() runs create, start and resume and makes the activity visible, so the views get a
        // size; idling then delivers the posted work that loads the picture into the focus tool.
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, editorIntent(path)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The file behind the working copy that the editor handed to the focus tool. */
    private File workingCopy(EditorActivity activity) {
        BlurFragment fragment = (BlurFragment) activity.getSupportFragmentManager().findFragmentById(R.id.edit_fragment_layout);
        Uri copy = Uri.parse(fragment.getArguments().getString("srcUri"));
        // Mirrors TestMediaStore.fileOf, which keeps each picture as cache/mediastore/<last path
        // segment>.jpg. The file exists while the editor holds its copy and is gone once the
        // editor deletes the copy through the store.
        return new File(context.getCacheDir(), "mediastore/" + copy.getLastPathSegment() + ".jpg");
    }

    private static void pressBack(EditorActivity activity) {
        // A down and an up event together make one back press; idling then lets the activity show
        // its exit question.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap capture(EditorActivity activity) {
        View square = activity.findViewById(R.id.blur_layout_photo);
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw; drawing it renders the photo with its current blur and focus area.
        Bitmap shot = Bitmap.createBitmap(square.getWidth(), square.getHeight(), Bitmap.Config.ARGB_8888);
        square.draw(new Canvas(shot));
        return shot;
    }

    /** True when the 21x21 pixels around the point at fractions (fx, fy) still show the checkerboard. */
    private static boolean sharpAt(Bitmap shot, float fx, float fy) {
        // The window always stays inside the bitmap. fx = 0 gives cx = 10, covering pixels 0 to
        // 20, and fx = 1 gives cx = width - 11, covering width - 21 to width - 1. On a 400-wide
        // shot, fx = 0.5 gives (int) (0.5 * 379) + 10 = 199.
        int cx = (int) (fx * (shot.getWidth() - 21)) + 10, cy = (int) (fy * (shot.getHeight() - 21)) + 10;
        int min = 255, max = 0;
        for (int y = cy - 10; y <= cy + 10; y++)
            for (int x = cx - 10; x <= cx + 10; x++) {
                int green = Color.green(shot.getPixel(x, y));
                min = Math.min(min, green);
                max = Math.max(max, green);
            }
        // An untouched checkerboard gives max 255 and min 0, far above 150; blurring squeezes the
        // spread towards a flat grey.
        return max - min > 150;
    }

    private static MotionEvent twoFingers(int action, View photo, float spread) {
        // Pointer 0 keeps the default id 0 and pointer 1 gets id 1, so the two fingers can be told
        // apart across events.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Both fingers sit on the centre's row, spread pixels to either side, so they are 2 *
        // spread apart: 10 gives 20 pixels and 60 gives 120, a six-fold pinch-out.
        coords[0].x = photo.getWidth() / 2f - spread;
        coords[1].x = photo.getWidth() / 2f + spread;
        coords[0].y = coords[1].y = photo.getHeight() / 2f;
        // The arguments after the coords are meta state, button state, x and y precision, device
        // id, edge flags, source and flags.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void opensFocusToolWhereCircularAndLinearKeepDifferentAreasSharp() {
        EditorActivity activity = openEditor(picturePath);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.edit_fragment_layout) instanceof BlurFragment);

        Bitmap circular = capture(activity);
        // In circular mode only a round area around the centre stays sharp, so both the corner and
        // the middle of the left edge blur.
        assertTrue(sharpAt(circular, 0.5f, 0.5f));
        assertFalse(sharpAt(circular, 0, 0));
        assertFalse(sharpAt(circular, 0, 0.5f));

        // In linear mode the sharp area is a band across the photo: the middle of the left edge,
        // on the centre's row, is now sharp while the corner still blurs.
        activity.findViewById(R.id.text_blur_linear).performClick();
        Bitmap linear = capture(activity);
        assertTrue(sharpAt(linear, 0.5f, 0.5f));
        assertFalse(sharpAt(linear, 0, 0));
        assertTrue(sharpAt(linear, 0, 0.5f));
    }

    @Test
    public void touchMovesAndPinchResizesTheFocusArea() {
        EditorActivity activity = openEditor(picturePath);
        View photo = activity.findViewById(R.id.blur_photo);
        // A single touch at (40, 40) moves the focus area near the top-left corner, so the corner
        // turns sharp and the centre blurs.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        Bitmap moved = capture(activity);
        assertTrue(sharpAt(moved, 0, 0));
        assertFalse(sharpAt(moved, 0.5f, 0.5f));

        // A first finger at the centre moves the focus back there. A second finger then joins 20
        // pixels apart, and both spread to 120, so the enlarged area reaches the corner again.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, photo.getWidth() / 2f, photo.getHeight() / 2f, 0));
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), photo, 10));
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, photo, 60));
        assertTrue(sharpAt(capture(activity), 0, 0));
    }

    @Test
    public void intensityReblursAndKeepsTheFocusArea() {
        EditorActivity activity = openEditor(picturePath);
        BlurFragment fragment = (BlurFragment) activity.getSupportFragmentManager().findFragmentById(R.id.edit_fragment_layout);
        SeekBar seekBar = activity.findViewById(R.id.blur_intensity_seekbar);
        assertEquals(70, seekBar.getMax());
        activity.findViewById(R.id.blur_photo).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));

        // setProgress does not call the tracking callbacks, so onStopTrackingTouch is called by
        // hand to make the fragment reblur, and the looper is idled to apply the result.
        seekBar.setProgress(0);
        fragment.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        // At intensity 0 nothing is blurred, so the centre is sharp even though the focus area
        // sits near the corner.
        assertTrue(sharpAt(capture(activity), 0.5f, 0.5f));

        seekBar.setProgress(70);
        fragment.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shot = capture(activity);
        // At full intensity the centre blurs while the corner stays sharp, so reblurring kept the
        // focus area where the earlier touch put it.
        assertFalse(sharpAt(shot, 0.5f, 0.5f));
        assertTrue(sharpAt(shot, 0, 0));
    }

    @Test
    public void shareSavesThePictureAndOpensTheShareScreen() throws Exception {
        EditorActivity activity = openEditor(picturePath);
        File copyFile = workingCopy(activity);
        View share = activity.findViewById(R.id.btn_share_blur);
        share.performClick();
        // The share button must turn off at once, before any saving has run.
        assertFalse(share.isEnabled());
        // The photo is still on screen while the share screen waits, and must still draw
        capture(activity);
        // Advances the paused looper's clock by three seconds so that work posted with a delay
        // also runs.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), started.getComponent().getClassName());
        assertEquals(AdUtils.ADMOB4, started.getStringExtra("NativeAdId"));
        Bitmap saved;
        // The started intent's data is a store URI; the resolver opens it through
        // TestMediaStore.openFile, which reads the saved file.
        try (InputStream in = context.getContentResolver().openInputStream(started.getData())) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertNotNull(saved);
        assertTrue(sharpAt(saved, 0.5f, 0.5f));
        assertFalse(sharpAt(saved, 0, 0));
        assertTrue(activity.isFinishing());
        assertFalse(copyFile.exists());
    }

    @Test
    public void backThenYesFinishesAndRemovesTheWorkingCopy() {
        EditorActivity activity = openEditor(picturePath);
        File copyFile = workingCopy(activity);
        assertTrue(copyFile.exists());

        pressBack(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertFalse(copyFile.exists());
    }

    @Test
    public void backStillAsksToLeaveAfterTheScreenTurns() {
        ActivityController<EditorActivity> controller = Robolectric.buildActivity(EditorActivity.class, editorIntent(picturePath)).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        pressBack(controller.get());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void undecodableWorkingCopyDropsTheSpinnerAndOffersToLeave() throws Exception {
        ActivityController<EditorActivity> controller = Robolectric.buildActivity(EditorActivity.class, editorIntent(picturePath)).create();
        // Opening each file for writing and closing it truncates it to zero bytes, so the decode
        // that follows finds an empty file.
        for (File copy : new File(context.getCacheDir(), "mediastore").listFiles())
            new FileOutputStream(copy).close();
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        // The exit question stays up, the spinner goes
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // The shown list keeps dialogs that were dismissed later. Each AlertDialog must still be
        // showing and each other dialog, the spinner, must be gone.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertEquals(dialog instanceof AlertDialog, dialog.isShowing());
    }

    @Test
    public void toolsWithoutAScreenLeaveTheEditorAsItWas() {
        // The editor's own flow, with its tools shown
        Intent intent = editorIntent(picturePath).putExtra("blur", "").putExtra("editOptions", new String[]{"adjust", "filters", "crop"});
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        for (int id : new int[]{R.id.text_adjust, R.id.text_filters, R.id.text_crop}) {
            // Calls the click handler directly for each tool. None of the three opens anything, so
            // the button stays enabled, the share button stays visible and the edit container
            // stays empty.
            activity.onClick(activity.findViewById(id));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.findViewById(id).isEnabled());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_share).getVisibility());
            assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.edit_fragment_layout));
        }
    }

    @Test
    public void unreadablePictureFinishesWithAToast() {
        // The path names a file that is never written, so the editor has no picture to read.
        EditorActivity activity = openEditor(new File(context.getCacheDir(), "missing.jpg").getPath());
        assertTrue(activity.isFinishing());
        assertEquals("Unsupported file...", ShadowToast.getTextOfLatestToast());
    }
}
