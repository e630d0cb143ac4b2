/*
 * Lazily created singleton that holds two lazily created registries of sticker download tasks: one
 * keyed by category id string, one by parent resource id. Callers add tasks through the returned
 * maps. A clear method drops its map, so the next getter call creates a new empty one. The maps
 * themselves are plain HashMaps with no locking.
 */
package com.dortefen.cache.download;

import java.util.HashMap;

public class StickerDownloadManager {

	static boolean DEBUG = false;

	private static volatile StickerDownloadManager instance;

	protected StickerDownloadManager() {

	}

	/**
	 * Double-checked locking on the volatile field creates a single instance even when several
	 * threads call this at the same time.
	 */
	public static StickerDownloadManager getInstance() {
		if (instance == null) {
			synchronized (StickerDownloadManager.class) {
				if (instance == null) {
					instance = new StickerDownloadManager();
				}
			}
		}
		return instance;
	}

	public static void logd(String str) {
		if (DEBUG) {
		}
	}

	// ----------------------- 底图资源识别与下载 -----------------------
	private HashMap<String, StickerDownloadAsyncTask> mLoaderCache = null;

	public HashMap<String, StickerDownloadAsyncTask> getLoaderCache() {
		if (mLoaderCache == null) {
			mLoaderCache = new HashMap<String, StickerDownloadAsyncTask>();
		}
		return mLoaderCache;
	}

	/**
	 * After clearing, lookups still work and return null, because getLoaderCache recreates an
	 * empty map.
	 */
	public void clearLoaderCache() {
		if (mLoaderCache != null) {
			mLoaderCache.clear();
			mLoaderCache = null;
		}
	}

	public StickerDownloadAsyncTask getStickerDownloadTask(String categroyId) {
		return getLoaderCache().get(categroyId);
	}

	// ----------------------- 图片资源的回调识别与下载 -----------------------
	private HashMap<Integer, StickerDownloadAsyncTask> mCacheLoader = null;

	public HashMap<Integer, StickerDownloadAsyncTask> getCacheLoader() {
		if (mCacheLoader == null) {
			mCacheLoader = new HashMap<Integer, StickerDownloadAsyncTask>();
		}
		return mCacheLoader;
	}

	public void clearCacheLoader() {
		if (mCacheLoader != null) {
			mCacheLoader.clear();
			mCacheLoader = null;
		}
	}

	/**
	 * The int key is autoboxed to Integer and looked up in the second map, separate from the
	 * category map.
	 */
	public StickerDownloadAsyncTask getStickerDownloadTask(int parentResId) {
		return getCacheLoader().get(parentResId);
	}
}
