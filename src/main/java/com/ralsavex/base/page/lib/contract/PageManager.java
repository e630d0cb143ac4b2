/*
 * Declares the token-keyed page registry and exposes one process-wide PageManagerImpl through
 * Holder, created when Holder is first loaded.
 */
package com.ralsavex.base.page.lib.contract;

import android.view.View;

import com.ralsavex.base.page.lib.impl.PageManagerImpl;
import com.ralsavex.base.page.lib.impl.PageNode;

/**
 * PageManager
 *
 */
public interface PageManager {
    /**
     * 根据token查找page节点
     */
    PageNode findPage(String current);

    /**
     * 添加page
     */
    void attachPage(String current, View view);

    /**
     * 移除page
     */
    void detachPage(String current);

    /**
     * 单例对象
     */
    class Holder {
        private static PageManager INSTANCE = new PageManagerImpl();

        public static PageManager getInstance() {
            return INSTANCE;
        }
    }

}
