// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight and its com.webank.normal helpers), which is not served. Called members only.
package com.webank.facelight.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the SDK's verification screens. A screen names its layout in {@link #setupLayout} (or
 * {@link #setFragmentView}), the layout is inflated when the view is created, and views registered
 * as clickable report to {@link #onClick}.
 */
public abstract class FaceBaseFragment extends Fragment implements View.OnClickListener {

    private int layoutId;
    private View rootView;
    private LayoutInflater inflater;
    private ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        setFragmentView();
        setupLayout();
        return rootView;
    }

    /** Names and binds the layout; screens override this or {@link #setupLayout}. */
    public void setFragmentView() {
    }

    /** Names and binds the layout; screens override this or {@link #setFragmentView}. */
    public void setupLayout() {
    }

    public void setContentLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    /** Inflates the layout named by {@link #setContentLayout}. */
    public void initLayout() {
        rootView = (inflater != null ? inflater : LayoutInflater.from(getActivity())).inflate(layoutId, container, false);
    }

    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public View findClickableView(int id) {
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
        return view;
    }

    public void setContentView(int layoutId) {
        setContentLayout(layoutId);
    }

    public void initBaseViews() {
        initLayout();
    }

    public View registerClickView(int id) {
        return findClickableView(id);
    }

    public View findViewById(int id) {
        return findView(id);
    }

    @Override
    public abstract void onClick(View v);
}
