package com.ralsavex.module.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.netcontroller.LocalServers;
import com.ralsavex.yige.AppDriver;
import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.business.launch.DoPushAndWebStartActivity;
import com.ralsavex.yige.business.main.MainActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The live module's backend for tests: a 127.0.0.1 server that answers each api name (the last
 * path segment) with a {respCode, errMsg, respData} envelope and records every call with its
 * parameters. LiveApiConfig's hosts point at it.
 */
public final class LiveTestSupport {

    /** One call the server received. */
    public static final class Call {
        public final String api;
        public final Map<String, String> params;

        Call(String api, Map<String, String> params) {
            this.api = api;
            this.params = params;
        }
    }

    private static ActivityController<MainActivity> mainPage;
    private static ActivityController<? extends Activity> openedPage;

    final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    final Map<String, String> answers = Collections.synchronizedMap(new HashMap<String, String>());
    private final HttpsServer server;

    public LiveTestSupport() throws Exception {
        server = LocalServers.https("/", this::answer);
        // http on purpose: the app's client moves every request to https.
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        LiveApiConfig.hostUrl = host;
        LiveApiConfig.serverUrl = host + "/zz/corecycle/";
        LiveApiConfig.transferUrl = host + "/zz/transfer/";
        LiveApiConfig.liveBaseUrl = host + "/zzopen/livebase/";
        LiveApiConfig.toolLogicUrl = host + "/zzopen/tobtoollogic/";
        LiveApiConfig.liveOperationUrl = host + "/zzopen/liveoperation/";
        LiveApiConfig.videoUrl = host + "/zzopen/tobvideo/";
    }

    /**
     * Opens a zzyige:// link as the system hands it to the running app: the main page runs, the
     * link goes through DoPushAndWebStartActivity to it, and it routes the link; the page it starts
     * comes to the front over the main page. ShellTestSupport.closeAll() ends them.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openLink(String url) throws Exception {
        mainPage = ShellTestSupport.start(MainActivity.class, null);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        view.setClass(RuntimeEnvironment.getApplication(), DoPushAndWebStartActivity.class);
        DoPushAndWebStartActivity entry = Robolectric.buildActivity(DoPushAndWebStartActivity.class, view).setup().get();
        mainPage.pause().newIntent(shadowOf(entry).getNextStartedActivity()).resume();
        Intent page = AppDriver.nextStartedActivity(mainPage.get(), 5000);
        org.junit.Assert.assertNotNull("the link opened a page: " + url, page);
        mainPage.pause();
        openedPage = ShellTestSupport.start((Class<T>) Class.forName(page.getComponent().getClassName()), page);
        mainPage.stop();
        return (T) openedPage.get();
    }

    /**
     * The page openLink opened has finished: as the system does, it is paused, the main page comes
     * back to the front, and it is stopped and destroyed.
     */
    public static void closeOpenedPage() {
        org.junit.Assert.assertTrue("the page finishes", openedPage.get().isFinishing());
        openedPage.pause();
        mainPage.restart().resume();
        openedPage.stop().destroy();
    }

    /** Finds the view in the activity's dialogs, its fragments' views or its window, or null. */
    public static View find(FragmentActivity activity, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                View v = ((DialogFragment) fragment).getDialog().getWindow().getDecorView().findViewById(id);
                if (v != null) {
                    return v;
                }
            }
            if (fragment.getView() != null && fragment.getView().findViewById(id) != null) {
                return fragment.getView().findViewById(id);
            }
        }
        return activity.getWindow().getDecorView().findViewById(id);
    }

    /** Answers api with respData (JSON); apis without an answer get respCode 0 and no data. */
    public LiveTestSupport answer(String api, String respDataJson) {
        answers.put(api, respDataJson);
        return this;
    }

    /** The calls made to api so far. */
    public List<Call> callsTo(String api) {
        List<Call> found = new ArrayList<>();
        synchronized (calls) {
            for (Call call : calls) {
                if (call.api.equals(api)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    /** The parameters of each call made to api so far. */
    public List<Map<String, String>> calls(String api) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Call call : callsTo(api)) {
            found.add(call.params);
        }
        return found;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String api = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(readBody(exchange.getRequestBody()), params);
        calls.add(new Call(api, params));
        String data = answers.get(api);
        String body = "{\"respCode\":0,\"errMsg\":\"\",\"respData\":" + (data == null ? "null" : data) + "}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty() || form.startsWith("{")) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
