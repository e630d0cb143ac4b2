/*
 * Downloads a URL on the calling worker thread into a process-wide DiskLruCache and reports to the
 * configured callbacks on the UI thread. download() posts start, checks the URL, connectivity,
 * cache directory and free space, and creates the shared cache once. It then derives the cache key
 * from an MD5 of the URL and either reports a cache hit or fetches the body over HTTP and streams
 * it into a cache entry. The environment-failure, cache-hit and network paths each post one
 * onFinish per callback.
 */
package com.dortefen.download;

import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

import okio.BufferedSink;
import okio.Okio;

import com.dortefen.upload2.Logger;
import com.dortefen.upload.util.FileUtils;
import com.dortefen.upload.util.UiThreadUtils;

public class Downloader {
    /**
     * Shared by all instances and created on the first download with that call's cache directory.
     * Later downloads reuse it even if their config names another directory.
     */
    private static DiskLruCache diskCache;
    /**
     * Last whole percent posted. Starting at -1 lets the first 0% reading through.
     */
    private long lastPercent = -1;

    /**
     * DiskLruCache stores value index 0 of an entry as a file named the key plus ".0". Appending
     * this to the key's path therefore gives the cached file.
     */
    private String extension = ".0";

    private Downloader() {
        // use newInstance()
    }

    public static Downloader newInstance() {
        return new Downloader();
    }

    @WorkerThread
    public void download(final String url, @NonNull final DownloadConfig config) {
        final long startTime = System.currentTimeMillis();
        final File cacheDir = config.getCacheDir();
        final List<DownloadCallback> callbacks = config.getCallbacks();
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadCallback callback : callbacks) {
                    callback.start();
                }
            }
        });

        String error = checkEnvironment(url, config.isConnected(), cacheDir);
        try {
            // The class lock keeps concurrent downloads from creating two caches. The cache holds
            // one value per entry and is capped at 200 MiB when FileUtils.useExternalCache is set,
            // otherwise 50 MiB.
            synchronized (Downloader.class) {
                if (diskCache == null)
                    diskCache = DiskLruCache.create(FileSystem.SYSTEM, cacheDir, 1, 1,
                            FileUtils.useExternalCache ? 200 * 1024 * 1024 : 50 * 1024 * 1024);
            }
        } catch (Exception e) {
            error += "\n" + e.toString();
        }
        if (!TextUtils.isEmpty(error)) {
            final DownloadResult result = new DownloadResult();
            result.setCode(-1000);
            result.setError(error);
            result.setDuration(System.currentTimeMillis() - startTime);
            result.setUrl(url);
            result.setAbsolutePath(null);
            UiThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (DownloadCallback callback : callbacks) {
                        callback.onFinish(result);
                    }
                }
            });
            return;
        }

        OkHttpClient client = config.getClient();
        final String cacheKey;
        // The key is taken from the URL as passed in, before the CDN rewrite below, so the key
        // does not depend on that rewrite.
        cacheKey = config.getCacheKeyFactory().md5Hash(url);
        final DownloadProgressListener listener = new DownloadProgressListener() {
            @Override
            public void onProgress(final long bytesRead, final long contentLength) {
                Logger.logDebug("bytesRead = [" + bytesRead + "], contentLength = [" + contentLength + "]");
                // OkHttp reports -1 when the length is unknown, and 0 would divide by zero, so no
                // progress is sent in either case.
                if (contentLength <= 0)
                    return;
                // Integer division truncates: 5,000,000 of 10,000,000 bytes gives 50, which is
                // later passed to the callbacks as 0.5f.
                final long percent = 100 * bytesRead / contentLength;
                // Only a change of whole percent posts to the UI thread. A 10 MB body read in 16
                // KiB chunks (about 610 reads) therefore posts at most 101 updates.
                if (lastPercent == percent)
                    return;
                lastPercent = percent;
                UiThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (DownloadCallback callback : callbacks) {
                                    callback.progress(cacheKey, bytesRead, contentLength, percent * 0.01f);
                                }
                            }
                        });
                    }
                });
            }
        };

        final DownloadResult result = new DownloadResult();
        result.setUrl(url);

        final File cacheFile = new File(cacheDir, cacheKey);
        // A cached entry with a non-empty value finishes with code 0 and full progress, without
        // any network call.
        if (isCached(cacheKey)) {
            result.setCode(0);
            result.setError("SUCCESS");
            result.setDuration(System.currentTimeMillis() - startTime);
            result.setAbsolutePath(cacheFile.getAbsolutePath() + extension);
            UiThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (DownloadCallback callback : callbacks) {
                        callback.progress(cacheKey, cacheFile.length(),
                                cacheFile.length(),
                                1.0f);
                        callback.onFinish(result);
                    }
                }
            });
            return;
        }

        DiskLruCache.Editor editor = null;
        BufferedSink sink = null;
        Response response = null;

        String targetUrl = url;
        try {
            //换成CDN域名下载
            if (url.contains("storage.example")) {
                // Only the first scheme-and-host match is replaced, and the result is forced to
                // https. The rest of the URL is kept.
                targetUrl = url.replaceFirst("https?://storage\\.example", "https://storage-cdn.example");
            }
            response = client.newCall(new Request.Builder().url(targetUrl).build()).execute();
            // A non-2xx status yields -1101 with the HTTP code in the error text and opens no
            // cache entry.
            if (!response.isSuccessful()) {
                result.setCode(-1101);
                result.setDuration(System.currentTimeMillis() - startTime);
                result.setError("http response code = " + response.code());
            } else {
                editor = diskCache.edit(cacheKey);
                sink = Okio.buffer(editor.newSink(0));
                ResponseBody body = response.body();
                long contentLength = body.contentLength();
                InputStream is = body.byteStream();

                byte[] buff = new byte[16 * 1024];
                int len;
                long readLen = 0;
                while ((len = is.read(buff)) != -1) {
                    sink.write(buff, 0, len);
                    sink.flush();
                    readLen += len;
                    listener.onProgress(readLen, contentLength);
                }

                // Commit publishes the entry so later isCached calls find it. A failed journal
                // flush is ignored because the data is already committed.
                editor.commit();
                try {
                    diskCache.flush();
                } catch (Exception ignore) {
                }
                result.setDuration(System.currentTimeMillis() - startTime);
                result.setCode(0);
                result.setError("SUCCESS");
                result.setAbsolutePath(cacheFile.getAbsolutePath() + extension);
            }
        } catch (Exception e) {
            // Aborting discards the partial write, so a truncated body never becomes a cache entry
            // that isCached would accept.
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            result.setCode(-1102);
            result.setDuration(System.currentTimeMillis() - startTime);
            result.setError("wos download exception " + e.toString());
        } finally {
            // Runs on success, HTTP failure and exception alike: the streams are closed and each
            // callback gets onFinish with whatever code was set.
            FileUtils.closeQuietly(sink);
            FileUtils.closeQuietly(response);
            UiThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (DownloadCallback callback : callbacks) {
                        callback.onFinish(result);
                    }
                }
            });
        }
    }

    /**
     * Counts an entry as cached only when its single value has a length above zero. Any exception
     * yields false, so the caller downloads again, and the snapshot is closed to release its file
     * handles.
     */
    private boolean isCached(String cacheKey) {
        DiskLruCache.Snapshot snapshot = null;
        boolean cached = false;
        try {
            snapshot = diskCache.get(cacheKey);
            if (snapshot != null) {
                long length = snapshot.getLength(0);
                if (length > 0L) {
                    cached = true;
                    try {
                        diskCache.flush();
                    } catch (Exception ignore) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return cached;
    }


    /**
     * Returns null when all checks pass. Each failing check overwrites error, so when several fail
     * only the last message is returned.
     */
    private String checkEnvironment(String url, boolean connected, File cacheDir) {
        String error = null;
        if (TextUtils.isEmpty(url) || !url.toLowerCase().startsWith("http"))
            error = "error url , ulr = " + url;
        if (!connected)
            error = "networkInfo is connected or connecting is false";
        if (cacheDir == null) {
            error = "cacheDir is null or can't write null";
        } else {
            StatFs fs = new StatFs(cacheDir.getAbsolutePath());
            long blockSize;
            long availableBlocks;
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = fs.getBlockSizeLong();
                availableBlocks = fs.getAvailableBlocksLong();
            } else {
                blockSize = fs.getBlockSize();
                availableBlocks = fs.getAvailableBlocks();
            }
            // Free bytes are block size times available blocks. For example, 4096 × 5120 =
            // 20,971,520, exactly the 20 MiB minimum, which passes.
            boolean enough = blockSize * availableBlocks >= 20 * 1024 * 1024/*min 20M*/;
            if (!enough)
                error = cacheDir.getAbsolutePath() + " Not enough space for environment , free size = "
                        + availableBlocks + " , need min size = " + 20 * 1024 * 1024;
        }
        return error;
    }
}
