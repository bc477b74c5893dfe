/*
 * Tests the picker hub LaunchActivity. The gallery tile and the camera tile each start a request
 * for a result. When a picture comes back, each opens BlurActivity in this package with the file
 * path in its image extra. Two store tiles open their listings. Back finishes the activity and
 * removes the app's picture folder from external storage.
 */
package com.evnonex.imageblur;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.evnonex.imageblur.utils.AppUtils;
import com.evnonex.testutil.TestMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private LaunchActivity activity;

    @Before
    public void open() {
        // The permission is granted before setup, so the activity finds it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.setupActivity(LaunchActivity.class);
    }

    @Test
    public void galleryAndCameraTilesOpenTheOldEditorWithThePicture() throws Exception {
        File picture = BlurActivityTest.writePicture(new File(activity.getCacheDir(), "pick.png"), 640);
        activity.findViewById(R.id.framelayout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 3111 marks the gallery request. The result hands back the cached file as a
        // file URI, the way a picker returns a chosen picture.
        assertEquals(3111, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEditorOpenedWith640WidePicture();

        // One second of main-looper time passes before the camera tile is clicked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.collagelayout).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4222, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera's part. It writes the picture to the URI the activity supplied
        // in EXTRA_OUTPUT, then returns OK with no data, so the activity must read the picture
        // from that file.
        BlurActivityTest.writePicture(new File(output.getPath()), 640);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEditorOpenedWith640WidePicture();
    }

    private void assertEditorOpenedWith640WidePicture() {
        // Runs queued main-looper tasks before the started intent is read.
        shadowOf(getMainLooper()).idle();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlurActivity.class.getName(), editor.getComponent().getClassName());
        // A width of 640 shows the editor gets the picture at full size, not scaled to the 320 px
        // screen.
        assertEquals(640, BitmapFactory.decodeFile(editor.getStringExtra("image")).getWidth());
    }

    @Test
    public void storeTilesOpenTheirLinks() {
        activity.findViewById(R.id.colorlayout).performClick();
        assertEquals(AppUtils.PIXEL_APPS, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.editorlayout).performClick();
        assertEquals(AppUtils.PAVAN_APPS, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backDeletesThePickerFolder() throws Exception {
        TestMediaStore.install();
        File folder = new File(Environment.getExternalStorageDirectory() + "/Imageblur/Imageblur Pictures/");
        // At size 8 the picture is one black square; it only has to make the folder exist with a
        // file in it.
        BlurActivityTest.writePicture(new File(folder, "old.png"), 8);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(folder.exists());
    }
}
