package com.ralsavex.uilib.dialog.state;

/**
 * 弹窗状态
 */

public class DialogState {
    /**
     * 是否显示
     */
    public static boolean isShow;
    /**
     * 是否正在动画
     */
    public static boolean animating;
}
