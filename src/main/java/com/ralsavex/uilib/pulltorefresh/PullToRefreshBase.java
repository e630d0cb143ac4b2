/*
 * Pull-to-refresh container whose flow runs through shared protected fields. Construction reads
 * ptrMode, wraps the subclass's view, creates both loading layouts and inserts the ones the mode
 * shows; onSizeChanged then sizes them and hides them in negative padding. Subclass touch code
 * fills the motion fields and mCurrentMode and calls pullEvent, which scrolls through
 * setHeaderScroll and moves mState between PULL_TO_REFRESH and RELEASE_TO_REFRESH. Entering
 * REFRESHING or MANUAL_REFRESHING through setState runs a SmoothScrollRunnable and then calls the
 * listener. isRefreshing stays true until onRefreshComplete hides the spinners and scrolls back to
 * 0.
 */
package com.ralsavex.uilib.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.ralsavex.uilib.UiResources;

/**
 * 下拉刷新容器的基类：一个 LinearLayout，依次放刷新头、包着可刷新视图的 FrameLayout 和刷新尾。
 * 头/尾用负的内边距藏起来，拉动时滚动容器把它们露出来；拉过头/尾的高度后松手即开始刷新并回调监听。
 * 触摸处理由子类（{@link PullToRefreshBaseFix}）决定，这里提供状态、滚动与尺寸。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 拉动距离与手指移动距离之比的倒数。 */
    static final float FRICTION = 2.0f;
    /**
     * Length of every smoothScrollTo animation; SmoothScrollRunnable divides elapsed time by it.
     */
    public static final int SMOOTH_SCROLL_DURATION_MS = 200;

    /** 刷新模式。 */
    public enum Mode {
        /**
         * Declaration order matters because mapIntToValue matches ptrMode integers by ordinal: 0
         * is DISABLED, 1 is PULL_FROM_START, and so on up to 4 for MANUAL_REFRESH_ONLY.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        static Mode getDefault() {
            return PULL_FROM_START;
        }

        /**
         * Any integer outside 0 to 4 falls back to PULL_FROM_START instead of failing.
         */
        static Mode mapIntToValue(int modeInt) {
            for (Mode value : values()) {
                if (value.ordinal() == modeInt) {
                    return value;
                }
            }
            return getDefault();
        }

        /** 是否允许手动下拉/上拉刷新。 */
        boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        /**
         * MANUAL_REFRESH_ONLY shows the footer but not the header, so a refresh started from code
         * in that mode scrolls to the footer.
         */
        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    /** 刷新状态。 */
    public enum State {
        /**
         * setState only reacts to the first four states plus MANUAL_REFRESHING. finishRefresh
         * writes FINISH_REFRESH directly, and OVERSCROLLING has no handling here.
         */
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING, FINISH_REFRESH
    }

    /** 滚动方向。 */
    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /** 刷新监听。 */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 分别监听下拉与上拉的刷新监听。 */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 列表最后一项可见。 */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** 列表指定项可见。 */
    public interface OnChooseItemVisibleListener {
        void onChooseItemVisible(int position);
    }

    /** 平滑滚动开始/结束。 */
    public interface OnSmoothScrollListener {
        void onSmoothScrollStarted();

        void onSmoothScrollFinished();
    }

    /**
     * Measured in init. The motion fields below are written by subclass touch handling and read by
     * pullEvent.
     */
    protected int mTouchSlop;
    protected float mLastMotionX, mLastMotionY;
    protected float mInitialMotionX, mInitialMotionY;
    protected boolean mIsBeingDragged = false;

    protected State mState = State.RESET;
    /**
     * Holds the state before the latest change; both setState and finishRefresh update it.
     */
    protected State mLastState = State.RESET;
    protected Mode mMode = Mode.getDefault();
    /**
     * The end currently being pulled; it decides whether the header or the footer reacts.
     * updateUIForMode maps BOTH to PULL_FROM_START, so it is never BOTH right after that call.
     */
    protected Mode mCurrentMode;

    protected T refreshableView;
    private FrameLayout refreshableViewWrapper;

    /**
     * When true, a scrolling refresh reveals the header or footer and calls the listener only once
     * the animation ends; when false it scrolls back to 0 instead.
     */
    protected boolean mShowViewWhileRefreshing = true;
    protected boolean mScrollingWhileRefreshingEnabled = false;
    protected boolean mFilterTouchEvents = true;
    /**
     * Gates the header and footer visibility toggling in setHeaderScroll; onReset turns it back
     * on.
     */
    protected boolean mLayoutVisibilityChangesEnabled = true;

    protected LoadingLayout mHeaderLayout;
    protected LoadingLayout mFooterLayout;

    protected OnRefreshListener<T> mOnRefreshListener;
    protected OnRefreshListener2<T> mOnRefreshListener2;

    private final Interpolator scrollInterpolator = new DecelerateInterpolator();
    /**
     * At most one animation runs: smoothScrollTo stops this one before starting the next.
     */
    private SmoothScrollRunnable currentSmoothScrollRunnable;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // init runs inside the superclass constructor, before subclass field initializers.
        // getPullToRefreshScrollDirection and createRefreshableView therefore must not depend on
        // subclass instance fields.
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        setGravity(Gravity.CENTER);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        TypedArray a = context.obtainStyledAttributes(attrs, UiResources.StyleableResources.PullToRefresh);
        if (a.hasValue(UiResources.StyleableResources.PullToRefresh_ptrMode)) {
            mMode = Mode.mapIntToValue(a.getInteger(UiResources.StyleableResources.PullToRefresh_ptrMode, 0));
        }
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Calls LinearLayout's addView directly, bypassing any override of addView further down
        // the hierarchy.
        super.addView(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Both layouts are always created whatever the mode, so later code uses them without null
        // checks and setMode can add either one back.
        mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START, a);
        mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END, a);
        if (a.hasValue(UiResources.StyleableResources.PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
            mScrollingWhileRefreshingEnabled = a.getBoolean(
                    UiResources.StyleableResources.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);
        }
        a.recycle();
        // Must follow layout creation, because it inserts the header at index 0 and the footer at
        // the end and sets mCurrentMode.
        updateUIForMode();
    }

    /**
     * 创建刷新头/尾。
     */
    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        LoadingLayout layout = new ZZPullToRefreshLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
        // Starts hidden; setHeaderScroll makes it visible only while the container is scrolled
        // toward it.
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final Mode getMode() {
        return mMode;
    }

    /**
     * Rebuilds the header and footer only when the mode actually changes, which also resets
     * mCurrentMode.
     */
    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final State getState() {
        return mState;
    }

    public final boolean isPullToRefreshEnabled() {
        return mMode.permitsPullToRefresh();
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    /**
     * The two listener kinds are exclusive: setting one clears the other.
     */
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setShowViewWhileRefreshing(boolean showView) {
        mShowViewWhileRefreshing = showView;
    }

    public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    public void setFilterTouchEvents(boolean filterEvents) {
        mFilterTouchEvents = filterEvents;
    }

    /**
     * 当前是否可以开始拉动：按模式看可刷新视图是否已在顶部/底部。
     */
    protected boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                // In BOTH mode, reaching either end is enough. DISABLED and MANUAL_REFRESH_ONLY
                // never permit a pull.
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    protected final int getHeaderSize() {
        // The content size is the pull distance at which a release starts a refresh.
        return mHeaderLayout.getContentSize();
    }

    protected final int getFooterSize() {
        return mFooterLayout.getContentSize();
    }

    /**
     * 从代码发起刷新（显示刷新头并回调监听）。
     */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            // Passes true so onRefreshing scrolls the header or footer into view and calls the
            // listener when the scroll finishes. Calls made while already refreshing are ignored.
            setState(State.MANUAL_REFRESHING, true);
        }
    }

    /**
     * 数据刷新结束后调用：收起刷新状态并回到初始位置。
     */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            // finishRefresh sets FINISH_REFRESH first. setState(RESET) then records it as
            // mLastState and starts the scroll back to 0.
            onRefreshComplete(true);
            setState(State.RESET);
        }
    }

    /**
     * 刷新完成的钩子，子类决定头部如何收起。
     */
    protected void onRefreshComplete(boolean doScroll) {
        finishRefresh();
    }

    /**
     * 标记刷新已完成（{@link State#FINISH_REFRESH}），头尾收起刷新中的样式。
     */
    protected void finishRefresh() {
        mLastState = mState;
        mState = State.FINISH_REFRESH;
        mHeaderLayout.hideRefreshing();
        mFooterLayout.hideRefreshing();
    }

    /**
     * 切换状态并让头/尾显示对应样式；REFRESHING 与 MANUAL_REFRESHING 的参数 0 表示是否滚动到刷新位置。
     */
    void setState(State state, final boolean... params) {
        mLastState = mState;
        mState = state;
        switch (mState) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                // The optional flag decides scrolling. setState(State.REFRESHING) without it calls
                // the listener immediately, inside this call.
                onRefreshing(params.length > 0 && params[0]);
                break;
            default:
                break;
        }
    }

    protected void onPullToRefresh() {
        // Only PULL_FROM_START and PULL_FROM_END have a layout to update; any other current mode
        // changes nothing.
        switch (mCurrentMode) {
            case PULL_FROM_END:
                mFooterLayout.pullToRefresh();
                break;
            case PULL_FROM_START:
                mHeaderLayout.pullToRefresh();
                break;
            default:
                break;
        }
    }

    protected void onReleaseToRefresh() {
        switch (mCurrentMode) {
            case PULL_FROM_END:
                mFooterLayout.releaseToRefresh();
                break;
            case PULL_FROM_START:
                mHeaderLayout.releaseToRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * 进入刷新：头/尾显示刷新样式；需要滚动时滚到头/尾完全露出后再回调监听，否则立即回调。
     */
    protected void onRefreshing(final boolean doScroll) {
        // Uses mMode, so in BOTH mode the header and footer both show the refreshing look, while
        // the scroll target below follows mCurrentMode.
        if (mMode.showHeaderLoadingLayout()) {
            mHeaderLayout.refreshing();
        }
        if (mMode.showFooterLoadingLayout()) {
            mFooterLayout.refreshing();
        }
        if (doScroll) {
            if (mShowViewWhileRefreshing) {
                OnSmoothScrollListener listener = new OnSmoothScrollListener() {
                    @Override
                    public void onSmoothScrollStarted() {
                    }

                    @Override
                    public void onSmoothScrollFinished() {
                        callRefreshListener();
                    }
                };
                // The footer sits below the content, so it is revealed with a positive scroll; the
                // header needs a negative one. With a 120 px header the target is -120.
                switch (mCurrentMode) {
                    case MANUAL_REFRESH_ONLY:
                    case PULL_FROM_END:
                        smoothScrollTo(getFooterSize(), listener);
                        break;
                    // The default label falls through to the header branch, so BOTH and any other
                    // mode scroll to the header.
                    default:
                    case PULL_FROM_START:
                        smoothScrollTo(-getHeaderSize(), listener);
                        break;
                }
            } else {
                smoothScrollTo(0);
            }
        } else {
            // Without scrolling, the listener runs synchronously inside setState.
            callRefreshListener();
        }
    }

    /**
     * 回到初始状态：头尾复位并滚回原位。
     */
    protected void onReset() {
        mIsBeingDragged = false;
        mLayoutVisibilityChangesEnabled = true;
        mHeaderLayout.reset();
        mFooterLayout.reset();
        // Starting a new scroll cancels any refresh scroll still running, so its finished callback
        // never fires.
        smoothScrollTo(0);
    }

    private void callRefreshListener() {
        // The single listener takes priority. OnRefreshListener2 is told only for PULL_FROM_START
        // or PULL_FROM_END; other current modes produce no callback.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * 按手指位置拉动头/尾（默认实现，子类可重写）。
     */
    protected void pullEvent() {
        final float initialMotionValue, lastMotionValue;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            initialMotionValue = mInitialMotionX;
            lastMotionValue = mLastMotionX;
        } else {
            initialMotionValue = mInitialMotionY;
            lastMotionValue = mLastMotionY;
        }
        final int newScrollValue;
        final int itemDimension;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            // Only movement toward the footer counts. For example, a finger moving up from y 400
            // to 100 gives max(300, 0) / 2 = 150.
            newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / FRICTION);
            itemDimension = getFooterSize();
        } else {
            // A finger moving down from y 100 to 400 gives min(-300, 0) / 2 = -150, a scroll that
            // reveals the header.
            newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / FRICTION);
            itemDimension = getHeaderSize();
        }
        setHeaderScroll(newScrollValue);
        // While refreshing, the content still follows the finger, but no onPull or state change
        // happens.
        if (newScrollValue != 0 && !isRefreshing()) {
            float scale = Math.abs(newScrollValue) / (float) itemDimension;
            (mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout).onPull(scale);
            // With a 120 px header and a scroll of -150, the scale is 1.25. A state of
            // PULL_TO_REFRESH then becomes RELEASE_TO_REFRESH, and dropping back to 120 or less
            // returns it. RELEASE_TO_REFRESH is only entered from PULL_TO_REFRESH.
            if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    /**
     * 滚动容器露出头（负值）或尾（正值），不超过最大拉动距离；头尾只在露出时可见。
     */
    protected final void setHeaderScroll(int value) {
        final int maximumPullScroll = getMaximumPullScroll();
        // Clamps to plus or minus half the view's length. With a height of 1000, a request of -700
        // becomes -500.
        value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
        if (mLayoutVisibilityChangesEnabled) {
            if (value < 0) {
                mHeaderLayout.setVisibility(View.VISIBLE);
            } else if (value > 0) {
                mFooterLayout.setVisibility(View.VISIBLE);
            } else {
                // Only a scroll of exactly 0 hides both layouts; a nonzero value shows one side
                // and leaves the other unchanged.
                mHeaderLayout.setVisibility(View.INVISIBLE);
                mFooterLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            scrollTo(value, 0);
        } else {
            scrollTo(0, value);
        }
    }

    private int getMaximumPullScroll() {
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            // Returns 0 before the first layout, so any scroll is clamped to 0 until the view has
            // a size.
            return Math.round(getWidth() / FRICTION);
        }
        return Math.round(getHeight() / FRICTION);
    }

    protected final void smoothScrollTo(int scrollValue) {
        smoothScrollTo(scrollValue, null);
    }

    protected final void smoothScrollTo(int scrollValue, OnSmoothScrollListener listener) {
        if (currentSmoothScrollRunnable != null) {
            currentSmoothScrollRunnable.stop();
        }
        final int oldScrollValue = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
        // When already at the target, no runnable is posted and the listener gets only
        // onSmoothScrollFinished, synchronously.
        if (oldScrollValue != scrollValue) {
            currentSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, scrollValue, listener);
            if (listener != null) {
                // onSmoothScrollStarted fires synchronously, before the first frame runs.
                listener.onSmoothScrollStarted();
            }
            post(currentSmoothScrollRunnable);
        } else if (listener != null) {
            listener.onSmoothScrollFinished();
        }
    }

    /**
     * 尺寸变化后调整头尾大小与内边距（头尾藏在负内边距里）。
     */
    protected void onLayoutChanged() {
        // Loading layouts are made 1.2 times the maximum pull. With a height of 1000 the maximum
        // pull is 500, so the header is 600 tall and a full pull reveals 500 of it.
        final int pullScroll = (int) (getMaximumPullScroll() * 1.2f);
        int pLeft = getPaddingLeft();
        int pTop = getPaddingTop();
        int pRight = getPaddingRight();
        int pBottom = getPaddingBottom();
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            if (mMode.showHeaderLoadingLayout()) {
                mHeaderLayout.setWidth(pullScroll);
            }
            if (mMode.showFooterLoadingLayout()) {
                mFooterLayout.setWidth(pullScroll);
            }
            pLeft = mMode.showHeaderLoadingLayout() ? -pullScroll : 0;
            pRight = mMode.showFooterLoadingLayout() ? -pullScroll : 0;
        } else {
            if (mMode.showHeaderLoadingLayout()) {
                mHeaderLayout.setHeight(pullScroll);
            }
            if (mMode.showFooterLoadingLayout()) {
                mFooterLayout.setHeight(pullScroll);
            }
            // A top padding of -600 pushes the header out of view above the content. Sides without
            // a loading layout get padding 0, which discards any padding set earlier on that axis.
            pTop = mMode.showHeaderLoadingLayout() ? -pullScroll : 0;
            pBottom = mMode.showFooterLoadingLayout() ? -pullScroll : 0;
        }
        setPadding(pLeft, pTop, pRight, pBottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onLayoutChanged();
        // Gives the wrapper exactly the container's length on the pull axis, so the content fills
        // the visible area while the loading layouts sit in the negative padding.
        ViewGroup.LayoutParams lp = refreshableViewWrapper.getLayoutParams();
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            lp.width = w;
        } else {
            lp.height = h;
        }
        // Deferred with post because onSizeChanged runs during a layout pass; the later request
        // applies the new wrapper size.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /**
     * 按模式放入/移除头尾。
     */
    protected void updateUIForMode() {
        final LinearLayout.LayoutParams lp = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Removed before re-adding, because adding a view that already has a parent throws
        // IllegalStateException.
        if (this == mHeaderLayout.getParent()) {
            removeView(mHeaderLayout);
        }
        if (mMode.showHeaderLoadingLayout()) {
            super.addView(mHeaderLayout, 0, lp);
        }
        if (this == mFooterLayout.getParent()) {
            removeView(mFooterLayout);
        }
        if (mMode.showFooterLoadingLayout()) {
            // The footer gets its own copy of the layout params instead of sharing the header's
            // instance.
            super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(lp));
        }
        onLayoutChanged();
        mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_FROM_START;
    }

    /**
     * 逐帧把滚动位置从起点推到终点，结束后通知监听。
     */
    final class SmoothScrollRunnable implements Runnable {
        /**
         * Despite the Y names, these values are passed to setHeaderScroll and so apply to the
         * horizontal axis too.
         */
        private final int scrollFromY;
        private final int scrollToY;
        private final OnSmoothScrollListener listener;
        private boolean continueRunning = true;
        private long startTime = -1;

        SmoothScrollRunnable(int fromY, int toY, OnSmoothScrollListener listener) {
            this.scrollFromY = fromY;
            this.scrollToY = toY;
            this.listener = listener;
        }

        @Override
        public void run() {
            int currentY;
            // The first frame only records the start time and stays at the start position.
            if (startTime == -1) {
                startTime = SystemClock.uptimeMillis();
                currentY = scrollFromY;
            } else {
                // Elapsed time is scaled to 0 to 1000. For example, 100 ms of 200 gives 500; the
                // decelerate curve maps 0.5 to 0.75, so a scroll from -120 to 0 moves to -120 + 90
                // = -30.
                long normalizedTime = (1000 * (SystemClock.uptimeMillis() - startTime)) / SMOOTH_SCROLL_DURATION_MS;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
                final int deltaY = Math.round((scrollFromY - scrollToY)
                        * scrollInterpolator.getInterpolation(normalizedTime / 1000f));
                currentY = scrollFromY - deltaY;
                // The last frame snaps to the target so rounding cannot leave it one pixel short.
                if (normalizedTime >= 1000) {
                    currentY = scrollToY;
                }
            }
            setHeaderScroll(currentY);
            // Reposts itself each animation frame until the target is reached. A stopped runnable
            // neither reposts nor notifies the listener.
            if (continueRunning && scrollToY != currentY) {
                ViewCompat.postOnAnimation(PullToRefreshBase.this, this);
            } else if (continueRunning && listener != null) {
                listener.onSmoothScrollFinished();
            }
        }

        void stop() {
            continueRunning = false;
            removeCallbacks(this);
        }
    }
}
