/*
 * Static network settings read when the shared client is built and on each request.
 */
package com.ralsavex.init;

import okhttp3.Dns;

public class NetConfig {
    // 调试模式：打印异常，并信任所有证书
    public static boolean debugMode;

    static int timeoutSeconds = 20;
    public static Dns dns = Dns.SYSTEM;
}
