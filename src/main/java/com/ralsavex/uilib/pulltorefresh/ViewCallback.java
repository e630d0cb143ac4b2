/*
 * Callback interface that hands a single View to accept.
 */
package com.ralsavex.uilib.pulltorefresh;

import android.view.View;

/**
 * view的回调
 */
public interface ViewCallback {
    public void accept(View view);
}
