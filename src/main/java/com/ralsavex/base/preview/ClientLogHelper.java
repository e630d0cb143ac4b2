/*
 * Passes a log key, a type and value pairs to ActionLogger, using the application context from
 * AppUtils.
 */
package com.ralsavex.base.preview;

import com.dortefen.lego.clientlog.ActionLogger;
import com.ralsavex.util.impl.AppUtils;

public class ClientLogHelper {
	public static void logEvent(String key, String type, String... values) {
		ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(),
				key, type, values);
	}
}
