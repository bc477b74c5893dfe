/*
 * Shows a picture scaled to screen width, renders a blurred version of it through
 * SegmentBitmapsLoader at a chosen level, and lets the user tune that level with a seek bar before
 * saving the result and handing it to BlurActivity. onCreate writes the scaled copy to storage,
 * through the gallery on Android S and later or a temp folder otherwise, and keeps its URI string
 * in `resizedImagePath`, which is the loader's input. The auto-blur button runs AsyncTaskRunner.
 * Its first run builds `segmentLoader` and renders level 6; later renders reuse that loader
 * through `changeBlurIntensity`. Done either saves `resultImage` with DownloadFilesTask and opens
 * BlurActivity in auto mode, or opens it in manual mode with the caller's image path. An
 * interstitial loaded at start may be shown on Done or on back, depending on preference strings.
 */
package com.evnonex.imageblur;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evnonex.imageblur.activity.BlurActivity;
import com.evnonex.imageblur.autoerase.SegmentBitmap;
import com.evnonex.imageblur.autoerase.SegmentBitmapsLoader;
import com.evnonex.imageblur.utils.AppUtilsBlur;
import com.evnonex.imageblur.utils.ResizeImage;
import com.evnonex.imageblur.utils.ScanFile;
import com.evnonex.nativead.AdUtils;
import com.evnonex.photoeditorformen.util.AppUtils;
import com.bramerel.sharekit.AppOpenAdImp;
import com.bramerel.sharekit.PaidAdImpresion;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.UUID;

public class MainActivityautoblur extends AppCompatActivity implements View.OnClickListener {
    ImageView Donebtn;
    TextView autoblurbtn;
    LinearLayout bottomlayoutauto;
    LinearLayout btmViewauto;
    SeekBar autoBlurIntensity;
    /**
     * Latest bitmap from `segmentLoader`, which DownloadFilesTask saves. When a render throws, it
     * keeps its previous value, and that value is null before the first successful render.
     */
    private Bitmap resultImage;
    ImageView imageautoblur;
    /**
     * Chooses the branch in `AsyncTaskRunner.doInBackground`: false builds the loader, true reuses
     * it. It becomes true on the first seek-bar release and nothing in this class sets it back to
     * false after onCreate.
     */
    Boolean asyncCallFromSeekbar;
    TextView tvPercent;
    private FloatingActionButton back_button;
    private String imagePath = "";

    /**
     * Created only in `getBlurImage`. `changeBlurIntensity` depends on it, so a render requested
     * before the first auto-blur run throws inside that method's catch and returns the current
     * `resultImage`.
     */
    SegmentBitmapsLoader segmentLoader;
    SegmentBitmap segmentBitmap;
    /**
     * Raw seek-bar progress, which is also shown as the percent label.
     */
    private int blurPer = 6;
    /**
     * Level passed to `generateOutput`, computed as `(int)(1 + progress * 0.2)`. For example,
     * progress 37 gives 8.4, which becomes 8. Its default of 6 matches the level used for the
     * first render.
     */
    int blurValue = 6;
    /**
     * Screen-width copy of the input, used both as the first preview and as the image restored by
     * reset.
     */
    Bitmap resizedBmp;
    TextView autoreset;
    private Animation slide_up,slide_right_in,slide_right_out;
    double value;
    /**
     * URI string of the stored scaled copy. It feeds the loader, goes to BlurActivity as
     * "originalimage", and is deleted on back for S and later.
     */
    String resizedImagePath;
    private MaterialDialog dialog;

    /**
     * True after the auto-blur button is pressed and false after reset; it decides which path Done
     * takes.
     */
    boolean autoclick = false;
    DisplayMetrics displaymetrics;
    private int screenheight, screenwidth;
    private SharedPreferences.Editor editor;
    private SharedPreferences msharedPreferences;
    private InterstitialAd mInterstitialAd;
    PaidAdImpresion paidAdImpresionObj;
    /**
     * Each preference enables an interstitial when it equals "1". `inter_auto_blurpage` controls
     * the Done path and `inter_auto_blurpage_back` controls back. The back value also decides
     * whether any ad is loaded at all.
     */
    String inter_auto_blurpage,inter_auto_blurpage_back;
    AdRequest mAdRequest;
    /**
     * Chained assignment that starts both flags as false.
     */
    public Boolean savedok = asyncCallFromSeekbar = false;
    /**
     * Click debounce shared by Done and auto-blur, so pressing either one blocks both for 1000 ms
     * until the posted runnable clears it.
     */
    private boolean IsClicked = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainautoblur_c);

        AppOpenAdImp.inter_adOverlap = false;

        // Screen width sets the preview scale, and the full metrics go to SegmentBitmapsLoader.
        displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenheight = displaymetrics.heightPixels;
        screenwidth = displaymetrics.widthPixels;
        paidAdImpresionObj = new PaidAdImpresion();
        imageautoblur = findViewById(R.id.imageautoblur);
        autoBlurIntensity = findViewById(R.id.brushsize_seekbar);
        btmViewauto = findViewById(R.id.btmViewauto);
        tvPercent = findViewById(R.id.tvPercent);
        Donebtn = findViewById(R.id.Donebtn);
        Donebtn.setOnClickListener(this);
        back_button=findViewById(R.id.back_button);
        back_button.setOnClickListener(this);
        bottomlayoutauto=findViewById(R.id.bottomlayoutauto);
        asyncCallFromSeekbar=false;
        bottomlayoutauto.setVisibility(View.VISIBLE);
        autoblurbtn=findViewById(R.id.autoblurbtn);
        autoblurbtn.setOnClickListener(this);

        autoreset=findViewById(R.id.resetautoblur);
        autoreset.setOnClickListener(this);
       imagePath = getIntent().getStringExtra("imagePath");

        slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        slide_right_in = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.right_in);
        slide_right_out = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.right_out);
        // Decodes and scales on the UI thread before anything is shown.
        resizedBmp = new ResizeImage(getApplicationContext()).
                    getBitmap(imagePath, screenwidth);
        ScanFile scanFile = new ScanFile();
        // Both branches store the scaled copy and keep only its URI string. On S and later the
        // file name is a fresh random UUID in `FOLDER_NAMEQ`; on older versions it is saved to
        // `TEMP_PATH` at quality 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String uuid = UUID.randomUUID().toString();
            Uri myImage = scanFile.
                    saveImagetoGallery(getApplicationContext(), AppUtilsBlur.FOLDER_NAMEQ, resizedBmp, uuid);
            resizedImagePath = String.valueOf(myImage);
        } else {
            Uri tempImageUri = Uri.parse(scanFile.
                    saveImageSdcard(MainActivityautoblur.this, AppUtils.TEMP_PATH, 100, resizedBmp));
            resizedImagePath = String.valueOf(tempImageUri);
        }
        imageautoblur.setImageBitmap(resizedBmp);//this is used to preview.
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        msharedPreferences.getString("inter_blur_auto_backpress", "1");
        editor = msharedPreferences.edit();
        inter_auto_blurpage = msharedPreferences.getString("inter_auto_blurpage", "1");
        inter_auto_blurpage_back = msharedPreferences.getString("inter_auto_blurpage_back", "1");
        // The ad is loaded only when `dialog_flag` is false and the back-press preference is "1".
        // The Done-path show therefore also depends on both of these conditions, not only on
        // `inter_auto_blurpage`.
        if (!msharedPreferences.getBoolean("dialog_flag", false) &&inter_auto_blurpage_back.equals("1")) {
            setAdmodAds();
        }
        // Dragging only updates the label and `blurValue`. Rendering waits until the finger is
        // lifted.
        autoBlurIntensity.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        blurPer = seekBar.getProgress();
                        tvPercent.setVisibility(View.VISIBLE);
                        tvPercent.setText(blurPer + "%");
                        // Progress runs 0..100 after the first render sets the max, so the level
                        // runs 1..21. For example, progress 100 gives 21.0, which becomes 21.
                        value=1+((double)blurPer*0.2);
                        blurValue= (int)value;
                        Log.e("progress", "blurValue: "+blurValue+" value: "+value+" blurPer "+blurPer+" seekbarprogress: "+seekBar.getProgress());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        tvPercent.setVisibility(View.INVISIBLE);
                        asyncCallFromSeekbar=true;
                        // This render runs on the UI thread, not through AsyncTaskRunner. Setting
                        // the flag only affects later `applyEffect` calls.
                        imageautoblur.setImageBitmap(changeBlurIntensity());
                    }
                });
    }


    /**
     * Loads one interstitial and keeps it in mInterstitialAd. Every outcome except a successful
     * load leaves the field null, so each show site checks for null first.
     */
    private void setAdmodAds() {
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), AdUtils.INTERSTITIAL_AD1, interstitialRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        // The loaded ad is kept until it is dismissed or fails to show, and then
                        // the callbacks below clear it.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue value) {
                                // Each paid event reports its value, tagged with the ad unit id,
                                // and also adds it to the daily revenue total.
                                paidAdImpresionObj.Paid_Ad_Impression(value, AdUtils.INTERSTITIAL_AD1);
                                paidAdImpresionObj.Daily_Ads_Revenue(value);
                            }
                        });
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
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
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("TAG", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Starts a fresh task on every call, because an AsyncTask instance can run only once.
     */
    void applyEffect(){
        new AsyncTaskRunner().execute();
    }

    private class AsyncTaskRunner extends AsyncTask<String, String, Bitmap>{
        ProgressDialog progressDialog;
        /**
         * Only the first run reaches `getBlurImage`. After any seek-bar release, later runs,
         * including auto-blur pressed again after reset, re-render at the current `blurValue` with
         * the existing loader.
         */
        protected Bitmap doInBackground(String... params) {
            if(!asyncCallFromSeekbar){
                return getBlurImage();
            }else {
                return changeBlurIntensity();
            }
        }
        @Override
        protected void onPreExecute() {
            // This blocking dialog is shown on the UI thread before the work starts and is
            // dismissed after the result has been handled.
            progressDialog = ProgressDialog.show(MainActivityautoblur.this,
                    "Please Wait",
                    "Loading.....");

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            try {
                // A null result means the render failed. The activity then closes, and
                // `getBlurImage` may already have called finish itself.
                if(result!=null){
                    imageautoblur.setImageBitmap(result);
                    // The bar is set to the level just rendered (progress 5 per level above 1), so
                    // onProgressChanged gives back the same blurValue.
                    autoBlurIntensity.setProgress((blurValue - 1) * 5);
                    autoBlurIntensity.setMax(100);
                    tvPercent.setVisibility(View.VISIBLE);
                    tvPercent.setText(autoBlurIntensity.getProgress() + "%");
                }
                else
                {
                    Toast.makeText(MainActivityautoblur.this, "unsupported image file", Toast.LENGTH_SHORT).show();
                    finish();
                }
                progressDialog.dismiss();
            }catch (OutOfMemoryError outOfMemoryError){
                Toast.makeText(getApplicationContext(), "Insufficient memory, please free some memory space", Toast.LENGTH_SHORT).show();
                finish();
            }catch(NullPointerException exception) {
                Toast.makeText(getApplicationContext(), "unsupported image file.", Toast.LENGTH_SHORT).show();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "unsupported image file", Toast.LENGTH_SHORT).show();
                finish();
            }


        }
        @Override
        protected void onProgressUpdate(String... text) {

        }}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Back hides the intensity panel and shows the main buttons again. It keeps the
            // blurred preview and leaves `autoclick` true, so Done still saves the blurred image.
            case R.id.back_button:
                if(tvPercent.getVisibility()==View.VISIBLE)
                {
                    tvPercent.setVisibility(View.INVISIBLE);
                }
                btmViewauto.setVisibility(View.INVISIBLE);
                bottomlayoutauto.setVisibility(View.VISIBLE);
                back_button.setVisibility(View.INVISIBLE);
                back_button.startAnimation(slide_right_out);
                break;
            // Done saves the blurred image when auto-blur is active. Otherwise it opens manual
            // blurring on the image path this activity was started with, not on the scaled copy.
            case R.id.Donebtn:
                if(IsClicked){
                    return;
                }
                IsClicked=true;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IsClicked=false;
                    }
                },1000);
                if(autoclick){
                    // The panel is collapsed before saving, so the saving dialog appears over the
                    // main layout.
                    btmViewauto.setVisibility(View.INVISIBLE);
                    bottomlayoutauto.setVisibility(View.VISIBLE);
                    back_button.setVisibility(View.INVISIBLE);
                    back_button.startAnimation(slide_right_out);
                    if(tvPercent.getVisibility()==View.VISIBLE)
                    {
                        tvPercent.setVisibility(View.INVISIBLE);
                    }
                    // Saves `resultImage` off the UI thread, and BlurActivity opens when saving
                    // finishes.
                    new DownloadFilesTask().execute();
                }
                else
                {
                    Intent intent=new Intent(this,BlurActivity.class);
                    intent.putExtra("image",getIntent().getStringExtra("imagePath"));
                    intent.putExtra("clickoption","manualblur");
                    startActivity(intent);
                }
                break;
            case R.id.autoblurbtn:
                if(IsClicked){
                    return;
                }
                IsClicked=true;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IsClicked=false;
                    }
                },1000);
                // Marks auto mode before the render starts, so Done saves even while the render is
                // still running.
                autoclick=true;
                btmViewauto.setVisibility(View.VISIBLE);
                bottomlayoutauto.setVisibility(View.INVISIBLE);
                btmViewauto.startAnimation(slide_up);
                back_button.setVisibility(View.VISIBLE);
                back_button.startAnimation(slide_right_in);
                applyEffect();
                break;
            // Reset leaves auto mode and restores the unblurred preview. `resultImage`,
            // `segmentLoader` and the seek bar keep their values. The main button row and the back
            // button keep their current visibility.
            case R.id.resetautoblur:
                btmViewauto.setVisibility(View.INVISIBLE);
                autoclick=false;
                if(resizedBmp!=null){
                    imageautoblur.setImageBitmap(resizedBmp);
                }else {
                    // Re-decodes from the intent path only when the cached scaled bitmap is null.
                    Bitmap bitmap = new ResizeImage(getApplicationContext()).
                            getBitmap(getIntent().getStringExtra("imagePath"), screenwidth);
                    imageautoblur.setImageBitmap(bitmap);
                }
                break;
        }
    }
    /**
     * Replaces Done's handler with one that does nothing and attaches a seek-bar listener
     * identical to the one set in onCreate.
     */
    private void checkclickListeners() {
        Donebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        autoBlurIntensity.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        blurPer = seekBar.getProgress();
                        tvPercent.setVisibility(View.VISIBLE);
                        tvPercent.setText(blurPer + "%");
                        value=1+((double)blurPer*0.2);
                        blurValue= (int)value;
                        Log.e("progress", "blurValue: "+blurValue+" value: "+value+" blurPer "+blurPer+" seekbarprogress: "+seekBar.getProgress());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        tvPercent.setVisibility(View.INVISIBLE);
                        asyncCallFromSeekbar=true;
                        imageautoblur.setImageBitmap(changeBlurIntensity());
                    }
                });
    }
    /**
     * Called from the UI thread on seek release and from AsyncTaskRunner in the background. It
     * needs `segmentLoader` from `getBlurImage`. On any exception it prints the stack trace and
     * returns the previous `resultImage`, which may be null.
     */
    Bitmap changeBlurIntensity(){
        try {
            segmentBitmap = segmentLoader.generateOutput(blurValue);
            resultImage=segmentBitmap.bitmap;
        }catch (Exception e) {
           e.printStackTrace();
       }
        return resultImage;
    }


    /**
     * A please-wait dialog that the user cannot cancel and that touches outside it do not dismiss.
     * DownloadFilesTask pairs it with `dismissDialog`.
     */
    private void showDialog() {
        dialog = new MaterialDialog.Builder(MainActivityautoblur.this)
                .backgroundColor(ContextCompat.getColor(this, R.color.white))
                .titleColor(ContextCompat.getColor(this, R.color.textColorSecondary))
                .content(R.string.please_wait)
                .contentColor(ContextCompat.getColor(this, R.color.textColorSecondary))
                .canceledOnTouchOutside(false)
                .cancelable(false).show();
    }

    /**
     * Exceptions from dismissing, such as a null dialog, are printed and otherwise ignored.
     */
    private void dismissDialog() {
        try {
            dialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

      @Override
    public void onBackPressed() {
          // Shows the interstitial, if one is loaded and allowed, before the usual back handling
          // runs.
          if (!msharedPreferences.getBoolean("dialog_flag", false)) {
              if (mInterstitialAd != null &&inter_auto_blurpage_back.equals("1")) {
                  mInterstitialAd.show(this);
              }
          }
          // On S and later, the gallery copy made in onCreate is removed, and a SecurityException
          // from the delete is ignored. On older versions the temp file stays on disk.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
          {
              try
              {
                  if (resizedImagePath != null)
                  {
                      getApplicationContext().getContentResolver().delete(Uri.parse(resizedImagePath), null, null);
                  }
              }
              catch (SecurityException e){}
          }

          super.onBackPressed();
      }
    /**
     * Uses the same storage split as onCreate. On S and later `folder_name` is ignored and
     * `FOLDER_NAMEQ` is used. Returns the URI of the saved image.
     */
    private Uri shareimage_sharekit(final String folder_name,final Bitmap resultImage) {
        ScanFile scanFile = new ScanFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String uuid = UUID.randomUUID().toString();
            return scanFile.
                    saveImagetoGallery(getApplicationContext(), AppUtilsBlur.FOLDER_NAMEQ, resultImage, uuid);
        } else {
            return Uri.parse(scanFile.saveImageSdcard(MainActivityautoblur.this, folder_name, 100, resultImage));
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class DownloadFilesTask extends AsyncTask<URL, Integer, Uri> {
        @Override
        protected void onPreExecute() {
            showDialog();
            super.onPreExecute();
        }

        protected Uri doInBackground(URL... urls) {
            return shareimage_sharekit(AppUtilsBlur.FOLDER_NAME,resultImage);
        }

        protected void onPostExecute(Uri result) {
            super.onPostExecute(result);
            dismissDialog();
            if(result!=null){
                msharedPreferences.getBoolean("dialog_flag", false);

                // Passes the saved result URI, the level that was rendered, the "autoblur" mode,
                // and the URI of the unblurred scaled copy. `blurValue` matches `resultImage`
                // because every seek release re-renders at that value.
                Intent intent=new Intent(MainActivityautoblur.this,BlurActivity.class);
                intent.putExtra("image",result.toString());
                intent.putExtra("blurintensity",blurValue);
                intent.putExtra("clickoption","autoblur");
                intent.putExtra("originalimage",resizedImagePath);
                startActivity(intent);
                // The interstitial is shown only after BlurActivity has been started, and only if
                // an ad has loaded.
                if(mInterstitialAd!=null &&inter_auto_blurpage.equals("1")) {
                    mInterstitialAd.show(MainActivityautoblur.this);
                }
            }else {
                Toast.makeText(getApplicationContext(), "problem while saving image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs on AsyncTaskRunner's background thread. It builds the loader from the stored scaled
     * copy and the screen metrics, loads it, and renders the first level. On any error it posts a
     * toast to the UI thread and calls finish. `resultImage` then stays null on a first failure,
     * so onPostExecute also sees null.
     */
    private Bitmap getBlurImage() {
        try{
            segmentLoader = new SegmentBitmapsLoader(getApplicationContext(),resizedImagePath, displaymetrics);
            segmentBitmap = segmentLoader.loadInBackground();
            // Fixed level 6 matches the default `blurValue`. onPostExecute then sets progress to
            // (6-1)*5 = 25, and `onProgressChanged` maps 25 back to 1+25*0.2 = 6.
            segmentBitmap = segmentLoader.generateOutput(6);
            resultImage = segmentBitmap.bitmap;
        }catch (OutOfMemoryError outOfMemoryError){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),"Insufficient memory, please free some memory space", Toast.LENGTH_LONG).show();
                }
            });
            finish();
        }catch(NullPointerException exception) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "unsupported image file.", Toast.LENGTH_LONG).show();
                }
            });
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "unsupported image file", Toast.LENGTH_LONG).show();
                }
            });
            finish();
        }
        return resultImage;
    }
    /**
     * The first decode only reads the dimensions into `options`. No `inSampleSize` is set, so the
     * second decode loads the full image as ARGB_8888, and the method returns a mutable copy of
     * it. A missing file gives null.
     */
    private Bitmap getResizedOriginalBitmap(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(new FileInputStream(imagePath), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(new FileInputStream(imagePath), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
    /**
     * Writes `finalBitmap` as a JPEG with a random UUID name under external storage in
     * `myDirectoryName`, then asks the media scanner to index it.
     */
    private String saveImageToSdcard(String myDirectoryName, int quality, Bitmap finalBitmap) {
        String iconsStoragePath = Environment.getExternalStorageDirectory() + File.separator
                + myDirectoryName + File.separator;
        File sdIconStorageDir = new File(iconsStoragePath);
        sdIconStorageDir.mkdirs();
        String iconsFile = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 5;
            iconsFile = iconsStoragePath + UUID.randomUUID().toString() + ".jpg";
            File file = new File(iconsFile);
            // An existing file at that path is deleted and recreated, so the write starts from an
            // empty file.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream out = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(out);
            try{
                // A null bitmap throws here and the error is ignored, which leaves an empty file
                // at the returned path.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                bos.flush();
            }catch (NullPointerException exception){}
            bos.close();
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {

                }
            });
        } catch (IOException e) {}
        // The path is set before any write, so it is returned even when an IOException occurred
        // while writing.
        return iconsFile;
    }
}
