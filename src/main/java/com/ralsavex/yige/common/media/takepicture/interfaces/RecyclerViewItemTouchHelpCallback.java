/*
 * Bridges RecyclerView's ItemTouchHelper callbacks to an ItemTouchListener, forwarding state
 * changes, move requests, completed moves and swipes with adapter positions. Long-press drag and
 * swipe both stay off until their setters turn them on, and the allowed directions depend on the
 * layout manager. Without a listener, events are dropped and moves are refused.
 */
package com.ralsavex.yige.common.media.takepicture.interfaces;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemTouchHelpCallback extends ItemTouchHelper.Callback {

    private ItemTouchListener listener;
    private boolean longPressDragEnabled = false;
    private boolean swipeEnabled = false;

    public RecyclerViewItemTouchHelpCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        this.longPressDragEnabled = enabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    /**
     * Called on every selection change, including the return to idle when a drag or swipe ends, so
     * the listener sees each action state.
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if(listener !=null)listener.onItemClear(actionState);
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        if(listener !=null) listener.onMoved(fromPos,toPos);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // GridLayoutManager is a subclass of LinearLayoutManager, so it has to be tested first.
        // Grids can be dragged in all four directions but never swiped. A horizontal list drags
        // left and right and swipes up and down, and a vertical list does the reverse. Any other
        // layout manager gets 0, so nothing moves.
        if (lm instanceof GridLayoutManager){
            //如果是网格布局
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT,0);
        }else if(lm instanceof LinearLayoutManager){
            //如果是线性布局
            //取得布局的方向（是horizontal还是vertical）
            int orientation = ((LinearLayoutManager) lm).getOrientation();
            //并且是根据用户拖拽的方向判断是否能被拖拽的，如果是垂直的按钮，就上下两个方向，如果是水平按钮，就是左右两个方向
            int dragFlags=0,slideFlags=0;
            switch (orientation){
                case LinearLayoutManager.HORIZONTAL:
                    dragFlags = ItemTouchHelper.RIGHT| ItemTouchHelper.LEFT;
                    slideFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    break;
                case LinearLayoutManager.VERTICAL:
                    dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
                    slideFlags = ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT;
                    break;
            }
            return makeMovementFlags(dragFlags,slideFlags);
        }
        return 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The listener decides whether the drag may pass the target. For example, in a vertical
        // list, dragging item 2 over item 3 asks onMove(2, 3), and a true answer leads to
        // onMoved(2, 3).
        if(listener!=null)return listener.onMove(viewHolder.getAdapterPosition(),target.getAdapterPosition());
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // A finished swipe is reported through onItemSelected with the swiped item's position.
        if(listener!=null)listener.onItemSelected(viewHolder.getAdapterPosition());
    }
}
