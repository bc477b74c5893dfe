/*
 * Checks the frame picker's home screen: a frame tap requests photo permission and then opens
 * FramesActivity, and horizontal flings turn the frame and shape flippers and update their page
 * dots. The activity is built anew for each test, and the fling and dotColor helpers act on that
 * instance.
 */
package com.evnonex.instapicframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new test instance per method, so each test gets a freshly set up activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void frameTapAsksForPhotosThenOpensTheEditorWithItsNumber() {
        // Frames are found by their tag, here "3", inside the inflated layout.
        activity.findViewById(R.id.inflate_layout).findViewWithTag("3").performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The tap asks only for READ_MEDIA_IMAGES, with request code 2.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, request.requestedPermissions);

        // The grant is fed back with the same code, and that is what starts the frame editor.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FramesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("frame_number", -1));
    }

    @Test
    public void flingsTurnTheirRowsPagesAndMoveTheDots() {
        // Lets the flippers and dots finish any posted setup before the swipes.
        shadowOf(Looper.getMainLooper()).idle();
        ViewFlipper frames = activity.findViewById(R.id.flipper);
        ViewFlipper shapes = activity.findViewById(R.id.flipper2);
        // The frames row is swiped to the left and the shapes row to the right.
        fling(frames, -1);
        fling(shapes, 1);
        assertEquals(1, frames.getDisplayedChild());
        // A right swipe on the first shape page wraps back to child 5, the sixth page.
        assertEquals(5, shapes.getDisplayedChild());
        // The first frame dot changes colour when its page is left, the active dot takes the
        // colour of the second frame dot, and page 6 of the shapes carries that same active
        // colour.
        assertNotEquals(dotColor(R.id.framepage_1), dotColor(R.id.framepage_2));
        assertEquals(dotColor(R.id.framepage_1), dotColor(R.id.shapepage_2));
        assertEquals(dotColor(R.id.framepage_2), dotColor(R.id.shapepage_6));
    }

    /**
     * A quick horizontal swipe across the middle of the view, to the left (-1) or right (1).
     */
    private void fling(View view, int direction) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The swipe starts at the centre of the view in screen coordinates, because events go to
        // the activity and not to the view.
        float y = location[1] + view.getHeight() / 2f, from = location[0] + view.getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        // Five events 10 ms apart, a DOWN, three MOVEs and an UP, each 30 px further, cover 120 px
        // in 40 ms, which is fast enough to count as a fling.
        for (int step = 0; step <= 4; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            activity.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, action, from + direction * step * 30, y, 0));
        }
    }

    private int dotColor(int id) {
        // Samples one pixel of the dot's bitmap background to stand for its colour, so the dot
        // must be larger than 8x8.
        return ((BitmapDrawable) activity.findViewById(id).getBackground()).getBitmap().getPixel(8, 8);
    }
}
