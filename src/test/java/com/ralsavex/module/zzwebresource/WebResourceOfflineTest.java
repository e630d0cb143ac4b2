package com.ralsavex.module.zzwebresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebResourceResponse;

import org.robolectric.RuntimeEnvironment;

import com.ralsavex.module.zzwebresource.ability.offline.OfflineResourceHelper;
import com.ralsavex.module.zzwebresource.ability.skeleton.widget.SkeletonView;
import com.ralsavex.module.zzwebresource.common.util.DownloadUtils;
import com.ralsavex.module.zzwebresource.delegate.ConfigManager;
import com.ralsavex.module.zzwebresource.entity.PackageConfig;
import com.ralsavex.module.zzwebresource.paths.InitParams;
import com.ralsavex.module.zzwebresource.paths.PathConstants;
import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.common.webview.ShadowSkeletonAnims;
import com.ralsavex.yige.stub.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * WebResource as the app's start set it up, refreshed against the stand-in backend, which the run's
 * proxy setting puts behind h5offline.example: offline configs, package downloads, skeleton images, and
 * files served from an unpacked package through the ResourceInterceptor.
 */
@RunWith(RobolectricTestRunner.class)
public class WebResourceOfflineTest {

    private StubBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = ShellTestSupport.startBackend(ShellTestSupport.DATA);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The archive is complete only once the ZipOutputStream is closed, which writes its central
     * directory, so the bytes are taken after the try block ends.
     */
    private static byte[] zip(String name, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void pump(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            // Idling runs what background work has posted to the main thread, and the sleep gives
            // those threads time to progress between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // One more idle after the condition holds runs anything posted in the last round before
        // the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean fetched(String path) {
        for (StubBackend.Received r : backend.received()) {
            // Only requests to the h5offline.example host count, and the path must match exactly.
            if ("h5offline.example".equals(r.host) && r.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void refreshFetchesConfigsPackagesAndSkeletonsAndServesUnpackedFiles() throws Exception {
        // "shop" v2 was unpacked by an earlier run; the stand-in still lists it at v2
        write(new File(PathConstants.ConfigPaths.configJson), "[{\"bizid\":\"shop\",\"ver\":\"2\",\"offlinePath\":[\"m.shop.example/shop\"]}]");
        write(new File(PathConstants.OfflinePaths.localResourceDir, "shop/2/m.shop.example/shop/index.html"), "<html>offline shop</html>");

        // as in a fresh process: no refresh has run yet (each manager skips refreshes within 2 minutes)
        for (Object manager : new Object[]{WebResource.getOfflineManager(), WebResource.getSkeletonManager()}) {
            // getDeclaredField searches only the manager's own class, so the field must be
            // declared there and not inherited.
            Field last = manager.getClass().getDeclaredField("lastUpdateTime");
            last.setAccessible(true);
            last.set(manager, 0L);
        }
        WebResource.refreshOffline();
        // The first wait covers the last two requests of the refresh. The second waits for both
        // managers to finish, so the file and config checks below see the final state.
        pump(() -> fetched("/api/offline/getskeletonconfig") && fetched("/files/offline/mall/5.patch.zip"));
        pump(() -> !WebResource.getOfflineManager().isLoading() && !WebResource.getSkeletonManager().isLoading());
        // These requests came earlier in the same refresh, so they are checked once without
        // waiting.
        assertTrue(fetched("/api/offline/getofflineconfig") && fetched("/api/offline/getofflinepkg")
                && fetched("/files/offline/mall/4.base.zip"));

        // both packages of "mall" were fetched, but their md5 signatures do not verify against the
        // app's public key: the base is dropped and nothing of "mall" is unpacked or kept in the configs
        assertFalse(new File(PathConstants.OfflinePaths.packageDir, "mall/4.base.zip").exists());
        assertFalse(new File(PathConstants.OfflinePaths.localResourceDir, "mall/5").exists());
        PackageConfig[] configs = WebResource.getOfflineManager().getPackageConfigs();
        assertEquals(1, configs.length);
        assertEquals("shop", configs[0].getBizid());
        assertEquals(PathConstants.OfflinePaths.packageDir, WebResource.getOfflineManager().getOfflinePath());

        // The query ?from=home is not part of the file path, yet the request still maps to the
        // unpacked index.html.
        WebResourceResponse response = WebResource.getOfflineManager().getResourceInterceptor()
                .shouldInterceptRequest(null, "https://m.shop.example/shop/index.html?from=home");
        assertNotNull(response);
        assertEquals("text/html", response.getMimeType());
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        // The loop copies the stream in 256-byte reads until read reports the end.
        for (int n; (n = response.getData().read(buf)) > 0; ) page.write(buf, 0, n);
        assertEquals("<html>offline shop</html>", page.toString("UTF-8"));
        // A mall URL gets no response, since nothing of mall was unpacked.
        assertNull(WebResource.getOfflineManager().getResourceInterceptor()
                .shouldInterceptRequest(null, "https://m.mall.example/mall/index.html"));

        // The bitmap comes back through a callback, so an AtomicReference carries it out and pump
        // waits until it is set; 32 is the height limit that the final assertion checks.
        AtomicReference<Bitmap> skeleton = new AtomicReference<>();
        WebResource.getSkeletonManager().loadSkeleton("https://m.shop.example/shop/detail?id=1", 32, skeleton::set);
        pump(() -> skeleton.get() != null);
        assertTrue(skeleton.get().getHeight() <= 32);
    }

    @Test
    public void aFailedDownloadIsNotSaved() {
        // a skeleton image saved from a 404 would be kept and never fetched again
        File dir = app.getCacheDir();
        // none.png is absent from the backend, so the call returns false and leaves no file;
        // cate.png is served and saved non-empty.
        assertFalse(DownloadUtils.downloadFile("https://h5offline.example/files/none.png", dir.getPath(), "none.png"));
        assertFalse(new File(dir, "none.png").exists());
        assertTrue(DownloadUtils.downloadFile("https://h5offline.example/files/cate.png", dir.getPath(), "cate.png"));
        assertTrue(new File(dir, "cate.png").length() > 0);
    }

    @Test
    public void patchIsNotAppliedToAPackageWhoseSignedMd5DoesNotVerify() throws Exception {
        ConfigManager.init(InitParams.builder().context(app).build()); // its default logger
        File packageDir = new File(app.getCacheDir(), "pkg/mall");
        File target = new File(app.getCacheDir(), "res/mall");
        packageDir.mkdirs();
        target.mkdirs();
        // The base is a one-entry zip and the patch a single byte. The same signature string is
        // set for the base, diff and all md5s, and verifyFileMd5 is expected to reject it.
        try (FileOutputStream out = new FileOutputStream(new File(packageDir, "4.base.zip"))) {
            out.write(zip("a.html", "a"));
        }
        try (FileOutputStream out = new FileOutputStream(new File(packageDir, "5.patch.zip"))) {
            out.write(new byte[]{1});
        }
        PackageConfig config = new PackageConfig();
        config.setBizid("mall");
        config.setVer("5");
        config.setBaseVersion("4");
        String signature = Base64.encodeToString(new byte[64], Base64.NO_WRAP);
        config.setBaseMd5(signature);
        config.setDiffMd5(signature);
        config.setAllMd5(signature);

        assertFalse(OfflineResourceHelper.verifyFileMd5(new File(packageDir, "4.base.zip"), signature));
        // extractPackage is expected to fail on that base, delete it and write no 5.all.zip,
        // leaving target empty; target.list() is not null because mkdirs created the directory
        // above.
        assertFalse(OfflineResourceHelper.extractPackage(packageDir, target, config));
        // the unverified base is dropped and no full package is patched together
        assertFalse(new File(packageDir, "4.base.zip").exists());
        assertFalse(new File(packageDir, "5.all.zip").exists());
        assertEquals(0, target.list().length);
    }

    @Test
    @Config(shadows = ShadowSkeletonAnims.class)
    public void aSkeletonReadAfterThePageHidItIsNotShown() throws Exception {
        // Only the skeleton manager's last refresh time is reset here, so its skeleton config is
        // fetched again.
        Field last = WebResource.getSkeletonManager().getClass().getDeclaredField("lastUpdateTime");
        last.setAccessible(true);
        last.set(WebResource.getSkeletonManager(), 0L);
        WebResource.refreshOffline();
        pump(() -> fetched("/api/offline/getskeletonconfig"));
        pump(() -> !WebResource.getOfflineManager().isLoading() && !WebResource.getSkeletonManager().isLoading());

        // the page finishes (hide) before its skeleton image has been read
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The view goes into a set-up activity so that it is attached to a window before
        // showSkeleton runs.
        SkeletonView view = new SkeletonView(page);
        page.setContentView(view);
        AtomicReference<Boolean> shown = new AtomicReference<>();
        view.showSkeleton("https://m.shop.example/shop/detail?id=1", shown::set);
        // hide runs right after showSkeleton and before any pump, so the image can only be read
        // after the view is hidden. The callback must then report false, and the drawable, cast to
        // BitmapDrawable, must hold no bitmap.
        view.hide();
        pump(() -> shown.get() != null);
        assertFalse(shown.get());
        assertNull(((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
