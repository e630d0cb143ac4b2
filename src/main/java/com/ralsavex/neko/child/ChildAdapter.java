/*
 * Base for adapters nested in ParentAdapter: rows default to span size 1 and to doing nothing on
 * attach; subclasses must supply the item count.
 */
package com.ralsavex.neko.child;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ChildAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private int adapterIndex;

    public int getAdapterIndex() {
        return adapterIndex;
    }

    @Override
    public abstract int getItemCount();

    public void onItemAttached(int position) {

    }

    public int getSpanSize(int position) {
        return 1;
    }
}
