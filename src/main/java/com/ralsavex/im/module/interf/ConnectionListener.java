/*
 * Callbacks for connection outcomes: a failure with an optional IException, a successful connect,
 * or a disconnect.
 */
package com.ralsavex.im.module.interf;

import androidx.annotation.Nullable;

public interface ConnectionListener {

    /**
     * 连接失败的情况
     */
    void onFailure(@Nullable final IException error);

    /**
     * 连接建立回调
     */
    void onConnected();

    /**
     * 连接断开的情况
     */
    void onDisconnected();
}
