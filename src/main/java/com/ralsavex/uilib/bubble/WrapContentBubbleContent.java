/*
 * Bubble container for content that already sizes itself with wrap_content: it keeps the base
 * class's drawing but only swaps the child, never measuring it or resizing the bubble.
 */
package com.ralsavex.uilib.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 内容为wrap_content的气泡容器，不需对设置过来的view进行特定处理。但请确保设置进来的view的宽高都是wrap_content
 */

public class WrapContentBubbleContent extends BubbleContent {

    public WrapContentBubbleContent(Context context) {
        super(context);
    }

    public WrapContentBubbleContent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentBubbleContent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null view leaves the bubble empty, and the bubble's own layout params stay as they are.
     */
    @Override
    public void setRootViewManual(View view) {
        // the view should be a wrap_content view
        removeAllViews();
        if (view != null) {
            addView(view);
        }
    }
}
