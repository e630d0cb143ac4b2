package com.dortefen.ralsavex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dortefen.ralsavex.push.core.PushConstants;
import com.dortefen.ralsavex.push.core.PushHelper;
import com.dortefen.ralsavex.push.core.ZZPushMessage;
import com.dortefen.ralsavex.push.xiaomi.XMPushReceiver;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Push jobs: channel resolution and vendor registration, and a vendor pass-through message turned
 * into the app's broadcast, its notification and the arrival report. The push backend is a local
 * server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private HttpServer server;
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private volatile String channelReply = "{\"push_type\":17895697,\"timestamp\":\"t1\"}";

    @Before
    public void setUp() throws Exception {
        PushHelper.readyLatch = null;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
            requests.add(exchange.getRequestURI().getPath() + "?" + URLDecoder.decode(buf.toString("UTF-8"), "UTF-8"));
            byte[] reply = exchange.getRequestURI().getPath().endsWith("getchannel") ? channelReply.getBytes("UTF-8") : "{}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        PushConstants.channelUrl = base + "/push/getchannel";
        PushConstants.tokenUrl = base + "/push/reporttoken";
        PushConstants.callbackUrl = base + "/push/callback";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** Waits for the worker's channel result and runs the registration it posts to the main thread. */
    private static void waitForRegistrationPass() throws InterruptedException {
        waitFor(() -> !shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initServerRegistersTheVendorChannelsTheBackendSelects() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PushConfig config = PushConfig.newBuilder(context).setAppKey("device-1").setAlias("device-1").setRegion("10").build();
        PushManager2.initialize(context, config, false);
        PushManager2.initServer();

        String request = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull("channel request", request);
        assertTrue(request, request.startsWith("/push/getchannel?"));
        assertTrue(request, request.contains("devices_id=device-1"));
        assertTrue(request, request.contains("appid=10"));

        waitForRegistrationPass();

        // All six bits are set; xiaomi, huawei and getui register, while the OPPO, vivo and Meizu
        // services are not on this device, so their registrations fail and count down at once.
        assertEquals(0x1111111, PushHelper.getPrefs(context).getInt("push_channel_v1", -1));
        assertEquals(0x1111111, PushHelper.status);
        assertEquals(3, PushHelper.readyLatch.getCount());
        assertEquals("t1", PushHelper.getPrefs(context).getString("timestamp", null));
    }

    @Test
    public void vendorMessageBecomesAppBroadcastNotificationAndArrivalReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageName() + ".permission.ZZPUSH_RECEIVE");
        final List<ZZPushMessage> passThrough = new ArrayList<>();
        ZZPushReceiver receiver = new ZZPushReceiver() {
            @Override
            public void onNotificationMessageClicked(Context context, ZZPushMessage message) {
            }

            @Override
            public void onReceivePassThroughMessage(Context context, ZZPushMessage message) {
                passThrough.add(message);
            }
        };
        app.registerReceiver(receiver, new IntentFilter("com.dortefen.ralsavex.push.common"));

        MiPushMessage mi = new MiPushMessage();
        mi.setContent("{\"title\":\"Hello\",\"description\":\"New offer\",\"biz\":\"b7\",\"content\":{\"k\":\"1\"}}");
        new XMPushReceiver().onReceivePassThroughMessage(app, mi);
        shadowOf(Looper.getMainLooper()).idle();

        // The broadcast reached the app's receiver, which queued it for MessageHandleService.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(MessageHandleService.class.getName(), started.getComponent().getClassName());
        MessageHandleService service = Robolectric.buildService(MessageHandleService.class, started).create().get();
        service.onHandleIntent(started);

        assertEquals(1, passThrough.size());
        assertEquals(1, passThrough.get(0).getChannel());
        assertTrue(passThrough.get(0).isPassThrough());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(R.layout.notification_template_base_banner, shown.get(0).contentView.getLayoutId());

        String report = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull("arrival report", report);
        assertTrue(report, report.startsWith("/push/callback?"));
        assertTrue(report, report.contains("type=1"));
        assertTrue(report, report.contains("biz=b7"));
        assertTrue(report, report.contains("channel=1"));
    }

    @Test
    public void nonJsonChannelReplyFallsBackToXiaomiOnly() throws Exception {
        channelReply = "busy";
        Context context = RuntimeEnvironment.getApplication();
        PushManager2.initialize(context, PushConfig.newBuilder(context).setAppKey("d").setAlias("d").build(), true);
        assertNotNull(requests.poll(10, TimeUnit.SECONDS));
        waitForRegistrationPass();
        assertEquals(1, PushHelper.getPrefs(context).getInt("push_channel_v1", -1));
        assertEquals(1, PushHelper.readyLatch.getCount());
        assertNull(PushHelper.getPrefs(context).getString("gt_token", null));
    }
}
