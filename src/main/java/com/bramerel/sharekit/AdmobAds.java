/*
 * Wraps AdLoader for one ad unit: every refresh builds a loader and starts a request, and the
 * loaded callback swaps the new ad into nativeAd, destroying the previous one. With the first
 * constructor the ad is rendered into the container at once, and for the language variant only
 * into an empty container. The second constructor sets no container and no listener, so its ad
 * waits for displayAdmobAdOnLoad_Dialog. adLoaded_dialog reports whether an ad has arrived since
 * the last reset.
 */
package com.bramerel.sharekit;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Loads a native ad of one ad unit and shows it in a container, or keeps it for a dialog. A tap
 * on the ad is reported to the {@link AdClickEvents} listener.
 */
public class AdmobAds {
    private static final String TAG = "AdmobAds";
    private final Context context;
    private final String adUnitId;
    /**
     * Null with the second constructor; loads then only store the ad.
     */
    private LinearLayout container;
    private AdClickEvents listener;
    /**
     * The one live ad; replacing or dropping it goes through destroy so its resources are freed.
     */
    private NativeAd nativeAd;
    /**
     * Set by every successful load, whichever refresh started it, and cleared by refreshAd_dialog
     * and destroyAdObject.
     */
    private boolean adLoaded_dialog = false;

    public AdmobAds(Context context, LinearLayout container, String adUnitId, AdClickEvents listener) {
        this.context = context;
        this.container = container;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public AdmobAds(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /**
     * Loads an ad and shows it in the container.
     */
    public void refreshAd() {
        load(false);
    }

    /**
     * Loads an ad for the language panel ("original" or "backup" unit) and shows it unless the
     * container already holds an ad from the other unit.
     */
    public void refreshAd_Lang(final String which) {
        Log.d(TAG, "language ad: " + which);
        // true: an ad that arrives while the container already has children is stored but not
        // shown.
        load(true);
    }

    /**
     * Loads an ad and keeps it until {@link #displayAdmobAdOnLoad_Dialog} shows it.
     */
    public void refreshAd_dialog() {
        // Cleared before the request, so getadLoaded_dialog stays false until this request's ad
        // arrives instead of reporting an older one.
        adLoaded_dialog = false;
        load(false);
    }

    public boolean getadLoaded_dialog() {
        return adLoaded_dialog;
    }

    public void displayAdmobAdOnLoad_Dialog(LinearLayout dialogContainer) {
        // Before any ad has loaded, or after destroyAdObject, this does nothing and leaves the
        // dialog container as it was.
        if (nativeAd != null)
            show(dialogContainer);
    }

    public void destroyAdObject() {
        if (nativeAd != null)
            nativeAd.destroy();
        // Cleared so later display calls skip instead of rendering a destroyed ad.
        nativeAd = null;
        adLoaded_dialog = false;
    }

    private void load(final boolean onlyIntoEmpty) {
        // A new loader per call; overlapping requests all deliver to the same field, and the last
        // ad to arrive wins.
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        if (nativeAd != null)
                            nativeAd.destroy();
                        nativeAd = ad;
                        adLoaded_dialog = true;
                        // Example: refreshAd_Lang on a container with one child keeps the ad in
                        // nativeAd but leaves the container alone, while refreshAd shows it either
                        // way.
                        if (container != null && !(onlyIntoEmpty && container.getChildCount() > 0))
                            show(container);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failure only logs; nativeAd and adLoaded_dialog keep their earlier
                        // values, so an ad already shown stays.
                        Log.d(TAG, "native ad failed to load: " + loadAdError.getMessage());
                    }

                    @Override
                    public void onAdClicked() {
                        // Null with the second constructor, so clicks there go unreported.
                        if (listener != null)
                            listener.adClicked();
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void show(LinearLayout target) {
        // Inflated without a parent; the target container receives it below.
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_unified, null);
        adView.setMediaView(adView.findViewById(R.id.popup_appinstall_image));
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
        // The layout's close button is hidden because the ad sits inline.
        adView.findViewById(R.id.close_ad_popup).setVisibility(View.GONE);
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // The icon is optional in a native ad, so its view is hidden when the ad has none.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        // Called after the asset views are registered and filled, so the SDK ties clicks and
        // impressions to them.
        adView.setNativeAd(nativeAd);
        // Any earlier ad view is removed, so the container shows one ad at a time.
        target.removeAllViews();
        target.addView(adView);
        target.setVisibility(View.VISIBLE);
    }
}
