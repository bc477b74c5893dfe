/*
 * Tests the app's home screen, MainActivityEditor, launched as from the home-screen icon, with a
 * local server answering its network calls. Each launch runs setup and drains the main looper.
 * throughTerms takes a fresh install past the terms dialog to the language chooser. The tests
 * cover first-run flags, the chooser and locale, the hub start, the overflow menu, the
 * cross-promotion grid, a failed version request, notification promos, the install broadcast and
 * the exit dialog.
 */
package com.evnonex.imageblur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AppController;
import com.evnonex.imageblur.R;
import com.evnonex.imageblur.api.RetroClient;
import com.evnonex.imageblur.utils.AppUtilsBlur;
import com.evnonex.stubserver.CrossPromotionServer;
import com.evnonex.testutil.StandIns;
import com.facebook.internal.FacebookInitProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityEditorTest {
    /**
     * One server is started for the whole class and shared by every test. One test points the
     * client at an empty server, then restores this server's URL.
     */
    private static CrossPromotionServer server;
    /**
     * The application's default preferences hold the first-run flags termsncondonce, languageOnce
     * and dialog_flag. Tests preset these flags to skip first-run steps.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIns.server();
    }

    @AfterClass
    public static void stopServer() {
        StandIns.stop(server);
    }

    @Before
    public void startProviders() {
        // Android creates the manifest's providers at process start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    /** The launcher as the home screen's icon starts it. */
    private ActivityController<MainActivityEditor> launch(Intent intent) {
        // ACTION_MAIN with the launcher category matches the icon's start intent. The intent
        // passed in may still carry extras, as a notification's would.
        ActivityController<MainActivityEditor> controller = Robolectric.buildActivity(MainActivityEditor.class,
                intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // Runs queued main-looper tasks so that the dialogs and views created during startup exist
        // before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** A fresh install's start: the terms dialog's start button, then the splash step runs out (no ad loads). */
    private MainActivityEditor throughTerms() throws Exception {
        MainActivityEditor home = launch(new Intent()).get();
        // On a fresh install the terms dialog is the latest dialog, and its start button lets the
        // splash step go on.
        ShadowDialog.getLatestDialog().findViewById(R.id.startbutton).performClick();
        StandIns.until(() -> home.findViewById(R.id.langLay).getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void freshInstallShowsTermsThenSplashThenLanguageChooser() throws Exception {
        // Robolectric must have created AppController as the application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        MainActivityEditor home = launch(new Intent()).get();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertTrue(((TextView) terms.findViewById(R.id.termstext)).getText().toString().contains("Privacy Policy"));
        // The loading overlay is already showing while the terms are up.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_loading_layout).getVisibility());

        terms.findViewById(R.id.startbutton).performClick();
        assertFalse(terms.isShowing());
        // The default passed is true, so reading false proves the click stored the flag.
        assertFalse(preferences.getBoolean("termsncondonce", true));
        StandIns.until(() -> home.findViewById(R.id.langLay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.ad_loading_layout).getVisibility());
        // The chooser lists 13 languages.
        assertEquals(13, ((RecyclerView) home.findViewById(R.id.recycler_language)).getAdapter().getItemCount());

        // The next start has neither terms nor chooser.
        ShadowDialog.reset();
        // ShadowDialog.reset cleared the latest dialog, so a null below means this second launch
        // showed no dialog.
        MainActivityEditor again = launch(new Intent()).get();
        StandIns.until(() -> again.findViewById(R.id.ad_loading_layout).getVisibility() == View.GONE);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, again.findViewById(R.id.langLay).getVisibility());
    }

    @Test
    public void languageChoiceIsSavedAndTheLocaleUpdated() throws Exception {
        MainActivityEditor home = throughTerms();
        RecyclerView languages = home.findViewById(R.id.recycler_language);
        // Row 3 is French. Clicking its radio button saves fr at once and sets both the JVM
        // default locale and the activity's configuration.
        languages.getLayoutManager().findViewByPosition(3).findViewById(R.id.radio_button).performClick();
        assertEquals("fr", preferences.getString("languageToLoad", ""));
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals("fr", home.getResources().getConfiguration().getLocales().get(0).getLanguage());

        home.findViewById(R.id.donelang).performClick();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.langLay).getVisibility());
        assertFalse(preferences.getBoolean("languageOnce", true));
        // Locale.setDefault applies to the whole JVM and would carry into later tests, so it is
        // set back here.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void subscriberFirstLaunchHidesTheLanguageAdAndShowsTheChooser() throws Exception {
        // dialog_flag is set before launch so that startup reads it.
        preferences.edit().putBoolean("dialog_flag", true).commit();
        MainActivityEditor home = throughTerms();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.nativeAdContainerlang).getVisibility());
    }

    @Test
    public void startOpensTheHub() throws Exception {
        MainActivityEditor home = throughTerms();
        home.findViewById(R.id.start).performClick();
        ShadowActivity.IntentForResult hub = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SecondScreenActivity.class.getName(), hub.intent.getComponent().getClassName());
        // The hub is started for a result with request code 50.
        assertEquals(50, hub.requestCode);
    }

    @Test
    public void menuOpensPrivacyAndTermsPagesAndTellsAnUnpaidUserToSubscribe() throws Exception {
        MainActivityEditor home = throughTerms();
        // A browser on the device.
        ResolveInfo browser = new ResolveInfo();
        // A resolvable browser entry is added for each legal page, so both view intents have a
        // target.
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal-pages.example/p/privacy-policy.html")), browser);
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal-pages.example/p/terms-and-condtions.html")), browser);

        // The expected data for items 0 to 2. Item 2 starts no activity and only raises the
        // subscribe toast.
        String[] pages = {"https://legal-pages.example/p/privacy-policy.html", "https://legal-pages.example/p/terms-and-condtions.html", null};
        for (int item = 0; item < 3; item++) {
            home.findViewById(R.id.menubutton).performClick();
            // The popup is shown through the main looper, so the looper is drained before the
            // windows are searched.
            shadowOf(Looper.getMainLooper()).idle();
            ListView menu = popupList();
            assertEquals(3, menu.getAdapter().getCount());
            // Clicking by adapter position runs the menu's item listener as a tap would.
            menu.performItemClick(menu.getChildAt(item), item, 0);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(pages[item], opened == null ? null : opened.getDataString());
        }
        assertEquals("you have not subscribed", ShadowToast.getTextOfLatestToast());
    }

    /** The menu's list inside the popup window on screen. */
    private static ListView popupList() {
        // The popup menu sits in its own window, so every window's root view is searched, not only
        // the activity's.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            ListView list = findList(root);
            // Only a shown list with an adapter counts, which skips lists hidden in other windows.
            if (list != null && list.getAdapter() != null && list.isShown())
                return list;
        }
        throw new AssertionError("no menu on screen");
    }

    private static ListView findList(View view) {
        // The search is depth-first. The first ListView found under a root is returned, and
        // popupList checks only that one for that root.
        if (view instanceof ListView)
            return (ListView) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (list != null)
                    return list;
            }
        return null;
    }

    @Test
    public void crossPromoGridShowsTheServersAppsButNotThisOne() throws Exception {
        // A returning user: the first launch's terms and language chooser are behind.
        preferences.edit().putBoolean("termsncondonce", false).putBoolean("languageOnce", false).commit();
        // With both first-run flags false, the launch goes straight to the home screen.
        MainActivityEditor home = launch(new Intent()).get();
        RecyclerView grid = home.findViewById(R.id.recycler_view_crosspromtion);
        // The grid is filled from the server's list. The test goes on once the grid is shown with
        // its first row laid out.
        StandIns.until(() -> grid.isShown() && grid.getLayoutManager().findViewByPosition(0) != null);
        assertEquals(3, grid.getAdapter().getItemCount());
        // None of the three titles may be this app's own name.
        for (int i = 0; i < 3; i++)
            assertFalse(((TextView) grid.getLayoutManager().findViewByPosition(i).findViewById(R.id.tvCrossPromoFirst)).getText().toString().equals("Image Blur"));
        SharedPreferences user = home.getSharedPreferences("user", Context.MODE_PRIVATE);
        // The raw list is kept in the user preferences under json_string.
        assertTrue(user.getString("json_string", "").contains("com.example.collagemaker"));

        grid.getLayoutManager().findViewByPosition(0).performClick();
        // Tapping the first tile opens that app's store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.collagemaker", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void versionServerErrorKeepsTheStoredVersions() throws Exception {
        // A server without the files answers each request with 404.
        CrossPromotionServer empty = CrossPromotionServer.start(Files.createTempDirectory("empty").toFile());
        // The client's root URL comes from this system property. Pointing it at a server with an
        // empty directory makes the version request get a 404.
        System.setProperty(RetroClient.ROOT_URL_PROPERTY, empty.baseUrl());
        try {
            preferences.edit().putBoolean("termsncondonce", false).commit();
            SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
            user.edit().putInt("fbPhotVersion", 4).commit();
            launch(new Intent());
            // The version file's request must first reach the empty server.
            StandIns.until(() -> empty.requests().contains("/mobilestores/https/cross_promo_photoapps/verison.json"));
            // The answer reaches the main looper shortly after.
            long end = System.currentTimeMillis() + 1500;
            StandIns.until(() -> System.currentTimeMillis() > end);
            // The stored fbPhotVersion of 4 must survive the failed request.
            assertEquals(4, user.getInt("fbPhotVersion", 0));
        } finally {
            // The property is JVM-wide, so the shared server's URL is restored for later tests
            // even when a check fails.
            System.setProperty(RetroClient.ROOT_URL_PROPERTY, server.baseUrl());
            empty.stop();
        }
    }

    @Test
    public void notificationExtrasShowThePromoDialog() throws Exception {
        preferences.edit().putBoolean("termsncondonce", false).commit();
        // A package name and a banner icon hosted on the shared server, passed as a notification
        // would pass them.
        Intent notification = new Intent().putExtra(AppUtilsBlur.APP_PACKAGE_NAME, "com.example.photoframes")
                .putExtra(AppUtilsBlur.APP_BANNER_URL, server.baseUrl() + "icons/frames.png");
        ActivityController<MainActivityEditor> controller = launch(notification);
        MainActivityEditor home = controller.get();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, promo.findViewById(R.id.layoutContainer_dialog).getVisibility());
        // The close control appears only later, so the test waits for it before tapping the banner
        // image.
        StandIns.until(() -> promo.findViewById(R.id.ad_close).getVisibility() == View.VISIBLE);
        promo.findViewById(R.id.image).performClick();
        // Tapping the image opens the promoted package's store listing and dismisses the dialog.
        assertEquals("market://details?id=com.example.photoframes", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(promo.isShowing());

        // newIntent delivers a second intent to the running activity. A type and message pair ends
        // up as a toast showing the message.
        controller.newIntent(new Intent().putExtra("type", "test type").putExtra("message", "hello"));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installOfThePromotedAppIsNoticedWhileHomeLives() throws Exception {
        preferences.edit().putBoolean("termsncondonce", false).commit();
        launch(new Intent().putExtra(AppUtilsBlur.APP_PACKAGE_NAME, "com.example.photoframes")
                .putExtra(AppUtilsBlur.APP_BANNER_URL, server.baseUrl() + "icons/frames.png"));
        SharedPreferences promo = RuntimeEnvironment.getApplication().getSharedPreferences(AppUtilsBlur.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
        // Launching with the promo extras stores the promoted package name in the cross-promo
        // preferences.
        assertEquals("com.example.photoframes", promo.getString("appPackageNameFromFCM", null));

        // The install broadcast for that package is delivered on the main looper, which idle runs.
        // Afterwards the stored name must be gone.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.photoframes")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(promo.getString("appPackageNameFromFCM", null));
    }

    @Test
    public void backShowsTheExitDialog() throws Exception {
        MainActivityEditor home = throughTerms();
        // Done closes the language chooser before back is pressed.
        home.findViewById(R.id.donelang).performClick();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertNotNull(exit.findViewById(R.id.btnYes));
        assertEquals("Thanks for using this app. Would you like to try more apps?", ((TextView) exit.findViewById(R.id.progressDialogHeadingText)).getText().toString());
    }
}
