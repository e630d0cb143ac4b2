/*
 * Abstract RecyclerView scroll listener that adds no members to its parent.
 */
package com.ralsavex.yige.common.recyclerview.listener;

import androidx.recyclerview.widget.RecyclerView;

public abstract class LoadMoreListener extends RecyclerView.OnScrollListener {
}
