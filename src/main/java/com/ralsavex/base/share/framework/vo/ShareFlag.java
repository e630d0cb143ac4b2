/*
 * Holds a single read-only ask flag, false unless set outside this class.
 */
package com.ralsavex.base.share.framework.vo;

public class ShareFlag {
    private boolean ask;

    public boolean isAsk() {
        return ask;
    }
}
