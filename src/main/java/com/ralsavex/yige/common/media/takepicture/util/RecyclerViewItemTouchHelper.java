/*
 * Item touch helper whose callback is a RecyclerViewItemTouchHelpCallback built from the given
 * listener; it exposes that callback's drag and swipe switches directly.
 */
package com.ralsavex.yige.common.media.takepicture.util;

import com.ralsavex.yige.common.media.takepicture.interfaces.ItemTouchListener;
import com.ralsavex.yige.common.media.takepicture.interfaces.RecyclerViewItemTouchHelpCallback;

public class RecyclerViewItemTouchHelper extends DefaultItemTouchHelper {

    private RecyclerViewItemTouchHelpCallback callback;



    public RecyclerViewItemTouchHelper(ItemTouchListener listener) {
        super(new RecyclerViewItemTouchHelpCallback(listener));
        // The cast holds because the constructor has just passed exactly this type to super.
        this.callback = (RecyclerViewItemTouchHelpCallback) getCallback();
    }

    public void setLongPressDragEnabled(boolean enabled) {
        callback.setLongPressDragEnabled(enabled);
    }

    public void setSwipeEnabled(boolean enabled) {
        callback.setSwipeEnabled(enabled);
    }

}
