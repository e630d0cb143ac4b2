package com.ralsavex.module.live.liveroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralsavex.module.live.LiveTestSupport;
import com.ralsavex.module.live.R;
import com.ralsavex.module.live.liveroom.floatball.LiveWindowManager;
import com.ralsavex.netcontroller.LocalServers;
import com.ralsavex.yige.AppDriver;
import com.ralsavex.yige.ShellTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * The mini window: a room opened from its zzyige:// link in the running app and playing goes on in a
 * floating window when it is left and the main page comes back to the front.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniWindowJobTest {
    private LiveTestSupport backend;

    @Before
    public void setUp() throws Exception {
        backend = new LiveTestSupport().answer("queryLiveList4Slide", "{\"offset\":\"1\",\"data\":[{\"liveStudioVO\":"
                + "{\"roomId\":\"w1\",\"anchorUid\":\"m1\",\"url\":\"rtmp://127.0.0.1/live/w1\",\"status\":\"1\"}}]}");
        // Lets the app draw over other apps, so the floating window can be added when the room is
        // left.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        // The window manager is one per process: close the window for the tests that follow.
        LiveWindowManager.getInstance().hideMiniWindow(RuntimeEnvironment.getApplication(), true);
        ShellTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void leavingTheRoomShowsTheMiniWindow() throws Exception {
        LiveRoomPlayActivity room = LiveTestSupport.openLink("zzyige://jump/live/auctionLivePull/jump?roomId=w1");
        assertTrue("room played", LocalServers.await(() -> "w1".equals(LiveRoomSession.getInstance().getRoomId()), 20000));
        // No floating window while the room itself is in front.
        assertFalse(LiveWindowManager.getInstance().isShowing());

        // Leaving asks for the floating-window permission once a day (the app's preferences may hold
        // an earlier ask of today); the user declines and leaves.
        room.onBackPressed();
        String cancel = room.getString(R.string.live_cancel);
        // Either the room finishes at once or the permission dialog is up and its cancel text gets
        // clicked; both count as progress.
        assertTrue("room left or permission asked", LocalServers.await(
                () -> room.isFinishing() || AppDriver.clickText(room, cancel), 10000));
        assertTrue("room left", LocalServers.await(room::isFinishing, 10000));
        // Brings the main page back to the front, which is when the window is expected to appear.
        LiveTestSupport.closeOpenedPage();
        assertTrue("mini window shown", LocalServers.await(() -> LiveWindowManager.getInstance().isShowing(), 10000));
    }
}
