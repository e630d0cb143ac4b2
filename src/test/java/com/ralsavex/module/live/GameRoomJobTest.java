package com.ralsavex.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.ralsavex.base.BaseResources;
import com.ralsavex.login.vo.UserLoginInfo;
import com.ralsavex.module.live.game.view.GameLiveActivity;
import com.ralsavex.module.live.liveroom.core.im.ImManager;
import com.ralsavex.netcontroller.LocalServers;
import com.ralsavex.yige.ShellTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The game room, opened from its zzyige:// link in the running app: its info comes from the local
 * server, it joins the room's IM group, and a comment typed and sent shows up as a flying comment,
 * goes to the group and is reported to the server. Share opens the app's share dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRoomJobTest {
    private static final String LINK = "zzyige://jump/video/gameLive/jump?roomId=g1&shareTitle=Finals"
            + "&shareLinkUrl=https%3A%2F%2Fm.example.com%2Fgame%2Fg1";
    private LiveTestSupport backend;

    @Before
    public void setUp() throws Exception {
        ImManager.getInstance().destroy();
        backend = new LiveTestSupport()
                .answer("getgameliveinfo", "{\"uid\":\"u1\",\"userSig\":\"sig\",\"appId\":\"1400000000\",\"roomId\":\"g1\","
                        + "\"streamUrl\":\"rtmp://127.0.0.1/live/g1\",\"liveTitle\":\"Finals\",\"hotWords\":[\"Go!\"]}");
        UserLoginInfo.getInstance().setUID("u1");
        UserLoginInfo.getInstance().setPPU("ppu-1");
        UserLoginInfo.getInstance().setIsAuthorized(true);
    }

    @After
    public void tearDown() {
        ShellTestSupport.closeAll();
        backend.stop();
    }

    private GameLiveActivity openRoom() throws Exception {
        GameLiveActivity activity = LiveTestSupport.openLink(LINK);
        assertTrue("room info shown", LocalServers.await(() -> {
            TextView title = activity.findViewById(R.id.tv_live_title);
            return title != null && "Finals".contentEquals(title.getText());
        }, 20000));
        assertEquals("g1", backend.callsTo("getgameliveinfo").get(0).params.get("roomid"));
        assertTrue("IM group joined", LocalServers.await(() -> ImManager.getInstance().getListener() != null, 20000));
        return activity;
    }

    @Test
    public void commentIsShownSentToTheGroupAndReported() throws Exception {
        GameLiveActivity activity = openRoom();
        EditText input = activity.findViewById(R.id.et_input);
        input.setText("hello room");
        activity.findViewById(R.id.view_send).performClick();

        assertTrue("comment reported", LocalServers.await(() -> !backend.callsTo("reportbarrage").isEmpty(), 20000));
        LiveTestSupport.Call report = backend.callsTo("reportbarrage").get(0);
        assertEquals("hello room", report.params.get("content"));
        assertEquals("g1", report.params.get("roomid"));
        DanmakuView danmaku = activity.findViewById(R.id.view_danmaku);
        assertEquals(1, danmaku.getDanmakus().size());
        assertEquals("hello room", danmaku.getDanmakus().last().text.toString());
        assertTrue("comment sent to the group", LocalServers.await(() -> !ShadowTim.sentTo("g1").isEmpty(), 20000));
        List<String> sent = ShadowTim.sentTo("g1");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("hello room"));
    }

    @Test
    public void shareOpensTheAppsShareDialog() throws Exception {
        GameLiveActivity activity = openRoom();
        activity.findViewById(R.id.view_share).performClick();
        assertTrue("share dialog shown", LocalServers.await(
                () -> LiveTestSupport.find(activity, BaseResources.IdRes.weixin_icon) != null, 20000));
    }
}
