package com.ralsavex.base.page.lib.contract;

import android.content.Context;
import android.view.View;

import com.ralsavex.base.page.lib.impl.BgViewProviderImpl;

/**
 * 面板滑动背景层
 *
 */
public interface BgViewProvider {

    /**
     * Create the background view for the given view.
     */
    BgViewProvider attach(Context context, View view);

    /**
     * Return current view.
     */
    View getView();

    /**
     * bg view provider 工厂
     *
     */
    class Factory {
        /**
         * Each call returns a new provider. getView() returns null until attach() is called.
         */
        public static BgViewProvider create() {
            return new BgViewProviderImpl();
        }
    }

}
