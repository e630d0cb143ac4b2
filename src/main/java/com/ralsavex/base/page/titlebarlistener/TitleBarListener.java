package com.ralsavex.base.page.titlebarlistener;

import android.view.View;

/**
 * 标题栏的监听器
 */
public interface TitleBarListener {

    /**
     * 标题栏控件的事件监听函数
     *
     * @param view 点击的view
     * @param id 点击的控件类型
     * @param event 事件
     */
    public void onTitleBarClick(View view, int id, int event);
}
