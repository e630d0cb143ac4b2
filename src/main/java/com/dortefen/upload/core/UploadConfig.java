/*
 * Gathers upload settings into a config object that the nested Builder produces. The Builder
 * constructor reads the app cache directory and the current network state from the Context. Its
 * setters take an HTTP client, listener, file path, headers and debug flag. build() hands the
 * Builder to the private constructor, which fills in defaults for missing values. The uploader
 * then reads the client, name generator, slice threshold, listener, headers and URL format from
 * the result. Apart from enabled, the fields have no setters.
 */
package com.dortefen.upload.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import com.dortefen.upload2.Logger;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 上传参数配置
 */
public class UploadConfig {

    private final String appId;
    private final String bucket;
    private final int expireSeconds;
    private final OkHttpClient client;
    private final Map<String, String> headers;
    private final String filePath;
    private final UploadCallback listener;
    private final int blockSize;
    private final int sliceThreshold;
    private final int retryCount;
    private final NameGenerator nameGenerator;
    private final boolean record;
    private final File cacheDir;
    private final boolean connected;
    /**
     * formatUrl fills the three %s placeholders in order with appId, bucket and the file name.
     */
    private String urlFormat = "https://storage.acme.example/%s/%s/%s";
    private String tokenUrl = "https://app.acme.example/transfer/getwostoken";
    private boolean enabled = false;

    private UploadConfig(Builder b) {
        this.appId = b.appId != null ? b.appId : "YOUR_APP_ID";
        this.bucket = b.bucket != null ? b.bucket : "acme";
        // 签名过期时间太短,视为未设置,重置为20分钟
        this.expireSeconds = b.expireSeconds < 10 ? 20 * 60 : b.expireSeconds;
        // When no client is supplied, one is built from the Builder's timeouts in seconds (10
        // connect and 60 read by default). A write timeout of 0 means OkHttp applies no write
        // timeout, so long request bodies are not cut off mid-write.
        if (b.client == null) {
            Logger.d("ok client net set used default");
            OkHttpClient.Builder ok = new OkHttpClient.Builder();
            ok.connectTimeout(b.connectTimeout, TimeUnit.SECONDS);
            ok.readTimeout(b.readTimeout, TimeUnit.SECONDS);
            ok.writeTimeout(0, TimeUnit.SECONDS);
            this.client = ok.build();
        } else {
            this.client = b.client;
        }
        this.headers = b.headers;
        this.blockSize = b.blockSize;
        this.sliceThreshold = b.sliceThreshold;
        this.retryCount = b.retryCount;
        // Falling back to DefaultNameGenerator means getNameGenerator never returns null.
        this.nameGenerator = b.nameGenerator == null ? new DefaultNameGenerator() : b.nameGenerator;
        this.listener = b.listener;
        this.record = b.record;
        this.cacheDir = b.cacheDir;
        this.connected = b.connected;
        this.filePath = b.filePath;
        // This only switches the static Logger on. A false flag does not call setDebug(false), so
        // debug logging enabled by an earlier config stays on.
        if (b.debug) {
            Logger.setDebug(true);
        }
    }

    public static Builder builder(@NonNull Context context) {
        return new Builder(context);
    }

    public OkHttpClient getClient() {
        return this.client;
    }

    public NameGenerator getNameGenerator() {
        return this.nameGenerator;
    }

    public int getBlockSize() {
        return this.blockSize;
    }

    public int getSliceThreshold() {
        return this.sliceThreshold;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * Example: appId "a", bucket "b" and file name "m_x.jpg" are substituted into the format in
     * that order.
     */
    public String formatUrl(String fileName) {
        return String.format(urlFormat, this.appId, this.bucket, fileName);
    }

    public UploadCallback getListener() {
        return this.listener;
    }

    public boolean isRecord() {
        return record;
    }

    public boolean isConnected() {
        return connected;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public String getFilePath() {
        return filePath;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * This is the only field that can change after build().
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 连接信息构造器
     */
    public static class Builder {

        private String appId;
        private String bucket;
        private int expireSeconds;
        private OkHttpClient client;
        private Map<String, String> headers;
        private String filePath;
        /**
         * 1 << 19 is 524288 bytes and 1 << 20 is 1048576 bytes. The uploader slices only when the
         * size is strictly greater than the threshold, so a file of exactly 1048576 bytes is sent
         * in one piece.
         */
        private int blockSize = 1 << 19; // 512k
        private int sliceThreshold = 1 << 20; // 1M
        private int connectTimeout = 10;
        private int readTimeout = 60;
        private int retryCount = 3;
        private NameGenerator nameGenerator;
        private UploadCallback listener;
        private boolean record = true;
        private boolean connected = true;
        private File cacheDir;
        private boolean debug;

        /**
         * The cache directory becomes a "wos" subdirectory of the app cache. If that directory
         * cannot be created, cacheDir is set to null, so readers of getCacheDir must handle null.
         */
        public Builder(@NonNull Context context) {
            try {
                this.cacheDir = context.getCacheDir();
                if (this.cacheDir != null) {
                    cacheDir = new File(cacheDir, "wos");
                    if (!cacheDir.exists()) {
                        boolean madeDirs = cacheDir.mkdirs();
                        if (!madeDirs) {
                            cacheDir = null;
                        }
                    }
                }

                // With no active network, networkInfo is null and the device counts as offline.
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                connected = networkInfo != null && networkInfo.isConnectedOrConnecting();

            } catch (Exception ex) {
                // If any step throws, for example when the connectivity service is unavailable,
                // the builder assumes the device is online so the upload is still attempted.
                // cacheDir keeps whatever value it had reached before the throw.
                connected = true;
                Logger.e(ex);
            }
        }

        /**
         * Each call builds a new config from the Builder's current state, so one Builder can
         * produce several configs.
         */
        public UploadConfig build() {
            return new UploadConfig(this);
        }

        public Builder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder setListener(UploadCallback listener) {
            this.listener = listener;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * The map is kept as given, and the token request sends each of its entries as an HTTP
         * header.
         */
        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }
    }
}
