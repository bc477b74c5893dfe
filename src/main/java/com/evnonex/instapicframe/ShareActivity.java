/*
 * Shows the picture passed in as the launching intent's data URI, lets the user lay text and
 * sticker overlays on it, and saves the composed result for sharing, with ads shown along the way.
 * onCreate decodes the image through getImage, sizes mFrameLayout to the picture's on-screen
 * rectangle, and starts loading an interstitial and a native ad. The text and sticker editors are
 * opened with startActivityForResult, and onActivityResult turns their results into ClipArt
 * children of mFrameLayout. Sharing captures mFrameLayout's drawing cache, stores it and opens
 * Photoshare; when that returns, the loaded interstitial may be shown. A native ad is fetched in
 * the background, advertised by a pulsing popup button and expanded into layoutContainer on tap,
 * and while it is open IsNativeAdVisible blocks the editing buttons.
 */
package com.evnonex.instapicframe;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.imagepicking.ImageCamPicker;
import com.out.multitouch.ClipArt;
import com.evnonex.nativead.AdUtils;
import com.evnonex.stickerlib.ui.MainStickerActivity;
import com.evnonex.stickerlib.ui.TextActivity;
import com.bramerel.sharekit.PaidAdImpresion;
import com.bramerel.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.UUID;

/**
 * Registered as the touch listener of stickertextlay in onCreate.
 */
public class ShareActivity extends Activity implements View.OnTouchListener {

    /**
     * Tag values matched in shreStkrTxtClick against the clicked view's tag, parsed as an int.
     */
    private final int ADD_TEXT = 600, ADD_STICKER = 601, SHARE_FRAME = 602;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private final int REQUEST_FOR_TEXT = 1, REQUEST_FOR_STICKER = 8;
    /**
     * Next id to give an added ClipArt; it is incremented on each add, so ids run 0, 1, 2 in the
     * order overlays were added.
     */
    private int count = 0;
    /**
     * Screen size in pixels, read once in onCreate and used to pad the box of each text overlay.
     */
    private int mWidth, mHeight, mCurrentApiVersion;
    private RelativeLayout stickertextlay;
    private FrameLayout mFrameLayout;
    private String mImagePath;
    private ImageView mImageView;
    private Context mContext;
    private DisplayMetrics mDisplayMetrics;
    private TextView mAddTextView, mStickerTextView, mShareTextView, mTopTextView;
    /**
     * Last bitmap built by textAsBitmap; only the most recent one is kept here for recycling in
     * onDestroy.
     */
    private Bitmap mTextImage = null;
    /**
     * Loaded interstitial, or null before a load succeeds and after the ad is dismissed or fails
     * to show, so one loaded ad is shown at most once.
     */
    private InterstitialAd mInterstitial1;
    PaidAdImpresion paidAdImpresionObj;

    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Read from the "inter_share_activity" preference with "1" as default; the interstitial is
     * loaded and shown only when it equals "1".
     */
    String inter_share_activity;
    /**
     * mBitmap holds the decoded input image; if it stays null, onCreate shows a message and
     * finishes.
     */
    private Bitmap mFinalBitmap = null, mBitmap = null;
    private ImageCamPicker imageCamPickerObj;
    /**
     * Debounce flag for the editing buttons: set when a tap is handled and cleared by a delayed
     * runnable, so further taps inside that delay are dropped.
     */
    private boolean isClicked = false;
    private AdRequest mAdRequest1;
    /**
     * True while layoutContainer holds the expanded native ad; shreStkrTxtClick ignores every tap
     * while it is set.
     */
    private boolean IsNativeAdVisible = false;
    /**
     * Set when a native ad has loaded and never reset, so it stays true even if later loads fail.
     */
    boolean isNativeInstall;

    ImageView popUpImageView;
    Animation animation;
    private LinearLayout requestPopup;
    LinearLayout layoutContainer;

    /**
     * Most recent native ad; the one it replaces is destroyed when a newer ad arrives, and the
     * last is destroyed in onDestroy.
     */
    private NativeAd adviewNative;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);
        // The initialization result is ignored; the ad loads below are issued without waiting for
        // it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        paidAdImpresionObj = new PaidAdImpresion();

        requestPopup = findViewById(R.id.popupButton);
        layoutContainer = findViewById(R.id.layoutContainer);

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        popUpImageView = findViewById(R.id.popUpImageView);
        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        mHeight = mDisplayMetrics.heightPixels;
        mWidth = mDisplayMetrics.widthPixels;
        mImageView = findViewById(R.id.frameImageview);
        mFrameLayout = findViewById(R.id.finalImageLayout);
        // Tapping a bare part of the frame deselects every overlay.
        mFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableall();
            }
        });
        mContext = ShareActivity.this;
        mCurrentApiVersion = Build.VERSION.SDK_INT;
        stickertextlay = findViewById(R.id.sticker_text_lay);
        // Because onTouch returns true, touches on this layout are consumed there and do not pass
        // to views behind it.
        stickertextlay.setOnTouchListener(this);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf");
        mAddTextView = findViewById(R.id.text_txt_btn);
        mStickerTextView = findViewById(R.id.text_stickertxt);
        mShareTextView = findViewById(R.id.text_sharetxt);
        mTopTextView = findViewById(R.id.txt_sharestikerpic);
        mAddTextView.setTypeface(typeface);
        mStickerTextView.setTypeface(typeface);
        mShareTextView.setTypeface(typeface);
        mTopTextView.setTypeface(typeface);

        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = msharedPreferences.edit();
        inter_share_activity = msharedPreferences.getString("inter_share_activity", "1");

        // The interstitial is loaded only when "dialog_flag" is false and inter_share_activity is
        // "1"; onActivityResult checks the same two conditions before showing it.
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            if (inter_share_activity.equals("1"))
                setAdmodAds();
        }
        // ImageCamPicker must exist before getImage runs, since getImage decodes the URI through
        // it.
        imageCamPickerObj = new ImageCamPicker(this, this);
        getImage();

        // getImage leaves mBitmap null when there is no data URI, decoding fails or an exception
        // is thrown.
        if (mBitmap != null) {
            mImageView.setImageBitmap(mBitmap);
            mImageView.setScaleType(ImageView.ScaleType.MATRIX);
            // Fit the frame layout to the area the image actually occupies on screen.
            mImageView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                try {
                    RectF drawableRect = new RectF();
                    // Intrinsic size of the drawable, with left and top left at 0, so the
                    // rectangle starts at the drawable's origin.
                    drawableRect.right = mImageView.getDrawable().getIntrinsicWidth();
                    drawableRect.bottom = mImageView.getDrawable().getIntrinsicHeight();
                    RectF mViewRect = new RectF();
                    Matrix imageMatrix = mImageView.getImageMatrix();

                    // This maps the drawable's intrinsic bounds through the image matrix to get
                    // the rectangle the picture covers on screen. The frame layout is then sized
                    // to that rectangle, so stickers and the shared capture stay within the
                    // picture. The listener runs on every layout pass, so the size is recomputed
                    // whenever layout changes; only a changed size is applied, since applying it
                    // lays the screen out again.
                    imageMatrix.mapRect(mViewRect, drawableRect);
                    ViewGroup.LayoutParams layoutParams = mFrameLayout.getLayoutParams();
                    // Example: with a matrix that scales by 0.5 and translates by (20, 30), a 1000
                    // by 800 drawable maps to (20, 30) to (520, 430), so the frame becomes 500
                    // wide and 400 high; the int casts truncate, so a height of 400.7 becomes 400.
                    if (layoutParams.height != (int) mViewRect.height() || layoutParams.width != (int) mViewRect.width()) {
                        layoutParams.height = (int) mViewRect.height();
                        layoutParams.width = (int) mViewRect.width();
                        mFrameLayout.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        } else {
            Toast.makeText(this, "Unsupported file...", Toast.LENGTH_SHORT).show();

            // finish does not end onCreate; the popup and ad setup below still run before the
            // activity closes.
            finish();
        }
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.next_btn_insta);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The icon's width is used for both sides, so the popup image is square; an icon 100 px
        // wide gives a 110 by 110 view.
        params.width = (int) (icon.getWidth() * 1.1);
        params.height = (int) (icon.getWidth() * 1.1);
        popUpImageView.setLayoutParams(params);
        // The expanded ad panel starts hidden and is only shown from the popup button.
        layoutContainer.setVisibility(View.GONE);
        requestPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pulsing stops and the button is hidden and disabled, so it cannot be tapped
                // again until refreshAdPopUp shows it for a new ad.
                animation.cancel();
                animation.reset();
                requestPopup.clearAnimation();
                requestPopup.setVisibility(View.INVISIBLE);
                requestPopup.setEnabled(false);
                layoutContainer.setVisibility(View.VISIBLE);

                // Set even when no ad has loaded, in which case the panel is shown empty and the
                // editing buttons stay blocked until back is pressed.
                IsNativeAdVisible = true;
                if (layoutContainer.getVisibility() == View.VISIBLE) {
                    // adviewNative is the ad last stored by the loaded listener in refreshAdPopUp;
                    // a fresh NativeAdView is inflated each time and replaces any earlier one.
                    if (isNativeInstall) {

                        NativeAdView adView = (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unified, null);
                        populateUnifiedNativeAdView(adviewNative, adView);
                        layoutContainer.removeAllViews();
                        layoutContainer.addView(adView);

                    }
                }
            }
        });

        // Infinite repeat keeps the popup button pulsing from the moment the loaded listener
        // starts the animation until it is tapped.
        animation.setRepeatCount(Animation.INFINITE);
        refreshAdPopUp();
    }

    /**
     * Loads one interstitial into mInterstitial1 and wires revenue reporting and the show
     * callbacks. It is called only from onCreate, so once that ad has been shown, or has failed to
     * load or show, no other interstitial is loaded for this activity.
     */
    private void setAdmodAds() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getApplicationContext(), AdUtils.INTERSTITIAL_AD3, adRequest, new InterstitialAdLoadCallback() {


            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);

                mInterstitial1 = interstitialAd;
                // Each paid event is passed to PaidAdImpresion twice: once per impression with the
                // ad unit id, and once toward the daily revenue total.
                mInterstitial1.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        paidAdImpresionObj.Paid_Ad_Impression(adValue, AdUtils.INTERSTITIAL_AD3);
                        paidAdImpresionObj.Daily_Ads_Revenue(adValue);

                    }
                });
                mInterstitial1.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitial1 = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitial1 = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                // Left null so the check in onActivityResult skips showing.
                mInterstitial1 = null;
            }
        });

    }

    /**
     * A first back press while the ad panel is open only closes it and asks for a new native ad;
     * the activity is left, with the slide-out animation, only when the panel is hidden.
     */
    @Override
    public void onBackPressed() {
        if (layoutContainer.getVisibility() == View.VISIBLE) {
            // The new ad's loaded listener makes the popup button visible and pulsing again.
            refreshAdPopUp();
            layoutContainer.removeAllViews();
            layoutContainer.setVisibility(View.GONE);
            IsNativeAdVisible = false;
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Handles the editing and share buttons, choosing by the clicked view's tag. The tag must
     * parse as an int: 600, 601 and 602 run a case, any other number does nothing, and a null or
     * non-numeric tag throws.
     */
    public void shreStkrTxtClick(View v) {
        // While the expanded native ad is open, every tap here is ignored.
        if (IsNativeAdVisible)
            return;
        switch (Integer.parseInt(v.getTag().toString())) {
            case ADD_TEXT:
                // Overlays are deselected before the debounce check, so even a dropped tap
                // deselects them.
                disableall();
                if (isClicked)
                    return;
                isClicked = true;
                // Example: after a tap, a second tap 500 ms later is dropped, while one 1200 ms
                // later opens the editor again; the sticker case waits 1500 ms instead.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000);
                Intent in1 = new Intent(ShareActivity.this, TextActivity.class);
                startActivityForResult(in1, REQUEST_FOR_TEXT);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case ADD_STICKER:
                disableall();
                if (isClicked)
                    return;
                isClicked = true;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1500);
                Intent intent = new Intent(ShareActivity.this, MainStickerActivity.class);
                // The sticker module receives its own interstitial and rewarded ad unit ids
                // through these extras.
                intent.putExtra("stickerInterstitialadid", AdUtils.STICKER_MODULE_FULLSCREEN_INTERSTITIAL_ID);
                intent.putExtra("rewardStickeradid", AdUtils.STICKER_MODULE_STICKERS_REWARDED_VIDEO_ID);
                startActivityForResult(intent, REQUEST_FOR_STICKER);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case SHARE_FRAME:
                // No disableall here because shareImageToShareKit calls it itself before the
                // capture.
                if (isClicked)
                    return;
                isClicked = true;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000);
                shareImageToShareKit();
                break;
        }
    }

    private final String INTENT_FINAL_IMAGE_URI = "final_img_path";
    private final int REQUEST_FULL_SCREEN_ADD_FROM_SHAREKIT = 30;

    /**
     * Captures mFrameLayout, which holds the picture and every overlay, saves the capture, and
     * starts Photoshare with the saved URI. Its return is handled by the
     * REQUEST_FULL_SCREEN_ADD_FROM_SHAREKIT branch of onActivityResult.
     */
    private void shareImageToShareKit() {
        disableall();
        // With the cache enabled, getDrawingCache builds the capture of the frame's current
        // contents; it is destroyed below once the picture is written.
        mFrameLayout.setDrawingCacheEnabled(true);
        Uri shareUri = null;
        // From API 31 the capture goes into MediaStore and a content URI is shared; below that, it
        // is written as a PNG file and shared as a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            // A random UUID gives each share its own entry, so earlier shares are never
            // overwritten.
            String imgName = UUID.randomUUID().toString();
            shareUri = saveImagetoGallery(PicFramesUtils.APP_NAME, mFrameLayout.getDrawingCache(), imgName);
        } else {
            String imagePath = saveImage(PicFramesUtils.FOLDER_PATH, 100, mFrameLayout.getDrawingCache());
            if (imagePath != null) {
                File imageFileToShare = new File(imagePath);
                shareUri = Uri.fromFile(imageFileToShare);
            }
        }
        // Runs after both branches have written, and before the early return below, so the cache
        // is released whether or not the save worked.
        mFrameLayout.destroyDrawingCache();
        // Nothing was saved, so there is nothing to share.
        if (shareUri == null) {
            Toast.makeText(this, "The picture could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent i = new Intent(this, Photoshare.class);
        i.setData(shareUri);
        // Ad unit id for the native ad shown inside Photoshare.
        i.putExtra("NativeAdId", AdUtils.ADMOB3);
        startActivityForResult(i, REQUEST_FULL_SCREEN_ADD_FROM_SHAREKIT);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        System.gc();
    }


    /**
     * Inserts a MediaStore image row under the Pictures folder's appName subfolder, then writes
     * the bitmap into it as a JPEG at quality 100, returning the row's URI. It only writes on API
     * 31 and above; on older versions it returns null without doing anything.
     */
    private Uri saveImagetoGallery(String appName, Bitmap bitmap, String imgName) {

        Uri shareUri = null;
        // Any failure, including an insert that returns null, a stream that is not a
        // FileOutputStream, or a compress that returns false, ends in the catch below.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ContentResolver contentResolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imgName + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                // Example: appName "X" gives the relative path "Pictures" + separator + "X".
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + appName);
                shareUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // If insert returned null, requireNonNull throws and the method returns null.
                try (FileOutputStream out = (FileOutputStream) contentResolver.openOutputStream(Objects.requireNonNull(shareUri))) {
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out))
                        throw new IOException("The picture was not written");
                }
            }
        } catch (Exception e) {
            // A failed write leaves no half-made picture behind, and null tells the caller.
            if (shareUri != null)
                getContentResolver().delete(shareUri, null, null);
            shareUri = null;
        }
        return shareUri;

    }

    /**
     * Writes the bitmap as a PNG to a new UUID-named file in newFolder and returns its full path,
     * or null if writing fails or the image is null. PNG is lossless, so qualityPercent has no
     * effect on the output.
     */
    private String saveImage(String newFolder, int qualityPercent, Bitmap image) {
        File extStorageDirectory = new File(newFolder);
        // The mkdirs result is not checked; if the folder cannot be made, opening the stream
        // throws IOException and null is returned.
        extStorageDirectory.mkdirs();
        BufferedOutputStream outStream = null;

        String imgName = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 5;
            // The folder is joined to the name with no separator, so newFolder must end with one:
            // "/a/b/" gives "/a/b/<uuid>.png".
            imgName = newFolder + UUID.randomUUID().toString() + ".png";
            File file = new File(imgName);
            // A random name is unlikely to exist; if it does, it is deleted and recreated empty.
            // Create failures are only logged, since FileOutputStream creates the file itself.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else {
                file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream fout = new FileOutputStream(file);
            outStream = new BufferedOutputStream(fout);
            try {
                // A null image throws NullPointerException here, which is handled just below.
                image.compress(Bitmap.CompressFormat.PNG, qualityPercent, outStream);
                outStream.flush();
            } catch (NullPointerException e) {
                // No capture to write: the empty file is removed and no path is returned.
                outStream.close();
                file.delete();
                return null;
            }
            outStream.close();

            // Asks the media scanner to index the new file so it shows up in media queries; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(this, new String[]{file.toString()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            callGc();
        } catch (IOException e) {
            imgName = null;
        }
        return imgName;
    }

    private void callGc() {
        if (null != mFinalBitmap) {
            mFinalBitmap = null;
            mFrameLayout.clearDisappearingChildren();
            mFrameLayout.destroyDrawingCache();
            System.gc();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Text and sticker results are used only on RESULT_OK; the share branch below checks the
        // request code alone and runs whatever the result code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FOR_TEXT:
                    getText(data);
                    break;
                case REQUEST_FOR_STICKER:
                    if (data != null) {
                        // The sticker arrives as encoded image bytes in "stickerImage"; a missing
                        // extra makes byteArray null and byteArray.length throws.
                        byte[] byteArray = data.getByteArrayExtra("stickerImage");
                        Bitmap image = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        // Unlike text overlays, a sticker's box matches the bitmap's own size with
                        // no padding.
                        ClipArt imageview = new ClipArt(this, image, image.getWidth(), image.getHeight(), true);
                        mFrameLayout.addView(imageview);
                        imageview.setId(count++);

                        imageview.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                disableall();
                            }
                        });
                    }
                    break;

            }
        }

        // After Photoshare closes, the interstitial is shown under the same conditions that
        // allowed it to load; its dismiss callback then nulls the field, so later shares show
        // nothing more.
        if (requestCode == REQUEST_FULL_SCREEN_ADD_FROM_SHAREKIT) {
            if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                if (mInterstitial1 != null) {
                    if (inter_share_activity.equals("1"))
                        mInterstitial1.show(ShareActivity.this);
                }
            }
        }
    }


    /**
     * Renders one line of text into a bitmap sized to fit it exactly. Width is the measured text
     * width rounded; height is the descent plus the size of the ascent, rounded. The result is
     * also kept in mTextImage, replacing the earlier reference.
     */
    public Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface typeface) {

        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Drawing at y equal to the ascent's size puts the tallest glyphs against the bitmap's top
        // edge.
        float baseline = Math.abs(paint.ascent()); // ascent() is negative
        int width = text == null ? 0 : (int) (paint.measureText(text) + 0.5f); // round
        // Example: ascent -37.1, descent 9.8 and measured width 120.4 give baseline 37.1, height
        // (int) 47.4 = 47 and width (int) 120.9 = 120.
        int height = (int) (paint.descent() + baseline + 0.5f);

        // Empty or missing text is 0 wide, and a zero-width bitmap cannot be created, so null is
        // returned instead.
        if (width == 0)
            return null;

        mTextImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mTextImage);
        // x is 0 because the text is left aligned and the bitmap starts where the text starts.
        canvas.drawText(text, 0, baseline, paint);

        return mTextImage;

    }


    /**
     * Builds a text overlay from the text editor's result: text, font asset path, size and color
     * are read from the extras, rendered by textAsBitmap, and added to mFrameLayout as a ClipArt.
     */
    private void getText(Intent data) {

        String text = null;
        Typeface tf = null;
        int textsize = 0;
        int textcolor = 0;
        if (data != null) {
            text = data.getExtras().getString("text");

            // A missing "typeface" extra falls back to the default typeface; otherwise it is
            // loaded from assets by that path.
            tf = data.getExtras().getString("typeface") == null ? Typeface.DEFAULT : Typeface.createFromAsset(getAssets(), data.getExtras().getString("typeface"));

            textsize = data.getExtras().getInt("textsize");
            textcolor = data.getExtras().getInt("textcolor");
            // A color of 0 is treated as unset and replaced with black, so a fully transparent
            // black cannot be chosen.
            textcolor = textcolor == 0 ? Color.BLACK : textcolor;


        }

        // With no data, text stays null, textAsBitmap returns null and nothing is added.
        Bitmap bitmap = textAsBitmap(text, textsize, textcolor, tf);
        if (bitmap == null)
            return;
        // The box is padded by a fifth of the screen width and a sixth of its height: a 300 by 60
        // text bitmap on a 1080 by 1920 screen gets a 516 by 380 box.
        ClipArt imageview = new ClipArt(this, bitmap, bitmap.getWidth() + (mWidth / 5), bitmap.getHeight() + (mHeight / 6), true);
        mFrameLayout.addView(imageview);
        imageview.setId(count++);

        imageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                disableall();
            }
        });

    }

    /**
     * Calls disableAll on each ClipArt child of mFrameLayout, skipping any other child. It runs
     * before opening an editor, before a share capture, and on taps of the frame or any overlay.
     */
    public void disableall() {

        for (int i = 0; i < mFrameLayout.getChildCount(); i++) {
            if (mFrameLayout.getChildAt(i) instanceof ClipArt)
                ((ClipArt) mFrameLayout.getChildAt(i)).disableAll();


        }
    }


    /**
     * Returning true claims each touch on stickertextlay, including its down event, so the rest of
     * that gesture also comes here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }


    /**
     * Decodes the intent's data URI into mBitmap through ImageCamPicker, then deletes the source:
     * on API 31 and above through the content resolver, and below that through the URI's path,
     * removing the MediaStore row or, before Honeycomb, the file. The source is deleted even when
     * decoding failed, and any exception is swallowed, leaving mBitmap as it was.
     */
    private void getImage() {
        try {
            Uri imageUri = getIntent().getData();
            if (imageUri != null) {

                // A null result only shows a message here; onCreate then finishes because mBitmap
                // is null.
                mBitmap = imageCamPickerObj.getBitmapFromContentUri(imageUri);
                if (mBitmap == null) {
                    Toast.makeText(getApplicationContext(), "in sufficient Memory", Toast.LENGTH_SHORT).show();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ContentResolver contentResolver = getContentResolver();
                    contentResolver.delete(imageUri, null, null);
                } else {
                    try {
                        File file = new File(imageUri.getPath());
                        if (file.exists()) {
                            // mCurrentApiVersion is set in onCreate before getImage runs, so this
                            // check sees the real API level.
                            if (mCurrentApiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                deleteFileFromMediaStore(getApplicationContext().getContentResolver(), file);
                            } else {
                                file.delete();
                            }
                        }
                    } catch (Exception e) {

                        Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("unused")
    private void deleteFileFromMediaStore1(final ContentResolver contentResolver,
                                           final Uri fileUri) {
        String path = fileUri.getPath();
        Log.e("ANDROID 113_1", path + "");

        Uri uri = MediaStore.Files.getContentUri("external");
        Log.e("ANDROID 113_2", uri + "");

        int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?",
                new String[]{path});
        Log.e("ANDROID 113_3", result + "");

        if (result == 0) {
            String absolutePath = fileUri.getPath();
            if (!absolutePath.equals(path)) {
                Log.e("ANDROID 113_4", absolutePath + "");
                contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?",
                        new String[]{absolutePath});
            }
        }
    }

    /**
     * Deletes the MediaStore Files rows whose DATA column equals the file's canonical path. If
     * none matched and the absolute path differs, for example through a symbolic link in the path,
     * it tries again with the absolute path.
     */
    private void deleteFileFromMediaStore(final ContentResolver contentResolver,
                                          final File file) {
        String canonicalPath;

        try {
            // If canonicalizing fails, the absolute path is used, and the retry below is then
            // skipped because both paths are equal.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }

        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});

        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Recycles each bitmap still held, checking isRecycled first so none is recycled twice, and
     * destroys the native ad before the base class tears the activity down.
     */
    @Override
    protected void onDestroy() {

        if (mBitmap != null)
            if (!mBitmap.isRecycled()) {
                mBitmap.recycle();
                mBitmap = null;
                System.gc();
            }
        if (mFinalBitmap != null)
            if (!mFinalBitmap.isRecycled()) {
                mFinalBitmap.recycle();
                mFinalBitmap = null;
                System.gc();
            }
        if (mTextImage != null)
            if (!mTextImage.isRecycled()) {
                mTextImage.recycle();
                mTextImage = null;
                System.gc();
            }
        if (adviewNative != null)
            adviewNative.destroy();
        super.onDestroy();
    }


    private Bitmap getBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        return Bitmap.createScaledBitmap(b, mBitmap.getWidth(), mBitmap.getHeight(), false);
    }

    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, new Matrix(), null);
        return bmOverlay;
    }

    /**
     * Returns true if any network the platform reports is CONNECTED; a null manager, a null list
     * or any exception gives false.
     */
    private boolean isConnectedToInternet() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
                if (networkInfos != null)
                    for (NetworkInfo ni : networkInfos) {
                        if (ni.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Requests one native ad when online and "dialog_flag" is false. When it arrives, the popup
     * button takes the ad's icon and is shown, enabled and pulsing; a failed load is ignored and
     * the button stays as it was. It is called from onCreate, on back press from the open panel,
     * and from the panel's close button.
     */
    private void refreshAdPopUp() {
        if (isConnectedToInternet()) {
            if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                AdLoader.Builder builder = new AdLoader.Builder(mContext, AdUtils.ADMOB2);

                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        // Recorded so the popup button's click handler knows an ad is ready to
                        // show.
                        isNativeInstall = true;
                        Bitmap bmp = null;
                        try {
                            // An icon with a drawable supplies its bitmap; an icon without a
                            // drawable leaves bmp null, clearing the popup image; no icon, or a
                            // drawable that is not a BitmapDrawable, falls back to the bundled ad
                            // image.
                            if (unifiedNativeAd.getIcon() != null) {
                                if (unifiedNativeAd.getIcon().getDrawable() != null)
                                    bmp = ((BitmapDrawable) unifiedNativeAd.getIcon().getDrawable()).getBitmap();
                            } else {
                                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                            }

                        } catch (Exception e) {
                            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                        }

                        popUpImageView.setImageBitmap(bmp);
                        // The ad this one replaces is no longer shown.
                        if (adviewNative != null)
                            adviewNative.destroy();
                        // Stored for the popup button's click handler, which builds the expanded
                        // view from it.
                        adviewNative = unifiedNativeAd;
                        requestPopup.setVisibility(View.VISIBLE);
                        requestPopup.setEnabled(true);
                        requestPopup.startAnimation(animation);
                    }
                });

                // Video ads start muted.
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();

                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build();

                builder.withNativeAdOptions(adOptions);
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                }).build();
                // Each call makes a new loader and request, so every refresh fetches a fresh ad.
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    /**
     * Binds the native ad's media, headline, body, call to action and icon to the views of an
     * inflated ad_unified layout and wires its close button. setNativeAd is called last, after
     * every asset view has been registered on the NativeAdView.
     */
    public void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        VideoController vc = nativeAd.getMediaContent().getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        int height = mContext.getResources().getDisplayMetrics().heightPixels;
        // Set the media view to a third of the screen height.
        MediaView mediaView = adView.findViewById(com.bramerel.sharekit.R.id.popup_appinstall_image);
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        // Example: a screen 1920 px high gives a media view 640 px high.
        layoutParams.height = (int) (height / 3.0f);
        mediaView.setLayoutParams(layoutParams);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(com.bramerel.sharekit.R.id.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(com.bramerel.sharekit.R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(com.bramerel.sharekit.R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(com.bramerel.sharekit.R.id.popup_appinstall_app_icon));

        // Closing empties and hides the panel, unblocks the editing buttons and asks for a new ad,
        // the same steps as a back press while it is open.
        adView.findViewById(com.bramerel.sharekit.R.id.close_ad_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                layoutContainer.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                refreshAdPopUp();
            }
        });
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // With no icon the icon view is hidden, so it takes no space in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

}
