/*
 * Runs the share screen: onCreate shows the picture from the intent's data URI, wires the share,
 * back and rate buttons, and starts a native ad only when the unit id is passed, the user is not
 * subscribed and "native_share" is "1". onResume hides the rate button once the feedback flag is
 * set. shareImage sends the same URI through a chooser.
 */
package com.bramerel.sharekit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The share screen every editor ends in: shows the saved picture (intent data), shares it to other
 * apps, offers the rate-us sheet until feedback was given, and shows a native ad of the unit in the
 * "NativeAdId" extra to non-subscribers.
 */
public class Photoshare extends AppCompatActivity {
    private static final String FEEDBACK_GIVEN = "feedback_given";
    private Uri imageUri;
    private View rateButton;

    /**
     * Remembers that the user has rated the app or sent feedback.
     */
    public static void updateFeedBackGivenPreference(Context context, boolean given) {
        // apply saves in the background, and isFeedBackGiven already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(FEEDBACK_GIVEN, given).apply();
    }

    public static boolean isFeedBackGiven(Context context) {
        // False until set, so on a new install the rate button shows.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(FEEDBACK_GIVEN, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoshare);
        imageUri = getIntent().getData();
        ImageView preview = findViewById(R.id.share_preview);
        // A missing URI leaves the preview empty, and shareImage then reports it.
        if (imageUri != null)
            preview.setImageURI(imageUri);
        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });
        findViewById(R.id.share_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rateButton = findViewById(R.id.share_rate);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomRateUsDialog(Photoshare.this).show(getSupportFragmentManager(), "rate_us");
            }
        });
        String adUnitId = getIntent().getStringExtra("NativeAdId");
        // "dialog_flag" true means subscribed (BillingClientLifecycle sets it after a purchase);
        // "native_share" defaults to "1", so the ad shows unless that key holds another value.
        if (adUnitId != null && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dialog_flag", false)
                && PreferenceManager.getDefaultSharedPreferences(this).getString("native_share", "1").equals("1")) {
            // Clicks need no handling here, so the listener is empty.
            new AdmobAds(this, (LinearLayout) findViewById(R.id.share_native_ad), adUnitId, new AdClickEvents() {
                @Override
                public void adClicked() {
                }
            }).refreshAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once, so the button hides after feedback was given
        // while the screen was paused.
        rateButton.setVisibility(isFeedBackGiven(this) ? View.GONE : View.VISIBLE);
    }

    private void shareImage() {
        if (imageUri == null) {
            Toast.makeText(this, "No picture to share", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Lets the receiving app read the content URI it is handed.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser lets the user pick the target app each time.
        startActivity(Intent.createChooser(send, "Share image via"));
    }
}
