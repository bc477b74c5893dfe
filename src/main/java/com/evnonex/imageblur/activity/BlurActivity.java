/*
 * Lets the user blur parts of a photo by erasing a sharp layer that sits over a blurred copy of
 * it. onCreate decodes the image named in the intent into topImage and blurs it into blurredImage.
 * It then calls initFunction, which copies topImage into the editable bitmap shown above the
 * blurred view; drawMode chooses which bitmap lies beneath. Touches are mapped through the inverse
 * view matrix and drawn into bitmap with a paint that clears alpha, so the lower layer shows
 * through. Before a mode switch, combinedTopImage flattens both layers into bitmap, which lets
 * undo mode erase back to the sharp photo; done builds the final image, saves it and opens a share
 * screen, with interstitials shown on done and on leaving.
 */
package com.evnonex.imageblur.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.glowlabels.android.ImageViewTouch;
import com.glowlabels.android.ImageViewTouchAndDraw;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evnonex.imageblur.R;
import com.evnonex.imageblur.utils.AppUtilsBlur;
import com.evnonex.imageblur.utils.BlurFilter;
import com.evnonex.imageblur.utils.ResizeImage;
import com.evnonex.imageblur.utils.ScanFile;
import com.evnonex.nativead.AdUtils;
import com.bramerel.sharekit.AppOpenAdImp;
import com.bramerel.sharekit.PaidAdImpresion;
import com.bramerel.sharekit.Photoshare;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class BlurActivity extends Activity implements
		View.OnTouchListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	/**
	 * blurImg is the lower layer (blurred or sharp image) and blurImg1 the upper layer showing the
	 * editable bitmap. blurImg2 is only looked up in autoblur mode, where it shows the original
	 * photo, and stays null in manual mode.
	 */
	private ImageViewTouch blurImg, blurImg2, blurImg1;
	private RelativeLayout mParentview;
	private boolean brushsize = false;
	/**
	 * Eraser stroke width in pixels; onProgressChanged keeps it at brush bar progress plus 20, so
	 * the 0..70 bar gives 20..90, and touch_start applies it to mPaint at each new stroke.
	 */
	private int brushwidth = 30;
	private ImageView shareLayout;
	private TextView zoomLayout, blurLayout, undoLayout,
			brushLayout, resetLayout,

			mTxvSeekBarValue, textInClose_done;
	private SeekBar blrSeekBar, brushsizeseekbar;
	private boolean isFirstTimeLaunch = false;
	/**
	 * Width and height copy topImage's size; bitmap and myCombinedBitmap are allocated at this
	 * size, so every layer lines up pixel for pixel at origin 0,0. blrValue holds the last blur
	 * bar progress.
	 */
	private int imageViewHeight = 0, imageViewWidth = 0, blrValue = 0;
	/**
	 * View mode handed to drawMode on first setup; 1 puts the blurred image under the editable
	 * layer.
	 */
	private int currentMode = 1;
	private Paint mPaint;
	private float mX, mY;
	private Path tmpPath;
	/**
	 * pcanvas always draws into bitmap, and onTouch replaces its matrix on every drawing event;
	 * myCombineCanvas draws into myCombinedBitmap.
	 */
	private Canvas pcanvas, myCombineCanvas = null;

	/**
	 * bitmap is the editable upper layer: it starts as a copy of topImage and loses alpha wherever
	 * the user strokes. blurredImage is topImage after fastblur, saveShareBitamp is the last image
	 * built for sharing, and topImage is the decoded source.
	 */
	private Bitmap bitmap, blurredImage = null, saveShareBitamp = null, topImage = null;

	private Bitmap myCombinedBitmap = null;
	/**
	 * Unblurred photo in autoblur mode, decoded from the "originalimage" extra; it lies beneath
	 * the layer in undo mode.
	 */
	Bitmap originalAuto;

	private LinearLayout bottomlayout, bottom_close_done_layout, layoutContainer, requestPopup;
	private RelativeLayout brushsize_linearlayout, editviewrelativeLayout;
	private FloatingActionButton back_button;
	private Context context;
	/**
	 * Either "autoblur" or "manualblur", read from the intent and switched on in onCreate and
	 * drawMode; if the extra is missing, the first switch throws NullPointerException, because a
	 * Java string switch calls hashCode.
	 */
	String clickoption;
	private String imagePath, originalImagePath;
	private BlurFilter blurFilter;
	private Animation slide_down, slide_up, slide_up_op,
			slide_right_in, slide_right_out, animation;
	private Typeface typeface;
	private boolean isZoomRequired = false;
	private int screenWidth, screenHeight, activeColor, deactiveColor;
	/**
	 * Minimum finger travel in view pixels, on either axis, before touch_move adds a segment.
	 */
	private final float TOUCH_TOLERANCE = 1;
	/**
	 * isClicked drops repeated done taps for one second; IsNativeAdVisible makes onClick ignore
	 * every button while the native ad popup covers the editor.
	 */
	private boolean isClicked = false, IsNativeAdVisible = false;
	private NativeAd adviewNative;
	private ImageView popUpImageView;
	private FrameLayout frameLayout;
	private boolean isNativeInstall;
	private SharedPreferences msharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Radius passed to fastblur for the first blur; the autoblur intent can replace the default of
	 * 6.
	 */
	int blurIntensity = 6;
	/**
	 * Preference strings; the value "1" enables the interstitial on leaving (inter_autoblur_back)
	 * or on the done button (inter_manualblur_donebtn).
	 */
	String inter_manualblur_donebtn, inter_autoblur_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setStatusBarColor(getResources().getColor(R.color.colorAccent));
		setContentView(R.layout.bluractivity_main);
		AppOpenAdImp.inter_adOverlap = false;
		context = this;
		msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = msharedPreferences.edit();
		paidAdImpresionObj = new PaidAdImpresion();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		// Both interstitials are preloaded here so they are ready when the user taps back or done;
		// a true "dialog_flag" preference turns both off.
		inter_autoblur_back = msharedPreferences.getString("inter_autoblur_back", "1");
		if (!msharedPreferences.getBoolean("dialog_flag", false) && inter_autoblur_back.equals("1")) {
			setAdmodAds();
		}

		inter_manualblur_donebtn = msharedPreferences.getString("inter_manualblur_donebtn", "1");
		if (!msharedPreferences.getBoolean("dialog_flag", false) && inter_manualblur_donebtn.equals("1")) {
			setAdmodAdsDone();
		}
		ResizeImage resizeImage = new ResizeImage(getApplicationContext());
		Intent i = getIntent();
		clickoption = i.getStringExtra("clickoption");
		// This first pass only reads paths from the intent; decoding waits until the views and
		// seek bars below have been found.
		switch (clickoption) {
			case "autoblur":
				if (i.hasExtra("image")) {
					imagePath = i.getStringExtra("image");
					originalImagePath = i.getStringExtra("originalimage");
					blurIntensity = i.getIntExtra("blurintensity", 6);
				}
				blurImg2 = findViewById(R.id.blur_image2);
				break;
			case "manualblur":
				if (i.hasExtra("image")) {
					imagePath = getIntent().getStringExtra("image");
				}
				break;
		}
		// View lookups run before decoding because initFunction and drawMode, reached further
		// down, draw into these views.
		initFindViewById();
		animations();
		initNativeAdvanced();
		setEventListeners();
		initSeekbar();
		layoutTypeFace();
		activeBlur();
		switch (clickoption) {
			case "autoblur":
				// On S and later the extras are content URIs opened through the content resolver;
				// on older versions they are plain file paths passed to decodeFile. An IOException
				// is printed and leaves topImage null, which ends at the toast below.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					try (ParcelFileDescriptor parcelFileDescriptor =
								getApplicationContext().getContentResolver().openFileDescriptor(Uri.parse(imagePath), "r")) {
						FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
						topImage = BitmapFactory
								.decodeFileDescriptor(fileDescriptor, null, new BitmapFactory.Options());
					} catch (IOException e) {
						e.printStackTrace();
					}
					try (ParcelFileDescriptor parcelFileDescriptor =
								getApplicationContext().getContentResolver().openFileDescriptor(Uri.parse(originalImagePath), "r")) {
						FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
						originalAuto = BitmapFactory
								.decodeFileDescriptor(fileDescriptor, null, new BitmapFactory.Options());
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					topImage = BitmapFactory.decodeFile(imagePath);
					originalAuto = BitmapFactory.decodeFile(originalImagePath);
				}
				break;
			// Manual mode decodes through ResizeImage with the screen width as target; any error,
			// OutOfMemoryError included, closes the activity with a toast instead of crashing it.
			case "manualblur":
				try {
					topImage = resizeImage.getBitmap(imagePath, screenWidth);
				} catch (OutOfMemoryError e) {
					Toast.makeText(getApplicationContext(), "Insufficient memory, please free some memory space", Toast.LENGTH_SHORT)
							.show();
					finish();
					return;
				} catch (NullPointerException e) {
					Toast.makeText(getApplicationContext(), "unsupported image file.", Toast.LENGTH_SHORT).show();
					finish();
					return;
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "unsupported image file", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
				break;
		}
		// Only a decoded image reaches the editor; the layer size, the first blur and the eraser
		// layer all come from topImage.
		if (topImage != null) {
			try {
				imageViewWidth = topImage.getWidth();
				imageViewHeight = topImage.getHeight();
			} catch (OutOfMemoryError e) {
				Toast.makeText(getApplicationContext(), "Insufficient memory, please free some memory space", Toast.LENGTH_SHORT)
						.show();
				finish();
				return;
			} catch (NullPointerException e) {
				Toast.makeText(getApplicationContext(), "unsupported image file.", Toast.LENGTH_SHORT).show();
				finish();
				return;
			} catch (Exception e2) {
				e2.printStackTrace();
				Toast.makeText(getApplicationContext(), "unsupported image file", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			blurFilter = new BlurFilter();
			// The first blur uses blurIntensity; later releases of the blur bar replace
			// blurredImage using blrValue.
			blurredImage = blurFilter.fastblur(topImage, blurIntensity);
			initFunction();
			// Both seek bar touch listeners only move and show the value label and return false,
			// so the SeekBar still handles the drag itself.
			brushsizeseekbar.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {

						ShowSeekValue(brushsizeseekbar,
								(int) event.getX(), mTxvSeekBarValue.getTop());
						mTxvSeekBarValue.setVisibility(View.VISIBLE);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						ShowSeekValue(brushsizeseekbar,
								(int) event.getX(), mTxvSeekBarValue.getTop());
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						mTxvSeekBarValue.setVisibility(View.INVISIBLE);
					}
					return false;
				}
			});
			blrSeekBar.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {

						ShowSeekValue(blrSeekBar,
								(int) event.getX(), mTxvSeekBarValue.getTop());
						mTxvSeekBarValue.setVisibility(View.VISIBLE);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						ShowSeekValue(blrSeekBar,
								(int) event.getX(), mTxvSeekBarValue.getTop());
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						mTxvSeekBarValue.setVisibility(View.INVISIBLE);
					}
					return false;
				}
			});
			// Returning here skips the failure toast, which is reached only when topImage is null.
			return;
		}
		Toast.makeText(context, "Image not supported 1", Toast.LENGTH_SHORT).show();
		finish();
	}

	private InterstitialAd backPressInterstitialAd;
	InterstitialAd interstitialAddone;
	PaidAdImpresion paidAdImpresionObj;

	/**
	 * Loads the done-button interstitial into interstitialAddone. Every callback that ends the ad
	 * (dismissed, failed to show, failed to load) also closes the loading dialog opened by
	 * shareimage_sharekit and nulls the field, so the share path then just closes the dialog.
	 * onActivityResult reloads after each share.
	 */
	private void setAdmodAdsDone() {

		AdRequest adRequest = new AdRequest.Builder().build();

		InterstitialAd.load(this, AdUtils.INTERSTITIAL_AT_BLURACT_DONEBTN, adRequest,
				new InterstitialAdLoadCallback() {

					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						super.onAdLoaded(interstitialAd);
						interstitialAddone = interstitialAd;
						interstitialAddone.setOnPaidEventListener(new OnPaidEventListener() {
							@Override
							public void onPaidEvent(@NonNull AdValue adValue) {
								// Each paid impression is reported under this ad unit and added to
								// the daily revenue total.
								paidAdImpresionObj.Paid_Ad_Impression(adValue,AdUtils.INTERSTITIAL_AT_BLURACT_DONEBTN);
								paidAdImpresionObj.Daily_Ads_Revenue(adValue);
							}
						});
						interstitialAddone.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {

								paidAdImpresionObj.dismissAdDialog();
								interstitialAddone = null;
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								paidAdImpresionObj.dismissAdDialog();
								interstitialAddone = null;
							}

							@Override
							public void onAdShowedFullScreenContent() {

							}
						});
					}

					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						super.onAdFailedToLoad(loadAdError);
						paidAdImpresionObj.dismissAdDialog();
						interstitialAddone = null;
					}
				});
	}


	/**
	 * Loads the interstitial shown when the user confirms leaving; it is cleared on dismiss or on
	 * show failure and is not loaded again here, since the activity finishes right after showing
	 * it.
	 */
	private void setAdmodAds() {

		AdRequest adRequest = new AdRequest.Builder().build();

		InterstitialAd.load(getApplicationContext(), AdUtils.INTERSTITIAL_AD1, adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						super.onAdLoaded(interstitialAd);
						backPressInterstitialAd = interstitialAd;
						backPressInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
							@Override
							public void onPaidEvent(@NonNull AdValue adValue) {
								paidAdImpresionObj.Paid_Ad_Impression(adValue, AdUtils.INTERSTITIAL_AD1);
								paidAdImpresionObj.Daily_Ads_Revenue(adValue);
							}
						});
						backPressInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								// Called when fullscreen content is dismissed.
								backPressInterstitialAd = null;
								Log.d("TAG", "The ad was dismissed.");
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								// Called when fullscreen content failed to show.
								backPressInterstitialAd = null;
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
						backPressInterstitialAd = null;

					}
				});
	}

	/**
	 * Reads the two tint colours used by the active* methods; this must run before activeBlur in
	 * onCreate.
	 */
	private void layoutTypeFace() {
		activeColor = getResources().getColor(R.color.activeColor);
		deactiveColor = getResources().getColor(R.color.deactiveColor);
		typeface = ResourcesCompat.getFont(context, R.font.robotolight);
		zoomLayout.setTypeface(typeface);
		blurLayout.setTypeface(typeface);
		undoLayout.setTypeface(typeface);
		brushLayout.setTypeface(typeface);
		resetLayout.setTypeface(typeface);
	}

	private void animations() {
		slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
		slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
		slide_up_op = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_op);
		slide_right_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in);
		slide_right_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_out);
	}

	private void initFindViewById() {
		editviewrelativeLayout = findViewById(R.id.editview);
		// The editing area is forced square at screen width on both sides, e.g. 1080×1080 on a
		// 1080-pixel-wide screen.
		editviewrelativeLayout.getLayoutParams().width = screenWidth;
		editviewrelativeLayout.getLayoutParams().height = screenWidth;

		mParentview = findViewById(R.id.parentview);
		mTxvSeekBarValue = findViewById(R.id.txvSeekBarValue);
		brushsize_linearlayout = findViewById(R.id.brushsize_linearlayout);
		back_button = findViewById(R.id.back_button);
		shareLayout = findViewById(R.id.doneLayout);
		zoomLayout = findViewById(R.id.zoomLayout);
		blurLayout = findViewById(R.id.blurLayout);
		undoLayout = findViewById(R.id.undoLayout);
		resetLayout = findViewById(R.id.resetLayout);
		brushLayout = findViewById(R.id.brushLayout);

		blurImg = findViewById(R.id.blur_image);
		blurImg1 = findViewById(R.id.blur_image1);

		// Only the upper layer takes drawing touches at first; drawMode attaches the listener
		// again when it swaps modes.
		blurImg1.setOnTouchListener(this);

		bottom_close_done_layout = findViewById(R.id.bottomlayout_close);
		textInClose_done = findViewById(R.id.textInClose_done);
		bottomlayout = findViewById(R.id.bottomlayout);
		brushsize_linearlayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the SeekBar's current progress in the value label at the touch position.
	 */

	private void ShowSeekValue(SeekBar seekbar, int position, int top) {

		int min = 0;
		// The label moves only while the touch x lies strictly between 0 and the bar's width; its
		// text is the bar's progress, not the touch position.
		if (position > min && position < seekbar.getWidth()) {
			// Set the layout params
			AbsoluteLayout.LayoutParams params = new
					AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, position, top);
			// set the layout params
			mTxvSeekBarValue.setLayoutParams(params);
			mTxvSeekBarValue.setText("" + seekbar.getProgress());
		}
	}

	private void initSeekbar() {
		brushsizeseekbar = findViewById(R.id.brushsize_seekbar);
		brushsizeseekbar.setOnSeekBarChangeListener(this);
		// setProgress(30) runs while the max is still the default 100, and the later max of 70
		// keeps it, so the brush starts at 30 + 20 = 50 pixels.
		brushsizeseekbar.setProgress(30);
		brushsizeseekbar.setMax(70);
		blrSeekBar = findViewById(R.id.blur_seekbar);
		blrSeekBar.setOnSeekBarChangeListener(this);
		// The blur bar runs 0..21 and starts at 10; progress 0 is raised to 1 when the bar is
		// released.
		blrSeekBar.setProgress(10);
		blrSeekBar.setMax(21);
	}

	/**
	 * Starts the Mobile Ads SDK and sets up the button that opens the native ad popup; the ad
	 * container stays hidden until that button is tapped.
	 */
	private void initNativeAdvanced() {
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		requestPopup = findViewById(R.id.popupButton);
		layoutContainer = findViewById(R.id.layoutContainer);
		animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);

		popUpImageView = findViewById(R.id.popUpImageView);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The popup icon is square at a tenth of screen width, e.g. 108×108 on a 1080-pixel
		// screen.
		layoutParams.width = screenWidth / 10;
		layoutParams.height = screenWidth / 10;
		popUpImageView.setLayoutParams(layoutParams);
		layoutContainer.setVisibility(View.INVISIBLE);
		requestPopup.setOnClickListener(this);
		// The scale animation repeats without end; the popupButton case in onClick cancels and
		// clears it.
		animation.setRepeatCount(Animation.INFINITE);
	}

	private void setEventListeners() {
		zoomLayout.setOnClickListener(this);
		blurLayout.setOnClickListener(this);
		undoLayout.setOnClickListener(this);
		brushLayout.setOnClickListener(this);
		resetLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		back_button.setOnClickListener(this);
	}

	/**
	 * Flattens the two visible layers into a fresh myCombinedBitmap, base first and edited layer
	 * over it, then copies that into a new bitmap, so erased areas now hold whatever the base
	 * showed. drawMode calls it before changing the base, which lets undo mode erase back to the
	 * sharp image and blur mode erase to the blurred one. The views keep showing the recycled
	 * bitmap until drawMode sets the new one right afterwards.
	 */
	protected void combinedTopImage(Bitmap topImage, Bitmap bottomImage) {

		if (myCombinedBitmap != null) {
			myCombinedBitmap.recycle();
			myCombinedBitmap = null;
		}
		myCombinedBitmap = Bitmap.createBitmap(imageViewWidth, imageViewHeight,
				Bitmap.Config.ARGB_8888);
		myCombineCanvas = new Canvas();
		myCombineCanvas.setBitmap(myCombinedBitmap);
		myCombineCanvas.drawBitmap(topImage, 0, 0, null);
		myCombineCanvas.drawBitmap(bottomImage, 0, 0, null);
		// A new bitmap is allocated only when one exists; initFunction creates the first, and
		// drawMode only flattens after that.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
			bitmap = Bitmap.createBitmap(imageViewWidth,
					imageViewHeight, Bitmap.Config.ARGB_8888);
		}
		// pcanvas is rebuilt because the old canvas targeted the recycled bitmap; onTouch keeps
		// drawing through this field.
		pcanvas = new Canvas();
		pcanvas.setBitmap(bitmap);
		pcanvas.drawBitmap(myCombinedBitmap, 0, 0, null);
	}

	/**
	 * Returns the nine affine values in Matrix's row-major order, indexed by constants such as
	 * MSCALE_X and MTRANS_X.
	 */
	public float[] getMatrixValues(Matrix matrix) {
		float[] f = new float[9];
		matrix.getValues(f);
		return f;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ImageViewTouchAndDraw imageView = (ImageViewTouchAndDraw) view;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		blurImg.setScaleType(ImageView.ScaleType.MATRIX);
		// Drawing mode builds a matrix that maps touch points in view pixels back to bitmap
		// pixels, so strokes land under the finger at any zoom. Example: view scale 2 with
		// translation (100, 50); a touch at (300, 250) becomes (200, 200) after the translation,
		// then (100, 100) after scaling by the inverse 0.5.
		if (!isZoomRequired) {
			Matrix invert = new Matrix();
			Matrix m = new Matrix(imageView.getImageMatrix());
			invert.reset();
			float[] mv = getMatrixValues(m);
			// invert overwrites m in place; mv was read beforehand, so both the forward
			// translation and the inverse scale are available.
			m.invert(m);
			float[] mvInverse = getMatrixValues(m);
			invert.postTranslate(-mv[Matrix.MTRANS_X], -mv[Matrix.MTRANS_Y]);
			invert.postScale(mvInverse[Matrix.MSCALE_X],
					mvInverse[Matrix.MSCALE_Y]);
			pcanvas.setMatrix(invert);

			final int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					touch_start(event.getX(), event.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					touch_move(event.getX(), event.getY());
					break;
				case MotionEvent.ACTION_UP:
					touch_up();
					break;
			}

			// Setting the bitmap on the touched view again after each event makes the newly erased
			// pixels visible.
			imageView.setImageBitmap(bitmap);
			return true;

		} else {
			//zoom

			try {
				((ImageViewTouchAndDraw) blurImg)
						.setDrawMode(ImageViewTouchAndDraw.TouchMode.IMAGE);
				((ImageViewTouchAndDraw) blurImg1)
						.setDrawMode(ImageViewTouchAndDraw.TouchMode.IMAGE);
				// In zoom mode both layers switch to image touch mode and the event also goes to
				// blurImg, so the lower layer pans and zooms with the upper one; the touched
				// view's answer is returned, and an IllegalArgumentException yields false.
				blurImg.onTouchEvent(event);
				return imageView.onTouchEvent(event);
			} catch (IllegalArgumentException e) {
				return false;
			}
		}
	}

	/**
	 * mode 0 skips flattening and is only passed right after initFunction; any other value
	 * flattens first. viewMode 1 puts the blurred image beneath for blurring, and 2 puts the sharp
	 * image beneath for undo (topImage in manual mode, originalAuto in autoblur).
	 */
	public void drawMode(final int mode, final int viewMode) {

		// The first call after initFunction only loads the bitmaps into the views and returns,
		// skipping flattening and listener setup.
		if (isFirstTimeLaunch) {
			isFirstTimeLaunch = false;
			switch (viewMode) {
				case 1:
					blurImg.setImageBitmapReset(blurredImage, true, null);
					blurImg1.setImageBitmapReset(bitmap, true, null);
					switch (clickoption) {
						case "autoblur":
							blurImg2.setImageBitmapReset(originalAuto, true, null);
							break;
					}
					break;
				case 2:
					blurImg.setImageBitmapReset(topImage, true, null);
					blurImg1.setImageBitmapReset(bitmap, true, null);
					switch (clickoption) {
						case "autoblur":
							blurImg2.setImageBitmapReset(originalAuto, true, null);
							break;
					}
					break;
			}
			return;
		}

		// The current bases are read back from the views, so the flattened result matches what the
		// user sees; both views must hold a BitmapDrawable at this point.
		if (mode != 0) {
			Bitmap baseBitmap = ((BitmapDrawable) blurImg.getDrawable()).getBitmap();
			Bitmap editedBitmap = ((BitmapDrawable) blurImg1.getDrawable()).getBitmap();
			combinedTopImage(baseBitmap, editedBitmap);
		}
		switch (viewMode) {
			case 1:
				blurImg.setImageBitmap(blurredImage);
				blurImg1.setImageBitmap(bitmap);
				blurImg1.setOnTouchListener(this);
				break;
			case 2:
				switch (clickoption) {
					case "manualblur":
						blurImg.setImageBitmap(topImage);
						blurImg1.setImageBitmap(bitmap);
						blurImg1.setOnTouchListener(this);
						break;
					// In autoblur undo the original photo lies beneath and also fills blurImg2,
					// which then takes the touches.
					case "autoblur":
						blurImg.setImageBitmap(originalAuto);
						blurImg1.setImageBitmap(bitmap);
						blurImg2.setImageBitmap(originalAuto);
						blurImg2.setOnTouchListener(this);
						break;
				}
				break;
			case 3:
				blurImg.setImageBitmap(bitmap);
				blurImg2.setImageBitmap(originalAuto);
				blurImg2.setOnTouchListener(this);
				break;
		}
	}

	/**
	 * Prepares the eraser paint and a fresh editable layer copied from topImage. With alpha 0 and
	 * DST_IN the paint keeps the destination only as far as the source is opaque, so each stroke
	 * clears the layer's alpha instead of adding colour. The 15-pixel blur mask feathers stroke
	 * edges, so blurred and sharp areas fade into each other. Reset calls this again after
	 * reloading topImage.
	 */
	public void initFunction() {
		mPaint = new Paint();
		mPaint.setAlpha(0);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(brushwidth);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
		mPaint.setFilterBitmap(false);
		tmpPath = new Path();
		bitmap = Bitmap.createBitmap(imageViewWidth, imageViewHeight,
				Bitmap.Config.ARGB_8888);
		pcanvas = new Canvas();
		pcanvas.setBitmap(bitmap);
		try {
			pcanvas.drawBitmap(topImage, 0, 0, null);
		} catch (OutOfMemoryError e) {
			Toast.makeText(getApplicationContext(), "Insufficient memory, please free some memory space", Toast.LENGTH_SHORT).show();
			finish();
			return;
		} catch (NullPointerException e) {
			Toast.makeText(getApplicationContext(), "unsupported image file.", Toast.LENGTH_SHORT).show();
			finish();
			return;
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "unsupported image file", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Set last, so drawMode's first-time branch loads the new layers into the views.
		isFirstTimeLaunch = true;
		drawMode(0, currentMode);
	}

	/**
	 * Starts a stroke at the touch point and picks up the latest brush width; nothing is drawn
	 * until the finger moves.
	 */
	private void touch_start(float x, float y) {
		tmpPath.reset();
		tmpPath.moveTo(x, y);
		mX = x;
		mY = y;
		mPaint.setStrokeWidth(brushwidth);
	}

	/**
	 * Smooths the stroke with quadratic curves: each segment starts at the previous midpoint,
	 * bends toward the last touch point and ends midway to the new one, and it is drawn at once
	 * before the path restarts. Example: last point (10, 10), new point (20, 30); the curve ends
	 * at (15, 20), where the next segment begins. Moves under 1 pixel on both axes are ignored
	 * until the distance from the last kept point grows past that.
	 */
	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);

		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			tmpPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			pcanvas.drawPath(tmpPath, mPaint);
			tmpPath.reset();
			tmpPath.moveTo((mX + x) / 2, (mY + y) / 2);
			mX = x;
			mY = y;
		}
	}

	/**
	 * Segments are drawn as they are made in touch_move, so lifting the finger only clears the
	 * path.
	 */
	private void touch_up() {
		tmpPath.reset();
	}

	/**
	 * Builds the image to save: the base now shown in blurImg with the edited layer drawn over it,
	 * at topImage's size. The previous result is recycled first, so a bitmap returned earlier
	 * becomes unusable on the next call.
	 */
	public Bitmap createFinalImage() {

		if (saveShareBitamp != null && !saveShareBitamp.isRecycled()) {
			saveShareBitamp.recycle();
			saveShareBitamp = null;
			System.gc();
		}
		saveShareBitamp = Bitmap.createBitmap(topImage.getWidth(),
				topImage.getHeight(), Bitmap.Config.ARGB_8888);
		Bitmap b = ((BitmapDrawable) blurImg.getDrawable()).getBitmap();
		Canvas c = new Canvas();
		c.setBitmap(saveShareBitamp);
		c.drawBitmap(b, 0, 0, null);
		c.drawBitmap(bitmap, 0, 0, null);
		return saveShareBitamp;
	}

	/**
	 * Frees the bitmaps the activity allocated; clearBitmap skips any that were never set or were
	 * freed earlier.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		clearBitmap(saveShareBitamp);
		clearBitmap(bitmap);
		clearBitmap(myCombinedBitmap);
		clearBitmap(blurredImage);
		clearBitmap(topImage);
	}

	/**
	 * Recycles only a non-null bitmap that is not yet recycled, so passing the same bitmap twice
	 * is harmless.
	 */
	private void clearBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc();
		}
	}

	@Override
	public void onBackPressed() {
		// Back never finishes directly; it first asks for confirmation.
		launchExitDialog("backPress");
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {
		// Both bars share this listener and are told apart by view id; the brush width takes
		// effect on the next stroke, the blur value only when the bar is released.
		switch (seekBar.getId()) {
			case R.id.brushsize_seekbar:
				brushwidth = progress + 20;
				break;
			case R.id.blur_seekbar:
				blrValue = progress;
				break;
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Blur is recomputed only when the bar is released, not on every progress change. Progress
		// 0 is raised to 1. A failed blur leaves blurredImage and the display unchanged.
		switch (seekBar.getId()) {
			case R.id.blur_seekbar:
				if (blrValue == 0)
					blrValue = 1;
				if (topImage != null) {
					try {
						blurredImage = blurFilter.fastblur(topImage, blrValue);
					} catch (OutOfMemoryError oe) {
						return;
					} catch (Exception e) {
						return;
					}
					drawMode(1, 1);
				}
				break;
		}
	}

	/**
	 * One dialog serves "reset" and "backPress"; userClick picks the message and what YES does.
	 * Any other value shows a dialog with no message whose buttons only close it.
	 */
	public void launchExitDialog(final String userClick) {
		AlertDialog.Builder OptionDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
		final AlertDialog OptionDialogNew = OptionDialog.create();
		OptionDialog.setTitle(R.string.confirm);
		switch (userClick) {
			case "reset":
				OptionDialog.setMessage(R.string.loosing_edited_image);
				break;
			case "backPress":
				OptionDialog.setMessage(R.string.leave_page);
				break;
		}
		OptionDialog.setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (userClick) {
					case "reset":
						// Reloads the image from the intent at the width it was opened at (screen
						// width in manual mode, its own in autoblur) and rebuilds bitmap.
						// initFunction sets isFirstTimeLaunch, so drawMode resets the views' zoom.
						// blurredImage is kept.
						if (getIntent().hasExtra("image")) {
							imagePath = getIntent().getStringExtra("image");
						}
						ResizeImage resizeImage = new ResizeImage(getApplicationContext());
						try {
							topImage = resizeImage.getBitmap(imagePath, imageViewWidth);
						} catch (OutOfMemoryError e3) {
							Toast.makeText(getApplicationContext(), "Insufficient memory, please free some memory space", Toast.LENGTH_SHORT).show();
							finish();
							return;
						} catch (NullPointerException e3) {
							Toast.makeText(getApplicationContext(), "unsupported image file.", Toast.LENGTH_SHORT).show();
							finish();
							return;
						} catch (Exception e3) {
							Toast.makeText(getApplicationContext(), "unsupported image file", Toast.LENGTH_SHORT).show();
							finish();
							return;
						}
						initFunction();
						OptionDialogNew.dismiss();
						break;
					case "backPress":
						// The leaving interstitial is shown only when ads are on and one has
						// loaded; the activity finishes right away in either case.
						if (!msharedPreferences.getBoolean("dialog_flag", false)) {
							if (backPressInterstitialAd != null) {
								backPressInterstitialAd.show(BlurActivity.this);
							}
						}
						finish();
						OptionDialogNew.dismiss();
						break;

				}
			}
		});
		OptionDialog.setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (userClick) {
					case "reset":
						OptionDialogNew.dismiss();
						break;
					case "backPress":
						OptionDialogNew.dismiss();
						break;
				}
			}
		});
		OptionDialog.show();
	}

	@Override
	public void onClick(View v) {

		// Routes the toolbar, back arrow, done and popup buttons; every one is ignored while the
		// native ad popup is open.
		if (IsNativeAdVisible) {
			return;
		}

		switch (v.getId()) {

			// The blur tool swaps the toolbar for the blur seek bar panel and returns to blur
			// mode; drawMode(1, 1) flattens first, so undo edits are kept.
			case R.id.blurLayout:
				shareLayout.setVisibility(View.INVISIBLE);
				bottomlayout.setVisibility(View.INVISIBLE);
				bottom_close_done_layout.setVisibility(View.VISIBLE);
				bottom_close_done_layout.startAnimation(slide_up);
				brushsizeseekbar.setVisibility(View.INVISIBLE);
				blrSeekBar.setVisibility(View.VISIBLE);
				textInClose_done.setText("Blur");
				setBackBtnHeight();
				back_button.setVisibility(View.VISIBLE);
				back_button.startAnimation(slide_right_in);
				activeBlur();
				brushsize_linearlayout.setVisibility(View.VISIBLE);
				isZoomRequired = false;
				drawMode(1, 1);
				break;

			// Zoom only sets isZoomRequired, which makes onTouch forward gestures to the views
			// instead of drawing; the blur, brush and undo tools clear it again.
			case R.id.zoomLayout:
				activeZoom();
				brushsize = false;
				brushsize_linearlayout.setVisibility(View.INVISIBLE);
				if (!isZoomRequired) {
					isZoomRequired = true;
				}
				break;

			case R.id.undoLayout:
				Toast.makeText(getApplicationContext(), "Drag your finger on image to do undo.", Toast.LENGTH_SHORT).show();
				activeUndo();
				brushsize = false;
				isZoomRequired = false;
				// drawMode(1, 2) flattens the current look and puts the sharp image beneath, so
				// erasing now brings back the unblurred photo.
				drawMode(1, 2);
				brushsize_linearlayout.setVisibility(View.INVISIBLE);
				break;

			case R.id.brushLayout:
				shareLayout.setVisibility(View.INVISIBLE);
				bottomlayout.setVisibility(View.INVISIBLE);
				blrSeekBar.setVisibility(View.INVISIBLE);
				brushsizeseekbar.setVisibility(View.VISIBLE);
				bottom_close_done_layout.setVisibility(View.VISIBLE);
				bottom_close_done_layout.startAnimation(slide_up);
				textInClose_done.setText("Brush");
				activeBrush();
				setBackBtnHeight();
				back_button.setVisibility(View.VISIBLE);
				back_button.startAnimation(slide_right_in);
				brushsize_linearlayout.setVisibility(View.VISIBLE);
				brushsize = true;
				isZoomRequired = false;
				drawMode(1, 1);
				break;

			case R.id.resetLayout:
				activeReset();
				brushsize_linearlayout.setVisibility(View.INVISIBLE);
				// The dialog does not block, so drawMode(1, 1) below runs before the user answers;
				// a confirmed reset rebuilds the layer later in the dialog's handler.
				launchExitDialog("reset");
				drawMode(1, 1);
				break;

			case R.id.back_button:
				shareLayout.setVisibility(View.VISIBLE);
				bottom_close_done_layout.setVisibility(View.INVISIBLE);
				bottomlayout.setVisibility(View.VISIBLE);
				back_button.setVisibility(View.INVISIBLE);
				back_button.startAnimation(slide_right_out);
				break;
			// Taps within one second of the last accepted tap are dropped, so one press saves and
			// shares once.
			case R.id.doneLayout:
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
				brushsize_linearlayout.setVisibility(View.GONE);
                shareimage_sharekit(AppUtilsBlur.FOLDER_NAME, createFinalImage());
				break;

			// Opens the native ad popup: hides the editor, shows the ad container and sets
			// IsNativeAdVisible until the popup's close button clears it. The ad view is filled
			// only when isNativeInstall is true.
			case R.id.popupButton:
				animation.cancel();
				animation.reset();
				requestPopup.clearAnimation();
				requestPopup.setVisibility(View.GONE);
				requestPopup.setEnabled(false);
				layoutContainer.setVisibility(View.VISIBLE);
				IsNativeAdVisible = true;
				mParentview.setVisibility(View.GONE);
				if (layoutContainer.getVisibility() == View.VISIBLE) {
					if (isNativeInstall) {
						NativeAdView adView1 = (NativeAdView) getLayoutInflater()
								.inflate(R.layout.ad_unified, null);
						populateUnifiedNativeAdView(adviewNative, adView1);
						layoutContainer.removeAllViews();
						layoutContainer.addView(adView1);
					}
				}
				break;

		}

	}

	/**
	 * Saves b and opens the share screen with its URI. On S and later the image goes to the
	 * gallery under a random UUID name; earlier it is written to external storage at quality 100,
	 * and the URI is null if the file is missing. With the done ad on, a loading dialog shows for
	 * 2 seconds before the share screen starts; the interstitial then appears over it, or the
	 * dialog closes if none has loaded.
	 */
	private void shareimage_sharekit(String foldername, Bitmap b) {

        Uri imguri;
		ScanFile scanFile = new ScanFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String filename = UUID.randomUUID().toString();
            imguri = scanFile.saveImagetoGallery(context, AppUtilsBlur.FOLDER_NAMEQ, b,filename);
        }else{
            String path = scanFile.saveImageSdcard(context, foldername, 100, b);
            File imgFile = new File(path);
            imguri = imgFile.exists() ? Uri.fromFile(imgFile) : null;
        }
		final Intent first_intent = new Intent(BlurActivity.this, Photoshare.class);
		first_intent.setData(imguri);
		first_intent.putExtra("NativeAdId", AdUtils.ADMOB5);
		if (!msharedPreferences.getBoolean("dialog_flag", false) && inter_manualblur_donebtn.equals("1")){
			paidAdImpresionObj.showLoadingAdDialog(this);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					startActivityForResult(first_intent, 2);
					if (interstitialAddone != null) {
						interstitialAddone.show(BlurActivity.this);
					} else {
						paidAdImpresionObj.dismissAdDialog();
					}
				}
			}, 2000);
		}else{
			startActivityForResult(first_intent,2);
		}
		System.gc();
	}

	/**
	 * Writes the bitmap as lossless PNG into the app's private file "myImage", replacing any
	 * earlier one, and returns that name, or null if compressing or writing fails.
	 */
	public String createImageFromBitmap(Bitmap bitmap) {
		String fileName = "myImage";// no .png or .jpg needed
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
			FileOutputStream fo = openFileOutput(fileName, Context.MODE_PRIVATE);
			fo.write(bytes.toByteArray());
			fo.close();
		} catch (Exception e) {
			e.printStackTrace();
			fileName = null;
		}
		return fileName;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the share screen started by shareimage_sharekit; a fresh done
		// interstitial is loaded for the next save.
		if (requestCode == 2){
			if (!msharedPreferences.getBoolean("dialog_flag", false) && inter_manualblur_donebtn.equals("1")) {
				setAdmodAdsDone();
			}
		}
	}

	/**
	 * Binds the native ad's assets to the inflated layout and wires the close button, which
	 * restores the editor and clears IsNativeAdVisible. setNativeAd comes last, after every asset
	 * view is registered.
	 */
	public void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
		VideoController vc = nativeAd.getMediaContent().getVideoController();
		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			public void onVideoEnd() {
				super.onVideoEnd();
			}
		});
		// Get the current context
		final Context context = this.context;
		int heightPixels = context.getResources().getDisplayMetrics().heightPixels;

		// Set the media view. Media content will be automatically populated in the media view once
		// adView.setNativeAd() is called.

		MediaView mediaView = adView.findViewById(R.id.popup_appinstall_image);
		ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
		// The media area is a third of screen height, e.g. 800 pixels on a 2400-pixel-tall screen.
		layoutParams.height = (int) (heightPixels / 3.0f);

		mediaView.setLayoutParams(layoutParams);
		adView.setMediaView(mediaView);

		// Set other ad assets.
		adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
		adView.findViewById(R.id.close_ad_popup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutContainer.removeAllViews();
				layoutContainer.setVisibility(View.GONE);
				mParentview.setVisibility(View.VISIBLE);
				IsNativeAdVisible = false;
			}
		});
		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

		((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

		// An ad without an icon hides the icon view instead of leaving an empty slot.
		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(
					nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}
		// This method tells the Google Mobile Ads SDK that you have finished populating your
		// native ad view with this native ad.
		adView.setNativeAd(nativeAd);
	}

	private void setBackBtnHeight() {
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) back_button
				.getLayoutParams();
		// A negative bottom margin of half the button's height makes it straddle the panel edge,
		// e.g. height 112 gives -56; before layout the height is 0, and so is the margin.
		mlp.bottomMargin = -(back_button.getHeight() / 2);
		back_button.setLayoutParams(mlp);
	}

	private void setCompoundDrawableColor(TextView textView, int color) {
		textView.setTextColor(color);
		for (Drawable drawable : textView.getCompoundDrawables()) {
			if (drawable != null) {
				// SRC_IN keeps each drawable's shape (its alpha) and replaces its colours with the
				// given one, so the icon matches the label's text colour.
				drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
			}
		}
	}

	/**
	 * Each active* method tints its own tool with activeColor and the other four with
	 * deactiveColor, so exactly one label is highlighted.
	 */
	private void activeZoom() {
		setCompoundDrawableColor(zoomLayout, activeColor);
		setCompoundDrawableColor(brushLayout, deactiveColor);
		setCompoundDrawableColor(undoLayout, deactiveColor);
		setCompoundDrawableColor(blurLayout, deactiveColor);
		setCompoundDrawableColor(resetLayout, deactiveColor);
	}

	private void activeReset() {
		setCompoundDrawableColor(zoomLayout, deactiveColor);

		setCompoundDrawableColor(brushLayout, deactiveColor);
		setCompoundDrawableColor(undoLayout, deactiveColor);
		setCompoundDrawableColor(blurLayout, deactiveColor);
		setCompoundDrawableColor(resetLayout, activeColor);
	}

	private void activeUndo() {
		setCompoundDrawableColor(zoomLayout, deactiveColor);
		setCompoundDrawableColor(brushLayout, deactiveColor);
		setCompoundDrawableColor(undoLayout, activeColor);
		setCompoundDrawableColor(blurLayout, deactiveColor);
		setCompoundDrawableColor(resetLayout, deactiveColor);
	}

	private void activeBrush() {
		setCompoundDrawableColor(zoomLayout, deactiveColor);
		setCompoundDrawableColor(brushLayout, activeColor);
		setCompoundDrawableColor(undoLayout, deactiveColor);
		setCompoundDrawableColor(blurLayout, deactiveColor);
		setCompoundDrawableColor(resetLayout, deactiveColor);
	}

	private void activeBlur() {
		setCompoundDrawableColor(zoomLayout, deactiveColor);
		setCompoundDrawableColor(brushLayout, deactiveColor);
		setCompoundDrawableColor(undoLayout, deactiveColor);
		setCompoundDrawableColor(blurLayout, activeColor);
		setCompoundDrawableColor(resetLayout, deactiveColor);
	}
}
