/*
 * Holds the settings for one download run: the cache directory, the cache-key generator, the HTTP
 * client, timeouts, network state and the callbacks to notify. Builder reads the cache directory
 * and current connectivity from a Context and collects an optional client and callback. build()
 * hands the builder to the private constructor, which supplies a default OkHttp client and a
 * default key generator when none were given. Downloader reads the package-private getters.
 */
package com.dortefen.download;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.dortefen.upload2.Logger;
import com.dortefen.upload.core.DefaultNameGenerator;
import com.dortefen.upload.core.NameGenerator;
import com.dortefen.upload.util.FileUtils;

import okhttp3.OkHttpClient;

public class DownloadConfig {
    private File cacheDir;
    private NameGenerator cacheKeyFactory;
    private List<DownloadCallback> callbacks = new ArrayList<>();
    private OkHttpClient client;
    private int retryCount;
    private int connectTimeout;
    private int readTimeout;
    private boolean connected;

    private DownloadConfig(Builder builder) {
        this.cacheDir = builder.cacheDir;
        this.retryCount = builder.retryCount;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.readTimeout = builder.readTimeout;
        this.connected = builder.connected;
        if (builder.callback != null)
            this.callbacks.add(builder.callback);

        // Without a supplied client, one is built from the builder's timeouts in seconds (10
        // connect, 60 read by default), and a write timeout of 0 means no write timeout in OkHttp.
        // A supplied client is used as is, so those timeouts do not apply to it.
        if (builder.client == null) {
            OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
            okBuilder.connectTimeout(builder.connectTimeout, TimeUnit.SECONDS);
            okBuilder.readTimeout(builder.readTimeout, TimeUnit.SECONDS);
            okBuilder.writeTimeout(0, TimeUnit.SECONDS);
            this.client = okBuilder.build();
        } else {
            this.client = builder.client;
        }
        this.cacheKeyFactory = builder.cacheKeyFactory;
        if (this.cacheKeyFactory == null)
            this.cacheKeyFactory = new DefaultNameGenerator();
    }

    @NonNull
    OkHttpClient getClient() {
        return client;
    }

    File getCacheDir() {
        return cacheDir;
    }

    NameGenerator getCacheKeyFactory() {
        return cacheKeyFactory;
    }

    @NonNull
    public List<DownloadCallback> getCallbacks() {
        return callbacks;
    }

    /**
     * A null list leaves the callbacks untouched. Otherwise the contents are replaced in the same
     * list object, so a list already obtained from getCallbacks sees the change.
     */
    public void setCallbacks(List<DownloadCallback> callbacks) {
        if (callbacks != null) {
            this.callbacks.clear();
            this.callbacks.addAll(callbacks);
        }
    }

    boolean isConnected() {
        return connected;
    }

    public static class Builder {

        private int retryCount = 3;
        private int connectTimeout = 10;
        private int readTimeout = 60;
        private boolean connected;
        private File cacheDir;
        private NameGenerator cacheKeyFactory;
        private OkHttpClient client;
        private DownloadCallback callback;

        public Builder(@NonNull Context context) {
            // If there is no active network info, this chain throws, and the catch leaves
            // connected true so the download is still attempted rather than rejected by the
            // connectivity check. A failure in getVideoCacheDir leaves cacheDir null, which
            // Downloader later reports as an error.
            try {
                cacheDir = FileUtils.getVideoCacheDir(context);
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                connected = connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
            } catch (Exception e) {
                connected = true;
                Logger.logError(e);
            }
        }

        /**
         * Setting the cache directory is not supported; the default one is used.
         */
        public Builder setCacheDir(@NonNull String cacheDir) {
            Logger.logDebug("set" + "cacheDir(" + cacheDir + ") now is not available, it used default");
            return this;
        }


        public Builder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        /**
         * Only one callback is kept; a later call replaces the earlier one.
         */
        public Builder addCallback(DownloadCallback callback) {
            this.callback = callback;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
