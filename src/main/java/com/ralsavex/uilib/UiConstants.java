package com.ralsavex.uilib;

/**
 * uilib常量类。
 */
public class UiConstants {

    /**
     * 未设置的属性标记
     */
    public static int UNSET = -1;
}
