package com.ralsavex.uilib.dialog.presenter;

import com.ralsavex.uilib.dialog.controller.Dismissable;
import com.ralsavex.uilib.dialog.state.DialogResult;

/**
 * 弹窗的回调逻辑
 */

public abstract class DialogCallback<T> {

    /**
     * @param result 回调结果
     */
    public void callback(DialogResult result) {
    }

    /**
     * @param result 回调结果
     * @param t      弹窗需要回调出的数据
     */
    public void callback(DialogResult result, T t) {
    }

    /**
     * @param result 回调结果
     * @param token  额外数据
     */
    public void callback(DialogResult result, String token) {
    }

    /**
     * @param result    回调结果
     * @param dismissed 执行dismiss的实例
     */
    public void callback(DialogResult result, Dismissable dismissed) {
    }
}
