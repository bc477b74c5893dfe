package com.bramerel.sharekit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

/**
 * Bottom sheet that asks for a star rating. A rating above 3 leads to a store review, and anything else
 * leads to an email feedback form. Every path records feedback as given through Photoshare.
 */
public class CustomRateUsDialog extends BottomSheetDialogFragment {
    LottieAnimationView ratingBarImg;
    AppCompatButton ratenow_btn;
    /**
     * Static, so each new dialog's constructor and each attach replace the manager that all
     * instances share.
     */
    private static ReviewManager reviewManager;
    AppCompatRatingBar ratingBar;
    TextView title, subtitle;
    SharedPreferences sharedPreferences;
    public final String GMAIL_PACKAGE = "com.google.android.gm";
    String rate_app_mode;
    Context  context;

    /**
     * The framework recreates the sheet through this constructor after a rotation or process
     * restore; onAttach then supplies the context.
     */
    public CustomRateUsDialog() {
    }

    /**
     * The context is kept and later cast to Activity for the in-app review flow, so it must be an
     * Activity whenever rate_app_mode is "1".
     */
    public CustomRateUsDialog(Context context) {
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        reviewManager = ReviewManagerFactory.create(context);
    }

    /**
     * Takes the host activity that the sheet is attached to now, so a recreated sheet works and
     * none keeps an activity that was destroyed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        reviewManager = ReviewManagerFactory.create(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_custom_dialog, container, false);

        ratingBarImg = view.findViewById(R.id.ratingImg);
        ratingBar = view.findViewById(R.id.ratingBar);
        ratenow_btn = view.findViewById(R.id.rateNowBtn);
        subtitle = view.findViewById(R.id.subtitle);
        title = view.findViewById(R.id.title);
        // Read once per view creation. It falls back to "1" (in-app review) when FirebaseRemote
        // has not stored a value yet.
        rate_app_mode = sharedPreferences.getString("rate_app_mode","1");
        // Only the background looks unselected. The button still responds, and with userRate still
        // 0 a click takes the email branch.
        ratenow_btn.setBackgroundResource(R.drawable.round_un_select);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Bands are rating ≤ 1, ≤ 2, ≤ 3, ≤ 4 and ≤ 5, so a half star such as 3.5 gets the
                // 4-star look. The click test below uses the same bound, so 3.5 goes to the store.
                if (rating <= 1) {
                    ratingBarImg.setAnimation(R.raw.emoji1);
                    ratingBarImg.loop(true);
                    ratingBarImg.animate();
                    ratenow_btn.setBackgroundResource(R.drawable.round_back_blue_10);
                    subtitle.setText("We're sorry to hear you, share your thoughts and suggestions with us.");
                    title.setText("Oh No!");
                    ratenow_btn.setText("Rate Now");
                }
                else if (rating <= 2){
                    ratingBarImg.setAnimation(R.raw.emoji2);
                    ratingBarImg.loop(true);
                    ratingBarImg.animate();
                    ratenow_btn.setBackgroundResource(R.drawable.round_back_blue_10);
                    title.setText("Oh No!");
                    subtitle.setText("We're sorry to hear you, share your thoughts and suggestions with us.");
                    ratenow_btn.setText("Rate Now");
                }
                else if (rating <=3){
                    ratingBarImg.setAnimation(R.raw.emoji3);
                    ratingBarImg.loop(true);
                    ratingBarImg.animate();
                    ratenow_btn.setBackgroundResource(R.drawable.round_back_blue_10);
                    title.setText("Oh No!");
                    subtitle.setText("We're sorry to hear you, share your thoughts and suggestions with us.");
                    ratenow_btn.setText("Rate Now");
                }
                else if (rating <=4){
                    ratingBarImg.setAnimation(R.raw.emoji4);
                    ratingBarImg.loop(true);
                    ratingBarImg.animate();
                    ratenow_btn.setBackgroundResource(R.drawable.round_back_blue_10);
                    title.setText("We loved to hear from you!");
                    subtitle.setText("Thanks for your valuable feedback.\n");
                    ratenow_btn.setText("Rate on Google play");
                }
                else if (rating <=5){
                    ratenow_btn.setBackgroundResource(R.drawable.round_back_blue_10);
                    ratingBarImg.setAnimation(R.raw.emoji5);
                    ratingBarImg.loop(true);
                    ratingBarImg.animate();
                    title.setText("We loved to hear from you!");
                    subtitle.setText("Thanks for your valuable feedback.\n");
                    ratenow_btn.setText("Rate on Google play");
                }
                // View.animate() above only returns the view's property animator, and Lottie
                // playback starts here.
                animateImage(ratingBarImg);
                // Saved last; the click handler reads only this value.
                userRate = rating;
            }
        });

        ratenow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every rating that shows "Rate on Google play" (above 3) reaches the store paths.
                if (userRate > 3) {
                    if (rate_app_mode.equals("1")) {
                        Task<ReviewInfo> request;
                        request = reviewManager.requestReviewFlow();
                        // Asynchronous. dismiss() below runs before this listener, so the review
                        // flow launches after the sheet is gone, using the stored context.
                        request.addOnCompleteListener(taskinapp -> {
                            if (taskinapp.isSuccessful()) {
                                Log.e("TAG", "Task is successful");
                                // Set only when the ReviewInfo request succeeds; a failed request
                                // leaves the preference unchanged.
                                Photoshare.updateFeedBackGivenPreference(context, true);

                                // We got the ReviewInfo object
                                ReviewInfo reviewInfo = taskinapp.getResult();
                                Task<Void> flow = reviewManager.launchReviewFlow((Activity) context, reviewInfo);
                                flow.addOnCompleteListener(task -> {
                                    // The flow has finished. The API does not indicate
                                    // whether the user reviewed or not, or even whether the
                                    // review dialog was shown. Thus, no matter the result, we
                                    // continue our app flow.

                                });
                            }
                        });

                        dismiss();
                    }
                        else {
                            // Any mode other than "1" opens the store listing. The market: URI is
                            // tried first, with the web URL as the fallback when nothing handles
                            // it. This branch does not dismiss the sheet.
                            Photoshare.updateFeedBackGivenPreference(context, true);
                            try {
                                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.evnonex.imageblur")));
                            } catch (ActivityNotFoundException e) {
                                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.evnonex.imageblur")));
                            }
                        }
                } else {

                    String subject = "ImageBlur";
                    String details = "Give us feedback";
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, details);
                    emailIntent.putExtra(Intent.EXTRA_CC, new String[]{"copy@mail.example"});
                    emailIntent.setType("text/html");
                    // GMAIL_PACKAGE holds an app package name, not an address; this limits the send intent
                    // to that one app.
                    emailIntent.setPackage(GMAIL_PACKAGE);
                    context.startActivity(Intent.createChooser(emailIntent, "Send mail"));

                    // Recorded as soon as the chooser starts, whether or not mail is actually
                    // sent.
                    Photoshare.updateFeedBackGivenPreference(context, true);
                    dismiss();
                }
            }

        });
        return view;
    }

    /**
     * Loops the current animation and restarts playback after each setAnimation.
     */
    private void animateImage(LottieAnimationView ratingBarImg) {
        ratingBarImg.loop(true);
        ratingBarImg.playAnimation();
    }


    /**
     * Starts at 0, so a click before any rating counts as a low rating.
     */
    private float userRate = 0;
}
