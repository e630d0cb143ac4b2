/*
 * Sends requests through the app's network stack to a local HTTPS server and checks how each
 * outcome is delivered. setUp starts the server, points UserRequest at it over plain http, and
 * initializes the net, OkHttp and util modules. answer() picks the reply from the uid query
 * parameter, and send() builds a GET UserRequest and waits until its Outcome records a result. The
 * tests cover a typed success, a server error code, a body with no envelope, an HTTP 404, an auth
 * failure thrown while a raw Volley request builds its headers, and a popup config that opens a
 * web dialog on the current page.
 */
package com.ralsavex.netcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;
import com.ralsavex.base.page.BaseActivity;

import com.ralsavex.baselib.core.BaseModule;
import com.ralsavex.netcontroller.entity.ReqMethod;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqBase;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.netcontroller.module.NetModule;
import com.ralsavex.netcontroller.volley.RequestManager;
import com.ralsavex.okhttpcontroller.OkHttpControllerInitializer;
import com.ralsavex.remotecaller.util.CallerExecutor;
import com.ralsavex.util.setup.UtilModule;
import com.ralsavex.yige.common.util.PluginInitializer;
import com.ralsavex.yige.common.webview.ShadowSkeletonAnims;
import com.ralsavex.yige.common.webview.WebviewFragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A request built with RequestBuilder goes through the app's chain (Volley over the shared OkHttp
 * client) to a local server, and the {respCode, errMsg, respData, popupWindow} envelope is
 * unwrapped; a popup config is shown over the current page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSkeletonAnims.class)
public class RequestBuilderJobTest {

    /**
     * The shape of respData; name and level are filled from the same-named keys of the JSON
     * respData object.
     */
    public static class UserVo {
        String name;
        int level;
    }

    /** A request class as the app writes them: a url and typed setters over the entity. */
    public static class UserRequest extends ReqBase {
        /**
         * This is static because the builder creates UserRequest from its class rather than from
         * an instance the test holds. setUp sets it to the server's new port before each test.
         */
        static String base;

        @Override
        public String url() {
            return base + "/zz/user";
        }

        public UserRequest setUid(String uid) {
            // entity comes from ReqBase. With GET, uid goes into the query, which answer() reads
            // as "uid=<value>".
            entity.addParam("uid", uid);
            return this;
        }
    }

    /** Records the one outcome a request delivers. */
    static class Outcome<T> implements IReqWithEntityCaller<T> {
        /**
         * done is volatile because the callbacks run on another thread while the test polls it.
         * Each callback writes done last, so data, fail or error is visible once the poll sees
         * done set.
         */
        volatile boolean done;
        T data;
        ResponseInfo fail;
        ReqError error;

        @Override
        public void onSuccess(@Nullable T respData, ReqInfo reqInfo) {
            data = respData;
            done = true;
        }

        @Override
        public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
            fail = responseInfo;
            done = true;
        }

        @Override
        public void onError(ReqError error, ReqInfo reqInfo) {
            this.error = error;
            done = true;
        }
    }

    /**
     * Fixing the type argument in a subclass keeps UserVo in the class's declared generic
     * supertypes, where reflection can read it; a bare new Outcome<UserVo>() would not keep it.
     */
    static class UserOutcome extends Outcome<UserVo> implements IReqWithEntityCaller<UserVo> {
    }

    private HttpsServer server;

    @Before
    public void setUp() throws Exception {
        // LocalServers.https serves paths under /zz/ and passes each exchange to answer().
        server = LocalServers.https("/zz/", this::answer);
        // http on purpose: the app's client moves every request to https.
        UserRequest.base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        // The three modules are initialized together through PluginInitializer before any request
        // is built.
        List<BaseModule> modules = Arrays.asList(new NetModule(), new OkHttpControllerInitializer(null), new UtilModule());
        PluginInitializer.initPlugins(modules, app);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws java.io.IOException {
        String query = exchange.getRequestURI().getRawQuery();
        // A uid is taken only from a query that starts with uid=. A null or any other query gives
        // "", which falls to the default case and answers name "user-" with level 3.
        String uid = query != null && query.startsWith("uid=") ? query.substring(4) : "";
        int status = 200;
        String body;
        // Worked cases: 42 goes to the default case, giving name "user-42" and level 3. 7 gives a
        // respCode -3 envelope, 8 a bare JSON array with no envelope, 9 a success plus a
        // popupWindow, and 404 an HTTP 404 with a plain-text body.
        switch (uid) {
            case "404":
                status = 404;
                body = "missing";
                break;
            case "7":
                body = "{\"respCode\":-3,\"errMsg\":\"no such user\",\"respData\":null}";
                break;
            case "8":
                body = "[1,2]";
                break;
            case "9":
                body = "{\"respCode\":0,\"errMsg\":\"\",\"respData\":{\"name\":\"user-9\",\"level\":1},"
                        + "\"popupWindow\":{\"popupType\":\"activity\",\"pageId\":\"home\","
                        + "\"jumpUrl\":\"http://127.0.0.1:1/popup.html?webShowType=1&height=0.5\"}}";
                break;
            default:
                body = "{\"respCode\":0,\"errMsg\":\"\",\"respData\":{\"name\":\"user-" + uid + "\",\"level\":3}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        // The length passed is the UTF-8 byte count, not the character count, so a body with
        // non-ASCII text is still framed correctly.
        exchange.sendResponseHeaders(status, bytes.length);
        // Closing the response body stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private UserOutcome send(String uid) throws InterruptedException {
        UserOutcome outcome = new UserOutcome();
        RequestBuilder.create().setMethod(ReqMethod.GET)
                .createHandler(UserRequest.class)
                .setUid(uid)
                .send(null, outcome);
        // Results arrive asynchronously, so done is polled for up to 20000 ms, and the failure
        // message names the uid.
        assertTrue("no answer for uid " + uid, LocalServers.await(() -> outcome.done, 20000));
        return outcome;
    }

    @Test
    public void typedResultIsDelivered() throws Exception {
        UserOutcome outcome = send("42");
        assertNull(outcome.error);
        assertNull(outcome.fail);
        assertEquals("user-42", outcome.data.name);
        assertEquals(3, outcome.data.level);
    }

    @Test
    public void serverCodesAndBrokenBodiesBecomeFailures() throws Exception {
        // (-8/-10 would go to the app's relogin instead)
        UserOutcome refused = send("7");
        // A nonzero respCode arrives through onFail, carrying the envelope's code and errMsg.
        assertEquals(-3, refused.fail.getRespCode());
        assertEquals("no such user", refused.fail.getMessage());

        // no envelope: the app's interceptor hands on no result, which ends as an error
        UserOutcome broken = send("8");
        assertNull(broken.fail);
        assertNull(broken.data);

        // An HTTP 404 reaches onError, and onFail is not called.
        UserOutcome missing = send("404");
        assertNull(missing.fail);
        assertTrue(missing.error != null);
    }

    @Test
    public void anAuthFailureWhileReadingTheHeadersReachesTheErrorListener() throws Exception {
        final Object[] outcome = new Object[1];
        // This raw StringRequest goes straight onto the shared Volley queue, bypassing
        // RequestBuilder. Its getHeaders throws, so no response should come back.
        RequestManager.getInstance().add(new StringRequest(UserRequest.base + "/zz/user?uid=1",
                response -> outcome[0] = response, error -> outcome[0] = error) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                throw new AuthFailureError("token expired");
            }
        });
        assertTrue("no answer", LocalServers.await(() -> outcome[0] != null, 20000));
        // The message prints whatever arrived, so a String response shows up if the test fails.
        assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof AuthFailureError);
    }

    @Test
    public void aPopupConfigInTheResponseOpensItsWebDialogOverTheCurrentPage() throws Exception {
        // A running activity built by Robolectric serves as the current page that the popup dialog
        // must be added to.
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The app registers its popup handler at start on the remote caller's serial thread: a
        // task queued after it runs once it is done.
        CountDownLatch registered = new CountDownLatch(1);
        CallerExecutor.getInstance().execute(registered::countDown);
        assertTrue(registered.await(10, TimeUnit.SECONDS));

        // uid 9's answer carries both respData and popupWindow, and the data is still delivered to
        // onSuccess.
        UserOutcome outcome = send("9");
        assertEquals("user-9", outcome.data.name);

        final WebviewFragment[] shown = new WebviewFragment[1];
        // Looks through the page's fragments for an added DialogFragment whose children include a
        // WebviewFragment, polling for up to 10000 ms until one is found.
        assertTrue("popup dialog", LocalServers.await(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && f.isAdded()) {
                    for (Fragment child : f.getChildFragmentManager().getFragments()) {
                        if (child instanceof WebviewFragment) {
                            shown[0] = (WebviewFragment) child;
                        }
                    }
                }
            }
            return shown[0] != null;
        }, 10000));
        assertTrue(shown[0].isWebDialog());
        // The jumpUrl query webShowType=1 must still be in the loaded url, and the assertion
        // message shows the actual url.
        assertTrue(shown[0].getLoadUrl(), shown[0].getLoadUrl().contains("/popup.html?webShowType=1"));
    }
}
