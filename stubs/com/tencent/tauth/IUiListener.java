// Stand-in for the QQ Open SDK (com.tencent.tauth), which is not served: only the members the app calls.
package com.tencent.tauth;

/**
 * Outcome of a QQ call.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
