package com.ralsavex.uilib.autoscroll;

import android.graphics.Canvas;
import android.view.View;

/**
 * 回调
 */
public interface AutoScrollListener {
    /**
     * 滚动
     *
     * @param dx       移动距离
     * @param position 当前位置
     */
    void onScrolled(float dx, float position);

     /**
     * 滚动结束
     *
     * @param currentIndex 当前index
     */
    void onScrollSettled(int currentIndex);

    /**
     * 获取自动滚动前的延时
     *
     * @param index 当前在中间的项
     * @return 延时
     */
    long getItemDelay(int index);

    /**
     * 绘制item
     *
     * @param canvas      画布
     * @param parent      父控件
     * @param index       当前页码
     * @param percent     百分比
     * @param indexInView 被绘制的item的位置
     * @param itemCount   item总数
     * @param reversed    是否翻转
     */
    void drawItem(Canvas canvas, View parent, int index, float percent, int indexInView, int itemCount, boolean reversed);


    /**
     * 是否由容器处理touch事件
     */
    boolean isTouchInterceptable();
}
