/*
 * Checks the first screen. Its WebView banner is shown on the start ad page, and the start button
 * opens LaunchActivity. Banner links are handed to other apps while the banner keeps its page.
 * Back raises an exit dialog whose Yes choice opens the store listing and finishes the activity.
 */
package com.evnonex.imageblur;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evnonex.imageblur.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void opensWithWebBannerAndStartOpensThePickerHub() {
        FirstActivity activity = Robolectric.setupActivity(FirstActivity.class);
        WebView banner = activity.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(AppUtils.START_AD_URL, shadowOf(banner).getLastLoadedUrl());

        activity.findViewById(R.id.start).performClick();
        assertEquals(LaunchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerLinksOpenAsTheyAreAndTheBannerStaysOnItsPage() {
        FirstActivity activity = Robolectric.setupActivity(FirstActivity.class);
        WebView banner = activity.findViewById(R.id.webView);
        WebViewClient client = shadowOf(banner).getWebViewClient();
        // The test tries one store-scheme link and one web link. For each,
        // shouldOverrideUrlLoading must return true, an intent with exactly that link as its data
        // must start, and the banner's last loaded page must not change.
        for (String link : new String[]{"market://details?id=com.example.app", "https://www.example.com/page"}) {
            assertTrue(client.shouldOverrideUrlLoading(banner, link));
            assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
            assertEquals(AppUtils.START_AD_URL, shadowOf(banner).getLastLoadedUrl());
        }
    }

    @Test
    public void backShowsExitDialogWhoseYesOpensMoreAppsAndLeaves() {
        FirstActivity activity = Robolectric.setupActivity(FirstActivity.class);
        // Runs the main-looper tasks queued during setup before the back key is sent.
        shadowOf(getMainLooper()).idle();
        // Both halves of the key press are sent, because Android acts on back when the key comes
        // up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Ids and labels cross here: pic_dialog_no carries the Yes text and pic_dialog_yes the No
        // text. The test clicks the view that reads Yes.
        TextView yes = dialog.findViewById(R.id.pic_dialog_no);
        assertEquals("Yes", yes.getText().toString());
        assertEquals("No", ((TextView) dialog.findViewById(R.id.pic_dialog_yes)).getText().toString());
        // The activity was not finishing while only the dialog was up. After Yes, the store intent
        // is started and the activity is finishing.
        yes.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AppUtils.PIXEL_APPS, store.getDataString());
        assertTrue(activity.isFinishing());
    }
}
