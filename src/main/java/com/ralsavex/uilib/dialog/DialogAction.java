package com.ralsavex.uilib.dialog;

/**
 * 弹窗动作回调（如 {@link CoreDialog} 拦截返回键后交给它处理）。
 */
public interface DialogAction {
    void execute();
}
