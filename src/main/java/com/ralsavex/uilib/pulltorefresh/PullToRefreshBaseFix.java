/*
 * Handles touch input for a pull-to-refresh container so the inner view can keep scrolling while a
 * refresh header is on screen. On each down, move and up, updateScrollMode sorts the moment into a
 * ScrollMode from three facts: whether the inner view sits at its start, whether a refresh is
 * running and how much of the header is exposed. onInterceptTouchEvent and onTouchEvent then
 * branch on that mode. pullEvent turns finger travel into a header offset and loading-layout state
 * changes. The handlers share the initial and last motion points, downTime, downScrollY,
 * mIsBeingDragged and scrollMode. Several move branches restart the gesture by sending a copy of
 * the event back in as ACTION_DOWN.
 */
package com.ralsavex.uilib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dortefen.ralsavex.log.core.ZLog;

public abstract class PullToRefreshBaseFix<T extends View> extends PullToRefreshBase<T> {

    public PullToRefreshBaseFix(Context context) {
        super(context);
    }

    public PullToRefreshBaseFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set only by updateScrollMode. Each touch handler switches on it to decide whether to
     * intercept, pull the header or hand the gesture back to the inner view.
     */
    private enum ScrollMode {
        HEADER_HIDE,
        HEADER_FULLY_HIDE,
        HEADER_SHOW,
        HEADER_FULLY_SHOW,
        HEADER_NOT_REFRESHING,
    }

    /**
     * Stays null until updateScrollMode first runs. The up branch of onInterceptTouchEvent checks
     * for null before it switches on this field.
     */
    private ScrollMode scrollMode;
    private final  String TAG = getClass().getSimpleName();


    /**
     * Used only in log lines. Any action outside the four named ones, such as a pointer action, is
     * printed as its raw integer.
     */
    private String actionName(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return "ACTION_DOWN";
            case MotionEvent.ACTION_UP:
                return "ACTION_UP";
            case MotionEvent.ACTION_CANCEL:
                return "ACTION_CANCEL";
            case MotionEvent.ACTION_MOVE:
                return "ACTION_MOVE";
        }
        return String.valueOf(ev.getAction());
    }

    /**
     * True only when the header layout is shown and the container is scrolled to a negative Y, the
     * side the header occupies.
     */
    private boolean isHeaderShowing() {
        return mHeaderLayout.isShown() && getScrollY() < 0;
    }

    /**
     * Compares the absolute scroll with the header size. With a 120 px header, scrollY -120 gives
     * true and -80 gives false.
     */
    private boolean isHeaderFullyShown() {
        return Math.abs(getScrollY()) >= getHeaderSize();
    }

    /**
     * Behaves exactly like the ViewGroup method and only adds a log line for each request.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        ZLog.debugFormat("%s -> requestDisallowInterceptTouchEvent %s", TAG, disallowIntercept);
    }

    /**
     * Runs before intercept and touch handling. mLastMotionX and mLastMotionY still hold the
     * previous event's point here, so the differences are per-event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float yDiff;
        float xDiff;
        yDiff = ev.getY() - mLastMotionY;
        xDiff = ev.getX() - mLastMotionX;
        switch (getPullToRefreshScrollDirection()) {
            case HORIZONTAL:
                // For horizontal scrolling the X difference takes the place of Y, and the case
                // deliberately falls through to the shared move check.
                yDiff = xDiff;
            case VERTICAL:
            default:
                if (MotionEvent.ACTION_MOVE == ev.getAction()) {
                    if (yDiff > 0 && isReadyForPullStart()) {
                        // A move toward the start while the view is already at its start clears
                        // any earlier disallow request from a child. Without this,
                        // onInterceptTouchEvent would not be consulted and the pull could not
                        // begin.
                        requestDisallowInterceptTouchEvent(false);
                    }
                }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Container scroll offset recorded at ACTION_DOWN. pullEvent adds new travel to it in the
     * header-show modes, so the header continues from where it was.
     */
    protected int downScrollY = 0;
    /**
     * Time of the last ACTION_DOWN. The up branch of onInterceptTouchEvent uses it to tell a quick
     * tap from a held or moved touch.
     */
    private long  downTime    = 0;

    /**
     * The first switch settles up and cancel, and keeps intercepting a drag that is already
     * running. The second switch records the down point and decides on a move whether to take the
     * gesture. A true return makes the framework send the child ACTION_CANCEL and route later
     * events to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ZLog.debug(TAG + " ------------------------------ onInterceptTouchEvent: " + actionName(ev)
            + " " + mIsBeingDragged + " " + scrollMode + " " + isRefreshing() + " " + getScrollY());
        if (!isPullToRefreshEnabled()) {
            return false;
        }

        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsBeingDragged = false;
                // A null mode means no update has run yet. Only a touch that moved less than 10 px
                // on both axes and was held under 100 ms is left to the child. For example, 4 px
                // away after 60 ms gives false, while the same touch after 150 ms gives true.
                if (scrollMode == null) {
                    if (Math.abs(mInitialMotionX - ev.getX()) < 10 && Math.abs(mInitialMotionY - ev.getY()) < 10) {
                        if (System.currentTimeMillis() - downTime >= 100) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return true;
                    }
                }
                // Every mode returns here, so control never falls into the ACTION_DOWN case. In
                // the three header modes the same rule applies: the child keeps the up only for a
                // short, still tap.
                switch (scrollMode) {
                    case HEADER_FULLY_SHOW:
                        return !(Math.abs(mInitialMotionX - ev.getX()) < 10 && Math.abs(mInitialMotionY - ev.getY()) < 10)
                            || System.currentTimeMillis() - downTime >= 100;

                    case HEADER_HIDE:
                        return false;

                    case HEADER_SHOW:
                        return !(Math.abs(mInitialMotionX - ev.getX()) < 10 && Math.abs(mInitialMotionY - ev.getY()) < 10)
                            || System.currentTimeMillis() - downTime >= 100;

                    // Distance is ignored here: the up is intercepted only when more than 200 ms
                    // have passed since the down.
                    case HEADER_NOT_REFRESHING:
                        return System.currentTimeMillis() - downTime > 200;

                    case HEADER_FULLY_HIDE:
                        return !(Math.abs(mInitialMotionX - ev.getX()) < 10 && Math.abs(mInitialMotionY - ev.getY()) < 10)
                            || System.currentTimeMillis() - downTime >= 100;
                }
            case MotionEvent.ACTION_DOWN:
                break;
            default:
                // A move during an active drag is claimed at once, which skips the mode update and
                // all checks below.
                if (mIsBeingDragged) {
                    return true;
                }
                break;

        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // The mode must be refreshed before the switch below, because the list position or
                // refresh state may have changed since the down.
                updateScrollMode();

                // When scrolling during a refresh is off, every move in a refresh is taken from
                // the child.
                if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }

                final float yDiff;
                final float xDiff;
                // The difference is measured from the last stored point, so in most modes it is
                // the step since the previous event.
                yDiff = ev.getY() - mLastMotionY;
                xDiff = ev.getX() - mLastMotionX;

                // We need to use the correct values, based on scroll
                // direction
                final float diff, absDiff, absOppositeDiff;
                switch (getPullToRefreshScrollDirection()) {
                    case HORIZONTAL:
                        diff = xDiff;
                        absDiff = Math.abs(xDiff);
                        absOppositeDiff = Math.abs(yDiff);
                        break;

                    case VERTICAL:
                    default:
                        diff = yDiff;
                        absDiff = Math.abs(yDiff);
                        absOppositeDiff = Math.abs(xDiff);
                        break;
                }

                // Whether the move runs mainly along the scroll direction
                boolean primaryDirection = absDiff > absOppositeDiff;

                // For example, dy 12 and dx 5 make primaryDirection true. With filtering on, a
                // mostly crosswise move in the header-show modes goes to the child.
                switch (scrollMode) {
                    case HEADER_FULLY_SHOW: {
                        return !mFilterTouchEvents || primaryDirection;
                    }


                    case HEADER_SHOW: {
                        return !mFilterTouchEvents || primaryDirection;
                    }


                    // The last point moves to this event, so the next check measures only the new
                    // step. Dragging is cleared so the default branch does not claim later moves.
                    case HEADER_FULLY_HIDE:
                        if (mFilterTouchEvents && !primaryDirection) {
                            return false;
                        }
                        ZLog.debugFormat("%s -> onInterceptTouchEvent ACTION_MOVE 刷新时手指上滑 %f", TAG, diff);
                        mLastMotionY = ev.getY();
                        mLastMotionX = ev.getX();
                        mIsBeingDragged = false;
                        // A downward or zero step is intercepted. An upward step (the log text
                        // speaks of the finger sliding up during a refresh) stays with the child
                        // so its content can scroll.
                        return diff >= 0;


                    case HEADER_HIDE:
                        return false;


                    // A drag starts only once the list is ready to pull, the step exceeds the
                    // touch slop and the move is mainly along the scroll direction when filtering
                    // is on.
                    case HEADER_NOT_REFRESHING: {
                        if (isReadyForPull()) {
                            if (absDiff > mTouchSlop && (!mFilterTouchEvents || primaryDirection)) {
                                if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                                    // The initial point is reset to where the drag begins, so
                                    // pullEvent measures travel from here and not from the down.
                                    mLastMotionY = mInitialMotionY = ev.getY();
                                    mLastMotionX = mInitialMotionX = ev.getX();
                                    mIsBeingDragged = true;

                                    // In BOTH mode, mCurrentMode is fixed to the direction of this
                                    // drag so pullEvent picks the header and its size.
                                    if (mMode == PullToRefreshBase.Mode.BOTH) {
                                        mCurrentMode = PullToRefreshBase.Mode.PULL_FROM_START;
                                        ZLog.debugFormat("%s -> onInterceptTouchEvent: mCurrentMode = Mode.PULL_FROM_START", TAG);
                                    }

                                    touchLocked = false;
                                    ZLog.debugFormat("%s -> onInterceptTouchEvent: C1", TAG);


                                } else if (mMode.showFooterLoadingLayout() && diff <= -1f
                                    && isReadyForPullEnd()) {
                                    mLastMotionY = mInitialMotionY = ev.getY();
                                    mLastMotionX = mInitialMotionX = ev.getX();
                                    mIsBeingDragged = true;

                                    if (mMode == PullToRefreshBase.Mode.BOTH) {
                                        mCurrentMode = PullToRefreshBase.Mode.PULL_FROM_END;
                                        ZLog.debugFormat("%s -> onInterceptTouchEvent: mCurrentMode = Mode.PULL_FROM_END", TAG);
                                    }

                                    touchLocked = false;
                                    ZLog.debugFormat("%s -> onInterceptTouchEvent: C2", TAG);
                                }
                            }
                        } else {
                            ZLog.debugFormat("%s -> onInterceptTouchEvent: D1", TAG);
                        }
                        break;
                    }

                    default:
                        return false;
                }


                break;
            }

            case MotionEvent.ACTION_DOWN: {
                // Initial and last points both start at the down position, and the drag flag is
                // cleared so a new gesture never inherits the old one.
                mLastMotionY = mInitialMotionY = ev.getY();
                mLastMotionX = mInitialMotionX = ev.getX();
                // Captured before any pull changes the scroll, and used as the starting offset in
                // pullEvent.
                downScrollY = getScrollY();

                mIsBeingDragged = false;
                updateScrollMode();

                downTime = System.currentTimeMillis();
                break;
            }
        }

        // A move that started a drag returns true. A down, or a move that did not start one,
        // returns false.
        return mIsBeingDragged;
    }

    /**
     * When true, onTouchEvent consumes every event without acting on it. The drag-start branches
     * in onInterceptTouchEvent set it to false.
     */
    private boolean touchLocked = false;

    /**
     * Handles the gesture after interception, or after the child declined it. Unlike
     * onInterceptTouchEvent, diff here is the total travel from the initial point, not the last
     * step.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ZLog.debug(TAG + " -> ------------------------------ onTouchEvent: " + actionName(event)
            + " " + mIsBeingDragged + " " + scrollMode + " " + isRefreshing() + " " + getScrollY());

        if (!isPullToRefreshEnabled()) {
            ZLog.debug(TAG + " -> onTouchEvent: !isPullToRefreshEnabled()");
            return false;
        }

        if (touchLocked) {
            return true;
        }

        if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
            ZLog.debug(TAG + " -> onTouchEvent: !mScrollingWhileRefreshingEnabled && isRefreshing()");
            return true;
        }


        // A down that touches a screen edge is refused, so the pull never starts from an edge.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            ZLog.debug(TAG + " -> onTouchEvent: event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0");
            return false;
        }

        // The last point follows every event so that pullEvent, which reads these fields, sees the
        // current finger position.
        mLastMotionY = event.getY();
        mLastMotionX = event.getX();

        float yMove, xMove;

        final float diff, absDiff;
        switch (getPullToRefreshScrollDirection()) {
            case HORIZONTAL:
                xMove = mLastMotionX - mInitialMotionX;
                yMove = mLastMotionY - mInitialMotionY;
                diff = xMove;
                absDiff = Math.abs(xMove);
                break;
            case VERTICAL:
            default:
                xMove = mLastMotionX - mInitialMotionX;
                yMove = mLastMotionY - mInitialMotionY;
                diff = yMove;
                absDiff = Math.abs(yMove);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ZLog.debug(TAG + " -> onTouchEvent: ACTION_DOWN " + isReadyForPull());

                // At its start and not refreshing, the container claims the down and stores the
                // point, so the following moves come here.
                switch (scrollMode) {
                    case HEADER_NOT_REFRESHING: {
                        if (isReadyForPull()) {
                            ZLog.debug(TAG + " -> onTouchEvent: isReadyForPull()");
                            mLastMotionY = mInitialMotionY = event.getY();
                            mLastMotionX = mInitialMotionX = event.getX();
                            return true;
                        }
                        break;
                    }
                }
                break;




            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {

                // The mode is refreshed because the scroll may have moved during the drag.
                updateScrollMode();

                ZLog.debug(TAG + " -> onTouchEvent UP_CANCEL: " + mIsBeingDragged + " " + scrollMode);

                switch (scrollMode) {
                    // If the finger ended below where it started, the header snaps to full size.
                    // An upward finish leaves it where it is.
                    case HEADER_FULLY_SHOW:
                        if (diff > 0) {
                            smoothScrollTo(-getHeaderSize());
                        }
                        return true;

                    case HEADER_HIDE:
                        return false;

                    case HEADER_SHOW:
                        // The header snaps to full size only when the downward travel exceeds the
                        // header size. With a 120 px header, 150 px snaps to -120 and 90 px leaves
                        // it.
                        if (absDiff > getHeaderSize() && diff > 0) {
                            smoothScrollTo(-getHeaderSize());
                        }
                        return true;

                    case HEADER_NOT_REFRESHING: {
                        // A drag that began here ends in one of three ways: start the refresh if
                        // released past the threshold with a listener set, return to the header if
                        // already refreshing, or reset.
                        if (mIsBeingDragged) {
                            ZLog.debug(TAG + " -> onTouchEvent UP_CANCEL B");
                            mIsBeingDragged = false;

                            if (mState == State.RELEASE_TO_REFRESH
                                && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                                setState(State.REFRESHING, true);
                                ZLog.debug(TAG + " -> onTouchEvent UP_CANCEL C");


                                return true;
                            }

                            // If we're already refreshing, just scroll back to the header
                            if (isRefreshing()) {
                                smoothScrollTo(-getHeaderSize());
                                ZLog.debug(TAG + " -> onTouchEvent UP_CANCEL D");

                                return true;
                            }

                            // If we haven't returned by here, then we're not in a state
                            // to pull, so just reset
                            setState(State.RESET);
                            ZLog.debug(TAG + " -> onTouchEvent UP_CANCEL E");
                            return true;

                        }
                        // Without a drag the container scrolls back to 0 and reports the up as
                        // unhandled.
                        smoothScrollTo(0);
                        return false;
                    }

                    case HEADER_FULLY_HIDE:
                        if (absDiff > getHeaderSize() && diff > 0) {
                            smoothScrollTo(-getHeaderSize());
                        }
                        return true;

                    default:
                        return false;
                }
            }

            // The mode is recomputed on every move, because the scroll changes as pullEvent runs.
            case MotionEvent.ACTION_MOVE: {
                updateScrollMode();

                ZLog.debug(TAG + " -> onTouchEvent ACTION_MOVE: " + mIsBeingDragged + " " + scrollMode);

                switch (scrollMode) {
                    case HEADER_FULLY_SHOW:

                        // An upward or zero movement drags the header. After that the gesture
                        // restarts, so the next moves are measured from this point.
                        if (diff <= 0) {
                            pullEvent();
                        }

                        ZLog.debugFormat(TAG,"onTouchEvent ACTION_MOVE HEADER_FULLY_SHOW re-dispatch");

                        // A copy is used because the posted runnable runs after this dispatch
                        // returns, and the framework may reuse the original event by then. The
                        // posted down goes through onInterceptTouchEvent, which resets the initial
                        // point, downScrollY, downTime and the mode.
                        final MotionEvent fullyShownCopy = MotionEvent.obtain(event);

                        post(new Runnable() {
                            @Override
                            public void run() {
                                fullyShownCopy.setAction(MotionEvent.ACTION_DOWN);
                                dispatchTouchEvent(fullyShownCopy);
                            }
                        });

                        return true;

                    case HEADER_SHOW:

                        if (isHeaderShowing()) {
                            pullEvent();
                        } else {

                            ZLog.debugFormat(TAG, "onTouchEvent ACTION_MOVE HEADER_FULLY_SHOW-INVISIBLE");

                            // Once the header is no longer visible, the container scrolls to 0 and
                            // the gesture restarts as a fresh down.
                            scrollTo(0, 0);

                            final MotionEvent shownCopy = MotionEvent.obtain(event);

                            post(new Runnable() {
                                @Override
                                public void run() {
                                    shownCopy.setAction(MotionEvent.ACTION_DOWN);
                                    dispatchTouchEvent(shownCopy);
                                }
                            });
                            return true;


                        }
                        return true;






                    // Only downward travel drags the header. Either way the gesture restarts from
                    // the current point.
                    case HEADER_FULLY_HIDE:
                        if (diff > 0) {
                            pullEvent();
                        }

                        ZLog.debug(TAG + " -> onTouchEvent ACTION_MOVE HEADER_FULLY_HIDE re-dispatch");


                        final MotionEvent fullyHiddenCopy = MotionEvent.obtain(event);

                        post(new Runnable() {
                            @Override
                            public void run() {
                                fullyHiddenCopy.setAction(MotionEvent.ACTION_DOWN);
                                dispatchTouchEvent(fullyHiddenCopy);
                            }
                        });
                        return true;

                    case HEADER_HIDE:
                        ZLog.debug(TAG + " -> onTouchEvent ACTION_MOVE HEADER_HIDE re-dispatch");
                        // This event itself is turned into a down and sent again at once, so its
                        // result becomes this method's result.
                        event.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(event);

                    case HEADER_NOT_REFRESHING: {
                        if (mIsBeingDragged) {
                            // When the header is hidden and the finger has gone back above its
                            // start, the drag restarts from here instead of pulling. Otherwise the
                            // header follows the finger.
                            if (!isHeaderShowing() && !(diff >= 0)) {
                                final MotionEvent downCopy = MotionEvent.obtain(event);
                                downCopy.setAction(MotionEvent.ACTION_DOWN);

                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dispatchTouchEvent(downCopy);
                                    }
                                });
                                return true;
                            }
                            pullEvent();
                            return true;
                        }
                        break;

                    }
                }


            }
        }

        return false;
    }

    @Override
    protected void pullEvent() {

        final float initialMotionValue, lastMotionValue;

        switch (getPullToRefreshScrollDirection()) {
            case HORIZONTAL:
                initialMotionValue = mInitialMotionX;
                lastMotionValue = mLastMotionX;
                break;

            case VERTICAL:
            default:
                initialMotionValue = mInitialMotionY;
                lastMotionValue = mLastMotionY;
                break;
        }

        final int newScrollValue;
        final int itemDimension;

        switch (mCurrentMode) {
            case PULL_FROM_END:
                // Travel is clamped at 0 first, so a pull from the end never yields a negative
                // offset.
                newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / 2.0f);
                itemDimension = getFooterSize();
                break;
            case PULL_FROM_START:
            default:
                // For example, initial Y 100 and last Y 300 give round(-200 / 2) = -100, a pull of
                // 100 px toward the header side.
                newScrollValue = Math.round((initialMotionValue - lastMotionValue) / 2.0f);
                itemDimension = getHeaderSize();
                break;
        }

        // The value passed to setHeaderScroll can differ from newScrollValue, which still drives
        // the scale and state logic below.
        int headerConcern = newScrollValue;

        if (scrollMode != null) {
            switch (scrollMode) {
                case HEADER_NOT_REFRESHING:
                    // When not refreshing, a positive value becomes 0, so only offsets at or below
                    // 0 are applied.
                    if (newScrollValue > 0) {
                        headerConcern = 0;
                    }
                    break;

                case HEADER_SHOW:
                case HEADER_FULLY_SHOW:
                    ZLog.debug(TAG + " -> pullEvent HEADER_FULLY_SHOW or HEADER_SHOW " + downScrollY);
                    // New travel adds to the offset at the down. For example, downScrollY -60 with
                    // the finger moving up 40 px gives -60 + 20 = -40. The result is capped at 0.
                    headerConcern = downScrollY + newScrollValue;
                    if (headerConcern > 0) {
                        headerConcern = 0;
                    }
                    break;

                case HEADER_FULLY_HIDE:
                    // In this mode the applied offset is fixed at -1, whatever the travel.
                    headerConcern = -1;
                    break;

            }
        }



        setHeaderScroll(headerConcern);

        ZLog.debug(TAG + " -> pullEvent newScrollValue:" + newScrollValue + " itemDimension:" + itemDimension + " concern:" + headerConcern);


        // No layout feedback or state change happens at zero travel or during a refresh.
        if (newScrollValue != 0 && !isRefreshing()) {
            // The scale is the fraction of the loading layout pulled out. For example, 100 px
            // against a 120 px header gives about 0.83.
            float scale = Math.abs(newScrollValue) / (float) itemDimension;
            switch (mCurrentMode) {
                case PULL_FROM_END:
                    mFooterLayout.onPull(scale);
                    if (pullListener != null) {
                        pullListener.onFooterPull(scale);
                    }
                    break;
                case PULL_FROM_START:
                default:
                    mHeaderLayout.onPull(scale);
                    if (pullListener != null) {
                        pullListener.onHeaderPull(scale);
                    }
                    break;
            }


            // Within the layout size the state becomes PULL_TO_REFRESH. Beyond it, a
            // PULL_TO_REFRESH state becomes RELEASE_TO_REFRESH. With a 120 px header, -100 gives
            // PULL_TO_REFRESH and -150 gives RELEASE_TO_REFRESH.
            if (mState != State.PULL_TO_REFRESH
                && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH
                && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }


        }
    }

    /**
     * Reset to 0 by onRefreshComplete.
     */
    int pendingCount = 0;

    /**
     * The order of checks decides the mode. At its start, the view is FULLY_HIDE while refreshing
     * and NOT_REFRESHING otherwise. Away from its start during a refresh, the view is FULLY_SHOW
     * when the scroll reaches the header size, SHOW when the header is visible at a negative
     * scroll, and HIDE otherwise.
     */
    private void updateScrollMode() {
        ScrollMode lastMode = scrollMode;

        if (isReadyForPullStart()) {   //滑动控件是否滑动到顶部。
            if (isRefreshing()) {   //是否在刷新中
                scrollMode = ScrollMode.HEADER_FULLY_HIDE;
            } else {
                scrollMode = ScrollMode.HEADER_NOT_REFRESHING;
            }
        } else {
            if (isRefreshing()) {
                if (isHeaderFullyShown()) {
                    scrollMode = ScrollMode.HEADER_FULLY_SHOW;
                } else if (isHeaderShowing()) {
                    scrollMode = ScrollMode.HEADER_SHOW;
                } else {
                    scrollMode = ScrollMode.HEADER_HIDE;
                }
            } else {
                // Away from the start with no refresh running, the mode is the same as at the
                // start.
                scrollMode = ScrollMode.HEADER_NOT_REFRESHING;
            }

        }

        ZLog.debug(TAG + " -> updateScrollMode lastMode:" + lastMode + " newMode:" + scrollMode);
    }

    @Override
    void setState(State state, final boolean... params) {
        super.setState(state, params);
    }

    @Override
    protected void onRefreshComplete(boolean doScroll){
        pendingCount = 0;

        if (mMode.showHeaderLoadingLayout()) {
            mHeaderLayout.refreshComplete();
        }

        if (mMode.showFooterLoadingLayout()) {
            mFooterLayout.refreshComplete();
        }

        if (doScroll) {
            if (mShowViewWhileRefreshing) {
                /**
                 * Smooth Scroll to position to allow user to see refresh
                 * state
                 */
                OnSmoothScrollListener smoothScrollLister = new OnSmoothScrollListener() {
                    @Override
                    public void onSmoothScrollStarted() {
                    }

                    @Override
                    public void onSmoothScrollFinished() {
                    }
                };

                // The refresh is finished before the scroll, which keeps the loading layout in
                // view at its full size.
                finishRefresh();

                // Pulls from the end and manual-only refreshes scroll to the footer size. Every
                // other mode scrolls to the negative header size.
                switch (mCurrentMode) {
                    case PULL_FROM_END:
                    case MANUAL_REFRESH_ONLY:
                        smoothScrollTo(getFooterSize(), smoothScrollLister);
                        break;
                    case PULL_FROM_START:
                    default:
                        smoothScrollTo(-getHeaderSize(), smoothScrollLister);
                        break;
                }
            } else {
                // Without showing the view while refreshing, the container simply scrolls back to
                // 0.
                smoothScrollTo(0);
            }
        } else {
            // Without doScroll the refresh is finished and the scroll position is left as it is.
            finishRefresh();
        }
    }

    @Override
    protected void onReset() {

        ZLog.debug(TAG + " -> --------------- onReset ---------------");



        mIsBeingDragged = false;
        mLayoutVisibilityChangesEnabled = true;
        mHeaderLayout.reset();
        mFooterLayout.reset();

        if (pullListener != null) {
            pullListener.onReset();
        }

        // After a refreshing state the mode is recomputed, so the next gesture starts from the
        // current header position. Every branch then scrolls to 0.
        if(isLastStateRefreshing()) {

            ZLog.debug(TAG + " -> --------------- onReset isLastStateRefreshing ---------------");

            updateScrollMode();

            switch (scrollMode) {
                case HEADER_SHOW:
                case HEADER_FULLY_SHOW:
                    smoothScrollTo(0);
                    break;
                case HEADER_HIDE:
                case HEADER_FULLY_HIDE:
                case HEADER_NOT_REFRESHING:
                default:
                    smoothScrollTo(0);
            }
        } else {
            smoothScrollTo(0);
        }
    }


    @SuppressWarnings("unused")
    @Override
    protected void onLayoutChanged() {
        super.onLayoutChanged();
    }

    public void setOnPullListener(PullListener pullListener) {
        this.pullListener = pullListener;
    }

    protected PullListener pullListener;

    /**
     * True when the previous state was REFRESHING, MANUAL_REFRESHING or FINISH_REFRESH.
     */
    public boolean isLastStateRefreshing(){
        return mLastState == State.REFRESHING || mLastState == State.MANUAL_REFRESHING || mLastState == State.FINISH_REFRESH;
    }


    /**
     * The pull callbacks receive the same scale pullEvent passes to the loading layout, for
     * example 0.5 at half its size. onReset is called from onReset.
     */
    public interface PullListener {

        void onHeaderPull(float scale);

        void onFooterPull(float scale);

        void onReset();
    }

}
