/*
 * Pull-to-refresh loading layout that maps the base class's pull callbacks onto a RefreshLoading
 * view and a hint text. Pull progress sets the ball offsets. Release and refresh change the text
 * and start the looping animation, and reset stops the loop and returns to the pull layout. The
 * released flag links onReleaseToRefresh to the next onPullToRefresh. A static hash, shared by
 * every instance, records at most one attached pull-from-start layout with show type 1.
 */
package com.ralsavex.uilib.pulltorefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.util.impl.AppUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class ZZPullToRefreshLayout extends LoadingLayout {

    /**
     * Hash of the instance that claimed the slot in onAttachedToWindow, or 0 while unclaimed;
     * shared by every instance.
     */
    protected static int attachedLayoutHash;

    private int baseHeight = AppUtils.getDisplayHelper().dp2px(45f);
    private float extraPadding = AppUtils.getDisplayHelper().dp2px(12f);
    /**
     * extraPadding is cast to int before doubling; at density 2 this gives 90 + 24 * 2 = 138 px,
     * applied to the container in the constructor.
     */
    public int layoutHeight = baseHeight + (int) extraPadding * 2;

    public ZZPullToRefreshLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        loadingContainer.getLayoutParams().height = layoutHeight;
    }


    private boolean isPullFromStart() {
        return mode != null && PullToRefreshBase.Mode.PULL_FROM_START == mode;
    }

    AtomicBoolean releaseFlag = new AtomicBoolean(false);
    /**
     * Set by onReleaseToRefresh so the next onPullToRefresh skips its text change once, then
     * clears it.
     */
    protected boolean released = false;

    /**
     * Static, so the last hint read in onPullToRefresh is reused by release and refreshing in
     * every instance.
     */
    protected static String hintText;

    @Override
    protected void applyLoadingDrawable(Drawable imageDrawable) {
        /**
         * 子类有自己的加载loading图标
         */
    }

    @Override
    protected int getDefaultDrawableResId() {
        return UiResources.drawable.ic_user_default;
    }

    @Override
    protected void onPullProgress(float scaleOfLayout) {
        // Offsets track progress linearly up to scale 1 and then stay at maxDistance; scale 0.5
        // with maxDistance 60 gives 30 on each side.
        if (scaleOfLayout <= 1) {
            ZLog.debug("loading -> onPullImp " + scaleOfLayout);
            refreshLoadingView.setRightMoveDistance(scaleOfLayout * refreshLoadingView.getMaxDistance());
            refreshLoadingView.setLeftMoveDistance(scaleOfLayout * refreshLoadingView.getMaxDistance());
        } else {
            refreshLoadingView.setRightMoveDistance(refreshLoadingView.getMaxDistance());
            refreshLoadingView.setLeftMoveDistance(refreshLoadingView.getMaxDistance());
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onPullToRefresh() {
        ZLog.debug("testLoading -> pullToRefreshImpl " + released);
        // A null hint falls back to the pull-down string resource.
        if (!released) {
            hintText = PullRefreshInitializer.getInstance().getRefreshHint();
            if (hintText == null) {
                loadingText.setText(UiResources.string.ptr_pull_down_to_refresh);
            } else {
                loadingText.setText(hintText);
            }
        }
        if (released) {
            released = false;
        }
    }

    @Override
    protected void onRefreshing() {
        released = false;
        ZLog.debug("testLoading -> refreshingImpl " + released);
        if (getShowType() == 2) {
            if (hintText != null) {
                loadingText.setText(hintText);
            }
        }
        // running must be true before the status change, so the PRE_LOAD animation's end listener
        // chains into the loading sweeps.
        refreshLoadingView.setRunnable(true);
        // 2: 两侧小球移回中间的预加载状态
        refreshLoadingView.setStatus(2);
    }

    @Override
    protected void onReleaseToRefresh() {
        released = true;
        ZLog.debug("testLoading -> releaseToRefreshImpl " + released);
        if (hintText == null) {
            loadingText.setText(UiResources.string.ptr_release_to_refresh);
        } else {
            loadingText.setText(hintText);
        }
    }

    @Override
    protected void onHideRefreshing() {
        ZLog.debug("testLoading -> finishRefreshImpl");
    }

    @Override
    protected void onReset() {
        ZLog.debug("testLoading -> resetImpl");
        // Stopping first clears the current animation while running is false, so no listener
        // chains a sweep; status 1 then zeroes the offsets.
        refreshLoadingView.setRunnable(false);
        // 1: 下拉状态
        refreshLoadingView.setStatus(1);
        if (releaseFlag == null) {
            releaseFlag = new AtomicBoolean(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        int attachedFlag = 0;
        // Claims the static slot only while none is held, so the first qualifying instance keeps
        // it.
        if (getShowType() == 1 && attachedLayoutHash == 0 && isPullFromStart()) {
            attachedLayoutHash = hashCode();
            attachedFlag = 1;
        }
        ZLog.debug("ZZPullToRefreshLayout -> onAttachedToWindow " + attachedFlag + " " + this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        int detachedFlag = 0;
        // Only the instance holding the slot can release it.
        if (getShowType() == 1 && hashCode() == attachedLayoutHash) {
            attachedLayoutHash = 0;
            detachedFlag = 1;
        }
        ZLog.debug("ZZPullToRefreshLayout -> onDetachedFromWindow " + detachedFlag + " " + this);
    }
}
