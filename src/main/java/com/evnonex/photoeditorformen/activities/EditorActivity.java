/*
 * Shows one photo for editing and lets the user apply a focus/blur effect and then share the
 * result. onCreate reads the image path from the intent and loads a scaled bitmap. It saves a
 * working copy, to MediaStore on Android S and later or to AppUtils.TEMP_PATH otherwise, and keeps
 * its location in resultPath and resultUri. The edit buttons named in the "editOptions" extra are
 * made visible. The "blur" extra picks the flow: "focusTemplate" opens BlurFragment at once, while
 * any other value shows the normal editor. BlurFragment reports back through onEffectApplied and
 * onEffectCancel. Three interstitials are preloaded into separate fields and shown only when their
 * preference flag equals "1".
 */
package com.evnonex.photoeditorformen.activities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evnonex.nativead.AdUtils;
import com.evnonex.photoeditorformen.R;
import com.evnonex.photoeditorformen.fragments.BlurFragment;
import com.evnonex.photoeditorformen.util.AppUtils;
import com.bramerel.sharekit.AppOpenAdImp;
import com.bramerel.sharekit.PaidAdImpresion;
import com.bramerel.sharekit.Photoshare;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.UUID;

/**
 * Acts as the click listener for every edit button and the share button, and as the BlurFragment
 * callback target, so fragment results come back to onEffectApplied and onEffectCancel.
 */
public class EditorActivity extends FileHandlerActivity implements View.OnClickListener, BlurFragment.EffectsClickListner {

    /**
     * Written only in the non-focus flow of onCreate. They hold the inherited screen size minus a
     * 4dp and a 109dp margin, in pixels: at density 2.0 that takes off 8 and 218 pixels.
     */
    public static int usableWidth;
    public static int usableHeight;
    PaidAdImpresion paidAdImpresionObj;
    SharedPreferences sharedPreferences;
    FrameLayout textStickerLayout;
    RelativeLayout stickerContainer;

    FrameLayout fragmentLayout;
    TextView btnAdjust, btnFilters, btnText, btnStickers, btnCrop, btnRotate, btnFocus;

    ImageView imageContainer;
    FloatingActionButton btnShare;

    FloatingActionButton stickerDone;
    FloatingActionButton stickerCancel;
    /**
     * Overwritten in onCreate with the "blur" extra. The value "focusTemplate" selects the
     * focus-only flow in onCreate, onEffectApplied and onEffectCancel.
     */
    String focusClicked = "";

    /**
     * Each ad field stays null until its load succeeds and is set back to null after it is
     * dismissed or fails to show. The display methods check for null, so a loaded ad is shown at
     * most once.
     */
    private InterstitialAd interstitialBlurAd;
    private InterstitialAd interstitialBackPressAd;
    private InterstitialAd interstitialShareAd;
    /**
     * Debounce flag shared by the text, stickers and share buttons. A tap sets it, and a delayed
     * runnable clears it after 1000 or 2000 ms.
     */
    private boolean isClicked;
    /**
     * Preference flags read in initView with a default of "1"; an ad is shown only when its flag
     * equals exactly "1".
     */
    private String inter_focus_blur;
    private String inter_at_share;
    private String inter_focus_backpress;
    /**
     * The sticker done and cancel buttons do the same thing. Both hide the sticker holder and
     * themselves, then register the edit-button listeners, which also makes share visible.
     */
    private View.OnClickListener floatingListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            findViewById(R.id.sticker_fragment_holder).setVisibility(View.GONE);
            stickerCancel.setVisibility(View.GONE);
            stickerDone.setVisibility(View.GONE);
            setonClickListeners();
        }
    };

    /**
     * Receives the path of the processed image from BlurFragment and makes it the current result.
     * In the focus flow it goes straight to sharing and clears the temp folder. Otherwise it
     * returns to the editor and shows the blur interstitial.
     */
    @Override
    public void onEffectApplied(String inputPath) {
        if (focusClicked.equals("focusTemplate")) {
            enableOnClick();
            resultPath = inputPath;

            // On S and later the incoming path is parsed as a URI string; below S it is wrapped as
            // a file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                resultUri = Uri.parse(resultPath);
            } else {
                resultUri = Uri.fromFile(new File(resultPath));
            }

            setResultBitmap(resultPath);
            // opensharekit finishes this activity, but finish() only schedules the close, so the
            // temp-folder deletion below still runs.
            opensharekit(resultUri);

            try {
                deleteFolder(new File(AppUtils.TEMP_PATH));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            enableOnClick();
            btnShare.setVisibility(View.VISIBLE);
            resultPath = inputPath;
            // Unlike the focus branch, this one always builds a file URI, whatever the SDK level.
            resultUri = Uri.fromFile(new File(resultPath));
            setResultBitmap(resultPath);
            dispalyInterstitialAd();
        }

    }

    /**
     * Undoes disableOnClicks. It changes only the enabled state, so buttons hidden by
     * hideEditOptions stay hidden.
     */
    private void enableOnClick() {
        btnAdjust.setEnabled(true);
        btnFilters.setEnabled(true);
        btnText.setEnabled(true);
        btnStickers.setEnabled(true);
        btnCrop.setEnabled(true);
        btnRotate.setEnabled(true);
        btnFocus.setEnabled(true);
    }

    /**
     * In the focus flow there is no editor screen to fall back to, so cancelling asks whether to
     * leave. Otherwise the fragment container is hidden and the editor comes back with share
     * visible.
     */
    @Override
    public void onEffectCancel() {
        if (focusClicked.equals("focusTemplate")) {
            btnShare.setVisibility(View.INVISIBLE);
            launchExitDialog("focusTemplate");
            enableOnClick();
        } else {
            enableOnClick();
            btnShare.setVisibility(View.VISIBLE);
            fragmentLayout.setVisibility(View.GONE);
        }

    }

    /**
     * swapToFragmentView compares the constant names against back-stack entry names.
     */
    public enum FragmentsList {
        ADJUST,
        FILTERS,
        TEXT,
        STICKERS,
        CROP,
        ROTATE,
        FOCUS
    }

    /**
     * Updated only when swapToFragmentView actually obtains a fragment.
     */
    private FragmentsList currentFragment = FragmentsList.ADJUST;

    /**
     * MediaStore URI of the working copy saved on S and later. It is removed through the content
     * resolver when the user confirms leaving.
     */
    Uri temp = null;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Confirmation dialog for leaving. On YES, moduleClicked picks the cleanup: "focusTemplate"
     * shows the back-press ad and finishes, "editor_backpress" deletes the temp folder and
     * finishes, and any other value deletes the temp folder, shows the blur ad and finishes. NO
     * only dismisses.
     */
    private void launchExitDialog(String moduleClicked) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

        AlertDialog OptionDialog = alertDialog.create();

        alertDialog.setTitle(R.string.confirm);

        alertDialog.setMessage(R.string.leave_page);


        alertDialog.setPositiveButton(R.string.YES,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        // On S and later the working copy lives in MediaStore rather than in
                        // TEMP_PATH, so deleting the folder would not reach it. temp is null when
                        // that save produced no URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                            if (temp != null)
                                getApplicationContext().getContentResolver().delete(temp, null, null);
                        }


                        switch (moduleClicked) {
                            case "focusTemplate":

                                // The back-press interstitial is shown only here, in the focus
                                // flow, and only when it has loaded and its flag is "1".
                                if (interstitialBackPressAd != null && inter_focus_backpress.equals("1")) {
                                    interstitialBackPressAd.show(EditorActivity.this);
                                }
                                OptionDialog.dismiss();
                                finish();
                                break;
                            case "editor_backpress":
                                try {
                                    deleteFolder(new File(AppUtils.TEMP_PATH));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                OptionDialog.dismiss();
                                finish();
                                break;
                            default:
                                try {
                                    deleteFolder(new File(AppUtils.TEMP_PATH));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dispalyInterstitialAd();
                                OptionDialog.dismiss();
                                finish();
                                break;
                        }
                    }
                });

        alertDialog.setNegativeButton(R.string.NO,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OptionDialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    private String resultPath;
    private Uri resultUri;

    public void onStickerSelected(Bitmap stickerBitmap) {
        final BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), stickerBitmap);
    }


    /**
     * The order of steps matters. initView must run first because the preferences and views are
     * used right after it. hideEditOptions must come before handleEditOptions so that only the
     * requested buttons end up visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        AppOpenAdImp.inter_adOverlap = false;

        initView();

        paidAdImpresionObj = new PaidAdImpresion();
        focusClicked = getIntent().getStringExtra("blur");

        // When "dialog_flag" is true, no ad is loaded; the fields stay null and every display
        // method shows nothing.
        if (!sharedPreferences.getBoolean("dialog_flag", false)) {
            setAdmodAds();
            setAdmodAdsShare();
            setAdmodAdsBackpress();
        }

        Bitmap image = loadBitmap();

        initStickerView();

        // loadBitmap may already have called finish() after an exception. This check also covers a
        // null or recycled result, and returns before any view uses the image.
        if (image == null || image.isRecycled()) {
            Toast.makeText(this, "Unsupported file...", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // In the focus flow the original is not shown here; the view first gets an image when
        // onEffectApplied calls setResultBitmap.
        if (!focusClicked.equals("focusTemplate"))
            imageContainer.setImageBitmap(image);


        rohitChanges();

        // Fit the text sticker layer to the area the image actually occupies on screen
        imageContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> {

            // The intrinsic drawable size is mapped through the image matrix to get its on-screen
            // size. For example, a matrix scaling by 0.5 turns a 2000x1000 drawable into a
            // 1000x500 layer. This runs on every layout pass, and the catch covers the case where
            // no drawable is set yet.
            try {
                RectF bitmapRect = new RectF();
                bitmapRect.right = imageContainer.getDrawable().getIntrinsicWidth();
                bitmapRect.bottom = imageContainer.getDrawable().getIntrinsicHeight();

                imageContainer.getImageMatrix().mapRect(bitmapRect);
                textStickerLayout.getLayoutParams().height = (int) bitmapRect.height();
                textStickerLayout.getLayoutParams().width = (int) bitmapRect.width();

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        hideEditOptions();
        handleEditOptions(getIntent());


        // The focus flow hides share until an effect is applied and opens BlurFragment
        // immediately. The other flow sizes the sticker area and listens for taps on its
        // container.
        if (focusClicked.equals("focusTemplate")) {

            btnShare.setVisibility(View.INVISIBLE);
            swapToFragmentView(FragmentsList.FOCUS);

        } else {
            // warpSize turns dp into pixels. At density 2.75, 4dp becomes 11 px and 109dp becomes
            // 299 px, because the cast truncates 299.75.
            usableWidth = width - warpSize(this, 4);
            usableHeight = height - warpSize(this, 109);

            stickerContainer.setOnClickListener(this);

        }


    }

    /**
     * This is where the edit buttons start delivering taps to onClick. It is called from the
     * sticker done/cancel listener and from rohitChanges when a sticker came with the intent.
     */
    private void setonClickListeners() {
        btnAdjust.setOnClickListener(this);
        btnFilters.setOnClickListener(this);
        btnText.setOnClickListener(this);
        btnStickers.setOnClickListener(this);
        btnCrop.setOnClickListener(this);
        btnRotate.setOnClickListener(this);
        btnFocus.setOnClickListener(this);
        btnShare.setVisibility(View.VISIBLE);

        btnShare.setOnClickListener(this);
    }

    /**
     * The ad flags are read here, before onCreate checks them, and the done/cancel buttons are
     * wired to the shared floatingListner.
     */
    private void initView() {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        inter_focus_blur = sharedPreferences.getString("inter_focus_blur", "1");
        inter_at_share = sharedPreferences.getString("inter_at_share", "1");
        inter_focus_backpress = sharedPreferences.getString("inter_focus_backpress", "1");

        textStickerLayout = findViewById(R.id.text_sticker_layout);
        stickerContainer = findViewById(R.id.stickerContainer);
        fragmentLayout = findViewById(R.id.edit_fragment_layout);
        btnAdjust = findViewById(R.id.text_adjust);
        btnFilters = findViewById(R.id.text_filters);
        btnText = findViewById(R.id.text_text);
        btnStickers = findViewById(R.id.text_stickers);
        btnFocus = findViewById(R.id.text_focus);
        btnCrop = findViewById(R.id.text_crop);
        btnRotate = findViewById(R.id.text_rotate);
        imageContainer = findViewById(R.id.edit_imageview);
        btnShare = findViewById(R.id.btn_share);
        stickerDone = findViewById(R.id.floating_sticker_frag_done);
        stickerCancel = findViewById(R.id.floating_sticker_frag_close);

        stickerCancel.setOnClickListener(floatingListner);
        stickerDone.setOnClickListener(floatingListner);


    }

    /**
     * When the intent carries "stickerImage" bytes, they are decoded and passed to loadStcker, the
     * sticker UI is hidden and the edit listeners are registered. Without that extra, only the
     * sticker UI is hidden.
     */
    private void rohitChanges() {
        if (getIntent() != null && getIntent().hasExtra("stickerImage")) {
            byte stickerBytes[] = getIntent().getByteArrayExtra("stickerImage");
            Bitmap bitmap = BitmapFactory.decodeByteArray(stickerBytes, 0, stickerBytes.length);
            loadStcker(bitmap);

            stickerDone.setVisibility(View.GONE);
            stickerCancel.setVisibility(View.GONE);

            findViewById(R.id.sticker_fragment_holder).setVisibility(View.GONE);
            setonClickListeners();
        } else {
            stickerDone.setVisibility(View.GONE);
            stickerCancel.setVisibility(View.GONE);

            findViewById(R.id.sticker_fragment_holder).setVisibility(View.GONE);
        }
    }

    private void hideEditOptions() {
        btnAdjust.setVisibility(View.GONE);
        btnFilters.setVisibility(View.GONE);
        btnText.setVisibility(View.GONE);
        btnStickers.setVisibility(View.GONE);
        btnCrop.setVisibility(View.GONE);
        btnRotate.setVisibility(View.GONE);
        btnFocus.setVisibility(View.GONE);
    }

    /**
     * Each tag is matched case-insensitively against AppUtils.EDIT_OPTIONS entries 0 to 6, in the
     * order adjust, filters, text, stickers, crop, rotate, focus. Unknown tags are ignored,
     * duplicates are harmless, and a null or empty array leaves every button hidden.
     */
    private void handleEditOptions(Intent intent) {
        String[] value = intent.getStringArrayExtra("editOptions");
        if (value != null && value.length >= 1) {
            for (String optionTag : value) {
                if (optionTag.equalsIgnoreCase(AppUtils.EDIT_OPTIONS[0]))
                    btnAdjust.setVisibility(View.VISIBLE);
                else if (optionTag.equalsIgnoreCase(AppUtils.EDIT_OPTIONS[1]))
                    btnFilters.setVisibility(View.VISIBLE);
                else if (optionTag.equalsIgnoreCase(AppUtils.EDIT_OPTIONS[2]))
                    btnText.setVisibility(View.VISIBLE);
                else if (optionTag.equalsIgnoreCase(AppUtils.EDIT_OPTIONS[3]))
                    btnStickers.setVisibility(View.VISIBLE);
                else if (optionTag.equalsIgnoreCase(AppUtils.EDIT_OPTIONS[4]))
                    btnCrop.setVisibility(View.VISIBLE);
                else if (optionTag.equalsIgnoreCase(AppUtils.EDIT_OPTIONS[5]))
                    btnRotate.setVisibility(View.VISIBLE);
                else if (optionTag.equalsIgnoreCase(AppUtils.EDIT_OPTIONS[6]))
                    btnFocus.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This loads the same unit as setAdmodAdsShare but into a separate field, so the blur ad and the
     * share ad never compete for one instance.
     */
    private void setAdmodAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), AppUtils.STICKER_MODULE_FULLSCREEN_INTERSTITIAL_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        // The ad is stored only in this callback; until it runs,
                        // dispalyInterstitialAd finds the field null and shows nothing.
                        EditorActivity.this.interstitialBlurAd = interstitialAd;
                        EditorActivity.this.interstitialBlurAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                // Each paid impression is reported with the unit id and added to
                                // the daily revenue tally.
                                paidAdImpresionObj.Paid_Ad_Impression(adValue, AppUtils.STICKER_MODULE_FULLSCREEN_INTERSTITIAL_ID);
                                paidAdImpresionObj.Daily_Ads_Revenue(adValue);

                            }
                        });
                        EditorActivity.this.interstitialBlurAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {

                                // Clearing the field after dismissal keeps the same ad from being
                                // shown a second time; nothing reloads it.
                                EditorActivity.this.interstitialBlurAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                EditorActivity.this.interstitialBlurAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        super.onAdFailedToLoad(adError);

                        Log.e("TAG", adError.getMessage());
                        EditorActivity.this.interstitialBlurAd = null;
                    }
                });

    }

    /**
     * Loads the interstitial shown when the user leaves the focus flow through the exit dialog,
     * using the AdUtils.INTERSTITIAL_AD3 unit.
     */
    private void setAdmodAdsBackpress() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getApplicationContext(), AdUtils.INTERSTITIAL_AD3, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        EditorActivity.this.interstitialBackPressAd = interstitialAd;
                        EditorActivity.this.interstitialBackPressAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                paidAdImpresionObj.Paid_Ad_Impression(adValue, AdUtils.INTERSTITIAL_AD3);
                                paidAdImpresionObj.Daily_Ads_Revenue(adValue);

                            }
                        });
                        EditorActivity.this.interstitialBackPressAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {

                                EditorActivity.this.interstitialBackPressAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                EditorActivity.this.interstitialBackPressAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        super.onAdFailedToLoad(adError);

                        Log.e("TAG", adError.getMessage());
                        EditorActivity.this.interstitialBackPressAd = null;
                    }
                });
    }

    /**
     * Loads the interstitial that opensharekit shows after starting the share screen.
     */
    private void setAdmodAdsShare() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), AppUtils.STICKER_MODULE_FULLSCREEN_INTERSTITIAL_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        EditorActivity.this.interstitialShareAd = interstitialAd;
                        EditorActivity.this.interstitialShareAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                paidAdImpresionObj.Paid_Ad_Impression(adValue, AppUtils.STICKER_MODULE_FULLSCREEN_INTERSTITIAL_ID);
                                paidAdImpresionObj.Daily_Ads_Revenue(adValue);

                            }
                        });
                        EditorActivity.this.interstitialShareAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {

                                EditorActivity.this.interstitialShareAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                EditorActivity.this.interstitialShareAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        super.onAdFailedToLoad(adError);

                        Log.e("TAG", adError.getMessage());
                        EditorActivity.this.interstitialShareAd = null;
                    }
                });
    }


    /**
     * Shows the blur ad only if it has loaded, has not been used yet and inter_focus_blur is "1";
     * otherwise the call does nothing.
     */
    private void dispalyInterstitialAd() {
        if (interstitialBlurAd != null && inter_focus_blur.equals("1")) {
            interstitialBlurAd.show(this);
        }
    }

    /**
     * Same rule as the blur ad, but with the share ad field and the inter_at_share flag.
     */
    private void dispalyShareInterstitialAd() {
        if (interstitialShareAd != null && inter_at_share.equals("1")) {
            interstitialShareAd.show(this);
        }
    }


    /**
     * Uses the system display density, not the activity's resources; the getResources() result on
     * the next line is discarded.
     */
    private int warpSize(EditorActivity editorActivity, int dp) {
        editorActivity.getResources();
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp);
    }


    /**
     * Inserts a JPEG at quality 100 as Pictures/folderName/name.jpg through MediaStore, on S and
     * later only; below S it returns null. Exceptions are printed, and the URI obtained so far is
     * returned, which is null if the insert failed.
     */
    private Uri saveImagetoGallery(String folderName, Bitmap bitmap, String name) {
        Uri screenShotUri = null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ContentResolver contentResolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folderName);
                screenShotUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                try (OutputStream outputStream = contentResolver.openOutputStream(Objects.requireNonNull(screenShotUri))) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, (FileOutputStream) outputStream);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return screenShotUri;
    }

    /**
     * Reads "imagePath" from the intent and passes width / 1.5 to getScaledBitamp, so a width of
     * 1080 gives 720. The bitmap is saved as the working copy. On failure it shows a toast,
     * finishes, and returns whatever bitmap it has, possibly null.
     */
    private Bitmap loadBitmap() {

        Bitmap bitmap = null;

        try {

            String path = getIntent().getStringExtra("imagePath");
            bitmap = getScaledBitamp(path, (int) (width / 1.5f));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                // A random UUID name keeps each session's working copy from colliding in the
                // AppUtils.TEMPQ folder. resultPath then holds the content URI as a string, not a
                // file path.
                String name = UUID.randomUUID().toString();
                resultUri = saveImagetoGallery(AppUtils.TEMPQ, bitmap, name);
                temp = resultUri;
                resultPath = String.valueOf(resultUri);

            } else {
                resultPath = saveBitmap(AppUtils.TEMP_PATH, bitmap);
                resultUri = Uri.fromFile(new File(resultPath));
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Unsupported file...", Toast.LENGTH_SHORT).show();
            this.finish();
        }

        return bitmap;
    }


    public void disableall() {
    }


    /**
     * Dispatches on the view id. Adjust, filters, crop and focus lock the buttons, hide share and
     * swap the fragment. Text and stickers are debounced. Rotate calls startRotation. Share
     * renders the sticker container and saves the render.
     */
    @Override
    public void onClick(View view) {

        disableall();

        int id = view.getId();
        if (id == R.id.text_adjust) {
            disableOnClicks();
            btnShare.setVisibility(View.INVISIBLE);
            swapToFragmentView(FragmentsList.ADJUST);

        } else if (id == R.id.text_filters) {
            disableOnClicks();
            btnShare.setVisibility(View.INVISIBLE);
            swapToFragmentView(FragmentsList.FILTERS);

        } else if (id == R.id.text_text) {

            // A second tap within 1000 ms returns early here.
            if (isClicked) {
                return;
            }
            isClicked = true;
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClicked = false;
                }
            }, 1000);

        } else if (id == R.id.text_stickers) {
            if (isClicked) {
                return;
            }
            isClicked = true;
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClicked = false;
                }
            }, 1000);
            launchStickers();

        } else if (id == R.id.text_crop) {
            disableOnClicks();
            btnShare.setVisibility(View.INVISIBLE);

            swapToFragmentView(FragmentsList.CROP);

        } else if (id == R.id.text_rotate) {
            btnShare.setVisibility(View.INVISIBLE);
            startRotation(resultUri);

        } else if (id == R.id.text_focus) {
            disableOnClicks();
            btnShare.setVisibility(View.INVISIBLE);
            swapToFragmentView(FragmentsList.FOCUS);

        } else if (id == R.id.btn_share) {
            // Share uses a longer 2000 ms window, which covers the save and the launch of the
            // share screen.
            if (isClicked) {
                return;
            }
            isClicked = true;
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClicked = false;
                }
            }, 2000);


            btnShare.setVisibility(View.VISIBLE);
            // The drawing cache renders stickerContainer, holding the image and any overlay, into
            // a bitmap. It is destroyed right after saving to free that bitmap.
            stickerContainer.setDrawingCacheEnabled(true);


            String path = "";
            Uri fileUris = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                String name = UUID.randomUUID().toString();
                getExternalFilesDir(
                        Environment.DIRECTORY_MUSIC + File.separator + "AudioExtractemp" + File.separator
                );
                // The share screen opens with whatever URI the save returned, which can be null.
                fileUris = saveImagetoGallery(AppUtils.APP_NAME, stickerContainer.getDrawingCache(), name);
                stickerContainer.destroyDrawingCache();
                opensharekit(fileUris);
            } else {
                // Below S the share screen opens only if the saved file exists; otherwise the tap
                // does nothing further.
                path = saveImageToSdcard(this, AppUtils.APP_NAME, 100, stickerContainer.getDrawingCache());
                stickerContainer.destroyDrawingCache();

                File filetemp = new File(path);
                if (filetemp.exists()) {

                    fileUris = Uri.fromFile(filetemp);
                    opensharekit(fileUris);
                }
            }
        }
    }

    /**
     * Locks all seven edit buttons while a fragment is open. enableOnClick releases them, either
     * from the effect callbacks or when swapToFragmentView finds no fragment.
     */
    private void disableOnClicks() {
        btnAdjust.setEnabled(false);
        btnFilters.setEnabled(false);
        btnText.setEnabled(false);
        btnStickers.setEnabled(false);
        btnCrop.setEnabled(false);
        btnRotate.setEnabled(false);
        btnFocus.setEnabled(false);
    }


    /**
     * Copies src into dst in 1024-byte chunks, so a 2500-byte file goes across as 1024, 1024 and
     * 452 bytes. FileOutputStream truncates an existing dst. The nested finally blocks close both
     * streams even when opening dst or a read fails, and the IOException still reaches the caller.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Starts the share screen with the image URI as the intent data and a native ad id extra. It
     * then finishes this activity and shows the share interstitial.
     */
    private void opensharekit(Uri source) {
        Intent intent = new Intent(this, Photoshare.class);
        intent.setData(source);
        intent.putExtra("NativeAdId", AdUtils.ADMOB4);
        startActivity(intent);
        finish();

        dispalyShareInterstitialAd();
    }

    /**
     * Only creates TEMP_PATH and any missing parent folders when they are absent; the URI argument
     * is not read.
     */
    private void startRotation(Uri resultUri) {

        File folder = new File(AppUtils.TEMP_PATH);
        if (!folder.exists())
            folder.mkdirs();
    }

    /**
     * The share button is shown again for any result. Request code 2 carries text settings, 8
     * carries sticker bytes, and other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        btnShare.setVisibility(View.VISIBLE);

        switch (requestCode) {

            case 2:
                if (resultCode == RESULT_OK) {
                    getText(data);
                }
                break;

            case 8:
                // This is guarded by a null check on data, unlike case 2, because the bytes are
                // read from it directly.
                if (resultCode == RESULT_OK && data != null) {
                    byte stickerBytes[] = data.getByteArrayExtra("stickerImage");
                    Bitmap bitmap = BitmapFactory.decodeByteArray(stickerBytes, 0, stickerBytes.length);
                    loadStcker(bitmap);
                }
                break;

        }

    }

    private void handleCropError(Intent result) {

    }

    private void handleCropResult(Intent result) {

    }

    private void loadStcker(final Bitmap bitmap) {

        final BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

    }

    /**
     * A null typeface name falls back to Typeface.DEFAULT. Otherwise the name is an asset path,
     * and createFromAsset throws if that asset is missing. When result is non-null, getExtras()
     * must be non-null too.
     */
    private void getText(Intent result) {

        String text = null;
        Typeface source = null;
        int size = 0, color = 0;

        if (result != null) {
            text = result.getExtras().getString("text");
            String fontname = result.getExtras().getString("typeface");
            if (fontname == null) {
                source = Typeface.DEFAULT;
            } else {
                source = Typeface.createFromAsset(getAssets(), result.getExtras().getString("typeface"));
            }
            size = result.getExtras().getInt("textsize");
            color = result.getExtras().getInt("textcolor");
        }
    }


    /**
     * Draws one line of text into a bitmap that fits it exactly. The baseline sits at |ascent|, so
     * the glyph tops reach row 0. With ascent -37.1, descent 9.8 and a measured width of 120.3,
     * the bitmap is 120x47 and the baseline is 37.1. Empty text measures 0 wide and returns null,
     * because createBitmap rejects a zero width.
     */
    public Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        float baseline = Math.abs(paint.ascent());
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        if (width == 0)
            return null;
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * decodeFile returns null when resultPath is not a readable file, such as a content URI string
     * on S and later. The fallback setImageURI then loads the same string as a URI.
     */
    private void setResultBitmap(String resultPath) {
        Bitmap selected = null;
        try {
            selected = BitmapFactory.decodeFile(resultPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (selected == null || selected.isRecycled())
            imageContainer.setImageURI(Uri.parse(resultPath));
        else
            imageContainer.setImageBitmap(selected);
    }

    /**
     * Only FOCUS builds a fragment. An existing BlurFragment is reused, and a new one gets
     * resultPath, resultUri and the flow name as arguments. ADJUST, FILTERS and CROP have no
     * fragment, so their tap leaves the editor as it was. TEXT, STICKERS and ROTATE reach the
     * else branch and throw.
     */
    public void swapToFragmentView(FragmentsList screenToSwap) {

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Bundle args = new Bundle();
        Fragment fragment = null;

        if (screenToSwap == FragmentsList.ADJUST) {
        } else if (screenToSwap == FragmentsList.FILTERS) {
        } else if (screenToSwap == FragmentsList.CROP) {
        } else if (screenToSwap == FragmentsList.FOCUS) {
            // Reuses a fragment already in the container, such as one restored after recreation,
            // instead of stacking a second one.
            fragment = fragmentManager.findFragmentById(R.id.edit_fragment_layout);

            if (fragment == null) {
                fragment = new BlurFragment();
                args.putString("srcPath", resultPath);
                args.putString("srcUri", resultUri.toString());
                args.putString("blur", focusClicked);
                fragment.setArguments(args);

            }
            // Set on a restored fragment too, which comes back without its listener
            ((BlurFragment) fragment).setOnEfectClickListner(this);

        } else {
            throw new IllegalStateException("Unrecognized ScreenList type");
        }

        if (fragment == null) {
            enableOnClick();
            btnShare.setVisibility(View.VISIBLE);
            return;
        }

        currentFragment = screenToSwap;

        // Any back-stack entry named after this screen is popped, together with every entry above
        // it, before the replace.
        FragmentManager.BackStackEntry fragmentPopped = null;
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            final FragmentManager.BackStackEntry currentEntry = fragmentManager.getBackStackEntryAt(i);
            if (currentEntry.getName().equals(currentFragment.name())) {
                fragmentPopped = currentEntry;
                break;
            }
        }
        if (fragmentPopped != null) {
            fragmentManager.popBackStack(currentFragment.name(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The container is made visible before the commit so the slide-in animation has a visible
        // target.
        fragmentLayout.setVisibility(View.VISIBLE);
        transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top);
        transaction.replace(R.id.edit_fragment_layout, fragment);
        transaction.commit();

        invalidateOptionsMenu();
    }

    private void initStickerView() {


    }


    private void launchStickers() {
    }

    /**
     * System back does not close the editor directly. It opens the exit dialog on the
     * "editor_backpress" path, which deletes the temp folder before finishing on YES.
     */
    @Override
    public void onBackPressed() {
        launchExitDialog("editor_backpress");
    }
}
