/*
 * Robolectric tests of the Photoshare screen. It shows the picture given as the intent's data Uri
 * and shares that Uri through a chooser, and a missing Uri gives a toast instead of a crash. Its
 * "Rate us" sheet, tagged "rate_us", sends low ratings to a feedback mail. High ratings go to the
 * in-app review or to the store page, depending on the "rate_app_mode" preference. Each rating
 * records a feedback flag, and later share screens read that flag to hide "Rate us".
 */
package com.bramerel.sharekit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.airbnb.lottie.LottieAnimationView;
import com.evnonex.nativead.AdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoshareTest {

    /** The intent an editor sends (activity/BlurActivity.shareimage_sharekit). */
    private static Photoshare open(Uri picture) {
        // The picture may be null, and setData(null) leaves the intent with no data at all.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Photoshare.class).setData(picture).putExtra("NativeAdId", AdUtils.ADMOB5);
        // setup creates, starts and resumes the screen, so the preview is loaded before it is
        // read.
        return Robolectric.buildActivity(Photoshare.class, intent).setup().get();
    }

    /** Opens the sheet from the share screen, rates, waits for the band's emoji and taps the button. */
    private static void rate(Photoshare screen, float stars) throws InterruptedException {
        screen.findViewById(R.id.share_rate).performClick();
        // Runs the fragment transaction that adds the sheet before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        rateShownSheet(screen, stars);
    }

    private static void rateShownSheet(Photoshare screen, float stars) throws InterruptedException {
        // getView is non-null only once the sheet's fragment has created its view.
        View sheet = screen.getSupportFragmentManager().findFragmentByTag("rate_us").getView();
        ((RatingBar) sheet.findViewById(R.id.ratingBar)).setRating(stars);
        LottieAnimationView emoji = sheet.findViewById(R.id.ratingImg);
        // The emoji animation loads asynchronously, so the loop waits in real time. It sleeps 10
        // ms and runs the main looper up to 200 times, about two seconds in all, until the
        // composition is set.
        for (int i = 0; i < 200 && emoji.getComposition() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if the animation has not loaded within that time.
        assertNotNull(emoji.getComposition());
        sheet.findViewById(R.id.rateNowBtn).performClick();
        // Runs the work that the button queued, such as dismissing the sheet, before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsThePictureAndSharesItsUri() throws Exception {
        // A 60x40 picture whose left half (x below 30) is red and whose right half is blue.
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int x = 30; x < 60; x++)
            for (int y = 0; y < 40; y++)
                picture.setPixel(x, y, Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(file);
        Photoshare screen = open(uri);

        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.share_preview)).getDrawable()).getBitmap();
        // Samples at a quarter and at three quarters of the width, so the check still holds if the
        // preview is scaled, as long as the halves stay halves.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2));
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() * 3 / 4, shown.getHeight() / 2));

        screen.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void nullUriDoesNotCrash() {
        // Opened without a picture, the share button must start nothing.
        Photoshare screen = open(null);
        screen.findViewById(R.id.share_button).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("No picture to share", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoStarsSendFeedbackMailWithCcArrayAndFlagIsReadBack() throws Exception {
        Photoshare screen = open(null);
        // "Rate us" is shown while no feedback has been recorded.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.share_rate).getVisibility());
        rate(screen, 2);

        // The feedback mail also comes wrapped in a chooser.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail intent is aimed at one mail app's package and carries the CC addresses as a
        // string array.
        assertEquals("com.google.android.gm", mail.getPackage());
        assertArrayEquals(new String[]{"copy@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        // The sheet has been dismissed.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("rate_us"));
        assertTrue(Photoshare.isFeedBackGiven(screen));
        // A new share screen reads the recorded flag and hides "Rate us".
        assertEquals(View.GONE, open(null).findViewById(R.id.share_rate).getVisibility());
    }

    @Test
    public void sheetSurvivesRecreatingTheShareScreen() throws Exception {
        // The screen is opened with no data. The sheet is added and then the screen is recreated,
        // so the fragment manager must restore the sheet on the new instance.
        ActivityController<Photoshare> controller = Robolectric.buildActivity(Photoshare.class,
                new Intent(RuntimeEnvironment.getApplication(), Photoshare.class)).setup();
        controller.get().findViewById(R.id.share_rate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Photoshare screen = controller.recreate().get();
        rateShownSheet(screen, 2);
        // Two stars on the restored sheet still give the mail chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(Photoshare.isFeedBackGiven(screen));
    }

    @Test
    public void fiveStarsTakeReviewOrStorePath() throws Exception {
        // Mode "1": the in-app review flow runs, the feedback is recorded, the sheet closes and the
        // next share screen no longer offers "Rate us".
        Photoshare screen = open(null);
        rate(screen, 5);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("rate_us"));
        // In mode "1" no activity is started: the review flow runs inside the app.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(Photoshare.isFeedBackGiven(screen));
        assertEquals(View.GONE, open(null).findViewById(R.id.share_rate).getVisibility());

        // Any other mode opens the store page.
        Photoshare.updateFeedBackGivenPreference(screen, false);
        // Any value other than "1" selects the store path; "0" is used here.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putString("rate_app_mode", "0").apply();
        rate(screen, 5);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is opened through a market Uri with the app's package id.
        assertEquals("market://details?id=com.evnonex.imageblur", store.getDataString());
        assertTrue(Photoshare.isFeedBackGiven(screen));
    }
}
