package com.evnonex.photoeditorformen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

/**
 * The focus overlay: draws the blurred picture over the sharp photo, leaving a sharp focus area
 * that a touch moves (one finger) and resizes (two fingers). The area is a circle or a
 * horizontal band, with a soft edge.
 */
public class BlurUtil {
    private final Fragment fragment;
    private final RelativeLayout layout;
    private FocusView focusView;
    private Bitmap blurred;
    /**
     * 0 none, 1 linear, 2 circular.
     */
    private int blurType;
    /**
     * Centre and radius (half height of the band) of the focus area in view pixels; unset
     * (negative / 0) means the middle of the view and a quarter of its size.
     */
    private float centerX = -1, centerY, radius;
    private float startDistance, startRadius;

    public BlurUtil(Fragment fragment, RelativeLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    /**
     * Sets the blurred picture (both arguments are the same picture). Unless keepFocus, the focus
     * area goes back to the middle.
     */
    public void setBitmaps(boolean keepFocus, Bitmap blurred, Bitmap blurred2) {
        this.blurred = blurred;
        if (!keepFocus) {
            centerX = -1;
            radius = 0;
        }
    }

    /**
     * Adds the overlay to the layout on the first call, and redraws it.
     */
    public void initBlurUtil() {
        if (focusView == null) {
            focusView = new FocusView(fragment.getContext());
            layout.addView(focusView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        focusView.invalidate();
    }

    public void setBlurType(int blurType) {
        this.blurType = blurType;
        if (focusView != null)
            focusView.invalidate();
    }

    /**
     * Moves the focus area to the finger, or scales it with the distance between two fingers.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                startDistance = distance;
                startRadius = radius;
            } else if (startDistance > 0) {
                radius = startRadius * distance / startDistance;
            }
        } else {
            centerX = event.getX();
            centerY = event.getY();
        }
        if (focusView != null)
            focusView.invalidate();
        return true;
    }

    private class FocusView extends View {
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix matrix = new Matrix();

        FocusView(Context context) {
            super(context);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (blurred == null || blurred.isRecycled() || blurType == 0)
                return;
            int w = getWidth(), h = getHeight();
            if (centerX < 0) {
                centerX = w / 2f;
                centerY = h / 2f;
            }
            if (radius <= 0)
                radius = Math.min(w, h) / 4f;
            // Placed like the photo below it (an ImageView's fitCenter)
            matrix.setRectToRect(new RectF(0, 0, blurred.getWidth(), blurred.getHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            int save = canvas.saveLayer(0, 0, w, h, null);
            canvas.drawBitmap(blurred, matrix, paint);
            // Cut the focus area out of the blurred layer
            if (blurType == 2) {
                maskPaint.setShader(new RadialGradient(centerX, centerY, radius, new int[]{Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                        new float[]{0, 0.6f, 1}, Shader.TileMode.CLAMP));
                canvas.drawCircle(centerX, centerY, radius, maskPaint);
            } else {
                maskPaint.setShader(new LinearGradient(0, centerY - radius, 0, centerY + radius, new int[]{Color.TRANSPARENT, Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                        new float[]{0, 0.3f, 0.7f, 1}, Shader.TileMode.CLAMP));
                canvas.drawRect(0, centerY - radius, w, centerY + radius, maskPaint);
            }
            canvas.restoreToCount(save);
        }
    }
}
