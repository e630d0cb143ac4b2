/*
 * Downloads a batch of files one after another with OkHttp in an AsyncTask and reports start,
 * throttled progress, per-file success and failure to a FileDownloadFinishCallBack on the main
 * thread. doInBackground reads the requests, target paths and resume flag from its parameters and
 * registers the task in the pool's activeHandlers. For each request, makeRequestWithRetries
 * executes the call and passes the response to handleResponse, which hands the body to
 * FileEntityHandler with this object as the progress callback. Background steps post coded value
 * arrays through publishProgress, and onProgressUpdate decodes them by their first element and
 * drops the registration after a failure or after the last file succeeds.
 */
package com.dortefen.cache.download;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;

public class HttpFilesHandler<T> extends AsyncTask<Object, Object, Object>
        implements FileProgressCallBack {
    private static final String TAG = "HttpFilesHandler";
    private final FileEntityHandler mFileEntityHandler = new FileEntityHandler();
    private final FileDownloadFinishCallBack<T> callback;
    /**
     * Codes sent as the first progress value; onProgressUpdate switches on them to choose the
     * callback method.
     */
    private static final int UPDATE_START = 1;// 开始
    private static final int UPDATE_LOADING = 2;// 加载中
    private static final int UPDATE_FAILURE = 3;// 失败
    private static final int UPDATE_SUCCESS = 4;// 成功
    private int executionCount = 0;
    /**
     * Target file paths from the second execute parameter, indexed in step with the request array.
     */
    private String[] targetUri = null;
    private boolean isResume = true;
    private int mPriority = Thread.NORM_PRIORITY;
    private String[] downloadUrl;
    private final OkHttpClient client;
    /**
     * One per download URL; the success of index fileCount - 1 marks the last file, and onLoading
     * receives it as the total.
     */
    int fileCount = 1;

    public HttpFilesHandler(String[] downloadUrl, OkHttpClient client,
            FileDownloadFinishCallBack<T> callback, boolean isResume) {
        this.downloadUrl = downloadUrl;
        // Reads the array's length, so downloadUrl must not be null.
        this.fileCount = this.downloadUrl.length;
        this.client = client;
        this.callback = callback;
        this.isResume = isResume;
    }

    private void setPrority(int prority) {
        this.mPriority = prority;
    }

    private void makeRequestWithRetries(Request request, int type)
            throws IOException {
        File file = new File(targetUri[type]);
        if (isResume && targetUri != null && file.isFile() && file.exists()) {
            file.delete();
        }
        boolean retry = true;
        IOException cause = null;
        // The body runs at most once: it returns, breaks, or sets retry to false, so nothing is
        // actually retried.
        while (retry) {
            try {
                if (!isCancelled()) {
                    Response response = client.newCall(request).execute();
                    if (!isCancelled()) {
                        handleResponse(response, type);
                        return;
                    }
                }
                // Reached when the task was cancelled before or after the call; the response is
                // then left unhandled and no error is raised.
                return;
            } catch (UserStopException e) {
                cause = e;
                Log.d("", "Userstop?" + e.getMessage());
                break;
            } catch (UnknownHostException e) {
                IOException ex = e;
                publishProgress(UPDATE_FAILURE, ex, 0,
                        "unknownHostException：can't resolve host");
                return;
            } catch (IOException e) {
                IOException ex = e;
                publishFailure(ex, 0, ex.getMessage());
                cause = ex;
            } catch (NullPointerException e) {
                cause = new IOException("NPE in OkHttpClient" + e.getMessage());
            } catch (Exception e) {
                cause = new IOException("Exception" + e.getMessage());
            }
            retry = false;
        }
        if (cause != null) {
            throw cause;
        } else {
            // something bad happened & there's no cause to report
            throw new IOException("未知网络错误");
        }
    }

    public void setCurrentThreadPriority(int priority) {
        Thread.currentThread().setPriority(priority);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Expected layout: Request array, String array of target paths, Boolean resume flag. With
        // any other length targetUri stays null, the first index into it throws, and that
        // exception is reported as a failure.
        if (params != null && params.length == 3) {
            targetUri = (String[]) params[1];
            isResume = (Boolean) params[2];
        }
        // Registers the running task; onProgressUpdate removes it on failure or after the last
        // success.
        DownloadThreadPoolUtil.filterDowloadThreadPool.activeHandlers
                .add(this);
        Log.d(TAG, "HttpFilesDownload begin -->");
        setCurrentThreadPriority(mPriority);
        try {
            publishProgress(UPDATE_START);// 开始
            Request[] requests = (Request[]) params[0];
            int index = 0;
            // An exception from any file ends the loop, so the remaining files are not fetched.
            for (Request request : requests) {
                Log.d(TAG, "downloadfile begin-->" + targetUri[index]);
                makeRequestWithRetries(request, index);
                Log.d(TAG, "downloadfile finish-->" + targetUri[index]);
                index++;
            }
        } catch (IOException e) {
            Log.d(TAG, "Userstop" + e.getMessage());
            publishFailure(e, 0, e.getMessage());
        } catch (Exception e) {
            Log.d(TAG, "otherException" + e.getMessage());
            publishFailure(e, 0, e.getMessage());
        }
        // Restores normal priority on the worker thread before returning.
        setCurrentThreadPriority(Thread.NORM_PRIORITY);
        return null;
    }

    /*
     * 主线程中更新UI
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onProgressUpdate(Object... values) {
        // Goes through a string so any boxed number type is accepted as the code.
        switch (Integer.valueOf(String.valueOf(values[0]))) {
            case UPDATE_SUCCESS :// 执行成功
                if (callback != null) {
                    callback.onSuccess((T) values[1], (Integer) values[2]);
                    // For example, with three URLs fileCount is 3, so only the success of index 2
                    // unregisters the task.
                    if ((Integer) values[2] == fileCount - 1) {
                        try {
                            DownloadThreadPoolUtil.filterDowloadThreadPool.activeHandlers
                                    .remove(this);
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            case UPDATE_FAILURE:// 失败
                try {
                    // Failure unregisters the task whichever file failed.
                    DownloadThreadPoolUtil.filterDowloadThreadPool.activeHandlers
                            .remove(this);
                } catch (Exception e) {
                }
                if (callback != null) {
                    callback.onFailure((Throwable) values[1],
                            (Integer) values[2], (String) values[3]);
                }
                break;
            case UPDATE_START:// 开始
                if (callback != null) {
                    callback.onStart();
                }
                break;
            case UPDATE_LOADING:
                if (callback != null) {
                    // The first two values go through strings so that any boxed number becomes a
                    // Long.
                    callback.onLoading(
                            Long.valueOf(String.valueOf(values[1])),
                            Long.valueOf(String.valueOf(values[2])),
                            (Integer) values[3], fileCount);
                }
                break;

        }
        super.onProgressUpdate(values);
    }

    /**
     * Reads the stop flag on the shared FileEntityHandler instance that stop sets.
     */
    public boolean isStop() {
        return mFileEntityHandler.isStop();
    }

    /**
     * 设置下载任务停止
     */
    public void stop() {
        mFileEntityHandler.setStop(true);
    }

    private void handleResponse(Response response, int type) throws IOException {
        if (response == null || !response.isSuccessful()) {
            String errorMsg = "response status error code:" + response.code();
            if (response != null) {
                // Status 416 with resume enabled gets a hint that the file may already be
                // complete.
                if (response.code() == 416 && isResume) {
                    errorMsg += " \n maybe you have download complete.";
                }
            }
            publishFailure(new IOException(),
                    response.code(), errorMsg);
            throw new IOException("StatusCode Error:" + response.code());
        }
        Object responseBody = null;
        try {
            if (response != null) {
                // Resets the throttle clock, so the first progress update that is not final waits
                // a full rate interval.
                time = SystemClock.uptimeMillis();
                if (targetUri != null) {
                    responseBody = mFileEntityHandler.handleEntity(response,
                            this, targetUri[type], isResume, type);
                }
            }
            // The success value is whatever handleEntity returned, or null when no target paths
            // were set.
            publishProgress(UPDATE_SUCCESS, responseBody, type);
        } catch (Exception e) {
            // Reported with code -101. The IOException thrown next lands in the IOException catch
            // of makeRequestWithRetries, where publishFailure does nothing because the flag is
            // already set, and it is then rethrown.
            publishFailure(
                    new Exception("HandleEntity Exception"), -101, "");
            throw new IOException("HandleEntity Exception");
        }
    }

    /*
    * 相同下载地址的任务视为同一个任务
    */
    @Override
    public boolean equals(Object o) {
        // Tasks are equal when their first URLs match, so ["a","b"] equals ["a","c"]; otherwise
        // identity equality decides.
        if (o instanceof HttpFilesHandler) {
            String[] url = downloadUrl;
            if (url == null || url.length == 0) {
                return false;
            }
            String[] url2ds = ((HttpFilesHandler<?>) o).downloadUrl;
            if (url2ds == null || url2ds.length == 0) {
                return false;
            }
            // 说明url相同，直接采用第一个url
            if (TextUtils.equals(url[0], url2ds[0])) {
                return true;
            }
        }
        return super.equals(o);
    }

    /**
     * 获取downloadUrl
     */
    public String[] getDownloadUrl() {
        return this.downloadUrl;
    }

    private long time;

    private boolean failurePublished = false;

    /**
     * Lets only the first failure sent through this method reach the callback, however many layers
     * catch and report the same error.
     */
    private void publishFailure(Object error, int code, String msg) {
        if (!failurePublished) {
            failurePublished = true;
            publishProgress(UPDATE_FAILURE, error, code, msg);
        }
    }

    /**
     * 下载的进度预处理
     */
    @Override
    public void callBack(long progress, long contentLength, boolean done,
            int position) {
        // Progress is posted only when the callback asks for it. Final updates always pass. Other
        // updates are dropped until getRate milliseconds have gone by: with a rate of 500 and the
        // last post at 1000, a call at 1300 is dropped and a call at 1600 is posted and becomes
        // the new reference time.
        if (callback != null && callback.isProgress()) {
            if (done) {
                publishProgress(UPDATE_LOADING, progress, contentLength,
                        position);
            } else {
                long now = SystemClock.uptimeMillis();
                if (now - time < callback.getRate()) {
                    return;
                }
                time = now;
                publishProgress(UPDATE_LOADING, progress, contentLength,
                        position);
            }
        }
    }

    /**
     * 复制自身
     * 
     * @param requestHandler 被复制的任务
     * @return 新的任务
     */
    public static HttpFilesHandler<File> newInstanceAsyncTask(
            HttpFilesHandler<File> requestHandler) {
        // An AsyncTask instance can run only once, so a rerun needs this copy. It carries the
        // URLs, client, callback and resume flag, while the priority falls back to its default and
        // the target paths come again from the execute parameters.
        HttpFilesHandler<File> mRequestHandler = new HttpFilesHandler<File>(
                requestHandler.getDownloadUrl(), requestHandler.getClient(),
                requestHandler.getCallback(), requestHandler.isResume());
        return mRequestHandler;
    }

    public boolean isResume() {
        return isResume;
    }

    public void setResume(boolean isResume) {
        this.isResume = isResume;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void setDownloadUrl(String[] downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public FileDownloadFinishCallBack<T> getCallback() {
        return callback;
    }
}
