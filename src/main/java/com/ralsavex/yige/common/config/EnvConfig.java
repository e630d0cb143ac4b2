package com.ralsavex.yige.common.config;

import com.ralsavex.baselib.BaseLib;

public final class EnvConfig {

    public static boolean RELEASE = true;
    public static String redirectUrl = "https://app.market.example/app/redirect/";

    public static int envIndexType = 0; //环境对应的类型
    public static String mainUrl = "https://app.market.example";
    public static String extraUrl = "";
    /**
     * HostFilter.isTestHost checks this field for app.market.example, so it decides whether online
     * URL rewriting happens.
     */
    public static String transferUrl = "https://app.market.example/app/transfer/";
    public static String xTransferUrl = "https://app.market.example/appx/transfer/";
    public static int envIndex = 0; //环境对应的下标
    public static boolean DEBUG = false;

    static {
        // The switch value is the constant 0, so only case 0 runs: BaseLib.baseHost and every URL
        // field are set to the app.market.example values and envIndex stays 0.
        switch (0) {
            case 0:
                BaseLib.baseHost = "app.market.example";
                mainUrl = "https://app.market.example";
                transferUrl = "https://app.market.example/app/transfer/";
                xTransferUrl = "https://app.market.example/appx/transfer/";
                redirectUrl = "https://app.market.example/app/redirect/";
                extraUrl = "";
                envIndex = 0;
                break;
            case 1:
                BaseLib.baseHost = "app.market.example";
                break;
            default:
                break;
        }
    }

    public static void reset() {
    }

}
