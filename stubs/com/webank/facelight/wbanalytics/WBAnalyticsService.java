// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight and its helpers), which is not served. Called members only.
package com.webank.facelight.wbanalytics;

import android.content.Context;

import com.webank.normal.tools.WLogger;

import java.util.Properties;

/**
 * Event tracking of the SDK. The stand-in has no analytics backend and logs each event.
 */
public class WBAnalyticsService {
    public static void trackCustomKVEvent(Context context, String eventId, String label, Properties properties) {
        WLogger.d("WBAnalytics", eventId + (label == null ? "" : " " + label));
    }
}
