/*
 * Provides a vertical pull-to-refresh container whose content is a SwipeMenuRecyclerView. Pulling
 * is allowed only from the start, because isReadyForPullEnd returns false. isReadyForPullStart
 * decides, from the layout manager type, when the list is at its top.
 */
package com.ralsavex.uilib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.uilib.R;
import com.ralsavex.uilib.swipemenu.SwipeMenuRecyclerView;

public class PullToRefreshRecyclerView extends PullToRefreshBaseFix<SwipeMenuRecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }


    /**
     * The new list gets the R.id.recyclerview id. A subclass can override this to supply its own
     * list.
     */
    protected SwipeMenuRecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        SwipeMenuRecyclerView gridView = new SwipeMenuRecyclerView(context, attrs);
        gridView.setId(R.id.recyclerview);
        return gridView;
    }

    @Override
    protected SwipeMenuRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        SwipeMenuRecyclerView recyclerView = getRefreshableView();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager == null) {
            return false;
        } else if (layoutManager instanceof GridLayoutManager || !(layoutManager instanceof LinearLayoutManager)) {
            // Grids and any other non-linear layout manager check the first child's position
            View topChildView = layoutManager.getChildAt(0);


            // All three must hold: the first child is adapter position 0, the container is not
            // scrolled, and that child's top is not above the list's top plus its top padding.
            return recyclerView.getChildAdapterPosition(topChildView) == 0
                && getScrollY() == 0 && topChildView.getTop() >= getRefreshableView().getTop() + getRefreshableView().getPaddingTop();
        } else {
            // A linear list is at its start when it cannot scroll further up.
            return !recyclerView.canScrollVertically(-1);
        }
    }

    /**
     * Always false, so pulling from the end never starts.
     */
    @Override
    protected boolean isReadyForPullEnd() {
        // 暂不支持。
        return false;
    }
}
