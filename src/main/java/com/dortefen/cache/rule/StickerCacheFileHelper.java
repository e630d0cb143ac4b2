package com.dortefen.cache.rule;

import com.dortefen.cache.util.StorageUtils;
import com.dortefen.cache.util.WBCommonUtils;

import java.io.File;
import java.io.IOException;

/**
 * Where downloaded sticker assets (fonts, images, sounds) are kept, like FilterCacheFileHelper
 * for filters.
 */
public class StickerCacheFileHelper {

	/**
	 * Computed once when the class loads, so WBCommonUtils.mContext must be set before first use.
	 */
	public static final String STICKER_TEMP_DIR = StorageUtils
			.getCacheDirectory(WBCommonUtils.mContext) + "/sticker/";

	/** The sticker folder, created when missing; ends with "/". */
	public static String getSDPATH() {
		// Checked on every call, so a folder deleted while the app runs is made again.
		File file = new File(STICKER_TEMP_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
		return STICKER_TEMP_DIR;
	}

	/** The cache path of a url: the sticker folder plus the url's last segment. */
	public static String getFilePath(String url) {
		// A null url gives a null path.
		if (url == null) {
			return null;
		}
		return getSDPATH() + url.substring(url.lastIndexOf('/') + 1);
	}

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	public static File createSDDir(String dirName) {
		File dir = new File(dirName);
		dir.mkdirs();
		return dir;
	}

	public static File createSDFile(String fileName) throws IOException {
		File file = new File(fileName);
		// An existing file is left as it is; the File is returned either way.
		file.createNewFile();
		return file;
	}
}
