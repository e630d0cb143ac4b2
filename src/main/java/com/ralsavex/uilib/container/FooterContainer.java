package com.ralsavex.uilib.container;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 添加尾部 View 的组件，用来实现 footer 的增加
 */
public interface FooterContainer {

    /**
     * 添加尾部的 View 到 View 中
     */
    void addFooterView(android.view.View footer);

    Context getContext();

    /**
     * Returns the container view itself. BaseRecyclerView returns this.
     */
    ViewGroup getView();
}
