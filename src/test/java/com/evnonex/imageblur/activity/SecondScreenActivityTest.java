/*
 * Checks the hub screen end to end under Robolectric by opening it with open(), acting on it
 * through row taps, clicks, returned activity results or back presses, and asserting on the
 * intents it starts, its views, its preferences and its files. One CrossPromotionServer is shared
 * by every test in the class: it is created before the first test and stopped after the last, and
 * healthListIsFetchedAndStoredOnce reads the requests it has logged. Each test builds its own hub,
 * and tap() and open() both drain the main looper so that posted work has run before assertions.
 */
package com.evnonex.imageblur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alnoza.templates.Activities.TemplateMainActivity;
import com.bramerel.sharekit.Photoshare;
import com.evnonex.imageblur.MainActivityautoblur;
import com.evnonex.imageblur.R;
import com.evnonex.imageblur.fragment.GreetingsItemFragment;
import com.evnonex.imageblur.fragment.InvitationItemFragment;
import com.evnonex.imageblur.utils.AppUtilsBlur;
import com.evnonex.instapicframe.MainActivity;
import com.evnonex.photoeditorformen.activities.EditorActivity;
import com.evnonex.stubserver.CrossPromotionServer;
import com.evnonex.testutil.StandIns;
import com.evnonex.testutil.TestMediaStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SecondScreenActivityTest {
    /**
     * Request path of the health list as the server logs it, used only to count how often that one
     * list was fetched.
     */
    private static final String HEALTH_PATH = "/mobilestores/https/cross_promo_fitness/cross_promo_health_fitness_firstscreen.json";
    /**
     * Static so that one server lives for the whole class, set in startServer and shut down in
     * stopServer.
     */
    private static CrossPromotionServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIns.server();
    }

    @AfterClass
    public static void stopServer() {
        StandIns.stop(server);
    }

    /** The hub as the launcher's Start opens it. */
    private SecondScreenActivity open() {
        // setup() takes the activity through create, start and resume, and the empty Intent
        // matches a launch with no extras.
        SecondScreenActivity hub = Robolectric.buildActivity(SecondScreenActivity.class, new Intent()).setup().get();
        // Runs the handler posts queued during setup, so adapters and carousels are filled before
        // a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return hub;
    }

    /** A finger's tap on a row of a list, which the hub's RecyclerItemClickListener reads. */
    private static void tap(RecyclerView list, int position) {
        // findViewByPosition returns null for a row that is not laid out, so the position must be
        // on screen or the next line throws.
        View row = list.getLayoutManager().findViewByPosition(position);
        // Left and top are relative to the list, which is the right frame for events dispatched to
        // the list itself, and the point is the centre of the row.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 50 ms after the DOWN at the same point, so the listener reads a short tap
        // rather than a scroll or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets any work the click handler posted run before the caller checks started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithToolGridAdvertiseTilesAndThreeCarousels() throws Exception {
        SecondScreenActivity hub = open();
        RecyclerView tools = hub.findViewById(R.id.recycler_view_apps);
        assertEquals(5, tools.getAdapter().getItemCount());
        // A non-null view at position 4 means all five tool rows are laid out, which the blur-tool
        // tests need in order to tap rows 0 to 4.
        assertNotNull(tools.getLayoutManager().findViewByPosition(4));
        RecyclerView tiles = hub.findViewById(R.id.recycler_view_stickers);
        assertEquals(3, tiles.getAdapter().getItemCount());
        assertEquals("yogaforweightloss", ((TextView) tiles.getLayoutManager().findViewByPosition(2).findViewById(R.id.advertise_textView)).getText().toString());

        // Each carousel loops over its five thumbnails from launch_screen.json, the middle page big.
        for (ViewPager pager : new ViewPager[]{hub.template_viewpager, hub.invitation_viewpager, hub.greeting_viewpager})
            assertEquals(5000, pager.getAdapter().getCount());
        // The invitation and greeting carousels must have attached their page fragments to the
        // activity's fragment manager.
        assertTrue(hub.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof InvitationItemFragment));
        assertTrue(hub.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GreetingsItemFragment));
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // fetches the page fragment at position 1 of the template carousel.
        View page = hub.getSupportFragmentManager().findFragmentByTag("android:switcher:" + hub.template_viewpager.getId() + ":1").getView();
        // The middle page starts enlarged to a scale of 1.2.
        assertEquals(1.2f, page.findViewById(R.id.root_container).getScaleX(), 0.001f);
        ImageView thumb = page.findViewById(R.id.carousel_thumb);
        // Page 1 shows the second template thumbnail (a light blue picture) once Picasso has loaded it.
        StandIns.until(() -> ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(5, 5) == 0xFF64B5F6);
        // Half way to the next page, both pages are at the same size.
        hub.template_viewpager.beginFakeDrag();
        // A quarter of the pager width to the left moves the pages half way, because both the
        // current and next page are checked against one size.
        hub.template_viewpager.fakeDragBy(-hub.template_viewpager.getWidth() / 4f);
        // At that point the page has shrunk from 1.2 to 0.95.
        assertEquals(0.95f, page.findViewById(R.id.root_container).getScaleX(), 0.001f);
        // The hub stores the carousel data under this preference key, and the stored text must
        // include the greetings section.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(hub).getString("viewpagersecondscreen", "").contains("Greetings"));
    }

    @Test
    public void eachBlurToolGetsThePickedPicture() throws Exception {
        // Reuses the picture file that BlurActivityTest prepares, so all three tools get the same
        // source.
        File picture = new File(BlurActivityTest.pictureFile());
        // Each row holds the tool's grid position, the editor class it must start, the extra that
        // carries the image path and the extra that carries the mode, or null when none is
        // expected.
        Object[][] tools = {{0, MainActivityautoblur.class, "imagePath", null}, {1, BlurActivity.class, "image", "clickoption"},
                {4, EditorActivity.class, "imagePath", "blur"}};
        for (Object[] tool : tools) {
            // A fresh hub per tool keeps each tool's started intents apart from the ones before.
            SecondScreenActivity hub = open();
            ShadowActivity shadow = shadowOf(hub);
            tap(hub.findViewById(R.id.recycler_view_apps), (int) tool[0]);
            ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            // The picker is started for a result with request code 3111.
            assertEquals(3111, pick.requestCode);

            // Answers the picker as if the user chose the picture, handing back its file Uri.
            shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            // The editor is not started at once after the result, so the test polls until it is
            // queued.
            StandIns.until(() -> shadow.peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult editor = shadow.getNextStartedActivityForResult();
            assertEquals(((Class<?>) tool[1]).getName(), editor.intent.getComponent().getClassName());
            assertEquals(50, editor.requestCode);
            // Whatever the tool, the editor receives the same copy path inside the app's files
            // directory, "ImagePicScope/temps.jpg".
            assertEquals(new File(hub.getFilesDir(), "ImagePicScope/temps.jpg").getPath(), editor.intent.getStringExtra((String) tool[2]));
            // Tool 1 must get "manualblur" and tool 4 "focusTemplate" in their mode extra, and
            // tool 0 is not checked for a mode.
            if (tool[3] != null)
                assertEquals(tool[0].equals(1) ? "manualblur" : "focusTemplate", editor.intent.getStringExtra((String) tool[3]));
        }
    }

    @Test
    public void framesAndTemplatesTilesStartTheirScreensAndATemplateGoesToShare() throws Exception {
        SecondScreenActivity hub = open();
        ShadowActivity shadow = shadowOf(hub);
        tap(hub.findViewById(R.id.recycler_view_apps), 2);
        // The frames tool at position 2 starts its screen without waiting for a result.
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        tap(hub.findViewById(R.id.recycler_view_apps), 3);
        ShadowActivity.IntentForResult templates = shadow.getNextStartedActivityForResult();
        assertEquals(TemplateMainActivity.class.getName(), templates.intent.getComponent().getClassName());
        assertEquals("template", templates.intent.getStringExtra("TemplateValue"));
        // The templates screen is started for a result with request code 187 and the kind
        // "template".
        assertEquals(187, templates.requestCode);

        // The file is created for real, so the path sent back with the result names an existing
        // file.
        File saved = new File(hub.getCacheDir(), "template.jpg");
        assertTrue(saved.createNewFile());
        shadow.receiveResult(templates.intent, Activity.RESULT_OK, new Intent().putExtra("STORED_FILE_PATH", saved.getPath()));
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
        // The share screen receives the file Uri of the path that the template screen returned.
        assertEquals(Uri.fromFile(saved), share.getData());
    }

    @Test
    public void advertiseTilesOpenStoreLinksOnlyOnline() {
        SecondScreenActivity hub = open();
        tap(hub.findViewById(R.id.recycler_view_stickers), 0);
        // Tile 0 opens the AppUtilsBlur.PIXEL_APPS link and tile 2 a store page for the yoga app.
        assertEquals(AppUtilsBlur.PIXEL_APPS, shadowOf(hub).getNextStartedActivity().getDataString());
        tap(hub.findViewById(R.id.recycler_view_stickers), 2);
        assertEquals("market://details?id=com.ohealthstudio.yogaforweightloss", shadowOf(hub).getNextStartedActivity().getDataString());

        ConnectivityManager connectivity = (ConnectivityManager) hub.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the manager reports is replaced by a disconnected one, so the hub sees no
        // connection on the next tap.
        for (NetworkInfo network : connectivity.getAllNetworkInfo())
            shadowOf(connectivity).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, network.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        tap(hub.findViewById(R.id.recycler_view_stickers), 1);
        // Offline, the tile starts nothing and only shows the connection toast.
        assertEquals(null, shadowOf(hub).getNextStartedActivity());
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seeAllOpensTheTemplateScreenForItsKind() {
        SecondScreenActivity hub = open();
        // The links and kinds are paired by index: each see-all link must open the template screen
        // with its own kind.
        int[] links = {R.id.templateseeall, R.id.invitationseeall, R.id.greetingseeall2};
        String[] kinds = {"template", "invitation", "greetings"};
        for (int i = 0; i < links.length; i++) {
            hub.findViewById(links[i]).performClick();
            Intent intent = shadowOf(hub).getNextStartedActivity();
            assertEquals(TemplateMainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(kinds[i], intent.getStringExtra("TemplateValue"));
        }
    }

    @Test
    public void subscriptionButtonAndPromoOpenThePanel() {
        // The "adspromotion" preference is set to "allow" before the hub opens, so the promo view
        // is shown.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("adspromotion", "allow").commit();
        SecondScreenActivity hub = open();
        RelativeLayout main = hub.findViewById(R.id.main_layt);
        View promo = hub.findViewById(R.id.promoview);
        assertEquals(View.VISIBLE, promo.getVisibility());
        // The child count before the click locates the panel, which the button appends as the last
        // child of the main layout.
        int before = main.getChildCount();

        hub.findViewById(R.id.toolbar_button).performClick();
        // One child is added, and it holds the subscription layout from the share kit.
        assertEquals(before + 1, main.getChildCount());
        assertNotNull(main.getChildAt(before).findViewById(com.bramerel.sharekit.R.id.subscrptnLayout));

        // The free-trial button hides the promo and leaves the same panel in place.
        hub.findViewById(R.id.promofreetrial_button).performClick();
        assertEquals(View.GONE, promo.getVisibility());
        assertNotNull(main.getChildAt(before).findViewById(com.bramerel.sharekit.R.id.subscrptnLayout));

        // The promo is shown again so that its close button can be tested on its own.
        promo.setVisibility(View.VISIBLE);
        hub.findViewById(R.id.promoclose).performClick();
        assertEquals(View.GONE, promo.getVisibility());
    }

    @Test
    public void healthListIsFetchedAndStoredOnce() throws Exception {
        // The launcher's version check has stored the server's health-list version.
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
        // Version 2 is stored before opening, so the hub sees a newer list than the 0 it has
        // saved.
        user.edit().putInt("fbhealthwVersion", 2).commit();
        open();
        // The fetch runs off the main thread, so the test polls until the saved version reaches 2.
        StandIns.until(() -> user.getInt("server_version_healthw", 0) == 2);
        assertTrue(user.getString("json_stringphotoapp", "").contains("com.ohealthstudio.yogaforweightloss"));
        // The number of fetches after the first open is the baseline for the second.
        long fetches = server.requests().stream().filter(HEALTH_PATH::equals).count();

        // With the saved version now equal to the stored one, the second open must not fetch
        // again; the sleep and idle give a fetch time to show up in the log.
        open();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fetches, server.requests().stream().filter(HEALTH_PATH::equals).count());
    }

    @Test
    public void backHidesThePromoFirstThenLeavesAndDeletesTheTempFolder() {
        TestMediaStore.install();
        // Folder on external storage that the hub removes when it exits, given a child so that it
        // is not empty.
        File temp = new File(Environment.getExternalStorageDirectory(), "Imageblur/Imageblur Pictures/");
        assertTrue(new File(temp, "x").mkdirs());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("adspromotion", "allow").commit();
        SecondScreenActivity hub = open();

        // With the promo shown, the first back press only hides it, so the activity keeps running
        // and the folder stays.
        hub.onBackPressed();
        assertEquals(View.GONE, hub.findViewById(R.id.promoview).getVisibility());
        assertFalse(hub.isFinishing());
        assertTrue(temp.exists());

        // The second back press finishes the hub and deletes the folder.
        hub.onBackPressed();
        assertTrue(hub.isFinishing());
        assertFalse(temp.exists());
    }
}
