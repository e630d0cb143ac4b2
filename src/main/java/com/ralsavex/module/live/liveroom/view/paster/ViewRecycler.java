package com.ralsavex.module.live.liveroom.view.paster;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * A pool of reusable child views: views taken out of a parent are kept through {@link #add} and
 * handed out again before new ones are made by {@link #getView()}.
 */
public abstract class ViewRecycler {
    protected Context cxt;
    private final LinkedList<View> pool = new LinkedList<>();

    public ViewRecycler(Context cxt) {
        this.cxt = cxt;
    }

    /** Makes a new view when the pool is empty. */
    protected abstract View getView();

    /** Keeps a view for reuse. */
    public void add(View view) {
        // The contains check stops one view from being pooled twice and then handed out twice.
        if (view != null && !pool.contains(view)) {
            pool.add(view);
        }
    }

    /**
     * Gives the parent exactly count children: missing ones come from the pool or
     * {@link #getView()}, extra ones from the end go back to the pool.
     */
    public void addViewToParent(ViewGroup parent, int count) {
        while (parent.getChildCount() < count) {
            // Pooled views come back in the order they were added.
            View view = pool.isEmpty() ? getView() : pool.removeFirst();
            parent.addView(view);
        }
        while (parent.getChildCount() > count) {
            // Extras come off the end, so the first count children keep their places; a count of 0
            // or less empties the parent.
            View view = parent.getChildAt(parent.getChildCount() - 1);
            parent.removeViewAt(parent.getChildCount() - 1);
            add(view);
        }
    }
}
