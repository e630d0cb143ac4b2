/*
 * Contract a dialog body implements so the shower and the hosting fragment can give it config,
 * data request, callback and fragment, then ask it to build its view, start, and report a cancel
 * or a dismiss.
 */
package com.ralsavex.uilib.dialog.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralsavex.uilib.dialog.config.DialogBuilder;

/**
 * 定制弹窗样式的视图
 */

public interface DialogView<T> {
    /**
     * 生成弹窗的界面
     */
    View createView(ViewGroup parent);

    /**
     * 设置弹窗的配置属性
     */
    void setConfig(Object dialogConfig);

    /**
     * 设置弹窗的数据请求构建实例
     */
    void setDataRequest(DialogBuilder<T> dialogBuilder);

    /**
     * 弹窗开始执行
     */
    void start();

    void setFragment(Fragment fragment);

    /**
     * 设置弹窗的回调实例
     */
    void setCallbackHandler(DialogCallback callbackHandler);

    /**
     * 弹窗被取消
     */
    void onCancel(int showMode);

    /**
     * 弹窗被移除
     */
    void onDismiss();
}
