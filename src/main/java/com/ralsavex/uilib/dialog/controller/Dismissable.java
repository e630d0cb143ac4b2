/*
 * Lets a caller close a dialog and run a callback afterwards.
 */
package com.ralsavex.uilib.dialog.controller;

/**
 * 实现dismiss方式来关闭的接口
 */

public interface Dismissable {
    void dismiss(Runnable onDismiss);
}
