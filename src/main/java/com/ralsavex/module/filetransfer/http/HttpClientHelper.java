package com.ralsavex.module.filetransfer.http;

import com.ralsavex.init.HttpClientProvider;

import okhttp3.OkHttpClient;

/**
 * The shared OkHttp client and the Range header used by transfers.
 */
public class HttpClientHelper {

    /**
     * @return the app's shared client
     */
    public static OkHttpClient getClient() {
        // Returns whatever client the provider holds, so transfers use its settings.
        return HttpClientProvider.getClient();
    }

    /**
     * Same as getClient.
     */
    public static OkHttpClient getHttpClient() {
        return getClient();
    }

    /**
     * @param start first byte
     * @param end   last byte, 0 meaning up to the end of the file
     * @return the Range header value, e.g. "bytes=100-199" or "bytes=100-"
     */
    public static String getRangeHeader(long start, long end) {
        // The end is inclusive: start 100, end 199 asks for 100 bytes. Any end of 0 or less leaves
        // the range open, as in "bytes=100-".
        return "bytes=" + start + "-" + (end > 0 ? String.valueOf(end) : "");
    }

    /**
     * Same as getRangeHeader.
     */
    public static String rangeHeader(long start, long end) {
        return getRangeHeader(start, end);
    }
}
