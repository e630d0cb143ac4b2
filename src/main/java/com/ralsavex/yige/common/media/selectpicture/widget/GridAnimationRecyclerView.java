/*
 * Makes a RecyclerView that only accepts a GridLayoutManager play grid-style layout animations.
 * For each child it fills in the GridLayoutAnimationController.AnimationParameters on the child's
 * layout params, so a grid layout animation can order children by row and column.
 */
package com.ralsavex.yige.common.media.selectpicture.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.uilib.common.ZZRecyclerView;

/**
 * 考虑到LayoutAnimationController不兼容GridLayoutManager，特写了这个自定义控件
 */
public class GridAnimationRecyclerView extends ZZRecyclerView {

    public GridAnimationRecyclerView(Context context) {
        super(context);
    }

    public GridAnimationRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GridAnimationRecyclerView(Context context,
                                     @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layout) {
        // A null layout also fails this instanceof test, so clearing the layout manager with null
        // throws too.
        if (!(layout instanceof GridLayoutManager)) {
            throw new ClassCastException("You should only use a GridLayoutManager with GridAnimationRecyclerView.");
        }
        super.setLayoutManager(layout);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params,
                                                   int index, int count) {
        // With no adapter, or another layout manager, the default RecyclerView parameter handling
        // is used.
        if (getAdapter() != null && getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animationParameters = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;

            // The parameters object is created once per child's layout params and then reused on
            // later layout passes.
            if (animationParameters == null) {
                animationParameters = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParameters;
            }

            int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
            animationParameters.count = count;
            animationParameters.index = index;
            animationParameters.columnsCount = columns;
            // Integer division: 9 children over 3 columns gives 3 rows.
            animationParameters.rowsCount = count / columns;

            // Positions are counted back from the last child, so the last child always lands in
            // the last column of the last row. For count 9, columns 3: index 0 gives invertedIndex
            // 8, column 3-1-2=0, row 3-1-2=0; index 8 gives invertedIndex 0, column 2, row 2.
            final int invertedIndex = count - 1 - index;
            animationParameters.column = columns - 1 - (invertedIndex % columns);
            animationParameters.row = animationParameters.rowsCount - 1 - invertedIndex / columns;

        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
