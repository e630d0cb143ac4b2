package com.ralsavex.yige.common.media.takepicture.interfaces;

public interface ItemTouchListener {
    /**
     * 当一个item被滑动时回调
     * @param position 被滑动的item位置
     */
    void onItemSelected(int position);

    /**
     * 当拖动或滑动状态改变时回调
     * @param actionState 当前的动作状态
     */
    void onItemClear(int actionState);

    /**
     * 当移动一个item的时候回调
     * @param srcPosition 拖动item的原始位置
     * @param targetPosition 设置item的目标位置
     * @return 是否允许拖动到目标位置
     */
    boolean onMove(int srcPosition,int targetPosition);

    /**
     * Called after an item has been moved, with the positions it moved from and to.
     */
    void onMoved(int fromPos,int toPos);
}
