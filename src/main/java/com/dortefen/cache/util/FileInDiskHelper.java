/*
 * Resolves local file paths for media resources. It reports whether a remote filter resource is
 * already on disk, maps paths containing "resource" to mp3 copies of raw resources in the
 * individual cache directory, and resolves filter file names to cached copies. On first use it
 * copies them from assets (mp4) or from raw resources into the filter cache directory.
 */
package com.dortefen.cache.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.cache.rule.FilterCacheFileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileInDiskHelper {
	
	/**
	 * 该资源是否已经下载
	 *
	 * @param url
	 * @return
	 */
	public static boolean resourceHadDownload(Context context, String url, ResourceItem resourceItem) {
		
		// A localPath already set short-circuits; an empty URL or one without "http" (any case,
		// anywhere) counts as downloaded.
		if (!TextUtils.isEmpty(resourceItem.localPath)) {
			return true;
		} else {
			if (TextUtils.isEmpty(url) || !url.toLowerCase().contains("http")) {
				return true;
			}

			String _fileName = url.substring(url.lastIndexOf("/") + 1);
			
			// Only the last segment is passed, which has no "http" prefix, so the lookup takes the
			// local branch: filter cache directory first, then a raw resource copy.
			String resourceCacheLocalPath = getFilterResourcePath(context, _fileName);
			
			if (TextUtils.isEmpty(resourceCacheLocalPath)) {
				return false;
			}
			
			File mp3File = new File(resourceCacheLocalPath);
			
			// A zero-length file counts as not downloaded; on success the path is stored in
			// resourceItem for later calls.
			if (mp3File.exists() && mp3File.length() > 0) {
				resourceItem.localPath = resourceCacheLocalPath;
				return true;
			}
			
			return false;
		}
	}
	
	/**
	 * Mutable holder that resourceHadDownload fills with the found local path.
	 */
	public static class ResourceItem {
		public String localPath;
	}
	
	public static String getLocalFilePath(String filePath, Context context) {
		
		if (TextUtils.isEmpty(filePath)) {
			return "";
		}
		
		String localPath = filePath;
		// Only paths containing "resource" are rewritten; other paths come back unchanged, and a
		// null context gives "".
		if (filePath.contains("resource")) {
			if (context == null) {
				localPath = "";
			} else {
				String rawName = getRawName(filePath.toString());
				// E.g. ".../resource/bell" gives "bell.mp3"; a name already containing "mp3"
				// anywhere is left as it is.
				if (!TextUtils.isEmpty(rawName) && !rawName.contains("mp3")) {
					rawName += ".mp3";
				}
				File movieDir = StorageUtils
						.getIndividualCacheDirectory(context);
				File target = new File(movieDir.getAbsolutePath(), rawName);
				// The copy runs only when the target is missing; the path is returned even if no
				// raw resource existed and the target was deleted.
				if (!target.exists()) {
					copyRawToCache(target, rawName, context);
				}
				localPath = target.getAbsolutePath();
			}

		}
		return localPath;
	}
	
	public static void copyRawToCache(File target, String rawName, Context ctx) {
		OutputStream os = null;
		InputStream is = null;
		try {
			// Strips ".mp3" to get the raw resource name, e.g. "bell.mp3" becomes "bell"; an id of
			// 0 means no such resource.
			rawName = rawName.replace(".mp3", "");
			os = new FileOutputStream(target);
			String packageName = ctx.getPackageName(); // 获取程序包名
			int id = ctx.getResources().getIdentifier(rawName, "raw",
					packageName);
			if (id == 0) {
				os.close();
				target.delete();
				return;
			}
			is = ctx.getResources().openRawResource(id);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) > 0) {
				os.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Streams are closed after both a finished copy and an IOException.
		try {
			if (is != null)
				is.close();
			if (os != null)
				os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取滤镜资源的本地路径
	 * @return String
	 */
	public static String getFilterResourcePath(Context context, String fileNameWithSub) {
		
		if (TextUtils.isEmpty(fileNameWithSub)) {
			return null;
		}
		
		// For a URL the path is only built from the last segment; nothing checks that the file
		// exists.
		if (fileNameWithSub.startsWith("http") || fileNameWithSub.startsWith("Http")) {

			String _fileName = fileNameWithSub.substring(fileNameWithSub
					.lastIndexOf("/") + 1);
			return FilterCacheFileHelper.getSDPATH() + _fileName;

		} else {

			if (!fileNameWithSub.contains(".")) {
				return null;
			}

			// E.g. "clip.mp4" gives name "clip" and suffix "mp4"; only the first two parts are
			// used, so "a.b.png" has suffix "b".
			String[] filterFileName = fileNameWithSub.split("\\.");

			String mPkgName = context.getPackageName();
			String fileName = filterFileName[0];
			String suffix = filterFileName[1];
			boolean isAviResource = false;
			if (TextUtils.equals(suffix, "mp4")) {
				isAviResource = true;
			}

			File file = null;

			File movieDir = StorageUtils.getIndividualCacheDirectory(context);

			// An mp4 name prefers an existing .avi with the same base name in the individual cache
			// directory.
			if (isAviResource) {
				file = new File(movieDir.getAbsolutePath(), fileName + ".avi");
				if (file.exists()) {
					return file.getAbsolutePath();
				}
			}

			// 如果cache里面存在 就直接返回本地cache的路径
			file = new File(FilterCacheFileHelper.getSDPATH(),
					fileNameWithSub);
			if (file.exists()) {
				return file.getAbsolutePath();
			}

			if (isAviResource) {
				try {
					// 如果cache里面没有 从assets里面copy到cache里面 并返回对应的路径
					OutputStream os = new FileOutputStream(file);
					InputStream is = context.getAssets().open(fileNameWithSub);
					byte[] buffer = new byte[1024];
					int len;
					while ((len = is.read(buffer)) > 0) {
						os.write(buffer, 0, len);
					}
					os.close();
					is.close();

					return file.getAbsolutePath();
				} catch (IOException e) {
				}
			} else {
				try {
					// 如果cache里面没有 从raw资源里面copy到cache里面 并返回对应的路径
					OutputStream os = new FileOutputStream(file);
					// Any other suffix is looked up as a raw resource by base name; if none
					// exists, the empty file is removed and null is returned.
					int id = context.getResources().getIdentifier(fileName,
							"raw", mPkgName);
					if (id == 0) {
						os.close();
						file.delete();
						return null;
					}

					InputStream is = context.getResources().openRawResource(id);
					byte[] buffer = new byte[1024];
					int len;
					while ((len = is.read(buffer)) > 0) {
						os.write(buffer, 0, len);
					}
					os.close();
					is.close();
					return file.getAbsolutePath();
				} catch (Exception e) {
					Log.e("", "copy raw resource Exception:" + e);
				}
			}
		}
		return null;
	}
	
	public static String getRawName(String filePath) {
		String name = "";
		// The name is taken only after a '/' at an index above 0, e.g. "a/b/c" gives "c"; no '/'
		// or a leading-only '/' gives "".
		int indexStart = filePath.lastIndexOf('/');
		if (indexStart > 0 && indexStart < filePath.length()) {
			name = filePath.substring(indexStart + 1, filePath.length());
		}
		return name;
	}
}
