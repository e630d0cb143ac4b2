/*
 * Sends URL-encoded form POSTs to the push backend. request returns the reply body on HTTP 200 and
 * null on any other outcome, and report simply calls it and drops the result. postToken collects
 * each stored channel token from the preferences, adds the app and device fields, and uploads
 * everything to PushConstants.tokenUrl on a new thread, but only when at least one token is
 * present.
 */
package com.dortefen.ralsavex.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dortefen.ralsavex.push.core.PushConstants;
import com.dortefen.ralsavex.push.core.PushLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Talks to the push backend: form POSTs for the channel request, token upload and
 * arrival/click reports.
 */
final class PushReporter {
    /** Token preference keys and the channel each belongs to. */
    private static final String[][] TOKEN_KEYS = {{"xm_token", "1"}, {"hw_token", "256"}, {"gt_token", "4096"},
            {"flyme_token", "65536"}, {"oppo_token", "1048576"}, {"vivo_token", "16777216"}};

    /** Posts the parameters as a form and returns the reply body, or null on failure. */
    static String request(String url, Map<String, String> params) {
        // Declared outside the try block so that finally can disconnect on every path.
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                // A null value is sent as empty; for example, "a" mapped to "x y" is encoded as
                // a=x+y.
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading are each limited to 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, counts as failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                PushLogger.logWarn(PushConstants.TAG, "request " + url + " code " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Reads the reply in 4096-byte chunks until the stream returns -1.
            for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
            in.close();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            PushLogger.logException("push_request", e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** Sends a report and ignores the reply. */
    static void report(String url, Map<String, String> params) {
        // Runs on the calling thread and blocks for as long as request does.
        request(url, params);
    }

    /** Uploads, off the calling thread, the stored tokens of the opened channels. */
    static void postToken(Context context, String region, String appKey, SharedPreferences prefs) {
        final Map<String, String> params = new HashMap<>();
        params.put("appid", region == null ? "" : region);
        params.put("devices_id", appKey == null ? "" : appKey);
        params.put("alias", prefs.getString("alias", ""));
        params.put("pkg", context.getPackageName());
        boolean any = false;
        // Each non-empty token is added under its channel value; for example, hw_token "abc"
        // becomes token_256=abc.
        for (String[] key : TOKEN_KEYS) {
            String token = prefs.getString(key[0], null);
            if (!TextUtils.isEmpty(token)) {
                params.put("token_" + key[1], token);
                any = true;
            }
        }
        // When no channel has a token, nothing is sent.
        if (!any) {
            return;
        }
        // A new thread is used because report blocks on the network; params is not modified after
        // the thread starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                report(PushConstants.tokenUrl, params);
            }
        }).start();
    }
}
