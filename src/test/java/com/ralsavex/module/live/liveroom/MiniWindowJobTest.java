package com.ralsavex.module.live.liveroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.module.live.LiveTestSupport;
import com.ralsavex.module.live.config.LicenceInfo;
import com.ralsavex.module.live.liveroom.floatball.LiveWindowManager;
import com.ralsavex.module.live.setup.LiveModule;
import com.ralsavex.module.live.ShadowTimUnreachable;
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
 * The mini window: with the live module set up, a room that is playing goes on in a floating
 * window when another page of the app comes to the front.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTimUnreachable.Manager.class, ShadowTimUnreachable.Group.class}, instrumentedPackages = "com.tencent.imsdk")
public class MiniWindowJobTest {
    private LiveTestSupport backend;

    @Before
    public void setUp() throws Exception {
        backend = new LiveTestSupport().answer("queryLiveList4Slide", "{\"offset\":\"1\",\"data\":[{\"liveStudioVO\":"
                + "{\"roomId\":\"w1\",\"anchorUid\":\"m1\",\"url\":\"rtmp://127.0.0.1/live/w1\",\"status\":\"1\"}}]}");
        ModuleConfig config = new ModuleConfig.Builder().setApplication(RuntimeEnvironment.getApplication()).build();
        new LiveModule(LicenceInfo.builder().appId("").appKey("").build()).execute(config, null);
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void leavingTheRoomShowsTheMiniWindow() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomPlayActivity.class).putExtra("roomId", "w1");
        Robolectric.buildActivity(LiveRoomPlayActivity.class, intent).setup();
        assertTrue("room played", LocalServers.await(() -> "w1".equals(LiveRoomSession.getInstance().getRoomId()), 20000));
        assertFalse(LiveWindowManager.getInstance().isShowing());

        Robolectric.buildActivity(FragmentActivity.class).setup();
        assertTrue("mini window shown", LocalServers.await(() -> LiveWindowManager.getInstance().isShowing(), 10000));
    }
}
