/*
 * Base fragment for a pull-to-refresh RecyclerView page that adds automatic load-more when the
 * user scrolls to the end. onCreateView inflates the layout, wires the pull listener and scroll
 * listener into the recycler, and then creates a LoadMoreFooterProxy on that recycler. Pulling
 * calls refreshData and reaching the last data row calls triggerLoadMore. Both set
 * loadMoreBlocked, and while it is set the scroll listener does nothing. Subclasses call
 * setLoadMoreEnabled(true) when more pages can be fetched.
 */
package com.ralsavex.base.page.pulltorefresh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.BaseResources;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.uilib.common.BaseRecyclerView;
import com.ralsavex.uilib.pulltorefresh.PullToRefreshBase;
import com.ralsavex.uilib.pulltorefresh.PullToRefreshRecyclerView;
import com.ralsavex.uilib.swipemenu.SwipeMenuRecyclerView;
import com.ralsavex.util.impl.AppUtils;

/**
 * 带下拉刷新的列表页面基类，主要处理 LoadMore 的逻辑：
 * 1、滑动到最后一项时触发上拉加载
 * 2、上拉加载等待
 */
public abstract class PullToRefreshBaseFragmentV3 extends BaseFragment {

    /**
     * 是否阻塞加载更多
     */
    protected boolean loadMoreBlocked = false;

    /**
     * 加载更多组件
     */
    protected LoadMoreFooterProxy loadMoreProxy;

    private PullToRefreshRecyclerView refreshView;
    private SwipeMenuRecyclerView recyclerView;
    private ViewStub emptyPromptStub;
    private View emptyPromptView;

    private boolean loadMoreInitiallyEnabled = true;

    private View rootView;


    /**
     * Any layout returned by an override must still contain ptr_recycler_view and
     * viewstub_empty_prompt, because onCreateView looks them up by these ids.
     */
    protected int getLayoutResId() {
        return BaseResources.LayoutRes.fragment_ptr_with_swipe_rv;
    }

    private PullToRefreshBase.OnRefreshListener<SwipeMenuRecyclerView> refreshListener = new PullToRefreshBase.OnRefreshListener<SwipeMenuRecyclerView>() {
        @Override
        public void onRefresh(PullToRefreshBase<SwipeMenuRecyclerView> refreshView) {
            refreshData();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. initRecyclerView assigns recyclerView, and initLoadMoreProxy passes
        // that recycler as the footer container, whose constructor throws on null.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        refreshView = rootView.findViewById(BaseResources.IdRes.ptr_recycler_view);
        emptyPromptStub = rootView.findViewById(BaseResources.IdRes.viewstub_empty_prompt);
        initRecyclerView();
        initLoadMoreProxy();
        return rootView;
    }

    protected void initRecyclerView() {
        refreshView.setOnRefreshListener(refreshListener);

        // The refreshable view inside the pull-to-refresh wrapper is the SwipeMenuRecyclerView
        // that both the scroll listener and the footer proxy use.
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setBackgroundColor(AppUtils.getApplicationProvider().getColor(BaseResources.ColorRes.zzGrayColorForBackground));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.addOnScrollListener(scrollListener);
    }


    protected void initLoadMoreProxy() {
        // true selects the single-image no-data layout, so the footer has both panels.
        loadMoreProxy = new LoadMoreFooterProxy(recyclerView, true);
    }


    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        /**
         * 标识第一次 OnScroll 是不需要考虑最后一项的展示的
         */
        boolean firstScrollPending = true;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The first callback is always skipped, for example the one RecyclerView sends after
            // its initial layout. A blocked call also clears the flag, so later callbacks are
            // checked normally once loading is unblocked.
            if (firstScrollPending || isLoadMoreBlocked()) {
                firstScrollPending = false;
                return;
            }
            int footerCount = 0;
            if (recyclerView instanceof BaseRecyclerView) {
                footerCount = ((BaseRecyclerView) recyclerView).getFooterCount();
            }
            View lastView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
            boolean isLastTimeVisible = false;
            if (lastView != null) {
                // Worked example: 21 adapter items with 1 footer give lastDataPosition 19. If the
                // last attached child is at position 20, then itemPosition is 1, which lies within
                // 0..1, so the end counts as visible. At position 18 it is -1, so it does not.
                int lastDataPosition = recyclerView.getAdapter().getItemCount() - 1 - footerCount;
                int lastViewPosition = recyclerView.getChildAdapterPosition(lastView);
                // 考虑到 footer 可能会展示多个，这里要考虑到 footer 隐藏的情况下最后一个数据的位置
                int itemPosition = lastViewPosition - lastDataPosition;
                // The upper bound footerCount allows the last visible child to be any footer row
                // after the last data row. Counting from 0 covers the case where the footers are
                // hidden and the last data row itself is last.
                isLastTimeVisible = itemPosition >= 0 && itemPosition <= footerCount;
                ZLog.debugFormat(TAG, "onScrolled lastDataPosition=" + lastDataPosition
                        + " lastViewPosition=" + lastViewPosition + " footerCount=" + footerCount
                        + " isLastTimeVisible=" + isLastTimeVisible);
            }

            if (isLastTimeVisible) {
                // triggerLoadMore blocks load-more first, so the next scroll events return early
                // instead of firing again.
                triggerLoadMore();
                showLoadingFooter(true);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };


    @Override
    public void onDestroyView() {
        // Drops the view references so they are not held after the view hierarchy is destroyed.
        // They are rebuilt by the next onCreateView.
        super.onDestroyView();
        emptyPromptStub = null;
        emptyPromptView = null;
        refreshView = null;
        recyclerView = null;
    }

    /**
     * 刷新时重置状态的 Action 放在这
     */
    public void refreshData() {
        // Blocks load-more while a refresh is in flight, so scrolling to the end cannot start a
        // page request that races the reload.
        setLoadMoreEnabled(false);
    }

    /**
     * 执行上拉加载更多的逻辑，子类可重写，不要忘了 super 这个，下面状态变更等逻辑不要忘了写
     */
    public void triggerLoadMore() {
        setLoadMoreEnabled(false);
        showLoadingFooter(true);
    }

    /**
     * Showing or hiding the loading panel always hides the no-data panel as well, so the two never
     * appear together through this path.
     */
    protected final void showLoadingFooter(boolean show) {
        if (loadMoreProxy != null) {
            loadMoreProxy.showLoading(show);
            loadMoreProxy.showNoData(false);
        }
    }

    /**
     * Marks whether load more may be triggered while scrolling.
     *
     * @param enabled true if want to activate auto load more while scrolling
     */
    protected final void setLoadMoreEnabled(boolean enabled) {
        // Stored inverted: enabled=false sets loadMoreBlocked, which the scroll listener checks
        // first.
        loadMoreBlocked = !enabled;
    }

    protected final boolean isLoadMoreBlocked() {
        return loadMoreBlocked;
    }

}
