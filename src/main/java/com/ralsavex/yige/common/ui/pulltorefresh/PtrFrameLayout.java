/*
 * Lays out a header directly above a single content view and shifts both down by the tracker's
 * current offset. Touch events in dispatchTouchEvent move that offset. Status goes from INIT to
 * PREPARE on the first downward pull, from PREPARE to LOADING on a release at or past the refresh
 * offset, and from LOADING to COMPLETE through refreshComplete. It returns to INIT in moveTo
 * whenever the offset reaches 0 outside LOADING. Every offset change passes through moveTo, which
 * updates the tracker, tells the handler chain and requests layout. onMeasure sets the refresh
 * offset from the header height.
 */
package com.ralsavex.yige.common.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralsavex.yige.common.ui.pulltorefresh.offset.PullOffsetTracker;

/**
 * Pull-to-refresh container: a header above one content view. Pulling the content down past the
 * refresh offset and letting go starts a refresh; refreshComplete() ends it. Every step is
 * reported to the added PtrHandlers.
 */
public class PtrFrameLayout extends ViewGroup {
    /**
     * The values the status field takes and passes to the handlers in onPositionChange.
     */
    public static final byte STATUS_INIT = 1;
    public static final byte STATUS_PREPARE = 2;
    public static final byte STATUS_LOADING = 3;
    public static final byte STATUS_COMPLETE = 4;

    /** Drag distance is divided by this, so the content follows the finger at half speed. */
    private static final float RESISTANCE = 2f;
    /** Share of the header height that must be pulled for a refresh. */
    private static final float RATIO_TO_REFRESH = 0.2f;

    private final PtrHandlerChain handlers = PtrHandlerChain.create();
    private final PullOffsetTracker tracker = new PullOffsetTracker();
    private View headerView;
    private View contentView;
    private byte status = STATUS_INIT;
    private float lastY;
    private boolean underTouch;
    private boolean hideCompleteText;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * headerView is assigned before addView, so the addView override does not take the header as
     * content. A header without layout params gets full width and wrapped height.
     */
    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(header);
    }

    public void addPtrHandler(PtrHandler handler) {
        PtrHandlerChain.addHandler(handlers, handler);
    }

    public boolean shouldHideCompleteText() {
        return hideCompleteText;
    }

    public void setHideCompleteText(boolean hideCompleteText) {
        this.hideCompleteText = hideCompleteText;
    }

    public boolean isRefreshing() {
        return status == STATUS_LOADING;
    }

    /** Ends a refresh: the handlers hear of it and the content goes back to the top. */
    public void refreshComplete() {
        // Outside LOADING there is no refresh to end, so the call is ignored.
        if (status != STATUS_LOADING) {
            return;
        }
        // COMPLETE is set before moveTo(0). moveTo then sees offset 0 with a status that is
        // neither LOADING nor INIT, fires onUiRefreshFinish and onUiReset, and returns the status
        // to INIT.
        status = STATUS_COMPLETE;
        handlers.onUiRefreshComplete(this);
        moveTo(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the last child that is not the header becomes the content. onLayout places only the
        // header and the content.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                contentView = getChildAt(i);
            }
        }
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        // Every added view other than the header replaces contentView, so the most recent one
        // wins.
        super.addView(child, index, params);
        if (child != headerView) {
            contentView = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this container's own size from the specs. Each child is then
        // measured against the specs minus the padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
        }
        if (headerView != null) {
            // For example, a 200 px header gives a refresh offset of 40 px. Since the drag is
            // halved, the finger has to move 80 px.
            tracker.setOffsetToRefresh((int) (headerView.getMeasuredHeight() * RATIO_TO_REFRESH));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The header's bottom edge sits at top + offset and the content's top edge at the same
        // line. At offset 0 the header lies entirely above the padding top.
        int offset = tracker.getCurrentOffset();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (headerView != null) {
            int h = headerView.getMeasuredHeight();
            headerView.layout(left, top + offset - h, left + headerView.getMeasuredWidth(), top + offset);
        }
        if (contentView != null) {
            contentView.layout(left, top + offset, left + contentView.getMeasuredWidth(),
                    top + offset + contentView.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without both views there is nothing to pull, so events go through the default dispatch.
        if (contentView == null || headerView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                underTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Halving a 30 px finger move gives dy 15. Because moveTo takes (int) dy, moves
                // under 2 px per event add nothing to the offset.
                float dy = (ev.getY() - lastY) / RESISTANCE;
                lastY = ev.getY();
                // A pull engages only when the content cannot scroll up any further. Pushing back
                // engages only while the content is already pulled down.
                boolean pullingDown = dy > 0 && !contentView.canScrollVertically(-1);
                boolean pushingBack = dy < 0 && tracker.getCurrentOffset() > 0;
                // During LOADING the moves pass to the content. Returning true consumes a pull so
                // the content does not scroll at the same time.
                if (status != STATUS_LOADING && (pullingDown || pushingBack)) {
                    // The first downward step from offset 0 enters PREPARE and notifies the
                    // handlers before the content moves.
                    if (tracker.getCurrentOffset() == 0 && dy > 0) {
                        status = STATUS_PREPARE;
                        handlers.onUiRefreshPrepare(this);
                    }
                    // The tracker clamps at 0, so pushing back never lifts the content above its
                    // resting place.
                    moveTo(tracker.getCurrentOffset() + (int) dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                underTouch = false;
                // A release acts only in PREPARE with some offset left. During LOADING the release
                // passes straight to the children.
                if (tracker.getCurrentOffset() > 0 && status == STATUS_PREPARE) {
                    handlers.onUiRelease(this);
                    // With a refresh offset of 40, a release at 45 starts LOADING and parks the
                    // content at 40. A release at 30 moves it to 0, which resets the status to
                    // INIT.
                    if (tracker.isAtRefreshOffset()) {
                        status = STATUS_LOADING;
                        handlers.onUiRefreshBegin(this);
                        moveTo(tracker.getOffsetToRefresh());
                    } else {
                        moveTo(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Moves that neither pull nor push back, and all other events, reach the children as
        // usual.
        return super.dispatchTouchEvent(ev);
    }

    private void moveTo(int offset) {
        tracker.setCurrentOffset(offset);
        handlers.onPositionChange(this, underTouch, status, tracker);
        requestLayout();
        // Reaching 0 outside LOADING and INIT means a pull was abandoned or a refresh finished.
        // The handlers hear both onUiRefreshFinish and onUiReset, and the status returns to INIT.
        if (tracker.getCurrentOffset() == 0 && status != STATUS_LOADING && status != STATUS_INIT) {
            status = STATUS_INIT;
            handlers.onUiRefreshFinish(this);
            handlers.onUiReset(this);
        }
    }
}
