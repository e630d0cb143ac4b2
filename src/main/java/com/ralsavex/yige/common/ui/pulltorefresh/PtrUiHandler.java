/*
 * Callbacks for refresh start, end, begin and completion and for offset and state changes, plus a
 * query on whether a child can scroll up, given views to skip, the touch point and the drag
 * deltas.
 */
package com.ralsavex.yige.common.ui.pulltorefresh;

import android.view.View;

import java.util.ArrayList;

public interface PtrUiHandler {

    void onUiRefreshStart();

    void onUiRefreshEnd();

    void onOffsetChanged(boolean isUnderTouch, float offset);

    void onStateChanged(boolean isUnderTouch, PtrFrameLayout frameLayout);

    boolean canChildScrollUp(ArrayList<View> notShouldCheckedViews, float x, float y, float dragDistanceX, float dragDistanceY);

    void onRefreshBegin(PtrFrameLayout frame);

    void onRefreshComplete(PtrFrameLayout frame);
}
