package com.ralsavex.yige.common.ui.custompopwindow.client;

/**
 * Description: 对话框的位置标记
 * <p>
 */

public enum DialogPosition {
    /**
     * 中间经典位置
     */
    GRAVITY_POSITION_MIDDLE,
    /**
     * 距离底部经典位置
     */
    GRAVITY_POSITION_BOTTOM,
    /**
     * 所有地方都可以出现
     */
    GRAVITY_POSITION_ALL,
    /**
     * 顶部
     */
    GRAVITY_POSITION_TOP,
    /**
     * 最底部
     */
    GRAVITY_POSITION_BOTTOM_BOTTOM,
    /**
     * 中间位置，仅背景
     */
    GRAVITY_POSITION_MIDDLE_ONLY_BG,
    /**
     * 距离底部经典位置 不带滑动
     */
    GRAVITY_POSITION_BOTTOM_NO_SLIDER;
}
