/*
 * Receives the events of a download: onStart, then onLoading updates, then onSuccess with the
 * result or onFailure with an error number and message. progress sets whether loading updates are
 * wanted and the minimum milliseconds between throttled ones, and returns this for chaining.
 */
package com.dortefen.cache.download;

public abstract class FileDownloadFinishCallBack<T> {

	private boolean progress = true;
	private int rate = 1000;

	/**
	 * 开始
	 */
	public void onStart() {
	}

	/**
	 * 进度加载
	 * 
	 * @param totalSize
	 *            文件总大小
	 * @param currentSize
	 *            当前已下载的大小
	 * @param isUploading
	 *            上传或下载成功是 1 下载 0
	 */
	public abstract void onLoading(long totalSize, long currentSize, int isUploading, int tag);

	public abstract void onSuccess(T t, int tag);

	public abstract void onFailure(Throwable t, int errorNo, String strMsg);

	public boolean isProgress() {
		return progress;
	}

	public int getRate() {
		return rate;
	}

	public FileDownloadFinishCallBack<T> progress(boolean _progress, int _rate) {
		this.rate = _rate;
		this.progress = _progress;
		return this;
	}

}
