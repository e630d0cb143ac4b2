package com.ralsavex.module.live.liveroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ralsavex.module.live.LiveTestSupport;
import com.ralsavex.module.live.liveroom.floatball.LiveWindowManager;
import com.ralsavex.module.live.ShadowTim;
import com.ralsavex.netcontroller.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

/**
 * The mini window: with the live module set up by the app, a room that is playing goes on in a floating
 * window when another page of the app comes to the front.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTim.Manager.class, ShadowTim.Group.class}, instrumentedPackages = "com.tencent.imsdk")
public class MiniWindowJobTest {
    private LiveTestSupport backend;

    @Before
    public void setUp() throws Exception {
        ShadowTim.unreachable();
        backend = new LiveTestSupport().answer("queryLiveList4Slide", "{\"offset\":\"1\",\"data\":[{\"liveStudioVO\":"
                + "{\"roomId\":\"w1\",\"anchorUid\":\"m1\",\"url\":\"rtmp://127.0.0.1/live/w1\",\"status\":\"1\"}}]}");
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        // The window manager is one per process: close the window for the tests that follow.
        LiveWindowManager.getInstance().hideMiniWindow(RuntimeEnvironment.getApplication(), true);
        backend.stop();
    }

    @Test
    public void leavingTheRoomShowsTheMiniWindow() throws Exception {
        Intent intent = LiveTestSupport.route("zzyige://jump/live/auctionLivePull/jump?roomId=w1");
        Robolectric.buildActivity(LiveRoomPlayActivity.class, intent).setup();
        assertTrue("room played", LocalServers.await(() -> "w1".equals(LiveRoomSession.getInstance().getRoomId()), 20000));
        assertFalse(LiveWindowManager.getInstance().isShowing());

        Robolectric.buildActivity(FragmentActivity.class).setup();
        assertTrue("mini window shown", LocalServers.await(() -> LiveWindowManager.getInstance().isShowing(), 10000));
    }
}
