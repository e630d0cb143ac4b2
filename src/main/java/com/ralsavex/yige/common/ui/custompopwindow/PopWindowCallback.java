/*
 * Single-method hook through which popup contents return a PopWindowResult.
 */
package com.ralsavex.yige.common.ui.custompopwindow;

public interface PopWindowCallback {
    void callback(PopWindowResult result);
}
