package com.ralsavex.util.interf;

import androidx.annotation.NonNull;

/**
 * 处理日志，一会可以写到文件中
 */
public interface Logger {
	/**
	 * data is marked non-null; tag and throwable carry no nullability annotation.
	 */
	void logInfo(@NonNull String data, String tag);
	void logError(@NonNull String data, Throwable throwable);
}
