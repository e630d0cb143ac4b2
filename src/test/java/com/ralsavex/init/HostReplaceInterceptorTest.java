/*
 * Runs HostReplaceInterceptor once per url against a minimal chain and reads back the request it
 * passes on. The urls cover three host swaps, a host with a port that is only upgraded, and a
 * near-miss host that must stay as it is; every result comes out as https.
 */
package com.ralsavex.init;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/** The shared client's first interceptor: old hosts become new ones and every url goes to https. */
@RunWith(RobolectricTestRunner.class)
public class HostReplaceInterceptorTest {

    /** Stands for the rest of the OkHttp chain and keeps the request it is given. */
    static class Capture implements Interceptor.Chain {
        /**
         * The request the interceptor reads through request().
         */
        final Request request;
        /**
         * Set only by proceed. If the interceptor never calls proceed, it stays null and rewrite
         * throws NullPointerException.
         */
        Request proceeded;

        Capture(String url) {
            request = new Request.Builder().url(url).build();
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) {
            proceeded = request;
            // A bare 200 response, which is all intercept needs so that it can return.
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK").build();
        }

        @Override
        public Connection connection() {
            return null;
        }

        @Override
        public Call call() {
            return null;
        }

        @Override
        public int connectTimeoutMillis() {
            return 0;
        }

        @Override
        public Interceptor.Chain withConnectTimeout(int timeout, TimeUnit unit) {
            return this;
        }

        @Override
        public int readTimeoutMillis() {
            return 0;
        }

        @Override
        public Interceptor.Chain withReadTimeout(int timeout, TimeUnit unit) {
            return this;
        }

        @Override
        public int writeTimeoutMillis() {
            return 0;
        }

        @Override
        public Interceptor.Chain withWriteTimeout(int timeout, TimeUnit unit) {
            return this;
        }
    }

    private static String rewrite(String url) throws IOException {
        Capture chain = new Capture(url);
        new HostReplaceInterceptor().intercept(chain);
        return chain.proceeded.url().toString();
    }

    @Test
    public void oldHostsAreReplacedAndHttpIsUpgraded() throws Exception {
        assertEquals("https://app.example/zz/a?x=1", rewrite("http://old-app.example/zz/a?x=1"));
        // This url is already https, so only the host changes.
        assertEquals("https://api-partner.example/b", rewrite("https://api.old-partner.example/b"));
        assertEquals("https://sdl.cdn.example/c.apk", rewrite("http://dl.cdn.example/c.apk"));
        // other hosts keep their name and only change scheme
        assertEquals("https://127.0.0.1:8080/zz/user", rewrite("http://127.0.0.1:8080/zz/user"));
        // the host must match whole: a longer name is left alone
        assertEquals("https://xold-app.example/", rewrite("http://xold-app.example/"));
    }
}
