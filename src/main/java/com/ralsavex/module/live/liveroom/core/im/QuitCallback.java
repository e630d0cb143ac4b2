/*
 * Result callback for quitting, sending and entering; errors carry a code, message and user-facing
 * tip.
 */
package com.ralsavex.module.live.liveroom.core.im;

public interface QuitCallback {
    void onSuccess();

    void onError(int i, String s, String tip);
}
