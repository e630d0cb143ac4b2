/*
 * Drives the anchor side of the auction room end to end under Robolectric. setUp scripts the
 * backend's openLive answer, logs user u1 in and grants camera, audio and storage permissions;
 * each test then opens the push link, and tearDown closes every page before stopping the backend.
 * The first test follows the close flow through the back key, the confirm dialog's two buttons,
 * the closeLive call and the end page. The second test reads the colours that the beauty and
 * filter panels apply. The tests share only the backend field, which is rebuilt before each test.
 */
package com.ralsavex.module.live.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsavex.login.vo.UserLoginInfo;
import com.ralsavex.module.live.LiveTestSupport;
import com.ralsavex.module.live.R;
import com.ralsavex.module.live.liveroom.core.listener.RoomManager;
import com.ralsavex.netcontroller.LocalServers;
import com.ralsavex.yige.AppDriver;
import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.common.webview.WebviewActivity;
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
 * against the stand-in backend and its push starts (the LiteAV stand-in's licence check refuses, so
 * nothing is sent); back asks first and the page stays until answered: cancel keeps the live, confirm
 * closes it on the server and the page, and opens the live's end page.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionAnchorJobTest {
    /**
     * The scripted backend records each call by name, so a test can read what was sent:
     * calls(name).get(i) is the parameter map of the i-th such call.
     */
    private LiveTestSupport backend;

    @Before
    public void setUp() throws Exception {
        // The openLive answer sets room a1 with anchor u1, the same uid that is logged in below.
        // Its liveEndUrl carries an escaped web url, and that link is what leads to the
        // WebviewActivity opening after the close.
        backend = new LiveTestSupport().answer("openLive", "{\"liveStudioVO\":{\"roomId\":\"a1\",\"anchorUid\":\"u1\","
                + "\"url\":\"rtmp://127.0.0.1/push/a1\",\"status\":\"1\",\"name\":\"My live\","
                + "\"liveEndUrl\":\"zzyige://jump/core/web/jump?url=https%3A%2F%2Fm.example%2Fend\"}}");
        // The login singleton is filled before any link is opened in a test.
        UserLoginInfo.getInstance().setUID("u1");
        UserLoginInfo.getInstance().setPPU("ppu-1");
        UserLoginInfo.getInstance().setIsAuthorized(true);
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted on the shadow application, so any check for them during the
        // test finds them granted.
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
        // Opening is asynchronous: the session's room id becomes a1 only after the openLive answer
        // is handled, so the test polls for up to 20000 ms instead of asserting at once.
        assertTrue("live opened", LocalServers.await(() -> "a1".equals(LiveRoomSession.getInstance().getRoomId()), 20000));
        // The openLive request must carry the screen width among its parameters; only its presence
        // is checked, not its value.
        assertNotNull(backend.calls("openLive").get(0).get("screenWidth"));
        assertTrue("the anchor pusher is set up", RoomManager.getInstance().isAnchorHandler());
        // The pusher is a private field of the anchor handler and is read by reflection; isPushing
        // stays false because the licence check refuses.
        TXLivePusher pusher = ReflectionHelpers.getField(RoomManager.getInstance().getAnchorHandler(), "pusher");
        assertFalse("the licence is refused: nothing is pushed", pusher.isPushing());

        // The first back press only raises the confirm dialog. The one-element array lets the
        // polling lambda hand the found button out, because a lambda can capture only effectively
        // final locals.
        activity.onBackPressed();
        View[] button = new View[1];
        assertTrue("close confirm shown", LocalServers.await(() -> (button[0] = LiveTestSupport.find(activity, R.id.common_dialog_operate_one_btn)) != null, 20000));
        assertFalse("the page stays while asking", activity.isFinishing());
        // The one-button id acts as cancel here. Idling the main looper runs the dialog's posted
        // work before the checks that the page is still open and that no closeLive was sent.
        button[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("cancel keeps the live", activity.isFinishing());
        assertTrue(backend.calls("closeLive").isEmpty());

        activity.onBackPressed();
        // A second back press asks again, and this time the two-button id is the one that
        // confirms.
        assertTrue("asked again", LocalServers.await(() -> (button[0] = LiveTestSupport.find(activity, R.id.common_dialog_operate_two_btn)) != null, 20000));
        button[0].performClick();
        // The close reaches the server with liveid a1, the room id from the openLive answer.
        assertTrue("live closed", LocalServers.await(() -> !backend.calls("closeLive").isEmpty(), 20000));
        assertEquals("a1", backend.calls("closeLive").get(0).get("liveid"));
        // The end page is taken as the next activity started from this one, waited for up to 5000
        // ms; it must be the web page class that the liveEndUrl link opens.
        Intent end = AppDriver.nextStartedActivity(activity, 5000);
        assertNotNull("end page opened", end);
        assertEquals(WebviewActivity.class.getName(), end.getComponent().getClassName());
        // Once the opened end page is closed, the anchor page must already be destroyed.
        LiveTestSupport.closeOpenedPage();
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void beautyAndFilterItemsTakeTheRoomsStyle() throws Exception {
        LiveRoomCameraActivity activity = LiveTestSupport.openLink("zzyige://jump/live/auctionLivePush/jump");
        // The first child of the beauty picker shows its name in one dark colour on a solid filled
        // background. The colours are ARGB ints compared exactly, so any change to the room's
        // style values breaks these checks.
        View beauty = LiveTestSupport.find(activity, R.id.beauty_setting_panel);
        View item = ((ViewGroup) beauty.findViewById(R.id.picker_content)).getChildAt(0);
        assertEquals(0xFF333333, ((TextView) item.findViewById(R.id.filter_name)).getCurrentTextColor());
        assertEquals(0xFFFFCC00, ((GradientDrawable) item.getBackground()).getColor().getDefaultColor());
        View filter = LiveTestSupport.find(activity, R.id.filter_setting_panel);
        // The filter panel's name text uses a different dark colour from the beauty item.
        assertEquals(0xFF111111, ((TextView) filter.findViewById(R.id.filter_name)).getCurrentTextColor());
    }
}
