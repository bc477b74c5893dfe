/*
 * Shows two stacked, swipeable grids: frames on top and shapes below, each a ViewFlipper with six
 * page indicators. Tapping a grid item stores its numeric tag, runs a storage or media permission
 * flow chosen by Android version, and then opens FramesActivity with that number. Every touch goes
 * first to the child views and then to a GestureDetector, whose fling handler picks a flipper by
 * the touch's vertical screen position and moves its indicator. SharedPreferences flags decide
 * whether a banner and two interstitials load; the interstitials are shown on opening
 * FramesActivity and on back press. onCreate must lay out both grids before any fling, because the
 * fling handler reads the flipper and indicator fields it fills.
 */
package com.evnonex.instapicframe;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.evnonex.nativead.AdUtils;
import com.bramerel.sharekit.PaidAdImpresion;

/**
 * Plain Activity holding all grid, gesture, permission and ad state; nothing is saved across
 * recreation, so mFrameNo and the cached flipper positions start fresh each time.
 */
public class MainActivity extends Activity {

    /**
     * Receives every paid-event callback from the banner and both interstitials, along with the ad
     * unit id that produced it.
     */
    PaidAdImpresion paidAdImpresionObj;
    
    /**
     * A fling turns a page only when the horizontal travel exceeds this many pixels.
     */
    private final int SWIPE_MIN_DISTANCE = 80;
    /**
     * A fling whose start and end Y differ by more than this many pixels is ignored entirely.
     */
    private final int SWIPE_MAX_OFF_PATH = 250;
    /**
     * Minimum absolute horizontal fling speed, in pixels per second, for a page turn.
     */
    private final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Length in milliseconds of each of the four slide animations used when a flipper changes
     * page.
     */
    private final int DURATION = 500;
    /**
     * Intent extra key under which mFrameNo is handed to FramesActivity.
     */
    private final String EXTRA_FRAME_NO = "frame_number";

    /**
     * Request code for the pre-Q pair of legacy storage permissions; onRequestPermissionsResult
     * branches on it.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Order matters: index 0 is write and index 1 is read, and both clickFrame and the result
     * handler rely on these positions.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Request code for READ_MEDIA_IMAGES, which is requested only on Android 13 and later.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_13 = 2;
    private static String READ_MEDIA_IMAGES = Manifest.permission.READ_MEDIA_IMAGES;

    private Context mContext;
    /**
     * Six page indicators of the frame grid; exactly one is meant to carry the active drawable,
     * and pageLeft and pageRight move it.
     */
    private View mView1, mView2, mView3, mView4, mView5, mView6;
    /**
     * Six page indicators of the shape grid, updated the same way as the frame indicators.
     */
    private View mShapeView1, mShapeView2, mShapeView3, mShapeView4, mShapeView5, mShapeView6;
    /**
     * mWidth and mHeight start as the display size in pixels, and mHeight is then reduced by the
     * hint text height; mLeftPage and mRightPage hold the flipper's child index from just before a
     * flip.
     */
    private int mWidth, mHeight, mLeftPage, mRightPage;
    private GestureDetector mGestureDetector = null;
    private LinearLayout mInflateLayout, mInflateLayout2;
    private ViewFlipper mFlipper = null, mFlipper2 = null;
    /**
     * Stays -1 until clickFrame parses a tapped view's tag; this value is the one sent to
     * FramesActivity.
     */
    private int mFrameNo = -1;
    /**
     * On-screen top-left corners of the two flippers, filled on the first fling; a zero Y in
     * shapeLocations means they have not been measured yet.
     */
    private int[] frameLocations = new int[2];
    private int[] shapeLocations = new int[2];

    /**
     * Which grid the latest fling started in: 1 for frames, 2 for shapes.
     */
    private int mSelectionFrame = 1;
    private Boolean isClicked = Boolean.valueOf(false);

    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Each interstitial is null until its load succeeds, and is set back to null when dismissed or
     * when showing fails, so the show guards skip it afterward.
     */
    private InterstitialAd mInterstitialBackPress;
    private InterstitialAd mInterstitialGrid;
    private AdRequest mAdRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Kept as a Context for the preference lookup below.
        mContext = MainActivity.this;

        // to get Screen Height and Width
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Full display size in pixels, used to size both grid panels.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        mHeight = displaymetrics.heightPixels;
        mWidth = displaymetrics.widthPixels;

        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        paidAdImpresionObj = new PaidAdImpresion();
        editor = msharedPreferences.edit();

        // set custom font
        TextView mTextViewSwipe = findViewById(R.id.txt_tapGrid);
        Typeface aTypeFace = Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf");
        mTextViewSwipe.setTypeface(aTypeFace);

        // The banner is set up before the panels are sized; it does not take part in the height
        // calculation below.
        exercisePageBanner();

        // to get the no.of row according to divide to height into 2 equals parts; the hint is not
        // laid out yet, so it is measured at the screen's width
        mTextViewSwipe.measure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // Each panel gets half of the remaining height less 15 px. Example: a 2000 px tall display
        // and a 100 px hint leave 1900 px, so each panel becomes 950 - 15 = 935 px tall.
        mHeight = mHeight - mTextViewSwipe.getMeasuredHeight();
        // The cast requires both panels to sit directly inside a RelativeLayout; any other parent
        // layout would throw ClassCastException here.
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) (mInflateLayout = findViewById(R.id.inflate_layout))
                .getLayoutParams();
        mLayoutParams.height = (mHeight / 2) - 15;
        mLayoutParams.width = mWidth;

        mLayoutParams = (RelativeLayout.LayoutParams) (mInflateLayout2 = findViewById(R.id.inflate_layoutShape)).getLayoutParams();
        mLayoutParams.height = (mHeight / 2) - 15;
        mLayoutParams.width = mWidth;

        // The detector is fed from dispatchTouchEvent and onTouchEvent, and its fling handler
        // drives both flippers.
        mGestureDetector = new GestureDetector(new MyGestureDetector());
        // Must run before any touch is handled, since onFling dereferences mFlipper, mFlipper2 and
        // the indicator views.
        loadFrameShapeLayout();

        // A true dialog_flag suppresses both interstitials; otherwise each loads only if its
        // preference string is "1", and the default "1" means a missing key still loads the ad.
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            if (msharedPreferences.getString("inter_grid_back", "1").equals("1")) {
                setAdmodAdsBackPress();
            }
            if (msharedPreferences.getString("inter_grid", "1").equals("1")) {
                setAdmodAdsGrid();
            }
        }
    }

    /**
     * Loads the back-press interstitial asynchronously; the field is set only inside onAdLoaded,
     * so an early back press simply finds null and shows nothing.
     */
    private void setAdmodAdsBackPress() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getApplicationContext(), "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialBackPress = interstitialAd;
                // Paid events are forwarded under the same ad unit id that was used to load the
                // ad.
                mInterstitialBackPress.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        paidAdImpresionObj.Paid_Ad_Impression(adValue, "YOUR_INTERSTITIAL_AD_UNIT_ID");
                        paidAdImpresionObj.Daily_Ads_Revenue(adValue);
                    }
                });
                mInterstitialBackPress.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the reference after dismissal means onBackPressed will not try
                        // to show this ad again.
                        mInterstitialBackPress = null;
                        Log.d("TAG", "The ad was dismissed.");

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mInterstitialBackPress = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                // A failed load leaves the field null, which the show guard in onBackPressed
                // checks.
                mInterstitialBackPress = null;
            }
        });
    }

    /**
     * Same load pattern as the back-press ad, but for the interstitial that moveToSecondAct shows;
     * the unit id comes from AdUtils.
     */
    private void setAdmodAdsGrid() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), AdUtils.INTERSTITIAL_AD2, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialGrid = interstitialAd;
                mInterstitialGrid.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        paidAdImpresionObj.Paid_Ad_Impression(adValue, AdUtils.INTERSTITIAL_AD2);
                        paidAdImpresionObj.Daily_Ads_Revenue(adValue);

                    }
                });
                mInterstitialGrid.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mInterstitialGrid = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mInterstitialGrid = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                mInterstitialGrid = null;
            }
        });
    }

    private void exercisePageBanner() {

        // Banner mode comes from preferences with "1" as the default, and a true dialog_flag
        // forces "0".
        String bannerType = msharedPreferences.getString("banner_grid_page", "1");
        if (msharedPreferences.getBoolean("dialog_flag", false)) {
            bannerType = "0";
        }
        // "1" and "2" both build an anchored adaptive banner and differ only in the request that
        // loadBanner builds; any other value falls into the default branch, which behaves like
        // "0".
        switch (bannerType) {
            case "1":
            case "2": {
                // The container is shown before loading, and hidden again only if the load fails.
                FrameLayout adContainerView = findViewById(R.id.adView_container_exe);
                final ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.ref_ad_shimmer);
                // The shimmer is started as a loading placeholder and stopped when the ad either
                // loads or fails.
                if (shimmerFrameLayout != null) {
                    shimmerFrameLayout.startShimmer();
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                }

                // The AdView is created in code and attached to the container before the load
                // starts.
                AdView adView = new AdView(this);
                adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                adContainerView.setVisibility(View.VISIBLE);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (shimmerFrameLayout != null) {
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        adContainerView.setVisibility(View.GONE);
                        if (shimmerFrameLayout != null) {
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                        }
                    }
                });
                adContainerView.addView(adView);
                // Only "1" or "2" can reach here, so loadBanner always builds a request in this
                // call.
                loadBanner(bannerType, adView);
                adView.setOnPaidEventListener(adValue -> {
                    paidAdImpresionObj.Paid_Ad_Impression(adValue, "YOUR_BANNER_AD_UNIT_ID");
                    paidAdImpresionObj.Daily_Ads_Revenue(adValue);
                });
            }
            break;
            // Placing default beside case "0" makes every unrecognised preference value just hide
            // the shimmer, with no banner.
            default:
            case "0": {
                ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.ref_ad_shimmer);
                if (shimmerFrameLayout != null) {
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds the banner request for the chosen mode; for mode "2" the AdMob network extras ask for
     * a collapsible banner anchored at the bottom.
     */
    private void loadBanner(String bannerType, AdView adView) {
        AdRequest adRequest = null;
        switch (bannerType) {

            case "1": {
                adRequest = new AdRequest.Builder().build();
            }
            break;

            case "2": {
                Bundle extras = new Bundle();
                extras.putString("collapsible", "bottom");
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }
            break;
        }
        // The size must be set before loadAd, which is why it comes after the request is built but
        // before it is sent.
        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);
    }

    /**
     * Converts the display width from pixels to density-independent pixels, as the adaptive banner
     * API expects. Example: 1080 px at density 2.625 gives 411.4, truncated to 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Clearing each panel first keeps repeated calls from stacking copies of a grid; each inflate
     * then refreshes the flipper and six indicator references that the gesture and paging code
     * use.
     */
    private void loadFrameShapeLayout() {
        mInflateLayout.removeAllViews();
        View frameGrid = getLayoutInflater().inflate(R.layout.gridview1, null);
        mInflateLayout.addView(frameGrid);
        mFlipper = frameGrid.findViewById(R.id.flipper);
        mView1 = frameGrid.findViewById(R.id.framepage_1);
        mView2 = frameGrid.findViewById(R.id.framepage_2);
        mView3 = frameGrid.findViewById(R.id.framepage_3);
        mView4 = frameGrid.findViewById(R.id.framepage_4);
        mView5 = frameGrid.findViewById(R.id.framepage_5);
        mView6 = frameGrid.findViewById(R.id.framepage_6);

        mInflateLayout2.removeAllViews();
        View shapeGrid = getLayoutInflater().inflate(R.layout.gridview2, null);
        mInflateLayout2.addView(shapeGrid);
        mFlipper2 = shapeGrid.findViewById(R.id.flipper2);
        mShapeView1 = shapeGrid.findViewById(R.id.shapepage_1);
        mShapeView2 = shapeGrid.findViewById(R.id.shapepage_2);
        mShapeView3 = shapeGrid.findViewById(R.id.shapepage_3);
        mShapeView4 = shapeGrid.findViewById(R.id.shapepage_4);
        mShapeView5 = shapeGrid.findViewById(R.id.shapepage_5);
        mShapeView6 = shapeGrid.findViewById(R.id.shapepage_6);
    }

    /**
     * The tapped view's tag must parse as an integer; if parsing or anything later throws, the
     * catch swallows it and nothing happens.
     */
    public void clickFrame(View view) {
        try {
            mFrameNo = Integer.parseInt(view.getTag().toString());
            // Android 13 and later uses READ_MEDIA_IMAGES; Android 10 to 12 goes through Dexter
            // with READ_EXTERNAL_STORAGE; older versions check the legacy write and read pair
            // directly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                requestRuntimePermission();
                Log.d("PermissionDebug", "onRequestPermissionsResult:6 ");
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                permissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                // If either legacy permission is missing, both are requested together under
                // REQUEST_EXTERNAL_STORAGE.
                if (!hasPermission(PERMISSIONS_STORAGE[0]) || !hasPermission(PERMISSIONS_STORAGE[1])) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
                    // Returns here because the outcome arrives later in
                    // onRequestPermissionsResult, which opens FramesActivity if the write
                    // permission was granted.
                    return;
                }
                moveToSecondAct();
            }

        } catch (Exception e) {
        }
    }

    /**
     * When READ_MEDIA_IMAGES is already granted the next screen opens at once; otherwise a request
     * is made, preceded by an explanation dialog when the system says a rationale should be shown.
     */
    private void requestRuntimePermission() {
        Log.e("TAG", "permission: " + ContextCompat.checkSelfPermission(this, READ_MEDIA_IMAGES));

        if (ContextCompat.checkSelfPermission(this, READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
            moveToSecondAct();
            Log.d("PermissionDebug", "onRequestPermissionsResult:5");
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, READ_MEDIA_IMAGES)) {
                Log.d("PermissionDebug", "onRequestPermissionsResult:8");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage("The App requires Photos and Videos " + " permission for particular features to work as expected.")
                        .setTitle("Permission Required").setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Uses REQUEST_EXTERNAL_STORAGE_13 so the result is routed to the
                                // Android 13 branch of onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{READ_MEDIA_IMAGES}, REQUEST_EXTERNAL_STORAGE_13);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("Cancel", (dialog, id) -> dialog.dismiss());
                alertDialogBuilder.show();
            } else {
                // Permission has not been granted yet. Request it directly.
                ActivityCompat.requestPermissions(this, new String[]{READ_MEDIA_IMAGES},
                        REQUEST_EXTERNAL_STORAGE_13);
            }
        }
    }

    /**
     * Runs a Dexter single-permission check whose listener methods are invoked by Dexter; a grant
     * opens FramesActivity, a permanent denial shows the settings dialog, a rationale case shows
     * showPermissionDialog, and a denial that is not permanent does nothing further.
     */
    public boolean permissionGranted(Activity activity, final String permission) {
        // A one-element array lets the anonymous listener write to a variable captured from this
        // method, which Java requires to be effectively final.
        final boolean[] granted = {false};
        Dexter.withActivity(activity).withPermission(permission).withListener(new PermissionListener() {
            public void onPermissionGranted(PermissionGrantedResponse response) {
                granted[0] = true;
                moveToSecondAct();
                Log.d("PermissionDebug", "onRequestPermissionsResult:4 ");
            }

            public void onPermissionDenied(PermissionDeniedResponse response) {
                if (response.isPermanentlyDenied()) {
                    showSettingsDialog(activity);
                    Log.d("PermissionDebug", "onRequestPermissionsResult:3");


                }
            }

            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                showPermissionDialog(activity, token);
                Log.d("PermissionDebug", "onRequestPermissionsResult:2 ");
            }
        }).check();

        return granted[0];
    }

    /**
     * Dexter waits on the token: Ok continues the pending request, while Cancel or any other
     * dismissal cancels it.
     */
    private void showPermissionDialog(final Activity activity, final PermissionToken permissionToken) {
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

    /**
     * Used after a permanent denial, when the system will no longer prompt; the steps shown
     * mention Photos and Videos on Android 13 and later and Storage on older versions.
     */
    private void showSettingsDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogTitle = inflater.inflate(R.layout.show_setting_dialog, null);
        TextView textView = dialogTitle.findViewById(R.id.dialog_title);
        textView.setText("Allow Image Blur to access photos "
                + " on your device.");
        builder.setCustomTitle(dialogTitle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            builder.setMessage("1. Open Settings\n" + "2. Tap permissions\n" +
                    "3. Turn on Photos and Videos.");
        } else {
            builder.setMessage("1. Open Settings\n" + "2. Tap permissions\n" +
                    "3. Turn on Storage.");
        }

        builder.setPositiveButton("Go To Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The dialog is cancelled before the settings screen is opened.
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
     * Opens this app's details page in system settings, identified by a package: URI built from
     * the package name, started with request code 101.
     */
    private static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Asks PackageManager whether this package holds the permission, and is used only on the pre-Q
     * path.
     */
    private boolean hasPermission(String permission) {
        PackageManager pm = getApplicationContext().getPackageManager();
        return pm.checkPermission(permission, getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Starts FramesActivity with the chosen frame number and a slide-left transition, and then
     * shows the grid interstitial on top if it is loaded and the same preference flags used at
     * load time still allow it.
     */
    private void moveToSecondAct() {
        Intent mItent = new Intent(this, FramesActivity.class);
        mItent.putExtra(EXTRA_FRAME_NO, mFrameNo);
        startActivity(mItent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            if (msharedPreferences.getString("inter_grid", "1").equals("1")) {
                if (mInterstitialGrid != null) {
                    mInterstitialGrid.show(this);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as happens when the request is interrupted, counts as a denial in
        // both branches.
        switch (requestCode) {
            // Only grantResults[0] (WRITE_EXTERNAL_STORAGE) decides the outcome.
            case REQUEST_EXTERNAL_STORAGE: {
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    moveToSecondAct();
                } else {
                    Log.d("PermissionDebug", "onRequestPermissionsResult:1 ");
                    // On denial, falls back to Dexter for the write permission, which can lead to
                    // the rationale dialog or the settings dialog.
                    permissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
            break;

            case REQUEST_EXTERNAL_STORAGE_13: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The grant opens FramesActivity only above Android 12L, that is on Android 13
                    // and later, matching the devices that make this request.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                        moveToSecondAct();
                    }
                } else {
                    // On denial, hands over to Dexter, which decides between the rationale dialog,
                    // the settings dialog or nothing.
                    permissionGranted(this, Manifest.permission.READ_MEDIA_IMAGES);
                }
            }
            break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        // Receives only touches that no child view consumed; dispatchTouchEvent already passes
        // every event to the same detector.
        return mGestureDetector.onTouchEvent(touchevent);
    }

    /**
     * Decides which flipper a fling belongs to and turns its page, updating the matching indicator
     * row.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // A fling whose vertical drift exceeds SWIPE_MAX_OFF_PATH (250 px) is treated as a
                // scroll, not a page swipe.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                    return false;
                }
                // Reused as scratch space for each panel's on-screen position.
                int aSelectedFrameWindow[] = new int[2];
                ViewFlipper flipper = null;
                // Flipper positions are measured once and then cached, because by the first fling
                // the layout has been done.
                if (shapeLocations[1] == 0) {
                    mFlipper.getLocationOnScreen(frameLocations);
                    mFlipper2.getLocationOnScreen(shapeLocations);
                }
                // Panel bottoms are taken on the screen too, like the touch and the flipper tops.
                mInflateLayout.getLocationOnScreen(aSelectedFrameWindow);
                // The touch must start between the flipper's top and the panel's bottom. Both
                // bands are checked in order, so if they ever overlapped the shape grid would win.
                if ((e1.getRawY() >= frameLocations[1]) && e1.getRawY() <= aSelectedFrameWindow[1] + mInflateLayout.getHeight()) {
                    flipper = MainActivity.this.mFlipper;
                    mSelectionFrame = 1;
                }

                mInflateLayout2.getLocationOnScreen(aSelectedFrameWindow);
                if ((e1.getRawY() >= shapeLocations[1]) && e1.getRawY() <= aSelectedFrameWindow[1] + mInflateLayout2.getHeight()) {
                    flipper = MainActivity.this.mFlipper2;
                    mSelectionFrame = 2;
                }

                if (flipper == null) {
                    return false;
                } else if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // The index is read before showNext so that pageLeft knows which indicator to
                    // switch off.
                    mLeftPage = flipper.getDisplayedChild();
                    flipper.setInAnimation(inFromRightAnimation());
                    flipper.setOutAnimation(outToLeftAnimation());
                    flipper.showNext();
                    pageLeft(mLeftPage, mSelectionFrame);
                } else if ((e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) && (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)) {
                    // Left-to-right swipe; the index before showPrevious tells pageRight which
                    // indicator to switch off.
                    mRightPage = flipper.getDisplayedChild();
                    flipper.setInAnimation(inFromLeftAnimation());
                    flipper.setOutAnimation(outToRightAnimation());
                    flipper.showPrevious();
                    pageRight(mRightPage, mSelectionFrame);
                }
            } catch (Exception e) {
            }
            // Always returns false, so the detector never reports the fling as consumed.
            return false;

        }
    }

    private Animation inFromRightAnimation() {
        // Relative to the parent, 1.0f means one full parent width: the new
        // page starts off the right edge and slides to 0.
        TranslateAnimation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(DURATION);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    /**
     * The outgoing page slides from its place to one parent width off the left edge.
     */
    private Animation outToLeftAnimation() {
        TranslateAnimation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoLeft.setDuration(DURATION);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    /**
     * Mirror of inFromRightAnimation: the incoming page starts one parent width off the left edge.
     */
    private Animation inFromLeftAnimation() {
        TranslateAnimation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromLeft.setDuration(DURATION);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    /**
     * The outgoing page slides off to the right by one full parent width.
     */
    private Animation outToRightAnimation() {
        TranslateAnimation outtoRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoRight.setDuration(DURATION);
        outtoRight.setInterpolator(new AccelerateInterpolator());
        return outtoRight;
    }

    /**
     * Moves the active indicator from leftPage to leftPage + 1, with 5 wrapping to 0, matching how
     * showNext wraps from the last child to the first. Example: leftPage 2 in the frame grid
     * deactivates mView3 and activates mView4. Selection 1 updates the frame row and 2 the shape
     * row; any other index or selection changes nothing.
     */
    public void pageLeft(int leftPage, int frameSelection) {
        if (leftPage == 0 && frameSelection == 1) {
            mView2.setBackgroundResource(R.drawable.active);
            mView1.setBackgroundResource(R.drawable.inactive);
        } else if (leftPage == 1 && frameSelection == 1) {
            mView3.setBackgroundResource(R.drawable.active);
            mView2.setBackgroundResource(R.drawable.inactive);
        } else if (leftPage == 2 && frameSelection == 1) {
            mView4.setBackgroundResource(R.drawable.active);
            mView3.setBackgroundResource(R.drawable.inactive);
        } else if (leftPage == 3 && frameSelection == 1) {
            mView4.setBackgroundResource(R.drawable.inactive);
            mView5.setBackgroundResource(R.drawable.active);
        } else if (leftPage == 4 && frameSelection == 1) {
            mView5.setBackgroundResource(R.drawable.inactive);
            mView6.setBackgroundResource(R.drawable.active);
        } else if (leftPage == 5 && frameSelection == 1) {
            mView6.setBackgroundResource(R.drawable.inactive);
            mView1.setBackgroundResource(R.drawable.active);
        }

        if (leftPage == 0 && frameSelection == 2) {
            mShapeView2.setBackgroundResource(R.drawable.active);
            mShapeView1.setBackgroundResource(R.drawable.inactive);
        } else if (leftPage == 1 && frameSelection == 2) {
            mShapeView3.setBackgroundResource(R.drawable.active);
            mShapeView2.setBackgroundResource(R.drawable.inactive);
        } else if (leftPage == 2 && frameSelection == 2) {
            mShapeView4.setBackgroundResource(R.drawable.active);
            mShapeView3.setBackgroundResource(R.drawable.inactive);
        } else if (leftPage == 3 && frameSelection == 2) {
            mShapeView5.setBackgroundResource(R.drawable.active);
            mShapeView4.setBackgroundResource(R.drawable.inactive);
        } else if (leftPage == 4 && frameSelection == 2) {
            mShapeView6.setBackgroundResource(R.drawable.active);
            mShapeView5.setBackgroundResource(R.drawable.inactive);
        } else if (leftPage == 5 && frameSelection == 2) {
            mShapeView1.setBackgroundResource(R.drawable.active);
            mShapeView6.setBackgroundResource(R.drawable.inactive);
        }
    }

    /**
     * Moves the active indicator from rightPage to rightPage - 1, with 0 wrapping to 5, matching
     * how showPrevious wraps. Example: rightPage 0 in the shape grid deactivates mShapeView1 and
     * activates mShapeView6.
     */
    public void pageRight(int rightPage, int frameSelection) {
        if (rightPage == 0 && frameSelection == 1) {
            mView6.setBackgroundResource(R.drawable.active);
            mView1.setBackgroundResource(R.drawable.inactive);
        } else if (rightPage == 1 && frameSelection == 1) {
            mView1.setBackgroundResource(R.drawable.active);
            mView2.setBackgroundResource(R.drawable.inactive);
        } else if (rightPage == 2 && frameSelection == 1) {
            mView2.setBackgroundResource(R.drawable.active);
            mView3.setBackgroundResource(R.drawable.inactive);
        } else if (rightPage == 3 && frameSelection == 1) {
            mView3.setBackgroundResource(R.drawable.active);
            mView4.setBackgroundResource(R.drawable.inactive);
        } else if (rightPage == 4 && frameSelection == 1) {
            mView4.setBackgroundResource(R.drawable.active);
            mView5.setBackgroundResource(R.drawable.inactive);
        } else if (rightPage == 5 && frameSelection == 1) {
            mView5.setBackgroundResource(R.drawable.active);
            mView6.setBackgroundResource(R.drawable.inactive);
        }

        if (rightPage == 0 && frameSelection == 2) {
            mShapeView6.setBackgroundResource(R.drawable.active);
            mShapeView1.setBackgroundResource(R.drawable.inactive);
        } else if (rightPage == 1 && frameSelection == 2) {
            mShapeView1.setBackgroundResource(R.drawable.active);
            mShapeView2.setBackgroundResource(R.drawable.inactive);
        } else if (rightPage == 2 && frameSelection == 2) {
            mShapeView2.setBackgroundResource(R.drawable.active);
            mShapeView3.setBackgroundResource(R.drawable.inactive);
        } else if (rightPage == 3 && frameSelection == 2) {
            mShapeView3.setBackgroundResource(R.drawable.active);
            mShapeView4.setBackgroundResource(R.drawable.inactive);
        } else if (rightPage == 4 && frameSelection == 2) {
            mShapeView4.setBackgroundResource(R.drawable.active);
            mShapeView5.setBackgroundResource(R.drawable.inactive);
        } else if (rightPage == 5 && frameSelection == 2) {
            mShapeView5.setBackgroundResource(R.drawable.active);
            mShapeView6.setBackgroundResource(R.drawable.inactive);
        }
    }

    /**
     * super runs first so grid items still get their clicks; the detector also sees every event,
     * including ones a child consumed, which is why flings starting on a grid item still turn
     * pages.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        return mGestureDetector.onTouchEvent(ev);
    }

    /**
     * Shows the back-press interstitial when it is loaded and the preferences allow it, then lets
     * the default back handling finish the activity and plays the reverse slide transition.
     */
    @Override
    public void onBackPressed() {
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            if (msharedPreferences.getString("inter_grid_back", "1").equals("1")) {
                if (mInterstitialBackPress != null) {
                    mInterstitialBackPress.show(this);
                }
            }
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
