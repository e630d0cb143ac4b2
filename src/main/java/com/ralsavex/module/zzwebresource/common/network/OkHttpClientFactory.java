/*
 * Builds one shared OkHttp client for the module's network calls and hands it out. A holder class
 * creates the client lazily the first time getClient is called. It has 20-second connect, read and
 * write timeouts and a retry interceptor that repeats a request up to 2 more times on 5xx replies.
 * When WebResource.isDebug() is true at that moment, the builder also gets its own SSL socket
 * factory and hostname verifier. The client is built only once, so later changes to the debug flag
 * have no effect on it.
 */
package com.ralsavex.module.zzwebresource.common.network;

import android.annotation.SuppressLint;

import com.ralsavex.module.zzwebresource.WebResource;

import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class OkHttpClientFactory {

    /**
     * Holder idiom: the JVM initializes this nested class only on first access, so the client is
     * built then. Class initialization makes that happen once, even across threads.
     */
    private static class OkHttpClientHolder {
        private static OkHttpClient client = createClientBuilder().build();
    }

    public static OkHttpClient getClient() {
        return OkHttpClientHolder.client;
    }

    private static OkHttpClient.Builder createClientBuilder(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new RetryInterceptor(2));

        // If anything in this branch throws, the stack trace is printed and the builder is still
        // returned with OkHttp's default TLS settings. Client creation therefore does not fail
        // because of this branch.
        if (WebResource.isDebug()){
            try {
                // 自动信任所有的证书
                final TrustManager[] trustAllCerts = createTrustAllManagers();

                // Install the all-trusting trust manager
                final SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustAllCerts, new SecureRandom());
                // Create an ssl socket factory with our all-trusting manager
                final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                builder.followSslRedirects(true);
                builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);
                builder.hostnameVerifier(new HostnameVerifier() {
                    @SuppressLint("BadHostnameVerifier")
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        return true;
                    }
                });

            } catch (Throwable t){
                t.printStackTrace();
            }
        }
        return builder;
    }

    /**
     * Returns a one-element array. The builder call above casts element 0 to X509TrustManager, so
     * that element must keep that type.
     */
    private static TrustManager[] createTrustAllManagers(){
        return new TrustManager[]{
                new X509TrustManager() {
                    @SuppressLint("TrustAllX509TrustManager")
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    }

                    @SuppressLint("TrustAllX509TrustManager")
                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                }
        };
    }
}
