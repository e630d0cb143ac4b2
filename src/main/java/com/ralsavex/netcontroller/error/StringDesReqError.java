/*
 * Request error that carries a free-text message, appended after a # in toString.
 */
package com.ralsavex.netcontroller.error;

public class StringDesReqError extends ReqError {
    private String msg;

    public StringDesReqError(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return super.toString() + "#" + msg;
    }
}
