// Stand-in for the PushDownAnim library (not served here): while a view is pressed it is scaled
// down, and on release or cancel it is scaled back. Touches are not consumed, so the view's own
// click listener still fires.
package com.thekhaeng.pushdownanim;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class PushDownAnim {

    public static final TimeInterpolator DEFAULT_INTERPOLATOR =
            new AccelerateDecelerateInterpolator();

    // setScale modes: a scale factor, or a fixed shrink in dp.
    private static final int MODE_SCALE = 0;
    private static final int MODE_STATIC_DP = 1;

    private int mode = MODE_SCALE;
    private float scale = 0.97f;
    private long durationPush = 50;
    private long durationRelease = 125;
    private TimeInterpolator interpolatorPush = DEFAULT_INTERPOLATOR;
    private TimeInterpolator interpolatorRelease = DEFAULT_INTERPOLATOR;

    private PushDownAnim() {
    }

    @SuppressLint("ClickableViewAccessibility")
    public static PushDownAnim setPushDownAnimTo(View... views) {
        final PushDownAnim anim = new PushDownAnim();
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            anim.animate(v, anim.pressedScale(v), anim.durationPush,
                                    anim.interpolatorPush);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            anim.animate(v, 1f, anim.durationRelease, anim.interpolatorRelease);
                            break;
                        // Moves are ignored here, so a finger dragged off the view leaves it
                        // shrunk until release or cancel. The real PushDownAnim scales the view
                        // back as soon as the touch leaves its bounds.
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
        return anim;
    }

    /** {@code mode} 0: {@code scale} is the pressed scale factor; 1: shrink by {@code scale} dp. */
    public PushDownAnim setScale(int mode, float scale) {
        this.mode = mode;
        this.scale = scale;
        return this;
    }

    public PushDownAnim setDurationPush(long duration) {
        this.durationPush = duration;
        return this;
    }

    public PushDownAnim setDurationRelease(long duration) {
        this.durationRelease = duration;
        return this;
    }

    public PushDownAnim setInterpolatorPush(TimeInterpolator interpolator) {
        this.interpolatorPush = interpolator;
        return this;
    }

    public PushDownAnim setInterpolatorRelease(TimeInterpolator interpolator) {
        this.interpolatorRelease = interpolator;
        return this;
    }

    private float pressedScale(View v) {
        if (mode != MODE_STATIC_DP) {
            return scale;
        }
        int size = Math.max(v.getWidth(), v.getHeight());
        if (size <= 0) {
            return 1f;
        }
        float shrinkPx = scale * v.getResources().getDisplayMetrics().density;
        return Math.max(0f, (size - 2 * shrinkPx) / size);
    }

    private void animate(View v, float to, long duration, TimeInterpolator interpolator) {
        v.animate().cancel();
        v.animate().scaleX(to).scaleY(to).setDuration(duration).setInterpolator(interpolator)
                .start();
    }
}
