/*
 * Inflates a bubble's layout from getLayoutId without attaching it to a parent, then passes the
 * new view to the subclass's bindView to fill it in before returning it.
 */
package com.ralsavex.uilib.bubble.text;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * <p>气泡内容</p>
 * <p>在加载布局结束后才进行内容的填充</p>
 */
public abstract class BaseBubble {

    /**
     * 加载气泡内容的{@link android.view.View}
     */
    public android.view.View inflateView(Context context) {
        android.view.View bubbleView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        bindView(bubbleView);
        return bubbleView;
    }

    public abstract int getLayoutId();

    /**
     * 进行View的绑定与设置
     */
    protected abstract void bindView(android.view.View contentView);
}
