/*
 * Spaces the items of a grid RecyclerView evenly. For each child, getItemOffsets works out its
 * column from the adapter position and splits the spacing between the left and right insets so
 * that every column loses the same total width. With edgeSpacing, the outer edges and the gaps
 * under every row get the full spacing. Without it, only the gaps between items get spacing.
 */
package com.ralsavex.yige.business.maintab.home.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义分割线,网格布局
 * 可以定义：Item Rect 的上下左右偏移量、item view 的获取及相关参数、RecyclerView 及其 Adapter 相关参数、回收及复用 Item 的状态
 *
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpanCount;
    private int spacing;
    private boolean edgeSpacing;

    public GridItemDecoration(int spanCount, int spacing, boolean edgeSpacing) {
        mSpanCount = spanCount;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;//是否有边缘间距
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);//获取view 在adapter中的位置。
        // Column = position mod spanCount, which assumes every item takes one span and rows fill
        // in position order.
        int column = pos % mSpanCount;//获取view 所在的列

        if (edgeSpacing) {
            // With 3 columns and spacing 30, columns 0, 1 and 2 get left/right of 30/10, 20/20 and
            // 10/30. Each item loses 40 px in total, and every inner gap is 10+20 or 20+10, which
            // is 30.
            outRect.left = spacing - column * spacing / mSpanCount;
            outRect.right = (column + 1) * spacing / mSpanCount;
            // Only the first row gets a top inset, so the top edge gets the spacing once. Lower
            // rows get their gap from the bottom inset of the row above.
            if (pos < mSpanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With 3 columns and spacing 30, left/right are 0/20, 10/10 and 20/0. Each item loses
            // 20 px, inner gaps are 30, and the outer edges are 0.
            outRect.left = column * spacing / mSpanCount;
            outRect.right = spacing - (column + 1) * spacing / mSpanCount;
            // Here the gap between rows comes from the top of every row except the first, so the
            // grid has no space above or below it.
            if (pos >= mSpanCount) {
                outRect.top = spacing;
            }
        }
    }
}
