/*
 * Drives the pull-to-refresh header as a PtrHandler and shows either a Lottie animation or status
 * text, chosen by useStatusText. In animation mode, position changes scrub the pull frames while
 * state is 1. Passing the refresh offset switches to state 2 and plays frames 34 to 57 once, and
 * the end of that play starts a looping refresh over frames 58 to 75 in state 3. clearAnimation
 * returns to state 1 and runs on reset, on detach from the window, and when the tracker's refresh
 * offset is 0. createHeaderView must run first, because the view work is skipped while the views
 * are null.
 */
package com.ralsavex.yige.common.ui.pulltorefresh.header;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.ui.pulltorefresh.PtrFrameLayout;
import com.ralsavex.yige.common.ui.pulltorefresh.offset.PullOffsetTracker;

public class LottieHeaderView implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, LottieHeaderListener {

    private LottieAnimationView lottieView;
    private View headerView;
    private View backgroundView;
    private SimpleDraweeView logoView;

    /**
     * 1 while the pull is being scrubbed, 2 while the pull animation plays, 3 while the refresh
     * loop runs.
     */
    private int state = 1;
    /**
     * Set when refresh completes and cleared on reset; while it is set, the status text stops
     * following the pull.
     */
    private boolean refreshComplete = false;
    private boolean pendingFlag = false;

    private TextView statusText;
    private boolean useStatusText = false;
    private String pullText, flipText, completeText, emptyText;

    public LottieHeaderView() {
        pullText = AppUtils.getApplicationProvider().getString(R.string.ey);
        flipText = AppUtils.getApplicationProvider().getString(R.string.f0);
        completeText = AppUtils.getApplicationProvider().getString(R.string.f1);
        emptyText = "";
    }

    /**
     * Throws on a null parent; after the first call it returns the cached view, whatever parent is
     * passed.
     */
    public View createHeaderView(ViewGroup parentView) {
        if (parentView == null) {
            throw new NullPointerException("LottieAnimationHeader's parentView not be null");
        }
        if (headerView != null) {
            return headerView;
        }
        // Inflating against the parent without attaching gives the view layout params, which the
        // sizing lines below need.
        headerView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.k4, parentView, false);
        lottieView = (LottieAnimationView) headerView.findViewById(R.id.ps);
        headerView.addOnAttachStateChangeListener(this);
        // The header is as tall as the display, and the logo below matches the display width and
        // this height.
        headerView.getLayoutParams().height = AppUtils.getDisplayProvider().getDisplayHeight();
        lottieView.addAnimatorListener(this);
        backgroundView = headerView.findViewById(R.id.a2k);
        backgroundView.setBackgroundResource(R.drawable.gy);
        logoView = (SimpleDraweeView) headerView.findViewById(R.id.ze);
        logoView.getLayoutParams().width = AppUtils.getDisplayProvider().getDisplayWidth();
        logoView.getLayoutParams().height = headerView.getLayoutParams().height;
        statusText = (TextView) headerView.findViewById(R.id.a8u);
        return headerView;
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        clearAnimation();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    //lottie下拉动画结束后开始播放刷新动画
    @Override
    public void onAnimationEnd(Animator animation) {
        if (lottieView == null) {
            return;
        }
        // The restart is posted, so it runs after this end callback returns; the state is checked
        // at that point, so a loop in state 3 or a clearAnimation back to 1 does not restart it.
        lottieView.post(new Runnable() {
            @Override
            public void run() {
                if (state == 2) {
                    startRefreshAnimation();
                }
            }
        });
    }

    private void startRefreshAnimation() {
        if (lottieView == null) {
            return;
        }
        state = 3;
        lottieView.loop(true);
        lottieView.setMinAndMaxFrame((int) LottieConstants.refreshStartFrame, (int) LottieConstants.refreshEndFrame);
        lottieView.playAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

    }

    @Override
    public void onUiRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUiRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUiRefreshFinish(PtrFrameLayout frame) {

    }

    @Override
    public void onUiReset(PtrFrameLayout frame) {
        clearAnimation();
        refreshComplete = false;
    }

    @Override
    public void onUiRefreshComplete(PtrFrameLayout frame) {
        refreshComplete = true;
        if (statusText != null && useStatusText) {
            // Shows the complete text unless the frame asks to hide it, in which case the label is
            // blanked.
            statusText.setText(frame.shouldHideCompleteText() ? "" : completeText);
        }
    }

    @Override
    public void onUiRelease(PtrFrameLayout frame) {

    }

    @Override
    public void onPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PullOffsetTracker ptrIndicator) {
        if (useStatusText) {
            if (statusText == null || ptrIndicator == null) {
                return;
            }
            // Away from the load-more position, or when there is no load-more offset, the text
            // reads flip once past the refresh offset and pull before it; at the load-more
            // position it is blanked.
            if (ptrIndicator.getOffsetToLoadMore() <= 0 || !ptrIndicator.isAtLoadMoreOffset()) {
                if (refreshComplete) {
                    return;
                }
                if (ptrIndicator.isAtRefreshOffset()) {
                    statusText.setText(flipText);
                } else {
                    statusText.setText(pullText);
                }
            } else {
                statusText.setText(emptyText);
            }
        } else {
            if (lottieView == null) {
                return;
            }
            lottieView.setVisibility(View.VISIBLE);
            // A true result means the refresh offset is 0, so the animation is reset instead of
            // scrubbed.
            if (updateLottieProgress(ptrIndicator))
                clearAnimation();
        }
    }

    private void clearAnimation() {
        state = 1;
        if (lottieView != null) {
            lottieView.cancelAnimation();
            lottieView.setProgress(0f);
            lottieView.loop(false);
            lottieView.setMinAndMaxProgress(LottieConstants.minProgress, LottieConstants.midProgress);
        }
    }

    private boolean updateLottieProgress(PullOffsetTracker tracker) {
        if (tracker == null || lottieView == null)
            return false;

        // A zero refresh offset returns true at once, which makes the caller clear the animation.
        if (tracker.getOffsetToRefresh() == 0)
            return true;
        //状态为drop_down,并且未触发刷新的位移
        if (state == 1 && tracker.getCurrentOffset() <= tracker.getOffsetToRefresh()) {
            //下拉不足50dp时不设置progress
            if (tracker.getCurrentOffset() < AppUtils.getDisplayHelper().dp2px(50)) {
                lottieView.setProgress(0f);
            } else {
                // Maps the pull between 50dp and the refresh offset onto 0..getProgressScale(): at
                // density 3, 50dp is 150px, so a 450px refresh offset and a 300px pull give 0.44 *
                // 150 / 300 = 0.22. The leading float keeps this from being integer division.
                lottieView.setProgress(1F * LottieConstants.getProgressScale() *
                        (tracker.getCurrentOffset() - AppUtils.getDisplayHelper().dp2px(50))
                        / (tracker.getOffsetToRefresh() - AppUtils.getDisplayHelper().dp2px(50)));
            }
        }
        //如果到达刷新位置，播放拉下的动画
        if (state == 1 && tracker.getCurrentOffset() > tracker.getOffsetToRefresh()) {
            // Moving to state 2 stops further scrubbing and keeps this block from replaying the
            // pull animation until clearAnimation runs.
            state = 2;
            lottieView.setMinAndMaxFrame((int) LottieConstants.pullStartFrame, (int) LottieConstants.pullEndFrame);
            lottieView.playAnimation();
        }

        return false;
    }
}
