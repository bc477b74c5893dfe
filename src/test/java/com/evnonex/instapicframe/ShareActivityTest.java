/*
 * Drives the share screen that receives a framed photo: text and stickers are asked for from the
 * sticker library's screens, their results are added as ClipArt views over the picture, and share
 * saves one flattened image for Photoshare. requested() opens the screen the share screen started
 * for a result and answer() sends that screen's result back, so each round trip runs in tests
 * without a real activity stack. The saved picture is read back with the FramesActivityTest
 * helpers to count the colours of the text and sticker.
 */
package com.evnonex.instapicframe;

import static com.evnonex.instapicframe.FramesActivityTest.count;
import static com.evnonex.instapicframe.FramesActivityTest.decode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.bramerel.sharekit.Photoshare;
import com.evnonex.nativead.AdUtils;
import com.evnonex.stickerlib.ui.MainStickerActivity;
import com.evnonex.stickerlib.ui.TextActivity;
import com.out.multitouch.ClipArt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * The photo is made in the test MediaStore with a bare activity as context, before the share
     * screen opens with its Uri.
     */
    private final Uri photo = FramesActivityTest.testPicture(Robolectric.setupActivity(Activity.class));
    private final ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, new Intent().setData(photo)).setup().get();
    /**
     * The picture container, whose first child is the photo and later children are the clip arts.
     */
    private final ViewGroup picture = activity.findViewById(R.id.finalImageLayout);

    /**
     * Opens the screen the share screen asked for with its request, so the test can act on it.
     */
    private <T extends Activity> T requested(int requestCode, Class<T> screen) {
        // Takes the oldest pending request, so calls must follow the order in which the share
        // screen started them.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        // Builds the requested screen from the very intent the share screen sent, so it sees the
        // same extras.
        return Robolectric.buildActivity(screen, request.intent).setup().get();
    }

    private void answer(Activity screen) {
        // Sends back the result code and data the screen set, paired with the intent that started
        // it.
        shadowOf(activity).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void textAndStickerBecomeClipArtsAndShareSavesThemInOnePicture() throws Exception {
        // Reading the photo Uri straight back through the resolver is expected to throw.
        assertThrows(Exception.class, () -> decode(activity, photo));

        activity.findViewById(R.id.text_txt_btn).performClick();
        TextActivity text = requested(1, TextActivity.class);
        ((EditText) text.findViewById(com.evnonex.stickerlib.R.id.text_input)).setText("Hi");
        // Picks the colour swatch tagged "#FFEB3B" for the text.
        text.pickColor(text.getWindow().getDecorView().findViewWithTag("#FFEB3B"));
        text.findViewById(com.evnonex.stickerlib.R.id.text_done).performClick();
        answer(text);

        // Two seconds of main-looper time pass before the sticker button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.text_stickertxt).performClick();
        MainStickerActivity stickers = requested(8, MainStickerActivity.class);
        // The sticker screen is given the rewarded video id from AdUtils.
        assertEquals(AdUtils.STICKER_MODULE_STICKERS_REWARDED_VIDEO_ID, stickers.getIntent().getStringExtra("rewardStickeradid"));
        ((GridView) stickers.findViewById(com.evnonex.stickerlib.R.id.sticker_grid)).performItemClick(null, 0, 0);
        answer(stickers);

        // The photo plus one clip art for the text and one for the sticker.
        assertEquals(3, picture.getChildCount());
        assertTrue(picture.getChildAt(1) instanceof ClipArt && picture.getChildAt(2) instanceof ClipArt);
        shadowOf(Looper.getMainLooper()).idle();
        // Drags the sticker's inner view by (90,50) so that it moves away from where the text was
        // placed.
        drag(((ViewGroup) picture.getChildAt(2)).getChildAt(0), 90, 50);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.text_sharetxt).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
        // Photoshare receives AdUtils.ADMOB3 as its native ad id.
        assertEquals(AdUtils.ADMOB3, share.getStringExtra("NativeAdId"));
        Bitmap saved = decode(activity, share.getData());
        // The saved image must hold more than 20 yellow text pixels and more than 1000 red pixels,
        // and no pixel near 0xFF2196F3.
        assertTrue(count(saved, 0xFFFFEB3B) > 20);
        assertTrue(count(saved, 0xFFF44336) > 1000);
        assertEquals(0, count(saved, 0xFF2196F3));
    }

    @Test
    public void emptyOrMissingTextAddsNoClipArt() {
        activity.findViewById(R.id.text_txt_btn).performClick();
        TextActivity text = requested(1, TextActivity.class);
        // Done with no text entered still returns a result to the share screen.
        text.findViewById(com.evnonex.stickerlib.R.id.text_done).performClick();
        answer(text);
        // A result with no data intent must not add anything either.
        shadowOf(activity).receiveResult(text.getIntent(), Activity.RESULT_OK, null);
        // Only the photo remains, so neither result added a clip art.
        assertEquals(1, picture.getChildCount());
    }

    private void drag(View view, float dx, float dy) {
        long time = SystemClock.uptimeMillis();
        // Coordinates are local to the view, so the drag starts at (10,10) inside it, and the UP
        // repeats the last position so that the move ends there.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
    }
}
