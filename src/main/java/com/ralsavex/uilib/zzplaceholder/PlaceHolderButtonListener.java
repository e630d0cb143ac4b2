package com.ralsavex.uilib.zzplaceholder;

import android.widget.Button;

/**
 * 缺省页重试按钮回调
 *
 */
public interface PlaceHolderButtonListener extends RetryListener {

    /**
     * 设置重试按钮样式
     *
     * @param button 按钮
     * @param state  占位图打开状态
     */
    void styleButton(Button button, IPlaceHolderLayout.State state);
}
