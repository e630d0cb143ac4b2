/*
 * Wraps the adapter a caller sets in a WrapAdapter and gives the RecyclerView that wrapper. The
 * wrapper places header views before the wrapped adapter's items and footer views after them.
 * Positions run headers first, then wrapped items shifted by the header count, then footers.
 * Header and footer positions get synthetic view types near -1000 and -2000, which stay apart from
 * the wrapped adapter's types as long as those are non-negative. Footers can be added before any
 * adapter is set.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.uilib.container.FooterContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础 RecyclerView 的封装
 */
public class BaseRecyclerView extends ZZRecyclerView implements FooterContainer {

    /**
     * Created lazily by setAdapter or addFooterView and reused after that, so footers added
     * earlier survive a later setAdapter.
     */
    WrapAdapter wrapAdapter;

    public BaseRecyclerView(Context context) {
        super(context);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init() {
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter == null) {
            wrapAdapter = new WrapAdapter(adapter);
        } else {
            // Detached first, so RecyclerView unregisters its observer from the old wrapped adapter.
            super.setAdapter(null);
            wrapAdapter.setWrappedAdapter(adapter);
        }
        // The RecyclerView holds the wrapper, or nothing when the adapter is null. Calling super
        // again, even with the same wrapper, makes RecyclerView re-register its observer, which is
        // then forwarded to the wrapped adapter now set.
        super.setAdapter(adapter == null ? null : wrapAdapter);
    }

    /**
     * Returns the caller's adapter rather than the wrapper, or null when none has been set.
     */
    public Adapter getWrappedAdapter() {
        return wrapAdapter == null ? null : wrapAdapter.getWrappedAdapter();
    }

    @Override
    public WrapAdapter getAdapter() {
        return wrapAdapter;
    }

    @Override
    public void addFooterView(@NonNull View footer) {
        // A footer added before setAdapter creates an empty wrapper, which setAdapter later fills.
        if (wrapAdapter == null) {
            wrapAdapter = new WrapAdapter();
        }
        wrapAdapter.addFooter(footer);
    }

    /**
     * 设置 header 是否可见
     *
     * @param visibility true , 可见， false，不可见
     */
    public void setHeaderVisibility(boolean visibility) {
        if (wrapAdapter != null) {
            // Only header visibility changes; hidden headers still count as items and keep their
            // positions.
            wrapAdapter.setHeaderVisibility(visibility);
        }
    }

    /**
     * 设置 footer 是否可见
     */
    public void setFooterVisibility(boolean visibility) {
        if (wrapAdapter != null) {
            wrapAdapter.setFooterVisibility(visibility);
        }
    }

    /**
     * 获取 Header View 的数量
     */
    public int getHeaderCount() {
        // Zero until a wrapper exists.
        return wrapAdapter == null ? 0 : wrapAdapter.getHeaderCount();
    }

    /**
     * 获取 Footer View 的数量
     */
    public int getFooterCount() {
        return wrapAdapter == null ? 0 : wrapAdapter.getFooterCount();
    }

    @Override
    public ViewGroup getView() {
        // The container that FooterContainer callers add footers to is this view itself.
        return this;
    }

    public class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Header views in display order; header i sits at adapter position i.
         */
        private final List<View> mHeaders = new ArrayList<>();
        /**
         * Footer views in the order added; footer i sits i places after the last wrapped item.
         */
        private final List<View> footerViews = new ArrayList<>();
        private Adapter wrappedAdapter;

        public WrapAdapter() {
        }

        public WrapAdapter(Adapter adapter) {
            this.wrappedAdapter = adapter;
        }

        public Adapter getWrappedAdapter() {
            return wrappedAdapter;
        }

        public void setWrappedAdapter(Adapter adapter) {
            wrappedAdapter = adapter;
        }

        public void addFooter(View footer) {
            if (footer == null) {
                throw new IllegalArgumentException("You can't add a null footer!");
            }
            footerViews.add(footer);
            // A wrapper already set on the RecyclerView is told of its new last item. Before
            // setAdapter nothing observes the wrapper.
            if (wrappedAdapter != null) {
                notifyItemInserted(getItemCount() - 1);
            }
        }

        public void setHeaderVisibility(boolean visibility) {
            for (View header : mHeaders) {
                header.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
        }

        public void setFooterVisibility(boolean visibility) {
            for (View footer : footerViews) {
                footer.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
        }

        public int getHeaderCount() {
            return mHeaders.size();
        }

        public int getFooterCount() {
            return footerViews.size();
        }

        public boolean isHeaderPosition(int position) {
            // Header types run from -1000 up to -1000 plus the header count, exclusive; e.g. two
            // headers use -1000 and -999.
            return position >= -typeAdjustment && position < mHeaders.size() - typeAdjustment;
        }

        public boolean isFooterPosition(int position) {
            // Footer types run from -2000 up to -2000 plus the footer count, exclusive; e.g. three
            // footers use -2000, -1999 and -1998.
            return position >= -2 * typeAdjustment && position < footerViews.size() - 2 * typeAdjustment;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (isHeaderPosition(viewType)) {
                // 如果是 header
                final int adjPosition = Math.abs(viewType + typeAdjustment);
                View headerView = mHeaders.get(adjPosition);
                return new RecyclerView.ViewHolder(headerView) {
                };
            }
            if (isFooterPosition(viewType)) {
                // 如果是 footer
                final int adjPosition = Math.abs(viewType + typeAdjustment * 2);
                final View footView = footerViews.get(adjPosition);
                return new RecyclerView.ViewHolder(footView) {
                };
            }
            // Any other type belongs to the wrapped adapter, which creates the holder.
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Header and footer holders are left as created. Wrapped positions are shifted back by
            // the header count, e.g. with 2 headers position 5 binds wrapped item 3.
            if (position < mHeaders.size() // 对位置为 header 的不绑定
                || position >= mHeaders.size() + wrappedAdapter.getItemCount()) { // 对位置为 footer 的不绑定
                return;
            } else {
                // 否则是 wrappedAdapter 中的内容
                wrappedAdapter.onBindViewHolder(holder, position - mHeaders.size());
            }
        }

        @Override
        public int getItemCount() {
            // The wrapped adapter is read without a null check, so a wrapped adapter is expected
            // to be set; e.g. 1 header, 10 items and 1 footer give 12.
            return mHeaders.size() + wrappedAdapter.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mHeaders.size()) { // 如果 header 存在则返回显示 header view
                // Header position 0 maps to type -1000, position 1 to -999.
                return position - typeAdjustment;
            }
            if (position < mHeaders.size() + wrappedAdapter.getItemCount()) { // 判断中间内容列表返回对应的viewType
                return wrappedAdapter.getItemViewType(position - mHeaders.size());
            }
            // The footer index is the position less the headers and wrapped items, offset by
            // -2000; e.g. with 1 header and 10 items, position 11 gives -2000.
            return position - 2 * typeAdjustment - mHeaders.size() - wrappedAdapter.getItemCount();
        }

        /**
         * Offset for the synthetic types: headers sit one offset below zero, footers two.
         */
        private static final int typeAdjustment = 1000;

        @Override
        public void registerAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            // Keeping the wrapper's own registration lets its notify calls, such as addFooter's,
            // reach the observer; the wrapped adapter gets the observer only if it is present at
            // this moment.
            super.registerAdapterDataObserver(observer);
            if (wrappedAdapter != null) {
                wrappedAdapter.registerAdapterDataObserver(observer);
            }
        }

        @Override
        public void unregisterAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            // The observer is removed from whichever adapter is wrapped at the time of the call.
            super.unregisterAdapterDataObserver(observer);
            if (wrappedAdapter != null) {
                wrappedAdapter.unregisterAdapterDataObserver(observer);
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
            // Attach and detach are forwarded only for the wrapped adapter's own holders, not for
            // header and footer holders.
            super.onViewAttachedToWindow(viewHolder);
            if (wrappedAdapter != null && !isHeaderPosition(viewHolder.getItemViewType()) && !isFooterPosition(viewHolder.getItemViewType())) {
                wrappedAdapter.onViewAttachedToWindow(viewHolder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
            super.onViewDetachedFromWindow(viewHolder);
            if (wrappedAdapter != null && !isHeaderPosition(viewHolder.getItemViewType()) && !isFooterPosition(viewHolder.getItemViewType())) {
                wrappedAdapter.onViewDetachedFromWindow(viewHolder);
            }
        }
    }

}
