package com.ralsavex.module.live.liveroom;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralsavex.module.live.LiveTestSupport;
import com.ralsavex.module.live.R;
import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.module.live.ShadowTim;
import com.ralsavex.netcontroller.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The share poster: the room's bottom button that the server gives the "shareRoom" action opens
 * the share dialog with the live poster,
 * which shows the room's title and anchor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTim.Manager.class, ShadowTim.Group.class}, instrumentedPackages = "com.tencent.imsdk")
public class SharePosterJobTest {
    private LiveTestSupport backend;

    @Before
    public void setUp() throws Exception {
        ShadowTim.unreachable();
        backend = new LiveTestSupport();
        backend.answer("queryLiveList4Slide", "{\"offset\":\"1\",\"data\":[{\"liveStudioVO\":"
                + "{\"roomId\":\"s1\",\"anchorUid\":\"m1\",\"url\":\"rtmp://127.0.0.1/live/s1\",\"status\":\"1\","
                + "\"name\":\"Vintage cameras\",\"nickName\":\"Ada\"},"
                + "\"liveStudioButtonInfo\":[{\"type\":\"12\",\"desc\":\"Share\",\"img\":\"" + LiveApiConfig.hostUrl + "/share.png\","
                + "\"jumpUrl\":\"ralsavex://jump/live/shareRoom/invoke?busiParam=room\"}],"
                + "\"shareInfo\":{\"title\":\"Come and see\",\"content\":\"Live now\",\"shareUrl\":\"https://share.example/s1\"}}]}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void posterShowsTheRoom() throws Exception {
        Intent intent = LiveTestSupport.route("zzyige://jump/live/auctionLivePull/jump?roomId=s1");
        LiveRoomPlayActivity activity = Robolectric.buildActivity(LiveRoomPlayActivity.class, intent).setup().get();
        assertTrue("room played", LocalServers.await(() -> "s1".equals(LiveRoomSession.getInstance().getRoomId()), 20000));

        View[] share = new View[1];
        assertTrue("share button shown", LocalServers.await(
                () -> (share[0] = AuctionAnchorJobTest.find(activity, R.id.sdv_live_room_bottom)) != null, 20000));
        ((View) share[0].getParent()).performClick();

        assertTrue("poster shown", LocalServers.await(() -> {
            View title = AuctionAnchorJobTest.find(activity, R.id.live_title);
            View name = AuctionAnchorJobTest.find(activity, R.id.nick_name);
            return title instanceof TextView && "Vintage cameras".contentEquals(((TextView) title).getText())
                    && name instanceof TextView && "Ada".contentEquals(((TextView) name).getText());
        }, 20000));
    }
}
