/*
 * Child adapter that always shows exactly one loading row, inflated from adapter_child_loading
 * with its height forced to a fixed pixel value.
 */
package com.ralsavex.neko.child;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.module.neko.R;
import com.ralsavex.util.impl.AppUtils;

public class ChildLoadingAdapter extends ChildAdapter {
    private int height;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    public ChildLoadingAdapter() {
        // The default height is 80 dp converted to pixels by the display helper, so the row scales
        // with screen density.
        this(AppUtils.getDisplayHelper().dp(80.0F));
    }

    public ChildLoadingAdapter(int height) {
        this.height = height;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLoadingHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLoadingHolder(parent, viewType);
    }

    public ViewHolder createLoadingHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_child_loading, parent, false);
        // The height override applies only when the inflated root has layout params; with a parent
        // and attachToRoot false the inflater builds them from the parent.
        if (view.getLayoutParams() != null) {
            view.getLayoutParams().height = height;
        }
        return new ViewHolder(view);
    }

    public void bindLoadingHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        // 0xFFFF is 65535, the largest value the 16-bit inner view type slot in ParentAdapter
        // keeps, so it passes combineViewType unchanged.
        return 0xFFFF;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
