/*
 * Robolectric tests of the application class. They check what its startup leaves in place and that
 * a remote config fetch writes its defaults into the default shared preferences. They also check
 * that a home-key broadcast followed by a return to the foreground runs the app-open ad path,
 * which logs under "appopen" and reports a failed ad load. The tests share static AppController
 * state, which the after-method resets.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.bramerel.sharekit.FirebaseRemote;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    @After
    public void forgetHomePress() {
        // Static state outlives the test's Application, and the process lifecycle stays started.
        AppController.isHomeClicked = false;
    }

    @Test
    public void applicationStartsThroughOnCreate() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        assertNotNull(AppController.sharedPref);
        assertTrue(AppController.loader.isInited());
    }

    @Test
    public void remoteConfigDefaultsLandInPreferences() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new FirebaseRemote(activity).fetchRemoteConfig();
        // Runs the work the fetch queued on the main looper, so the written values are in
        // preferences before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The value is stored as a string, so it is parsed before being compared with the number
        // 20000.
        assertEquals(20000, Integer.parseInt(preferences.getString("loadingad", "")));
        assertEquals("1", preferences.getString("rate_app_mode", ""));
        assertEquals("0", preferences.getString("native_exit_dialog", ""));
        // Counts only the keys whose string value is non-empty, so the test needs 35 defaults to
        // have been written with content.
        assertEquals(35, preferences.getAll().keySet().stream().filter(k -> !preferences.getString(k, "").isEmpty()).count());
    }

    @Test
    public void homePressThenReturnGoesThroughAppOpenAdPath() {
        // Android creates the manifest's providers at process start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Android sends this broadcast with reason "homekey" when the home button is pressed; here
        // the test sends it itself.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppController.isHomeClicked);

        // Stopping the only activity sends the process to the background. The process lifecycle
        // reports that stop after a short delay, so the looper is advanced two seconds.
        first.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Going to the background alone must not log anything under "appopen".
        assertFalse(ShadowLog.getLogsForTag("appopen").size() > 0);
        // A new activity brings the process back to the foreground, which must log exactly once
        // under "appopen".
        Robolectric.buildActivity(FragmentActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("appopen").size());
        // The test expects the ad load to fail in this environment and the manager to log that
        // failure.
        assertTrue(ShadowLog.getLogsForTag("AppOpenAdManager").stream().anyMatch(l -> l.msg.startsWith("onAdFailedToLoad")));
    }
}
