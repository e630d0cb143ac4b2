/*
 * Contract for a pull-to-refresh header or footer: setters for its label texts and loading icon,
 * plus hideRefreshing, to which refreshComplete simply delegates.
 */
package com.ralsavex.uilib.pulltorefresh;

import android.graphics.drawable.Drawable;

/**
 * 下拉刷新头/尾布局的文案、图标与刷新完成接口。
 */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void hideRefreshing();

    /**
     * 刷新完成：收起刷新中的样式。
     */
    default void refreshComplete() {
        hideRefreshing();
    }
}
