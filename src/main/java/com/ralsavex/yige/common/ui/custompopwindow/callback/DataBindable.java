/*
 * Receives arbitrary data; both views here take a Dismissable from it.
 */
package com.ralsavex.yige.common.ui.custompopwindow.callback;

public interface DataBindable {
    void bindData(Object data);
}
