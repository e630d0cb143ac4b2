package com.ralsavex.module.live.model;

import androidx.annotation.Keep;

/**
 * The server's answer to a win confirmation: whether the current user won.
 */
@Keep
public class MountaintopVo {
    /**
     * False unless the answer sets it; there is no setter.
     */
    private boolean isWin;

    public boolean isWin() {
        return isWin;
    }
}
