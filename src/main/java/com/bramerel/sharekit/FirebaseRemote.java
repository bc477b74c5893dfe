/*
 * Pulls ad and rating settings from Firebase Remote Config and copies them into the app's default
 * SharedPreferences, so other screens can read them synchronously under the same key names. A
 * caller builds the object with an Activity, which initializes Firebase and takes a preferences
 * editor, then calls fetchRemoteConfig. That method sets a zero fetch interval, loads XML defaults
 * and starts fetchAndActivate; when the task completes, successful or not, the listener copies
 * every listed key. CustomRateUsDialog, for one, reads "rate_app_mode" from these same preferences
 * and uses "1" until a copy has been made.
 */
package com.bramerel.sharekit;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class FirebaseRemote {
    /**
     * Kept for the object's whole life: it is the context for Firebase and the preferences, and it
     * scopes the completion listener in fetchRemoteConfig.
     */
    private Activity activity;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private String TAG = "ADS_CH";
    private SharedPreferences msharedPreferences;
    /**
     * One Editor is reused for every put in the listener; each apply saves all puts made on it so
     * far, so a put without its own apply is saved by the next apply.
     */
    private SharedPreferences.Editor editor;



    public FirebaseRemote(Activity activity) {


        this.activity=activity;
        // Runs before getInstance below, which needs the default Firebase app to exist.
        FirebaseApp.initializeApp(activity);
         // The default preferences file is the one other screens read, such as the rate dialog.
         msharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(activity);
          editor = msharedPreferences.edit();
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }





    public void fetchRemoteConfig() {
        // A zero interval lets each call fetch from the server instead of reusing an earlier
        // fetch, so each call costs a network request.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();


        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);



        // Values in this XML resource are used for any key the server has not supplied, and
        // getString below falls back to them.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);


        // fetchAndActivate makes fetched values live in one step; the listener is registered with
        // the activity, so it is removed if the activity stops before the task completes, and then
        // no key is copied.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {

                        // The result is true when newly fetched values were activated and false
                        // when the active ones were already current; it only goes to the log.
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d(TAG, "oncomplete remote config: "+updated);
                        } else {
                            // Even on failure control falls through to the copy below, so the
                            // preferences get whatever values are active, or the XML defaults.
                            Log.e(TAG, "failed");
                        }

                        // Each value is stored under its remote key name, so a reader must use
                        // exactly the same string.
                        String  ad_loading_activity = mFirebaseRemoteConfig.getString("loadingad");
                        editor.putString("loadingad", ad_loading_activity);
                       String  adspromotion = mFirebaseRemoteConfig.getString("adspromotion");
                        editor. putString("adspromotion", adspromotion);

                        String inter_splash = mFirebaseRemoteConfig.getString("inter_splash");
                        editor.putString("inter_splash", inter_splash);
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background; the repeated calls below do the same for each key.
                        editor.apply();

                        String banner_splash = mFirebaseRemoteConfig.getString("banner_splash");
                        editor.putString("banner_splash", banner_splash);
                        editor.apply();



                        // Native ads
                        String  nativeLanguage = mFirebaseRemoteConfig.getString("native_language");
                        editor.putString("native_language", nativeLanguage);
                        editor.apply();

                        String  native_home = mFirebaseRemoteConfig.getString("native_home");
                        editor.putString("native_home", native_home);
                        editor.apply();

                        String  native_share = mFirebaseRemoteConfig.getString("native_share");
                        editor.putString("native_share", native_share);
                        editor.apply();

                        String  native_exit_dialog = mFirebaseRemoteConfig.getString("native_exit_dialog");
                        editor.putString("native_exit_dialog", native_exit_dialog);
                        editor.apply();

                        String  native_mask_template = mFirebaseRemoteConfig.getString("native_mask_template");
                        editor.putString("native_mask_template", native_mask_template);
                        editor.apply();


                        String  inter_mask_back = mFirebaseRemoteConfig.getString("inter_mask_back");
                        editor.putString("inter_mask_back", inter_mask_back);
                        editor.apply();
                        String inter_mask_share = mFirebaseRemoteConfig.getString("inter_mask_share");
                        editor.putString("inter_mask_share", inter_mask_share);
                        editor.apply();
                        String rewarded_save_share = mFirebaseRemoteConfig.getString("rewarded_save_share");
                        editor.putString("rewarded_save_share", rewarded_save_share);
                        editor.apply();
                        String inter_autoblur_back = mFirebaseRemoteConfig.getString("inter_autoblur_back");
                        editor.putString("inter_autoblur_back", inter_autoblur_back);
                        editor.apply();
                        String native_second_scn = mFirebaseRemoteConfig.getString("native_second_scn");
                        // This put stays pending until the apply on the next line.
                        editor.putString("native_second_scn", native_second_scn);

                        editor.apply();
                        String inter_share_activity = mFirebaseRemoteConfig.getString("inter_share_activity");
                        editor.putString("inter_share_activity", inter_share_activity);
                        editor.apply();
                        String inter_second_screen = mFirebaseRemoteConfig.getString("inter_second_screen");
                        editor.putString("inter_second_screen", inter_second_screen);
                        editor.apply();
                        String inter_second_backPress = mFirebaseRemoteConfig.getString("inter_second_backPress");
                        editor.putString("inter_second_backPress", inter_second_backPress);
                        editor.apply();
                        String inter_blur_manual_backpress = mFirebaseRemoteConfig.getString("inter_blur_manual_backpress");
                        editor.putString("inter_blur_manual_backpress", inter_blur_manual_backpress);
                        editor.apply();
                        String inter_blur_auto_backpress = mFirebaseRemoteConfig.getString("inter_blur_auto_backpress");
                        editor.putString("inter_blur_auto_backpress", inter_blur_auto_backpress);
                        editor.apply();
                        String inter_focus_blur = mFirebaseRemoteConfig.getString("inter_focus_blur");
                        editor.putString("inter_focus_blur", inter_focus_blur);
                        editor.apply();
                        String inter_focus_backpress = mFirebaseRemoteConfig.getString("inter_focus_backpress");
                        editor.putString("inter_focus_backpress", inter_focus_backpress);
                        editor.apply();
                        String inter_at_share = mFirebaseRemoteConfig.getString("inter_at_share");
                        editor.putString("inter_at_share", inter_at_share);
                        editor.apply();
                        String inter_auto_blurpage_back = mFirebaseRemoteConfig.getString("inter_auto_blurpage_back");
                        editor.putString("inter_auto_blurpage_back", inter_auto_blurpage_back);
                        editor.apply();
                        String inter_auto_blurpage = mFirebaseRemoteConfig.getString("inter_auto_blurpage");
                        editor.putString("inter_auto_blurpage", inter_auto_blurpage);
                        editor.apply();
                        // Read by CustomRateUsDialog: "1" sends ratings above 3 to the in-app
                        // review flow, and any other value opens the store listing.
                        String rate_app_mode = mFirebaseRemoteConfig.getString("rate_app_mode");
                        editor.putString("rate_app_mode", rate_app_mode);
                        editor.apply();
                        String inter_grid = mFirebaseRemoteConfig.getString("inter_grid");
                        editor.putString("inter_grid", inter_grid);
                        editor.apply();
                        String inter_grid_back = mFirebaseRemoteConfig.getString("inter_grid_back");
                        editor.putString("inter_grid_back", inter_grid_back);
                        editor.apply();
                        String inter_sticker = mFirebaseRemoteConfig.getString("inter_sticker");
                        editor.putString("inter_sticker", inter_sticker);
                        editor.apply();



                        // These seven values are all read first and then put together, so the
                        // single apply after the puts saves all of them.
                        String crosspromotion_homepage = mFirebaseRemoteConfig.getString("crosspromotion_homepage");
                        String crosspromotion_sharepage = mFirebaseRemoteConfig.getString("crosspromotion_sharepage");
                        String banner_grid_page = mFirebaseRemoteConfig.getString("banner_grid_page");
                        String banner_template_page = mFirebaseRemoteConfig.getString("banner_template_page");
                        String inter_manualblur_donebtn = mFirebaseRemoteConfig.getString("inter_manualblur_donebtn");
                        String inter_focusblur_donebtn = mFirebaseRemoteConfig.getString("inter_focusblur_donebtn");
                        String inter_grid_addphoto_donebtn = mFirebaseRemoteConfig.getString("inter_grid_addphoto_donebtn");



                        editor.putString("crosspromotion_homepage", crosspromotion_homepage);
                        editor.putString("crosspromotion_sharepage", crosspromotion_sharepage);
                        editor.putString("banner_grid_page", banner_grid_page);
                        editor.putString("banner_template_page", banner_template_page);
                        editor.putString("inter_manualblur_donebtn", inter_manualblur_donebtn);
                        editor.putString("inter_focusblur_donebtn", inter_focusblur_donebtn);
                        editor.putString("inter_grid_addphoto_donebtn", inter_grid_addphoto_donebtn);
                        editor.apply();




                        // Only these two values are logged; the other keys are copied without a
                        // log line.
                        Log.e(TAG, "loadingad: "+ad_loading_activity+" "+"adspromotion: "+adspromotion);


                    }


                });
    }




}
