/*
 * An item decoration that offsets grid cells so that every column keeps the same width while gaps
 * of spacing pixels separate them. On each call it reads the span count from a grid or staggered
 * layout manager, and uses 1 for any other layout manager. Each side's offset is derived from the
 * item's column. With reversed set, the outer edges and each cell's bottom also get space;
 * otherwise only the inner gaps and the tops of later rows do.
 */
package com.ralsavex.yige.business.maintab.home.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class MediaGridInset extends RecyclerView.ItemDecoration {
    private int mSpanCount;
    private int spacing;      // 每个图片的间距
    private boolean reversed;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            mSpanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            mSpanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else {
            mSpanCount = 1;
        }
        int itemPosition = parent.getChildAdapterPosition(view);
        // The column is taken from the adapter position, which assumes every item fills exactly
        // one cell. For example, position 7 with 3 spans falls in column 1.
        int column = itemPosition % mSpanCount;

        if (reversed) {
            // With spacing 30 and 3 spans, column 0 gets left 30 and right 10, column 1 gets 20
            // and 20, and column 2 gets 10 and 30. Each column gives up 40 px, and each inner gap
            // totals 30.
            outRect.left = spacing - column * spacing / mSpanCount;
            outRect.right = (column + 1) * spacing / mSpanCount;
            // Only the first row gets top space, because every row's bottom offset already
            // provides the gap below it.
            if (itemPosition < mSpanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With spacing 30 and 3 spans, column 0 gets left 0 and right 20, column 1 gets 10 and
            // 10, and column 2 gets 20 and 0. Each column gives up 20 px, neighbouring offsets add
            // up to 30, and the outer edges get nothing.
            outRect.left = column * spacing / mSpanCount;
            outRect.right = spacing - (column + 1) * spacing / mSpanCount;
            // Rows after the first get top space, and this branch sets no bottom offset.
            if (itemPosition >= mSpanCount) {
                outRect.top = spacing;
            }
        }
    }


}
