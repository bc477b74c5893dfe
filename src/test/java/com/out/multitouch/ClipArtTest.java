/*
 * Puts two ClipArt views in one FrameLayout, touches the second to select it and drags its handle.
 * It checks that the first view's handle hides and that the drag scales and rotates the second
 * view around its centre.
 */
package com.out.multitouch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClipArtTest {

    @Test
    public void handleScalesAndRotatesAroundTheCentreAndSelectingHidesTheOthersHandles() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        ClipArt first = new ClipArt(activity, Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), 100, 100, true);
        ClipArt second = new ClipArt(activity, Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), 100, 100, false);
        parent.addView(first);
        parent.addView(second);
        shadowOf(Looper.getMainLooper()).idle();

        // Child 1 is the handle; child 0 is touched to select the clip.
        View handle = second.getChildAt(1);
        int[] origin = new int[2];
        parent.getLocationOnScreen(origin);
        // The test takes the clip's centre to be 50 pixels right of and below the parent's
        // position on screen.
        float cx = origin[0] + 50, cy = origin[1] + 50;
        long time = SystemClock.uptimeMillis();
        second.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.GONE, first.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, handle.getVisibility());

        // The drag starts 30 pixels right of the centre, at 0 degrees, and ends 60 pixels below
        // it, at 90 degrees. The distance doubles from 30 to 60, giving scale 2, and the angle
        // turns by 90.
        handle.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, cx + 30, cy, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, cx, cy + 60, 0));
        assertEquals(2f, second.getScaleX(), 0.01f);
        assertEquals(90f, second.getRotation(), 0.01f);
    }
}
