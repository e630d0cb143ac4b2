/*
 * Cancel hook; ShareView uses it to report a cancel before sharing.
 */
package com.ralsavex.yige.common.ui.custompopwindow.callback;

public interface CancelListener {
    void onCancel();
}
