package com.ralsavex.yige.common.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.ralsavex.module.filetransfer.service.DataBaseService;
import com.ralsavex.yige.AppDriver;
import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.business.main.MainActivity;
import com.ralsavex.yige.common.config.HostConfig;
import com.ralsavex.yige.common.upgrade.vo.CheckApkUpdateResultVo;
import com.ralsavex.yige.stub.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The update check on the main page and the download it starts: the APK comes from the stand-in
 * backend of the debug env (its host reached through the run's proxy setting) in two chunks, stops
 * when the network is lost and goes on from where it stopped when it is back.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpgradeCheckerTest {
    private static final String APK = "/files/yige.apk";
    /**
     * 2 * 1024 * 1024 + 12345 = 2,109,497 bytes. Integer halving gives SIZE / 2 = 1,054,748, the
     * start of the second chunk, which a resumed request must not ask for again.
     */
    private static final int SIZE = 2 * 1024 * 1024 + 12345; // 1..5 MB: two chunks

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubBackend backend;

    /** The shared backend data with a newer version on offer. */
    private File dataWithNewerVersion() throws Exception {
        // A folder per test under the rule's temporary root, so the shared DATA folder is never
        // written to.
        File dir = tmp.newFolder("backend");
        File files = new File(dir, "files");
        files.mkdirs();
        // Only top-level files are copied. The files folder is made just above, and the only thing
        // put into it is the APK.
        for (File f : ShellTestSupport.DATA.listFiles()) {
            if (f.isFile()) {
                Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Written after the copy, so it replaces any checkupdate.json taken from DATA. The url
        // names HostConfig.localBackend, so the APK is fetched from the same backend that answers
        // the check.
        Files.write(new File(dir, "checkupdate.json").toPath(), ("{\"url\":\"http://" + HostConfig.localBackend + APK
                + "\",\"versionNumber\":\"9.9.9\",\"description\":\"修复若干问题\",\"updateType\":\"0\"}")
                .getBytes(StandardCharsets.UTF_8));
        // Seed 3 gives the same bytes on every run, so the chunk offsets and the failed signature
        // check repeat.
        byte[] apk = new byte[SIZE]; // not an apk signed by the app
        new Random(3).nextBytes(apk);
        Files.write(new File(files, "yige.apk").toPath(), apk);
        return dir;
    }

    /** The Range headers of the APK requests so far. */
    private List<String> ranges() {
        List<String> ranges = new ArrayList<>();
        for (StubBackend.Received r : backend.received()) {
            // Only APK requests that carry a Range header are counted. A plain GET of the APK adds
            // nothing.
            if (r.path.equals(APK) && r.headers.getFirst("Range") != null) {
                ranges.add(r.headers.getFirst("Range"));
            }
        }
        return ranges;
    }

    private static String notificationText(NotificationManager nm) {
        // The download notification is read under id 0. Before one is posted this gives null,
        // which callers turn into the text "null".
        Notification n = shadowOf(nm).getNotification(0);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static void sendConnectivity(Context app, boolean connected) {
        // A Wi-Fi NetworkInfo in the given state, sent with the legacy CONNECTIVITY_ACTION
        // broadcast so receivers reading EXTRA_NETWORK_INFO see it.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
    }

    /** Runs the main looper and, as the system would, the DataBaseService starts queued meanwhile. */
    private static boolean runUntil(long maxMillis, AppDriver.Condition condition) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One service instance, created once, handles every queued intent, as an IntentService
        // does between its own starts.
        DataBaseService db = Robolectric.buildIntentService(DataBaseService.class).create().get();
        // onHandleIntent is protected, so it is reached by reflection.
        Method handle = DataBaseService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        return AppDriver.runUntil(maxMillis, () -> {
            try {
                // Robolectric only records started services. Each tick drains the queue, and
                // intents for other services are taken off and dropped.
                for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                    if (DataBaseService.class.getName().equals(started.getComponent().getClassName())) {
                        handle.invoke(db, started);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return condition.holds();
        });
    }

    @Test
    public void newerVersionIsDownloadedInChunksAcrossANetworkLossAndRefusedWhenNotSignedByTheApp() throws Exception {
        backend = ShellTestSupport.startBackend(dataWithNewerVersion());
        backend.limitFileRate(128 * 1024); // slow enough to lose the network in the middle
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(AppDriver.runUntil(5000, () -> AppDriver.visibleTexts(activity).contains("更新提示")));
            assertTrue(AppDriver.visibleTexts(activity).contains("修复若干问题"));

            assertTrue(AppDriver.clickText(activity, "立即更新"));
            // the probe (bytes=0-) and one request per chunk
            assertTrue(runUntil(8000, () -> ranges().size() == 3));
            NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // The pattern requires a two-digit percentage from 10 to 99, so the download has
            // visibly begun and has not finished.
            assertTrue(runUntil(8000, () -> String.valueOf(notificationText(nm)).matches("正在下载[1-9]\\d%")));

            // No network: the download stops where it is.
            sendConnectivity(activity, false);
            // The first wait lets the stop take effect. The second checks that the percentage no
            // longer moves over 1.5 s.
            runUntil(500, () -> false);
            String stoppedAt = notificationText(nm);
            runUntil(1500, () -> false);
            assertEquals(stoppedAt, notificationText(nm));
            // Range requests up to here belong to the first round. Everything after the reconnect
            // is the resumed part.
            int firstRound = ranges().size();

            // The network is back: each chunk asks from where it stopped.
            backend.limitFileRate(0);
            sendConnectivity(activity, true);
            // The download is checked against the app's own signing key; this file fails, so the
            // notification ends on the failed text and the file is deleted instead of being handed
            // to the installer.
            assertTrue(runUntil(15000, () -> "下载失败".equals(notificationText(nm))));
            List<String> resumed = ranges().subList(firstRound, ranges().size());
            assertEquals(resumed.toString(), 2, resumed.size());
            for (String range : resumed) {
                // Neither chunk starts over: no resumed range begins at 0 or at SIZE / 2.
                assertFalse(resumed.toString(), range.startsWith("bytes=0-") || range.startsWith("bytes=" + SIZE / 2 + "-"));
            }
            // The file name is "yige" plus the offered version, under the external "apk" folder.
            File apk = new File(activity.getExternalFilesDir("apk"), "yige9.9.9.apk");
            assertFalse(apk.exists());
        } finally {
            backend.stop();
        }
    }

    /**
     * A plain Application, so the app's own startup does not run. hasNewVersion is a static check
     * on the parsed result.
     */
    @Test
    @Config(application = Application.class)
    public void onlyAHigherVersionWithADownloadUrlCountsAsNew() {
        Gson gson = new Gson();
        // 1.0.1 counts as new and 1.0.0 does not, so under this config the app's version is at
        // least 1.0.0 and below 1.0.1.
        assertTrue(UpgradeChecker.hasNewVersion(gson.fromJson("{\"url\":\"http://x/a.apk\",\"versionNumber\":\"1.0.1\"}", CheckApkUpdateResultVo.class)));
        assertFalse(UpgradeChecker.hasNewVersion(gson.fromJson("{\"url\":\"http://x/a.apk\",\"versionNumber\":\"1.0.0\"}", CheckApkUpdateResultVo.class)));
        assertFalse(UpgradeChecker.hasNewVersion(gson.fromJson("{\"url\":\"http://x/a.apk\",\"versionNumber\":\"0.9\"}", CheckApkUpdateResultVo.class)));
        // An empty url is never new, whatever the version.
        assertFalse(UpgradeChecker.hasNewVersion(gson.fromJson("{\"url\":\"\",\"versionNumber\":\"2.0.0\"}", CheckApkUpdateResultVo.class)));
        assertFalse(UpgradeChecker.hasNewVersion(null));
    }
}
