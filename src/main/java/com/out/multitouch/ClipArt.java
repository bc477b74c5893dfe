/*
 * Holds the picture, inset by half the handle size on each side, and a 24 dp handle pinned to the
 * lower right corner. Dragging the picture moves the whole view by the change in raw screen
 * coordinates. Dragging the handle scales the view by the change in the finger's distance from its
 * centre and rotates it by the change in the finger's angle, both measured against the handle's
 * ACTION_DOWN. select hides the handles of all ClipArt siblings, shows its own and brings this
 * view to the front.
 */
package com.out.multitouch;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnonex.stickerlib.R;

/**
 * A picture on top of a photo that the user drags by its body and scales and rotates by the handle
 * at its lower right corner. Touching it selects it (shows the handle) and unselects the other
 * clip-arts beside it.
 */
public class ClipArt extends RelativeLayout {

    private ImageView image, handle;
    /**
     * These hold the values at the last event or at the handle's ACTION_DOWN, and later moves are
     * turned into changes against them.
     */
    private float lastX, lastY, startDistance, startAngle, startScale, startRotation;

    public ClipArt(Context context, Bitmap bitmap, int width, int height, boolean selected) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // 24 dp in pixels, for example 48 at density 2.0.
        int handleSize = (int) (24 * getResources().getDisplayMetrics().density);

        image = new ImageView(context);
        image.setImageBitmap(bitmap);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Half-handle margins make the handle sit half over the picture's lower right corner.
        imageParams.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        addView(image, imageParams);
        image.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // select walks the parent's children, so the view must already be attached to
                    // a parent.
                    select();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // Raw screen coordinates are used because event coordinates are relative to
                    // this view, which moves under the finger.
                    setX(getX() + event.getRawX() - lastX);
                    setY(getY() + event.getRawY() - lastY);
                }
                // These are recorded on every event, including ACTION_DOWN, so the first move is
                // measured from the touch point.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });

        handle = new ImageView(context);
        handle.setImageResource(R.drawable.clipart_handle);
        LayoutParams handleParams = new LayoutParams(handleSize, handleSize);
        handleParams.addRule(ALIGN_PARENT_RIGHT);
        handleParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(handle, handleParams);
        handle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The centre stays put while scaling and rotating, as both pivot on it.
                int[] parentOnScreen = new int[2];
                ((View) getParent()).getLocationOnScreen(parentOnScreen);
                // getX and getWidth ignore scale and rotation, which both keep the centre in
                // place, so this gives the centre's position on screen.
                float dx = event.getRawX() - (parentOnScreen[0] + getX() + getWidth() / 2f);
                float dy = event.getRawY() - (parentOnScreen[1] + getY() + getHeight() / 2f);
                float distance = (float) Math.hypot(dx, dy);
                // atan2 gives -180 to 180 degrees, so crossing the left side makes the angle jump
                // by 360, which setRotation draws as the same angle.
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    startDistance = distance;
                    startAngle = angle;
                    startScale = getScaleX();
                    startRotation = getRotation();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startDistance > 0) {
                    // Scale is relative to the distance at ACTION_DOWN: touching 100 px from the
                    // centre at scale 1 and moving to 150 px gives 1.5. The startDistance guard
                    // skips moves when the first touch was exactly on the centre.
                    setScaleX(startScale * distance / startDistance);
                    setScaleY(startScale * distance / startDistance);
                    setRotation(startRotation + angle - startAngle);
                }
                return true;
            }
        });

        // Only a clip-art created as selected shows its handle at first.
        handle.setVisibility(selected ? VISIBLE : GONE);
    }

    private void select() {
        ViewGroup parent = (ViewGroup) getParent();
        // This hides this view's own handle too, and it is shown again just below.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof ClipArt)
                ((ClipArt) parent.getChildAt(i)).disableAll();
        }
        handle.setVisibility(VISIBLE);
        // bringToFront moves this view to the end of the parent's children, so it is drawn above
        // the other clip-arts.
        bringToFront();
    }

    /**
     * Hides the handle, as before the picture is saved.
     */
    public void disableAll() {
        handle.setVisibility(GONE);
    }
}
