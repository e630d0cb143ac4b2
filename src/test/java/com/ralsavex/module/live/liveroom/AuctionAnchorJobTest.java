package com.ralsavex.module.live.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;

import com.ralsavex.login.vo.UserLoginInfo;
import com.ralsavex.module.live.LiveTestSupport;
import com.ralsavex.module.live.R;
import com.ralsavex.module.live.liveroom.core.listener.RoomManager;
import com.ralsavex.netcontroller.LocalServers;
import com.ralsavex.yige.ShellTestSupport;
import com.tencent.rtmp.TXLivePusher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The auction room as anchor, opened from its zzyige:// link in the running app: the live is opened
 * against the local server and its push starts (the LiteAV stand-in's licence check refuses, so
 * nothing is sent); leaving and confirming closes the live on the server and the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionAnchorJobTest {
    private LiveTestSupport backend;

    @Before
    public void setUp() throws Exception {
        backend = new LiveTestSupport().answer("openLive", "{\"liveStudioVO\":{\"roomId\":\"a1\",\"anchorUid\":\"u1\","
                + "\"url\":\"rtmp://127.0.0.1/push/a1\",\"status\":\"1\",\"name\":\"My live\"}}");
        UserLoginInfo.getInstance().setUID("u1");
        UserLoginInfo.getInstance().setPPU("ppu-1");
        UserLoginInfo.getInstance().setIsAuthorized(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        ShellTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void liveIsOpenedAndClosed() throws Exception {
        LiveRoomCameraActivity activity = LiveTestSupport.openLink("zzyige://jump/live/auctionLivePush/jump");
        assertTrue("live opened", LocalServers.await(() -> "a1".equals(LiveRoomSession.getInstance().getRoomId()), 20000));
        assertNotNull(backend.calls("openLive").get(0).get("screenWidth"));
        assertTrue("the anchor pusher is set up", RoomManager.getInstance().isAnchorHandler());
        TXLivePusher pusher = ReflectionHelpers.getField(RoomManager.getInstance().getAnchorHandler(), "pusher");
        assertFalse("the licence is refused: nothing is pushed", pusher.isPushing());

        activity.onBackPressed();
        View[] confirm = new View[1];
        assertTrue("close confirm shown", LocalServers.await(() -> (confirm[0] = LiveTestSupport.find(activity, R.id.common_dialog_operate_two_btn)) != null, 20000));
        confirm[0].performClick();

        assertTrue("live closed", LocalServers.await(() -> !backend.calls("closeLive").isEmpty(), 20000));
        assertEquals("a1", backend.calls("closeLive").get(0).get("liveid"));
        LiveTestSupport.closeOpenedPage();
        assertTrue(activity.isDestroyed());
    }
}
