/*
 * Holds cache directory paths under the app cache directory; getSDPATH creates the filter
 * directory if needed and returns it with a trailing '/'.
 */
package com.dortefen.cache.rule;

import com.dortefen.cache.util.StorageUtils;
import com.dortefen.cache.util.WBCommonUtils;

import java.io.File;

/**
 * filter 相关常量工具类
 */
public class FilterCacheFileHelper {

	/**
	 * Computed once when the class loads, so WBCommonUtils.mContext must already be set by then.
	 */
	public static final String FILTER_TEMP_DIR = StorageUtils
			.getCacheDirectory(WBCommonUtils.mContext) + "/filter/";

	public static final String FILTER_ICON_DIR = StorageUtils
			.getCacheDirectory(WBCommonUtils.mContext) + "/filter_icon/";

	/**
	 * 获取SD卡路径
	 * 
	 * @return
	 */
	public static String getSDPATH() {
		File file = new File(FILTER_TEMP_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The trailing '/' lets callers append a bare file name directly.
		return FILTER_TEMP_DIR;
	}

	public boolean isFileInDisk() {
		return false;
	}

}
