package com.ralsavex.uilib.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义的 RecyclerView
 */
public class ZZRecyclerView extends RecyclerView {
	public ZZRecyclerView(Context context) {
		super(context);
	}

	public ZZRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZZRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
