/*
 * Process-wide static settings; initializers write them, and debugMode stays false until set.
 */
package com.ralsavex.base.init;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class GlobalConfig {
    public static String channelId;
    public static boolean debugMode = false;
    public static String appName = "易换";
    public static IWXAPI wxApi;
}
