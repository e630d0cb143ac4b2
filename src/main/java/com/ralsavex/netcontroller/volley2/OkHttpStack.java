/*
 * Volley HttpStack that performs requests with OkHttp and hands the results back as Apache
 * HttpResponse objects. performRequest converts the Volley request into an OkHttp request, setting
 * URL, merged headers, then method and body. It runs that request synchronously through the
 * injected client and converts the reply into a status line, an optional body entity and copied
 * headers. The client must be set through the constructor before any request, and the body stream
 * is left open for Volley to read.
 */
package com.ralsavex.netcontroller.volley2;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.ralsavex.util.impl.AppUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Internal;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

@Deprecated
public class OkHttpStack implements HttpStack {

    /**
     * Supplied by the caller and used for every request; execute throws NullPointerException when
     * it is null.
     */
    private OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse performRequest(final Request<?> request, Map<String, String> customHeaders) throws IOException,
            AuthFailureError {
        // OkHttp's execute blocks the calling thread until the response arrives, so this runs on
        // whatever thread Volley's network dispatcher uses.
        final Response okResponse = execute(buildOkRequest(request, customHeaders));
        return toApacheResponse(request.getUrl(), request.getMethod(), okResponse);
    }

    /**
     * okhttp的response转化为apache的
     */
    @SuppressWarnings("resource")
    private HttpResponse toApacheResponse(String url, int method, Response okhttpResponse) throws IOException {
        if (okhttpResponse == null) {
            return null;
        }
        final ProtocolVersion protocolVersion = toProtocolVersion(okhttpResponse.protocol());
        final int code = okhttpResponse.code();
        // Rejects a missing status code before it can go into the status line.
        if (code == -1) {
            throw new IOException("Could not retrieve response code from okHttpClient.");
        }

        final StatusLine statusLine = new BasicStatusLine(protocolVersion, code, okhttpResponse.message());
        BasicHttpResponse response = new BasicHttpResponse(statusLine);

        // Attaches a body only where one is allowed, so a HEAD request or a 204 reply yields a
        // response with no entity.
        if (hasResponseBody(method, statusLine.getStatusCode())) {
            response.setEntity(toHttpEntity(okhttpResponse));
        }
        //复制响应头
        final Headers okResponseHeaders = okhttpResponse.headers();
        // Copies header pairs one at a time with addHeader, so repeated names such as several
        // Set-Cookie values are all kept; pairs with a null name are skipped.
        for (int i = 0; okResponseHeaders != null && i < okhttpResponse.headers().size(); i++) {
            if (okResponseHeaders.name(i) != null) {
                response.addHeader(okResponseHeaders.name(i), okResponseHeaders.value(i));
            }
        }
        return response;
    }

    private static HttpEntity toHttpEntity(Response okHttpResponse) {
        final BasicHttpEntity entity = new BasicHttpEntity();
        if (okHttpResponse == null) {
            return entity;
        }
        final ResponseBody body = okHttpResponse.body();
        if (body == null) {
            return entity;
        }
        // The entity wraps OkHttp's live body stream without buffering it, so whoever reads the
        // entity must also close it.
        entity.setContent(body.byteStream());
        // OkHttp reports -1 when the length is unknown, and that value is passed on unchanged.
        entity.setContentLength(body.contentLength());
        entity.setContentEncoding(okHttpResponse.header("Content-Encoding"));
        if (body.contentType() != null) {
            // Only the top-level media type is kept, so a body of text/html; charset=utf-8 is
            // labelled text.
            entity.setContentType(body.contentType().type());
        }
        return entity;
    }

    /**
     * 暂硬编码
     */
    private static ProtocolVersion toProtocolVersion(Protocol protocol) {
        // A null protocol throws NullPointerException from the switch, and any protocol not listed
        // throws IllegalAccessError.
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion("HTTP", 1, 1);
            case SPDY_3:
                return new ProtocolVersion("SPDY", 3, 1);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
            default:
                throw new IllegalAccessError("Unkwown protocol");
        }
    }

    /**
     * okhttp的一些封装
     */
    private Response execute(okhttp3.Request request) throws IOException {

        if (client == null) {
            throw new NullPointerException("需要初始化一個okHttpClient");
        }
        return client.newCall(request).execute();
    }

    /**
     * 构建okhttp的request
     */
    private okhttp3.Request buildOkRequest(Request<?> request, Map<String, String> customHeaders) throws AuthFailureError {
        final okhttp3.Request.Builder okHttpRequestBuilder = new okhttp3.Request.Builder();
        // A null request skips all setup and returns whatever the empty builder builds.
        if (request == null) {
            return okHttpRequestBuilder.build();
        }
        okHttpRequestBuilder.url(request.getUrl());
        okHttpRequestBuilder.headers(buildHeaders(request, customHeaders));
        applyMethod(okHttpRequestBuilder, request);
        return okHttpRequestBuilder.build();
    }

    /**
     * 设置请求方式
     */
    @SuppressWarnings("deprecation")
    private void applyMethod(okhttp3.Request.Builder builder, Request<?> volleyRequest) throws AuthFailureError {
        if (volleyRequest == null || builder == null) {
            throw new IllegalStateException("Unknown request data.");
        }
        switch (volleyRequest.getMethod()) {
            // Legacy Volley method: sent as POST only when getPostBody returns a body; otherwise
            // the builder keeps OkHttp's default GET.
            case Request.Method.DEPRECATED_GET_OR_POST: {
                // 只有存在请求体时才按POST发送
                byte[] postBody = volleyRequest.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(volleyRequest.getBodyContentType()), postBody));
                }
                break;
            }
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.POST:
                // POST, PUT and PATCH always get a body from buildRequestBody, since OkHttp
                // requires one for these methods.
                builder.post(buildRequestBody(volleyRequest));
                break;
            case Request.Method.PUT:
                builder.put(buildRequestBody(volleyRequest));
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                // OPTIONS and TRACE are set by name with no body.
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(buildRequestBody(volleyRequest));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * 构建okhttp的请求体
     */
    private RequestBody buildRequestBody(Request<?> volleyRequest) throws AuthFailureError {
        byte[] body = volleyRequest.getBody();
        if (body == null) {
            // A null body becomes an empty array, so the request still goes out with zero bytes
            // and the declared content type.
            body = new byte[0];
        }
        return RequestBody.create(MediaType.parse(volleyRequest.getBodyContentType()), body);
    }

    /**
     * 构建okhttp的request的Header
     */
    public Headers buildHeaders(Request<?> request, Map<String, String> honorHeaders) throws AuthFailureError {
        Headers.Builder headers = new Headers.Builder();

        Map<String, String> requestHeaders = null;
        try {
            // AuthFailureError is printed and rethrown, so Volley still sees the failure.
            requestHeaders = request.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
            throw e;
        }

        if (requestHeaders != null) {
            for (String key : requestHeaders.keySet()) {
                // Keys the common helper treats as empty are dropped, and values it treats as
                // empty are sent as an empty string.
                if (AppUtils.getCommonHelper().isEmpty(key, false)) {
                    continue;
                }
                String v = requestHeaders.get(key);
                if (AppUtils.getCommonHelper().isEmpty(v, false)) {
                    v = "";
                }
                // addLenient appends without validating or replacing, and the extra headers below
                // are added after these, so a name present in both maps is sent twice with the
                // request's own value first.
                Internal.instance.addLenient(headers, key, v);
            }
        }
        if (honorHeaders != null) {
            String temp = null;
            for (String key : honorHeaders.keySet()) {
                if (AppUtils.getCommonHelper().isEmpty(key, false)) {
                    continue;
                }
                temp = honorHeaders.get(key);
                if (AppUtils.getCommonHelper().isEmpty(temp, false)) {
                    temp = "";
                }
                Internal.instance.addLenient(headers, key, temp);
            }
        }

        return headers.build();
    }

    @SuppressWarnings("deprecation")
    private static boolean hasResponseBody(int requestMethod, int responseCode) {
        // Example: a GET answered with 200 has a body, while a GET answered with 304, or with any
        // status from 100 to 199, does not.
        return !(Request.Method.HEAD == requestMethod || (100 <= responseCode && responseCode < 200)
                || responseCode == 204 || responseCode == 304);
    }
}
