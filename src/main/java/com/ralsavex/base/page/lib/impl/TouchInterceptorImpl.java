/*
 * Drives a drag of the content view by scrolling it. A gesture counts only if its ACTION_DOWN
 * lands within the configured edge; later moves scroll the content right, within [-width, 0]. On
 * release the content animates either back to 0 or off to -width, depending on how far it went.
 * Every scroll position is reported to the slide listener, and the end of the slide-out animation
 * calls the callback. The last x, the ignore flag, the velocity tracker and the current animator
 * carry over between events, so events must arrive in gesture order.
 */
package com.ralsavex.base.page.lib.impl;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ralsavex.base.page.lib.config.SlideConfig;
import com.ralsavex.base.page.lib.contract.SlideBackCallback;
import com.ralsavex.base.page.lib.contract.SlideListener;
import com.ralsavex.base.page.lib.contract.TouchInterceptor;

/**
 * TouchInterceptorImpl
 *
 */
public class TouchInterceptorImpl implements TouchInterceptor {

    /**
     * speed tracker.
     */
    private VelocityTracker velocityTracker;

    private SlideBackCallback callback;

    private View contentView;

    /**
     * 上一次touch的x坐标
     */
    private int lastX = 0;

    private SlideListener slideListener;

    /**
     * Latest back or out animation; a new DOWN cancels it so the finger can catch the page.
     */
    private ValueAnimator animator;


    /**
     * 按下位置不在边缘时忽略本次touch
     */
    private boolean ignoreTouch;

    public TouchInterceptorImpl(View contentView,
                                SlideBackCallback callback,
                                SlideListener slideListener) {
        this.callback = callback;

        this.contentView = contentView;

        this.slideListener = slideListener;
    }

    @Override
    public boolean onInterceptTouch(MotionEvent event) {
        /*
         * contentView 不存在则不处理
         */
        if (contentView == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Every gesture starts ignored and is accepted only if its DOWN is left of the edge
            // size; with edge 50, a DOWN at x 30 is accepted, while at x 80 the whole gesture
            // passes through.
            ignoreTouch = true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && event.getX() < getEdgeSize()) {
            ignoreTouch = false;
        }

        if (ignoreTouch) {
            return false;
        }

        // While the content is unscrolled and the finger is still inside the edge, moves are
        // consumed without scrolling and only lastX follows, so scrolling starts from where the
        // finger leaves the edge.
        if (contentView.getScrollX() == 0
                && event.getAction() == MotionEvent.ACTION_MOVE
                && event.getX() <= getEdgeSize()) {
            lastX = (int) event.getX();
            return true;
        }

        if (velocityTracker == null) {
            // Obtained once and reused; release clears it rather than recycling it, so later
            // gestures keep adding to the same tracker.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                if (slideListener != null) {
                    // Reports the scroll after the move, so the background uncovers the same
                    // width.
                    slideListener.onSlide(contentView, contentView.getScrollX(), 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Example: width 1080 and swipe ratio 1/3 give a 360px threshold; release at
                // scrollX −400 animates out, and at −300 animates back. CANCEL is treated the same
                // as UP.
                if (Math.abs(contentView.getScrollX()) < contentView.getWidth()
                        * getSwipeRatio()) {
                    animateBack();
                } else {
                    animateOut();
                }
                if (velocityTracker != null) {
                    velocityTracker.clear();
                }
                break;
            default:
                break;
        }
        // Every event of an accepted gesture is consumed.
        return true;
    }

    /**
     * ACTION_DOWN callback.
     *
     * @param event
     */
    private void onDown(MotionEvent event) {
        lastX = (int) event.getX();
        // Stopping a running animation lets the new drag continue from the current scroll.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * ACTION_MOVE callback.
     *
     * @param event
     */
    private void onMove(MotionEvent event) {
        // With the content at or left of its rest position, a leftward move only updates lastX, so
        // the page cannot be dragged past 0.
        if (contentView.getScrollX() >= 0 && lastX > event.getX()) {
            lastX = (int) event.getX();
            return;
        } else {
            int curScrollX = contentView.getScrollX();
            float dx = lastX - event.getX();
            // The clamp keeps scrollX within [−measuredWidth, 0]; for example, scrollX −5 with dx
            // +20 becomes dx +5 and lands at 0, while a rightward move from lastX 48 to 60 gives
            // dx −12 and scrollX −12.
            if (curScrollX + dx > 0) {
                dx = 0 - curScrollX;
            }
            if (curScrollX + dx < -contentView.getMeasuredWidth()) {
                dx = -contentView.getMeasuredWidth() - curScrollX;
            }
            contentView.scrollBy((int) dx, 0);
            lastX = (int) event.getX();
        }
    }

    private void animateOut() {
        animator = ValueAnimator.ofFloat(contentView.getScrollX(),
                -contentView.getWidth());
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        // Distance left to travel; scrollX −400 on width 1080 gives 680.
        float dis = contentView.getWidth() + contentView.getScrollX();
        if (dis < 0) {
            dis = 10;
        }

        long endTime = getEndTime();
        if (velocityTracker != null) {
            // Velocity is in pixels per second; the time to cross the full width at that speed
            // replaces the default, so 2160 px/s gives 500ms.
            velocityTracker.computeCurrentVelocity(1000);
            float velocityX = velocityTracker.getXVelocity();
            if (velocityX != 0) {
                endTime = (long) (contentView.getWidth() * 1000 / Math.abs(velocityX));
            }
        }
        // Clamped to between 80% and 100% of the configured duration (240 to 300ms by default), so
        // 500 becomes 300 and 200 becomes 240.
        if (endTime > getEndTime()) {
            endTime = getEndTime();
        }
        if (endTime < getEndTime() * 0.8f) {
            endTime = (long) (getEndTime() * 0.8f);
        }
        // Scaled by the fraction of width still to travel: 300ms × 680 / 1080 gives 188ms.
        long duration = (long) (endTime * dis
                / (contentView.getWidth() * 1.0f));
        animator.setDuration(duration);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (contentView == null) {
                    return;
                }
                float curVal = (float) animation.getAnimatedValue();
                contentView.scrollTo((int) curVal, 0);
                if (slideListener != null) {
                    slideListener.onSlide(contentView, contentView.getScrollX(), 0);
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hands control back to the page owner when the animation ends; in
                // ZZSlideBackActivity this finishes the activity.
                if (callback != null) {
                    callback.onSlideFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.start();
    }

    private void animateBack() {
        // Uses the animator's default duration and interpolator, unlike animateOut; each frame
        // reports the offset, so the background fades back out and hides once it reaches 0.
        animator = ValueAnimator.ofFloat(contentView.getScrollX(), 0.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (contentView == null) {
                    return;
                }
                float curVal = (float) animation.getAnimatedValue();
                contentView.scrollTo((int) curVal, 0);
                if (slideListener != null) {
                    slideListener.onSlide(contentView, contentView.getScrollX(), 0);
                }
            }
        });
        animator.start();
    }

    private float getEdgeSize() {
        // Used as pixels against the raw event x.
        return SlideConfig.getInstance().getEdgeSize();
    }

    private float getSwipeRatio() {
        return SlideConfig.getInstance().getSwipeRatio();
    }

    private long getEndTime() {
        return SlideConfig.getInstance().getAnimDuration();
    }

}
