/*
 * Runs the app's start screen: once it passes a task-root check, it shows a web view loading
 * AppUtils.START_AD_URL when a network is connected, wires the start button to LaunchActivity and
 * requests two separate native ads from the Google Mobile Ads library. The popup ad from refreshAd
 * is stored in adviewNative or adviewNativeContent and reveals an animated icon button; pressing
 * that button inflates the ad into frameLayout inside layoutContainer, and closing the ad or
 * pressing back requests a new one. The dialog ad from refreshAd_dialog is only stored and flagged
 * through adloaded, and ColorSplashDidalog places it in the exit dialog that the back key opens.
 * IsNativeAdVisible is shared state: while it is true, onClick does nothing and the web view
 * consumes touches.
 */
package com.evnonex.imageblur;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.evnonex.imageblur.utils.AppUtils;

public class FirstActivity extends Activity implements View.OnClickListener {

    Context context;
    /**
     * Default display, assigned in onCreate before any ad request starts; its width and height
     * size the web view and the ad media and image views later.
     */
    Display display;
    /**
     * Display width in pixels, taken once in onCreate; the web view height is derived from it.
     */
    private int width;
    /**
     * Scale animation loaded in initNativeAdvanced and set to repeat without end; a load callback
     * starts it on requestPopup, and pressing the popup button cancels it.
     */
    Animation animation;
    private LinearLayout requestPopup;
    /**
     * True from the popup button press until the popup is closed by its close button or by the
     * back key; while true, onClick ignores clicks and the web view touch listener consumes
     * touches.
     */
    private boolean IsNativeAdVisible = false;
    /**
     * Written only by refreshAd_dialog's listeners: true when either ad type loads, false when a
     * request fails. ColorSplashDidalog reads it to decide whether to show the ad section, so a
     * later failed request hides the section even while an earlier ad is still stored.
     */
    boolean adloaded = false;
    /**
     * Records which ad type arrived last, for the popup (isNativeInstall) and for the dialog
     * (isNativeInstall_dialog); true selects the app-install field and false selects the content
     * field.
     */
    boolean isNativeInstall, isNativeInstall_dialog;
    /**
     * Last loaded ads. Each load overwrites only the field for its own type, and the popup and the
     * dialog read the field that their flag selects.
     */
    private NativeContentAd adviewNativeContent;
    private NativeContentAd adviewNativeContent_dialog;
    private NativeAppInstallAd adviewNative, adviewNative_dialog;
    /**
     * Holds the inflated popup ad view; it is emptied before each new view is added and on each
     * close, so it holds at most one ad view.
     */
    FrameLayout frameLayout;
    /**
     * Wrapper around frameLayout; onKeyDown checks its visibility to choose between closing the
     * popup and opening the exit dialog.
     */
    LinearLayout layoutContainer;
    /**
     * Font loaded from AppUtils.FONT_STYLE in onCreate and applied to the exit dialog's texts and
     * buttons.
     */
    Typeface typeface;
    int currentapiVersion;
    WebView webView;
    /**
     * Shows the loaded popup ad's icon or logo inside requestPopup.
     */
    ImageView popUpImageView;

    /**
     * Opens url with an ACTION_VIEW intent only when isConnectedToInternet finds a connected
     * network; otherwise it shows a short toast. Any exception from starting the activity, such as
     * having no app that can handle the url, is caught and ignored.
     */
    private void actionView(String url) {
        if (isConnectedToInternet()) {
            try {
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(viewIntent);
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(FirstActivity.this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called once from onCreate. It initializes the ads library, looks up the popup views, sizes
     * the icon, hides the popup container and requests the first popup ad. requestPopup gets this
     * activity as its click listener, so presses go to onClick.
     */
    private void initNativeAdvanced() {
        MobileAds.initialize(FirstActivity.this, AppUtils.ADMOB_APP_ID);

        requestPopup = findViewById(R.id.popupButton);
        frameLayout = findViewById(R.id.popup_adplaceholder);
        layoutContainer = findViewById(R.id.layoutContainer);

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        popUpImageView = findViewById(R.id.popUpImageView);
        // The icon view is sized from the bundled blur drawable's width, times 1.5 on both sides;
        // for example, a 100 px wide bitmap gives a 150 by 150 view. The height also uses
        // getWidth, so the bitmap's own height plays no part.
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.blur);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams.width = (int) (b.getWidth() * 1.5);
        iconParams.height = (int) (b.getWidth() * 1.5);
        popUpImageView.setLayoutParams(iconParams);

        // INVISIBLE keeps the container's layout space until the popup button makes it visible or
        // a close sets it to GONE.
        layoutContainer.setVisibility(View.INVISIBLE);

        requestPopup.setOnClickListener(this);

        // The repeat count is set before refreshAd, so the pulse is already endless when a load
        // callback starts it.
        animation.setRepeatCount(Animation.INFINITE);
        refreshAd();
    }

    /**
     * Returns true at the first network from getAllNetworkInfo whose state is CONNECTED. A null
     * manager, a null array or any exception gives false. For example, with Wi-Fi connected and
     * mobile data disconnected, the loop returns true when it reaches the Wi-Fi entry.
     */
    private boolean isConnectedToInternet() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Binds an app-install ad to the popup layout. It registers the headline, body, call-to-action
     * and icon views with adView, wires the close button, fills the views from the ad and sizes
     * the media view. setNativeAd comes last, after every asset view has been registered.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {

        VideoController vc = nativeAppInstallAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
        // The close button empties the popup, hides its container, clears IsNativeAdVisible so
        // clicks work again, and requests a new popup ad; that ad's arrival shows the animated
        // button again.
        View closeButton = adView.findViewById(R.id.close_ad_popup);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                refreshAd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        RelativeLayout.LayoutParams projectsLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The media view spans the full display width and 1/3.5 of the display height; for
        // example, a 1080 by 1920 display gives 1080 by 548 pixels after the float result is
        // truncated.
        projectsLayoutParams.width = display.getWidth();
        projectsLayoutParams.height = (int) (display.getHeight() / 3.5f);


        MediaView mediaView = adView.findViewById(R.id.popup_appinstall_image);

        mediaView.setLayoutParams(projectsLayoutParams);
        adView.setMediaView(mediaView);

        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Does the same binding as populateAppInstallAdView but with the dialog layout ids and no
     * close button. Only the media view's height is set (display height / 3.5); its width stays
     * wrap-content.
     */
    private void populateAppInstallAdView_dialog(NativeAppInstallAd nativeAppInstallAd,
                                                 NativeAppInstallAdView adView) {

        VideoController vc = nativeAppInstallAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline_dialog));

        RelativeLayout.LayoutParams projectsLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        projectsLayoutParams.height = (int) (display.getHeight() / 3.5f);

        MediaView mediaView = adView.findViewById(R.id.popup_appinstall_image_dialog);

        mediaView.setLayoutParams(projectsLayoutParams);
        adView.setMediaView(mediaView);

        // Here the media view is registered before the body, call-to-action and icon views; all of
        // them are still set before setNativeAd at the end.
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body_dialog));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action_dialog));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon_dialog));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        adView.setNativeAd(nativeAppInstallAd);
    }


    /**
     * Requests one native ad for the popup with AppUtils.ADMOB_AD_UNIT_ID and accepts either the
     * app-install or the content format. The listener that fires stores the ad, sets
     * isNativeInstall, puts the ad's image in popUpImageView, and shows, enables and animates
     * requestPopup. A failed load changes no state.
     */
    private void refreshAd() {

        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), AppUtils.ADMOB_AD_UNIT_ID);

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                isNativeInstall = true;
                Bitmap b;
                Drawable drawable;
                // The icon drawable is cast to BitmapDrawable so that its bitmap can go into the
                // button's image view.
                drawable = appInstallAd.getIcon().getDrawable();
                b = ((BitmapDrawable) drawable).getBitmap();
                popUpImageView.setImageBitmap(b);
                adviewNative = appInstallAd;

                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                isNativeInstall = false;
                Drawable drawable;
                Bitmap b = null;
                // Content ads use their logo. When the logo or its drawable is null, or reading it
                // throws, the bundled ic_action_ads bitmap is decoded instead, so the button still
                // gets an image.
                try {
                    if (nativeContentAd.getLogo() != null && nativeContentAd.getLogo().getDrawable() != null) {
                        drawable = nativeContentAd.getLogo().getDrawable();
                        b = ((BitmapDrawable) drawable).getBitmap();
                    } else {
                        b = null;
                    }
                    if (b == null)
                        b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                } catch (Exception e) {
                    if (b == null) {
                        b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                    }
                }

                popUpImageView.setImageBitmap(b);
                adviewNativeContent = nativeContentAd;

                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);
            }
        });

        // Ad video starts muted; refreshAd_dialog builds the same options.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        };

        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Requests the exit dialog's native ad with AppUtils.ADMOB_AD_UNIT_ID_DIALOG. Unlike
     * refreshAd, its listeners only store the ad and set isNativeInstall_dialog and adloaded;
     * nothing is shown until ColorSplashDidalog reads these fields. It is called from onCreate and
     * on each back press that opens the dialog.
     */
    private void refreshAd_dialog() {

        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), AppUtils.ADMOB_AD_UNIT_ID_DIALOG);

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                adloaded = true;
                isNativeInstall_dialog = true;
                adviewNative_dialog = appInstallAd;
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                adloaded = true;
                isNativeInstall_dialog = false;
                adviewNativeContent_dialog = nativeContentAd;
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // A failure clears adloaded, so the next dialog shows no ad section, even though an ad
        // field may still hold an earlier ad.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adloaded = false;
            }
        };

        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds a content ad to the popup layout. It registers the title, body, image, call-to-action
     * and logo views and wires the close button to the same reset as the app-install popup. It
     * then fills the text, hides the logo view when the ad has no logo, shows the ad's first image
     * if the ad has any, and attaches the ad last.
     */
    private void showNativeContentAd(final NativeContentAd adData, NativeContentAdView view) {

        view.setHeadlineView(view.findViewById(R.id.contentAdsTitle));
        view.setBodyView(view.findViewById(R.id.contentAdsBody));
        view.setImageView(view.findViewById(R.id.contentAdsImage));
        view.setCallToActionView(view.findViewById(R.id.contentAction));
        view.setLogoView(view.findViewById(R.id.contentAdsLogo));
        View closeButton = view.findViewById(R.id.close_ad_content);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                refreshAd();
            }
        });

        ((TextView) view.getHeadlineView()).setText(adData.getHeadline());
        ((TextView) view.getBodyView()).setText(adData.getBody());
        ((Button) view.getCallToActionView()).setVisibility(View.VISIBLE);
        ((Button) view.getCallToActionView()).setText(adData.getCallToAction());

        ((TextView) view.getCallToActionView()).setText(adData.getCallToAction());
        // A content ad may have no logo; a null logo sets the view to GONE instead of leaving an
        // empty image in the layout.
        NativeAd.Image logoImage = adData.getLogo();
        if (logoImage == null) {
            view.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) view.getLogoView()).setImageDrawable(logoImage.getDrawable());
            view.getLogoView().setVisibility(View.VISIBLE);
        }

        // Only the first image is used; with an empty image list, the image view keeps whatever
        // the layout gave it.
        if (adData.getImages().size() > 0) {
            ((ImageView) view.getImageView())
                    .setImageDrawable(adData.getImages().get(0).getDrawable());
        }
        view.setNativeAd(adData);
    }

    /**
     * Dialog version of showNativeContentAd: the same bindings with the _dialog ids and no close
     * button. The main image's height is fixed at display height / 3.5 before binding, and its
     * width stays wrap-content.
     */
    private void showNativeContentAd_dialog(final NativeContentAd adData, NativeContentAdView view) {

        RelativeLayout.LayoutParams projectsLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        projectsLayoutParams.height = (int) (display.getHeight() / 3.5f);

        // The same contentAdsImage_dialog view is sized here and registered below as the ad's
        // image view.
        View moreImage = view.findViewById(R.id.contentAdsImage_dialog);
        moreImage.setLayoutParams(projectsLayoutParams);

        view.setHeadlineView(view.findViewById(R.id.contentAdsTitle_dialog));
        view.setBodyView(view.findViewById(R.id.contentAdsBody_dialog));
        view.setImageView(view.findViewById(R.id.contentAdsImage_dialog));
        view.setCallToActionView(view.findViewById(R.id.contentAction_dialog));
        view.setLogoView(view.findViewById(R.id.contentAdsLogo_dialog));

        ((TextView) view.getHeadlineView()).setText(adData.getHeadline());
        ((TextView) view.getBodyView()).setText(adData.getBody());
        ((Button) view.getCallToActionView()).setVisibility(View.VISIBLE);
        ((Button) view.getCallToActionView()).setText(adData.getCallToAction());

        ((TextView) view.getCallToActionView()).setText(adData.getCallToAction());
        NativeAd.Image logoImage = adData.getLogo();
        if (logoImage == null) {
            view.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) view.getLogoView()).setImageDrawable(logoImage.getDrawable());
            view.getLogoView().setVisibility(View.VISIBLE);
        }

        if (adData.getImages().size() > 0) {
            ((ImageView) view.getImageView())
                    .setImageDrawable(adData.getImages().get(0).getDrawable());
        }
        view.setNativeAd(adData);
    }

    /**
     * Handles only the first event of a back press (repeat count 0). When the popup is open, it
     * closes the popup, requests a new popup ad and returns false, so the system's default back
     * handling still runs. Otherwise it opens the exit dialog and consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            // The popup counts as open only while layoutContainer is VISIBLE, that is, between a
            // popup button press and a close.
            if (layoutContainer.getVisibility() == View.VISIBLE) {
                refreshAd();
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
            } else {
                // The dialog reads adloaded right away, so it shows the ad loaded earlier (in
                // onCreate or on a previous press); this new request only fills a later dialog.
                // The key is consumed, so only the dialog's buttons finish the activity.
                refreshAd_dialog();
                ColorSplashDidalog("Thanks for using this app", "Would you like to try more?", "No", "Yes", 4);
                return true;
            }
        }
        // Other keys and repeated back events go to the default handling.
        return false;
    }

    /**
     * Builds and shows the exit dialog: title is the heading, message the body, leaveLabel and
     * moreAppsLabel the two button labels.
     */
    public void ColorSplashDidalog(String title, String message, String leaveLabel, String moreAppsLabel, final int id) {

        // A full-screen dialog with no title bar, using the dialog_box drawable as its window
        // background and pic_reset_dialog as its content.
        final Dialog exit_dialog = new Dialog(FirstActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        exit_dialog.getWindow().setBackgroundDrawableResource(com.evnonex.imageblur.R.drawable.dialog_box);
        exit_dialog.setContentView(com.evnonex.imageblur.R.layout.pic_reset_dialog);

        FrameLayout frameLayout_dialog = exit_dialog.findViewById(R.id.popup_adplaceholder_dialog);
        LinearLayout layoutContainer_dialog = exit_dialog.findViewById(R.id.layoutContainer_dialog);
        View bottomline = exit_dialog.findViewById(R.id.bottomline);
        // The ad section and its divider are shown only when the last dialog ad request succeeded;
        // otherwise they keep the visibility the layout gives them. The stored ad of the type that
        // isNativeInstall_dialog selects is inflated into its own view and becomes the
        // placeholder's only child.
        if (adloaded) {
            layoutContainer_dialog.setVisibility(View.VISIBLE);
            bottomline.setVisibility(View.VISIBLE);
            if (isNativeInstall_dialog) {

                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install_popup_dialog, null);

                populateAppInstallAdView_dialog(adviewNative_dialog, adView);

                frameLayout_dialog.removeAllViews();
                frameLayout_dialog.addView(adView);

            } else {
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.native_content_ads_dialog, null);

                showNativeContentAd_dialog(adviewNativeContent_dialog, adView);
                frameLayout_dialog.removeAllViews();
                frameLayout_dialog.addView(adView);
            }
        }

        // message goes into pic_reset_txt and title into pic_reset_confirm, both in the shared
        // typeface.
        TextView txt = exit_dialog.findViewById(R.id.pic_reset_txt);
        TextView txtconfirm = exit_dialog.findViewById(R.id.pic_reset_confirm);
        txt.setText(message);
        txt.setTypeface(typeface);
        txtconfirm.setText(title);
        txtconfirm.setTypeface(typeface);

        TextView leaveButton = exit_dialog.findViewById(R.id.pic_dialog_yes);
        TextView moreAppsButton = exit_dialog.findViewById(R.id.pic_dialog_no);
        leaveButton.setText(leaveLabel);
        moreAppsButton.setText(moreAppsLabel);
        leaveButton.setTypeface(typeface);
        moreAppsButton.setTypeface(typeface);
        // The label passed as leaveLabel ("No" from onKeyDown) goes on pic_dialog_yes; pressing it closes
        // the dialog and finishes. Every id value ends in finish().
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit_dialog.cancel();
                switch (id) {
                    case 4: {
                        finish();
                        break;
                    }
                    default:
                        finish();
                        break;
                }
                exit_dialog.dismiss();
            }
        });

        // The label passed as moreAppsLabel ("Yes" from onKeyDown) goes on pic_dialog_no; it opens
        // AppUtils.PIXEL_APPS and then finishes whether or not that link could be opened.
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is cancelled before the link opens; when no network is connected,
                // actionView shows its toast instead and the activity still finishes.
                exit_dialog.cancel();
                switch (id) {
                    default:
                        actionView(AppUtils.PIXEL_APPS);
                        finish();
                }

            }
        });
        exit_dialog.show();
    }

    /**
     * Handles the start button and the popup ad button, and ignores every click while
     * IsNativeAdVisible is true. The start button launches LaunchActivity without finishing this
     * activity. The popup button stops and hides itself, marks the popup as visible, and inflates
     * the stored ad that isNativeInstall selects into frameLayout.
     */
    @Override
    public void onClick(View v) {
        if (!IsNativeAdVisible) {
            switch (v.getId()) {

                case R.id.start: {

                    startActivity(new Intent(this, LaunchActivity.class));

                }
                break;
                case R.id.popupButton:
                    // The animation is cancelled, reset and cleared from the view before the
                    // button is hidden, so it does not keep running on a hidden view and starts
                    // from the beginning when the next ad load calls startAnimation.
                    animation.cancel();
                    animation.reset();
                    requestPopup.clearAnimation();

                    requestPopup.setVisibility(View.GONE);
                    requestPopup.setEnabled(false);

                    layoutContainer.setVisibility(View.VISIBLE);
                    IsNativeAdVisible = true;
                    if (layoutContainer.getVisibility() == View.VISIBLE) {
                        // isNativeInstall matches the most recent popup ad callback, so the ad
                        // shown is always the latest one loaded.
                        if (isNativeInstall) {

                            NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                                    .inflate(R.layout.ad_app_install_popup, null);

                            populateAppInstallAdView(adviewNative, adView);

                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        } else {
                            NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                                    .inflate(R.layout.native_content_ads, null);

                            showNativeContentAd(adviewNativeContent, adView);
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        }
                    }
                    break;
            }

        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView below; the fullscreen flag
        // hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.main_activity);
        // A second instance launched into an existing task finishes right away and skips all the
        // setup below.
        if (!isTaskRoot()) {
            finish();
        } else {
            context = this;
            display = getWindowManager().getDefaultDisplay();
            width = display.getWidth();
            webView = findViewById(R.id.webView);

            typeface = Typeface.createFromAsset(getAssets(), AppUtils.FONT_STYLE);
            try {
                if (isConnectedToInternet()) {
                    ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                    // The web view height is 66% of the display width in integer arithmetic; for
                    // example, a 1080 px wide display gives 1080 * 66 / 100 = 712 px.
                    layoutParams.height = width * 66 / 100;
                    webView.setLayoutParams(layoutParams);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setLoadWithOverviewMode(true);
                    webView.getSettings().setUseWideViewPort(true);
                    webView.loadUrl(AppUtils.START_AD_URL);
                    webView.setBackgroundColor(Color.TRANSPARENT);
                    webView.setVisibility(View.VISIBLE);
                    webView.setWebViewClient(new WebViewClient() {

                        // Reloads the start page and opens the clicked link, a store or web link,
                        // outside the web view
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            webView.loadUrl(AppUtils.START_AD_URL);
                            actionView(url);
                            // Returning true stops the web view from loading the clicked url
                            // itself.
                            return true;
                        }
                    });

                    // Blocks touches on the web view while the native ad popup is shown
                    webView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return IsNativeAdVisible;
                        }
                    });
                } else {
                    webView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((Button) findViewById(R.id.start)).setOnClickListener(this);
            // The ads start after display and typeface are assigned, because populating the popup
            // and the dialog reads them later.
            initNativeAdvanced();
            // The dialog ad is requested now so that one can be ready when the first back press
            // opens the exit dialog.
            refreshAd_dialog();
        }
    }
}
