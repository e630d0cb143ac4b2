/*
 * Swaps between a content view and a placeholder view according to a four-value State, inflating
 * the placeholder from the subclass's layout the first time a non-success state is set. Each state
 * change goes through updateState, which records the state and hands the text to setStateText. It
 * then moves views only when crossing between SUCCESS and the other states, and calls
 * onStateChanged so the subclass can redraw. After setParentLayout, this layout trades places with
 * the content in the given parent at the given index; otherwise content and placeholder are both
 * children of this FrameLayout. Clicks retry only in states listed in availableStates, which holds
 * ERROR alone by default.
 */
package com.ralsavex.uilib.zzplaceholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.uilib.R;
import com.ralsavex.util.impl.AppUtils;

public abstract class IPlaceHolderLayout extends FrameLayout {
    // 状态枚举
    public enum State {
        LOADING,
        EMPTY,
        ERROR,
        SUCCESS
    }

    // 内容页面
    protected View mContentView;
    // 占位页面
    protected View placeHolderView;
    // 占位页面是否被填充
    protected boolean placeHolderInflated;
    // 上一次的状态
    protected State lastState = null;
    // 占位页面的回调
    protected RetryListener placeHolderCallback;
    // 包含占位图的父布局
    private ViewGroup mParentView;
    // 占位图在父布局中的位置
    private int parentIndex;
    // 占位图在父布局中的布局参数
    private ViewGroup.LayoutParams parentLayoutParams;
    // 当前状态
    protected State state = State.SUCCESS;
    // 有效的状态，用于判断哪些状态下可以触发回调，不可以触发的状态将默认不处理点击事件
    protected State[] availableStates = new State[]{
            State.ERROR
    };
    // 占位图背景颜色
    protected int placeHolderBackgroundColor;
    // 默认上外边距
    protected static int defaultTopMargin = AppUtils.getDisplayHelper().dp2px(77.0F);
    // 紧凑型上外边距
    protected static int compactTopMargin = AppUtils.getDisplayHelper().dp2px(30.0F);
    // 是否使用紧凑型上外边距
    protected boolean useCompactTopMargin = false;
    protected Context mContext;

    public IPlaceHolderLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public IPlaceHolderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IPlaceHolderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        this.mContext = context;
        this.placeHolderBackgroundColor = AppUtils.getApplicationProvider().getColor(R.color.zzGrayColorForBackground);
    }

    /**
     * Inflates only once; later calls just reapply the background colour. A colour set through
     * setPlaceHolderBackgroundColor therefore shows the next time the layout moves from SUCCESS,
     * or from no state, to a non-success state.
     */
    private void showPlaceHolderView() {
        if (placeHolderView != null) {
            placeHolderView.setBackgroundColor(placeHolderBackgroundColor);
            return;
        }
        // Inflating against this layout without attaching resolves the XML's layout attributes as
        // FrameLayout params, and addView then attaches the view. placeHolderInflated is set after
        // bindViews, so it is true whenever onStateChanged runs for a non-success state.
        placeHolderView = LayoutInflater.from(mContext).inflate(getLayoutId(), this, false);
        addView(placeHolderView);
        placeHolderView.setBackgroundColor(placeHolderBackgroundColor);
        bindViews(placeHolderView);
        placeHolderInflated = true;
        // Clicks on the placeholder root reach the callback only when canRetry accepts the current
        // state.
        placeHolderView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canRetry() && placeHolderCallback != null) {
                    placeHolderCallback.onRetry(state);
                }
            }
        });
    }

    protected abstract int getLayoutId();

    protected abstract void bindViews(View view);

    protected abstract void onStateChanged(State state);

    public State getState() {
        return state;
    }

    /**
     * Passes the given state with no text, like the show methods.
     */
    @Deprecated
    public void setState(State state) {
        setInnerState(state);
    }

    private void setInnerState(State state) {
        updateState(state, null);
    }

    /**
     * For example, null to LOADING shows the placeholder; LOADING to ERROR stays on the
     * placeholder and only onStateChanged updates it; ERROR to SUCCESS shows the content; SUCCESS
     * to SUCCESS moves nothing. lastState is written last so the next call compares against this
     * one.
     */
    private void updateState(State state, String stateDescribe) {
        this.state = state;
        // Runs before views are switched and before onStateChanged, so a config a subclass creates
        // here is ready when onStateChanged reads it.
        this.setStateText(state, stateDescribe);
        // 只在成功与非成功状态之间切换时才替换内容页面与占位页面
        if (this.lastState == null || isSuccessState(this.lastState) != isSuccessState(this.state)) {
            if (this.state == State.SUCCESS) {
                showContent();
            } else {
                showPlaceHolderView();
                showPlaceHolder();
            }
        }
        this.onStateChanged(state);
        this.lastState = this.state;
    }

    protected abstract void setStateText(State state, String text);

    public void setPlaceHolderCallback(RetryListener callback) {
        this.placeHolderCallback = callback;
    }

    /**
     * Calling this before setContentView stops that method from adding the content to this layout.
     * From then on, showContent and showPlaceHolder insert whichever view is shown at index with
     * layoutParams.
     */
    public void setParentLayout(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
        this.mParentView = parent;
        this.parentIndex = index;
        this.parentLayoutParams = layoutParams;
    }

    /**
     * Replaces the list that canRetry reads; an empty array makes every retry click do nothing.
     */
    public void setAvailableStateForClick(State[] availableStates) {
        this.availableStates = availableStates;
    }

    /**
     * Returns true when the current state appears in availableStates; with the default array, only
     * ERROR qualifies.
     */
    public boolean canRetry() {
        for (int i = 0; i < availableStates.length; i++) {
            if (this.state == availableStates[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Without a parent layout, the content becomes a child of this layout, which is stretched to
     * MATCH_PARENT whether or not it already had params. With a parent layout, showContent places
     * the content instead. In both cases the state becomes SUCCESS, and on the first call, while
     * lastState is null, showContent runs.
     */
    public void setContentView(View contentView) {
        this.mContentView = contentView;
        if (mParentView == null && mContentView != null) {
            this.addView(mContentView);
            ViewGroup.LayoutParams currentParams = this.getLayoutParams();
            if (currentParams == null) {
                this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                currentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                currentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                this.setLayoutParams(currentParams);
            }
        }
        this.setInnerState(State.SUCCESS);
    }

    public void setPlaceHolderBackgroundColor(int placeHolderBackgroundSize) {
        this.placeHolderBackgroundColor = placeHolderBackgroundSize;
    }

    public void showSuccess() {
        setInnerState(State.SUCCESS);
    }

    public void showError() {
        setInnerState(State.ERROR);
    }

    public void showEmpty() {
        setInnerState(State.EMPTY);
    }

    public void showLoading() {
        setInnerState(State.LOADING);
    }

    protected void showContent() {
        if (mContentView != null) {
            // 在添加前,先从父容器移除
            removeFromParent(this.mContentView);

            // Visibility is restored because showPlaceHolder hides the content.
            this.mContentView.setVisibility(VISIBLE);
            // In parent mode, this layout and the placeholder inside it leave the parent, and the
            // content takes their slot at parentIndex with the saved params. Otherwise the content
            // is re-added here and the placeholder is removed.
            if (this.mParentView != null) {
                removeFromParent(this);
                this.mParentView.addView(this.mContentView, parentIndex, parentLayoutParams);
            } else {
                this.addView(this.mContentView);
                if (placeHolderView != null) {
                    removeFromParent(this.placeHolderView);
                }
            }
        } else {
            // With no content, only the placeholder is removed, leaving this layout empty.
            if (placeHolderView != null) {
                removeFromParent(this.placeHolderView);
            }
        }
        // Hiding also covers parent mode, where the placeholder stays a child of this detached
        // layout.
        if (placeHolderView != null) {
            this.placeHolderView.setVisibility(GONE);
        }
    }

    protected void showPlaceHolder() {
        if (mContentView != null) {
            // Removing first is needed because ViewGroup.addView throws when the child already has
            // a parent. The content is then kept inside this layout, hidden.
            removeFromParent(this.mContentView);

            this.addView(this.mContentView);
            this.mContentView.setVisibility(GONE);
            // In parent mode, this layout takes the content's former slot at parentIndex.
            // Otherwise the placeholder is removed and re-added so it is the last child and is
            // drawn over the hidden content.
            if (this.mParentView != null) {
                removeFromParent(this);
                this.mParentView.addView(this, parentIndex, parentLayoutParams);
            } else {
                if (placeHolderView != null) {
                    removeFromParent(this.placeHolderView);
                    this.addView(this.placeHolderView);
                }
            }
        } else {
            // With no content, the placeholder is just re-attached, since showContent removes it.
            if (placeHolderView != null) {
                removeFromParent(this.placeHolderView);
                this.addView(this.placeHolderView);
            }
        }
        if (placeHolderView != null) {
            this.placeHolderView.setVisibility(VISIBLE);
        }
    }

    /**
     * Null views and views without a parent are left alone; the parent is cast to ViewGroup.
     */
    private void removeFromParent(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Only SUCCESS counts, so updateState treats LOADING, EMPTY and ERROR as one group and moves
     * views only when entering or leaving that group.
     */
    public boolean isSuccessState(State state) {
        return state == State.SUCCESS;
    }
}
