package com.ralsavex.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsavex.login.vo.UserLoginInfo;
import com.ralsavex.module.live.game.view.GameLiveActivity;
import com.ralsavex.netcontroller.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The game room: its info comes from the local server, and a comment typed and sent shows up as
 * a flying comment and is reported to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTim.Manager.class, ShadowTim.Group.class}, instrumentedPackages = "com.tencent.imsdk")
public class GameRoomJobTest {
    private LiveTestSupport backend;

    @Before
    public void setUp() throws Exception {
        ShadowTim.unreachable();
        backend = new LiveTestSupport()
                .answer("getgameliveinfo", "{\"uid\":\"u1\",\"userSig\":\"sig\",\"appId\":\"1400000000\",\"roomId\":\"g1\","
                        + "\"streamUrl\":\"rtmp://127.0.0.1/live/g1\",\"liveTitle\":\"Finals\",\"hotWords\":[\"Go!\"]}");
        UserLoginInfo.getInstance().setUID("u1");
        UserLoginInfo.getInstance().setPPU("ppu-1");
        UserLoginInfo.getInstance().setIsAuthorized(true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void commentIsShownAndReported() throws Exception {
        Intent intent = LiveTestSupport.route("zzyige://jump/video/gameLive/jump?roomId=g1");
        GameLiveActivity activity = Robolectric.buildActivity(GameLiveActivity.class, intent).setup().get();
        assertTrue("room info shown", LocalServers.await(() -> {
            TextView title = activity.findViewById(R.id.tv_live_title);
            return title != null && "Finals".contentEquals(title.getText());
        }, 20000));
        assertEquals("g1", backend.callsTo("getgameliveinfo").get(0).params.get("roomid"));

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
    }
}
