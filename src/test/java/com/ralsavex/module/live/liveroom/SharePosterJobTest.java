/*
 * Opens room s1, whose slide data carries one bottom button of type 12 with a shareRoom jump URL.
 * The test waits for that button's image to appear and clicks it, then polls until the poster's
 * title and nickname views show the room's name and the anchor's nickName. Each wait polls through
 * LocalServers.await for up to 20 seconds.
 */
package com.ralsavex.module.live.liveroom;

import static org.junit.Assert.assertTrue;

import android.view.View;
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

/**
 * The share poster: the room's bottom button that the server gives the "shareRoom" action opens
 * the share dialog with the live poster,
 * which shows the room's title and anchor.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePosterJobTest {
    private LiveTestSupport backend;

    @Before
    public void setUp() throws Exception {
        backend = new LiveTestSupport();
        // The poster is expected to show name and nickName from liveStudioVO, not the title from
        // shareInfo.
        backend.answer("queryLiveList4Slide", "{\"offset\":\"1\",\"data\":[{\"liveStudioVO\":"
                + "{\"roomId\":\"s1\",\"anchorUid\":\"m1\",\"url\":\"rtmp://127.0.0.1/live/s1\",\"status\":\"1\","
                + "\"name\":\"Vintage cameras\",\"nickName\":\"Ada\"},"
                + "\"liveStudioButtonInfo\":[{\"type\":\"12\",\"desc\":\"Share\",\"img\":\"" + LiveApiConfig.hostUrl + "/share.png\","
                + "\"jumpUrl\":\"ralsavex://jump/live/shareRoom/invoke?busiParam=room\"}],"
                + "\"shareInfo\":{\"title\":\"Come and see\",\"content\":\"Live now\",\"shareUrl\":\"https://share.example/s1\"}}]}");
    }

    @After
    public void tearDown() {
        ShellTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void posterShowsTheRoom() throws Exception {
        LiveRoomPlayActivity activity = LiveTestSupport.openLink("zzyige://jump/live/auctionLivePull/jump?roomId=s1");
        assertTrue("room played", LocalServers.await(() -> "s1".equals(LiveRoomSession.getInstance().getRoomId()), 20000));

        View[] share = new View[1];
        // The assignment inside the condition keeps the found image in share[0], which the lambda
        // may set because the array reference itself is final; the click then goes to that image's
        // parent view.
        assertTrue("share button shown", LocalServers.await(
                () -> (share[0] = LiveTestSupport.find(activity, R.id.sdv_live_room_bottom)) != null, 20000));
        ((View) share[0].getParent()).performClick();

        assertTrue("poster shown", LocalServers.await(() -> {
            View title = LiveTestSupport.find(activity, R.id.live_title);
            View name = LiveTestSupport.find(activity, R.id.nick_name);
            // The instanceof checks also cover a view that is not there yet, and contentEquals
            // compares the CharSequence text without turning it into a String.
            return title instanceof TextView && "Vintage cameras".contentEquals(((TextView) title).getText())
                    && name instanceof TextView && "Ada".contentEquals(((TextView) name).getText());
        }, 20000));
    }
}
