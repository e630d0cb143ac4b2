package com.ralsavex.yige.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.AppDriver;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.stub.StubBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Job: the web whitelists fetched from the backend (getwebhostlist) and applied: which hosts a page
 * may be on (the bridge serves only pages there) and which get the login cookies; once fetched, later
 * asks are answered without a request.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowSkeletonAnims.class)
public class WebWhitelistJobTest {

    private StubBackend backend;
    private String transferUrl;
    private final List<String> answers = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // nanoTime gives each run its own data folder, so lists from another run are never served.
        File data = new File(System.getProperty("java.io.tmpdir"), "hostlist-" + System.nanoTime());
        data.mkdirs();
        Files.write(new File(data, "getwebhostlist.json").toPath(), ("{\"hosts\":[\"trusted.example\"],"
                + "\"cookies\":[\"trusted.example\"],\"banCookies\":[\"pay.trusted.example\"],"
                + "\"urlDomainWhiteList\":[\"trusted.example\"],\"openFileChooserUrls\":[]}").getBytes(StandardCharsets.UTF_8));
        backend = new StubBackend(data).start(0);
        transferUrl = EnvConfig.transferUrl;
        // The static URL is pointed at this run's backend port, read back after start. It is
        // restored in stopBackend so other tests get the old value.
        EnvConfig.transferUrl = "http://127.0.0.1:" + backend.getPort() + "/app/transfer/";
        // The resolver is an app-wide singleton; each test starts from a fresh one.
        ReflectionHelpers.setStaticField(WebDomainResolver.class, "sInstance", null);
    }

    @After
    public void stopBackend() {
        EnvConfig.transferUrl = transferUrl;
        backend.stop();
    }

    private WebDomainResolver.UpdateCallback recorder() {
        return new WebDomainResolver.UpdateCallback() {
            @Override
            public void onSuccess() {
                answers.add("success");
            }

            @Override
            public void onFrequently() {
                answers.add("frequently");
            }

            @Override
            public void onFailed() {
                answers.add("failed");
            }

            @Override
            public void onError() {
                answers.add("error");
            }
        };
    }

    @Test
    public void fetchedListsDecideHostsAndCookies() throws Exception {
        WebDomainResolver resolver = WebDomainResolver.getInstance();
        resolver.fetchWhiteList(recorder());
        // This waits up to 250 × 20 ms = 5 s for the fetch to answer.
        for (int i = 0; i < 250 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one answer: a second callback for the same fetch would show here.
        assertEquals("[success]", answers.toString());
        assertTrue(resolver.isHostsAuthorized());

        assertTrue(resolver.isUrlAllowed("https://m.trusted.example/page?x=1"));
        // Hosts match by whole domain suffix, so a host that merely begins with the listed one is
        // refused.
        assertFalse(resolver.isUrlAllowed("https://trusted.example.evil.example/"));
        assertTrue(resolver.shouldSyncCookie("https://m.trusted.example/"));
        // This query flag turns cookie sync off even on a listed host.
        assertFalse(resolver.shouldSyncCookie("https://m.trusted.example/?notAddZZCookie=1"));
        // A banCookies entry wins over the cookies list for that subdomain.
        assertFalse(resolver.shouldSyncCookie("https://pay.trusted.example/"));

        // Fetched once: the next ask is answered at once, without another request.
        resolver.fetchWhiteList(recorder());
        // No looper idle happened, so this answer was given synchronously from the stored lists.
        assertEquals("[success, success]", answers.toString());
        assertEquals(1, backend.requests().stream().filter(r -> r.endsWith("/getwebhostlist")).count());
    }

    /** A file chooser entry without a path allows its own host, not a host that only begins with it. */
    @Test
    public void fileChooserEntryMatchesTheWholeHost() {
        // The list is put straight into preferences, so no fetch is involved.
        AppUtils.getTempPreferences().setString("webview_open_file_chooser_dialog_url_domain_white_list", "trusted.example");
        WebDomainResolver resolver = WebDomainResolver.getInstance();
        assertTrue(resolver.isOpenFileChooserAllowed("https://trusted.example/upload.html"));
        assertFalse(resolver.isOpenFileChooserAllowed("https://trusted.example.evil.example/upload.html"));
    }

    /**
     * A page whose host is not on the fetched list gets no service from the bridge: its call is
     * answered as not allowed and not carried out.
     */
    @Test
    public void pageOffTheListIsRefusedTheBridge() throws Exception {
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class,
                WebHostList.route("http://127.0.0.1:1/other.html")).setup().get();
        WebHostList.awaitFetched();
        ShadowWebView web = shadowOf(activity.getFragment().getWebview().getOrignalWebView());
        ((JSCall) web.getJavascriptInterface("ralsavexMApplication"))
                .invoke("setTitle", "{\"title\":\"Taken over\",\"callback\":\"onTitle\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppDriver.visibleTexts(activity).contains("Taken over"));
        String js = web.getLastEvaluatedJavascript();
        // The first callback argument stays '0' even on refusal; the refusal is in the JSON code.
        assertTrue(js, js != null && js.startsWith("onTitle('0',"));
        // -1 means not allowed; the setTitle call was not carried out.
        assertEquals("-1", new JSONObject(js.substring("onTitle('0',".length(), js.length() - 1)).getString("code"));
    }
}
