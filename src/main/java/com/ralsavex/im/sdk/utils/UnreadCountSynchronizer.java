/*
 * Only holds SynchronizeException, an IException whose message-only constructor fills in code
 * -401, while the others take an explicit code or wrap an existing IException.
 */
package com.ralsavex.im.sdk.utils;

import com.ralsavex.im.module.interf.IException;

public class UnreadCountSynchronizer {
    public static class SynchronizeException extends IException {
        public SynchronizeException(String detailMessage) {
            this(detailMessage, -401);
        }

        public SynchronizeException(String detailMessage, int code) {
            super(detailMessage);
            setCode(code);
        }

        public SynchronizeException(IException e) {
            super(e);
        }
    }
}
