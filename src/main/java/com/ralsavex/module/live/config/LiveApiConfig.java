package com.ralsavex.module.live.config;

import android.app.Application;

/**
 * Process-wide mutable settings. LiveModule.execute rewrites most URL fields from the configured
 * server host, so these defaults hold only without a server URL.
 */
public class LiveApiConfig {
    public static LicenceInfo licenceInfo;
    public static boolean debug = false;
    public static boolean featureFlag = false;
    public static String redirectUrl;
    public static Application application;
    public static String transferUrl = "https://app.market.example/zz/transfer/";
    public static String toolLogicUrl = "https://app.market.example/zzopen/tobtoollogic/";
    @Deprecated
    public static String videoUrl = "https://app.market.example/zzopen/tobvideo/";
    public static String liveBaseUrl = "https://app.market.example/zzopen/livebase/";
    public static String liveOperationUrl = "https://app.market.example/zzopen/liveoperation/";
    public static String liveDigitalUrl = "https://app.market.example/zzopen/livedigital/";
    public static String serverUrl = "https://app.market.example/zz/corecycle/";
    public static String hostUrl = "https://app.market.example";
}
