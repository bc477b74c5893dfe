/*
 * Runs the screen that follows launch. It shows a vertical list of editing tools, a horizontal row
 * of store links, three carousels of template thumbnails, ad slots and a subscription promo.
 * Tapping a blur tool records the choice in btnClick, gets storage access by a route that depends
 * on the Android version, and opens the image picker. The result comes back through
 * onActivityResult and onImagesChosen, is checked by verifyImagePath and is handed to ShowAd,
 * which starts the chosen editor. Ads, the promo panel and the subscription button all read the
 * shared preference "dialog_flag", which getPurchaseDetails sets to true when purchases exist.
 */
package com.evnonex.imageblur.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.AppController;
import com.crosspromotion.AppsList;
import com.alnoza.templates.Activities.TemplateMainActivity;
import com.alnoza.templates.Utils_Classes.Preference;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.evnonex.imageblur.MainActivityautoblur;
import com.evnonex.imageblur.R;
import com.evnonex.imageblur.adapter.CustomAdapter;
import com.evnonex.imageblur.adapter.GreetingsCarouselPagerAdapter;
import com.evnonex.imageblur.adapter.InvitationCarouselPagerAdapter;
import com.evnonex.imageblur.adapter.TemplateCarouselPagerAdapter;
import com.evnonex.imageblur.api.RetroClient;
import com.evnonex.imageblur.jsonpojo.DataModelViewpager;
import com.evnonex.imageblur.utils.AppUtilsBlur;
import com.evnonex.imageblur.utils.CrossPromotionListHealthApp;
import com.evnonex.imageblur.utils.RecyclerItemClickListener;
import com.evnonex.imageblur.utils.ScanFile;
import com.evnonex.instapicframe.MainActivity;
import com.evnonex.nativead.AdUtils;
import com.evnonex.photoeditorformen.activities.EditorActivity;
import com.evnonex.subscription.BillingLifecyle.BillingClientLifecycle;
import com.bramerel.sharekit.billingclass.Subscription;
import com.bramerel.sharekit.AdClickEvents;
import com.bramerel.sharekit.AdmobAds;
import com.bramerel.sharekit.AppOpenAdImp;
import com.bramerel.sharekit.AppsListHealthApp;
import com.bramerel.sharekit.FirebaseRemote;
import com.bramerel.sharekit.PaidAdImpresion;
import com.bramerel.sharekit.Photoshare;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the picker callbacks (onImagesChosen, onError) and the ad-click callback that is
 * passed to the native ad loader as its last argument.
 */
public class SecondScreenActivity extends AppCompatActivity
        implements ImagePickerCallback, AdClickEvents {
    public static final int LOOPS = 1000;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Order matters: index 0 (write) is the only result checked in onRequestPermissionsResult,
     * while hasPermission tests both entries before requesting them on devices below Android 10.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static int SELECTSTICKER = 119;
    public static int FIRST_PAGE = 1;
    public static int count = 5;
    private RecyclerView recycler_view_apps, recycler_view_advertise, recycler_view_stickers;
    LinearLayout recycler_view_sticker_lay;
    private TypedArray advertise_template_image;
    private String[] apps_template_textView, advertise_template_textView;
    private String[] apps_template_desc;
    /**
     * Kept across activity recreation through onSaveInstanceState and onRestoreInstanceState under
     * the key "picker_path".
     */
    private String outputPath;
    public ViewPager template_viewpager, invitation_viewpager, greeting_viewpager;
    private View view;
    private Context context;
    private int screenWidth, screenHeight;
    private ImagePicker imagePicker;
    public TemplateCarouselPagerAdapter mTemplateCarouselPageradapter;
    public InvitationCarouselPagerAdapter mInvitationCarouselPageradapter;
    public GreetingsCarouselPagerAdapter mGreetingsCarouselPagerAdapter;
    LinearLayout crossPromotionLayout,adLayout1;
    ImageView toolbar_button,promofreetrial,promoclose;
    RelativeLayout main_layt,promoview;
    private int currentapiVersion;
    private SharedPreferences msharedPreferences;
    /**
     * One editor, taken once in onCreate, that writes "dialog_flag" and "purchaseonResume" into
     * the default shared preferences.
     */
    private SharedPreferences.Editor editor;

    private Subscription subscriptionObj;
    private BillingClientLifecycle billingClientLifecycle;
    private Preference preference;


    private RecyclerView recycle_view_cross_promotion;
    private List<AppsListHealthApp> appsListsHealthApp;
    private int fbhealthVersion;
    private FirebaseRemote remoteConifg;
    NestedScrollView scrollView;
    /**
     * Set by the tool list just before the picker opens and read by ShowAd once a picked image
     * passes verification; its three string values choose the editor, and null leads to an error
     * toast.
     */
    private String btnClick = null;
    /**
     * Built in onCreate only when "dialog_flag" is false and native_second is "1", so it stays
     * null in every other case.
     */
    private AdmobAds admobAds1 = null;
    private AdmobAds admobAds2 = null;
    /**
     * Remote switches read from preferences; an ad slot is enabled only when its value is exactly
     * "1", and adspromotion must be "allow".
     */
    String native_second,adspromotion,inter_second_srn,inter_second_backPress;
    PaidAdImpresion paidAdImpresionObj;
    /**
     * Rebuilt by setData, one list per carousel, holding the drawable strings of that group's
     * items in JSON order.
     */
    ArrayList<String> thumbUrlList = null;
    ArrayList<String> thumbUrlListinvit = null;
    ArrayList<String> thumbUrlListgreet = null;
    private DataModelViewpager dataModelViewpagers = null;

    /**
     * Progress dialog shown while a picked image is processed; created by showDialog and closed by
     * dismissDialog.
     */
    private ProgressDialog dialog;
    /**
     * Filled by setAdmodAds, which only onCreate calls, and cleared after the ad is dismissed or
     * fails to show, so one loaded ad is shown at most once per activity instance.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Same lifecycle as mInterstitialAd but loaded by setAdmodAdsBackPress and shown only from
     * onBackPressed.
     */
    private InterstitialAd mInterstitialAdBackPress;

    private boolean adClicked = false;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        Log.e ( "ADS_CH", " second onCreate" );
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature ( Window.FEATURE_NO_TITLE );

        setContentView ( R.layout.activity_secondscreen );

        // Assigned first because later steps, including initView and the preference lookups, use
        // context.
        context = this;
       paidAdImpresionObj=new PaidAdImpresion();
        remoteConifg = new FirebaseRemote(this);
        remoteConifg.fetchRemoteConfig();

        msharedPreferences = PreferenceManager.getDefaultSharedPreferences ( context );
        editor = msharedPreferences.edit ();

        scrollView = findViewById ( R.id.parentview1 );

        // Both interstitial switches default to "1", so a missing key leaves the ad on; any other
        // stored string turns it off.
        inter_second_srn = msharedPreferences.getString("inter_second_screen","1");
        inter_second_backPress = msharedPreferences.getString("inter_second_backPress","1");

        scrollView.smoothScrollTo ( 0, 0 );
        // Defaults to "deny", so the promo panel and the cross-promotion block stay hidden until
        // the value "allow" is stored.
        adspromotion = msharedPreferences.getString ( "adspromotion", "deny" );
        Log.e ( "adspromotion", adspromotion + " " );
        crossPromotionLayout = findViewById ( R.id.asd );
        subscriptionObj = new Subscription ( this );
        billingClientLifecycle = ( ( AppController ) getApplication () ).getBillingClientLifecycle ();
        // Registering the billing client as a lifecycle observer ties its start and stop to this
        // activity's lifecycle.
        getLifecycle ().addObserver ( billingClientLifecycle );

        currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Created before initView, which reads the cached carousel JSON from it.
        preference = new Preference(context);
        SharedPreferences  sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Fetches the app list again when no server version is stored or the stored one is older.
        // Example: stored 0 fetches; stored 3 with fbhealthVersion 5 fetches; stored 5 with 5
        // skips.
        int serverAppVersion = sharedPreferences.getInt("server_version_healthw", 0);
        fbhealthVersion = sharedPreferences.getInt("fbhealthwVersion", 0);
        if(serverAppVersion==0 || serverAppVersion<fbhealthVersion){
            LoadCrossHealthApps();
        }


        main_layt = findViewById ( R.id.main_layt );
        toolbar_button = findViewById ( R.id.toolbar_button );
        promofreetrial = findViewById ( R.id.promofreetrial_button );
        promoclose = findViewById ( R.id.promoclose );
        promoview = findViewById ( R.id.promoview );
        // Runs only after promofreetrial has been looked up above, because it attaches the
        // listener to that view.
        promoclick ();

        Log.e ( "dialog_flag", msharedPreferences.getBoolean ( "dialog_flag", false ) + "" );
        // The promo panel appears only when no purchase is recorded and promotions are allowed;
        // either condition failing hides it.
        if ( msharedPreferences != null && ! msharedPreferences.getBoolean ( "dialog_flag", false ) && adspromotion.equals ( "allow" ) ) {
            promoview.setVisibility ( RelativeLayout.VISIBLE );
            Log.e ( "CollagemakerSub", "promoview.setVisibility( View.VISIBLE ) visible " );
        } else {
            promoview.setVisibility ( RelativeLayout.GONE );
            Log.e ( "CollagemakerSub", "promoview.setVisibility( View.VISIBLE )  not visible " );
        }
        // Screen size must be known before initView, because setData sizes the carousels from
        // screenWidth and screenHeight.
        Display display = (( WindowManager ) context.getSystemService ( Context.WINDOW_SERVICE )).getDefaultDisplay ();
        DisplayMetrics displayMetrics = new DisplayMetrics ();
        display.getMetrics ( displayMetrics );
        screenWidth = displayMetrics.widthPixels; // gives absolute screen width
        screenHeight = displayMetrics.heightPixels; // gives absolute screen height
        if ( getSupportActionBar () != null ) {
            getSupportActionBar ().hide ();
        }

        // region Array_Declaration
        TypedArray apps_template_image = getResources ().obtainTypedArray ( R.array.apps_template_image );
        advertise_template_image = getResources ().obtainTypedArray ( R.array.advertise_template_image );
        apps_template_textView = getResources ().getStringArray ( R.array.apps_template_texView );
        apps_template_desc = getResources ().getStringArray ( R.array.apps_template_desc );
        // These arrays must be loaded before initView, which hands advertise_template_image,
        // advertise_template_textView and apps_template_desc to the store-link row adapter.
        advertise_template_textView = getResources ().getStringArray ( R.array.advertise_template_textView );
        // endregion

        initView ();
        // This manager scrolls the app list vertically.
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager ( this, LinearLayoutManager.VERTICAL, false );
        recycler_view_apps.setLayoutManager ( verticalLayoutManager );

        // The "apps_templates" mode string selects the tool-list layout inside CustomAdapter; the
        // item order here fixes the positions that initView's click switch relies on.
        CustomAdapter appsAdapter = new CustomAdapter ( ( SecondScreenActivity ) context, apps_template_image, apps_template_textView, apps_template_desc, "apps_templates" );
        recycler_view_apps.setAdapter ( appsAdapter );

        recycler_view_sticker_lay = findViewById ( R.id.recycler_view_sticker_lay );

        // The picker skips metadata and thumbnail generation, so only the paths of the picked
        // image are used; it reports back through this activity's callbacks.
        imagePicker = new ImagePicker ( this );
        imagePicker.shouldGenerateMetadata ( false );
        imagePicker.shouldGenerateThumbnails ( false );
        imagePicker.setImagePickerCallback ( this );

        adLayout1 = findViewById ( R.id.first_screen_nativeAdContainer1 );
        LinearLayout adLayout2 = findViewById ( R.id.first_screen_nativeAdContainer2 );
        native_second = msharedPreferences.getString ( "native_second_scn", "1" );

        // Loading the top native ad requires both no recorded purchase and the remote switch "1";
        // onActivityResult checks the same pair before refreshing it.
        if ( ! msharedPreferences.getBoolean ( "dialog_flag", false ) && native_second.equals ( "1" ) ) {
            admobAds1 = new AdmobAds ( this, adLayout1, AppUtilsBlur.NATIVE_AD_LAUNCH_TOP, this );
            admobAds1.refreshAd ();
        }

        // Both interstitials are requested up front, only for users without a recorded purchase,
        // so they may be ready by the time a tool or back press needs them.
        if ( ! msharedPreferences.getBoolean ( "dialog_flag", false ) ) {
            setAdmodAds();
            setAdmodAdsBackPress();
        }


        if ( adspromotion.equals ( "allow" ) ) {
            crossPromotionLayout.setVisibility ( View.VISIBLE );
        } else {
            crossPromotionLayout.setVisibility ( View.GONE );
        }

        promoclose.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick ( View view ) {
                promoview.setVisibility ( View.GONE );
            }
        });


        // Opens the subscription screen by adding the Subscription view on top of main_layt
        // instead of starting a new activity.
        toolbar_button.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                View subscrpt_screen = subscriptionObj.getView ();
                subscriptionObj.setPurchasedDialog ( true );
                main_layt.addView ( subscrpt_screen );

            }
        } );
    }


    // ask the purchase details here
    private void getPurchaseDetails () {

        // Records purchase state for the other checks: a null purchases list stores "dialog_flag"
        // false (ads shown), and any non-null list, even an empty one, stores true.
        if ( billingClientLifecycle.purchases == null ) {
            Log.e ( "CollagemakerSub", "Not Purchased in launch secact" );
            editor.putBoolean ( "dialog_flag", false );
            editor.apply ();
        } else {
            Log.e ( "CollagemakerSub", "Purchased in launch secact" );
            editor.putBoolean ( "dialog_flag", true );
            editor.apply ();
        }
    }

    /**
     * Loads the interstitial shown after a tool is chosen (tool list position 2 and the Auto Blur
     * and Blur cases in ShowAd); the ad arrives asynchronously, so mInterstitialAd stays null
     * until onAdLoaded runs.
     */
    private  void setAdmodAds() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getApplicationContext(), AdUtils.INTERSTITIAL_AD1, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        // Every paid impression is reported twice, once tagged with the ad unit id
                        // and once into the daily revenue total.
                        mInterstitialAd.setOnPaidEventListener
                                (new OnPaidEventListener() {
                                    @Override
                                    public void onPaidEvent(AdValue adValue) {
                                        paidAdImpresionObj.Paid_Ad_Impression(adValue,AdUtils.INTERSTITIAL_AD1);
                                        paidAdImpresionObj.Daily_Ads_Revenue(adValue);
                                    }
                                });
                        // Clearing the reference on both dismissal and show failure lets the null
                        // checks before show() act as the guard against showing a used ad.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("TAG", loadAdError.getMessage());
                        // A failed load leaves the reference null, so every later show check
                        // simply skips the ad.
                        mInterstitialAd = null;
                    }
                });

    }


    /**
     * Twin of setAdmodAds for the ad shown in onBackPressed, using a different ad unit id and
     * writing mInterstitialAdBackPress.
     */
    private  void setAdmodAdsBackPress() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getApplicationContext(), AdUtils.INTERSTITIAL_AD, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        // The mInterstitialAdBackPress reference will be null until
                        // an ad is loaded.
                        mInterstitialAdBackPress = interstitialAd;
                        mInterstitialAdBackPress.setOnPaidEventListener
                                (new OnPaidEventListener() {
                                    @Override
                                    public void onPaidEvent(AdValue adValue) {
                                        paidAdImpresionObj.Paid_Ad_Impression(adValue,AdUtils.INTERSTITIAL_AD);
                                        paidAdImpresionObj.Daily_Ads_Revenue(adValue);
                                    }
                                });
                        mInterstitialAdBackPress.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAdBackPress = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAdBackPress = null;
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
                        mInterstitialAdBackPress = null;
                    }
                });

    }



    //################################################################## (START) Menu Media Handling ############################################

    private void initView () {
        // Position-based dispatch: 0, 1 and 4 are the three blur tools, 2 opens another activity,
        // and 3 opens the template chooser.
        recycler_view_apps = findViewById ( R.id.recycler_view_apps );
        recycler_view_apps.addOnItemTouchListener ( new RecyclerItemClickListener ( context, new RecyclerItemClickListener.OnItemClickListener () {
            @Override
            public void onItemClick ( View view, int position ) {
                // For the blur tools, the version check picks how storage access is obtained. On
                // API 30 and above the picker opens at once, on API 29 exactly a Dexter check for
                // read access runs, and below 29 both storage permissions must already be granted
                // or are requested.
                switch ( position ) {
                    case 0:
                        btnClick = "Auto Blur";
                        // Set before leaving for the picker, which means leaving this screen.
                        AppOpenAdImp.inter_adOverlap = true;
                        if ( android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q ) {
                            galleryOnClick ();
                        } else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
                            permissionGranted ( SecondScreenActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE );
                        }
                        else if ( hasPermission ( PERMISSIONS_STORAGE[0] ) && hasPermission ( PERMISSIONS_STORAGE[1] )) {
                            Log.e("for13","inside_elsifhaspermiss");
                            galleryOnClick ();
                        } else {
                            Log.e("for13","PERMISSIONS_STORAGE[]");
                            // The answer arrives in onRequestPermissionsResult under
                            // REQUEST_EXTERNAL_STORAGE, which opens the picker if write access was
                            // granted.
                            ActivityCompat.requestPermissions ( SecondScreenActivity.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE );
                        }
                        break;


                    case 1:
                        btnClick = "Blur";
                        AppOpenAdImp.inter_adOverlap = true;
                        if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ) {
                            galleryOnClick ();
                        }  else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
                            permissionGranted ( SecondScreenActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE );
                        } else if ( hasPermission ( PERMISSIONS_STORAGE[0] ) && hasPermission ( PERMISSIONS_STORAGE[1] )) {
                            Log.e("for13","inside_elsifhaspermiss");
                            galleryOnClick ();
                        } else {
                            Log.e("for13","PERMISSIONS_STORAGE[]");
                            ActivityCompat.requestPermissions ( SecondScreenActivity.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE );
                        }
                        break;

                    case 2:
                        // The next activity starts first and the interstitial is shown over it;
                        // unlike ShowAd, this case also requires adspromotion to be "allow".
                        startActivity ( new Intent ( SecondScreenActivity.this, MainActivity.class ) );
                        if ( msharedPreferences != null && ! msharedPreferences.getBoolean ( "dialog_flag", false ) && adspromotion.equals ( "allow" ) && mInterstitialAd != null && inter_second_srn.equals("1") ) {
                            mInterstitialAd.show ( SecondScreenActivity.this );
                        }
                        break;

                    case 3:
                        // Devices at API 16 or lower get only a toast and the template chooser is
                        // not opened.
                        if ( currentapiVersion <= android.os.Build.VERSION_CODES.JELLY_BEAN ) {
                            Toast.makeText ( context, "Collage supports From Android version 4.2 (JELLY_BEAN)", Toast.LENGTH_SHORT ).show ();
                            break;
                        } else {
                            // Starts the chooser with request code 187; its result is turned into
                            // a share screen in onActivityResult.
                            launchTemplate ();
                        }
                        break;


                    case 4:

                        btnClick = "Focus Blur";
                        AppOpenAdImp.inter_adOverlap = true;
                        if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ) {
                            galleryOnClick ();
                        } else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
                            permissionGranted ( SecondScreenActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE );
                        } else if ( hasPermission ( PERMISSIONS_STORAGE[0] ) && hasPermission ( PERMISSIONS_STORAGE[1] )) {
                            Log.e("for13","inside_elsifhaspermiss");
                            galleryOnClick ();
                        } else {
                            Log.e("for13","PERMISSIONS_STORAGE[]");
                            ActivityCompat.requestPermissions ( SecondScreenActivity.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE );
                        }
                        break;

                }

            }
        } ) );

        recycler_view_stickers = findViewById ( R.id.recycler_view_stickers );

        LinearLayoutManager horizontalLayoutManagaer2 = new LinearLayoutManager ( this, LinearLayoutManager.HORIZONTAL, false );
        recycler_view_stickers.setLayoutManager ( horizontalLayoutManagaer2 );

        recycler_view_sticker_lay = findViewById ( R.id.recycler_view_sticker_lay );

        // Reuses apps_template_desc for descriptions, with the "advertise_templates" mode
        // selecting the store-link layout.
        CustomAdapter advertiseAdapter = new CustomAdapter ( SecondScreenActivity.this, advertise_template_image, advertise_template_textView, apps_template_desc, "advertise_templates" );
        recycler_view_stickers.setAdapter ( advertiseAdapter );
        recycler_view_stickers.addOnItemTouchListener ( new RecyclerItemClickListener ( context, new RecyclerItemClickListener.OnItemClickListener () {
            @Override
            public void onItemClick ( View view, int position ) {
                // Each position opens a store link through actionView, which first checks
                // connectivity.
                switch ( position ) {
                    case 0:
                        actionView(AppUtilsBlur.PIXEL_APPS);
                        break;

                    case 1:
                        actionView(AppUtilsBlur.PAVAN_APPS);
                        break;

                    case 2:
                        // The third slot is decided by the label of the tapped item: one label
                        // text selects one store page, and any other text selects the other page.
                        TextView textView_simple = view.findViewById ( R.id.advertise_textView );
                        if(textView_simple.getText().toString().equals("yogaforweightloss")){
                            actionView("market://details?id=com.ohealthstudio.yogaforweightloss");
                        }else {
                            actionView("market://details?id=com.evnonex.cookinggame");
                        }


                        break;


                }

            }
        } ) );


        //Templates
        Typeface typeFaceBold = ResourcesCompat.getFont (context, R.font.roboto_bold_0);
        Typeface typeFaceLight = ResourcesCompat.getFont (context, R.font.robotolight);
        TextView templateheadingtext = findViewById(R.id.templateheadingtext);
        templateheadingtext.setTypeface ( typeFaceBold, Typeface.BOLD);

        TextView templateeditorchoice = findViewById(R.id.templateeditorchoice);
        templateeditorchoice.setTypeface ( typeFaceLight, Typeface.NORMAL);


        TextView templateseeall = findViewById(R.id.templateseeall);
        templateseeall.setTypeface ( typeFaceLight, Typeface.NORMAL);

        // The three "see all" buttons open the same TemplateMainActivity and differ only in the
        // "TemplateValue" extra: "template", "invitation" or "greetings".
        templateseeall.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {

                Intent intent_templates = new Intent (SecondScreenActivity.this, TemplateMainActivity.class);
                intent_templates.putExtra ("TemplateValue", "template");
                startActivity (intent_templates);
            }
        });

        /*Invitation On Click*/
        TextView invitationheadingtext = findViewById(R.id.invitationheadingtext);
        invitationheadingtext.setTypeface ( typeFaceBold, Typeface.BOLD);
        TextView invitationeditorchoice = findViewById(R.id.invitationeditorchoice);
        invitationeditorchoice.setTypeface ( typeFaceLight, Typeface.NORMAL);
        TextView invitationseeall = findViewById(R.id.invitationseeall);
        invitationseeall.setTypeface ( typeFaceLight, Typeface.NORMAL);
        invitationseeall.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                Intent intent_templates = new Intent (SecondScreenActivity.this, TemplateMainActivity.class);
                intent_templates.putExtra ("TemplateValue", "invitation");
                startActivity (intent_templates);
            }
        });


        //Greetings
        TextView greetingheadingtext = findViewById(R.id.greetingheadingtext);
        greetingheadingtext.setTypeface ( typeFaceBold, Typeface.BOLD);
        TextView greetingeditorchoice = findViewById(R.id.greetingeditorchoice);
        greetingeditorchoice.setTypeface ( typeFaceLight, Typeface.NORMAL);

        TextView greetingseeall2 = findViewById(R.id.greetingseeall2);

        greetingseeall2.setTypeface ( typeFaceLight, Typeface.NORMAL);
        greetingseeall2.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                Intent intent_templates = new Intent (SecondScreenActivity.this, TemplateMainActivity.class);
                intent_templates.putExtra ("TemplateValue", "greetings");
                startActivity (intent_templates);
            }
        });

        TextView crosspromotion_headingtext = findViewById(R.id.crosspromotion_headingtext);
        crosspromotion_headingtext.setTypeface ( typeFaceBold, Typeface.BOLD);
        TextView crosspromotion_subheadingtext = findViewById(R.id.crosspromotion_subheadingtext);
        crosspromotion_subheadingtext.setTypeface ( typeFaceLight, Typeface.NORMAL);

        template_viewpager = findViewById(R.id.templateviewpager2);
        invitation_viewpager = findViewById(R.id.invitationviewpager);
        greeting_viewpager = findViewById(R.id.greetingviewpager);


        // An empty cached value means first use: the JSON then comes from the bundled asset, and
        // readJSONFromAssetinvitloacaltemp caches it under the same key for later launches.
        String json_string = preference.getString("viewpagersecondscreen","");
        if(json_string.isEmpty()){
            json_string=readJSONFromAssetinvitloacaltemp();
        }
        Gson gson = new Gson();

        // Parses the whole carousel description in one step; setData then walks its item groups by
        // name.
        dataModelViewpagers = gson.fromJson(json_string, new TypeToken<DataModelViewpager>() {}.getType());
        setData (dataModelViewpagers);
    }




    /**
     * The one-element array lets the anonymous listener write a value the method can return.
     * granted[0] becomes true only when the grant callback has run, and the method returns whatever
     * it holds when check() returns.
     */
    public boolean permissionGranted ( final Activity activity, String permission) {
        final boolean[] granted = {false};
        Dexter.withActivity ( activity )
                .withPermission ( permission )
                .withListener ( new PermissionListener () {
                    @Override
                    public void onPermissionGranted ( PermissionGrantedResponse response ) {
                        granted[0] = true;
                        // The picker opens from inside the grant callback, so a grant immediately
                        // continues the user's tool choice.
                        galleryOnClick ();
                    }

                    @Override
                    public void onPermissionDenied ( PermissionDeniedResponse response ) {
                        // check for permanent denial of permission
                        if ( response.isPermanentlyDenied () ) {
                            showSettingsDialog(activity);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown ( PermissionRequest permission, PermissionToken token ) {
                        // When Dexter says a rationale is due, the request waits until the
                        // dialog's buttons continue or cancel it through the token.
                        showPermissionDialog ( activity, token);
                    }
                } ).check ();
        return granted[0];
    }

    /**
     * OK continues the held request and Cancel cancels it. Closing the dialog also reaches the
     * dismiss listener, which calls cancelPermissionRequest.
     */
    private void showPermissionDialog ( final Activity activity, final PermissionToken token) {
        new AlertDialog.Builder ( activity )
                .setMessage ( R.string.MSG_ASK_PERMISSION )
                .setNegativeButton ( android.R.string.cancel, new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick ( DialogInterface dialog, int which ) {
                        dialog.dismiss ();
                        token.cancelPermissionRequest ();
                    }
                } )
                .setPositiveButton ( android.R.string.ok, new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick ( DialogInterface dialog, int which ) {
                        dialog.dismiss ();
                        token.continuePermissionRequest ();
                    }
                } )
                .setOnDismissListener ( new DialogInterface.OnDismissListener () {
                    @Override
                    public void onDismiss ( DialogInterface dialog ) {
                        token.cancelPermissionRequest ();
                    }
                } )
                .show ();
    }

    /**
     * Shown after a permanent denial, when the system will no longer prompt, so it explains the
     * manual steps and offers a shortcut to the app's settings page.
     */
    private void showSettingsDialog ( final Activity activity ) {
        AlertDialog.Builder builder = new AlertDialog.Builder ( activity );
        View view = LayoutInflater.from ( activity ).inflate ( R.layout.show_setting_dialog, null );
        TextView title = view.findViewById ( R.id.dialog_title );
        title.setText ( "Allow ImageBlur to access photos  on your device." );
        builder.setCustomTitle( view );
        // From API 33 (TIRAMISU) media access is a separate setting from storage, so the
        // instructions name "Photos and Videos" instead of "Storage".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
            builder.setMessage ( "1. Open Settings\n" +
                    "2. Tap permissions\n" +
                    "3. Turn on Photos and Videos." );
        else
            builder.setMessage ( "1. Open Settings\n" +
                    "2. Tap permissions\n" +
                    "3. Turn on Storage." );
        builder.setPositiveButton ( "Go To Settings", new DialogInterface.OnClickListener () {
            @Override
            public void onClick ( DialogInterface dialogInterface, int i ) {
                dialogInterface.cancel ();
                openSettings ( activity );
            }
        } );
        builder.setNegativeButton ( "Cancel", new DialogInterface.OnClickListener () {
            @Override
            public void onClick ( DialogInterface dialog, int which ) {
                dialog.cancel ();

            }
        } );
        builder.show ();
    }

    /**
     * Asks the package manager directly whether this package holds the permission; no prompt is
     * shown.
     */
    private boolean hasPermission ( String permission ) {
        return ( getApplicationContext ().getPackageManager ().checkPermission ( permission, getApplicationContext ().getPackageName () ) ==
                PackageManager.PERMISSION_GRANTED );
    }

    /**
     * Opens the system details page for this package, built from a "package:" URI, so the user can
     * switch the permission on manually.
     */
    private static void openSettings ( Activity activity ) {
        int MY_PERMISSIONS_REQUESTS = 101;
        Intent intent = new Intent ( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
        Uri uri = Uri.fromParts ( "package", activity.getPackageName (), null );
        intent.setData ( uri );
        activity.startActivityForResult ( intent, MY_PERMISSIONS_REQUESTS );
    }

    /**
     * Groups are matched by name ignoring case ("Templates", "Invitations", "Greetings"), and
     * other names are ignored. If a name appears twice, its list keeps growing and its pager is
     * given a fresh adapter.
     */
    private void setData (DataModelViewpager dataModelViewpager) {
        thumbUrlList = new ArrayList<>();
        thumbUrlListinvit = new ArrayList<>();
        thumbUrlListgreet = new ArrayList<>();
        for (int i=0; i< dataModelViewpager.getItems ().size (); i++){
            if ( dataModelViewpager.getItems ().get ( i ).getItemName().equalsIgnoreCase("Templates")){
                for(int j=0; j< dataModelViewpager.getItems().get(i).getItemArray().size();j++ ){
                    thumbUrlList.add(dataModelViewpager.getItems().get(i).getItemArray().get(j).getDrawable());
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each carousel is 40 percent of the screen height; for example a 2400 px screen
                // gives 2400 / 2.5 = 960 px.
                layoutParams.height = (int) (screenHeight / 2.5f);
                template_viewpager.setLayoutParams(layoutParams);

                // Integer division happens first; for example a 1080 px width gives 1080 / 4 =
                // 270, times 2 = 540, and the page margin becomes -540 so neighbouring pages
                // overlap into view.
                int margin = screenWidth / 4 * 2;
                template_viewpager.setPageMargin(-margin);
                // The adapter also serves as the page-change listener registered just below, so it
                // sees every page switch of this pager.
                mTemplateCarouselPageradapter = new TemplateCarouselPagerAdapter(this,getSupportFragmentManager(),thumbUrlList);
                template_viewpager.setAdapter(mTemplateCarouselPageradapter);
                mTemplateCarouselPageradapter.notifyDataSetChanged();
                template_viewpager.addOnPageChangeListener(mTemplateCarouselPageradapter);
                // FIRST_PAGE is 1, so each carousel starts on its second item with the first item
                // visible beside it.
                template_viewpager.setCurrentItem(FIRST_PAGE);
                // Keeps three pages on each side alive so the overlapping neighbours are already
                // drawn while scrolling.
                template_viewpager.setOffscreenPageLimit(3);



            } else if ( dataModelViewpager.getItems ().get ( i ).getItemName().equalsIgnoreCase("Invitations")){
                for(int j=0; j< dataModelViewpager.getItems().get(i).getItemArray().size();j++ ){
                    thumbUrlListinvit.add(dataModelViewpager.getItems().get(i).getItemArray().get(j).getDrawable());
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.height = (int) (screenHeight / 2.5f);
                invitation_viewpager.setLayoutParams(layoutParams);

                int margin = screenWidth / 4 * 2;
                invitation_viewpager.setPageMargin(-margin);
                mInvitationCarouselPageradapter = new InvitationCarouselPagerAdapter(this,getSupportFragmentManager(),thumbUrlListinvit);
                invitation_viewpager.setAdapter(mInvitationCarouselPageradapter);
                mInvitationCarouselPageradapter.notifyDataSetChanged();
                invitation_viewpager.addOnPageChangeListener(mInvitationCarouselPageradapter);
                invitation_viewpager.setCurrentItem(FIRST_PAGE);
                invitation_viewpager.setOffscreenPageLimit(3);


            } else if ( dataModelViewpager.getItems ().get ( i ).getItemName().equalsIgnoreCase("Greetings")){
                for(int j=0; j< dataModelViewpager.getItems().get(i).getItemArray().size();j++ ){
                    thumbUrlListgreet.add(dataModelViewpager.getItems().get(i).getItemArray().get(j).getDrawable());
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.height = (int) (screenHeight / 2.5f);
                greeting_viewpager.setLayoutParams(layoutParams);

                int margin = screenWidth / 4 * 2;
                greeting_viewpager.setPageMargin(-margin);
                mGreetingsCarouselPagerAdapter = new GreetingsCarouselPagerAdapter(this,getSupportFragmentManager(),thumbUrlListgreet);
                greeting_viewpager.setAdapter(mGreetingsCarouselPagerAdapter);
                mGreetingsCarouselPagerAdapter.notifyDataSetChanged();
                greeting_viewpager.addOnPageChangeListener(mGreetingsCarouselPagerAdapter);
                greeting_viewpager.setCurrentItem(FIRST_PAGE);
                greeting_viewpager.setOffscreenPageLimit(3);

            }

        }
    }


    public String readJSONFromAssetinvitloacaltemp() {
        String json = null;
        try {
            InputStream is = this.getAssets().open("launch_screen.json");

            // The buffer size comes from available() and a single read() fills it, so the whole
            // asset is expected in one pass.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
            // Caches the asset text so that later launches take the preference branch in initView
            // instead of reading the asset again.
            preference.putString ("viewpagersecondscreen",json);

        } catch (IOException ex) {
            ex.printStackTrace();
            // Returns null when the asset cannot be opened or read, and nothing is cached in that
            // case.
            return null;
        }
        return json;
    }



    /**
     * Request code 187 links this launch to the share branch in onActivityResult.
     */
    private void launchTemplate () {
        Intent intent_templates = new Intent (SecondScreenActivity.this, TemplateMainActivity.class);
        intent_templates.putExtra ("TemplateValue", "template");
        startActivityForResult (intent_templates, 187);
    }

    private void actionView ( String apps_Uri ) {

        // Without any connected network only a toast appears and no intent is sent.
        if ( isConnectedToInternet () ) {
            try {

                Intent intent = new Intent ( Intent.ACTION_VIEW );
                intent.setData ( Uri.parse ( apps_Uri ) );
                startActivity ( intent );

            } catch ( Exception e ) {
                e.printStackTrace ();
            }
        } else {
            Toast.makeText ( SecondScreenActivity.this, "Please Check Internet Connection..", Toast.LENGTH_SHORT ).show ();
        }


    }

    // region Image_Picker
    public void galleryOnClick () {
      // The picker's result is handled in onActivityResult under request code 3111 and then
      // reaches onImagesChosen.
      imagePicker.pickImage ();
    }

    @Override
    protected void onSaveInstanceState ( Bundle outstate ) {
        // Saved before super so the picker path survives process death and is restored in
        // onRestoreInstanceState.
        outstate.putString ( "picker_path", outputPath );
        super.onSaveInstanceState ( outstate );
    }

    @Override
    public void onResume () {
        Log.e ( "ADS_CH", " second onResume" );
        super.onResume ();

        // "purchaseonResume" is a one-shot signal: it closes the subscription view, hides the
        // promo, top ad and subscribe button, and is reset to false so this runs once.
        if(msharedPreferences !=null && msharedPreferences.getBoolean ( "purchaseonResume", false )){
            if(subscriptionObj !=null){
                subscriptionObj.closePurchase ();
            }
            if(promoview != null && promoview.getVisibility () == View.VISIBLE){
                promoview.setVisibility ( View.GONE);
            }
            if(adLayout1 != null && adLayout1.getVisibility ()== View.VISIBLE){
                adLayout1.setVisibility ( View.GONE );
            }

            toolbar_button.clearAnimation ();
            toolbar_button.setVisibility ( View.GONE );

            editor.putBoolean ( "purchaseonResume", false );
            editor.apply ();
        }


        // Without a recorded purchase, the subscribe button is shown and the subscription video,
        // if one exists, restarts; otherwise both the promo panel and the button are hidden.
        if ( msharedPreferences != null && ! msharedPreferences.getBoolean ( "dialog_flag", false ) ) {
            toolbar_button.setVisibility ( ImageView.VISIBLE );

            if(subscriptionObj !=null && subscriptionObj.videoView != null)
            subscriptionObj.videoView.start();

        } else {
            promoview.setVisibility ( RelativeLayout.GONE );
            toolbar_button.clearAnimation ();
            toolbar_button.setVisibility ( ImageView.GONE );

        }

    }

    @Override
    protected void onRestoreInstanceState ( Bundle state ) {
        // A null bundle or a bundle without the key leaves outputPath unchanged.
        if ( state != null ) {
            if ( state.containsKey ( "picker_path" ) ) {
                outputPath = state.getString ( "picker_path" );
            }
        }

        super.onRestoreInstanceState ( state );
    }


    /**
     * Returns true as soon as any network reports CONNECTED; a missing service, a null list or any
     * exception gives false.
     */
    private boolean isConnectedToInternet () {
        ConnectivityManager conMgr = null;
        try {
            conMgr = ( ConnectivityManager ) SecondScreenActivity.this
                    .getSystemService ( Context.CONNECTIVITY_SERVICE );
            if ( conMgr != null ) {
                NetworkInfo[] netInfo = conMgr.getAllNetworkInfo ();

                if ( netInfo != null ) {
                    for ( int i = 0; i < netInfo.length; i++ ) {
                        if ( netInfo[i].getState () == NetworkInfo.State.CONNECTED ) {
                            return true;
                        }
                    }
                }
            }
        }  catch ( Exception e ) {
        }
        return false;
    }



    @Override
    public void onRequestPermissionsResult ( int requestCode, String[] permissions, int[] grantResults ) {
        super.onRequestPermissionsResult ( requestCode, permissions, grantResults );
        switch ( requestCode ) {
            case REQUEST_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if ( grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    galleryOnClick ();
                } else {
                    permissionGranted ( SecondScreenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE );
                }
            }
        }
    }


    // endregion

    // ############################################################### (START) Image Handling ############################################
    @Override
    public void onError ( String s ) {
        dismissDialog ();
        Toast.makeText ( this, s, Toast.LENGTH_LONG ).show ();
    }


    /**
     * A non-cancellable dialog blocks the screen until dismissDialog runs on success, error or
     * copy completion.
     */
    private void showDialog () {
        dialog = new ProgressDialog ( context );
        dialog.setTitle ( "Downloading file" );
        dialog.setMessage ( "please wait." );
        dialog.setCanceledOnTouchOutside ( false );
        dialog.setIndeterminate ( false );
        dialog.setCancelable ( false );
        dialog.show ();
    }

    /**
     * The catch also covers the case where showDialog never ran and dialog is still null.
     */
    private void dismissDialog () {
        try {
            dialog.dismiss ();
        } catch ( Exception e ) {
            e.printStackTrace ();
        }
    }


    /**
     * Routes a verified image path to the editor chosen in btnClick; the Auto Blur and Blur cases
     * pass "imagePath" and "image" extras respectively, with request code 50.
     */
    public void ShowAd ( String path ) {

        if ( btnClick != null ) {
            switch ( btnClick ) {
                case "Auto Blur":
                    Intent intent = new Intent ( SecondScreenActivity.this, MainActivityautoblur.class );
                    intent.putExtra ( "imagePath", path );
                    startActivityForResult ( intent, 50 );
                    // The interstitial is shown after starting the editor so it appears over it;
                    // it needs no recorded purchase, a loaded ad and inter_second_srn "1".
                    if ( msharedPreferences != null && ! msharedPreferences.getBoolean ( "dialog_flag", false ) && mInterstitialAd != null && inter_second_srn.equals("1") ) {
                        mInterstitialAd.show ( SecondScreenActivity.this );
                    }
                    break;

                case "Blur":
                    Intent intent_two = new Intent ( SecondScreenActivity.this, BlurActivity.class );
                    intent_two.putExtra ( "image", path );
                    intent_two.putExtra ( "clickoption", "manualblur" );
                    startActivityForResult ( intent_two, 50 );
                    if ( msharedPreferences != null && ! msharedPreferences.getBoolean ( "dialog_flag", false ) && mInterstitialAd != null && inter_second_srn.equals("1")) {
                        mInterstitialAd.show ( SecondScreenActivity.this );
                    }
                    break;

                case "Focus Blur":
                        // Focus Blur starts EditorActivity with the "focusTemplate" marker and
                        // shows no interstitial.
                        Intent intent_three = new Intent ( SecondScreenActivity.this, EditorActivity.class);
                        intent_three.putExtra ( "imagePath", path );
                        intent_three.putExtra ( "blur", "focusTemplate" );
                        startActivityForResult ( intent_three, 50 );
                    break;

                default:
                    Toast.makeText ( getApplicationContext (), "something went wrong ,please try again", Toast.LENGTH_SHORT ).show ();
                    break;
            }

        } else {
            Toast.makeText ( getApplicationContext (), "something went wrong ,please try again..", Toast.LENGTH_SHORT ).show ();

        }
    }



    //************************************************ (START) App Life Cycle Handling *************************************************\\
    @Override
    public void onBackPressed () {
        // A visible promo panel takes the first back press and only hides itself; the screen stays
        // open.
        if(promoview.getVisibility () == View.VISIBLE){
            promoview.setVisibility ( View.GONE );
        }else {
            // The screen closes first, then one working folder on external storage is cleared.
            super.onBackPressed ();
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/Image BlurTemp");
            File file_temp = new File("/storage/emulated/0/Imageblur/temp");
            String DirectoryName = Environment.getExternalStorageDirectory() + "/Imageblur/Imageblur Pictures/";

            try {
                File f = new File(DirectoryName);

                // Only the first existing folder is removed: the pictures folder if present,
                // otherwise the "Image BlurTemp" folder, otherwise the fixed temp path.
                if (f.exists()) {
                    DeleteRecursive(f);
                } else {
                    if (file.exists()) {
                        DeleteRecursive(file);
                    } else if (file_temp.exists()) {
                        DeleteRecursive(file_temp);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Checked after either branch, so the back-press interstitial can appear both when the
        // promo is closed and when the screen is left.
        if ( msharedPreferences != null && ! msharedPreferences.getBoolean ( "dialog_flag", false ) && mInterstitialAdBackPress !=null && inter_second_backPress.equals("1")) {
            mInterstitialAdBackPress.show ( SecondScreenActivity.this );
        }

    }

    /**
     * Depth first: children are removed before their parent, because File.delete fails on a
     * directory that is not empty.
     */
    private void DeleteRecursive ( File fileOrDirectory ) {
        if ( fileOrDirectory.isDirectory () ) {
            for ( File child : fileOrDirectory.listFiles () ) {
                DeleteRecursive ( child );
                // Runs after the child is deleted, so it mainly drops the child's media index
                // entry, or rescans the path when the index has none.
                deleteFromGallery ( child.getPath () );
            }
        }
        fileOrDirectory.delete ();
    }


    private void deleteFromGallery ( String imagePath ) {
        String[] selectionArgs = new String[]{imagePath};
        // Looks up the media row whose DATA column equals the file path exactly; any other form of
        // the path finds no row.
        Cursor cursor = getContentResolver ().query ( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + " = ?", selectionArgs, null );
        if ( cursor.moveToFirst () ) {
            long id = cursor.getLong ( cursor.getColumnIndexOrThrow ( MediaStore.Images.Media._ID ) );
            Uri deleteUri = ContentUris.withAppendedId ( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id );
            // Deleting through the content URI removes the index row and lets the provider remove
            // the file.
            getContentResolver ().delete ( deleteUri, null, null );
        } else {
            File f = new File ( imagePath );
            f.delete ();
            ScanFile scanFile = new ScanFile ();
            // With no index row, the file is deleted directly and a scan is requested so the
            // gallery drops any stale entry.
            scanFile.refreshGallery ( this, imagePath, currentapiVersion );
        }
        if ( cursor != null ) cursor.close ();
    }


    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult ( requestCode, resultCode, data );
        if ( resultCode == RESULT_OK ) {
            // Any successful result, whatever its request code, refreshes the top native ad under
            // the same condition that created it in onCreate.
            if ( ! msharedPreferences.getBoolean ( "dialog_flag", false ) && native_second.equals("1")) {
                admobAds1.refreshAd ();
            }
            // image picker result
            if ( requestCode == 3111 ) {
                showDialog ();
                // The picker may be gone after the activity is recreated, so it is rebuilt with
                // this activity as callback before the result data is submitted.
                if ( imagePicker == null ) {
                    imagePicker = new ImagePicker ( this );
                    imagePicker.setImagePickerCallback ( this );
                }
                imagePicker.submit ( data );
            }

        }
        // Template chooser result: the file at "STORED_FILE_PATH" is opened in the share screen,
        // with a null data URI when the file does not exist.
        if ( requestCode == 187 && resultCode == RESULT_OK ) {
            if ( data != null ) {

                File imgFile = new File ( data.getStringExtra ( "STORED_FILE_PATH" ) );
                Uri fileUri = null;
                if ( imgFile.exists () ) {
                    fileUri = Uri.fromFile ( imgFile );
                }
                Intent intent = new Intent ( SecondScreenActivity.this, Photoshare.class );
                intent.setData ( fileUri );
                startActivity ( intent );

            }
        }
    }

    @Override
    public void onImagesChosen ( List< ChosenImage > list ) {
        try {
            Uri uripath = Uri.parse ( list.get ( 0 ).getQueryUri () );
            if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {
                new SecondScreenActivity.DownloadFilesTask ( uripath ).execute ();
            } else {
                dismissDialog ();
                verifyImagePath ( list.get ( 0 ).getOriginalPath () );
            }
        } catch ( Exception e ) {
            dismissDialog ();
            // Any failure while reading the picker result closes the dialog and shows a format
            // toast instead of continuing.
            Toast.makeText ( this, "image format not supported 2", Toast.LENGTH_LONG ).show ();
        }
    }




    @Override
    public void adClicked () {
        adClicked = true;
    }



    /**
     * The URL parameter type goes unused; the source URI comes through the constructor, and the
     * copy runs off the main thread.
     */
    private class DownloadFilesTask extends AsyncTask< URL, Integer, String > {
        Uri uripath;
        String copiedPath;

        public DownloadFilesTask ( Uri uri ) {
            this.uripath = uri;
        }

        @Override
        protected void onPreExecute () {
            super.onPreExecute ();
        }

        @Override
        protected String doInBackground ( URL... urls ) {
            // Also stores the path in copiedPath; the background thread only copies, and
            // verification waits for onPostExecute.
            return copiedPath = copyFileToInternalStorage ( uripath, "ImagePicScope" );

        }

        @Override
        protected void onPostExecute ( String result ) {
            super.onPostExecute ( result );
            dismissDialog ();
            if ( result != null ) {
                verifyImagePath ( result );
            }
        }
    }
    // endregion

    private String copyFileToInternalStorage ( Uri uri, String newDirName ) {
        File output;
        // A non-empty directory name puts the copy in a subfolder of the app's files directory; ""
        // writes it directly into that directory.
        if ( ! newDirName.equals ( "" ) ) {
            File dir = new File ( getFilesDir () + "/" + newDirName );
            if ( ! dir.exists () ) {
                dir.mkdir ();
            }
            // The name is fixed, so each pick overwrites the previous "temps.jpg" in that folder.
            output = new File ( getFilesDir () + "/" + newDirName + "/" + "temps" + ".jpg" );
        } else {
            output = new File ( getFilesDir () + "/" + "temps" + ".jpg" );
        }
        try {
            InputStream inputStream = getContentResolver ().openInputStream ( uri );
            FileOutputStream outputStream = new FileOutputStream ( output );
            int read = 0;
            byte[] buffers = new byte[1024];
            while ( ( read = inputStream.read ( buffers ) ) != - 1 ) {
                outputStream.write ( buffers, 0, read );
            }

            inputStream.close ();
            outputStream.close ();

        } catch ( Exception e ) {
            // A failed open or copy is logged and the copy, or an earlier pick's copy, removed, so
            // verifyImagePath rejects the returned path instead of opening an older picture.
            Log.e ( "Exception", e.getMessage () );
            output.delete ();
        }

        return output.getPath ();
    }

    /**
     * inJustDecodeBounds reads only the image header, so size is checked without loading pixels
     * into memory.
     */
    private boolean verifyImageHeightAndWidth ( String selectorImage ) {
        BitmapFactory.Options options = new BitmapFactory.Options ();
        options.inJustDecodeBounds = true;
        try ( FileInputStream in = new FileInputStream ( selectorImage ) ) {
            BitmapFactory.decodeStream ( in, null, options );
        } catch ( IOException e ) {
            e.printStackTrace ();
        }
        // The fields start at 0, so a file that could not be opened (the IOException path) or a
        // zero-sized result counts as unsupported.
        if ( options.outWidth == 0 || options.outHeight == 0 ) {
            return false;
        }
        return true;
    }
    /**
     * The picked file is passed to ShowAd only when its header reports a size; a null path or an
     * undecodable file gets a toast instead.
     */
    private void verifyImagePath ( String path ) {
        if ( path != null ) {
            if ( ! verifyImageHeightAndWidth ( path ) ) {
                Toast.makeText ( context, "Image format not supported 3...", Toast.LENGTH_SHORT ).show ();
            } else {
                ShowAd ( path );
            }
        } else {
            Toast.makeText ( context, "Image format not supported 4....", Toast.LENGTH_SHORT ).show ();
        }

    }

    @Override
    protected void onDestroy () {
        // Dropping the native ad references lets them be released with the activity.
        admobAds1 = null;
        admobAds2 = null;
        super.onDestroy ();
    }


    //************************************************ (START) Subscription Function *************************************************\\

    void promoclick () {
        promofreetrial.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                View subscrpt_screen = subscriptionObj.getView ();
                subscriptionObj.setPurchasedDialog ( true );
                main_layt.addView ( subscrpt_screen );
                promoview.setVisibility ( View.GONE );

            }
        } );
    }


    public static class Downloader {
        /**
         * Reads the whole response at the given URL into memory in 1024-byte chunks and returns
         * the bytes, or null on any exception.
         */
        static byte[] DownloadFile(String fileURL, Context context) {
            try {

                URL u = new URL(fileURL);
                InputStream in = u.openConnection().getInputStream();

                BufferedInputStream stream = new BufferedInputStream(in);
                ByteArrayOutputStream fo = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];
                int lenghOfFile = 0;
                // Stops when read returns a non-positive count, which marks the end of the stream.
                while ((lenghOfFile = stream.read(buffer)) > 0)
                    fo.write(buffer, 0, lenghOfFile);

                return fo.toByteArray();

            } catch (Exception e) {
                return null;
            }
        }
    }


    /**
     * Fetches the cross-promotion list asynchronously and stores it as JSON under
     * "json_stringphotoapp"; a failed call only logs.
     */
    private void LoadCrossHealthApps(){

        RetroClient.getApiService().getMyJSONHealthApp().enqueue(new Callback<CrossPromotionListHealthApp>() {
            @Override
            public void onResponse(@NonNull Call<CrossPromotionListHealthApp> call, @NonNull Response<CrossPromotionListHealthApp> response) {

                if (response.isSuccessful())
                {
                    appsListsHealthApp = response.body().getAppsList();
                    int appVersion = response.body().getHealthWVersion();
                    Gson gson = new Gson();
                    String json = gson.toJson(appsListsHealthApp);
                    SharedPreferences preferences = context.getSharedPreferences("user", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("json_stringphotoapp", json);
                    // Re-reads the reference version at response time, since the stored value may
                    // have changed while the call was running.
                    fbhealthVersion = preferences.getInt("fbhealthwVersion", 0);

                    // Records the version only when the server is not newer. Example: server 4 and
                    // reference 5 stores 5, so onCreate stops fetching; server 6 stores nothing
                    // and the next launch fetches again.
                    if(appVersion<=fbhealthVersion){
                        Log.w("AppVersion", "healthwversion: "+appVersion+" fbhealthVersion: "+fbhealthVersion);
                        editor.putInt("server_version_healthw", fbhealthVersion);
                    }

                    // commit writes synchronously, so the list and version are saved before this
                    // callback returns.
                    editor.commit();
                }

            }
            @Override
            public void onFailure(@NonNull Call<CrossPromotionListHealthApp> call, Throwable t) {
                Log.w("AppVersion","HealthApp Version Failure");
            }
        });

    }

    /**
     * Removes entries whose package name equals this app's own package, compared ignoring case,
     * editing the given list in place.
     */
    private void ReomveExistingAppsListPkgName(List<AppsList> appsLists){
        for(int i=0;i<appsLists.size();i++){
            String String_pkgName = appsLists.get(i).getAppPackage();
            if(String_pkgName.equalsIgnoreCase(context.getPackageName()))
            {
                appsLists.remove(i);
            }

        }

    }

}
