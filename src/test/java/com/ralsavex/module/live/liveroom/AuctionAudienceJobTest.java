/*
 * Drives the audience side of the auction room through its pull link: setUp scripts a two-room
 * slide list, and each test opens the link and then polls the backend's recorded calls or the
 * window's views. room() builds each list entry, and its IM group im-<id> and anchor m-<id> are
 * the ids a ShadowTim message must use to reach that room. shows() walks the view tree to find
 * text on screen. The tests cover playing and swiping to the next room with paging and heartbeat,
 * a room count message, an entry without room info, and reloading the list after login.
 */
package com.ralsavex.module.live.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsavex.module.live.R;
import com.ralsavex.module.live.ShadowTim;
import com.ralsavex.login.vo.LoginTypeInfoVo;
import com.ralsavex.module.live.liveroom.view.NoScrollVerticalViewPager;
import com.ralsavex.netcontroller.LocalServers;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.yige.ShellTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The auction room as audience: opened from its zzyige:// link in the running app, the slide list
 * comes from the stand-in backend, the room is played, its IM group joined and the enter notice sent; a
 * swipe up moves to the next room (at the end of the list more rooms are asked for), and the watching room sends its
 * heartbeat.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionAudienceJobTest {
    private com.ralsavex.module.live.LiveTestSupport backend;

    /**
     * Builds one slide entry for id, with a single button of type 10. For "r1" this gives anchor
     * m-r1, IM group im-r1 and a play url ending in /live/r1.
     */
    private static String room(String id) {
        return "{\"liveStudioVO\":{\"roomId\":\"" + id + "\",\"anchorUid\":\"m-" + id + "\",\"url\":\"rtmp://127.0.0.1/live/" + id
                + "\",\"status\":\"1\",\"name\":\"Room " + id + "\",\"nickName\":\"Anchor " + id + "\","
                + "\"tencentRoomId\":\"im-" + id + "\",\"appId\":1400000000,\"userSig\":\"sig\",\"imLoginUid\":\"u1\"},"
                + "\"liveStudioButtonInfo\":[{\"type\":\"10\",\"desc\":\"Gift\"}]}";
    }

    @Before
    public void setUp() throws Exception {
        backend = new com.ralsavex.module.live.LiveTestSupport();
        // The list holds r1 then r2 with offset "2", and that offset is what the next page request
        // sends back.
        backend.answer("queryLiveList4Slide", "{\"offset\":\"2\",\"data\":[" + room("r1") + "," + room("r2") + "]}");
    }

    @After
    public void tearDown() {
        ShellTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void roomListIsPlayedAndSwipedThrough() throws Exception {
        LiveRoomPlayActivity activity = com.ralsavex.module.live.LiveTestSupport.openLink(
                "zzyige://jump/live/auctionLivePull/jump?roomId=r1&init_from=test");

        assertTrue("room played", LocalServers.await(() -> "r1".equals(LiveRoomSession.getInstance().getRoomId()), 20000));
        // The first list request carries the linked room id as liveid and passes init_from through
        // unchanged.
        assertEquals("r1", backend.calls("queryLiveList4Slide").get(0).get("liveid"));
        assertEquals("test", backend.calls("queryLiveList4Slide").get(0).get("init_from"));
        assertTrue("enter notice sent", LocalServers.await(() -> !backend.calls("enterLiveNotify").isEmpty(), 20000));
        assertEquals("r1", backend.calls("enterLiveNotify").get(0).get("liveid"));

        NoScrollVerticalViewPager pager = activity.findViewById(R.id.live_audience);
        // The pager starts on item 1, its middle page, and scrollInDirection(1) must report that a
        // scroll toward the next room is possible.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.scrollInDirection(1));
        // Because && binds tighter than ||, the condition reads (i < 20 && item != 1) || i < 2.
        // The loop therefore runs at least twice even if the item already reads 1, and at most 20
        // rounds of 200 ms idle plus computeScroll otherwise.
        for (int i = 0; i < 20 && pager.getCurrentItem() != 1 || i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            pager.computeScroll();
        }

        assertTrue("next room played", LocalServers.await(() -> "r2".equals(LiveRoomSession.getInstance().getRoomId()), 20000));
        // After moving to r2 the pager resets to its middle page instead of staying on item 2.
        assertEquals("the pager is back on the middle page", 1, pager.getCurrentItem());
        // r2 is the last room in the list, so a second list request follows, carrying offset "2"
        // from the first answer.
        assertTrue("more rooms asked for", LocalServers.await(() -> backend.calls("queryLiveList4Slide").size() >= 2, 20000));
        assertEquals("2", backend.calls("queryLiveList4Slide").get(1).get("offset"));

        // A room with a gift button sends a heartbeat every 20 s of watching.
        assertTrue("heartbeat sent", LocalServers.await(() -> !backend.calls("liveUserHeartBeat").isEmpty(), 30000));
        assertEquals("r2", backend.calls("liveUserHeartBeat").get(0).get("liveId"));
    }

    @Test
    public void roomCountIsShownWithItsText() throws Exception {
        LiveRoomPlayActivity activity = com.ralsavex.module.live.LiveTestSupport.openLink(
                "zzyige://jump/live/auctionLivePull/jump?roomId=r1");
        // The enter notice serves as the sign that the room's group is joined before any message
        // is sent to it.
        assertTrue("IM group joined", LocalServers.await(() -> !backend.calls("enterLiveNotify").isEmpty(), 20000));

        // The room's top count "98" with its text "%好评" reads "98%好评".
        ShadowTim.sendToGroup("im-r1", "m-r1", "{\"type\":\"ROOMINFO\",\"data\":{\"topCount\":"
                + "[{\"type\":\"rate\",\"count\":\"98\",\"text\":\"%好评\",\"rank\":\"1\"}]}}");
        // The whole decor view is searched, so the text may sit in any view of the window.
        assertTrue("count shown", LocalServers.await(() -> shows(activity.getWindow().getDecorView(), "98%好评"), 20000));
    }

    @Test
    public void roomEntryWithoutRoomInfoShowsTheConnectError() throws Exception {
        // This answer replaces setUp's list with one empty entry that has no liveStudioVO, so the
        // room has nothing to play.
        backend.answer("queryLiveList4Slide", "{\"offset\":\"1\",\"data\":[{}]}");
        LiveRoomPlayActivity activity = com.ralsavex.module.live.LiveTestSupport.openLink(
                "zzyige://jump/live/auctionLivePull/jump?roomId=r1");
        // The expected text is read from the app's own string resource, so the check follows any
        // change to its wording.
        String error = activity.getString(R.string.live_room_connect_error);
        assertTrue("connect error shown", LocalServers.await(() -> shows(activity.getWindow().getDecorView(), error), 20000));
    }

    @Test
    public void loginWithNoRoomLoadedReloadsTheList() throws Exception {
        // An empty list with an empty offset leaves no room loaded when the login result arrives.
        backend.answer("queryLiveList4Slide", "{\"offset\":\"\",\"data\":[]}");
        com.ralsavex.module.live.LiveTestSupport.openLink("zzyige://jump/live/auctionLivePull/jump?roomId=r1");
        assertTrue("list asked for", LocalServers.await(() -> !backend.calls("queryLiveList4Slide").isEmpty(), 20000));

        // The login page's result as it posts it when the user has logged in.
        LoginTypeInfoVo vo = new LoginTypeInfoVo();
        vo.setIsLoginSuccess(true);
        Bundle bundle = new Bundle();
        bundle.putParcelable("vo", vo);
        // The result is posted on the router bus as module login, controller state, method
        // success. The room then asks for the list again with the same linked room id, r1.
        ApiRouter.getInstance().createBus().setModule("login").setController("state").setMethod("success").setBundle(bundle).post();
        assertTrue("list asked for again", LocalServers.await(() -> backend.calls("queryLiveList4Slide").size() >= 2, 20000));
        assertEquals("r1", backend.calls("queryLiveList4Slide").get(1).get("liveid"));
    }

    /**
     * Depth-first search from view: it returns true when a TextView's text equals text exactly,
     * and contentEquals lets a styled CharSequence match. Otherwise it tries each child of a
     * ViewGroup in order, and any other view gives false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
