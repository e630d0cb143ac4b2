package com.ralsavex.uilib.dialog.page;

/**
 * DialogPage - 弹窗页面接口
 */
public interface DialogPage {

    /**
     * 请求以关闭动画关闭弹窗
     */
    void dismissRequested();

    /**
     * 直接关闭弹窗
     */
    void close();
}
