/*
 * Joins the view attach-state callbacks with PtrHandler so one object receives both.
 */
package com.ralsavex.yige.common.ui.pulltorefresh.header;

import android.view.View;

import com.ralsavex.yige.common.ui.pulltorefresh.PtrHandler;

public interface LottieHeaderListener extends View.OnAttachStateChangeListener, PtrHandler {

}
