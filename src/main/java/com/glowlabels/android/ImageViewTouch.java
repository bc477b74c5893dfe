package com.glowlabels.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that pinch-zooms and pans its picture through the image matrix. The matrix is a
 * base part that fits the picture into the view and the user's zoom and pan on top of it;
 * setImageBitmap keeps the user's part, setImageBitmapReset can clear it.
 */
public class ImageViewTouch extends ImageView {

	private static final float MAX_ZOOM = 4f;
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final ScaleGestureDetector mScaleDetector;
	private float mLastX, mLastY;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = mSuppMatrix.mapRadius(1f);
				float target = Math.max(1f, Math.min(MAX_ZOOM, scale * detector.getScaleFactor()));
				mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
				update();
				return true;
			}
		});
	}

	/**
	 * Shows the bitmap fitted into the view. With reset the user's zoom and pan are cleared, or
	 * replaced by matrix when one is given.
	 */
	public void setImageBitmapReset(Bitmap bitmap, boolean reset, Matrix matrix) {
		setImageBitmap(bitmap);
		if (reset) {
			mSuppMatrix.reset();
			if (matrix != null)
				mSuppMatrix.set(matrix);
		}
		fitBase();
		update();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitBase();
		update();
	}

	/**
	 * Pinch scales between the fitted size and MAX_ZOOM; the moving centre of the fingers pans.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		float x = 0, y = 0;
		int n = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != skip) {
				x += event.getX(i);
				y += event.getY(i);
				n++;
			}
		}
		x /= n;
		y /= n;
		if (action == MotionEvent.ACTION_MOVE) {
			mSuppMatrix.postTranslate(x - mLastX, y - mLastY);
			update();
		}
		mLastX = x;
		mLastY = y;
		return true;
	}

	private void fitBase() {
		Drawable d = getDrawable();
		mBaseMatrix.reset();
		if (d != null && getWidth() > 0) {
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
	}

	/**
	 * Sets base then user matrix as the image matrix, first moving the picture so it stays
	 * centred where smaller than the view and leaves no gap at an edge where larger.
	 */
	private void update() {
		Matrix m = new Matrix(mBaseMatrix);
		m.postConcat(mSuppMatrix);
		Drawable d = getDrawable();
		if (d != null && getWidth() > 0) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			m.mapRect(r);
			float dx = offset(r.left, r.right, getWidth());
			float dy = offset(r.top, r.bottom, getHeight());
			mSuppMatrix.postTranslate(dx, dy);
			m.postTranslate(dx, dy);
		}
		setImageMatrix(m);
	}

	private static float offset(float start, float end, int size) {
		if (end - start <= size)
			return (size - end - start) / 2;
		if (start > 0)
			return -start;
		return end < size ? size - end : 0;
	}
}
