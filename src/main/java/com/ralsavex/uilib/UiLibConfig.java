package com.ralsavex.uilib;

/**
 * 配置类
 */
public class UiLibConfig {
    /**
     * 是否是Debug阶段
     */
    public static boolean isDebug = false;
    /**
     * 线上access地址
     */
    public static String serverUrl;

    /**
     * 图片压缩质量
     */
    public static int jpegQuality = 90;

}
