/*
 * Lets subclasses read back the callback they created inside their super call, as
 * RecyclerViewItemTouchHelper does to reach its setters.
 */
package com.ralsavex.yige.common.media.takepicture.util;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 *包裹了ItemTouchHelper，保存构造时传入的Callback，以便之后通过get方法取出来
 */
public class DefaultItemTouchHelper extends ItemTouchHelper {

    private Callback mCallback;

    public DefaultItemTouchHelper(Callback callback) {
        super(callback);
        this.mCallback = callback;
    }

    public Callback getCallback(){
        return mCallback;
    }

}
