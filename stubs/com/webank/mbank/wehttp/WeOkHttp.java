// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight and its helpers), which is not served. Called members only.
package com.webank.mbank.wehttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP client of the SDK: posts to paths under the face server and parses JSON replies.
 */
public class WeOkHttp {
    private final String baseUrl;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public WeOkHttp(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Posts the body to baseUrl + path and reports the parsed reply on the main thread.
     */
    public <T> WeReq post(String path, RequestBody body, final Class<T> type, final WeReq.WeCallback<T> callback) {
        final WeReq req = new WeReq();
        callback.onStart(req);
        if (baseUrl == null) {
            fail(req, callback, -1, "no face server configured", null);
            return req;
        }
        Call call = client.newCall(new Request.Builder().url(baseUrl + path).post(body).build());
        req.call = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(req, callback, -2, e.getMessage(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    fail(req, callback, response.code(), response.message(), null);
                    return;
                }
                final T result = new Gson().fromJson(response.body().string(), type);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(req, result);
                        callback.onFinish();
                    }
                });
            }
        });
        return req;
    }

    private <T> void fail(final WeReq req, final WeReq.WeCallback<T> callback, final int code, final String msg, final IOException e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(req, code < 0 ? 1 : 2, code, msg, e);
                callback.onFinish();
            }
        });
    }
}
