/*
 * Child adapter that hands view work to a ChildViewDelegate: createView builds each row,
 * prepareView then bindView run on every bind, the delegate supplies the row count, and onAttached
 * runs when a row attaches.
 */
package com.ralsavex.neko.child;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ChildSingleAdapter extends ChildAdapter {
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    public interface ChildViewDelegate {
        /** step1 */
        View createView(ViewGroup parent);

        /** step2 */
        void prepareView(View view);

        /** step3 */
        void bindView(View view, int position);

        /** getCount */
        int getItemCount();

        /** step 4 */
        void onAttached();
    }

    private ChildViewDelegate delegate;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSingleHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSingleHolder(parent, viewType);
    }

    public ViewHolder createSingleHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(delegate.createView(parent));
    }

    public void bindSingleHolder(ViewHolder holder, int position) {
        // prepareView runs before bindView on every bind, recycled views included, so it can reset
        // state that an earlier position left behind.
        delegate.prepareView(holder.itemView);
        delegate.bindView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        // A missing delegate yields zero rows, so RecyclerView asks for no holders that would
        // dereference it.
        return delegate == null ? 0 : delegate.getItemCount();
    }

    @Override
    public void onItemAttached(int position) {
        if (delegate != null) {
            delegate.onAttached();
        }
    }
}
