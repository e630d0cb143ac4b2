/*
 * Merges a list of child adapters into one RecyclerView adapter whose rows are the children's rows
 * laid end to end. Position lookups walk childAdapters in order, treating null entries as empty,
 * and subtract each child's count until the position falls inside one child. The child's list
 * index and its own view type are packed into a single view type, which onCreateViewHolder decodes
 * to find that child again. Holders are wrapped in a ViewHolder that keeps the child's holder, so
 * binding hands it straight back to the owning child.
 */
package com.ralsavex.neko.parent;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.neko.child.ChildAdapter;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ParentAdapter extends RecyclerView.Adapter {
    private final String TAG = getClass().getSimpleName();
    private List<ChildAdapter> childAdapters = new ArrayList<>();
    private List<Object> items = new ArrayList<>();


    /**
     * Packs the adapter index into the high 16 bits and the inner view type into the low 16;
     * combineViewType(2, 5) gives 0x00020005 (131077), which decodes back to 2 and 5. Bits above
     * 16 in either input are dropped.
     */
    public static class ViewTypeCodec {
        public static int extractAdapterIndex(int viewType) {
            return extractBits(viewType, 16, 0xFFFF);
        }
        public static int extractInnerViewType(int viewType) {
            return extractBits(viewType, 0, 0xFFFF);
        }
        public static int combineViewType(int adapterIndex, int innerViewType) {
            return shiftBits(adapterIndex, 16, 0xFFFF0000) | shiftBits(innerViewType, 0, 0x0000FFFF);
        }

        private static int extractBits(int value, int shift, int mask) {
            // The mask after the arithmetic shift removes sign-extended bits, so
            // extractAdapterIndex(-1) gives 0xFFFF rather than -1.
            return (value >> shift) & mask;
        }

        private static int shiftBits(int value, int shift, int mask) {
            return (value << shift) & mask;
        }
    }
    @Nullable
    public ChildAdapter getChildAdapter(int adapterIndex) {
        return AppUtils.getStringProvider().getOrNull(childAdapters, adapterIndex);
    }
    /**
     * Converts a global position to one inside its child: with child counts 3, null, 4, position 5
     * gives 5 - 3 = 2. Returns -1 once position reaches the total count.
     */
    public int getChildPosition(int position) {
        int childPosition = 0;
        for (ChildAdapter childAdapter : childAdapters) {
            int count = childAdapter == null ? 0 : childAdapter.getItemCount();
            if (childAdapter!= null &&position < childPosition + count) {
                return position - childPosition;
            }
            childPosition += count;
        }
        return -1;
    }
    /**
     * The child index comes from the packed view type and the child-local position from
     * getChildPosition; both follow the same walk, so they name the same child. A child that is
     * not found counts as span 1.
     */
    public int getSpanSize(int position) {
        int viewType = getItemViewType(position);
        int adapterIndex = ViewTypeCodec.extractAdapterIndex(viewType);
        int childPosition = getChildPosition(position);
        ChildAdapter childAdapter = AppUtils.getStringProvider().getOrNull(childAdapters, adapterIndex);
        return childAdapter == null ? 1 : childAdapter.getSpanSize(childPosition);
    }
    public ViewHolder createInnerViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        int adapterIndex = ViewTypeCodec.extractAdapterIndex(viewType);
        int innerViewType = ViewTypeCodec.extractInnerViewType(viewType);
        ChildAdapter childAdapter = AppUtils.getStringProvider().getOrNull(childAdapters, adapterIndex);
        // A missing child, or a null holder from the child, yields a bare View placeholder whose
        // wrapper has no inner holder, so binding later skips it.
        if (childAdapter == null) {
            ZLog.debug("onCreateViewHolder: childAdapter is null, viewType=" + viewType + " index=" + adapterIndex);
            holder = new ViewHolder(new View(parent.getContext()));
        } else {
            RecyclerView.ViewHolder innerHolder = childAdapter.onCreateViewHolder(parent, innerViewType);
            if (innerHolder == null) {
                holder = new ViewHolder(new View(parent.getContext()));
            } else {
                holder = new ViewHolder(innerHolder);
            }
        }
        ZLog.debug("----------" + "1" + "onCreateViewHolder index=" + adapterIndex + " innerViewType=" + innerViewType + " viewType=" + viewType + " ins:" + holder);
        return holder;
    }

    public void bindInnerViewHolder(ViewHolder holder, int position) {
        ChildAdapter adapter;
        // get adapter and binding
        int index = -1;
        int posInChild = 0;
        int cum = 0;
        // Same walk as getItemViewType; index ends at the last slot when position lies past every
        // child, which only shows in the debug log.
        for (ChildAdapter childAdapter : childAdapters) {
            adapter = childAdapter;
            index++;
            if (adapter == null) {
                continue;
            }
            int count = adapter.getItemCount();
            posInChild = position - cum;
            if (posInChild >= count) {
                cum += count;
            } else {
                if (holder != null && holder.holder != null) {
                    adapter.onBindViewHolder(holder.holder, posInChild);
                }
                break;
            }
        }
        if (ZLog.isDebug()) {
            int t = getItemViewType(position);
            int innerViewType = ViewTypeCodec.extractInnerViewType(t);
            ZLog.debug("1" + "onBindViewHolder index=" + index + " innerViewType=" + innerViewType + " innerPos=" + posInChild + " viewType=" + t + " ins:" + holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createInnerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindInnerViewHolder((ViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        int cum = 0;
        ChildAdapter adapter = null;
        int realViewType = 0;
        int adapterIndex = -1;
        for (ChildAdapter childAdapter : childAdapters) {
            adapterIndex++;
            // Null slots still advance adapterIndex, so the packed index equals the list position
            // that getOrNull is later given.
            if (childAdapter == null) {
                continue;
            }
            int count = childAdapter.getItemCount();
            int posInChild = position - cum;
            // Example: counts 2, null, 3 and position 3: the first child is passed with cum 2, the
            // null slot is skipped, and the third child gets posInChild 1, packed with index 2.
            if (posInChild >= count) {
                cum += count;
            } else {
                adapter = childAdapter;
                realViewType = adapter.getItemViewType(posInChild);
                break;
            }
        }
        if (adapter == null) {
            // -1 when position is beyond every child.
            return -1;
        }
        int type = ViewTypeCodec.combineViewType(adapterIndex, realViewType);
        return type;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (ChildAdapter adapter : childAdapters) {
            int curCount = adapter == null ? 0 : adapter.getItemCount();
            count += curCount;
        }
        return count;
    }

    /**
     * The View constructor leaves holder null, marking a placeholder; the other constructor shares
     * the child holder's itemView and keeps that holder for the child to bind.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView.ViewHolder holder;
        public ViewHolder(View view) {
            super(view);
        }

        public ViewHolder(RecyclerView.ViewHolder itemView) {
            super(itemView.itemView);
            holder = itemView;
        }
    }
}
