// Stand-in for the QQ Open SDK (com.tencent.tauth), which is not served: only the members the app calls.
package com.tencent.tauth;

/**
 * Error of a QQ call: code, message and detail.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
