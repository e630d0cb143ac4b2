package com.ralsavex.im.sdk.core.proxy.impl;

import com.ralsavex.im.sdk.core.proxy.ImProxy;

/**
 * The single ImProxy.
 */
public class ProxyProvider implements ImProxy {
    private static final ProxyProvider instance = new ProxyProvider();

    public static ImProxy getInstance() {
        return instance;
    }
}
