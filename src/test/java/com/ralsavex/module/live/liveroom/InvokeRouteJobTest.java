package com.ralsavex.module.live.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.ralsavex.module.live.LiveTestSupport;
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

import java.lang.reflect.Field;
import java.util.Map;

/**
 * A server-sent action URL of the live trade line ("sendCustomRequest") handled in the room: the
 * request it describes reaches the server with its parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTim.Manager.class, ShadowTim.Group.class}, instrumentedPackages = "com.tencent.imsdk")
public class InvokeRouteJobTest {
    private LiveTestSupport backend;

    @Before
    public void setUp() throws Exception {
        ShadowTim.unreachable();
        backend = new LiveTestSupport().answer("queryLiveList4Slide", "{\"offset\":\"1\",\"data\":[{\"liveStudioVO\":"
                + "{\"roomId\":\"i1\",\"anchorUid\":\"m1\",\"url\":\"rtmp://127.0.0.1/live/i1\",\"status\":\"1\"}}]}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void customRequestActionIsSent() throws Exception {
        Intent intent = LiveTestSupport.route("zzyige://jump/live/auctionLivePull/jump?roomId=i1&init_from=push");
        LiveRoomPlayActivity activity = Robolectric.buildActivity(LiveRoomPlayActivity.class, intent).setup().get();
        assertTrue("room played", LocalServers.await(() -> "i1".equals(LiveRoomSession.getInstance().getRoomId()), 20000));

        Field field = LiveRoomPlayActivity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        ProfitableLivePresenter presenter = (ProfitableLivePresenter) field.get(activity);
        String action = "ralsavex://jump/live/sendCustomRequest/invoke?serverUrl="
                + Uri.encode(LiveApiConfig.liveBaseUrl + "customAction") + "&params=" + Uri.encode("{\"coupon\":\"c7\"}");
        presenter.transferInfoByWebDialog(action);

        assertTrue("custom request sent", LocalServers.await(() -> !backend.calls("customAction").isEmpty(), 20000));
        Map<String, String> params = backend.calls("customAction").get(0);
        assertEquals("c7", params.get("coupon"));
        assertEquals("push", params.get("init_from"));
    }
}
