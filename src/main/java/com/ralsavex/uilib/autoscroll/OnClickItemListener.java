/*
 * Callback that receives the index of an item the user tapped in the carousel.
 */
package com.ralsavex.uilib.autoscroll;

/**
 * 条目点击监听
 */
public interface OnClickItemListener {
    void onItemClick(int currentPosition);
}
