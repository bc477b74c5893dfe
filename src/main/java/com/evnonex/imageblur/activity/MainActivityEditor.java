/*
 * MainActivityEditor is the app's launch screen. onCreate builds the menu, banner, cross-promotion
 * grid and install receiver, then asks for ad consent; once ads may be requested, or consent
 * cannot be settled, loadAdsWithTimer runs the splash sequence once. On the first launch a terms
 * dialog comes first and its Start button begins the sequence; on later launches a primary and a
 * backup interstitial load in parallel while a countdown runs. Whichever of the two ads, a load
 * failure or the countdown ending comes first calls showLanguage, which opens the one-time
 * language chooser or hides the loading overlay. The callbacks coordinate through fields such as
 * countdownStart, getInter2Adresult, inter1failed_adloded2Late, loadingdialog and
 * ad_loading_layout, and through the static AppOpenAdImp.inter_adOverlap flag.
 */
package com.evnonex.imageblur.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AppController;
import com.facebook.FacebookSdk;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.evnonex.imageblur.R;
import com.evnonex.imageblur.adapter.FirstScreenCrossPromoAdapter;
import com.evnonex.imageblur.adapter.LanguageAdapter;
import com.evnonex.imageblur.adapter.ListPopupWindowAdapter;
import com.evnonex.imageblur.api.RetroClient;
import com.evnonex.imageblur.api.VersionList;
import com.evnonex.imageblur.fcm.AppInstalledReciever;
import com.evnonex.imageblur.model.Menuitems;
import com.evnonex.imageblur.utils.AppUtilsBlur;
import com.evnonex.imageblur.utils.AppsList;
import com.evnonex.imageblur.utils.CommonMethods;
import com.evnonex.imageblur.utils.CrossPromotion;
import com.evnonex.imageblur.utils.CrossPromotionList;
import com.evnonex.imageblur.utils.InterstitalAdCallBack;
import com.evnonex.imageblur.utils.Library;
import com.evnonex.photoeditorformen.util.AppUtils;
import com.evnonex.subscription.BillingLifecyle.BillingClientLifecycle;
import com.evnonex.subscription.Subscription.SubIDs;
import com.bramerel.sharekit.billingclass.Subscription;
import com.bramerel.sharekit.AdClickEvents;
import com.bramerel.sharekit.AdmobAds;
import com.bramerel.sharekit.AppOpenAdImp;
import com.bramerel.sharekit.FirebaseRemote;
import com.bramerel.sharekit.PaidAdImpresion;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivityEditor extends AppCompatActivity implements View.OnClickListener, AdClickEvents {

    /**
     * Reports each paid ad event with its ad unit ID, for the splash banner and both
     * interstitials, and adds it to the daily revenue total.
     */
    PaidAdImpresion paidAdImpresionObj;
    private boolean IsClicked = false;
    private CrossPromotion crossPromoMain;
    /**
     * Cross-promotion entries. LoadCross fills this from the server response, and
     * getSavedCrossPrmtList replaces it with the list parsed back from the cached JSON.
     */
    private List<AppsList> appsLists;
    private RecyclerView recycler_view_crosspromtionl;
    ImageView start;
    ImageView logoid;
    private RecyclerView.LayoutManager layoutManager;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Context context;
    private SharedPreferences msharedPreferences;
    /**
     * msharedPreferences and preferences both come from getDefaultSharedPreferences, so they read
     * and write one store, as does notificationprefs.
     */
    private SharedPreferences preferences;
    private BillingClientLifecycle billingClientLifecycle;
    private FirebaseRemote remoteConifg;
    private TextView cross_promo_heading;
    LinearLayout nativeAdContainercross;
    /**
     * Set by the AdClickEvents callback adClicked; onResume reloads the native ads when it is true
     * and then clears it.
     */
    private boolean adClicked = false;
    /**
     * Holds the native ad loader that was created last. displayNativeAd1 assigns it twice and
     * displayNativeAd assigns it again, so onResume destroys only whichever loader was assigned
     * last.
     */
    private AdmobAds admobAdsObject = null;
    FrameLayout banneradview;
    RelativeLayout ad_loading_layout;
    /**
     * Screen size in pixels, read in onCreate. It sizes the popup menu and the promotional image
     * in the notification dialog.
     */
    private int width;
    private int height;
    private SharedPreferences.Editor editor;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String READ_MEDIA_IMAGES = Manifest.permission.READ_MEDIA_IMAGES;
    /**
     * Request code that onRequestPermissionsResult matches when the media permission request
     * returns.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    Display display;
    /**
     * Package name and image URL taken from notification extras. The promotional dialog is shown
     * only when both are non-null.
     */
    String appPackageNameFromFCM = null, appPackageUrlFromFCM = null;
    ImageView menubutn;
    private Typeface typeface;
    AlertDialog termsconditionalertDialog;
    private SharedPreferences.Editor prefsEditor;
    CommonMethods commonMethods;
    Dialog loadingdialog;
    /**
     * Native ad for the exit dialog. loadAdsWithTimer creates it only when dialog_flag is false
     * and native_exit_dialog is "1", and onBackPressed checks it for null before reading whether
     * it loaded.
     */
    private AdmobAds admobAdsObject1 = null;
    private AppBarLayout appBarLayout;
    String nativelanguage;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Library library;
    String languageToLoad;
    ImageView donelang;
    LinearLayout langLay;
    CountDownTimer countDownTimer;
    /**
     * Set when the primary interstitial fails before the backup has reported a result. The
     * backup's onAdLoaded reads it and shows itself straight away.
     */
    boolean inter1failed_adloded2Late = false;
    private int fbphotoVersion;
    /**
     * countdownStart becomes true once an interstitial has loaded or the flow has moved on. The
     * timer's next tick then cancels the countdown, and onFinish sets it back to false.
     * countDownFinished is set only in onFinish.
     */
    public boolean countDownFinished = false, countdownStart = false;
    LinearLayout startbtnlay;
    /**
     * getInterAdResult is set to "InterstitiaAdFailed" after the primary interstitial fails, and
     * the same failure handler compares it with "Inter2Failed". getInter2Adresult is null until
     * the backup reports "inter2AdLoaded" or "inter2AdFailed".
     */
    String getInterAdResult;
    String getInter2Adresult;
    String getInter1AdResult;
    InterstitalAdCallBack interstitialAdLoadCallback;
    /**
     * The backup interstitial, kept after it loads so that it can be shown if the primary fails.
     */
    InterstitialAd interAd1FailedShowOther;
    /**
     * The primary interstitial. It is assigned on load and set back to null on dismissal, on a
     * failure to show, and on a load failure of either ad.
     */
    private InterstitialAd interstitial;
    public ConsentInformation consentInformation;
    SharedPreferences notificationprefs;
    /**
     * Two paths can start the ads: the direct check after requestConsentInfoUpdate and the consent
     * form callback. getAndSet lets only the first call initialize the SDK and start
     * loadAdsWithTimer.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    ShimmerFrameLayout shimmer_banner;
    AdView adView;
    LinearLayout nativeAdContainercrosslang;
    /**
     * Copy of the "languageOnce" preference, true until setLanguageDialog stores false. onResume
     * uses it to decide whether to reload the language native ad.
     */
    boolean showLangDialoOnce = true;
    String inter_splash;
    /**
     * Request code 50, passed with SecondScreenActivity. onActivityResult does not check the code.
     */
    int AdsResult = 50;
    SharedPreferences launchDataPreferences1;
    /**
     * Receiver for package install broadcasts. It stays null if onCreate returns early, and
     * onDestroy unregisters it only when it is non-null.
     */
    AppInstalledReciever br = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_activity_2);

        context = MainActivityEditor.this;
        library= new Library(this);
        commonMethods = new CommonMethods(MainActivityEditor.this);
        // When another activity already roots this task, this instance finishes at once, before
        // any ads, receivers or dialogs are set up.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // Registers the monthly and yearly subscription product IDs before the billing lifecycle
        // is taken from the application below.
        SubIDs.initSubsIds("com.evnonex.imageblur.monthly","com.evnonex.imageblur.yearly");
        paidAdImpresionObj = new PaidAdImpresion();

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_medium.ttf");
        Log.e("ADS_CH","onCreate");
        // Asynchronous. It stores fbPhotVersion in the "user" preferences, but the version check
        // further down reads whatever is stored at that moment, which on a first launch is 0.
        LoadVersionFirebase();
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences = PreferenceManager.getDefaultSharedPreferences(MainActivityEditor.this);
        editor = msharedPreferences.edit();
        billingClientLifecycle = ((AppController) getApplication()).getBillingClientLifecycle();
        // Registering the billing client as a lifecycle observer ties it to this activity's
        // lifecycle events.
        getLifecycle().addObserver(billingClientLifecycle);
        notificationprefs=PreferenceManager.getDefaultSharedPreferences(context);

        Subscription subscription =new Subscription(MainActivityEditor.this);

        remoteConifg = new FirebaseRemote(this);
        remoteConifg.fetchRemoteConfig();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        recycler_view_crosspromtionl = findViewById(R.id.recycler_view_crosspromtion);
        ad_loading_layout = findViewById(R.id.ad_loading_layout);
        cross_promo_heading = findViewById(R.id.trMorerelative);
        startbtnlay = findViewById(R.id.startbtnlay);
        appBarLayout = findViewById(R.id.appBarLayout);
        collapsingToolbarLayout = findViewById(R.id.collapsingLayout);
        logoid = findViewById(R.id.logoid);
        start = findViewById(R.id.start);
        nativeAdContainercross= findViewById(R.id.layoutContainer);

        // The banner appears unless banner_splash holds a value other than "1"; a missing key
        // counts as "1".
        if (preferences.getString("banner_splash","1").equals("1"))
        {
            loadBannerAdSplashscreen();
        }

        // Sets the shared static overlap flag while the splash flow is still pending.
        // loadAdsWithTimer clears it, and the interstitial callbacks set it around loading,
        // showing and dismissing.
        AppOpenAdImp.inter_adOverlap = true;

        // The consent request is made without the under-age tag.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Runs asynchronously. On success the consent form is loaded and shown only if one is
        // needed, and its callback starts the ads when canRequestAds is true.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                (ConsentInformation.OnConsentInfoUpdateSuccessListener) () -> {

                    Log.e("TAGGDP",UserMessagingPlatform.getConsentInformation(this) + " infor");
                    Log.e("TAGGDP",consentInformation.getConsentStatus() + " consentstatus");
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            formError -> {
                                if (formError != null) {
                                    Log.e("TAGGDP","error making");
                                    Log.e("TAGGDP",String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                                    Log.d("CHECKTAG", "onCreate: LOADS AD CAALED1" );
                                    // A consent form error still goes on to the loading flow, so
                                    // the splash screen is not left waiting for ads that will not
                                    // be requested. Where ads may be requested,
                                    // initializeMobileAdsSdk starts it.
                                    if (!consentInformation.canRequestAds())
                                        loadAdsWithTimer();

                                }

                                if (consentInformation.canRequestAds()) {
                                    Log.e("TAGGDP","error making initializeMobileAdsSdk1");
                                    initializeMobileAdsSdk();
                                }
                            }
                    );

                },
                (ConsentInformation.OnConsentInfoUpdateFailureListener) formError ->
                {
                    Log.e("TAGGDP","error making updatefailure");
                    Log.e("TAGGDP",String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                    Log.d("CHECKTAG", "onCreate: LOADS AD CAALED2" );
                    // If the consent update itself fails, the splash flow still continues. Consent
                    // granted earlier has started it already, through the check after this request.
                    if (!consentInformation.canRequestAds())
                        loadAdsWithTimer();
                }
        );

        // Consent kept from an earlier session lets the SDK start now instead of waiting for the
        // update. The atomic guard turns the later callback's call into a no-op.
        if (consentInformation.canRequestAds()) {
            Log.e("TAGGDP","error making initializeMobileAdsSdk2");
            initializeMobileAdsSdk();
        }

        display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        menubutn = findViewById(R.id.menubutton);
        ListPopupWindow popupMenuButton = new ListPopupWindow(getApplicationContext());
        popupMenuButton.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_toolabr)));
        // Half the screen width, so 540 px on a 1080 px wide screen.
        popupMenuButton.setWidth(width / 2);
        popupMenuButton.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // The order of these three items gives the positions handled by the switch in the click
        // listener: 0 opens privacy, 1 opens terms, 2 opens unsubscribe.
        List<Menuitems> list_url = new ArrayList<>();
        list_url.add(new Menuitems("Privacy Policy", R.drawable.privacy));
        list_url.add(new Menuitems("Terms & Conditions", R.drawable.termsncond));
        list_url.add(new Menuitems("Unsubscribe", R.drawable.unsubscribe1));

        ListAdapter adapter = new ListPopupWindowAdapter(MainActivityEditor.this, list_url);
        menubutn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The anchor, adapter and item listener are set again on each tap, on the one
                // popup created in onCreate.
                popupMenuButton.setAnchorView(view);
                popupMenuButton.setAdapter(adapter);
                popupMenuButton.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The popup closes before the item's action runs, so it is not left open
                        // behind a browser or a toast.
                        if (popupMenuButton != null && popupMenuButton.isShowing()) {
                            popupMenuButton.dismiss();
                        }

                        switch (position) {

                            case 0:

                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal-pages.example/p/privacy-policy.html"));
                                // The link opens only if some activity can handle the view intent.
                                // Otherwise a toast reports that no browser is available.
                                if (intent.resolveActivity(context.getPackageManager()) != null) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal-pages.example/p/privacy-policy.html")));
                                } else {
                                    Toast.makeText(context, "No browser available to open the link", Toast.LENGTH_SHORT).show();
                                }
                                break;

                            case 1:
                                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal-pages.example/p/terms-and-condtions.html"));
                                if (intent1.resolveActivity(context.getPackageManager()) != null) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal-pages.example/p/terms-and-condtions.html")));
                                } else {
                                    Toast.makeText(context, "No browser available to open the link", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 2:
                                SharedPreferences launchDataPreferences = PreferenceManager.getDefaultSharedPreferences(context);

                                // Unsubscribing needs dialog_flag set and a non-null purchases
                                // list from the billing lifecycle. With a known productID the
                                // store's subscription page is opened with this package and that
                                // product; otherwise the general subscriptions page opens.
                                if (launchDataPreferences.getBoolean("dialog_flag", false)) {
                                    if (billingClientLifecycle.purchases != null) {

                                        Intent subsintent = new Intent(Intent.ACTION_VIEW);
                                        String packageName1 = context.getApplicationContext().getPackageName();
                                        subsintent.setData(BillingClientLifecycle.productID != null ? Uri.parse("http://play.google.com/store/account/subscriptions" + "?package=" + packageName1 + "&sku=" + BillingClientLifecycle.productID) :
                                                Uri.parse("https://play.google.com/store/account/subscriptions"));
                                        startActivity(subsintent);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Not purchased", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "you have not subscribed", Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    }
                });
                popupMenuButton.show();
            }
        });

        // Called by setAdmodAds when the primary interstitial fails to load. If the backup loaded
        // and its object is kept, the backup is shown; if it reported loaded but no object is
        // kept, the flow ends at showLanguage. If the backup has not reported yet,
        // inter1failed_adloded2Late is raised so the backup shows itself on load. A backup that
        // already failed has ended the flow in its own handler.
        interstitialAdLoadCallback = new InterstitalAdCallBack() {
            @Override
            public void setResultInterAd(String result) {

                switch (result) {
                    case "onInter1AdFailed":
                        Log.e("TAG", "setResultInterAd onInter1AdFailed" + getInter2Adresult);
                        if (getInter2Adresult != null) {
                            if (getInter2Adresult.equals("inter2AdLoaded")) {
                                if (interAd1FailedShowOther != null) {
                                    Log.e("TAG", "setResultInterAd if: " + getInter2Adresult);
                                    show2InterstitialAd(interAd1FailedShowOther);

                                } else {
                                    Log.e("TAG", "setResultInterAd else: " + getInter2Adresult);
                                    countdownStart = true;
                                    showLanguage();
                                    ad_loading_layout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            inter1failed_adloded2Late = true;
                            Log.e("TAG", "setResultInterAd else main: " + getInter2Adresult);

                        }
                        break;
                }
            }
        };

        // Turns on the Facebook SDK's automatic initialization, event logging and advertiser ID
        // collection, then initializes it fully.
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);

        fcmNotificationProccessing();

        // Three-column grid for the cross-promotion list. getSavedCrossPrmtList attaches it when
        // it binds the adapter.
        layoutManager = new GridLayoutManager(context, 3);
        SharedPreferences pref1 = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        int serververPhoto = pref1.getInt("server_version_photo", 0);
        fbphotoVersion = pref1.getInt("fbPhotVersion", 0);

        // The list is fetched again when no server version is stored (0) or the stored one is
        // below fbPhotVersion. For example, stored 3 and remote 4 fetches, while 4 and 4 uses the
        // cache.
        if (serververPhoto == 0 || serververPhoto < fbphotoVersion) {
            Log.w("AppVersion", "Load Cross");
            LoadCross();
        }
        else {
            Log.w("AppVersion", "Load Already Done");
            getSavedCrossPrmtList();
        }

        // When offline the cached list is bound, which can be a second call after the else branch
        // above. When online the full background is set.
        if (!commonMethods.isConnectedToInternet())
        {
            getSavedCrossPrmtList();
        }else
        {
            collapsingToolbarLayout.setBackgroundResource(R.drawable.firstscreenbg);
            collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);
        }

        start.setOnClickListener(this);

        SharedPreferences.Editor editor = preferences.edit();

        // first_time is written once, on the first launch, and never cleared here.
        if (!preferences.getBoolean("first_time", false)) {

            editor.putBoolean("first_time", true);
            editor.apply();

        }
        // Listens for package added and package install broadcasts; the "package" data scheme is
        // needed because those broadcasts carry a package URI. The receiver is unregistered in
        // onDestroy.
        br=new AppInstalledReciever();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_INSTALL");
        filter.addDataScheme("package");
        registerReceiver(br, filter);
    }

    /**
     * The shimmer placeholder runs only while a network is connected; loadBanner's listener stops
     * it. The AdView is built in code and added to the frame layout before it loads, and every
     * paid event is reported with the splash banner unit ID.
     */
    private void loadBannerAdSplashscreen(){
        //shimmer banner
        shimmer_banner = findViewById(R.id.banner_shimmer);
        if (isConnectedToInternet()){
            shimmer_banner.setVisibility(View.VISIBLE);
            shimmer_banner.startShimmer();
        }
        else {
            shimmer_banner.setVisibility(View.GONE);
        }

        //banner ad

        adView = new AdView(this);
        banneradview = findViewById(R.id.adView);
        banneradview.addView(adView);

        adView.setAdUnitId(AppUtilsBlur.Splash_Banner_ID);
        loadBanner();
        adView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                paidAdImpresionObj.Paid_Ad_Impression(adValue, AppUtilsBlur.Splash_Banner_ID);
                paidAdImpresionObj.Daily_Ads_Revenue(adValue);
            }
        });
    }


    /**
     * The adaptive size has to be set before loadAd, because an AdView needs a size for its
     * request. onAdLoaded removes the shimmer, so with no fill the shimmer keeps running.
     */
    private void loadBanner() {
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                shimmer_banner.stopShimmer();
                shimmer_banner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Turns the banner width in pixels into density-independent pixels for the anchored adaptive
     * size. For example, 1080 px at density 2.625 gives 411 dp. getWidth is 0 before layout, so
     * the full screen width is used then.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void initializeMobileAdsSdk() {
        Log.e("TAGGDP"," initializeMobileAdsSdk");
        // getAndSet returns the old value, so only the first caller sees false and goes on to
        // initialize.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            Log.e("TAGGDP"," getAndSet");
            Log.d("CHECKTAG", "onCreate: LOADS AD CAALED3" );
            return;
          }



        MobileAds.initialize(this);
        Log.e("TAGGDP"," load Ads");
        Log.d("CHECKTAG", "onCreate: LOADS AD CAALED4" );
        loadAdsWithTimer();
    }



    /**
     * Runs the splash sequence. It clears the overlap flag, asks for notification permission on
     * API 33 and above, preloads the exit dialog ad, and then shows either the first-launch terms
     * dialog or the interstitials. It also starts the language and home native ads unless
     * dialog_flag is set.
     */
    private void loadAdsWithTimer() {
        AppOpenAdImp.inter_adOverlap = false;

        // S_V2 is API 32, so only API 33 and above are asked, and only until notification_req is
        // true.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.S_V2){
            if (!notificationprefs.getBoolean("notification_req",false)) {
                Log.e("notification_req", "" + notificationprefs.getBoolean("notification_req", false));
                reqestPermissions();
            }
        }


        if (!preferences.getBoolean("dialog_flag", false)) {
            if (msharedPreferences.getString("native_exit_dialog", "0").equals("1")) {
                admobAdsObject1 = new AdmobAds(context, AppUtilsBlur.ADMOB_AD_UNIT_ID_DIALOG);
                admobAdsObject1.refreshAd_dialog();
            }
        }

        nativelanguage = msharedPreferences.getString("native_language", "1");
        showLangDialoOnce = msharedPreferences.getBoolean("languageOnce", true);
        final String nativehome = msharedPreferences.getString("native_home", "1");

        // termsncondonce stays true until the terms dialog's Start button stores false. Until then
        // the interstitial sequence starts from that button rather than here.
        if (preferences.getBoolean("termsncondonce", true)) {

            callTermsAndCondtition();
        } else {

           IntestitialAdWithTimer();
        }

        // When dialog_flag is set the language ad container is made invisible instead of loaded.
        if (showLangDialoOnce) {
            if (!msharedPreferences.getBoolean("dialog_flag", false)) {

                if (nativelanguage.equals("1")) {
                    Log.e("NativeLanguageAd","NativeLanguageAd dfa");
                    System.out.println("NativeAdLaungue");
                   displayNativeAd1();
                }
            }else {
                nativeAdContainercrosslang = findViewById(R.id.nativeAdContainerlang);
                nativeAdContainercrosslang.setVisibility(View.INVISIBLE);
            }
        }


        // The home native ad loads when native_home is "1". Any other value swaps in the
        // half-height background image.
        if (!preferences.getBoolean("dialog_flag", false)) {
            if (nativehome.equals("1")) {
                System.out.println("inside nativehome");
               displayNativeAd();

            } else {
               collapsingToolbarLayout.setBackgroundResource(R.drawable.half_image);
               collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);
            }
        } else {
          nativeAdContainercross.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the MD5 digest of the string's bytes in the platform default charset, as 32
     * lowercase hex digits. Each byte is masked to 0..255 and padded to two digits, so 0x0A
     * becomes "0a". If MD5 is unavailable it returns an empty string.
     */
    public final static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    /**
     * notification_req decides whether loadAdsWithTimer asks again. It becomes true when every
     * permission is granted, and also after a plain denial, written through editor to the same
     * default store. A denial with do-not-ask-again stores false, so the request repeats on the
     * next launch.
     */
    private void reqestPermissions() {
        XXPermissions.with(this)
                .permission(Manifest.permission.POST_NOTIFICATIONS)
                .unchecked()

                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {


                        if (!allGranted) {

                            return;
                        } else {
                            SharedPreferences.Editor edit = notificationprefs.edit();
                            edit.putBoolean("notification_req",true);
                            edit.apply();
                        }




                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {

                        if (doNotAskAgain) {

                            SharedPreferences.Editor edit = notificationprefs.edit();
                            edit.putBoolean("notification_req",false);
                            edit.apply();

                        } else {
                            editor.putBoolean("notification_req",true);
                            editor.apply();
                        }


                    }
                });
    }

    /**
     * Loads the backup interstitial. On load it is stored, and it is shown at once only if the
     * primary has already failed. On failure the loading dialog closes, countdownStart stops the
     * timer at its next tick, and showLanguage ends the splash.
     */
    private void setAdmodAds2(final String remoteAdValue, final String getAdUnitId) {
        Log.e("TAG", "interstitial ads 2 method called");
        InterstitialAd.load(MainActivityEditor.this, getAdUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd1) {
                super.onAdLoaded(interstitialAd1);
                getInter2Adresult = "inter2AdLoaded";
                AppOpenAdImp.inter_adOverlap = true;

                interAd1FailedShowOther = interstitialAd1;
                if (inter1failed_adloded2Late) {
                    Log.e("TAG", "interstitial ads 2 onadloaded: inside" + inter1failed_adloded2Late);
                    show2InterstitialAd(interAd1FailedShowOther);
                }
                Log.e("TAG", "interstitial ads 2 onadloaded: ");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                getInter2Adresult = "inter2AdFailed";
                AppOpenAdImp.inter_adOverlap = false;

                interstitial = null;
                if (loadingdialog != null)
                    if (loadingdialog.isShowing()) {
                        loadingdialog.dismiss();
                    }

                countdownStart = true;
                showLanguage();
                ad_loading_layout.setVisibility(View.GONE);
                Log.e("TAG", "interstitial ads 2 onAdFailedToLoad");
            }
        });
    }

    /**
     * Adds revenue reporting under the backup unit ID and the full-screen callbacks, then shows
     * the ad after a one-second delay. countdownStart is set just before show, so the countdown
     * cancels on its next tick.
     */
    private void show2InterstitialAd(InterstitialAd interstitialAd) {
        interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                paidAdImpresionObj.Paid_Ad_Impression(adValue, AppUtilsBlur.Inter_splash_backup);
                paidAdImpresionObj.Daily_Ads_Revenue(adValue);
            }
        });

        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Dismissal does not call showLanguage, because onAdShowedFullScreenContent
                // already did when the ad appeared.
                AppOpenAdImp.inter_adOverlap = false;

                if (loadingdialog != null)
                    if (loadingdialog.isShowing()) {

                        loadingdialog.dismiss();
                    }
                commonMethods.saveBoolean("privacy_start_clicked", false, context);
                ad_loading_layout.setVisibility(View.GONE);

                Log.e("TAG", "onAdDismissedFullScreenContent");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                AppOpenAdImp.inter_adOverlap = false;

                if (loadingdialog != null)
                    if (loadingdialog.isShowing()) {

                        loadingdialog.dismiss();
                    }

                // privacy_start_clicked is reset so a later primary ad load shows its own loading
                // dialog again.
                commonMethods.saveBoolean("privacy_start_clicked", false, context);
                ad_loading_layout.setVisibility(View.GONE);
                showLanguage();
                Log.e("TAG", "onAdFailedToShowFullScreenContent");
            }

            @Override
            public void onAdShowedFullScreenContent() {  AppOpenAdImp.inter_adOverlap = true;

                Log.e("TAG", "onAdShowedFullScreenContent");
                // The language chooser is set up behind the ad while the ad is on screen.
                showLanguage();
                Log.d("TAG", "The ad was shown.");
            }
        });
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdownStart = true;
                interstitialAd.show(MainActivityEditor.this);
            }
        }, 1000);

    }

    /**
     * Downloads the cross-promotion list and caches it in the "user" preferences as JSON, together
     * with its item name. The server's version is marked current only when it is at most
     * fbPhotVersion, which is read again because LoadVersionFirebase may have stored a newer value
     * meanwhile. For example, server 5 with fbPhotVersion 5 stores 5, and the next launch uses the
     * cache. Success and failure both end by binding the cached list.
     */
    private void LoadCross() {
        Call<CrossPromotionList> call = RetroClient.getApiService().getMyJSON();
        call.enqueue(new Callback<CrossPromotionList>() {
            @Override
            public void onResponse(Call<CrossPromotionList> call, Response<CrossPromotionList> response) {
                if (response.isSuccessful()) {
                    int version = response.body().getVersionPhoto();
                    String item_name = response.body().getItemName();

                    appsLists = response.body().getItemArray();
                    String jsonString = new Gson().toJson(appsLists);

                    SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor pref = prefs.edit();

                    pref.putString("json_string", jsonString);
                    pref.putString("item_name", item_name);

                    Log.w("AppVersion outside", "version: " + version + " fbphotoVersion: " + fbphotoVersion);
                    fbphotoVersion = prefs.getInt("fbPhotVersion",0);

                    if (version <= fbphotoVersion) {
                        Log.w("AppVersion inside", "version: " + version + " fbphotoVersion: " + fbphotoVersion);
                        pref.putInt("server_version_photo", fbphotoVersion);
                    }

                    // commit writes synchronously, so the saved JSON is on disk before
                    // getSavedCrossPrmtList runs on the next line.
                    pref.commit();
                    recycler_view_crosspromtionl.setVisibility(View.VISIBLE);
                    getSavedCrossPrmtList();
                } else {
                    getSavedCrossPrmtList();
                }
            }

            @Override
            public void onFailure(Call<CrossPromotionList> call, Throwable t) {
                Log.w("AppVersion", "Failure Photo");
                getSavedCrossPrmtList();
            }
        });
    }

    /**
     * Binds the cached list or collapses the layout when no list is shown. crosspromotion_homepage
     * "0", which is the default, empties the JSON and hides the list. "1" and any other value keep
     * the cached JSON.
     */
    private void getSavedCrossPrmtList() {
        SharedPreferences pref = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String json;

        json = pref.getString("json_string", "");

        String layset = preferences.getString("crosspromotion_homepage", "0");
        int op;
        switch (layset) {
            case "0":
                op = 0;
                break;
            case "1":
                op = 1;

                break;
            default:
                op = -1;
        }

        try {
            switch (op) {
                case 0:
                    // Case 0 falls through to the default break after clearing the JSON, which is
                    // what hides the list.
                    json = "";
                default:
                    break;
            }

            // With no list, the header fills the screen height, its title is turned off and
            // AppBarLayout dragging is disabled, so the page cannot be scrolled to an empty grid.
            if (json.isEmpty()) {
                recycler_view_crosspromtionl.setVisibility(View.GONE);
                collapsingToolbarLayout.setBackgroundResource(R.drawable.firstscreenbg);

                ViewGroup.LayoutParams collapsedparams = collapsingToolbarLayout.getLayoutParams();
                collapsedparams.height = context.getResources().getDisplayMetrics().heightPixels;
                collapsingToolbarLayout.setLayoutParams(collapsedparams);
                collapsingToolbarLayout.setTitleEnabled(false);

                cross_promo_heading.setVisibility(View.GONE);
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                // A fresh Behavior is installed before it is read back, so the cast that follows
                // finds an AppBarLayout.Behavior to give the drag callback.
                params.setBehavior(new AppBarLayout.Behavior() {
                });

                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return false;
                    }
                });

            } else {
                // Offline, the half image is used and the start button is centred with a 10 px
                // left margin.
                if (!commonMethods.isConnectedToInternet()) {
                    collapsingToolbarLayout.setBackgroundResource(R.drawable.half_image);
                    CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) startbtnlay.getLayoutParams();
                    lp.gravity = Gravity.CENTER;
                    lp.setMargins(10, 0, 0, 0);
                    startbtnlay.setLayoutParams(lp);
                } else
                    collapsingToolbarLayout.setBackgroundResource(R.drawable.firstscreenbg);

                Type type = new TypeToken<List<AppsList>>() {
                }.getType();
                // Gson needs the TypeToken to rebuild a List of AppsList from the JSON; a plain
                // List.class would lose the element type.
                appsLists = gson.fromJson(json, type);

                // A malformed entry or an adapter failure is caught here, so the screen keeps
                // running without the grid. The outer catch covers parsing errors.
                try {
                    ReomveExistingAppsListPkgName(appsLists);
                    FirstScreenCrossPromoAdapter apapter = new FirstScreenCrossPromoAdapter(context, appsLists);
                    recycler_view_crosspromtionl.setAdapter(apapter);
                    recycler_view_crosspromtionl.setLayoutManager(layoutManager);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows the list and its heading and sets the header to the screen height divided by 1.7, for
     * example 1920 px becomes 1129 px. The offset listener keeps the title text, colours and
     * typeface applied as the bar scrolls.
     */
    private void viewWhenInternetConnected() {
        recycler_view_crosspromtionl.setVisibility(View.VISIBLE);
        cross_promo_heading.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams collapsedparams = collapsingToolbarLayout.getLayoutParams();

        collapsedparams.height = (int) (context.getResources().getDisplayMetrics().heightPixels / 1.7f);
        collapsingToolbarLayout.setLayoutParams(collapsedparams);
        collapsingToolbarLayout.setBackgroundResource(R.drawable.half_image);
        collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first offset callback, after layout, and cached
                // in the listener.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 down to minus the range, so a sum of 0 means the bar
                // is fully collapsed.
                if (scrollRange + verticalOffset == 0) {

                  collapsingToolbarLayout.setTitle("Try our new Apps");

                    isShow = true;

                } else if (isShow) {

                  collapsingToolbarLayout.setTitle("Try our new Apps");

                    isShow = false;
                }

                collapsingToolbarLayout.setExpandedTitleColor(context.getResources().getColor(R.color.white));
                collapsingToolbarLayout.setCollapsedTitleTextColor(context.getResources().getColor(R.color.white));
                collapsingToolbarLayout.setCollapsedTitleTypeface(typeface);
                collapsingToolbarLayout.setExpandedTitleTypeface(typeface);
            }
        });
    }

    /**
     * Drops entries whose package name matches this app's, ignoring case, so the app does not
     * promote itself.
     */
    private void ReomveExistingAppsListPkgName(List<AppsList> appsLists) {

        for (int i = 0; i < appsLists.size(); i++) {
            String packageName = appsLists.get(i).getAppPackage();

            if (packageName.equalsIgnoreCase(context.getPackageName())) {
                appsLists.remove(i);
            }
        }

    }

    /**
     * Starts two language native ad loads into the same container, one with the main unit and one
     * with the backup. The field keeps only the backup loader.
     */
    private void displayNativeAd1() {
        nativeAdContainercrosslang= findViewById(R.id.nativeAdContainerlang);
        admobAdsObject = new AdmobAds(context, nativeAdContainercrosslang, AppUtilsBlur.Native_ad_language, this);
        admobAdsObject.refreshAd_Lang("original");
        admobAdsObject = new AdmobAds(context, nativeAdContainercrosslang, AppUtilsBlur.Native_ad_language_backup, this);
        admobAdsObject.refreshAd_Lang("backup");
    }


    /**
     * Loads the home native ad into the cross-promotion container and replaces the loader held in
     * the field.
     */
    private void displayNativeAd() {
        admobAdsObject = new AdmobAds(context, nativeAdContainercross, AppUtilsBlur.NativeAd_home, this);
        admobAdsObject.refreshAd();
    }

    /**
     * inter_splash decides the interstitial path. "1" and any value other than "0" take the first
     * branch: both interstitials load with the countdown, or, when dialog_flag is set, the
     * language step comes at once and the loading dialog closes after 2 seconds. "0" skips ads and
     * does both after 2 seconds.
     */
    private void IntestitialAdWithTimer() {


        inter_splash = msharedPreferences.getString("inter_splash", "1");
        switch (inter_splash) {
            case "1":
            default:
                if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                    setAdmodAds("InterstitialAd", AppUtilsBlur.InterStial_AppLaucnh);
                    setAdmodAds2("Inter1_Fails_ShowInter2", AppUtilsBlur.Inter_splash_backup);
                    Log.e("dialogflag", "inside");
                    startTimer();
                } else {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingdialog != null) {
                                // A dialog cannot be dismissed while the activity is finishing, so
                                // that case is skipped; IllegalArgumentException is caught when
                                // the window is already detached.
                                if (!isFinishing()) {
                                    try {
                                        loadingdialog.dismiss();
                                    } catch (IllegalArgumentException ex) {
                                        ex.printStackTrace();
                                    }

                                }
                            }

                        }
                    }, 2000);

                    showLanguage();
                }

                break;
            case "0":
                Log.e("inter_splash", "" + inter_splash);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingdialog != null) {
                            if (!isFinishing()) { //dismiss dialog
                                try {
                                    loadingdialog.dismiss();
                                } catch (IllegalArgumentException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        ad_loading_layout.setVisibility(View.GONE);
                        showLanguage();
                    }
                }, 2000);

                break;

        }
    }

    /**
     * The countdown length comes from loadingad in milliseconds, 20000 by default, with one tick a
     * second, about 20 ticks. A tick that sees countdownStart cancels the countdown, and a
     * cancelled countdown never reaches onFinish. onFinish runs only if nothing moved the flow on
     * in time.
     */
    private void startTimer() {
        int loadingTime = Integer.parseInt(msharedPreferences.getString("loadingad", "20000"));
        Log.e("TAG", "loadingTime---" + loadingTime);

        countDownTimer = new CountDownTimer(loadingTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("TAG", "onTick " + countdownStart);

                if (countdownStart) {
                    Log.e("TAG", "adloaded inside: tick countdowm " + countdownStart);
                    countDownTimer.cancel();

                }
                Log.e("TAG", "inter milisec: " + millisUntilFinished + " sec: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                Log.e("TAG", "OnFinish");

                countDownFinished = true;
                showLanguage();
                if (loadingdialog != null)
                    if (loadingdialog.isShowing()) {
                        loadingdialog.dismiss();
                    }
                if (ad_loading_layout != null) {
                    ad_loading_layout.setVisibility(View.GONE);

                }
                countdownStart = false;
            }
        }.start();
    }

    /**
     * Loads the primary interstitial. remoteAdValue picks the behaviour: "InterstitialAd" shows a
     * loading dialog and then the ad after one second, while "Inter1_Fails_ShowInter2" only stores
     * the ad. A load failure hands over to interstitialAdLoadCallback, which may show the backup.
     */
    private void setAdmodAds(final String remoteAdValue, final String getAdUnitId) {
        InterstitialAd.load(MainActivityEditor.this, getAdUnitId, (new AdRequest.Builder()).build(), new InterstitialAdLoadCallback() {
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                super.onAdLoaded(ad);

                switch (remoteAdValue) {
                    case "InterstitialAd":
                        AppOpenAdImp.inter_adOverlap = true;

                        // The terms dialog's Start button sets privacy_start_clicked, and in that
                        // case callTermsAndCondtition has already shown a loading dialog.
                        if (!preferences.getBoolean("privacy_start_clicked", false)) {
                            showLoadingAdDialog();
                        }
                        break;
                    case "Inter1_Fails_ShowInter2":
                        break;
                }


                interstitial = ad;
                // Marks the ad as loaded so the countdown cancels at its next tick.
                countdownStart = true;
                interstitial.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        paidAdImpresionObj.Paid_Ad_Impression(adValue, AppUtilsBlur.InterStial_AppLaucnh);
                        paidAdImpresionObj.Daily_Ads_Revenue(adValue);
                    }
                });
              Log.e("TAG1", "onAdLoaded");

                interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.e("TAG1", "onAdDismissedFullScreenContent");
                        AppOpenAdImp.inter_adOverlap = false;

                        interstitial = null;
                        if (loadingdialog != null)
                            if (loadingdialog.isShowing()) {

                                loadingdialog.dismiss();
                            }
                        commonMethods.saveBoolean("privacy_start_clicked", false, context);
                        ad_loading_layout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        AppOpenAdImp.inter_adOverlap = false;

                        interstitial = null;
                        if (loadingdialog != null)
                            if (loadingdialog.isShowing()) {
                                loadingdialog.dismiss();
                            }
                        commonMethods.saveBoolean("privacy_start_clicked", false, context);
                        ad_loading_layout.setVisibility(View.GONE);
                        showLanguage();
                        Log.e("TAG1", "onAdFailedToShowFullScreenContent");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        AppOpenAdImp.inter_adOverlap = true;

                        Log.e("TAG1", "onAdShowedFullScreenContent");
                        final Handler handler = new Handler();
                        // The loading dialog and overlay close 500 ms after the ad appears, so
                        // they stay behind it as it comes up.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingdialog != null)
                                    if (loadingdialog.isShowing()) {

                                        loadingdialog.dismiss();
                                    }
                                commonMethods.saveBoolean("privacy_start_clicked", false, context);
                                ad_loading_layout.setVisibility(View.GONE);

                            }
                        }, 500);

                        // Prepares the language chooser under the ad so it is ready when the ad is
                        // dismissed.
                        showLanguage();
                    }
                });

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (remoteAdValue) {
                            case "InterstitialAd":
                                Log.e("TAG", "InterstitialAd setadmobads");
                                interstitial.show(MainActivityEditor.this);
                                break;
                        }
                    }
                }, 1000);

            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG1", " onAdFailedToLoad");
                Log.e("TAG", loadAdError.getMessage());
                AppOpenAdImp.inter_adOverlap = false;

                switch (remoteAdValue) {
                    case "InterstitialAd":
                    case "Inter1_Fails_ShowInter2":
                        getInter1AdResult = "interAdfailed";
                        interstitialAdLoadCallback.setResultInterAd("onInter1AdFailed");
                        interstitial = null;

                        // The overlay is removed and the flow ended here only when
                        // getInterAdResult already holds "Inter2Failed".
                        if (getInterAdResult != null) {
                            if (getInterAdResult.equalsIgnoreCase("Inter2Failed")) {
                                if (loadingdialog != null) {
                                    if (loadingdialog.isShowing()) {
                                        loadingdialog.dismiss();
                                    }
                                }

                                if (ad_loading_layout != null) {
                                    if (ad_loading_layout.getVisibility() == View.VISIBLE) {
                                        ad_loading_layout.setVisibility(View.GONE);
                                    }
                                }
                                countdownStart = true;
                                showLanguage();
                            }
                        }

                        getInterAdResult = "InterstitiaAdFailed";
                        break;
                }
            }
        });
    }

    /**
     * Builds a full-screen dialog with a transparent window around the loading layout. Each call
     * creates a new dialog and stores it in loadingdialog, which the ad callbacks dismiss.
     */
    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");

        loadingdialog = new Dialog(context, R.style.Theme_AppCompat);
        try {
            loadingdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingdialog.setContentView(R.layout.loading_ad);
        TextView textloading = loadingdialog.findViewById(R.id.textloading);
        textloading.setText("Loading ad");
        loadingdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        loadingdialog.setCancelable(true);
        loadingdialog.show();

    }

    /**
     * Shows the language chooser at most once per install. Otherwise it just removes the loading
     * overlay. The remote key read here is "native_language", as for the language native ad.
     */
    private void showLanguage() {
        Log.e("SPLASH","showLanguage");
        String laung_sel = msharedPreferences.getString("native_language", "1");

        showLangDialoOnce = msharedPreferences.getBoolean("languageOnce", true);
        System.out.println("laung_sel"+laung_sel);
        System.out.println("showLangDialoOnce"+showLangDialoOnce);
        // setLanguageDialog stores languageOnce as false, so later calls only hide the overlay.
        if (laung_sel.equals("1") && showLangDialoOnce) {
            setLanguageDialog();
        } else {
            Log.e("SPLASH","setLanguageDialog else");
            ad_loading_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the toolbar, heading and promotion grid and shows the language list. languageOnce is
     * stored false as soon as the chooser opens, so it appears once even if Done is never tapped.
     */
    private void setLanguageDialog() {
        Log.e("SPLASH","setLanguageDialog");
        collapsingToolbarLayout.setTitleEnabled(false);
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        cross_promo_heading.setVisibility(View.GONE);
        recycler_view_crosspromtionl.setVisibility(View.GONE);
        library.saveBoolean("languageOnce", false, context);

        launchDataPreferences1 = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = launchDataPreferences1.edit();
        languageToLoad = launchDataPreferences1.getString("languageToLoad", "en");
        donelang = findViewById(R.id.donelang);
        langLay = findViewById(R.id.langLay);
        langLay.setVisibility(View.VISIBLE);
        RecyclerView recycler_language = findViewById(R.id.recycler_language);
        recycler_language.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        String[] languagenames = context.getResources().getStringArray(R.array.languagenames);

        TypedArray imgs = getResources().obtainTypedArray(R.array.languageflags);
        String[] languagecodes = {"en", "zh", "ru", "fr", "es", "ar", "ja", "de", "ko", "pt", "it", "in", "nl"};

        LanguageAdapter adapter = new LanguageAdapter(languagenames, imgs, context);
        recycler_language.setLayoutManager(layoutManager);
        recycler_language.setAdapter(adapter);

        // When online the list gets a bottom margin of dimen450.
        if (library.isConnectedToInternet()) {
            Log.e("internet","internet connected");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(recycler_language.getLayoutParams());
            params.setMargins(0, //left
                    0,//top
                    0,//right
                    (int) getResources().getDimension(R.dimen.dimen450) //bottom
            );
            recycler_language.setLayoutParams(params);

        }
        // Done hides the chooser and the loading overlay and turns the collapsing title back on.
        donelang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                langLay.setVisibility(View.INVISIBLE);
                ad_loading_layout.setVisibility(View.GONE);
                collapsingToolbarLayout.setTitleEnabled(true);
            }
        });
    }

    /**
     * Shows the first-launch terms dialog. When online, with dialog_flag false and inter_splash
     * "1", a loading dialog appears first so it is already up when Start begins the ads; offline,
     * the language chooser opens at once. Start stores termsncondonce false, so the dialog does
     * not return, and then runs IntestitialAdWithTimer.
     */
    private void callTermsAndCondtition() {
        if (commonMethods.isConnectedToInternet()) {
            if (!preferences.getBoolean("dialog_flag", false)) {
                if (msharedPreferences.getString("inter_splash", "1").equals("1")) {
                    Log.e("inside", "inside terms");
                    showLoadingAdDialog();
                }
            }
        } else {
            if (preferences.getBoolean("languageOnce", true)) {
                setLanguageDialog();
                library.saveBoolean("languageOnce", false, context);

            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        View view = getLayoutInflater().inflate(R.layout.terms_conditions_layout, null);
        builder.setView(view);

        termsconditionalertDialog = builder.create();

        // The Back key release is consumed, so the terms dialog stays until Start is tapped.
        termsconditionalertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyevent) {
                return keyCode == KeyEvent.KEYCODE_BACK &&
                        keyevent.getAction() == KeyEvent.ACTION_UP;
            }
        });
        builder.setCancelable(false);

        RelativeLayout startdialog = view.findViewById(R.id.startbutton);
        startdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes the flag before the ads start, so a crash during the ad flow does
                // not bring the terms dialog back.
                preferences.edit().putBoolean("termsncondonce", false).commit();
                commonMethods.saveBoolean("privacy_start_clicked", true, context);

                if (termsconditionalertDialog != null) {

                    if (termsconditionalertDialog.isShowing()) {

                        termsconditionalertDialog.dismiss();

                    }
                }


                IntestitialAdWithTimer();

            }
        });

        TextView textview = view.findViewById(R.id.termstext);
        customTextView(textview);

        termsconditionalertDialog.show();
    }

    /**
     * Builds the terms sentence with two tappable links. The first text is 30 characters, so the
     * terms link covers 30 to 46. The hard-coded 46 is the start of the joining text, and the
     * privacy link covers 69 to 84.
     */
    private void customTextView(TextView view) {
        SpannableStringBuilder spanButder = new SpannableStringBuilder("By Continuing, you accept our ");
        spanButder.append("Term of services");
        spanButder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanButder.length(), 0);

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal-pages.example/p/terms-and-condtions.html"));
        spanButder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "No browser available to open the link", Toast.LENGTH_SHORT).show();
                }
            }
        }, spanButder.length() - "Term of services".length(), spanButder.length(), 0);

        spanButder.append(" and acknowledge of our");
        // This black span covers only the joining text, from 46 to 69, and no foreground span is
        // set over the privacy link.
        spanButder.setSpan(new ForegroundColorSpan(Color.BLACK), 46, spanButder.length(), 0);

        spanButder.append(" Privacy Policy");
        final Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal-pages.example/p/privacy-policy.html"));
        spanButder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (intent1.resolveActivity(context.getPackageManager()) != null) {
                    startActivity(intent1);
                } else {
                    Toast.makeText(context, "No browser available to open the link", Toast.LENGTH_SHORT).show();
                }
            }
        }, spanButder.length() - " Privacy Policy".length(), spanButder.length(), 0);

        // LinkMovementMethod is what passes taps on to the ClickableSpans; without it the links do
        // not respond.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spanButder, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While dialog_flag is false the home ad container stays visible. Once it is set, the
        // current loader is destroyed, the container is hidden and purchaseonResume is reset, the
        // last two only when a loader exists.
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            Log.e("dialog_flag_inresume",""+ msharedPreferences.getBoolean("dialog_flag", false));
            nativeAdContainercross.setVisibility(View.VISIBLE);
        } else {
            if (admobAdsObject != null) {
                admobAdsObject.destroyAdObject();
                admobAdsObject =null;
                nativeAdContainercross.setVisibility(View.INVISIBLE);
                editor.putBoolean("purchaseonResume", false);
                editor.apply();
                Log.e("dialog_flag_inresume",""+ msharedPreferences.getBoolean("dialog_flag", false));
            }
        }

        // After a native ad click the ads reload on return, and the language ad reloads only while
        // the chooser has not been shown.
        if (adClicked) {
            displayNativeAd();

            adClicked = false;
            if (showLangDialoOnce) {
                Log.e("languge",""+ showLangDialoOnce);
               displayNativeAd1();

            }
        }
    }

    /**
     * Fetches the server's version numbers into the "user" preferences. onCreate and LoadCross
     * compare fbPhotVersion with server_version_photo to decide whether the cross-promotion list
     * is fetched again.
     */
    private void LoadVersionFirebase() {
        Call<VersionList> call = RetroClient.getApiService().getVersion();
        call.enqueue(new Callback<VersionList>() {
            @Override
            public void onResponse(Call<VersionList> call, Response<VersionList> response) {
                // An error status has no body, and the stored versions stay as they were.
                if (!response.isSuccessful())
                    return;
                SharedPreferences pref = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("fbPhotVersion", response.body().getPhotoVersion());
                editor.putInt("fbhealthwVersion", response.body().getHealthwVersion());
                editor.commit();

                Log.w("AppVersion", "fbPhotVersion: " + response.body().getPhotoVersion() + " fbhealthwVersion: " + response.body().getHealthwVersion());
            }

            @Override
            public void onFailure(Call<VersionList> call, Throwable t) {
                Log.w("AppVersion", "Firebase Version Failure");
            }
        });
    }

    /**
     * Reads the promotion extras from the launch intent, shows the dialog when both are present
     * and saves the package name in the FCM cross-promotion preferences.
     */
    void fcmNotificationProccessing() {
        Intent intent = getIntent();

        if (intent != null) {

            appPackageNameFromFCM = intent.getStringExtra(AppUtilsBlur.APP_PACKAGE_NAME);
            appPackageUrlFromFCM = intent.getStringExtra(AppUtilsBlur.APP_BANNER_URL);

            if (appPackageNameFromFCM != null && appPackageUrlFromFCM != null) {
                launchFCMDialog();
                SharedPreferences sharedPrefFcm = getApplicationContext().getSharedPreferences(AppUtilsBlur.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefFcm.edit();
                editor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                editor.apply();
            }
        }


        Log.d("onCreate", "appPackageUrlFromFCM: " + appPackageNameFromFCM);
    }

    /**
     * Shows a full-screen promotional dialog whose image comes from the notification URL. The
     * later setCancelable(true) overrides the earlier false.
     */
    void launchFCMDialog() {

        final Dialog dialog = new Dialog(MainActivityEditor.this, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.FCMDialogAnimation;
        dialog.setContentView(R.layout.launch_fcm_dialog);

        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
        ImageView ad_close = dialog.findViewById(R.id.ad_close);
        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        FrameLayout nativeAdContainercrossDialog = dialog.findViewById(R.id.layoutContainer_dialog);
        nativeAdContainercrossDialog.setVisibility(View.VISIBLE);

        ImageView bannerImage = nativeAdContainercrossDialog.findViewById(R.id.image);
        ViewGroup.LayoutParams lp = bannerImage.getLayoutParams();
        // The image is 90 percent of the screen width wide and as tall as the screen is wide, so a
        // 1080 px screen gives 972 by 1080. The Picasso resize uses the same numbers.
        lp.width = width - (width / 10);
        lp.height = width;


        try {

            if (appPackageUrlFromFCM != null) {
                Picasso.with(MainActivityEditor.this).load(appPackageUrlFromFCM).resize(width - (width / 10), width).placeholder(R.drawable.progress_animation)
                        .error(R.drawable.error)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(bannerImage, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {

                                // The close button is made visible once the image either loads or
                                // fails.
                                ad_close.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                ad_close.setVisibility(View.VISIBLE);
                            }
                        });
            }


            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the promoted app's store listing through the market scheme, closes the
                    // dialog and logs a SELECT_CONTENT analytics event for the package.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageNameFromFCM)));
                    dialog.dismiss();
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, appPackageNameFromFCM);
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "clicked");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    /**
     * Handles notification intents while the activity is already running. A "type" of "test type"
     * shows the message extra as a toast. The promotion extras are handled as in
     * fcmNotificationProccessing, except that here the package name is saved before the dialog
     * shows.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("type")) {
                String type = extras.getString("type");
                if (type.equals("test type")) {
                    Toast.makeText(this, extras.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            appPackageNameFromFCM = intent.getStringExtra(AppUtilsBlur.APP_PACKAGE_NAME);
            appPackageUrlFromFCM = intent.getStringExtra(AppUtilsBlur.APP_BANNER_URL);
            Log.d("onNewIntent", "appPackageNameFromFCM: " + appPackageNameFromFCM);


            if (appPackageNameFromFCM != null && appPackageUrlFromFCM != null) {
                SharedPreferences sharedPrefFcm = getApplicationContext().getSharedPreferences(AppUtilsBlur.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefFcm.edit();
                editor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                editor.apply();
                launchFCMDialog();
            }
        }
    }

    /**
     * Deletes a file or a folder tree depth first, dropping each child from the media store as
     * well. Each entry is renamed to its path plus the current millisecond count before it is
     * deleted; if that throws and the entry still exists, the rename and delete are tried once
     * more.
     */
    public void deleteFolder(File fileOrDirectory) {

        try {

            if (fileOrDirectory.isDirectory()) {

                for (File child : fileOrDirectory.listFiles()) {

                    deleteFolder(child);
                    deleteFromGallery(child.getPath());

                }
            }
            File to = new File(fileOrDirectory.getAbsolutePath() + System.currentTimeMillis());
            fileOrDirectory.renameTo(to);
            to.delete();

        } catch (Exception e) {
            if (fileOrDirectory.exists()) {

                File to = new File(fileOrDirectory.getAbsolutePath() + System.currentTimeMillis());
                fileOrDirectory.renameTo(to);
                to.delete();

            }
        }
    }

    /**
     * Finds the media store row whose DATA column equals the path and deletes it through its
     * content URI. With no row, the file is deleted directly and a media scan is requested for the
     * path.
     */
    public void deleteFromGallery(String path) {

        String[] projection = {MediaStore.Images.Media._ID};

        // Match on the file path
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{path};

        // Query for the ID of the media matching the file path
        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);

        if (c.moveToFirst()) {

            // We found the ID. Deleting the item via the content provider will also remove the file
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(deleteUri, null, null);

        } else {

            // File not found in media store DB, but the file still exists in the file system. Therefore, delete the file manually.
            new File(path).delete();
            refreshGallery(path);
        }

        c.close();
    }

    /**
     * Broadcasts a media scanner request for the file so the gallery index matches the file
     * system.
     */
    public void refreshGallery(String path) {

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        getApplicationContext().sendBroadcast(mediaScanIntent);
    }

    @Override
    public void onBackPressed() {

        // Back does nothing while the loading overlay is visible. super.onBackPressed is never
        // called, so leaving goes through the exit dialog.
        if (ad_loading_layout == null || (ad_loading_layout.getVisibility() != View.VISIBLE)) {
            // The temporary folder is cleared only below API 31.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                try {
                    deleteFolder(new File(AppUtils.TEMP_PATH));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String showNativeAD = msharedPreferences.getString("native_exit_dialog", "0");
            // The exit ad is offered only when dialog_flag is false, the dialog ad object exists
            // and native_exit_dialog is "1"; otherwise false hides the ad area.
            if (!preferences.getBoolean("dialog_flag", false) && admobAdsObject1 != null && showNativeAD.equals("1")) {
                exitConfirmDialog(admobAdsObject1.getadLoaded_dialog());
            } else {
                exitConfirmDialog(false);
            }
        }
    }

    /**
     * Shows the exit dialog near the top, 80 dp down, which is 210 px at density 2.625. Both
     * buttons end the process with System.exit, except Yes while offline, which only shows a toast
     * and closes the dialog.
     */
    private void exitConfirmDialog(boolean nativeAdLoaded_dialog) {

        final Dialog dialog = new Dialog(MainActivityEditor.this, R.style.Theme_Dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.exit_confirm_dialog_layout);

        final WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP;
        wmlp.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        dialog.getWindow().setAttributes(wmlp);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");

        TextView header = dialog.findViewById(R.id.progressDialogHeadingText);
        header.setTypeface(typeface);


        TextView yes = dialog.findViewById(R.id.btnYes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConnectedToInternet()) {
                    actionView(AppUtilsBlur.PIXEL_APPS);
                    System.exit(0);
                } else {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                }
                Log.e("ADS_CH","yes btn click");
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        TextView no = dialog.findViewById(R.id.btnNo);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                System.exit(0);
            }
        });
        // The dialog's native ad container is shown only when dialog_flag is false and the
        // preloaded ad has finished loading.
        if (!preferences.getBoolean("dialog_flag", false)) {
            LinearLayout nativeAdContainercrossDialog = dialog.findViewById(R.id.layoutContainer_dialog);
            if (nativeAdLoaded_dialog) {
                nativeAdContainercrossDialog.setVisibility(View.VISIBLE);
                admobAdsObject1.displayAdmobAdOnLoad_Dialog(nativeAdContainercrossDialog);
            }
        }
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Start opens the next screen directly, with no permission check on this path.
        if (view.getId() == R.id.start) {
            launchMainScreen();
        }
    }

    /**
     * Opens the next screen only when READ_MEDIA_IMAGES is granted and READ_EXTERNAL_STORAGE is
     * not. Otherwise it asks for READ_MEDIA_IMAGES, with a rationale dialog first when the system
     * requests one, and onRequestPermissionsResult handles the answer.
     */
    private void requestRuntimePermission() {

        if (ContextCompat.checkSelfPermission(this, READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            launchMainScreen();

        } else {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, READ_MEDIA_IMAGES)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("The App requires write Externel storage  permission for particular features to work as expected.")
                        .setTitle("Permission Required")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ActivityCompat.requestPermissions(MainActivityEditor.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_EXTERNAL_STORAGE);

                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Cancel", (dialog, id) -> {

                            dialog.dismiss();
                        });
                builder.show();

            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_EXTERNAL_STORAGE);

            }
        }
    }

    /**
     * Runs a Dexter check for one permission. A grant opens the next screen, a permanent denial
     * opens the settings dialog, and a rationale request shows showPermissionDialog. The value
     * returned is whatever permissionRes holds when check() returns.
     */
    public boolean permissionGranted(final Activity activity, String permission) {
        final boolean[] permissionRes = {false};
        Dexter.withActivity(activity)
                .withPermission(permission)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        permissionRes[0] = true;

                        launchMainScreen();


                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // check for permanent denial of any permission
                        if (response.isPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog(activity);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        showPermissionDialog(activity, token);
                    }
                }).check();
        return permissionRes[0];
    }

    /**
     * Offers a jump to this app's settings page, or Cancel.
     */
    private void showSettingsDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permissions to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings(activity);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }


    /**
     * Cancel cancels the pending Dexter request and OK continues it. The dismiss listener also
     * calls cancel when the dialog closes.
     */
    private void showPermissionDialog(Activity activity, PermissionToken permissionToken) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.MSG_ASK_PERMISSION)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        permissionToken.cancelPermissionRequest();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        permissionToken.continuePermissionRequest();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        permissionToken.cancelPermissionRequest();
                    }
                })
                .show();
    }

    // navigating user to app settings
    private void openSettings(Activity activity) {
        // The settings page is opened for this app's package with request code 101.
        // onActivityResult refreshes the home ad for it as for any other result.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, 101);
    }

    void launchMainScreen() {

        // AdsResult is 50; onActivityResult runs when the second screen returns.
        startActivityForResult(new Intent(this, SecondScreenActivity.class), AdsResult);
    }


    /**
     * Runs for every request code. The home native ad is refreshed unless dialog_flag is set or
     * native_home is not "1", and the container is hidden when dialog_flag is set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final String nativehome = msharedPreferences.getString("native_home", "1");
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {

            if (nativehome.equals("1")) {
                displayNativeAd();
                System.out.println("refresh_ad");
            }
        } else {
            nativeAdContainercross.setVisibility(View.INVISIBLE);
        }
    }



    /**
     * Opens the link in a browser when connected. An exception from startActivity is caught and
     * dropped.
     */
    public void actionView(String link) {

        if (isConnectedToInternet()) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(link));
                startActivity(browserIntent);
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true if any network reported by the system is CONNECTED. A null service, null info
     * or any exception gives false.
     */
    public boolean isConnectedToInternet() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info[] = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("ADS_CH","onDestroy");

        admobAdsObject = null;
        try
        {
            // br stays null when onCreate returned early as a non-root task, so nothing is
            // unregistered then. Other unregister errors are caught.
            if (br != null) {
                unregisterReceiver(br);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks a permission through the package manager for this app's own package name.
     */
    private boolean hasPermission(String perm) {
        return (PackageManager.PERMISSION_GRANTED == getApplicationContext().getPackageManager().checkPermission(perm, getApplicationContext().getPackageName()));
    }

    private boolean isAboveLollipop() {
        // True from API 23 upward, since LOLLIPOP_MR1 is API 22.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:

                // An empty result array, as when the request is interrupted, counts as a denial
                // and opens the settings dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    launchMainScreen();

                } else { // permit denied
                    showSettingsDialog(this);
                }

        }

    }


    /**
     * AdClickEvents callback from the AdmobAds loaders, which receive this activity. It raises the
     * flag that makes onResume reload the ads.
     */
    @Override
    public void adClicked() {
        adClicked = true;
    }

}
