package com.dortefen.ralsavex.push.core;

import android.content.Context;

/**
 * Turns a registered channel's pushes back on.
 */
public interface PushResumer {
    /**
     * Implemented by the object that a channel's register call returns.
     */
    void resumePush(Context context, String category);
}
