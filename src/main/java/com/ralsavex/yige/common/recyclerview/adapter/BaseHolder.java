/*
 * RecyclerView view holder base tied to model type M; subclasses pass their item view to the
 * constructor.
 */
package com.ralsavex.yige.common.recyclerview.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHolder<M> extends RecyclerView.ViewHolder {

    protected BaseHolder(View itemView) {
        super(itemView);
    }
}
