/*
 * Holds process-wide mutable network settings as static fields; NetModule.execute sets debug from
 * the module configuration.
 */
package com.ralsavex.netcontroller;

public class NetConfig {
    //项目配置
    public static String CHARSET = "utf-8";
    public static int timeout = 50 * 1000;
    public static int maxRetries = 0;
    public static String formatErrorMessage = "服务端数据格式不正确";
    public static boolean debug = false;
}
