/*
 * An item decoration for a two-column staggered grid that splits dividerSize between neighbouring
 * columns and adds it below every item. Outer edges get no offset.
 */
package com.ralsavex.yige.business.maintab.home.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int dividerSize;
    private Context context;

    public StaggeredDividerItemDecoration(Context context, int dividerSize) {
        this.context = context;
        this.dividerSize = dividerSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // The cast requires StaggeredGridLayoutManager params, and any other layout manager's
        // params throw ClassCastException.
        StaggeredGridLayoutManager.LayoutParams lp =
                (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = lp.getSpanIndex();
        // Even span indexes count as the left column and odd ones as the right. With a dividerSize
        // of 20, the left item gets right 10 and the right item gets left 10, giving 20 between
        // the columns and 0 at the outer edges.
        if (spanIndex % 2 == 0) {
            outRect.left = 0;
            outRect.right = dividerSize / 2;
        } else {
            outRect.left = dividerSize / 2;
            outRect.right = 0;
        }
        outRect.bottom = dividerSize;
    }

}
