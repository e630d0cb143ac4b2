/*
 * Keeps one eagerly created DefaultPackageReceiver in a static field, which getImpl returns.
 */
package com.ralsavex.im.module.interf;

import com.ralsavex.im.module.sender.DefaultPackageReceiver;

/**
 * 持有组件的单例实现
 */
public interface ComponentHolder {
    class Holder {

        static DefaultPackageReceiver impl = new DefaultPackageReceiver();

        public static DefaultPackageReceiver getImpl() {
            return impl;
        }
    }
}
