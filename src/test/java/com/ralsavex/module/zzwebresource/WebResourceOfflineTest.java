package com.ralsavex.module.zzwebresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebResourceResponse;

import org.robolectric.RuntimeEnvironment;

import com.ralsavex.module.zzwebresource.ability.offline.OfflineResourceHelper;
import com.ralsavex.module.zzwebresource.common.network.OkHttpClientFactory;
import com.ralsavex.module.zzwebresource.delegate.ConfigManager;
import com.ralsavex.module.zzwebresource.entity.PackageConfig;
import com.ralsavex.module.zzwebresource.paths.InitParams;
import com.ralsavex.module.zzwebresource.paths.PathConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * WebResource init and refresh against a local server standing in for h5offline.example and its
 * CDN: offline configs, package downloads, skeleton images, and files served from an unpacked
 * package through the ResourceInterceptor.
 */
@RunWith(RobolectricTestRunner.class)
public class WebResourceOfflineTest {

    private HttpServer server;
    private String base;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private Application app;
    private OkHttpClient originalClient;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() throws Exception {
        if (originalClient != null) {
            holderClient().set(null, originalClient);
        }
        server.stop(0);
    }

    private static Field holderClient() throws Exception {
        Field field = Class.forName(OkHttpClientFactory.class.getName() + "$OkHttpClientHolder").getDeclaredField("client");
        field.setAccessible(true);
        return field;
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            requests.add(path);
            byte[] body = files.get(path);
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    private static byte[] zip(String name, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(160, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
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
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The module's own client, pointed from https://h5offline.example at the local server. */
    private void redirectApiHost() throws Exception {
        originalClient = OkHttpClientFactory.getClient();
        OkHttpClient client = originalClient.newBuilder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            if ("h5offline.example".equals(url.host())) {
                url = url.newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build();
            }
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build();
        holderClient().set(null, client);
    }

    @Test
    public void initAndRefreshFetchesPackagesAndSkeletonsAndServesUnpackedFiles() throws Exception {
        String junkSignature = Base64.encodeToString(new byte[64], Base64.NO_WRAP);
        files.put("/api/offline/getofflineconfig", ("{\"respCode\":0,\"respData\":["
                + "{\"bizid\":\"shop\",\"ver\":\"2\"},{\"bizid\":\"mall\",\"ver\":\"5\"}]}").getBytes(StandardCharsets.UTF_8));
        files.put("/api/offline/getofflinepkg", ("{\"respCode\":0,\"respData\":[{\"bizid\":\"mall\",\"ver\":\"5\",\"baseVersion\":\"4\","
                + "\"baseUrl\":\"" + base + "/cdn/mall/4.base.zip\",\"baseMd5\":\"" + junkSignature + "\","
                + "\"diffUrl\":\"" + base + "/cdn/mall/5.patch.zip\",\"diffMd5\":\"" + junkSignature + "\","
                + "\"allMd5\":\"" + junkSignature + "\",\"offlinePath\":[\"m.mall.example/mall\"]}]}").getBytes(StandardCharsets.UTF_8));
        files.put("/cdn/mall/4.base.zip", zip("m.mall.example/mall/index.html", "<html>mall</html>"));
        files.put("/cdn/mall/5.patch.zip", new byte[]{1, 2, 3});
        files.put("/api/offline/getskeletonconfig", ("{\"respCode\":0,\"respData\":{\"m.shop.example\":{\"rege\":\"detail\","
                + "\"routes\":{\"detail\":{\"id\":\"s1\",\"imgName\":\"s1.png\",\"downloadUrl\":\"" + base + "/cdn/s1.png\"}}}}}")
                .getBytes(StandardCharsets.UTF_8));
        files.put("/cdn/s1.png", png());

        WebResource.init(InitParams.builder().context(app).tag("yige").debug(true).build());
        redirectApiHost();
        // "shop" v2 was unpacked by an earlier run; the server still lists it at v2
        PackageConfig shop = new PackageConfig();
        shop.setBizid("shop");
        shop.setVer("2");
        write(new File(PathConstants.ConfigPaths.configJson), "[{\"bizid\":\"shop\",\"ver\":\"2\",\"offlinePath\":[\"m.shop.example/shop\"]}]");
        write(new File(PathConstants.OfflinePaths.localResourceDir, "shop/2/m.shop.example/shop/index.html"), "<html>offline shop</html>");

        // as in a fresh process: no refresh has run yet (each manager skips refreshes within 2 minutes)
        for (Object manager : new Object[]{WebResource.getOfflineManager(), WebResource.getSkeletonManager()}) {
            Field last = manager.getClass().getDeclaredField("lastUpdateTime");
            last.setAccessible(true);
            last.set(manager, 0L);
        }
        WebResource.refreshOffline();
        pump(() -> requests.contains("/cdn/s1.png") && requests.contains("/cdn/mall/5.patch.zip"));
        pump(() -> !WebResource.getOfflineManager().isLoading() && !WebResource.getSkeletonManager().isLoading());

        // both packages of "mall" were fetched, but their md5 signatures do not verify against the
        // app's public key: the base is dropped and nothing of "mall" is unpacked or kept in the configs
        assertFalse(new File(PathConstants.OfflinePaths.packageDir, "mall/4.base.zip").exists());
        assertFalse(new File(PathConstants.OfflinePaths.localResourceDir, "mall/5").exists());
        PackageConfig[] configs = WebResource.getOfflineManager().getPackageConfigs();
        assertEquals(1, configs.length);
        assertEquals("shop", configs[0].getBizid());
        assertEquals(PathConstants.OfflinePaths.packageDir, WebResource.getOfflineManager().getOfflinePath());

        WebResourceResponse response = WebResource.getOfflineManager().getResourceInterceptor()
                .shouldInterceptRequest(null, "https://m.shop.example/shop/index.html?from=home");
        assertNotNull(response);
        assertEquals("text/html", response.getMimeType());
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        for (int n; (n = response.getData().read(buf)) > 0; ) page.write(buf, 0, n);
        assertEquals("<html>offline shop</html>", page.toString("UTF-8"));
        assertNull(WebResource.getOfflineManager().getResourceInterceptor()
                .shouldInterceptRequest(null, "https://m.mall.example/mall/index.html"));

        AtomicReference<Bitmap> skeleton = new AtomicReference<>();
        WebResource.getSkeletonManager().loadSkeleton("https://m.shop.example/shop/detail?id=1", 32, skeleton::set);
        pump(() -> skeleton.get() != null);
        assertTrue(skeleton.get().getHeight() <= 32);
    }

    @Test
    public void patchIsNotAppliedToAPackageWhoseSignedMd5DoesNotVerify() throws Exception {
        ConfigManager.init(InitParams.builder().context(app).build()); // its default logger
        File packageDir = new File(app.getCacheDir(), "pkg/mall");
        File target = new File(app.getCacheDir(), "res/mall");
        packageDir.mkdirs();
        target.mkdirs();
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
        assertFalse(OfflineResourceHelper.extractPackage(packageDir, target, config));
        // the unverified base is dropped and no full package is patched together
        assertFalse(new File(packageDir, "4.base.zip").exists());
        assertFalse(new File(packageDir, "5.all.zip").exists());
        assertEquals(0, target.list().length);
    }
}
