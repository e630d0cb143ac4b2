/*
 * Routes log output through two abstract methods: each default name taking a String tag ends in
 * logInfo, and each one taking a Throwable ends in logError.
 */
package com.ralsavex.util.interf;

import androidx.annotation.NonNull;

/**
 * 处理日志，一会可以写到文件中
 */
public interface Logger {
	void logInfo(@NonNull String data, String tag);
	void logError(@NonNull String data, Throwable throwable);

	default void log(@NonNull String data, String tag) {
		logInfo(data, tag);
	}

	default void logMessage(@NonNull String data, String tag) {
		logInfo(data, tag);
	}

	default void logEvent(@NonNull String data, String tag) {
		logInfo(data, tag);
	}

	/**
	 * report, reportEvent, trace, recordError, putUserData and the tag form of reportError all
	 * forward to logInfo with the same arguments.
	 */
	default void report(@NonNull String data, String tag) {
		logInfo(data, tag);
	}

	default void reportEvent(@NonNull String data, String tag) {
		logInfo(data, tag);
	}

	default void trace(@NonNull String data, String tag) {
		logInfo(data, tag);
	}

	default void recordError(@NonNull String data, String tag) {
		logInfo(data, tag);
	}

	default void putUserData(@NonNull String data, String tag) {
		logInfo(data, tag);
	}

	default void reportError(@NonNull String data, String tag) {
		logInfo(data, tag);
	}

	/**
	 * The two reportError overloads differ only by the type of the second argument: a String tag
	 * goes to logInfo, a Throwable goes to logError.
	 */
	default void reportError(@NonNull String data, Throwable throwable) {
		logError(data, throwable);
	}

	default void logException(@NonNull String data, Throwable throwable) {
		logError(data, throwable);
	}

	default void get(@NonNull String data, Throwable throwable) {
		logError(data, throwable);
	}

	default void failureWithMsg(@NonNull String data, Throwable throwable) {
		logError(data, throwable);
	}
}
