/*
 * Turns a URL into a file name: it keeps at most the last 127 characters, replaces every non-word
 * character with '_', and appends the extension, either the one set explicitly or the one taken
 * from the URL.
 */
package com.dortefen.cache.rule;

import com.dortefen.cache.util.FileUtils;
import com.dortefen.cache.util.StringUtils;

public class ImageFileName implements BaseFileNameRule {

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** 最长文件名. */
	public static final int MAX_FILE_NAME_LENGTH = 127;

	public static final String DEFAULT_FILE_NAME = "image_default.jpg";

	private String fileExtension = null;

	@Override
	public String getFileName(String url) {
		if (StringUtils.isEmpty(url)) {
			return DEFAULT_FILE_NAME;
		}

		String fileName = url;
		String extension = (fileExtension == null ? FileUtils
				.getFileExtension(url) : fileExtension);

		// 如果名字过长 只保留最后的部分
		if (url.length() > MAX_FILE_NAME_LENGTH) {
			// E.g. a 200-character URL keeps characters 73 to 199, its last 127.
			fileName = fileName.substring(
					fileName.length() - MAX_FILE_NAME_LENGTH,
					fileName.length());
		}

		fileName = fileName.replaceAll("[\\W]", "_");

		if (!StringUtils.isEmpty(extension)) {
			extension = extension.replaceAll("[\\W]", "_");
			fileName += "." + extension;
		}

		return fileName;
	}

	/**
	 * An explicit extension overrides the one from the URL; returning this allows chaining.
	 */
	public ImageFileName setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
		return this;
	}
}
