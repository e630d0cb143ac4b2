package com.ralsavex.uilib.dialog.shower;

import androidx.fragment.app.FragmentManager;

import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.page.DialogPage;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;

/**
 * 定义弹窗展示的接口
 */

public abstract class DialogShower {

    /**
     * Returns a new DialogShowerImpl on every call; no instance is shared between callers.
     */
    public static DialogShower getDefault() {
        return new DialogShowerImpl();
    }

    /**
     * @param manager        Fragment管理
     * @param dialogConfig   弹窗配置
     * @param dialogBuilder  弹窗数据请求
     * @param dialogType     弹窗类型
     * @param dialogCallback 弹窗回调逻辑
     * @return 弹窗Fragment
     */
    public abstract DialogPage show(FragmentManager manager, DialogConfig dialogConfig,
                                    DialogBuilder<?> dialogBuilder, String dialogType,
                                    DialogCallback dialogCallback);
}
