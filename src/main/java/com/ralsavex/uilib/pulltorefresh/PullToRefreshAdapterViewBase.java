/*
 * Pull-to-refresh container for AbsListView content. It installs itself as the list's scroll
 * listener, relays scroll events to an optional user listener, and reports when the list comes to
 * rest on its last item. It also manages an optional empty view placed in the refreshable view's
 * wrapper. Header and footer IndicatorLayouts are added or removed according to the current mode
 * and whether pulling is enabled.
 */
package com.ralsavex.uilib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.ralsavex.uilib.UiResources;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener{

    /**
     * Receives every scroll event after this class handles it. It is set through
     * setOnScrollListener because the list's own listener slot is taken by this class.
     */
    private AbsListView.OnScrollListener userScrollListener;

    private PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener;

    private PullToRefreshBase.OnChooseItemVisibleListener chooseItemVisibleListener;

    private IndicatorLayout headerIndicator;
    private IndicatorLayout footerIndicator;

    private boolean showIndicator;

    private View mEmptyView;

    /**
     * When false, the empty view is scrolled opposite to this container so that it appears to stay
     * put.
     */
    private boolean scrollEmptyView = true;

    private boolean pullEnabled = true;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        // The list's listener slot now belongs to this class; calling
        // refreshableView.setOnScrollListener directly would bypass the relay and the last-item
        // detection.
        refreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView.setOnScrollListener(this);
    }

    /**
     * Converts the empty view's params to FrameLayout params, keeping width and height. Gravity
     * comes from LinearLayout params and is centred otherwise; null in gives null out, so the view
     * is then added with default params.
     */
    private static FrameLayout.LayoutParams createEmptyViewParams(ViewGroup.LayoutParams logicalLayoutParams) {
        FrameLayout.LayoutParams ret = null;
        if (null != logicalLayoutParams) {
            ret = new FrameLayout.LayoutParams(logicalLayoutParams);
            if (logicalLayoutParams instanceof LinearLayout.LayoutParams) {
                ret.gravity = ((LinearLayout.LayoutParams) logicalLayoutParams).gravity;
            } else {
                ret.gravity = Gravity.CENTER;
            }
        }
        return ret;
    }

    public boolean getShowIndicator() {
        return showIndicator;
    }

    /**
     * 设置是否显示刷新指示器
     *
     * @param show - true 时显示指示器
     */
    public void setShowIndicator(boolean show) {
        showIndicator = show;

        // Indicators appear only when both the flag and pull-to-refresh are enabled; otherwise any
        // existing ones are removed.
        if (getShowIndicatorInternal()) {
            addIndicators();
        } else {
            removeIndicators();
        }
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    /**
     * Sets the view to show if the adapter is empty
     */
    public final void setEmptyView(View emptyView) {
        FrameLayout refreshableViewWrapper = getRefreshableViewWrapper();

        if (null != emptyView) {
            // Clickable, so taps on the empty view are consumed there instead of reaching the
            // views beneath it.
            emptyView.setClickable(true);

            ViewParent newEmptyViewParent = emptyView.getParent();
            // Detaches the view from any previous parent first, because addView throws when a view
            // already has a parent.
            if (null != newEmptyViewParent && newEmptyViewParent instanceof ViewGroup) {
                ((ViewGroup) newEmptyViewParent).removeView(emptyView);
            }

            FrameLayout.LayoutParams lp = createEmptyViewParams(emptyView.getLayoutParams());
            if (lp != null) {
                refreshableViewWrapper.addView(emptyView, lp);
            } else {
                refreshableViewWrapper.addView(emptyView);
            }
        }

        // A ViewCallback list receives the empty view directly instead of through AbsListView's
        // empty-view mechanism; null is passed through in either case.
        if (refreshableView instanceof ViewCallback) {
            ((ViewCallback) refreshableView).accept(emptyView);
        }else {
            ((AbsListView) refreshableView).setEmptyView(emptyView);
        }

        mEmptyView = emptyView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public final void setOnLastItemVisibleListener(PullToRefreshBase.OnLastItemVisibleListener listener) {
        lastItemVisibleListener = listener;
    }

    public final void setOnChooseItemVisibleListener(PullToRefreshBase.OnChooseItemVisibleListener chooseItemVisibleListener) {
        this.chooseItemVisibleListener = chooseItemVisibleListener;
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        userScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops on a non-empty list whose last visible position is the
        // last item. With 20 items, an idle stop with last visible 19 fires and 18 does not. It
        // fires again on each later idle stop at the end.
        if (scrollState == SCROLL_STATE_IDLE && null != lastItemVisibleListener
                && view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
            lastItemVisibleListener.onLastItemVisible();
        }
        if (null != userScrollListener) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (null != userScrollListener) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != mEmptyView && !scrollEmptyView) {
            // Negating the offsets cancels the container's scroll; scrolling to (0,50) moves the
            // empty view to (0,-50).
            mEmptyView.scrollTo(-l, -t);
        }
    }

    public final void setScrollEmptyView(boolean doScroll) {
        scrollEmptyView = doScroll;
    }

    private void addIndicators() {
        PullToRefreshBase.Mode mode = getMode();
        FrameLayout refreshableViewWrapper = getRefreshableViewWrapper();

        // Creates the header indicator once, pinned top-right with a right margin from resources.
        // If the mode no longer shows a header, an existing one is removed.
        if (mode.showHeaderLoadingLayout() && null == headerIndicator) {
            headerIndicator = new IndicatorLayout(getContext(), PullToRefreshBase.Mode.PULL_FROM_START);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = getResources().getDimensionPixelSize(UiResources.DimenResources.indicator_right_padding);
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            refreshableViewWrapper.addView(headerIndicator, params);
        } else if (!mode.showHeaderLoadingLayout() && null != headerIndicator) {
            refreshableViewWrapper.removeView(headerIndicator);
            headerIndicator = null;
        }

        // The footer follows the same rule, pinned bottom-right.
        if (mode.showFooterLoadingLayout() && null == footerIndicator) {
            footerIndicator = new IndicatorLayout(getContext(), PullToRefreshBase.Mode.PULL_FROM_END);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = getResources().getDimensionPixelSize(UiResources.DimenResources.indicator_right_padding);
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            refreshableViewWrapper.addView(footerIndicator, params);
        } else if (!mode.showFooterLoadingLayout() && null != footerIndicator) {
            refreshableViewWrapper.removeView(footerIndicator);
            footerIndicator = null;
        }
    }

    private boolean getShowIndicatorInternal() {
        return showIndicator && isPullToRefreshEnabled();
    }

    /**
     * Each field is nulled after removal so that a later addIndicators creates fresh instances.
     */
    private void removeIndicators() {
        if (null != headerIndicator) {
            getRefreshableViewWrapper().removeView(headerIndicator);
            headerIndicator = null;
        }
        if (null != footerIndicator) {
            getRefreshableViewWrapper().removeView(footerIndicator);
            footerIndicator = null;
        }
    }
}
