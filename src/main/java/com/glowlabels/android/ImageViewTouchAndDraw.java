package com.glowlabels.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ImageViewTouch whose touches either zoom and pan the picture (IMAGE) or are left to the
 * drawing of the view's touch listener (DRAW), so a stroke does not move the picture.
 */
public class ImageViewTouchAndDraw extends ImageViewTouch {

	public enum TouchMode {
		IMAGE, DRAW
	}

	private TouchMode mTouchMode = TouchMode.DRAW;

	public ImageViewTouchAndDraw(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawMode(TouchMode mode) {
		mTouchMode = mode;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mTouchMode == TouchMode.IMAGE && super.onTouchEvent(event);
	}
}
