/*
 * Drives the app's first start under Robolectric with a paused main looper, so work the activity
 * posts runs only when a test advances it. A stub backend serving ShellTestSupport.DATA lives for
 * the whole class. Before each test the stored privacy choice is forgotten, and after each test
 * ShellTestSupport.closeAll runs. The tests cover agreeing to the privacy dialog, refusing it
 * twice, and an already agreed start whose splash passes the launch intent's extras on to
 * MainActivity.
 */
package com.ralsavex.yige.business.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.ralsavex.yige.AppDriver;
import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.business.launch.fragment.LaunchContainerFragment;
import com.ralsavex.yige.business.launch.helper.PrivacyDialogHelper;
import com.ralsavex.yige.business.main.MainActivity;
import com.ralsavex.yige.stub.StubBackend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * The first start: the privacy dialog, then the splash that opens MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LaunchActivityTest {
    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ShellTestSupport.startBackend(ShellTestSupport.DATA);
    }

    @Before
    public void firstRun() {
        // Runs before each test, so each one starts as a first run with the dialog; the splash
        // test grants the choice again itself.
        ShellTestSupport.forgetPrivacy();
    }

    @After
    public void closeApp() {
        ShellTestSupport.closeAll();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Asks the package manager for this package's launcher intent, the one a home screen would
     * send; it is null if no launcher activity is declared, which would fail the tests at launch.
     */
    private static Intent launcherIntent() {
        Context context = ApplicationProvider.getApplicationContext();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @Test
    public void firstStartAsksForPrivacyAndAgreeingStartsTheSplash() throws Exception {
        LaunchActivity activity = ShellTestSupport.launch(launcherIntent());
        // Under the paused looper the dialog's queued work has to be run before any text is
        // visible.
        AppDriver.run(300);
        // Still unset while the dialog waits, because @Before cleared it.
        assertFalse(PrivacyDialogHelper.hasPrivacyPermission());
        assertTrue(AppDriver.visibleTexts(activity).contains("隐私政策"));

        assertTrue(AppDriver.clickText(activity, "同意"));
        AppDriver.run(300);

        assertTrue(PrivacyDialogHelper.hasPrivacyPermission());
        // After agreeing, the activity stays open and shows LaunchContainerFragment in the content
        // root.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)
                instanceof LaunchContainerFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusingTwiceClosesTheApp() throws Exception {
        LaunchActivity activity = ShellTestSupport.launch(launcherIntent());
        AppDriver.run(300);

        // One refusal is not enough to end the launch; the test must reach and refuse the second
        // dialog.
        assertTrue(AppDriver.clickText(activity, "不同意"));
        AppDriver.run(300);
        // The second dialog asks again; refusing once more ends the launch.
        assertTrue(AppDriver.clickText(activity, "仍不同意"));
        AppDriver.run(300);

        // Both refusals finish the activity, and no permission is stored.
        assertTrue(activity.isFinishing());
        assertFalse(PrivacyDialogHelper.hasPrivacyPermission());
    }

    @Test
    public void splashOpensMainActivityWithTheLaunchIntent() throws Exception {
        // Agreed beforehand, so no dialog holds back the splash.
        ShellTestSupport.agreePrivacy();
        Intent launch = launcherIntent().putExtra("tabName", "live");
        LaunchActivity activity = ShellTestSupport.launch(launch);

        // The default splash counts down three seconds.
        Intent next = AppDriver.nextStartedActivity(activity, 8000);

        // The 8000 ms wait leaves headroom over the countdown; null here means nothing was started
        // in that time.
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The tabName extra put on the launcher intent arrives unchanged in the MainActivity
        // intent.
        assertEquals("live", next.getStringExtra("tabName"));
        assertTrue(activity.isFinishing());
    }
}
