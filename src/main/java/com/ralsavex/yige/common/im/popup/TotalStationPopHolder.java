package com.ralsavex.yige.common.im.popup;

/**
 * 用于保存当前展示的浮层，方便移除
 */

public class TotalStationPopHolder {
    /**
     * 当前展示的浮层
     */
    public static TotalStationPop currentPop;
}
