package com.ralsavex.module.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.netcontroller.LocalServers;
import com.ralsavex.zzrouter.core.RouteBusFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import org.robolectric.RuntimeEnvironment;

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

    /** Opens url through the app's router (as a link or a card does) and returns the page intent it starts. */
    public static Intent route(String url) {
        Application app = RuntimeEnvironment.getApplication();
        RouteBusFactory.parseString(url).navigate(app);
        Intent page = shadowOf(app).getNextStartedActivity();
        org.junit.Assert.assertNotNull("the route opened a page: " + url, page);
        return page;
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
