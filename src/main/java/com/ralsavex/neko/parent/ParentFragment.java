/*
 * Base fragment whose root view is a RecyclerView driven by a ParentAdapter in a two-column grid.
 * onCreateView inflates the layout, locates the list and wires the adapter, a span lookup and an
 * attach listener that tells the owning child adapter which of its rows came on screen. The
 * lifecycle overrides from onStart through onLowMemory each call super first and then forward the
 * same event to every callback in lifecycleCallbacks whose isActive() is true, skipping the loop
 * when the list is null. Each instance takes a sequence number from a static counter in onCreate.
 */
package com.ralsavex.neko.parent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.module.neko.R;
import com.ralsavex.neko.child.ChildAdapter;
import com.ralsavex.neko.child.LifecycleCallback;

import java.util.List;

public abstract class ParentFragment extends BaseFragment {

    /**
     * Static counter shared by all instances; each onCreate hands out the current value and
     * increments it, so ids run 1, 2, 3 in creation order.
     */
    private static long nextId = 1;
    long instanceId = 0;
    private int position = 0;
    private List<LifecycleCallback> lifecycleCallbacks;
    protected RecyclerView mRecyclerView;
    protected ParentAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assignInstanceId();
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container,
            @androidx.annotation.Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(getLayoutId(), container, false);
        // mRecyclerView must be assigned before setupRecyclerView, which uses it directly.
        mRecyclerView = findRecyclerView(inflate);
        setupRecyclerView();
        return inflate;
    }

    /**
     * A subclass returning another layout must also override findRecyclerView if that layout's
     * root is not a RecyclerView.
     */
    protected int getLayoutId() {
        return R.layout.fragment_neko;
    }

    protected void setupRecyclerView() {
        adapter = new ParentAdapter();
        GridLayoutManager layout = new GridLayoutManager(null, 2);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Child span sizes are inverted as 3 - s: a child reporting 1, the ChildAdapter
                // default, fills both columns, while a child reporting 2 takes one column, half
                // the row.
                return 2 - adapter.getSpanSize(position) + 1;
            }
        });
        mRecyclerView.setLayoutManager(layout);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The packed view type at this position gives the child index, and
                // getChildPosition gives the row number inside that child.
                int childPosition = mRecyclerView.getChildAdapterPosition(view);
                int viewType = mRecyclerView.getAdapter().getItemViewType(childPosition);
                int adapterIndex = ParentAdapter.ViewTypeCodec.extractAdapterIndex(viewType);
                // This local variable shadows the field, so the ParentAdapter field is reached
                // through ParentFragment.this.
                ChildAdapter adapter = ParentFragment.this.adapter.getChildAdapter(adapterIndex);
                if (adapter != null) {
                    adapter.onItemAttached(ParentFragment.this.adapter.getChildPosition(childPosition));
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }

    public RecyclerView findRecyclerView(View view) {
        // The default assumes the inflated root itself is the RecyclerView; any other root type
        // makes this cast throw ClassCastException.
        return (RecyclerView) view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A callback whose isActive() is false misses only this event; the same check repeats in
        // each lifecycle method below.
        if (lifecycleCallbacks != null) {
            for (LifecycleCallback callback : lifecycleCallbacks) {
                if (callback.isActive()) {
                    callback.onStart();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleCallbacks != null) {
            for (LifecycleCallback callback : lifecycleCallbacks) {
                if (callback.isActive()) {
                    callback.onResume();
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleCallbacks != null) {
            for (LifecycleCallback callback : lifecycleCallbacks) {
                if (callback.isActive()) {
                    callback.onPause();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifecycleCallbacks != null) {
            for (LifecycleCallback callback : lifecycleCallbacks) {
                if (callback.isActive()) {
                    callback.onStop();
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Forwarded on both hide and show, with hidden telling which.
        super.onHiddenChanged(hidden);
        if (lifecycleCallbacks != null) {
            for (LifecycleCallback callback : lifecycleCallbacks) {
                if (callback.isActive()) {
                    callback.onHiddenChanged(hidden);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Runs after super, while the view hierarchy is torn down; mRecyclerView and adapter keep
        // their references.
        super.onDestroyView();
        if (lifecycleCallbacks != null) {
            for (LifecycleCallback callback : lifecycleCallbacks) {
                if (callback.isActive()) {
                    callback.onDestroyView();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleCallbacks != null) {
            for (LifecycleCallback callback : lifecycleCallbacks) {
                if (callback.isActive()) {
                    callback.onDestroy();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Callbacks write into the same outState bundle the fragment saves.
        super.onSaveInstanceState(outState);
        if (lifecycleCallbacks != null) {
            for (LifecycleCallback callback : lifecycleCallbacks) {
                if (callback.isActive()) {
                    callback.onSaveInstanceState(outState);
                }
            }
        }
    }

    @Override
    public void onViewStateRestored(@androidx.annotation.Nullable Bundle savedInstanceState) {
        // savedInstanceState is null when there is no saved state, and is passed through
        // unchanged.
        super.onViewStateRestored(savedInstanceState);
        if (lifecycleCallbacks != null) {
            for (LifecycleCallback callback : lifecycleCallbacks) {
                if (callback.isActive()) {
                    callback.onViewStateRestored(savedInstanceState);
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (lifecycleCallbacks != null) {
            for (LifecycleCallback callback : lifecycleCallbacks) {
                if (callback.isActive()) {
                    callback.onLowMemory();
                }
            }
        }
    }

    private void assignInstanceId() {
        // Post-increment stores the old value, so the first instance gets 1 and nextId becomes 2.
        instanceId = nextId++;
    }
}
