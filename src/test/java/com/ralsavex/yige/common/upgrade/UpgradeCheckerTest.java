package com.ralsavex.yige.common.upgrade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.Gson;
import com.ralsavex.yige.AppDriver;
import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.business.main.MainActivity;
import com.ralsavex.yige.common.upgrade.vo.CheckApkUpdateResultVo;
import com.ralsavex.yige.stub.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The update check on the main page and the download it starts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpgradeCheckerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The shared backend data with a newer version on offer. */
    private File dataWithNewerVersion() throws Exception {
        File dir = tmp.newFolder("backend");
        File files = new File(dir, "files");
        files.mkdirs();
        for (File f : ShellTestSupport.DATA.listFiles()) {
            if (f.isFile()) {
                Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Files.write(new File(dir, "checkupdate.json").toPath(), ("{\"url\":\"http://127.0.0.1:" + StubBackend.DEFAULT_PORT
                + "/files/yige.apk\",\"versionNumber\":\"9.9.9\",\"description\":\"修复若干问题\",\"updateType\":\"0\"}")
                .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(files, "yige.apk").toPath(), "not an apk signed by the app".getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndRefusedWhenNotSignedByTheApp() throws Exception {
        StubBackend backend = ShellTestSupport.startBackend(dataWithNewerVersion());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(AppDriver.runUntil(5000, () -> AppDriver.visibleTexts(activity).contains("更新提示")));
            assertTrue(AppDriver.visibleTexts(activity).contains("修复若干问题"));

            assertTrue(AppDriver.clickText(activity, "立即更新"));
            assertTrue(AppDriver.runUntil(8000, () -> backend.requests().contains("GET /files/yige.apk")));

            // The download is checked against the app's own signing key; this file fails, so the
            // notification ends on the failed text and the file is deleted instead of being handed
            // to the installer.
            NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            assertTrue(AppDriver.runUntil(8000, () -> shadowOf(nm).getNotification(0) != null && "下载失败".equals(
                    String.valueOf(shadowOf(nm).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT)))));
            File apk = new File(activity.getExternalFilesDir("apk"), "yige9.9.9.apk");
            assertFalse(apk.exists());
        } finally {
            backend.stop();
        }
    }

    @Test
    @Config(application = Application.class)
    public void onlyAHigherVersionWithADownloadUrlCountsAsNew() {
        Gson gson = new Gson();
        assertTrue(UpgradeChecker.hasNewVersion(gson.fromJson("{\"url\":\"http://x/a.apk\",\"versionNumber\":\"1.0.1\"}", CheckApkUpdateResultVo.class)));
        assertFalse(UpgradeChecker.hasNewVersion(gson.fromJson("{\"url\":\"http://x/a.apk\",\"versionNumber\":\"1.0.0\"}", CheckApkUpdateResultVo.class)));
        assertFalse(UpgradeChecker.hasNewVersion(gson.fromJson("{\"url\":\"http://x/a.apk\",\"versionNumber\":\"0.9\"}", CheckApkUpdateResultVo.class)));
        assertFalse(UpgradeChecker.hasNewVersion(gson.fromJson("{\"url\":\"\",\"versionNumber\":\"2.0.0\"}", CheckApkUpdateResultVo.class)));
        assertFalse(UpgradeChecker.hasNewVersion(null));
    }
}
