/*
 * Drives the debug environment picker in MainActivity against a local backend started once for the
 * class. One test opens the picker directly and confirms its preselected rows. It then checks that
 * LaunchActivity is started, that the process is killed, and that EnvConfig.reset reads the saved
 * pick. The other test feeds DebugGestureListener synthetic swipes and checks which sequence
 * brings the picker up. After each test the saved pick is deleted from the cache directory, so the
 * next start uses the local backend again.
 */
package com.ralsavex.yige.debug.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.AppDriver;
import com.ralsavex.yige.R;
import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.business.launch.LaunchActivity;
import com.ralsavex.yige.business.main.MainActivity;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.common.config.HostConfig;
import com.ralsavex.yige.debug.vo.ServerAndIpListVo;
import com.ralsavex.yige.stub.StubBackend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.time.Duration;

/**
 * The debug environment switch: the hidden swipe gesture opens it, a pick is saved and the app
 * restarts on the picked backend.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DebugEnvSwitchTest {
    /**
     * Shared by every test in the class and stopped once after all of them.
     */
    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Starts from ShellTestSupport.DATA, and the app's EnvConfig.mainUrl is expected to point
        // at it.
        backend = ShellTestSupport.startBackend(ShellTestSupport.DATA);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The picked environment is kept for the next start: later tests start on the local backend again. */
    @After
    public void forgetPickedEnvironment() {
        // Removes the saved pick, the ServerAndIpListVo.FILENAME file in the app's cache
        // directory.
        new File(AppUtils.getApplicationProvider().getCacheDirPath(), ServerAndIpListVo.FILENAME).delete();
    }

    /**
     * Sends only a down event at (500, 800) and an up event 100 ms later, moved by dx and dy, with
     * no move events between. For example, dx 0 and dy -300 is an upward swipe.
     */
    private static void swipe(DebugGestureListener listener, View view, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 800, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500 + dx, 800 + dy, 0);
        listener.onTouch(view, down);
        listener.onTouch(view, up);
    }

    @Test
    public void pickingAnEnvironmentSavesItAndRestartsOnIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any pick, the app runs on the local backend.
        assertEquals("http://" + HostConfig.localBackend, EnvConfig.mainUrl);
        // Kept, so the test can check that confirming the preselected IM row leaves the IM host as
        // it was.
        String imHost = EnvConfig.extraUrl;

        // Opens the picker directly, without the gesture.
        new DebugGestureListener().showServerPicker(activity);
        AppDriver.run(300);
        // The view the assertion below calls the IM host picker.
        View imPicker = activity.findViewById(R.id.a1c);
        int[] at = new int[2];
        imPicker.getLocationOnScreen(at);
        // Its bottom edge must lie within the display height, so the picker is not pushed off
        // screen.
        assertTrue("the IM host picker is on screen", imPicker.getHeight() > 0
                && at[1] + imPicker.getHeight() <= activity.getResources().getDisplayMetrics().heightPixels);
        // Confirms the preselected rows: the first environment (the local backend is none of the
        // listed hosts) and the IM host now in use.
        activity.findViewById(R.id.q_).performClick();
        // Advances 1600 ms of looper time, so delayed work such as the restart runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

        Application app = ApplicationProvider.getApplicationContext();
        // The restart is started from the application, not from the activity.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());
        // The restart also kills the app's own process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // What the next start reads.
        EnvConfig.reset();
        assertEquals("https://" + HostConfig.allowedHosts.get(0) + "/zz/transfer/", EnvConfig.transferUrl);
        assertEquals("https://" + HostConfig.allowedHosts.get(0), EnvConfig.mainUrl);
        // The IM host is unchanged from before the pick.
        assertEquals(imHost, EnvConfig.extraUrl);
    }

    @Test
    public void onlyTheFullSwipeSequenceOpensThePicker() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = activity.getWindow().getDecorView();
        DebugGestureListener listener = new DebugGestureListener();

        // Up, up, down, down, left, left, then a wrong direction: the count starts over.
        swipe(listener, view, 0, -300);
        swipe(listener, view, 0, -300);
        swipe(listener, view, 0, 300);
        swipe(listener, view, 0, 300);
        swipe(listener, view, -300, 0);
        swipe(listener, view, -300, 0);
        // A seventh swipe upward, where the sequence continues with rightward swipes.
        swipe(listener, view, 0, -300);
        AppDriver.run(200);
        // The view confirmed in the first test is absent, so the picker did not open.
        assertNull(activity.findViewById(R.id.q_));

        swipe(listener, view, 0, -300);
        swipe(listener, view, 0, -300);
        swipe(listener, view, 0, 300);
        swipe(listener, view, 0, 300);
        swipe(listener, view, -300, 0);
        swipe(listener, view, -300, 0);
        // Two rightward swipes after the up, up, down, down, left, left swipes complete the
        // sequence.
        swipe(listener, view, 300, 0);
        swipe(listener, view, 300, 0);
        AppDriver.run(300);
        assertNotNull(activity.findViewById(R.id.q_));
        // The view must be shown as well as present, not just in the view tree.
        assertTrue(activity.findViewById(R.id.q_).isShown());
    }
}
