package com.dortefen.cache.download;

import android.os.AsyncTask;

/**
 * Three shared pools: the filter and element pools run one download at a time, and the video pool
 * runs up to three.
 */
public class DownloadThreadPoolUtil {
	/**
	 * filterDowloadThreadPool 分类文件队列
	 */
	public static DownloadThreadPool filterDowloadThreadPool = new DownloadThreadPool(1);
	/**
	 * ElementDowloadThreadPool Element文件队列
	 */
	public static DownloadThreadPool elementDowloadThreadPool = new DownloadThreadPool(1);
	/**
	 * videoDownloadThreadPool 视频下载线程池
	 */
	static DownloadThreadPool videoDownloadThreadPool = new DownloadThreadPool(3);

	/**
	 * 下载单个文件 默认使用文件队列
	 * 
	 * @param urlString
	 * @param targetUrl
	 * @param canResume
	 * @param callBack
	 */
	public static AsyncTask downloadFile(String urlString, String targetUrl, boolean canResume, FileDownloadFinishCallBack callBack) {
		// canResume is not forwarded. The three-argument overload passes false.
		return elementDowloadThreadPool.downloadFile(urlString, targetUrl, callBack);
	}

	/**
	 * 下载多个文件 默认使用文件队列
	 * 
	 * @param urlString
	 * @param targetUrl
	 * @param canResume
	 * @param callBack
	 */
	public static AsyncTask downloadFiles(String[] urlString, String[] targetUrl, boolean canResume, FileDownloadFinishCallBack callBack) {
		// canResume is ignored here and true is always passed.
		return filterDowloadThreadPool.downloadFiles(urlString, targetUrl, true, callBack);
	}

	/**
	 * 下载视频
	 * 
	 * @param urlString
	 * @param targetUrl
	 * @param canResume
	 * @param callBack
	 */
	public static AsyncTask downloadVideo(String urlString, String targetUrl, boolean canResume, FileDownloadFinishCallBack callBack) {
		return videoDownloadThreadPool.downloadFile(urlString, targetUrl, callBack);
	}

	/**
	 * Only the filter pool is resized. The element pool stays at 1.
	 */
	public void setFileThreadPoolCoreSize(int coreSize) {
		filterDowloadThreadPool.setThreadPoolCoreSize(coreSize);
	}

	public void setVideoThreadPoolCoreSize(int coreSize) {
		videoDownloadThreadPool.setThreadPoolCoreSize(coreSize);
	}

}
