/*
 * Builds one shared OkHttpClient on the first getClient call, under the class lock. Application
 * interceptors then run in this order: RetryInterceptor from the base builder,
 * ExceptionWrapInterceptor, HostReplaceInterceptor, CallbackInterceptor in debug mode, and finally
 * extras queued through addExtraInterceptor. Because the client is built once, extras, timeouts
 * and debugMode must be set before that first call; later changes do not reach the cached client.
 */
package com.ralsavex.init;

import android.annotation.SuppressLint;

import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class HttpClientProvider {

    private static OkHttpClient client;

    /**
     * Holds interceptors queued before the client exists; it is emptied and set to null once they
     * are copied into the client.
     */
    private static List<Interceptor> extraInterceptors;

    public static synchronized OkHttpClient getClient() {
        if (null == client) {
            // The order of this list is the order in which these interceptors run, after
            // ExceptionWrapInterceptor.
            List<Interceptor> interceptors = new ArrayList<>();
            interceptors.add(new HostReplaceInterceptor());
            if (NetConfig.debugMode) {
                interceptors.add(CallbackInterceptor.getInstance());
            }
            if (null != extraInterceptors) {
                interceptors.addAll(extraInterceptors);
                // After this, a later addExtraInterceptor starts a new list that getClient never
                // reads, because client is already non-null.
                extraInterceptors.clear();
                extraInterceptors = null;
            }

            client = ExceptionWrapInterceptor.buildClient(createClientBuilder(), interceptors);
        }
        return client;
    }


    /**
     * Null interceptors are ignored, and duplicates are kept and would each run.
     */
    public static synchronized void addExtraInterceptor(Interceptor interceptor){
        if(null != interceptor){
            if (null == extraInterceptors) {
                extraInterceptors = new ArrayList<>();
            }
            extraInterceptors.add(interceptor);
        }
    }

    private static OkHttpClient.Builder createClientBuilder(){
        // NetConfig.timeoutSeconds (20 by default) is used for the connect, read and write
        // timeouts alike. RetryInterceptor(2) allows up to three attempts on 5xx responses and is
        // the outermost application interceptor.
        OkHttpClient.Builder builder =  new OkHttpClient.Builder()
                .connectTimeout(NetConfig.timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(NetConfig.timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(NetConfig.timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new RetryInterceptor(2));
        if(NetConfig.debugMode){
            try {
                // 创建一个不验证证书链的信任管理器
                final TrustManager[] trustAllCerts = new TrustManager[]{
                        new X509TrustManager() {
                            @Override
                            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            }

                            @Override
                            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            }

                            @SuppressLint("TrustAllX509TrustManager")
                            @Override
                            public X509Certificate[] getAcceptedIssuers() {
                                return new X509Certificate[]{};
                            }
                        }
                };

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
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder;
    }

}
