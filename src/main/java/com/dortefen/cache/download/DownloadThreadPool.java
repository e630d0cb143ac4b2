/*
 * Runs single-file and multi-file downloads as AsyncTasks on one ThreadPoolExecutor and uses a
 * list of active tasks to decide preemption. When that list is already at maxThreadPoolCount, a
 * new download pauses the first active task and purges the executor's queue. It then either
 * restarts a copy of the paused task or reports "Be Preempted" to that task's callback, depending
 * on isPreemptedFileTaskInList. HttpFileHandler adds itself to the elementDowloadThreadPool list
 * and removes itself when it ends, and pause removes entries too.
 */
package com.dortefen.cache.download;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 管理下载线程池
 */
public class DownloadThreadPool {

	private static final String TAG = "DownloadThreadPool";
	private ThreadPoolExecutor mDownloadThreadPoolExecutor;
	/**
	 * While false, a preempted task is not restarted; its callback receives a failure instead.
	 */
	private boolean isPreemptedFileTaskInList = false;
	private boolean isPreemptedState = true; // 抢占模式

	private int maxThreadPoolCount = 3;

	/**
	 * 当前最高优先级
	 */

	public int currentHighestPriority = 4;

	/**
	 * 创建多个线程
	 */
	private final ThreadFactory sNormalThreadFactory = new ThreadFactory() {
		// Numbers the worker threads from 1 and runs each at minimum priority.
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "OkHttpClient #" + mCount.getAndIncrement());
			t.setPriority(Thread.MIN_PRIORITY);
			return t;
		}
	};

	/**
	 * 最大连接数
	 */
	static int maxConnections = 10;
	/**
	 * socket超时
	 */
	static int socketTimeout = 5000;

	/**
	 * 重连次数
	 */
	int maxRetries = 1;
	int priority = Thread.NORM_PRIORITY;

	/**
	 * 正在执行的线程
	 */
	public ArrayList<AsyncTask> activeHandlers;

	/**
	 * 也可以单独new出来使用
	 * 
	 */
	public DownloadThreadPool(int maxCount) {
		activeHandlers = new ArrayList<AsyncTask>(); // 正在进行的线程
		maxThreadPoolCount = maxCount;
		// With an unbounded LinkedBlockingQueue the executor queues work once the core threads are
		// busy and does not create threads past the core size.
		mDownloadThreadPoolExecutor = new ThreadPoolExecutor(maxThreadPoolCount, // coreSize
				Integer.MAX_VALUE, // maximumPoolSize
				10, TimeUnit.SECONDS, // keepAlive
				new LinkedBlockingQueue<Runnable>());
		mDownloadThreadPoolExecutor.setThreadFactory(sNormalThreadFactory);
	}

	public ThreadPoolExecutor getThreadPoolExecutor() {
		return mDownloadThreadPoolExecutor;
	}

	public void LogFileThreadPool() {
		new StringBuffer().append("Active:" + mDownloadThreadPoolExecutor.getActiveCount()).append("#Complete:" + mDownloadThreadPoolExecutor.getCompletedTaskCount())
				.append("#TaskCount:" + mDownloadThreadPoolExecutor.getTaskCount());
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void executeFileDownload(HttpFileHandler fileHandler, Request request, String targetUrl, boolean canResume) {
		boolean preempted = false;
		AsyncTask preemptedHandler = null;
		if (getActiveHandleList().size() + 1 > maxThreadPoolCount) {
			preemptedHandler = getFirstActiveHandler();
			pause(preemptedHandler);
			preempted = true;
			mDownloadThreadPoolExecutor.purge();
		}

		// A task already RUNNING is not submitted again.
		if (fileHandler.getStatus() != AsyncTask.Status.RUNNING) {
			if (preempted || getActiveHandleList().size() == (maxThreadPoolCount - 1)) {
				fileHandler.setCurrentThreadPriority(currentHighestPriority);
			}

			// executeOnExecutor needs API 11 or later; older versions fall back to execute, which
			// does not use this pool.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				fileHandler.executeOnExecutor(mDownloadThreadPoolExecutor, request, targetUrl, canResume);
			} else {
				fileHandler.execute(request, targetUrl, canResume);
			}
		}

		// 被抢占的任务先放回线程池
		if (preemptedHandler == null) {
			return;
		}

		// 抢占任务
		if (preempted && preemptedHandler instanceof HttpFileHandler<?>) {
			if (isPreemptedFileTaskInList) {
				// Builds a fresh task because an AsyncTask instance can only be executed once.
				final AsyncTask asyncTask = HttpFileHandler.newInstanceAsyncTask((HttpFileHandler) preemptedHandler);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					asyncTask.executeOnExecutor(mDownloadThreadPoolExecutor, request, targetUrl, canResume);
				} else {
					asyncTask.execute(request, targetUrl, canResume);
				}
			} else {
				// The preempted task's callback gets errorNo -100 and the message "Be Preempted".
				Log.d("", "LogFileThreadPool-->notify failure");
				((HttpFileHandler<?>) preemptedHandler).getCallback().onFailure(new Throwable(), -100, "Be Preempted");
			}

		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void executeFilesDownload(HttpFilesHandler filesHandler, Request[] requests, String[] targetUrls, boolean canResume) {
		Log.d("", "LogFilesThreadPool activeHandlers" + activeHandlers.size());
		boolean preempted = false;
		AsyncTask preemptedHandler = null;
		if (getActiveHandleList().size() + 1 > maxThreadPoolCount) {
			preemptedHandler = getFirstActiveHandler();
			pause(preemptedHandler);
			preempted = true;
			mDownloadThreadPoolExecutor.purge();
		}

		if (filesHandler.getStatus() != AsyncTask.Status.RUNNING) {
			if (preempted || getActiveHandleList().size() == (maxThreadPoolCount - 1)) {
				filesHandler.setCurrentThreadPriority(currentHighestPriority);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				filesHandler.executeOnExecutor(mDownloadThreadPoolExecutor, requests, targetUrls, canResume);
			} else {
				filesHandler.execute(requests, targetUrls, canResume);
			}
		}
		if (preemptedHandler == null) {
			return;
		}

		if (preempted && preemptedHandler instanceof HttpFilesHandler<?>) {
			if (isPreemptedFileTaskInList) {
				final AsyncTask asyncTask = HttpFilesHandler.newInstanceAsyncTask((HttpFilesHandler) preemptedHandler);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					asyncTask.executeOnExecutor(mDownloadThreadPoolExecutor, requests, targetUrls, canResume);
				} else {
					asyncTask.execute(requests, targetUrls, canResume);
				}
			} else {
				Log.d("", "LogFileThreadPool-->notify failure");
				((HttpFilesHandler<?>) preemptedHandler).getCallback().onFailure(new Throwable(), -100, "Be Preempted");
			}

		}

	}

	/**
	 * 设置线程池大小
	 * 
	 */
	public void setThreadPoolCoreSize(int maxCount) {
		// Values outside 1..3 are ignored, so 5 changes nothing. An accepted value also changes
		// the preemption threshold.
		if (maxCount >= 1 && maxCount <= 3) {
			maxThreadPoolCount = maxCount;
			mDownloadThreadPoolExecutor.setCorePoolSize(maxCount);
		}
	}

	public ThreadPoolExecutor getFileDownloadThreadPool() {
		return mDownloadThreadPoolExecutor;
	}

	public void onDestroy() {
		// Interrupts running workers and drops queued ones; after this the executor refuses new
		// tasks.
		mDownloadThreadPoolExecutor.shutdownNow();
	}

	public ArrayList<AsyncTask> getActiveHandleList() {
		return activeHandlers;
	}

	public void setPriority(int prio) {
		priority = prio;
	}

	public void setMaxConnections(int max) {
		maxConnections = max;
	}

	public void setTimeOut(int timeOut) {
		socketTimeout = timeOut;
	}

	/**
	 * 下载文件，返回执行下载的任务
	 * 
	 * @param urlString
	 * @param targetUrl
	 * @param canResume
	 * @param callBack
	 * @return
	 */
	public AsyncTask downloadFile(String urlString, String targetUrl, boolean canResume, FileDownloadFinishCallBack callBack) {
		// Each call builds its own OkHttpClient. The third execute parameter is always true, and
		// HttpFileHandler.doInBackground copies it over the resume flag given to the constructor.
		OkHttpClient client = new OkHttpClient();
		final Request request = new Request.Builder().url(urlString).build();
		HttpFileHandler fileHandler;
		if (canResume) {
			fileHandler = new HttpFileHandler<>(urlString, client, callBack, true);
		} else {
			fileHandler = new HttpFileHandler<>(urlString, client, callBack, false);
		}
		executeFileDownload(fileHandler, request, targetUrl, true);
		LogFileThreadPool();
		return fileHandler;
	}

	/**
	 * 下载多个文件，返回执行下载的任务；参数不合法时返回null
	 * 
	 * @param urlString
	 * @param targetUri
	 * @param canResume
	 * @param callBack
	 * @return
	 */
	public AsyncTask downloadFiles(String[] urlString, String[] targetUri, boolean canResume, FileDownloadFinishCallBack callBack) {
		// Returns null when either array is null or the lengths differ, for example two URLs with
		// one target.
		if (null == urlString || null == targetUri || urlString.length != targetUri.length) {
			return null;
		}
		OkHttpClient client = new OkHttpClient();
		final Request[] request = new Request[urlString.length];
		int i = 0;
		for (String url : urlString) {
			url.trim();
			try {
				request[i] = new Request.Builder().url(url).build();
			} catch (Exception e) {
				// A URL that cannot be parsed still gets a request, so each request index stays
				// paired with its target.
				request[i] = new Request.Builder().url("http://null").build();
			}

			i++;
		}
		HttpFilesHandler filesHandler = new HttpFilesHandler<>(urlString, client, callBack, canResume);
		executeFilesDownload(filesHandler, request, targetUri, true);
		LogFileThreadPool();
		return filesHandler;
	}

	/**
	 * 下载文件
	 * 
	 * @param urlString
	 * @param targetUrl
	 * @param callBack
	 */
	public AsyncTask downloadFile(String urlString, String targetUrl, FileDownloadFinishCallBack callBack) {
		return downloadFile(urlString, targetUrl, false, callBack);
	}

	/**
	 * 停止指定的执行者
	 * 
	 * @param task
	 */
	public void pause(AsyncTask task) {
		// A null task is ignored. stop() makes the copy loop end at its next check, and
		// cancel(true) interrupts the worker. Any error while removing the task from the list is
		// swallowed.
		if (null == task) {
			return;
		}
		if (task instanceof HttpFileHandler<?>) {
			((HttpFileHandler<?>) task).stop();
		}
		if (task instanceof HttpFilesHandler<?>) {
			((HttpFilesHandler<?>) task).stop();
		}
		task.cancel(true);
		try {
			if (activeHandlers != null && activeHandlers.contains(task)) {
				activeHandlers.remove(task);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 暂停其他的线程
	 * 
	 */
	public void pauseOthers() {
		if (null == activeHandlers) {
			return;
		}
		// pause() removes from activeHandlers, so iterate over a snapshot
		ArrayList<AsyncTask> snapshot = new ArrayList<AsyncTask>(activeHandlers);
		// Pauses every entry except the last one added: with three active tasks the first two are
		// paused. An empty list runs no iterations.
		for (int i = 0; i < snapshot.size() - 1; i++) {
			pause(snapshot.get(i));
		}
	}

	/**
	 * 暂停所有的线程
	 * 
	 */
	public void pauseAll() {
		if (null == activeHandlers) {
			return;
		}
		// Iterates over a copy, because pause removes entries from activeHandlers.
		for (AsyncTask task : new ArrayList<AsyncTask>(activeHandlers)) {
			pause(task);
		}
	}

	public AsyncTask getFirstActiveHandler() {
		// Returns the task added earliest, which is the one preemption pauses, or null when the
		// list is empty.
		if (null == activeHandlers || activeHandlers.size() <= 0) {
			return null;
		}
		return activeHandlers.get(0);
	}
}
