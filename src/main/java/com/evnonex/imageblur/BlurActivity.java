/*
 * Lets the user blur parts of a photo by finger. blurImg shows a blurred copy of the image, and
 * blurImg1 shows a full-size mask bitmap that starts as a sharp copy. Strokes on blurImg1 clear
 * mask pixels so the under-image shows through, the same layering createFinalImage composes. The
 * blur, brush, undo and reset buttons call drawMode, which flattens both layers into a new mask
 * and then puts either the blurred copy or, for undo, the original image underneath. Zoom mode
 * forwards touches to both views, and later strokes are mapped back to bitmap pixels through the
 * view's image matrix. Share saves the composite and opens a share screen, after which a loaded
 * interstitial may show; a separately loaded native ad popup blocks every button while open.
 */
package com.evnonex.imageblur;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.glowlabels.android.ImageViewTouch;
import com.glowlabels.android.ImageViewTouchAndDraw;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.evnonex.imageblur.utils.AppUtils;
import com.evnonex.imageblur.utils.BlurFilter;
import com.evnonex.imageblur.utils.ResizeImage;
import com.evnonex.imageblur.utils.ScanFile;
import com.bramerel.sharekit.Photoshare;

import java.io.File;

public class BlurActivity extends Activity implements View.OnClickListener,View.OnTouchListener,SeekBar.OnSeekBarChangeListener{
	
	private ImageViewTouch blurImg;
	private ImageViewTouch blurImg1;
	private LinearLayout zoomLayout,blurLayout,undoLayout,brushLayout,resetLayout,shareLayout;
	private ScanFile scanFile;
	private TextView blurtext,brushtext,resettext,sharetext,zoomtext,undotext,ImageBlurTitle;
	private TextView brushSize_Text,blurIntensity_text;
	private ImageView blurimage,resetimage,brushimage,undoimage,zoomimage,shareimage;
	
	
	/**
	 * Tints read from resources in onCreate; each active* method gives activeColor to one button's
	 * icon and label and deactiveColor to the other five.
	 */
	private  int activeColor,deactiveColor;
	private boolean brushsize=false;
	
	/**
	 * Stroke width in view pixels, read into mPaint at the start of each stroke; the brush seekbar
	 * sets it to progress + 20.
	 */
	private int brushwidth=30;
	/**
	 * Size of topImage; every working bitmap (mask, combined, final) is created at this size so
	 * they line up when drawn at (0, 0).
	 */
	private int imageViewHeight= 0, imageViewWidth= 0;
	private SeekBar brushsizeseekbar,blrSeekBar;
	private LinearLayout blur_linearlayout,brushsize_linearlayout;
	private String imagePath;
	private BlurFilter blurFilter;
	private int screenWidth;
	/**
	 * Last blur seekbar value, applied only when the user lifts the thumb.
	 */
	private int blrValue = 0;
	
	/**
	 * Set by initFunction so the next drawMode call resets both views instead of flattening
	 * layers.
	 */
	private boolean isFirstTimeLaunch=false;
	/**
	 * initFunction passes it to drawMode; nothing in this class reassigns it, so the first draw
	 * always uses mode 1 (blurred under-image).
	 */
	private int     currentMode= 1;
	
	/**
	 * Mask layer shown in blurImg1 and drawn into by pcanvas; strokes make its pixels transparent.
	 */
	private Bitmap		bitmap= null;
	private Bitmap		myCombinedBitmap= null;
	private Canvas 		myCombineCanvas= null;
	/**
	 * Blurred copy of topImage used as the under-image in blur and brush modes.
	 */
	private Bitmap 		Colorized= null;
	/**
	 * Canvas over bitmap; onTouch replaces its matrix on every event so view coordinates land on
	 * bitmap pixels.
	 */
	private Canvas 		pcanvas;
	
	private Bitmap  saveShareBitamp= null;
	private Bitmap 		topImage= null;
	private Paint       mPaint;
	private Path        tmpPath;
	/**
	 * Last accepted touch point, the control point of the next smoothed segment.
	 */
	private float      mX, mY;
	
	private Context context;
	private int screenHeight;
	
	private LinearLayout requestPopup;
	LinearLayout layoutContainer;
	ImageView popUpImageView;
	
	private NativeAppInstallAd adviewNative;
	private NativeContentAd  adviewNativeContent; 
	FrameLayout frameLayout;
	boolean  isNativeInstall;
	/**
	 * Minimum movement in view pixels, on either axis, before a move event extends the stroke.
	 */
	private static final float TOUCH_TOLERANCE = 1;
	/**
	 * isZoomRequired routes touches to pan and zoom instead of drawing; isClicked debounces share;
	 * IsNativeAdVisible makes onClick ignore every button while the ad popup is open.
	 */
	private boolean isZoomRequired=false,isClicked=false,IsNativeAdVisible=false;
	private InterstitialAd mInterstitialAd;
	Animation animation;
	
	Typeface typeface;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blur_old);
		
		context=BlurActivity.this;
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		
		mInterstitialAd = new InterstitialAd(BlurActivity.this);
		mInterstitialAd.setAdUnitId(AppUtils.INTERSTITIAL_AD);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();

		// The path comes from the launching intent and is read again by the reset dialog.
		imagePath=getIntent().getStringExtra("image");
		
		// Ad views are set up before the image check, so onBackPressed finds them even when the
		// image fails to load.
		initNativeAdvanced();
		
		// The result may be null; in that case the activity shows a toast and finishes without
		// building any editing views.
		topImage= new ResizeImage(getApplicationContext()).getBitmap(imagePath, screenWidth);
		
		if(topImage == null)
		{
			Toast.makeText(context, "Image not supported", Toast.LENGTH_SHORT).show();
			finish();
		}
		else
		{
			imageViewWidth  = topImage.getWidth();
			imageViewHeight = topImage.getHeight();
			
			
			blur_linearlayout = findViewById(R.id.blur_linearlayout);
			brushsize_linearlayout=findViewById(R.id.brushsize_linearlayout);
			
			zoomLayout=findViewById(R.id.zoomLayout);
			blurLayout=findViewById(R.id.blurLayout);
			undoLayout=findViewById(R.id.undoLayout);
			shareLayout=findViewById(R.id.shareLayout);
			resetLayout=findViewById(R.id.resetLayout);
			brushLayout=findViewById(R.id.brushLayout);
			
			
			
			// Both views are stored as ImageViewTouch but are ImageViewTouchAndDraw instances,
			// which the casts in onTouch rely on.
			blurImg =   (ImageViewTouchAndDraw) findViewById(R.id.blur_image);
			blurImg1   = (ImageViewTouchAndDraw)findViewById(R.id.blur_image1);
			
			blur_linearlayout.setVisibility(View.INVISIBLE);
			brushsize_linearlayout.setVisibility(View.INVISIBLE);
			
			// Only blurImg1 receives touches; in zoom mode onTouch forwards each event to blurImg
			// as well.
			blurImg1.setOnTouchListener(BlurActivity.this);
			
			activeColor=getResources().getColor(R.color.activeColor);
			deactiveColor=getResources().getColor(R.color.deactiveColor);
			
			
			zoomimage=findViewById(R.id.zoomimage);
			blurimage=findViewById(R.id.blurimage);
			undoimage=findViewById(R.id.undoimage);
			brushimage=findViewById(R.id.brushimage);
			resetimage=findViewById(R.id.resetimage);
			shareimage=findViewById(R.id.shareimage);
			
			
			//Font 
			typeface = Typeface.createFromAsset(BlurActivity.this.getAssets(),AppUtils.FONT_STYLE);
					
			ImageBlurTitle= findViewById(R.id.ImageBlurTitle);
			zoomtext= findViewById(R.id.zoomtext);
			blurtext= findViewById(R.id.blurtext);
			undotext= findViewById(R.id.undotext);
			brushtext= findViewById(R.id.brushtext);
			resettext= findViewById(R.id.resettext);
			sharetext= findViewById(R.id.sharetext);
			
			
			brushSize_Text=findViewById(R.id.brushSize_Text);
			blurIntensity_text=findViewById(R.id.blurIntensity_text);
			
			
			zoomtext.setTypeface(typeface);
			blurtext.setTypeface(typeface);
			undotext.setTypeface(typeface);
			brushtext.setTypeface(typeface);
			resettext.setTypeface(typeface);
			sharetext.setTypeface(typeface);
			ImageBlurTitle.setTypeface(typeface);
			brushSize_Text.setTypeface(typeface);
			blurIntensity_text.setTypeface(typeface);
			
			// The image area is a square of screen width, for example 1080 x 1080 on a 1080 px
			// wide screen.
			RelativeLayout layout=findViewById(R.id.view);
			layout.getLayoutParams().width=screenWidth;
			layout.getLayoutParams().height=screenWidth;
			
			LinearLayout bottomLayout=findViewById(R.id.bottomlayout);
			// The button bar takes a tenth of the screen height, for example 192 px of 1920.
			bottomLayout.getLayoutParams().height=screenHeight/10;
			blurFilter        =  new BlurFilter();
			
			scanFile=new ScanFile();
			
			setEventListeners();
			
			brushsizeseekbar=findViewById(R.id.brushsize_seekbar);
			// The listener is set before setProgress, so setProgress(30) reports through
			// onProgressChanged and brushwidth starts at 50, not the field's 30.
			brushsizeseekbar.setOnSeekBarChangeListener(BlurActivity.this);
			brushsizeseekbar.setProgress(30);
			// setMax comes after setProgress, so the initial progress is checked against the
			// default maximum of 100; both 30 and 50 stay valid under 70.
			brushsizeseekbar.setMax(70);
			
			brushsize_linearlayout.setVisibility(View.INVISIBLE);
			
			blrSeekBar   = findViewById(R.id.blur_seekbar);
			blrSeekBar.setOnSeekBarChangeListener(BlurActivity.this);
			blrSeekBar.setProgress(50);
			blrSeekBar.setMax(70);
			
			// The starting blur matches the blur seekbar's initial progress of 50.
			Colorized  = blurFilter.fastblur(topImage, 50);
		
		
		// Builds the mask and shows the first layers; it needs topImage, imageViewWidth/Height and
		// both views set above.
		initFunction();

		}

		
		}

	
	private void initNativeAdvanced()
	{
		MobileAds.initialize(this, AppUtils.ADMOB_APP_ID);
		requestPopup =  findViewById(R.id.popupButton);
		frameLayout  = findViewById(R.id.popup_adplaceholder);
		layoutContainer = findViewById(R.id.layoutContainer);
		popUpImageView  = findViewById(R.id.popUpImageView);
		
		animation  =AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
		
		// The popup icon view is made a square 1.1 times the width of the blur drawable, for
		// example 110 x 110 for a 100 px wide drawable.
		Bitmap b  =BitmapFactory.decodeResource(getResources(),R.drawable.blur);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.width = (int) (b.getWidth()*1.1);
		params.height= (int) (b.getWidth()*1.1);
		popUpImageView.setLayoutParams(params);
		
		// The scale animation repeats until a click on the popup button cancels it.
		animation.setRepeatCount(Animation.INFINITE);
		// The ad container stays hidden until the popup button is clicked; the button itself
		// appears only once refreshAd gets an ad.
		layoutContainer.setVisibility(View.INVISIBLE);

		requestPopup.setOnClickListener(this);

		refreshAd();
	}

	private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
			NativeAppInstallAdView adView) {
		VideoController vc = nativeAppInstallAd.getVideoController();
		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				super.onVideoEnd();
			}
		});

		adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));

		// Closing hides the popup, re-enables button clicks and starts loading the next ad, which
		// shows the popup button again once it arrives.
		adView.findViewById(R.id.close_ad_popup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				frameLayout.removeAllViews();
				layoutContainer.setVisibility(View.GONE);
				IsNativeAdVisible=false;
				refreshAd();
			}

		});

		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		((Button) adView.getCallToActionView()).setVisibility(View.VISIBLE);
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.width = screenWidth;
		// The media view spans the screen width and a fraction of its height, for example 1920 /
		// 3.5 = 548 px.
		params.height= (int) (screenHeight/3.5f);
		MediaView mediaView = adView.findViewById(R.id.popup_appinstall_image);
		mediaView.setLayoutParams(params);
		adView.setMediaView(mediaView);

		adView.setNativeAd(nativeAppInstallAd);
	}
	
	/**
	 * Requests one native ad that may be either an app-install or a content ad; whichever listener
	 * fires records the type in isNativeInstall and the ad object, then shows the animated popup
	 * button. On failure nothing happens, so the button stays hidden.
	 */
	private void refreshAd() {
		AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), AppUtils.ADMOB_AD_UNIT_ID);
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
				
				isNativeInstall=true;
				Bitmap b  =  ((BitmapDrawable)nativeAppInstallAd.getIcon().getDrawable()).getBitmap();	
				popUpImageView.setImageBitmap(b);
				adviewNative=nativeAppInstallAd;
				requestPopup.setVisibility(View.VISIBLE);
				requestPopup.setEnabled(true);
				requestPopup.startAnimation(animation);
			}
		});
		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd nativeContentAd) {
				isNativeInstall=false;
				// Falls back to a bundled icon when the logo is missing or its drawable is not a
				// BitmapDrawable, which would make the cast throw.
				Bitmap b=null;
				try{
					if(nativeContentAd.getLogo() != null && nativeContentAd.getLogo().getDrawable() != null)
						{
						    b  =  ((BitmapDrawable)nativeContentAd.getLogo().getDrawable()).getBitmap();
						}else{
							b=null;
						}
				   
					if(b==null)
					{
						b  = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
					}
				}catch (Exception e) {
					if(b==null)
					{
						b  = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
					}
				}
				popUpImageView.setImageBitmap(b);
				adviewNativeContent=nativeContentAd;
				requestPopup.setVisibility(View.VISIBLE);
				requestPopup.setEnabled(true);
				requestPopup.startAnimation(animation);
			}
		});
		

		VideoOptions videoOptions =new VideoOptions.Builder().setStartMuted(true).build();
		NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
		builder.withNativeAdOptions(adOptions);

		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());
	}
	
	
	/**
	 * Called at startup and after each interstitial closes, so an ad can be ready when the share
	 * screen returns.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
		mInterstitialAd.loadAd(adRequest);
	}

	
	private void setEventListeners() {
		
		zoomLayout.setOnClickListener(this);
		blurLayout.setOnClickListener(this);
		undoLayout.setOnClickListener(this);
		brushLayout.setOnClickListener(this);
		resetLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
	}
	
	/**
	 * Skips null and already-recycled bitmaps, so onDestroy can pass fields that were never
	 * allocated, as happens when onCreate finishes early.
	 */
	private void clearBitmap(Bitmap b) {
		if (b != null && !b.isRecycled()) {
			b.recycle();
			System.gc();
		}

	}
	
	@Override
	public void onClick(View v) {
		// While the native ad popup is open, every click routed here is dropped, including the
		// popup button itself.
		if(!IsNativeAdVisible)
		{
		switch (v.getId()) {
		case R.id.popupButton:
			animation.cancel();
			animation.reset();
			requestPopup.clearAnimation();
			requestPopup.setVisibility(View.GONE);
			requestPopup.setEnabled(false);
			layoutContainer.setVisibility(View.VISIBLE);
			IsNativeAdVisible=true;
			// Inflates the layout matching the type of the last loaded ad and binds it into the
			// placeholder, replacing any earlier ad view.
			if (layoutContainer.getVisibility() == View.VISIBLE) {

				if (isNativeInstall) {
					NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install_popup, null);
					populateAppInstallAdView(adviewNative, adView);
					frameLayout.removeAllViews();
					frameLayout.addView(adView);

				} else {
					NativeContentAdView adContentView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.native_content_ads, null);
					showNativeContentAd(adviewNativeContent, adContentView);
					frameLayout.removeAllViews();
					frameLayout.addView(adContentView);
				}

			}

			break;

		case R.id.zoomLayout:
			
			activeZoom();
			brushsize=false;
			brushsize_linearlayout.setVisibility(View.INVISIBLE);
			blur_linearlayout.setVisibility(View.GONE);
			// Zoom does not call drawMode, so the layers are not flattened and later strokes
			// continue on the same mask.
			if(!isZoomRequired)
				isZoomRequired=true;
			break;
		case R.id.blurLayout:
	
			activeBlur();
			brushsize_linearlayout.setVisibility(View.GONE);
			isZoomRequired=false;
			
			blur_linearlayout.setVisibility(View.VISIBLE);
			
			// Flattens the current look into the mask, then shows the blurred copy underneath so
			// new strokes reveal blur.
			drawMode(1, 1);
			
			break;
		case R.id.undoLayout:
			
			Toast.makeText(getApplicationContext(), "Drag your finger on image to do undo.", Toast.LENGTH_SHORT).show();
			activeUndo();
			brushsize=false;
			isZoomRequired=false;
			// Mode 2 puts the original image under the flattened mask, so strokes there bring back
			// sharp pixels.
			drawMode(1, 2);
			brushsize_linearlayout.setVisibility(View.INVISIBLE);
			blur_linearlayout.setVisibility(View.GONE);
			break;
			
		case R.id.brushLayout:
			
			activeBrush();
			brushsize_linearlayout.setVisibility(View.VISIBLE);
			blur_linearlayout.setVisibility(View.INVISIBLE);
			brushsize=true;
			isZoomRequired=false;
			drawMode(1, 1);
			break;
		case R.id.resetLayout:
			activeReset();
			brushsize_linearlayout.setVisibility(View.INVISIBLE);
			blur_linearlayout.setVisibility(View.INVISIBLE);
			
			// The dialog does not block, so the drawMode call below runs immediately, before the
			// user answers.
			PicMakerDidalog("You are loosing your edited image.Do you want to reset?");
			
			drawMode(1, 1);
			break;
		case R.id.shareLayout:
			// A second tap within 1000 ms of the first is ignored, since isClicked is only cleared
			// by the delayed runnable.
			if(!isClicked)
			{
				isClicked=true;
				v.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						isClicked=false;
						
					}
				}, 1000);
				activeShare();
				blur_linearlayout.setVisibility(View.GONE);
				// Composites whatever under-image blurImg currently shows with the mask.
				Bitmap finalBlurImage = createFinalImage();
				
				
				brushsize_linearlayout.setVisibility(View.GONE);
				
				shareimage_sharekit(AppUtils.FOLDER_NAME,finalBlurImage);
			}
			break;
		}
	}
	}




	private void activeBlur() {
		
		
		zoomimage.setColorFilter(deactiveColor);
		blurimage.setColorFilter(activeColor);
		undoimage.setColorFilter(deactiveColor);
		brushimage.setColorFilter(deactiveColor);
		shareimage.setColorFilter(deactiveColor);
		
		resetimage.setColorFilter(deactiveColor);
		
		zoomtext.setTextColor(deactiveColor);
		sharetext.setTextColor(deactiveColor);
		brushtext.setTextColor(deactiveColor);
		undotext.setTextColor(deactiveColor);
		blurtext.setTextColor(activeColor);
		resettext.setTextColor(deactiveColor);
	}

	private void activeBrush() {
		
		brushimage.setColorFilter(activeColor);
		blurimage.setColorFilter(deactiveColor);
		undoimage.setColorFilter(deactiveColor);
		shareimage.setColorFilter(deactiveColor);
		
		zoomimage.setColorFilter(deactiveColor);
		resetimage.setColorFilter(deactiveColor);
		
		zoomtext.setTextColor(deactiveColor);
		sharetext.setTextColor(deactiveColor);
		brushtext.setTextColor(activeColor);
		undotext.setTextColor(deactiveColor);
		blurtext.setTextColor(deactiveColor);
		resettext.setTextColor(deactiveColor);
	}

	private void activeUndo() {
		
		zoomimage.setColorFilter(deactiveColor);
		undoimage.setColorFilter(activeColor);
		blurimage.setColorFilter(deactiveColor);
		shareimage.setColorFilter(deactiveColor);
		brushimage.setColorFilter(deactiveColor);
		resetimage.setColorFilter(deactiveColor);
		
		zoomtext.setTextColor(deactiveColor);
		sharetext.setTextColor(deactiveColor);
		brushtext.setTextColor(deactiveColor);
		undotext.setTextColor(activeColor);
		blurtext.setTextColor(deactiveColor);
		resettext.setTextColor(deactiveColor);
	}

	private void activeShare() {
		
		zoomimage.setColorFilter(deactiveColor);
		shareimage.setColorFilter(activeColor);
		brushimage.setColorFilter(deactiveColor);
		undoimage.setColorFilter(deactiveColor);
		blurimage.setColorFilter(deactiveColor);
		resetimage.setColorFilter(deactiveColor);
		
		zoomtext.setTextColor(deactiveColor);
		sharetext.setTextColor(activeColor);
		brushtext.setTextColor(deactiveColor);
		undotext.setTextColor(deactiveColor);
		blurtext.setTextColor(deactiveColor);
		resettext.setTextColor(deactiveColor);
	}

	private void activeReset() {
		
		zoomimage.setColorFilter(deactiveColor);
		shareimage.setColorFilter(deactiveColor);
		brushimage.setColorFilter(deactiveColor);
		undoimage.setColorFilter(deactiveColor);
		blurimage.setColorFilter(deactiveColor);
		resetimage.setColorFilter(activeColor);
		
		zoomtext.setTextColor(deactiveColor);
		sharetext.setTextColor(deactiveColor);
		brushtext.setTextColor(deactiveColor);
		undotext.setTextColor(deactiveColor);
		blurtext.setTextColor(deactiveColor);
		resettext.setTextColor(activeColor);
		
	}

	private void activeZoom() {
		
		zoomimage.setColorFilter(activeColor);
		shareimage.setColorFilter(deactiveColor);
		brushimage.setColorFilter(deactiveColor);
		undoimage.setColorFilter(deactiveColor);
		blurimage.setColorFilter(deactiveColor);
		resetimage.setColorFilter(deactiveColor);
		
		zoomtext.setTextColor(activeColor);
		sharetext.setTextColor(deactiveColor);
		brushtext.setTextColor(deactiveColor);
		undotext.setTextColor(deactiveColor);
		blurtext.setTextColor(deactiveColor);
		resettext.setTextColor(deactiveColor);

	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		shareimage.setBackgroundResource(R.drawable.share);
		
		
		// Request code 2 is the share screen started by shareimage_sharekit; returning from it
		// shows the interstitial if one has loaded.
		if(requestCode == 2){
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
		}
	}
	
	/**
	 * combine != 0 first merges the bitmaps currently shown by blurImg and blurImg1 into a fresh
	 * mask, so earlier edits become part of the image. mode then picks the under-image: 1 for the
	 * blurred copy, 2 for the original topImage. After initFunction the first call takes the reset
	 * branch and does not combine.
	 */
	public void drawMode(int combine,int mode) {
		
		// scale fit
		if(isFirstTimeLaunch){
			isFirstTimeLaunch=false;
			switch (mode) {		
			
			
			case 1:
				blurImg.setImageBitmapReset(Colorized, true, null);
				blurImg1.setImageBitmapReset(bitmap, true, null);
				
			break;
			case 2:
				blurImg.setImageBitmapReset(topImage, true, null);
				blurImg1.setImageBitmapReset(bitmap, true, null);
			break;
			}
		
		}else{
		
		if(combine!=0)
		{
			// These locals shadow the topImage field; they are whatever bitmaps the two views
			// display right now.
			Bitmap topImage = ((BitmapDrawable)blurImg.getDrawable()).getBitmap();
			Bitmap bottomImage = ((BitmapDrawable)blurImg1.getDrawable()).getBitmap();
			combinedTopImage(topImage, bottomImage);
		}
		
		
		switch (mode) {		
		
		
		case 1:
			blurImg.setImageBitmap(Colorized);
			blurImg1.setImageBitmap(bitmap);
			blurImg1.setOnTouchListener(this);
		break;
		case 2:
			blurImg.setImageBitmap(topImage);
			blurImg1.setImageBitmap(bitmap);
			blurImg1.setOnTouchListener(this);
		break;
		}
		}
	} 
	
	
	/**
	 * Returns the nine matrix entries in Matrix index order, so onTouch can read them with the
	 * MTRANS_* and MSCALE_* constants.
	 */
	public float[] getMatrixValues(Matrix m) {
		float f[] = new float[9];
		m.getValues(f);
		return f;
	}
	
	
	private void  showNativeContentAd(NativeContentAd nativeContentAd,
			NativeContentAdView adView)
	{
		adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle));
		adView.setBodyView(adView.findViewById(R.id.contentAdsBody));
		adView.setImageView(adView.findViewById(R.id.contentAdsImage));
		adView.setCallToActionView(adView.findViewById(R.id.contentAction));
		adView.setLogoView(adView.findViewById(R.id.contentAdsLogo));
		
		adView.findViewById(R.id.close_ad_content).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				frameLayout.removeAllViews();
				layoutContainer.setVisibility(View.GONE);
				IsNativeAdVisible=false;
				refreshAd();
			}

		});

		((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
		((Button) adView.getCallToActionView()).setVisibility(View.VISIBLE);
		((Button) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
		((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
		
		// A missing logo hides the logo view; the main image is set only when the ad has at least
		// one image.
		NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        
        if(nativeContentAd.getImages().size()>0){
        ((ImageView) adView.getImageView()).setImageDrawable(
                nativeContentAd.getImages().get(0).getDrawable());
        }

		
		adView.setNativeAd(nativeContentAd);
	
	}
	
	
	// finger drawing on the mask canvas
		
		private void touch_move(float x, float y)
		{
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				// Smooths the stroke by curving through the old point to the midpoint of old and
				// new. For example, from (10, 10) to (14, 10) the segment ends at (12, 10).
				tmpPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
				
				// Each segment is drawn into the mask at once, then the path restarts at that
				// midpoint, so the path never holds more than one segment.
				pcanvas.drawPath(tmpPath, mPaint);
				tmpPath.reset();
				tmpPath.moveTo((x + mX)/2, (y + mY)/2);
				
				mX = x;
				mY = y;
			}	
		}

		
		private void touch_start(float x, float y) 
		{
			tmpPath.reset();
			tmpPath.moveTo(x, y);
			mX = x;
			mY = y;
			
			// Reading brushwidth here means a seekbar change takes effect on the next stroke, not
			// in the middle of one.
			mPaint.setStrokeWidth(brushwidth);
		}
		
		private void touch_up() 
		{
			tmpPath.reset();
		}

		
	
	

	public void ColorSplashDidalog(String title, String message, String yesLabel, String noLabel)
	  {
	      
		// title is the heading, message the body, yesLabel and noLabel the yes and no
		// buttons. Yes finishes the activity.
		final Dialog picmaker_dialog=new Dialog(BlurActivity.this);
		// The transparent window background lets the dialog layout's own shape show without the
		// default frame.
		picmaker_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		picmaker_dialog.setContentView(R.layout.pic_reset_dialog);
	      
	      TextView pic_reset_txt = picmaker_dialog.findViewById(R.id.pic_reset_txt);
	      TextView pic_reset_confirm = picmaker_dialog.findViewById(R.id.pic_reset_confirm);
	      
	   
	      pic_reset_txt.setText(message);
	      pic_reset_txt.setTypeface(typeface);
	      pic_reset_confirm.setText(title);
	      pic_reset_confirm.setTypeface(typeface);
	   
	      TextView dialog_yes = picmaker_dialog.findViewById(R.id.pic_dialog_yes);
	      TextView dialog_no = picmaker_dialog.findViewById(R.id.pic_dialog_no);
	      
	      dialog_yes .setText(yesLabel);
	      dialog_yes   .setTypeface(typeface);
	      dialog_no .setText(noLabel);
	      dialog_no   .setTypeface(typeface);
	      
	   
	      dialog_yes.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					
						// Yes leaves the editor without saving.
						BlurActivity.this.finish();
						picmaker_dialog.dismiss();
						
					}
				});
	      
	      dialog_no.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						picmaker_dialog.cancel();
					}
				});
	      
	      picmaker_dialog.show();
	      
	      
	      
	   }

	
	public void PicMakerDidalog(String message)
	{
		
		
		final Dialog picmaker_dialog=new Dialog(BlurActivity.this);
		picmaker_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		picmaker_dialog.setContentView(R.layout.pic_reset_dialog);

		
		TextView pic_reset_txt = picmaker_dialog.findViewById(R.id.pic_reset_txt);
		pic_reset_txt.setText(message);
		pic_reset_txt.setTypeface(typeface);
		
		TextView dialog_yes = picmaker_dialog.findViewById(R.id.pic_dialog_yes);
		TextView dialog_no = picmaker_dialog.findViewById(R.id.pic_dialog_no);
		
		dialog_yes .setText("Yes");
		dialog_yes   .setTypeface(typeface);
		dialog_no .setText("No");
		dialog_no   .setTypeface(typeface);

		dialog_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				resetimage.setBackgroundResource(R.drawable.reset);
				// Yes reloads and resizes the original image, and initFunction rebuilds the mask
				// from it and resets both views. Colorized is not recomputed, so the last chosen
				// blur stays as the under-image.
				imagePath=getIntent().getStringExtra("image");
				ResizeImage mResImage = new ResizeImage(getApplicationContext());
				topImage = mResImage.getBitmap(imagePath, screenWidth);
				
				
				initFunction();
				
				picmaker_dialog.dismiss();
				
			}
		});

		dialog_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetimage.setBackgroundResource(R.drawable.reset);
				picmaker_dialog.dismiss();
			
			}
		});

		picmaker_dialog.show();

		
	}
	
		
	/**
	 * Draws topImage, then bottomImage over it, into a new combined bitmap, and copies that into a
	 * freshly allocated mask. The parameters shadow the fields of the same names.
	 */
	protected void combinedTopImage(Bitmap topImage, Bitmap bottomImage)
	{
		// Frees the previous combination before allocating a new one, so only one combined bitmap
		// exists at a time.
		if(myCombinedBitmap!=null)
		{
			myCombinedBitmap.recycle();
			myCombinedBitmap=null;
		}
		

		myCombinedBitmap= Bitmap.createBitmap(imageViewWidth, imageViewHeight, Bitmap.Config.ARGB_8888);
		myCombineCanvas = new Canvas();
		myCombineCanvas.setBitmap(myCombinedBitmap);
		
		myCombineCanvas.drawBitmap(topImage, 0, 0, null);
		myCombineCanvas.drawBitmap(bottomImage, 0, 0, null);
		
		// bottomImage comes from blurImg1, which drawMode gave this bitmap, so it is drawn into
		// myCombinedBitmap before bitmap is recycled here. The mask is only replaced when one
		// already exists.
		if(bitmap!=null)
		{
			bitmap.recycle();
			bitmap=null;
			bitmap = Bitmap.createBitmap(imageViewWidth, imageViewHeight, Bitmap.Config.ARGB_8888);
		}
		
		// A new canvas is needed because the old pcanvas pointed at the recycled bitmap.
		pcanvas = new Canvas();
		pcanvas.setBitmap(bitmap);
		pcanvas.drawBitmap(myCombinedBitmap, 0, 0, null);
		
	}
	

	
	/**
	 * Returns a new bitmap holding blurImg's current image with the mask on top, where cleared
	 * mask pixels let that image show. The previous result is recycled first.
	 */
	public Bitmap createFinalImage() {
		
		if (saveShareBitamp != null && !saveShareBitamp.isRecycled()) 
		{
			saveShareBitamp.recycle();
			saveShareBitamp=null;
			System.gc();
		}
		
		// The size comes from the topImage field; the local declared next shadows it with
		// blurImg's bitmap.
		saveShareBitamp = Bitmap.createBitmap(topImage.getWidth(), topImage.getHeight(),Bitmap.Config.ARGB_8888);
		
		Bitmap topImage = ((BitmapDrawable)blurImg.getDrawable()).getBitmap();
		
		Canvas targetCanvas = new Canvas();
		targetCanvas.setBitmap(saveShareBitamp);
		targetCanvas.drawBitmap(topImage, 0, 0, null);
		targetCanvas.drawBitmap(bitmap, 0, 0, null);
		
		return saveShareBitamp;
	}

	
	

	
	public void initFunction() {

		mPaint = new Paint();
		// Alpha 0 with DST_IN multiplies the destination alpha by the stroke's alpha of 0, so
		// strokes clear mask pixels instead of painting.
		mPaint.setAlpha(0);

		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(brushwidth);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);

		// The blur mask softens stroke edges, giving partial transparency near the border instead
		// of a hard cut.
		mPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
		mPaint.setFilterBitmap(false);

		tmpPath = new Path();
		
		
		// The mask starts as an opaque sharp copy of topImage, so nothing is revealed until the
		// user draws.
		bitmap = Bitmap.createBitmap(imageViewWidth, imageViewHeight, Bitmap.Config.ARGB_8888);
		pcanvas = new Canvas();
		pcanvas.setBitmap(bitmap);
		pcanvas.drawBitmap(topImage, 0, 0, null);
		isFirstTimeLaunch=true;
		
		drawMode(0, currentMode);
	}
	
	
	// saves the image and opens the share screen
		private void shareimage_sharekit(String folderName,Bitmap mainBitmap) {
			
			// The returned path is wrapped in a File; if no file exists there, the share screen
			// gets a null data Uri.
			String savedPath=scanFile.saveImageSdcard(context,folderName, 100, mainBitmap);
			
			
			
			File file=new File(savedPath);
			
			Uri imageUri = null;
			
			if(file.exists()){
				imageUri = Uri.fromFile(file);
			}else{
				imageUri =null;
		   	}
			
			Intent intent = new Intent(BlurActivity.this, Photoshare.class);
			intent.setData(imageUri);
			intent.putExtra("NativeAdId", AppUtils.NATIVE_AD_SHARE);
			// Request code 2 makes onActivityResult show the interstitial when the share screen
			// returns.
			startActivityForResult(intent,2);
		
		  	System.gc();
			
		}
		
		
		@Override
	    public void onBackPressed() {
			// Back first closes an open ad popup and requests a new ad; otherwise it asks before
			// leaving the editor.
			if(layoutContainer.getVisibility() == View.VISIBLE) {
				refreshAd();
				frameLayout.removeAllViews();
				layoutContainer.setVisibility(View.GONE);
				IsNativeAdVisible=false;
		     } else {
		    	 ColorSplashDidalog("Confirm", "Do you really want to leave this page?","Yes", "No");
			    }
		    }
		
		@Override
		public void onDestroy() {
			
			super.onDestroy();
			clearBitmap(saveShareBitamp);
			clearBitmap(bitmap);
			clearBitmap(myCombinedBitmap);
			clearBitmap(Colorized);
			clearBitmap(topImage);
			
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			switch (seekBar.getId()) {
			case R.id.blur_seekbar:
				blrValue  = progress;
				break;
			case R.id.brushsize_seekbar:
				// Maps progress 0..70 to stroke widths 20..90; for example, the initial progress
				// 30 gives 50.
				brushwidth=progress+20;
				break;
			}
		}



		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}



		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			switch (seekBar.getId()) {
			case R.id.blur_seekbar:
				// Progress 0 is raised to 1, so fastblur always gets a radius of at least 1.
				if(blrValue == 0)
					blrValue = 1;
				if(topImage!=null){
				// The blur is always computed from the loaded image, not from the edited result.
				// The mutable copy becomes the new under-image.
				Colorized  = blurFilter.fastblur(topImage, blrValue).copy(Bitmap.Config.ARGB_8888, true);
				
				
				// Flattens existing edits before switching to the new blur, so only later strokes
				// reveal the new intensity.
				drawMode(1, 1);
				}
				
				break;
			
		}		
			
		}

		
		

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			
				ImageViewTouchAndDraw imgView = (ImageViewTouchAndDraw)v;
				
				// Both views use MATRIX scale type, so their image matrices describe the current
				// pan and zoom.
				imgView.setScaleType(ImageView.ScaleType.MATRIX);
				blurImg.setScaleType(ImageView.ScaleType.MATRIX);
				boolean  isTouch=false;
				if(!isZoomRequired){
					
					Matrix mt = new Matrix();
	    			Matrix m = new Matrix(imgView.getImageMatrix());
	    			
	    			mt.reset();
	    			
	    			
	    			float[] values = getMatrixValues(m);

	    			// mt maps a view point to a bitmap pixel: subtract the translation, then scale
	    			// by the inverse scale. With scale 2 and translation (100, 50), a touch at
	    			// (300, 250) lands on pixel (100, 100). The same scaling halves the stroke
	    			// width in bitmap pixels.
	    			m.invert(m);
	    			float[] inverseValues = getMatrixValues(m);
	    			float dx = -values[Matrix.MTRANS_X];
	    			float dy = -values[Matrix.MTRANS_Y];
	    			float scaleX = inverseValues[Matrix.MSCALE_X];
	    			float scaleY = inverseValues[Matrix.MSCALE_Y];
					
					mt.postTranslate(dx, dy);
					mt.postScale(scaleX,scaleY);
					
					pcanvas.setMatrix(mt);
					
					
					
					switch (event.getAction())
					{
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
					
					// Re-setting the bitmap makes the view show the strokes just drawn.
					imgView.setImageBitmap(bitmap);
					
					// Returning true keeps the move and up events of this gesture coming to this
					// listener.
					isTouch = true;
				}else{
					
					try{
						
						((ImageViewTouchAndDraw)blurImg).setDrawMode( ImageViewTouchAndDraw.TouchMode.IMAGE );
			    		((ImageViewTouchAndDraw)blurImg1).setDrawMode(ImageViewTouchAndDraw.TouchMode.IMAGE );
						
			    		// Both views get the same event so they pan and zoom together. If either
			    		// throws IllegalArgumentException, the event is reported as not handled.
			    		blurImg.onTouchEvent(event);
			    		isTouch = imgView.onTouchEvent(event);
						
					}catch (IllegalArgumentException e) {

					}
					
				}
		    			
				return isTouch;
			
		}

}
