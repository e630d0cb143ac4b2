package com.ralsavex.module.live.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ralsavex.module.live.LiveTestSupport;
import com.ralsavex.module.live.R;
import com.ralsavex.module.live.ShadowTim;
import com.ralsavex.netcontroller.LocalServers;
import com.ralsavex.yige.ShellTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * A goods card pushed into the room (an IM "PRODUCT" message to the room's group, delivered by the IM
 * stand-in as the service would) shows the auction;
 * its button opens the bid dialog, and confirming sends one increment above the price.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsCardBidJobTest {
    private LiveTestSupport backend;

    @Before
    public void setUp() throws Exception {
        // tencentRoomId is the group id that ShadowTim.sendToGroup targets below, and offerPrice
        // is answered with code 0.
        backend = new LiveTestSupport()
                .answer("queryLiveList4Slide", "{\"offset\":\"1\",\"data\":[{\"liveStudioVO\":"
                        + "{\"roomId\":\"g1\",\"anchorUid\":\"m1\",\"url\":\"rtmp://127.0.0.1/live/g1\",\"status\":\"1\","
                        + "\"tencentRoomId\":\"im-g1\",\"appId\":1400000000,\"userSig\":\"sig\",\"imLoginUid\":\"u1\"}}]}")
                .answer("offerPrice", "{\"code\":\"0\"}");
    }

    @After
    public void tearDown() {
        ShellTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void cardIsShownAndBidSent() throws Exception {
        LiveRoomPlayActivity activity = LiveTestSupport.openLink("zzyige://jump/live/auctionLivePull/jump?roomId=g1");
        assertTrue("room played", LocalServers.await(() -> "g1".equals(LiveRoomSession.getInstance().getRoomId()), 20000));

        // The card is sent only after this wait because ShadowTim drops a group message without
        // delivering it while the logged-in user is not yet a member of that group.
        assertTrue("IM group joined", LocalServers.await(() -> !backend.calls("enterLiveNotify").isEmpty(), 20000));

        ShadowTim.sendToGroup("im-g1", "m1", "{\"type\":\"PRODUCT\",\"data\":"
                + "{\"infoId\":\"p5\",\"title\":\"Old watch\",\"price\":\"1000\",\"bidIncrement\":\"10\",\"type\":\"2\","
                + "\"status\":\"2\",\"uid\":\"m1\",\"countDownSec\":\"60\"}}");

        // A one-element array lets the polling lambda hand the found button out, since a lambda
        // can only capture effectively final locals.
        View[] buy = new View[1];
        assertTrue("goods card shown", LocalServers.await(() -> {
            TextView desc = LiveTestSupport.find(activity, R.id.live_goods_desc) instanceof TextView
                    ? (TextView) LiveTestSupport.find(activity, R.id.live_goods_desc) : null;
            buy[0] = LiveTestSupport.find(activity, R.id.live_goods_order_buy);
            return desc != null && desc.getText().toString().contains("Old watch") && buy[0] != null;
        }, 20000));
        buy[0].performClick();

        View[] confirm = new View[1];
        assertTrue("bid dialog shown", LocalServers.await(() -> (confirm[0] = LiveTestSupport.find(activity, R.id.live_auction_follow_prompt_ok)) != null, 20000));
        confirm[0].performClick();

        assertTrue("bid sent", LocalServers.await(() -> !backend.calls("offerPrice").isEmpty(), 20000));
        // get(0) takes the first recorded bid, and its infoId must match the card's infoId p5.
        Map<String, String> bid = backend.calls("offerPrice").get(0);
        assertEquals("p5", bid.get("infoId"));
        assertEquals("2000", bid.get("offerPrice"));
    }
}
