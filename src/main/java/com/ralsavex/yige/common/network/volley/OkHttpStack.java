/*
 * Adapts Volley's HttpStack contract to OkHttp. performRequest turns the Volley request into an
 * OkHttp request, runs it synchronously on the calling thread, and rebuilds the OkHttp response as
 * an Apache HttpResponse that Volley can read. A request is built in this order: URL, then headers
 * from the request and the extra map, then method and body. A response is built as status line,
 * then an optional entity, then headers. Every call through this stack shares the one client
 * passed to the constructor.
 */
package com.ralsavex.yige.common.network.volley;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;

import java.io.IOException;
import java.util.Iterator;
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
import org.apache.http.HttpStatus;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.protocol.HTTP;

public class OkHttpStack implements HttpStack {
    /**
     * Null is allowed at construction; executeRequest checks it on every call instead.
     */
    private OkHttpClient okHttpClient;

    public OkHttpStack(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // execute() blocks until the response headers arrive.
        final Response okHttpResponse = executeRequest(toOkHttpRequest(request, additionalHeaders));
        return buildHttpResponse(request.getUrl(), request.getMethod(), okHttpResponse);
    }

    /**
     * Returns null only when no OkHttp response exists. A response code of -1 becomes an
     * IOException rather than a status line.
     */
    private HttpResponse buildHttpResponse(String url, int method, Response okHttpResponse) throws IOException {
        if (okHttpResponse == null) {
            return null;
        }
        final ProtocolVersion version = toProtocolVersion(okHttpResponse.protocol());
        if (okHttpResponse.code() == -1) {
            throw new IOException("Could not retrieve response code from okHttpClient.");
        }
        final StatusLine statusLine = new BasicStatusLine(version, okHttpResponse.code(), okHttpResponse.message());
        final BasicHttpResponse response = new BasicHttpResponse(statusLine);

        // The entity is attached only when hasResponseBody allows it, so a HEAD request or a 204
        // reply gets none.
        if (hasResponseBody(method, statusLine.getStatusCode()))
            response.setEntity(toHttpEntity(okHttpResponse));
        Headers responseHeaders = okHttpResponse.headers();
        // Repeated names are added one pair at a time, so a response with two Set-Cookie lines
        // yields two Apache headers.
        for (int i = 0; null != responseHeaders && i < okHttpResponse.headers().size(); i++) {
            if (responseHeaders.name(i) != null) {
                response.addHeader(responseHeaders.name(i), responseHeaders.value(i));
            }
        }
        return response;
    }


    /**
     * The entity streams straight from the OkHttp body, so whoever reads it reads the body. A
     * missing response or body gives an empty entity with no content.
     */
    private static HttpEntity toHttpEntity(Response okHttpResponse) {
        final BasicHttpEntity httpEntity = new BasicHttpEntity();
        if (okHttpResponse == null) {
            return httpEntity;
        }
        final ResponseBody body = okHttpResponse.body();
        if (body == null) {
            return httpEntity;
        }
        httpEntity.setContent(body.byteStream());
        // OkHttp reports -1 when the length is unknown, and that value is passed through
        // unchanged.
        httpEntity.setContentLength(body.contentLength());
        httpEntity.setContentEncoding(okHttpResponse.header(HTTP.CONTENT_ENCODING));

        if (body.contentType() != null) {
            // Only the top-level type is kept: "application/json; charset=utf-8" becomes
            // "application", dropping the subtype and charset.
            httpEntity.setContentType(body.contentType().type());
        }
        return httpEntity;
    }

    private static ProtocolVersion toProtocolVersion(Protocol protocol) {
        // SPDY_3 is reported as SPDY 3.1. Any enum value not listed falls through to the
        // IllegalAccessError.
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion("HTTP", 1, 1);
            case SPDY_3:
                return new ProtocolVersion("SPDY", 3, 1);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
        }
        throw new IllegalAccessError("Unkwown protocol");
    }

    private Response executeRequest(okhttp3.Request okHttpRequest) throws IOException {
        // Reports a missing client as a NullPointerException, not an IOException.
        if (okHttpClient == null) {
            throw new NullPointerException("需要初始化一個okHttpClient");
        }
        return okHttpClient.newCall(okHttpRequest).execute();
    }

    private okhttp3.Request toOkHttpRequest(Request<?> request, Map<String, String> additionalHeaders) throws AuthFailureError {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        if (request == null) {
            return builder.build();
        }
        builder.url(request.getUrl());


        Headers okHeaders = buildHeaders(request, additionalHeaders);
        // builder.headers() replaces any headers already on the builder, so buildHeaders must
        // return the complete set.
        builder.headers(okHeaders);
        applyRequestMethod(builder, request);
        return builder.build();
    }

    private void applyRequestMethod(okhttp3.Request.Builder builder, Request<?> request) throws AuthFailureError {
        if (request == null || builder == null) {
            throw new IllegalStateException("Unknown request data.");
        }
        // Each Volley method constant maps to the matching OkHttp call. Only POST, PUT and PATCH
        // send a body from toRequestBody, while OPTIONS and TRACE pass a null body to method().
        switch (request.getMethod()) {
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.POST: {
                builder.post(toRequestBody(request));
                break;
            }
            case Request.Method.PUT:
                builder.put(toRequestBody(request));
                break;
            case Request.Method.PATCH:
                builder.patch(toRequestBody(request));
                break;
            case -1:
                // legacy GET-or-POST: only posts when a post body exists
                byte[] postBody = request.getPostBody();
                // When no body exists nothing is called, so the builder keeps OkHttp's default
                // GET.
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()), postBody));
                }
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }


    /**
     * A null body becomes an empty array because OkHttp's post, put and patch need a non-null
     * RequestBody. A POST with no params therefore sends a zero-length body.
     */
    private RequestBody toRequestBody(Request<?> request) throws AuthFailureError {
        byte[] requestBody = request.getBody();
        if (requestBody == null) {
            requestBody = new byte[0];
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), requestBody);
    }

    private Headers buildHeaders(Request<?> request, Map<String, String> additionalHeaders) throws AuthFailureError {
        Headers.Builder okHeadersBuilder = new Headers.Builder();
        Map<String, String> headers = null;
        // AuthFailureError is logged and then rethrown, so Volley still sees the auth failure.
        try {
            headers = request.getHeaders();
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
            throw authFailureError;
        }
        Iterator<String> iterator;
        if (headers != null) {
            iterator = headers.keySet().iterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                // Empty names are skipped and null or empty values become "", so every pair added
                // is non-null.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                String value = headers.get(name);
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                // addLenient adds the pair without OkHttp's strict name and value character check.
                Internal.instance.addLenient(okHeadersBuilder, name, value);
            }
        }
        // The extra map is appended after the request's own headers. Because add is used rather
        // than set, a name in both maps is sent twice.
        if (additionalHeaders != null) {
            iterator = additionalHeaders.keySet().iterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                String value = additionalHeaders.get(name);
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                Internal.instance.addLenient(okHeadersBuilder, name, value);
            }
        }
        return okHeadersBuilder.build();
    }

    /**
     * True unless the request was HEAD or the status is 1xx, 204 or 304. For example, GET with 200
     * gives true, and GET with 304 gives false.
     */
    private static boolean hasResponseBody(int requestMethod, int responseCode) {
        return requestMethod != Request.Method.HEAD
                && !(HttpStatus.SC_CONTINUE <= responseCode && responseCode < HttpStatus.SC_OK)
                && responseCode != HttpStatus.SC_NO_CONTENT
                && responseCode != HttpStatus.SC_NOT_MODIFIED;
    }
}
