package com.ralsavex.yige.common.webview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.stub.StubBackend;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The web host list (getwebhostlist) of a test's pages: the backend stand-in answers it with the
 * given hosts ("host:port", as a page's url names it) and the app's env points at it until close().
 * A page fetches the list as it opens; the bridge serves only pages on it.
 */
public final class WebHostList implements AutoCloseable {

    private final StubBackend backend;
    private final String transferUrl;

    private WebHostList(StubBackend backend, String transferUrl) {
        this.backend = backend;
        this.transferUrl = transferUrl;
    }

    public static WebHostList serve(String... hosts) throws IOException {
        // nanoTime keeps folders of tests in one run apart.
        File data = new File(System.getProperty("java.io.tmpdir"), "hostlist-" + System.nanoTime());
        data.mkdirs();
        StringBuilder list = new StringBuilder();
        for (String host : hosts) {
            // Comma-separated quoted hosts, for example "a","b". No hosts gives an empty list.
            list.append(list.length() == 0 ? "" : ",").append('"').append(host).append('"');
        }
        Files.write(new File(data, "getwebhostlist.json").toPath(), ("{\"hosts\":[" + list + "],\"cookies\":[],"
                + "\"banCookies\":[],\"urlDomainWhiteList\":[],\"openFileChooserUrls\":[]}").getBytes(StandardCharsets.UTF_8));
        // Port 0 takes a free port, read back with getPort().
        StubBackend backend = new StubBackend(data).start(0);
        // The current transferUrl is kept before it is replaced, so close() can put it back.
        WebHostList hostList = new WebHostList(backend, EnvConfig.transferUrl);
        EnvConfig.transferUrl = "http://127.0.0.1:" + backend.getPort() + "/app/transfer/";
        // The resolver is an app-wide singleton that fetches once: each test starts from a fresh one.
        ReflectionHelpers.setStaticField(WebDomainResolver.class, "sInstance", null);
        return hostList;
    }

    /**
     * Opens the page as a zzyige://jump/core/web/jump?url=... link does from the app, and returns
     * the intent of the web page the router starts.
     */
    public static Intent route(String pageUrl) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The page url is encoded so its own "?" and "&" stay inside the url parameter.
        RouteBusFactory.parseString("zzyige://jump/core/web/jump?url=" + URLEncoder.encode(pageUrl, "UTF-8")).navigate(app);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull("the link opened a page: " + pageUrl, page);
        return page;
    }

    /** Waits until the opened page's fetch of the list has come back. */
    public static void awaitFetched() throws InterruptedException {
        // At most 250 × 20 ms, about 5 s. Idling the looper delivers the fetch's result.
        for (int i = 0; i < 250 && !WebDomainResolver.getInstance().isHostsAuthorized(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("host list fetched", WebDomainResolver.getInstance().isHostsAuthorized());
    }

    @Override
    public void close() {
        // Restored before the backend stops, so nothing later is sent to a stopped port.
        EnvConfig.transferUrl = transferUrl;
        backend.stop();
    }
}
