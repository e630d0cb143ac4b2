/*
 * An AsyncTask that downloads one URL to a file with OkHttp. doInBackground takes a Request, a
 * target path and a resume flag, registers itself in the elementDowloadThreadPool active list,
 * executes the call and passes a successful response to FileEntityHandler. Background results
 * travel to the UI thread through publishProgress with an UPDATE_* code first. onProgressUpdate
 * hands them to the callback and removes the task from the list on success or failure. stop()
 * makes the copy loop end with UserStopException.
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

public class HttpFileHandler<T> extends AsyncTask<Object, Object, Object> implements FileProgressCallBack {
	private final static String TAG = "HttpFileHandler";
	private final OkHttpClient client;
	private final FileEntityHandler mFileEntityHandler = new FileEntityHandler();
	private final FileDownloadFinishCallBack<T> callback;
	private int executionCount = 0; // 执行步骤计数
	private String downloadUrl;
	private String targetUrl = null;
	private boolean canResume = true;
	/**
	 * Applied to the worker thread when doInBackground starts.
	 */
	private int mPriority = Thread.NORM_PRIORITY;

	private final static int UPDATE_START = 1;
	private final static int UPDATE_LOADING = 2;
	private final static int UPDATE_FAILURE = 3;
	private final static int UPDATE_SUCCESS = 4;

	public HttpFileHandler(String urlString, OkHttpClient client, FileDownloadFinishCallBack<T> callBack, boolean canResume) {
		this.downloadUrl = urlString;
		this.client = client;
		this.callback = callBack;
		this.canResume = canResume;
	}

	private void setPrority(int pPriority) {
		mPriority = pPriority;
	}

	private void makeRequestWithRetries(Request request) throws IOException {
		File file = new File(targetUrl);
		if (canResume && targetUrl != null && file.isFile() && file.exists()) {
			file.length();
		}
		// 出现异常时报告失败，不再重新请求
		while (true) {
			// An IOException reports a failure and ends the request. Other exceptions except
			// UserStopException are rethrown as an IOException. The loop ends on completion,
			// cancellation or any exception.
			try {
				if (!isCancelled()) {
					Response response = client.newCall(request).execute();
					if (!isCancelled()) {// 取消检测
						handleResponse(response);
					}
				}
				return;
			} catch (UserStopException e) {
				if (e != null) {
					throw e;
				} else {
					throw new IOException("未知网络错误");
				}
			} catch (UnknownHostException e) {
				publishProgress(UPDATE_FAILURE, e, 0, "unknownHostException：can't resolve host");
				return;
			} catch (IOException e) {
				publishProgress(UPDATE_FAILURE, e, 0, e.getMessage());
				return;
			} catch (NullPointerException e) {
				IOException io = new IOException("NPE in OkHttpClient" + e.getMessage());
				throw io;
			} catch (Exception e) {
				IOException io = new IOException("Exception" + e.getMessage());
				throw io;
			}
		}
	}

	/**
	 * Changes the priority of whichever thread calls it.
	 */
	public void setCurrentThreadPriority(int priority) {
		Thread.currentThread().setPriority(priority);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Parameters are expected as (Request, target path, Boolean). With any other count,
		// targetUrl keeps its current value and canResume stays as given to the constructor.
		if (params != null && params.length == 3) {
			targetUrl = String.valueOf(params[1]);
			canResume = (Boolean) params[2];
		}

		DownloadThreadPoolUtil.elementDowloadThreadPool.getActiveHandleList().add(this);

		Log.d(TAG, "HttpHandler onBackGroundThread ->" + Thread.currentThread());

		setCurrentThreadPriority(mPriority);
		// An IOException that escapes the request is published as a failure with errorNo 0.
		try {
			publishProgress(UPDATE_START);
			makeRequestWithRetries((Request) params[0]);
			Log.d("", "Userstop no");
		} catch (IOException e) {
			Log.d("", "Userstop" + e.getMessage());
			publishProgress(UPDATE_FAILURE, e, 0, e.getMessage());
		}

		// Restores normal priority because pool threads are reused by later tasks.
		setCurrentThreadPriority(Thread.NORM_PRIORITY);
		return null;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// The first value is always the UPDATE_* code; the remaining values depend on that code.
		int tag = Integer.valueOf(String.valueOf(values[0]));
		Log.d("", "handleProgress -->" + tag);
		switch (tag) {
		case UPDATE_START:
			if (callback != null) {
				callback.onStart();
			}
			break;
		case UPDATE_LOADING:
			if (callback != null) {
				// Passes isUploading 0 and tag 1 to the callback.
				callback.onLoading(Long.valueOf(String.valueOf(values[1])), Long.valueOf(String.valueOf(values[2])), 0, 1);
			}
			break;
		case UPDATE_SUCCESS:
			// Removal uses equals, so it matches any handler with the same download URL.
			DownloadThreadPoolUtil.elementDowloadThreadPool.activeHandlers.remove(this);
			if (callback != null) {
				callback.onSuccess((T) values[1], 0);
			}
			break;
		case UPDATE_FAILURE:
			DownloadThreadPoolUtil.elementDowloadThreadPool.activeHandlers.remove(this);
			if (callback != null) {
				callback.onFailure((Throwable) values[1], (Integer) values[2], (String) values[3]);
			}
			break;
		default:
			break;
		}
		super.onProgressUpdate(values);
	}

	public boolean isStop() {
		return mFileEntityHandler.isStop();
	}

	public void stop() {
		mFileEntityHandler.setStop(true);
	}

	private void handleResponse(Response response) throws IOException {
		// A response that is not successful is published as a failure carrying the HTTP status
		// code. A 416 while resuming gets an extra hint in the message.
		if (response == null || !response.isSuccessful()) {
			String errStr = "response status error code:" + response.code();
			if (response.code() == 416 && canResume) {// 请求头支持的范围超过了实际的大小
				errStr += " \n maybe you have download complete.";
			}
			publishProgress(UPDATE_FAILURE, new IOException(), response.code(), errStr);
			return;
		}
		Object entity = null;
		if (response != null) {
			// Resets the throttle clock that callBack compares against.
			time = SystemClock.uptimeMillis();
			if (targetUrl != null) {
				entity = mFileEntityHandler.handleEntity(response, this, targetUrl, canResume, 0);
			}
		}
		// Publishes the File written, or null when no target path was given.
		publishProgress(UPDATE_SUCCESS, entity);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof HttpFileHandler<?>) {
			HttpFileHandler<?> hfHandler = (HttpFileHandler<?>) o;
			// Two handlers with the same download URL are equal, which is how contains and remove
			// find entries in the active lists.
			if (TextUtils.equals(downloadUrl, hfHandler.downloadUrl)) {
				return true;
			}
		}
		return super.equals(o);
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	private long time;

	@Override
	public void callBack(long totalSize, long currSize, boolean flag, int tag) {
		if (callback == null || !callback.isProgress()) {
			return;
		}
		// FileEntityHandler always passes true, so every chunk is published. With false and a rate
		// of 1000, an update 1500 ms after the last one is sent, but one after 400 ms is dropped.
		if (flag) {
			publishProgress(UPDATE_LOADING, totalSize, currSize);
		} else {

			long currTs = SystemClock.uptimeMillis();
			if ((currTs - time) >= callback.getRate()) {
				time = currTs;
				publishProgress(UPDATE_LOADING, totalSize, currSize);
			}
		}

	}

	/**
	 * Copies the URL, client, callback and resume flag into a new task; the target path comes from
	 * the next execute call.
	 */
	public static HttpFileHandler<File> newInstanceAsyncTask(HttpFileHandler<File> httpFileHandler) {
		return new HttpFileHandler<File>(httpFileHandler.getDownloadUrl(), httpFileHandler.getClient(), httpFileHandler.getCallback(), httpFileHandler.isResume());
	}

	public boolean isResume() {
		return canResume;
	}

	public void setResume(boolean canResume) {
		this.canResume = canResume;
	}

	public OkHttpClient getClient() {
		return client;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public FileDownloadFinishCallBack<T> getCallback() {
		return callback;
	}

}
