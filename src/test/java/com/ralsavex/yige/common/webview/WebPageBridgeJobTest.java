package com.ralsavex.yige.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ralsavex.yige.common.config.HostFilter;
import com.ralsavex.yige.common.media.selectpicture.SelectPictureActivityVersionTwo;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A page on a local server opened with WebActivity.openUrl: the web activity loads it, the page's
 * bridge call (registering its back handler) reaches WebviewAPI, and a back press is answered in JS.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowSkeletonAnims.class)
public class WebPageBridgeJobTest {

    private static final String PAGE = "<html><body><script>"
            + "function onBack(code, data) { document.title = data.msg; }"
            + "window.ralsavexMApplication.invoke('setBackActionCallback', '{\"callback\":\"onBack\"}');"
            + "</script></body></html>";

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page.html", exchange -> {
            byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** What a WebView would fetch for the url. */
    private static String fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(3000);
        conn.setReadTimeout(3000);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void pageOpenedByOpenUrlIsAnsweredThroughTheBridge() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html";
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();

        WebActivity.openUrl(opener, url, null);
        Intent started = shadowOf(opener).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("url"));

        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.getFragment().getWebview().getOrignalWebView();
        ShadowWebView shadowWebView = shadowOf(webView);
        String loaded = shadowWebView.getLastLoadedUrl();
        assertNotNull(loaded);
        // ZZWebView loads through HostFilter (https outside the test env).
        assertTrue(loaded, loaded.startsWith(HostFilter.filterNewsHost(url) + "?"));

        // The page as served runs its bridge call against the object the fragment added.
        Matcher call = Pattern.compile("ralsavexMApplication\\.invoke\\('([^']*)', '([^']*)'\\)").matcher(fetch(url));
        assertTrue(call.find());
        JSCall bridge = (JSCall) shadowWebView.getJavascriptInterface("ralsavexMApplication");
        assertNotNull(bridge);
        bridge.invoke(call.group(1), call.group(2));
        shadowOf(Looper.getMainLooper()).idle();

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowWebView.getLastEvaluatedJavascript();
        assertNotNull(js);
        assertTrue(js, js.startsWith("onBack('0',"));
        JSONObject data = new JSONObject(js.substring("onBack('0',".length(), js.length() - 1));
        assertEquals("0", data.getString("code"));
        assertFalse(activity.isFinishing());
    }

    /**
     * A media pick asked through the bridge opens the picture picker for the fragment; leaving the
     * picker without a pick answers the page's callback with code -2 and the request id.
     */
    @Test
    public void cancelledMediaPickIsReportedToThePage() throws Exception {
        Intent page = new Intent().putExtra("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView shadowWebView = shadowOf(activity.getFragment().getWebview().getOrignalWebView());
        JSCall bridge = (JSCall) shadowWebView.getJavascriptInterface("ralsavexMApplication");

        bridge.invoke("chooseMedia", "{\"callback\":\"onMedia\",\"requestId\":\"r7\",\"maxCount\":\"3\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals(SelectPictureActivityVersionTwo.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("r7", pick.intent.getStringExtra("key_for_request_id"));

        SelectPictureActivityVersionTwo picker = Robolectric.buildActivity(SelectPictureActivityVersionTwo.class, pick.intent).setup().get();
        // Leaving without a pick (back ends in finish() on a device; Robolectric's Activity.onBackPressed
        // only marks the page finished, past the picker's own finish()).
        picker.finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadowWebView.getLastEvaluatedJavascript();
        assertNotNull(js);
        assertTrue(js, js.startsWith("onMedia('0',"));
        JSONObject data = new JSONObject(js.substring("onMedia('0',".length(), js.length() - 1));
        assertEquals("-2", data.getString("code"));
        assertEquals("r7", data.getString("requestId"));
    }
}
