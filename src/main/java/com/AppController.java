/*
 * Sets up the whole process at startup (analytics, ad-network consent flags, the mobile ads SDK, a
 * home-button watcher and a shared image loader) and then shows an app-open ad when the app comes
 * back to the foreground after a home press. The HomeWatcher callback sets the static
 * isHomeClicked flag. The process lifecycle ON_START event runs onMoveToForeground, which asks the
 * inner AppOpenAdImp to show an ad on currentActivity, and onActivityStarted keeps that field up
 * to date. AppOpenAdImp holds at most one loaded ad, shows it behind a full-screen loading dialog
 * owned by this class, and starts a new load after each show or failure. Paid-event values from a
 * loaded ad are passed to PaidAdImpresion.
 */
package com;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.evnonex.subscription.BillingLifecyle.BillingClientLifecycle;
import com.bramerel.sharekit.HomeWatcher;
import com.bramerel.sharekit.OnHomePressedListener;
import com.bramerel.sharekit.PaidAdImpresion;
import com.bramerel.sharekit.R;
import com.unity3d.ads.metadata.MetaData;

import java.util.Date;

/**
 * Registered in onCreate as its own activity-lifecycle callback, and as a process lifecycle
 * observer only when app-open ads are enabled.
 */
public class AppController extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String LOG_TAG = "TAG";
    AppOpenAdImp appOpenAdImp;
    Dialog dialog;
    PaidAdImpresion paidAdImpresion;
    /**
     * The static fields below are null or false until onCreate assigns them, so code that reads
     * them must run after the Application has been created.
     */
    public static SharedPreferences sharedPref = null;
    public static ImageLoader loader = null;
    public static FirebaseAnalytics mFirebaseAnalytics = null;
    public static boolean isHomeClicked = false;
    /**
     * The host for the loading dialog and the app-open ad, taken from the most recently started
     * activity.
     */
    private Activity currentActivity = null;

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        // This local copy is only read for the dialog_flag check further down; the static
        // sharedPref points at the same default preferences.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        FirebaseApp.initializeApp(this);
        registerActivityLifecycleCallbacks(this);
        this.paidAdImpresion = new PaidAdImpresion();
        // Consent and do-not-sell flags for each ad network are set unconditionally, before
        // MobileAds.initialize is called.
        AppLovinPrivacySettings.setHasUserConsent(true, this);
        AppLovinPrivacySettings.setDoNotSell(true, getApplicationContext());
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        sdk.setConsentStatus(this, 1);
        sdk.setDoNotTrackStatus(false);
        MetaData gdprMetaData = new MetaData(this);
        gdprMetaData.set("gdpr.consent", true);
        gdprMetaData.commit();
        MetaData ccpaMetaData = new MetaData(this);
        ccpaMetaData.set("privacy.consent", true);
        ccpaMetaData.commit();
        // The completion callback is empty, so nothing waits for initialization; ad loads can be
        // requested before it finishes.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override // com.google.android.gms.ads.initialization.OnInitializationCompleteListener
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // App open ads are only set up while "dialog_flag" is not set
        if (!sharedPreferences.getBoolean("dialog_flag", false)) {
            // The observer and appOpenAdImp are created together, so when dialog_flag is set
            // neither exists and onMoveToForeground must not run the ad path.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
            this.appOpenAdImp = new AppOpenAdImp();
        }
        loader = ImageLoader.getInstance();
        HomeWatcher mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override // com.bramerel.sharekit.OnHomePressedListener
            public void onHomeLongPressed() {
            }

            @Override // com.bramerel.sharekit.OnHomePressedListener
            public void onHomePressed() {
                // Only sets the flag; onMoveToForeground reads it on the next ON_START to decide
                // whether to show an ad.
                AppController.isHomeClicked = true;
            }
        });
        mHomeWatcher.startWatch();
        // Default display options for every image load: placeholder drawables for loading, empty
        // URI and failure, caching in both memory and on disk, and full 32-bit ARGB_8888 bitmaps.
        DisplayImageOptions screenOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.progress_image).showImageForEmptyUri(R.drawable.place_holder).showImageOnFail(R.drawable.error).cacheInMemory(true).cacheOnDisk(true).delayBeforeLoading(0).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        // 4194304 bytes is 4 × 1024 × 1024, a 4 MiB memory cache, and 104857600 bytes is 100 MiB
        // of disk cache, capped at 100 files and downloaded on 10 threads.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).memoryCache(new LruMemoryCache(4194304)).memoryCacheSize(4194304).memoryCacheSizePercentage(13).diskCacheSize(104857600).diskCacheFileCount(100).threadPoolSize(10).defaultDisplayImageOptions(screenOptions).diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).imageDownloader(new BaseImageDownloader(this)).build();
        // Must run before any use of the static loader, because display calls depend on this
        // configuration.
        loader.init(config);
    }

    /**
     * Keeps a single app-open ad together with flags for loading and showing; AppController reads
     * isShowingAd directly in onActivityStarted.
     */
    public class AppOpenAdImp {
        private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
        private static final String LOG_TAG = "AppOpenAdManager";
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;
        private AppOpenAd appOpenAd = null;
        /**
         * Epoch milliseconds of the last successful load; it only matters while appOpenAd is
         * non-null.
         */
        private long loadTime = 0;

        private void loadAd(Context context) {
            // Returns early while a request is still in progress or a fresh ad is already cached,
            // so repeated calls never stack up requests.
            if (this.isLoadingAd || isAdAvailable()) {
                return;
            }
            this.isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(context, AD_UNIT_ID, request, 1, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override // com.google.android.gms.ads.AdLoadCallback
                public void onAdLoaded(AppOpenAd appOpenAd) {
                    AppOpenAdImp.this.appOpenAd = appOpenAd;
                    AppOpenAdImp.this.isLoadingAd = false;
                    AppOpenAdImp.this.loadTime = new Date().getTime();
                    Log.d(AppOpenAdImp.LOG_TAG, "onAdLoaded.");
                    // The listener is attached to each newly loaded ad; every paid event reports
                    // the impression with this unit ID and adds to the daily revenue total.
                    AppOpenAdImp.this.appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override // com.google.android.gms.ads.OnPaidEventListener
                        public void onPaidEvent(AdValue adValue) {
                            AppController.this.paidAdImpresion.Paid_Ad_Impression(adValue, AppOpenAdImp.AD_UNIT_ID);
                            AppController.this.paidAdImpresion.Daily_Ads_Revenue(adValue);
                        }
                    });
                }

                @Override // com.google.android.gms.ads.AdLoadCallback
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failed load only clears the flag; nothing retries here, so the next
                    // attempt comes from the next call to showAdIfAvailable.
                    AppOpenAdImp.this.isLoadingAd = false;
                    Log.d(AppOpenAdImp.LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                }
            });
        }

        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // Worked example: 4 hours is 4 × 3600000 = 14,400,000 ms; an ad loaded 3 hours ago
            // gives 10,800,000, which is below the limit, so true; at 5 hours, 18,000,000 gives
            // false.
            return new Date().getTime() - this.loadTime < numHours * 3600000;
        }

        // A loaded ad is considered stale after 4 hours
        private boolean isAdAvailable() {
            return this.appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4L);
        }

        /**
         * Convenience overload with a no-op completion listener, used by onMoveToForeground.
         */
        private void showAdIfAvailable(Activity activity) {
            showAdIfAvailable(activity, () -> {
            });
        }

        private void showAdIfAvailable(final Activity activity, final OnShowAdCompleteListener onShowAdCompleteListener) {
            // If an ad is already on screen nothing happens and the listener is not called.
            if (this.isShowingAd) {
                Log.d(LOG_TAG, "The app open ad is already showing.");
            } else if (!isAdAvailable()) {
                Log.d(LOG_TAG, "The app open ad is not ready yet.");
                // With no usable ad the caller is released at once, and a load begins so that a
                // later foreground event can show it.
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity);
            } else {
                // The dialog is created on currentActivity, so that field must be set before this
                // branch runs.
                AppController.this.showLoadingAdDialog();
                Log.d(LOG_TAG, "Will show ad.");
                this.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override // com.google.android.gms.ads.FullScreenContentCallback
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the ad makes isAdAvailable false, which lets the loadAd call
                        // below fetch a replacement.
                        AppOpenAdImp.this.appOpenAd = null;
                        AppOpenAdImp.this.isShowingAd = false;
                        if (AppController.this.dialog != null && AppController.this.dialog.isShowing()) {
                            AppController.this.dialog.dismiss();
                        }
                        Log.d(AppOpenAdImp.LOG_TAG, "onAdDismissedFullScreenContent.");
                        onShowAdCompleteListener.onShowAdComplete();
                        AppOpenAdImp.this.loadAd(activity);
                    }

                    @Override // com.google.android.gms.ads.FullScreenContentCallback
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AppOpenAdImp.this.appOpenAd = null;
                        AppOpenAdImp.this.isShowingAd = false;
                        if (AppController.this.dialog != null && AppController.this.dialog.isShowing()) {
                            AppController.this.dialog.dismiss();
                        }
                        Log.d(AppOpenAdImp.LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        onShowAdCompleteListener.onShowAdComplete();
                        AppOpenAdImp.this.loadAd(activity);
                    }

                    @Override // com.google.android.gms.ads.FullScreenContentCallback
                    public void onAdShowedFullScreenContent() {
                        Log.d(AppOpenAdImp.LOG_TAG, "onAdShowedFullScreenContent.");
                    }
                });
                // Show the ad after the loading dialog has been visible for a second
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        // isShowingAd becomes true only when show is called after the delay, which
                        // also stops onActivityStarted from changing currentActivity while the ad
                        // is up.
                        AppOpenAdImp.this.isShowingAd = true;
                        AppOpenAdImp.this.appOpenAd.show(activity);
                    }
                }, 1000L);
            }
        }
    }

    /**
     * Builds a new dialog on each call and replaces the field; the ad callbacks dismiss whichever
     * dialog the field holds.
     */
    public void showLoadingAdDialog() {
        Log.d(LOG_TAG, "showLoadingAdDialog");
        this.dialog = new Dialog(this.currentActivity, R.style.ImageBlurTheme);
        try {
            // The transparent background leaves only the loading_ad layout visible.
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.dialog.setContentView(R.layout.loading_ad);
        // The dialog covers the whole screen.
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The user can dismiss the dialog with back; the ad callbacks check isShowing before
        // dismissing it again.
        this.dialog.setCancelable(true);
        this.dialog.show();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Runs only after a home press and only while the static inter_adOverlap flag of
        // com.bramerel.sharekit.AppOpenAdImp is false.
        if (isHomeClicked && !com.bramerel.sharekit.AppOpenAdImp.inter_adOverlap) {
            Log.e("appopen", "appopen");
            this.appOpenAdImp.showAdIfAvailable(this.currentActivity);
        }
    }

    public BillingClientLifecycle getBillingClientLifecycle() {
        // Each call asks BillingClientLifecycle.getInstance for its instance, using this
        // Application as the context.
        return BillingClientLifecycle.getInstance(this);
    }

    @Override // androidx.multidex.MultiDexApplication, android.content.ContextWrapper
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super.attachBaseContext so that MultiDex installs against a context that is
        // already attached.
        MultiDex.install(this);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        AppOpenAdImp appOpenAdImp = this.appOpenAdImp;
        // currentActivity is updated only while no ad is showing, so an activity started while the
        // ad is on screen does not become the dialog owner or ad host; when app-open ads are off
        // it is never set.
        if (appOpenAdImp != null && !appOpenAdImp.isShowingAd) {
            Log.e("inside", "onstart ishowingad");
            this.currentActivity = activity;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Public entry point for activities; it depends on appOpenAdImp, which exists only when
     * dialog_flag was false at startup.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        this.appOpenAdImp.showAdIfAvailable(activity, onShowAdCompleteListener);
    }

    /**
     * Called once the ad flow is over: right away when no ad is ready, or after the ad is
     * dismissed or fails to show.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
}
