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
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dortefen.ralsavex.push.core.PushHelper;
import com.dortefen.ralsavex.push.xiaomi.XMPushReceiver;
import com.ralsavex.base.bean.PushVoV2;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.stub.StubBackend;
import com.ralsavex.yige.common.push.XiaomiPushReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Queue;

/**
 * Push jobs: the app's own start (App -> AppInitializer -> PushInitializer) resolving the channels
 * and registering the vendor clients, and a vendor pass-through message turned into the app's
 * broadcast, its notification and the arrival report, and a tap on that notification reported and
 * opening the app. The push backend's host (push.ralsavex.example) is the stand-in backend through
 * the run's proxy setting, started before App boots so that the app's own init reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private static StubBackend backend;
    /** The stand-in's channel answer, which a test may change. */
    private static File channelAnswer;
    /**
     * The original channel answer, written back after every test because a test may overwrite it.
     */
    private static byte[] channelsAll;
    /** How many of the stand-in's requests have been taken. */
    private static int seen;
    /** The channel request of this test's App start. */
    private String appChannelRequest;

    @BeforeClass
    public static void startBackend() throws Exception {
        // A temporary copy of the data, so that overwriting the channel answer leaves
        // ShellTestSupport.DATA untouched.
        File data = Files.createTempDirectory("push-backend").toFile();
        channelAnswer = new File(data, "push.ralsavex.example/push/getchannel");
        channelAnswer.getParentFile().mkdirs();
        channelsAll = Files.readAllBytes(new File(ShellTestSupport.DATA, "push.ralsavex.example/push/getchannel").toPath());
        Files.write(channelAnswer.toPath(), channelsAll);
        backend = ShellTestSupport.startBackend(data);
        // Static, so requests already taken stay taken across the tests of this class.
        seen = 0;
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The next request to the push backend as "path?decoded form", or null after the wait. */
    private static String nextRequest(long waitMs) throws Exception {
        // This is a do-while, so the recorded requests are scanned at least once even when the
        // wait is 0 or less.
        long end = System.currentTimeMillis() + waitMs;
        do {
            List<StubBackend.Received> all = backend.received();
            // seen moves past requests to other hosts as well, so those are skipped for good.
            while (seen < all.size()) {
                StubBackend.Received r = all.get(seen++);
                if ("push.ralsavex.example".equals(r.host)) {
                    // The form body is decoded and appended after "?". For example,
                    // "/push/getchannel?devices_id=…&appid=10".
                    return r.path + "?" + URLDecoder.decode(new String(r.body, StandardCharsets.UTF_8), "UTF-8");
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /**
     * Lets the push init of this test's App start finish (its channel request and the registration
     * pass it posts), and drops messages queued for MessageHandleService by earlier tests.
     */
    @Before
    public void setUp() throws Exception {
        // Every test starts its own App. Its channel request is taken here, so it is not mistaken
        // for a later request.
        appChannelRequest = awaitChannelRequest();
        awaitRegistrationPass();
        // The static queue outlives a test, so messages left by earlier tests are cleared.
        Field pending = MessageHandleService.class.getDeclaredField("pendingMessages");
        pending.setAccessible(true);
        ((Queue<?>) pending.get(null)).clear();
    }

    @After
    public void tearDown() throws Exception {
        // Undoes an overwritten answer (see the non-JSON test) before the next App start asks for
        // channels.
        Files.write(channelAnswer.toPath(), channelsAll);
    }

    private static String awaitChannelRequest() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The remaining time shrinks with each pass, and Math.max(1, …) keeps the last pass
        // positive. Requests other than the channel request are skipped. The result is null after
        // 10 s.
        for (String r; (r = nextRequest(Math.max(1, end - System.currentTimeMillis()))) != null; ) {
            if (r.startsWith("/push/getchannel?")) return r;
        }
        return null;
    }

    /** Runs the main looper until the registration pass posted by the channel worker has run. */
    private static void awaitRegistrationPass() throws InterruptedException {
        // Cleared first, so a latch left by an earlier start cannot end the wait early. A timeout
        // does not fail here; the callers' asserts catch it.
        PushHelper.readyLatch = null;
        long end = System.currentTimeMillis() + 10000;
        while (PushHelper.readyLatch == null && System.currentTimeMillis() < end) {
            // Runs what the channel worker posted to the main looper; the sleep gives the worker
            // time to post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void appStartRegistersTheVendorChannelsTheBackendSelects() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertNotNull("channel request", appChannelRequest);
        String deviceId = AppUtils.getDisplayProvider().getDeviceId();
        assertTrue(appChannelRequest, appChannelRequest.contains("devices_id=" + deviceId));
        assertTrue(appChannelRequest, appChannelRequest.contains("appid=10"));

        // All six bits are set; xiaomi, huawei and getui register, while the OPPO, vivo and Meizu
        // services are not on this device, so their registrations fail and count down at once.
        assertNotNull(PushHelper.readyLatch);
        assertEquals(0x1111111, PushHelper.getPrefs(context).getInt("push_channel_v1", -1));
        assertEquals(0x1111111, PushHelper.status);
        assertEquals(3, PushHelper.readyLatch.getCount());
        assertEquals("t1", PushHelper.getPrefs(context).getString("timestamp", null));
        assertEquals(deviceId, PushHelper.getPrefs(context).getString("alias", null));

        // The vendor ids come from the manifest's meta-data: Xiaomi registered with its app id,
        // and the OPPO and Meizu clients are handed theirs.
        assertEquals("YOUR_XIAOMI_APP_ID", ReflectionHelpers.getStaticField(MiPushClient.class, "appId"));
        assertEquals("YOUR_XIAOMI_APP_KEY", PushManager.config.xiaomiAppKey);
        assertEquals("YOUR_OPPO_APP_KEY", PushManager.config.oppoAppKey);
        assertEquals("YOUR_OPPO_APP_SECRET", PushManager.config.oppoAppSecret);
        assertEquals("0", PushManager.config.flymeAppId);
        assertEquals("YOUR_FLYME_APP_KEY", PushManager.config.flymeAppKey);
    }

    @Test
    public void vendorMessageBecomesNotificationWhoseClickOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageName() + ".permission.ZZPUSH_RECEIVE");
        // Skips everything recorded so far, so App start-up requests are not taken as the arrival
        // report.
        seen = backend.received().size();

        MiPushMessage mi = new MiPushMessage();
        mi.setContent("{\"title\":\"Hello\",\"description\":\"New offer\",\"biz\":\"b7\",\"content\":{\"k\":\"1\"}}");
        new XMPushReceiver().onReceivePassThroughMessage(app, mi);
        // Delivers the broadcast that was sent through the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // The broadcast reached the app's receiver (App registers XiaomiPushReceiver) once, which
        // queued it for MessageHandleService; each queued message is handled by one service start.
        assertEquals(1, runMessageHandleService(app));

        // The pass-through branch turned the payload into a plain text notification.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(R.layout.notification_template_base_banner, shown.get(0).contentView.getLayoutId());

        String report = nextRequest(10000);
        assertNotNull("arrival report", report);
        assertTrue(report, report.startsWith("/push/callback?"));
        assertTrue(report, report.contains("type=1"));
        assertTrue(report, report.contains("biz=b7"));
        assertTrue(report, report.contains("channel=1"));
        // A short wait: any further push request here would be a duplicate report.
        assertNull("a second arrival report", nextRequest(500));

        // A tap on the notification: its broadcast reaches the app's receiver again, the click is
        // reported and the app is opened with the payload's "content".
        shown.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runMessageHandleService(app));
        String click = nextRequest(10000);
        assertNotNull("click report", click);
        assertTrue(click, click.contains("type=2"));
        assertTrue(click, click.contains("biz=b7"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        PushVoV2 vo = opened.getParcelableExtra(XiaomiPushReceiver.PUSH_VO_KEY);
        assertEquals("1", vo.getK());
        assertEquals("b7", vo.getPushSource());
        // Exactly one activity start is allowed for one tap.
        assertNull("opened twice", shadowOf(app).getNextStartedActivity());
    }

    /** Handles the MessageHandleService starts queued so far (other services started are skipped). */
    private static int runMessageHandleService(Application app) {
        int starts = 0;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (MessageHandleService.class.getName().equals(started.getComponent().getClassName())) {
                // onHandleIntent runs on the test thread, so the message is handled before this
                // returns.
                Robolectric.buildService(MessageHandleService.class, started).create().get().onHandleIntent(started);
                starts++;
            }
        }
        return starts;
    }

    @Test
    public void nonJsonChannelReplyFallsBackToXiaomiOnly() throws Exception {
        // An answer that is not JSON, for the App start triggered below.
        Files.write(channelAnswer.toPath(), "busy".getBytes(StandardCharsets.UTF_8));
        Context context = RuntimeEnvironment.getApplication();
        // A second init by hand, so that the overwritten answer is requested.
        PushManager.initialize(context, PushConfig.newBuilder(context).setAppKey("d").setAlias("d").build(), true);
        assertNotNull(awaitChannelRequest());
        awaitRegistrationPass();
        // The fallback keeps only the value 1, so only Xiaomi registers and one countdown is left;
        // no getui token is stored.
        assertEquals(1, PushHelper.getPrefs(context).getInt("push_channel_v1", -1));
        assertEquals(1, PushHelper.readyLatch.getCount());
        assertNull(PushHelper.getPrefs(context).getString("gt_token", null));
    }
}
