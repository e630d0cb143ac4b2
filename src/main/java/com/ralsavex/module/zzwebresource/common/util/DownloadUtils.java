/*
 * Fetches a URL with a blocking call on the OkHttp client from OkHttpClientFactory and streams the
 * response body into a named file in a given directory. A failure by exception is reported as a
 * tracking event through StatUtil. An unsuccessful status simply returns false and sends no event.
 */
package com.ralsavex.module.zzwebresource.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import com.ralsavex.module.zzwebresource.common.network.OkHttpClientFactory;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载工具类
 */

public class DownloadUtils {
    /**
     * Blocking OkHttp execute, so call off the main thread. Returns true when the body of a
     * successful response was written; false for a failed response or on any Throwable.
     */
    public static boolean downloadFile(String url, String targetDir, String fileName) {
        if (!url.startsWith("http")) {
            url = "https://" + url;
        }
        Response response = null;
        InputStream inputStream = null;
        FileOutputStream output = null;
        try {
            Request request = new Request.Builder().url(url).build();
            response = OkHttpClientFactory.getClient().newCall(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                File targetFile = new File(targetDir, fileName);
                // Any existing file of that name is removed before the new body is written in 16
                // KB chunks.
                if (targetFile.exists()) {
                    targetFile.delete();
                }

                inputStream = response.body().byteStream();
                output = new FileOutputStream(targetFile);
                byte[] buffer = new byte[16 * 1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }
                output.flush();
                return true;
            }
        } catch (Throwable e) {
            StatUtil.reportEvent(
                    "mOfflinePage",
                    "mRawOfflineDownload",
                    "remoteUrl",
                    url,
                    "rawDownload",
                    e.toString()
            );
        } finally {
            // Runs on every path, including after return true, so the body stream, the file and
            // the response are all closed.
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(output);
            FileUtils.closeQuietly(response);
        }
        return false;
    }
}
