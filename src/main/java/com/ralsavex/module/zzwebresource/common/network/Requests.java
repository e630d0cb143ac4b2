/*
 * Sends the module's three configuration requests (skeleton config, offline config and offline
 * package list) as form POSTs to fixed endpoints. Each JSON reply becomes a Response2 for the
 * caller's ResponseCallback. Every request goes through postRequest, which uses the shared OkHttp
 * client asynchronously and sets a User-Agent header that getUserAgent builds once and caches. The
 * decode target is read from the callback's generic superclass. Callbacks run on OkHttp's
 * dispatcher threads, not the main thread.
 */
package com.ralsavex.module.zzwebresource.common.network;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.ralsavex.module.zzwebresource.WebResource;
import com.ralsavex.module.zzwebresource.common.b.Logger;
import com.ralsavex.module.zzwebresource.common.util.AppContext;
import com.ralsavex.module.zzwebresource.common.util.JsonUtils;
import com.ralsavex.module.zzwebresource.delegate.ConfigManager;
import com.ralsavex.module.zzwebresource.entity.OfflineConfig;
import com.ralsavex.module.zzwebresource.entity.PackageConfig;
import com.ralsavex.module.zzwebresource.entity.SkeletonGroup;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class Requests {
    /**
     * Cached result of getUserAgent. It stays null if building failed, so the next call tries
     * again.
     */
    private static String userAgent = null;

    /**
     * Starts from the http.agent system property, or the default WebView user agent when that is
     * empty. It then replaces every code point outside printable ASCII 32..126 with '?', so the
     * value fits in an HTTP header; for example "Mozilla/5.0 (ü)" becomes "Mozilla/5.0 (?)".
     * Returns "" rather than null when building failed.
     */
    public static String getUserAgent() {

        if (userAgent == null){
            StringBuilder result = new StringBuilder();
            try {
                String httpAgent = System.getProperty("http.agent");
                if (TextUtils.isEmpty(httpAgent)){
                    httpAgent = new WebView(AppContext.getAppContext()).getSettings().getUserAgentString();
                }

                // Only printable us-ascii characters are kept in the agent string.
                final int length = httpAgent.length();
                int ch;
                for (int i = 0; i < length; i += Character.charCount(ch)) {
                    ch = httpAgent.codePointAt(i);
                    // At the first bad code point, the prefix before it is copied unchanged. The
                    // inner loop then rewrites the whole remainder in one pass.
                    if (ch <= 31 || ch >= 127) {
                        // Replace the bad characters with "?".
                        Buffer buffer = new Buffer();
                        buffer.writeUtf8(httpAgent, 0, i);
                        buffer.writeUtf8CodePoint('?');
                        for (int j = i + Character.charCount(ch); j < length; j += Character.charCount(ch)) {
                            ch = httpAgent.codePointAt(j);
                            buffer.writeUtf8CodePoint(ch > 31 && ch < 127 ? ch : '?');
                        }
                        httpAgent = buffer.readUtf8();
                        buffer.clear();
                    }
                }
                result.append(httpAgent);

                userAgent = result.toString();
                if (WebResource.isDebug()){
                    Logger.debugLog("[%s] userAgent:%s", "NetworkRequest", userAgent);
                }
            } catch (Throwable t) {
                ConfigManager.getExceptionCallback().onCatchException("getUserAgent", t);
            }
        }
        return userAgent == null ? "" : userAgent;
    }

    /**
     * Returns the type Gson should decode into, taken from the callback subclass's type argument.
     * A null callback yields Object.class, and a null type argument raises IllegalStateException.
     */
    @NonNull
    private static <T> Type getCallbackType(ResponseCallback<Response2<T>> callback) {
        if (callback == null){
            return Object.class;
        }
        Type type = callback.getResponseType();
        if (type == null){
            throw new IllegalStateException("callback:" + callback + "#泛型参数不正确");
        }
        return type;
    }

    /**
     * The callback must be a subclass with a concrete type argument, such as new
     * ResponseCallback<Response2<OfflineConfig[]>>(){...}. The target type is read from that
     * subclass when the reply arrives.
     */
    private static <T> void postRequest(String url, RequestBody body, @NonNull ResponseCallback<Response2<T>> callback) {
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .header("User-Agent", getUserAgent())
                .build();

        OkHttpClientFactory.getClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.debugLog("[%s] [onFailure] error:%s", "NetworkRequest", e.getMessage());
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // string() reads the whole reply into memory, and a missing body is treated as
                    // "". Gson decodes "" to null, so an empty reply ends in the onError branch
                    // below with "response为空".
                    String respStr = response.body() != null ? response.body().string() : "";
                    Logger.debugLog("[%s] [onResponse] url:%s code:%d response:%s", "NetworkRequest", request.url(), response.code(), respStr);

                    // JsonUtils catches Gson decoding errors and returns null, which also reaches
                    // onError below.
                    Response2<T> response2 = JsonUtils.fromJson(respStr, getCallbackType(callback));
                    // Exceptions thrown by the caller's own onSuccess or onError land in this
                    // inner catch and are only reported. A failing handler is therefore not
                    // followed by a second onError call.
                    try {
                        if (response2 != null) {
                            callback.onSuccess(response2);
                        } else {
                            callback.onError(new Exception("response为空"));
                        }
                    } catch (Throwable t) {
                        ConfigManager.getExceptionCallback().onCatchException("处理接口返回数据异常, url:" + request.url(), t);
                    }
                } catch (Throwable t) {
                    ConfigManager.getExceptionCallback().onCatchException("接口数据解析失败", t);
                    callback.onError(new Exception("接口数据解析失败", t));
                }
            }
        });
    }

    /**
     * 获得骨架屏配置
     */
    public static void fetchSkeletonConfig(int screenRatioWidth, int screenRatioHeight, ResponseCallback<Response2<Map<String, SkeletonGroup>>> callback) {
        // The screen ratio goes out as two form fields; for example, 9 and 16 become
        // ratioWidth=9&ratioHeight=16.
        RequestBody body = new FormBody.Builder()
                .add("ratioWidth", String.valueOf(screenRatioWidth))
                .add("ratioHeight", String.valueOf(screenRatioHeight))
                .build();

        postRequest("https://h5offline.example/api/offline/getskeletonconfig", body, callback);
    }

    /**
     * 获得分区信息
     */
    public static void fetchOfflineConfig(ResponseCallback<Response2<OfflineConfig[]>> callback) {
        // The app id from WebResource is sent as the type field.
        RequestBody body = new FormBody.Builder()
                .add("type", WebResource.getAppId())
                .build();
        postRequest("https://h5offline.example/api/offline/getofflineconfig", body, callback);
    }

    /**
     * 获得分区的离线包配置
     */
    public static void fetchOfflinePackages(@NonNull List<String> bizIds, ResponseCallback<Response2<PackageConfig[]>> callback) {
        // The ids are sent via List.toString(), so ["a","b"] becomes the single field value "[a,
        // b]".
        RequestBody body = new FormBody.Builder()
                .add("bizid", bizIds.toString())
                .build();
        postRequest("https://h5offline.example/api/offline/getofflinepkg", body, callback);
    }
}
