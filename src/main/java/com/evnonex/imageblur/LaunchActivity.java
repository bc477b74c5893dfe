/*
 * Runs the start screen of the image-blur app: two tiles pick an image from the gallery or the
 * camera after a storage permission check, and two tiles open links through ACTION_VIEW when a
 * network is connected. A finished pick returns through onActivityResult, which shows a progress
 * dialog and hands the result to the matching picker. The picker then calls onImagesChosen or
 * onError. A chosen path whose bounds decode is passed to BlurActivity, and a preloaded
 * interstitial is shown. Tile heights come from whatever screen height the native ad area leaves,
 * and the camera output path is saved across activity recreation.
 */
package com.evnonex.imageblur;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.evnonex.imageblur.utils.AppUtils;
import com.evnonex.imageblur.utils.ScanFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Receives picker callbacks through ImagePickerCallback (onImagesChosen, onError). The progress
 * dialog opened in onActivityResult is closed only by those callbacks.
 */
public class LaunchActivity extends Activity implements View.OnClickListener, ImagePickerCallback {

    /**
     * Holds the native ad container's layout params, set in displayNativeAd; being static, it is
     * shared by every instance of this activity.
     */
    static ViewGroup.LayoutParams layoutParams;
    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult matches them to
     * resume either the gallery pick or the camera pick.
     */
    private static final int PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery = 100;
    private static final int PERMISSIONS_WRITE_EXTERNAL_STORAGE_Camera = 101;

    /**
     * hasPermission is only asked about the first entry, while permission requests ask for both
     * entries.
     */
    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
    };
    RelativeLayout collagelayout, editorlayout, colorlayout, framelayout, framelayout2, editorlayout2, collagelayout2, colorlayout2;
    ProgressDialog dialog;
    TextView collage_txt, color_txt, frame_txt, editor_txt2;
    /**
     * Path returned by cameraPicker's pickImage; it is kept in saved state so the camera picker
     * can be reinitialized with it if the activity is recreated before the result arrives.
     */
    String outputPath;
    /**
     * Screen height minus the ad area height; displayNativeAd computes it, and onCreate must call
     * that before sizing the collage tile from it.
     */
    int testHeight = 0;
    int currentapiVersion;
    private boolean IsImagePicked = false;
    private ImagePicker imagePicker;
    private CameraImagePicker cameraimagePicker;
    int margin, screenwidth, screenheight;
    Context context;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private AdChoicesView adChoicesView;
    private LinearLayout adView;
    private LinearLayout bannerLayout;
    private InterstitialAd mInterstitialAd;
    /**
     * Debounce flag for the two pick tiles: a delayed post clears it after 1000 ms, and taps made
     * while it is set return early.
     */
    private boolean isClicked = false;
    LayoutInflater inflater;

    /**
     * Deletes depth-first, so each directory is already emptied before its own delete call, which
     * File.delete needs for directories. After each child is handled, deleteFromGallery also
     * clears that child's media-store entry.
     */
    private void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                DeleteRecursive(child);
                deleteFromGallery(child.getPath());
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Starts the view intent only when isConnectedToInternet reports a connection. Any exception
     * from startActivity, such as having no app to handle the link, is swallowed silently, and
     * offline taps get a toast instead.
     */
    private void actionView(String link) {
        if (isConnectedToInternet()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                startActivity(intent);
            } catch (Exception ignore) {
            }
        } else {
            Toast.makeText(LaunchActivity.this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a fresh camera picker on every call and registers this activity as its callback. The
     * path from pickImage is kept in outputPath so a recreated picker can find the captured file
     * later.
     */
    private void cameraPicker() {
        cameraimagePicker = new CameraImagePicker(this);
        cameraimagePicker.setDebugglable(true);
        cameraimagePicker.setCacheLocation(200);
        cameraimagePicker.setImagePickerCallback(this);
        cameraimagePicker.shouldGenerateMetadata(true);
        cameraimagePicker.shouldGenerateThumbnails(true);
        outputPath = cameraimagePicker.pickImage();
    }

    /**
     * Finds the media-store image row whose DATA column equals the path. If a row matches, only
     * the first match is deleted through its content URI. Otherwise the file is deleted directly
     * and ScanFile is asked to refresh the gallery for the current API level.
     */
    private void deleteFromGallery(String filePath) {
        final String[] imageColumns = {MediaStore.Images.Media._ID};
        final String imageOrderBy = null;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = getContentResolver();
        Cursor imageCursor = contentResolver.query(uri, imageColumns, MediaStore.Images.Media.DATA + " = ?",
                new String[]{filePath}, imageOrderBy);
        if (imageCursor.moveToFirst()) {
            long _id = imageCursor.getLong(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            Uri uri_id = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, _id);
            contentResolver.delete(uri_id, null, null);
        } else {
            File file = new File(filePath);
            file.delete();
            ScanFile scanFile = new ScanFile();
            scanFile.refreshGallery(this, filePath, currentapiVersion);
        }
        imageCursor.close();
    }

    /**
     * Swallows any exception from dismiss, for example when a picker callback arrives after
     * recreation and showDialog never ran, which leaves the field null.
     */
    private void dismissDialog() {
        try {
            dialog.dismiss();
        } catch (Exception ignored) {

        }
    }

    /**
     * Uses the system display density and truncates the result: at density 2.625, 50 dp gives
     * 131.25, which becomes 131 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Returns true without checking on API 22 and below, where permissions are granted at install
     * time. On newer versions it returns the actual grant state.
     */
    private boolean hasPermission(String permission) {
        return !isAboveLollipop() || ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Binds the ad's call-to-action, title, body and icon into the ad_unit_new views. The media
     * view is sized to the full screen width, with a height that keeps the cover image's aspect
     * ratio but never exceeds a third of the screen height. The whole ad view is then registered
     * for click tracking.
     */
    public static void inflateAd(NativeAd nativeAd, View adView, Context context) {
        ImageView nativeAdIcon = adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = adView.findViewById(R.id.nativeAdBody);
        MediaView nativeAdMedia = adView.findViewById(R.id.nativeAdMedia);
        Button nativeAdCallToAction = adView.findViewById(R.id.nativeAdCallToAction);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int coverWidth = adCoverImage.getWidth();
        int coverHeight = adCoverImage.getHeight();
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        double scaleFactor = (double) screenWidth / (double) coverWidth;
        int scaledCoverHeight = (int) (scaleFactor * (double) coverHeight);
        // For example, a 1080x1920 screen and a 1200x628 cover give a scale of 0.9 and a height of
        // 565. That is under the cap of 640, so 565 is used.
        int finalHeight = Math.min(scaledCoverHeight, screenHeight / 3);
        nativeAdMedia.setLayoutParams(
                new LinearLayout.LayoutParams(screenWidth, finalHeight));
        nativeAdMedia.setNativeAd(nativeAd);
        nativeAd.registerViewForInteraction(adView);
    }

    /**
     * True from API 23 on, the first level past LOLLIPOP_MR1, which is where runtime permission
     * checks apply.
     */
    private boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Returns true at the first network in the CONNECTED state. It returns false when the service
     * is missing, the list is null or empty, or any exception is thrown.
     */
    private boolean isConnectedToInternet() {
        ConnectivityManager connectivity = null;
        try {
            connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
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
     * Called once in onCreate and again after every close, so a new interstitial is loading ready
     * for the next ShowAd.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Relies on the context field set in onCreate. The dialog cannot be cancelled by touch or
     * back, so it stays open until onImagesChosen or onError calls dismissDialog.
     */
    private void showDialog() {
        dialog = new ProgressDialog(context);
        dialog.setTitle("Downloading file");
        dialog.setMessage("please wait.");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Expects inflater, bannerLayout and nativeAdContainer to be set already; displayNativeAd sets
     * them before calling this method.
     */
    private void showNativeAd() {
        // Create a native ad request
        nativeAd = new NativeAd(this, AppUtils.NATIVE_AD_LAUNCH);
        // Set a listener to get notified on changes or when the user interact with the ad
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("facebook", "arg1:" + adError.getErrorMessage() + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Check that the ad that loaded is the one created here
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Hide the loading banner
                bannerLayout.setVisibility(View.INVISIBLE);
                // Unregister last ad
                nativeAd.unregisterView();
                // With a root given, inflate attaches the layout to nativeAdContainer and returns
                // that container. The cast therefore relies on the container being a LinearLayout,
                // and inflateAd searches the container for its views.
                adView = (LinearLayout) inflater.inflate(R.layout.ad_unit_new, nativeAdContainer);
                inflateAd(nativeAd, adView, LaunchActivity.this);
                // The AdChoices view is created only once and placed at index 0, so it sits first
                // in the container; later loads reuse it.
                if (adChoicesView == null) {
                    adChoicesView = new AdChoicesView(LaunchActivity.this, nativeAd);
                    adView.addView(adChoicesView, 0);

                }
                nativeAd.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        }
                        // Returning false leaves the touch unconsumed, so it still reaches the
                        // views registered for interaction.
                        return false;
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    /**
     * Decodes only the bounds, so no pixel memory is allocated. An IOException is printed and the
     * method falls through to the dimension check. It returns false when either dimension is still
     * 0, as happens when the file cannot be opened and decoding never runs.
     */
    private boolean verifyImageHeightAndWidth(String path) {
        boolean value = true;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (options.outWidth == 0 || options.outHeight == 0) {
            value = false;
        }
        return value;
    }

    /**
     * Every outcome is posted with runOnUiThread, so the toast or the activity start happens on
     * the main thread whatever thread the picker callback used. A null path gets the same toast as
     * an undecodable image.
     */
    private void verifyImagePath(String image) {
        final String selectedImagePath = image;
        if (selectedImagePath != null) {
            if(!verifyImageHeightAndWidth(selectedImagePath))
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LaunchActivity.this.context, "Image format " +
                                "not supported..", Toast.LENGTH_SHORT).show();

                    }
                });
            }else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowAd(selectedImagePath);
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LaunchActivity.this.context, "Image format " +
                            "not supported..", Toast.LENGTH_SHORT).show();

                }
            });
        }

    }

    /**
     * Starts BlurActivity with the path in the "image" extra first. The interstitial is shown only
     * if it has already loaded; otherwise navigation simply goes on without an ad.
     */
    public void ShowAd(String selectedImagePath) {
        Intent i = new Intent(LaunchActivity.this, BlurActivity.class);
        i.putExtra("image", selectedImagePath);
        startActivity(i);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * The ad area height is a 50 dp banner, plus a third of the screen height, plus half a banner,
     * plus 15 px. At density 3 on a 1920 px screen that is 150 + 640 + 75 + 15 = 880, leaving a
     * testHeight of 1040. The banner placeholder gets the same height.
     */
    void displayNativeAd() {
        nativeAdContainer = findViewById(R.id.nativeAdContainer);
        layoutParams = nativeAdContainer.getLayoutParams();
        int bannerPx = dpToPx(50);
        int height = bannerPx + (int) (screenheight / 3.00);
        height = height + (bannerPx / 2) + 15;
        layoutParams.height = height;
        testHeight = screenheight - height;
        bannerLayout.getLayoutParams().height = height;
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        showNativeAd();
    }

    /**
     * Results that are not RESULT_OK are ignored and no dialog is shown. Each picker is rebuilt if
     * it is null, as after activity recreation. The camera picker is then reinitialized with the
     * saved outputPath so it can locate the captured file before the data is submitted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            showDialog();
            // 3111: gallery pick, 4222: camera capture
            if (requestCode == 3111) {
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(LaunchActivity.this);
                }
                imagePicker.submit(data);
            } else if (requestCode == 4222) {
                if (cameraimagePicker == null) {
                    cameraimagePicker = new CameraImagePicker(this);
                    cameraimagePicker.setImagePickerCallback(LaunchActivity.this);
                    cameraimagePicker.reinitialize(outputPath);
                }
                cameraimagePicker.submit(data);
            }
        }
    }

    /**
     * super runs first and finishes the activity, then the app's picture folder and its gallery
     * entries are removed. Any failure is only printed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        String path = Environment.getExternalStorageDirectory() + "/Imageblur/Imageblur Pictures/";
        try {
            File fileOrDirectory = new File(path);
            if (fileOrDirectory.exists()) {
                DeleteRecursive(fileOrDirectory);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * Both pick tiles share the same pattern. A tap while isClicked is set returns early;
     * otherwise the pick starts right away if storage is granted, or waits for the permission
     * callback. The other two tiles open AppUtils links.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.framelayout: //frames
                IsImagePicked = true;
                if (isClicked) {
                    return;
                }
                isClicked = true;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000);
                if (hasPermission(PERMISSIONS_STORAGE[0])) {
                    imagePicker.pickImage();
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery);


                }
                break;
            case R.id.collagelayout: //camera
                IsImagePicked = false;
                if (isClicked) {
                    return;
                }
                isClicked = true;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000);

                if (hasPermission(PERMISSIONS_STORAGE[0])) {
                    cameraPicker();
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            PERMISSIONS_WRITE_EXTERNAL_STORAGE_Camera);


                }
                break;
            case R.id.colorlayout:
                actionView(AppUtils.PIXEL_APPS);
                break;
            case R.id.editorlayout:
                actionView(AppUtils.PAVAN_APPS);
                break;
        }
    }

    /**
     * The order matters here: context must be set before displayNativeAd, and displayNativeAd must
     * compute testHeight before the tiles are sized. The gallery picker must also exist before any
     * tap reaches onClick.
     */
    @SuppressWarnings("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_screen);

        currentapiVersion = android.os.Build.VERSION.SDK_INT;
        Typeface font = Typeface.createFromAsset(getAssets(), AppUtils.FONT_STYLE);
        bannerLayout = findViewById(R.id.banner);
        collagelayout = findViewById(R.id.collagelayout);
        colorlayout = findViewById(R.id.colorlayout);
        editorlayout = findViewById(R.id.editorlayout);
        framelayout = findViewById(R.id.framelayout);
        framelayout2 = findViewById(R.id.framelayout2);
        editorlayout2 = findViewById(R.id.editorlayout2);
        collagelayout2 = findViewById(R.id.collagelayout2);
        colorlayout2 = findViewById(R.id.colorlayout2);
        editorlayout2.setVisibility(View.VISIBLE);
        collagelayout.setOnClickListener(this);
        colorlayout.setOnClickListener(this);
        editorlayout.setOnClickListener(this);
        framelayout.setOnClickListener(this);
        collage_txt = findViewById(R.id.collage_txt);
        color_txt = findViewById(R.id.color_txt);
        frame_txt = findViewById(R.id.frame_txt);
        editor_txt2 = findViewById(R.id.editor_txt2);
        collage_txt.setTypeface(font);
        color_txt.setTypeface(font);
        frame_txt.setTypeface(font);
        editor_txt2.setTypeface(font);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        float m_margin = screenwidth / 1.045F;

        margin = (int) (screenwidth - m_margin);

        margin = 0;

        context = this;
        displayNativeAd();

        // With margin set to 0 at this point, the collage tile becomes half the screen width and
        // half of testHeight tall. For example, a 1080 px width and a testHeight of 1040 give a
        // 540x520 tile.
        RelativeLayout.LayoutParams testLinear = (RelativeLayout.LayoutParams) collagelayout.getLayoutParams();
        testLinear.setMargins(margin, 0, margin, margin);
        testLinear.width = (screenwidth - (3 * margin)) / 2;
        testLinear.height = testHeight / 2 - margin;
        collagelayout.setLayoutParams(testLinear);

        // The color tile gets the same width as the collage tile but keeps the height from its
        // layout.
        RelativeLayout.LayoutParams testColor = (RelativeLayout.LayoutParams) colorlayout.getLayoutParams();
        testColor.setMargins(margin, 0, margin, margin);
        testColor.width = (screenwidth - (3 * margin)) / 2;
        colorlayout.setLayoutParams(testColor);

        RelativeLayout.LayoutParams testFrame = (RelativeLayout.LayoutParams) framelayout.getLayoutParams();
        testFrame.setMargins(0, 0, margin, margin);
        framelayout.setLayoutParams(testFrame);

        RelativeLayout.LayoutParams testEditor = (RelativeLayout.LayoutParams) editorlayout.getLayoutParams();
        testEditor.setMargins(0, 0, margin, margin);
        editorlayout.setLayoutParams(testEditor);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AppUtils.INTERSTITIAL_AD);
        // Reloading on close keeps an interstitial ready for the next ShowAd call.
        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        // The gallery picker skips metadata and thumbnails. onClick and onRequestPermissionsResult
        // call pickImage on this instance directly.
        imagePicker = new ImagePicker(this);
        imagePicker.shouldGenerateMetadata(false);
        imagePicker.shouldGenerateThumbnails(false);
        imagePicker.setImagePickerCallback(this);


    }

    /**
     * Closes the progress dialog before showing the picker's message as a long toast.
     */
    @Override
    public void onError(String message) {
        dismissDialog();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Only the first chosen image is used. An empty list throws, and the catch closes the dialog
     * and shows the format toast instead.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        try {
            String image = list.get(0).getOriginalPath();
            dismissDialog();
            verifyImagePath(image);
        } catch (Exception ignored) {
            dismissDialog();
            Toast.makeText(this, "image format not supported", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Only the first grant result is checked, which is the write permission. A denial does
     * nothing, so the user has to tap the tile again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                    imagePicker.pickImage();
                }

                return;
            case PERMISSIONS_WRITE_EXTERNAL_STORAGE_Camera:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    cameraPicker();
                }

                return;
        }
    }

    /**
     * outputPath is restored before super so that a camera result delivered after recreation can
     * reinitialize the picker with it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("picker_path")) {
                outputPath = savedInstanceState.getString("picker_path");
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores null when no camera pick has happened; on restore, the key is still present and
        // the path is read back as null.
        outState.putString("picker_path", outputPath);
        super.onSaveInstanceState(outState);
    }

}
