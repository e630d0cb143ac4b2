/*
 * RecyclerView adapter base whose holders are typed to the same model M.
 */
package com.ralsavex.yige.common.recyclerview.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAdapter<M, H extends BaseHolder<M>> extends RecyclerView.Adapter<H> {
}
