/*
 * Checks that an action URL carried by a quick comment runs when the viewer taps it. setUp scripts
 * room i1 with a button of type 8 and a quick comment whose url is a sendCustomRequest action
 * aimed at the backend's customAction path; the follow test swaps that answer for a followUser
 * action. Both tests go through tapQuickComment, which opens the room, waits for the quick
 * comments, opens the comment panel and taps the single entry. The tests then read either the
 * recorded customAction call or the follow label.
 */
package com.ralsavex.module.live.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsavex.module.live.LiveTestSupport;
import com.ralsavex.module.live.R;
import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.netcontroller.LocalServers;
import com.ralsavex.yige.ShellTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

/**
 * A server-sent action URL of the live trade line ("sendCustomRequest", "followUser") handled in the
 * room: the server's quick comments for the room carry it, the viewer opens the comment panel and taps
 * that quick comment, and the request it describes reaches the server with its parameters (or the
 * follow result it carries is shown).
 */
@RunWith(RobolectricTestRunner.class)
public class InvokeRouteJobTest {
    private LiveTestSupport backend;

    @Before
    public void setUp() throws Exception {
        backend = new LiveTestSupport().answer("queryLiveList4Slide", "{\"offset\":\"1\",\"data\":[{\"liveStudioVO\":"
                + "{\"roomId\":\"i1\",\"anchorUid\":\"m1\",\"url\":\"rtmp://127.0.0.1/live/i1\",\"status\":\"1\","
                + "\"tencentRoomId\":\"im-i1\",\"appId\":1400000000,\"userSig\":\"sig\",\"imLoginUid\":\"u1\"},"
                + "\"liveStudioButtonInfo\":[{\"type\":\"8\",\"desc\":\"Ask\"}]}]}");
        // serverUrl and params are URI-encoded so that their own colons, slashes and braces
        // survive as query values. serverUrl is built from LiveApiConfig.liveBaseUrl, and the
        // backend records the request under "customAction".
        String action = "ralsavex://jump/live/sendCustomRequest/invoke?serverUrl="
                + Uri.encode(LiveApiConfig.liveBaseUrl + "customAction") + "&params=" + Uri.encode("{\"coupon\":\"c7\"}");
        backend.answer("getquickcommentwithlive", "{\"quickComments\":[{\"text\":\"Get a coupon\",\"url\":\"" + action + "\"}]}");
    }

    @After
    public void tearDown() {
        ShellTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void customRequestActionIsSent() throws Exception {
        tapQuickComment();

        assertTrue("custom request sent", LocalServers.await(() -> !backend.calls("customAction").isEmpty(), 20000));
        Map<String, String> params = backend.calls("customAction").get(0);
        // The JSON params arrive as separate request parameters, so coupon is its own key.
        // init_from is "push", taken from the link that opened the room, not from the action.
        assertEquals("c7", params.get("coupon"));
        assertEquals("push", params.get("init_from"));
    }

    @Test
    public void followUserActionShowsTheAnchorFollowed() throws Exception {
        // The followUser action carries its result in its own url: uid m1, the anchor of room i1,
        // with result "1".
        String action = "ralsavex://jump/live/followUser/invoke?result=" + Uri.encode("{\"uid\":\"m1\",\"result\":\"1\"}");
        // Answering again before the room opens replaces the quick comment answer that setUp
        // scripted.
        backend.answer("getquickcommentwithlive", "{\"quickComments\":[{\"text\":\"Follow\",\"url\":\"" + action + "\"}]}");
        TextView follow = (TextView) LiveTestSupport.find(tapQuickComment(), R.id.live_info_follow);
        assertEquals("已关注", follow.getText().toString());
    }

    /** Opens room i1 from a push link, opens its comment panel and taps the server's one quick comment. */
    private LiveRoomPlayActivity tapQuickComment() throws Exception {
        // The init_from=push in this link is what the custom request later sends as init_from.
        LiveRoomPlayActivity activity = LiveTestSupport.openLink("zzyige://jump/live/auctionLivePull/jump?roomId=i1&init_from=push");
        assertTrue("room played", LocalServers.await(() -> "i1".equals(LiveRoomSession.getInstance().getRoomId()), 20000));
        assertTrue("quick comments loaded", LocalServers.await(() -> !backend.calls("getquickcommentwithlive").isEmpty(), 20000));

        View[] comment = new View[1];
        assertTrue("comment button shown", LocalServers.await(
                () -> (comment[0] = LiveTestSupport.find(activity, R.id.live_room_bottom_audience_comment)) != null, 20000));
        // The quick comment list is looked up once here and then polled for children below.
        ViewGroup quickComments = (ViewGroup) LiveTestSupport.find(activity, R.id.reply_quick_list_style2);
        // Each poll that finds the list empty clicks the comment button again and idles 500 ms,
        // which is past the panel's 450 ms delay. Polling ends when exactly one quick comment is
        // shown, matching the single entry in the answer.
        assertTrue("quick comment shown", LocalServers.await(() -> {
            if (quickComments.getChildCount() == 0) {
                comment[0].performClick();
                // The comment panel opens 450 ms after the click.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            return quickComments.getChildCount() == 1;
        }, 20000));
        quickComments.getChildAt(0).performClick();
        return activity;
    }
}
