/*
 * Lets the user blur a photo given by the fragment arguments, then save it and open a share
 * screen. On creation it decodes the source bitmap, and BlurTask builds a blurred copy off the
 * main thread. That copy goes to BlurUtil together with the chosen mode, and BlurUtil also takes
 * touches on the photo. The mode labels and the intensity seek bar either re-run that task or
 * switch the mode. Done or share runs SaveTask, which captures the drawing cache of the square
 * layout and writes it to storage. setResult(String) then opens Photoshare, sometimes after an
 * interstitial ad, and deletes the working files.
 */
package com.evnonex.photoeditorformen.fragments;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evnonex.nativead.AdUtils;
import com.evnonex.photoeditorformen.R;
import com.evnonex.photoeditorformen.util.AppUtils;
import com.evnonex.photoeditorformen.util.BlurUtil;
import com.evnonex.photoeditorformen.util.GaussianBlur;
import com.evnonex.photoeditorformen.view.SquareImageView;
import com.evnonex.photoeditorformen.view.SquareRelativeLayout;
import com.bramerel.sharekit.PaidAdImpresion;
import com.bramerel.sharekit.Photoshare;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.UUID;

/**
 * Acts as its own click and seek bar listener, so onClick dispatches on view id and the seek bar
 * callbacks drive BlurTask.
 */
public class BlurFragment extends FileFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public static final int LAYOUT_ID = R.layout.fragment_blur;


    /**
     * Created once the views exist; receives each blurred bitmap and the mode code, and consumes
     * touch events from the photo.
     */
    private BlurUtil blurUtil;
    /**
     * srcBitmap is the decoded original, kept until onDestroyView; tempBitmap is a per-run mutable
     * copy and finalBitmap the blurred result, both passed to recycleBitmap by clearBitmaps before
     * the next run.
     */
    private Bitmap tempBitmap, finalBitmap, srcBitmap;
    private Uri resultUri;
    /**
     * Radius given to GaussianBlur.fastblur; starts at 30 to match the seek bar's initial
     * progress, and the seek bar max of 70 caps it.
     */
    private int blurIntensity = 30;
    /**
     * Set true on any seek bar change and not reset in this class; passed to BlurUtil.setBitmaps
     * with every result.
     */
    private boolean isProgressChanged;
    /**
     * Read by BlurTask.onPostExecute in the order none, circular, linear to pick the BlurUtil
     * type; circular is the starting mode.
     */
    private boolean isCircularBlur = true, isLinearBlur, isBlurNone;
    AppCompatSeekBar blurIntensitySeekBar;
    RelativeLayout blurLayout, adjustLayout;
    ImageView closeBlur, saveBlur;
    FloatingActionButton btnShare_blr;
    SquareImageView photo;
    SquareRelativeLayout squareLayout;
    private EffectsClickListner listner;
    private KProgressHUD progressHUD;
    TextView circularBlur, linearBlur;

    /**
     * Share-tap guard: set on a tap and cleared by a callback posted one second later.
     */
    private boolean isClicked;
    private SharedPreferences msharedPreferences;
    /**
     * Preference value with default "1"; only "1" enables the interstitial load and the delayed ad
     * path in setResult(String).
     */
    String focus_config;
    /**
     * Taken from the "blur" argument; "focusTemplate" selects the share-button layout and the
     * gallery save on Android 12 and later.
     */
    String focusModule = "";


    /**
     * Holds a loaded interstitial, or null when none loaded, loading failed or the ad was
     * dismissed or failed to show.
     */
    InterstitialAd interstitialAddone;
    /**
     * Shows the loading dialog around the ad and reports paid ad events.
     */
    PaidAdImpresion paidAdImpresionObj;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LAYOUT_ID, container, false);

        focusModule = getArguments().getString("blur");


        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        focus_config = msharedPreferences.getString("inter_focusblur_donebtn", "1");

        paidAdImpresionObj = new PaidAdImpresion();

        // The ad is requested up front only when dialog_flag is false or unset and focus_config is
        // "1"; setResult(String) repeats the same test to decide whether to wait for it.
        if (!msharedPreferences.getBoolean("dialog_flag", false) ){
            if (focus_config.equals("1")) {
                setAdmodAdsDone();
            }
        }


        photo = view.findViewById(R.id.blur_photo);
        squareLayout = view.findViewById(R.id.blur_layout_photo);
        blurIntensitySeekBar = view.findViewById(R.id.blur_intensity_seekbar);
        circularBlur = view.findViewById(R.id.text_blur_round);
        linearBlur = view.findViewById(R.id.text_blur_linear);
        blurLayout = view.findViewById(R.id.layout_blur);
        adjustLayout = view.findViewById(R.id.adjustLayout);
        closeBlur = view.findViewById(R.id.img_blur_clear);
        saveBlur = view.findViewById(R.id.img_blur_done);
        btnShare_blr = view.findViewById(R.id.btn_share_blur);



        // In the template flow only the share button is visible; otherwise the close and done
        // icons are visible instead.
        if (focusModule.equals("focusTemplate")) {
            btnShare_blr.setVisibility(View.VISIBLE);
            closeBlur.setVisibility(View.INVISIBLE);
            saveBlur.setVisibility(View.INVISIBLE);
        } else {
            btnShare_blr.setVisibility(View.INVISIBLE);
            closeBlur.setVisibility(View.VISIBLE);
            saveBlur.setVisibility(View.VISIBLE);
        }



        // Built once and reused by both tasks through showLoading and hideLoading.
        progressHUD = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        Uri uri = Uri.parse(getArguments().getString("srcUri"));

        // From Android 12 the source image is read through the content resolver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Try-with-resources closes the descriptor after decoding; on IOException srcBitmap
            // stays null and the check below removes the fragment.
            try (ParcelFileDescriptor parcelFileDescriptor = getActivity().getContentResolver().openFileDescriptor(uri, "r")) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                srcBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, new BitmapFactory.Options());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Before Android 12 the image is decoded straight from the srcPath argument rather
            // than the URI.
            srcBitmap = BitmapFactory.decodeFile(getArguments().getString("srcPath"));
        }

        // A null bitmap means decoding failed.
        if (srcBitmap != null)
            photo.setImageBitmap(srcBitmap);
        else
            removeFragment();

        // BlurUtil gets this fragment and blurLayout as the container it works in.
        blurUtil = new BlurUtil(this, blurLayout);

        // The handler's return value tells Android whether BlurUtil consumed the event.
        photo.setOnTouchListener((touchedView, motionEvent) -> blurUtil.handleTouchEvent(motionEvent));

        // Highlights circular to match the initial isCircularBlur, then starts the first blur at
        // intensity 30.
        activeCircular();
        new BlurTask().execute();

        closeBlur.setOnClickListener(this);
        saveBlur.setOnClickListener(this);
        btnShare_blr.setOnClickListener(this);
        circularBlur.setOnClickListener(this);
        linearBlur.setOnClickListener(this);

        // Progress is set before the listener is attached, so this call never reaches
        // onProgressChanged or sets isProgressChanged.
        blurIntensitySeekBar.setProgress(30);
        blurIntensitySeekBar.setMax(70);
        blurIntensitySeekBar.setOnSeekBarChangeListener(this);

        return view;
    }

    /**
     * Leaves srcBitmap alone, since every BlurTask copies from it.
     */
    private void clearBitmaps() {
        recycleBitmap(tempBitmap);
        recycleBitmap(finalBitmap);
    }

    /**
     * srcBitmap is shown by the photo view, so it is recycled only once that view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recycleBitmap(srcBitmap);
    }

    private void hideLoading() {
        progressHUD.dismiss();
    }

    private void showLoading() {
        // Not cancellable, so the spinner cannot be dismissed by the user while a blur or save
        // runs.
        progressHUD.setCancellable(false);
        progressHUD.setLabel("Please wait...");
        progressHUD.setDetailsLabel("");
        progressHUD.show();
    }

    @Override
    public void onClick(View view) {
        // Each mode label sets the flags and shows the intensity controls.
        int id = view.getId();
        if (id == R.id.text_blur_round) {
            activeCircular();
            isBlurNone = false;
            isCircularBlur = true;
            isLinearBlur = false;
            adjustLayout.setVisibility(View.VISIBLE);
            // With no children in blurLayout, no result is installed yet, so a new BlurTask runs
            // and applies the flags just set; otherwise only the type changes, 2 meaning circular.
            if (blurLayout.getChildCount() <= 0)
                new BlurTask().execute();
            else
                blurUtil.setBlurType(2);

        } else if (id == R.id.text_blur_linear) {
            activeLinear();
            isBlurNone = false;
            isCircularBlur = false;
            isLinearBlur = true;
            adjustLayout.setVisibility(View.VISIBLE);
            if (blurLayout.getChildCount() <= 0)
                new BlurTask().execute();
            else
                blurUtil.setBlurType(1);

        } else if (id == R.id.img_blur_clear) {
            // Cancel leaves through removeFragment, which also notifies the listener.
            deactiveAll();
            removeFragment();

        } else if (id == R.id.btn_share_blur) {
            deactiveAll();

            // A second tap within one second of the last is ignored.
            if (isClicked)
                return;

            isClicked = true;

            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClicked = false;
                }
            }, 1000);


            // Re-enabled by SaveTask.onPostExecute, so a second save cannot start meanwhile; the
            // done icon below works the same way.
            btnShare_blr.setEnabled(false);
            setResult();

        } else if (id == R.id.img_blur_done) {
            deactiveAll();
            saveBlur.setEnabled(false);
            setResult();
        }
    }

    /**
     * Applies the inactive text and icon colours to both mode labels; used when leaving through
     * cancel, done or share.
     */
    private void deactiveAll() {
        setCompoundDrawableColor(circularBlur, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(linearBlur, textDeactiveColor, drawableDeactiveColor);
    }

    private void activeCircular() {
        setCompoundDrawableColor(circularBlur, activeColor, activeColor);
        setCompoundDrawableColor(linearBlur, textDeactiveColor, drawableDeactiveColor);
    }

    private void activeLinear() {
        setCompoundDrawableColor(circularBlur, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(linearBlur, activeColor, activeColor);
    }

    /**
     * getCompoundDrawables returns four slots (left, top, right, bottom); empty slots are skipped.
     * SRC_IN keeps each icon's shape and replaces its colour with drawableColor.
     */
    private void setCompoundDrawableColor(TextView textView, int textColor, int drawableColor) {
        textView.setTextColor(textColor);
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(drawableColor, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Starts SaveTask on the square layout; if starting it throws, the fragment is removed.
     */
    private void setResult() {
        try {
            new SaveTask(squareLayout).execute();
        } catch (Exception e) {
            e.printStackTrace();
            removeFragment();
        }
    }

    /**
     * Only records the value; the blur is recomputed once, when the finger lifts, not on every
     * step.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        blurIntensity = progress;
        isProgressChanged = true;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // One BlurTask per drag, using the last recorded progress.
        new BlurTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus so its key listener receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (listner != null) {
                        listner.onEffectCancel();
                    }
                    // Consuming the back release only reports a cancel to the listener; other keys
                    // and actions return false and keep their normal handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * On Android 12 and later the string is parsed as a URI, as saveImagetoGallery produces in the
     * template flow; earlier it is treated as a file path.
     */
    private void setResult(String tempPath) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            resultUri = Uri.parse(tempPath);
        }else{
            resultUri = Uri.fromFile(new File(tempPath));
        }

        final Intent shareIntent = new Intent(getActivity(), Photoshare.class);
        shareIntent.setData(resultUri);
        // Passes an ad unit id from AdUtils to Photoshare.
        shareIntent.putExtra("NativeAdId", AdUtils.ADMOB4);

        // On the ad path a loading dialog shows for 2000 ms before the share activity starts. A
        // loaded interstitial is then shown, and its dismiss or failure callback finishes the
        // activity; with no ad the dialog is dismissed and the activity finished at once.
        if (!(msharedPreferences.getBoolean("dialog_flag", false))) {
            if (focus_config.equals("1")) {
                    paidAdImpresionObj.showLoadingAdDialog(getActivity());

                    // Created on the main thread, since this runs from SaveTask.onPostExecute, so
                    // the delayed runnable runs there too.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            startActivity(shareIntent);

                            if (interstitialAddone != null) {
                                interstitialAddone.show(getActivity());
                            }  else {
                                paidAdImpresionObj.dismissAdDialog();
                                getActivity().finish();
                            }

                        }
                    }, 2000);
            } else {
                // Without ads the share activity starts and the host activity finishes
                // immediately.
                startActivity(shareIntent);
                getActivity().finish();
            }
        } else {
            startActivity(shareIntent);
            getActivity().finish();
        }

        // The working copy is removed after the share activity is started or scheduled: the temp
        // folder, and from Android 12 the source entry in MediaStore.
        try {
            // Runs straight after the share is started or scheduled; any failure is logged and
            // ignored.
            File del_file = new File(AppUtils.TEMP_PATH);
            deleteFolder(del_file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                getActivity().getContentResolver().delete(Uri.parse(getArguments().getString("srcUri")), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads asynchronously; on success the ad is stored with revenue reporting and a callback
     * that, on dismissal or failure to show, closes the dialog, finishes the activity and clears
     * the field.
     */
    private void setAdmodAdsDone() {
        AdRequest doneADRequest = new AdRequest.Builder().build();
        InterstitialAd.load( getActivity(), AdUtils.INTERSTITIAL_FocusBlur_DONEBTN, doneADRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                interstitialAddone = interstitialAd;

                interstitialAddone.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        // Reports the impression and adds the value to the daily revenue total.
                        paidAdImpresionObj.Paid_Ad_Impression(adValue, AdUtils.INTERSTITIAL_FocusBlur_DONEBTN);
                        paidAdImpresionObj.Daily_Ads_Revenue(adValue);
                    }
                });

                interstitialAddone.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        paidAdImpresionObj.dismissAdDialog();
                        getActivity().finish();
                        // Cleared after use, so a later check finds no ad.
                        interstitialAddone = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        paidAdImpresionObj.dismissAdDialog();
                        getActivity().finish();
                        interstitialAddone = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // The field stays null, so after its delay setResult(String) dismisses the dialog
                // and finishes the activity itself.
                paidAdImpresionObj.dismissAdDialog();
                interstitialAddone = null;
            }
        });
    }

    /**
     * Notifies the listener before removing itself.
     */
    private void removeFragment() {
        if (listner != null)
            listner.onEffectCancel();

        try {
            // commit throws IllegalStateException once the activity state is saved, so the catch
            // retries with commitAllowingStateLoss.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
            e.printStackTrace();
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Optional; every shown use of the listener checks it for null.
     */
    public void setOnEfectClickListner(EffectsClickListner listner) {
        this.listner = listner;
    }

    /**
     * onEffectCancel is sent on back and from removeFragment.
     */
    public interface EffectsClickListner {
        void onEffectApplied(String path);

        void onEffectCancel();
    }

    /**
     * Shows a spinner, then in the background reads srcBitmap and blurIntensity and replaces
     * tempBitmap and finalBitmap.
     */
    private class BlurTask extends AsyncTask<Void, Void, Bitmap[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected Bitmap[] doInBackground(Void... voids) {
            try {
                // Earlier results go through recycleBitmap before being replaced.
                clearBitmaps();
                // The blur works on a mutable ARGB_8888 copy, so srcBitmap stays available for
                // later runs.
                tempBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
                finalBitmap = GaussianBlur.fastblur(tempBitmap, blurIntensity);
                recycleBitmap(tempBitmap);

                // The same bitmap fills both slots that BlurUtil.setBitmaps takes.
                return new Bitmap[]{finalBitmap, finalBitmap};
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any exception, including a null srcBitmap, yields null, and onPostExecute then only
            // hides the spinner.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            super.onPostExecute(bitmaps);
            hideLoading();

            if (bitmaps != null) {
                // setBitmaps comes before initBlurUtil, and the type is applied last from the
                // flags.
                blurUtil.setBitmaps(isProgressChanged, bitmaps[0], bitmaps[1]);
                blurUtil.initBlurUtil();

                // 0 = none, 1 = linear, 2 = circular
                if (isBlurNone)
                    blurUtil.setBlurType(0);
                else if (isCircularBlur)
                    blurUtil.setBlurType(2);
                else if (isLinearBlur)
                    blurUtil.setBlurType(1);
            }
        }
    }

    /**
     * Captures squareLayout on the main thread, writes it in the background, then on the main
     * thread passes the path to setResult(String) or removes the fragment when there is none.
     */
    private class SaveTask extends AsyncTask<Void, Void, String> {
        /**
         * Weak, so a pending task does not hold the layout; if it was cleared, resultBitmap stays
         * null and doInBackground returns null.
         */
        private final WeakReference<SquareRelativeLayout> reference;
        private Bitmap resultBitmap;
        private SquareRelativeLayout layout;

        public SaveTask(SquareRelativeLayout layout) {
            reference = new WeakReference<>(layout);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showLoading();

            // The drawing cache is taken here, on the main thread, since views must not be touched
            // from doInBackground.
            layout = reference.get();

            if (layout != null) {
                layout.setDrawingCacheEnabled(true);
                resultBitmap = layout.getDrawingCache();
            }
        }

        /**
         * Writes only on Android 12 and later, as a JPEG named time + ".jpg" under
         * Pictures/folderName. It returns null on earlier versions or when the picture could not
         * be inserted and written.
         */
        private Uri saveImagetoGallery(String folderName, Bitmap bmp, String time) {
            Uri imageUri = null;
            try {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ContentResolver SavedContentResolver;
                    SavedContentResolver = getActivity().getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, time + ".jpg");
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folderName);
                    // insert may return null, which requireNonNull turns into an exception handled
                    // below.
                    imageUri = SavedContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                    try (OutputStream fos = SavedContentResolver.openOutputStream(Objects.requireNonNull(imageUri))) {
                        // Quality 100; a false return becomes an IOException, so the catch removes
                        // the empty entry.
                        if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, (FileOutputStream) fos))
                            throw new IOException("The picture could not be written");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // An entry that was inserted but not written is removed, and null is returned.
                if (imageUri != null) {
                    getActivity().getContentResolver().delete(imageUri, null, null);
                    imageUri = null;
                }
            }
            return imageUri;
        }


        @Override
        protected String doInBackground(Void... voids) {

            String tempResultPath = null;

            try {
                if (resultBitmap != null) {

                    if (focusModule.equals("focusTemplate")) {

                        final String fileName = UUID.randomUUID().toString();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // Objects.toString with a null default keeps a failed save as null
                            // rather than the text "null".
                            tempResultPath = Objects.toString(saveImagetoGallery(AppUtils.APP_NAME, resultBitmap, fileName), null);

                        } else {
                            tempResultPath = saveImageToSdcard(getActivity(), AppUtils.BLUR, 100, resultBitmap);

                        }
                    } else {
                        tempResultPath = saveImageToSdcard(getActivity(), AppUtils.BLUR, 100, resultBitmap);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                resultBitmap = null;
            } catch (Exception e) {
                e.printStackTrace();
                resultBitmap = null;
            }

            return tempResultPath;
        }

        @Override
        protected void onPostExecute(String tempPath) {
            super.onPostExecute(tempPath);
            try {
                hideLoading();
                // Only the per-run bitmaps are freed here; srcBitmap lasts until onDestroyView.
                clearBitmaps();

                if (tempPath != null)
                    setResult(tempPath);
                else
                    removeFragment();

                // Buttons are re-enabled and the drawing cache released whether or not the save
                // succeeded.
                saveBlur.setEnabled(true);
                btnShare_blr.setEnabled(true);
                if (layout != null)
                    layout.destroyDrawingCache();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
