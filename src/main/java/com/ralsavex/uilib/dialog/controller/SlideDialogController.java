/*
 * Shows a dialog made of two views that slide in from the bottom of a parent container, optionally
 * over a faded-in background, and slides them back out when the parent is clicked or dismiss is
 * called. Closing runs the background fade-out. When that ends, a runnable posted to the parent
 * closes the DialogPage, hides all three views, drops the references, clears DialogState.animating
 * and runs the stored dismiss callback. DialogState.animating is a static flag that is set while
 * either background animation runs.
 */
package com.ralsavex.uilib.dialog.controller;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dortefen.lego.log.Logger;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.dialog.page.DialogPage;
import com.ralsavex.uilib.dialog.state.DialogState;
import com.ralsavex.util.impl.AppUtils;

/**
 * 从底部弹出、回到底部的弹窗控制器
 */
public class SlideDialogController implements View.OnClickListener, Dismissable {
    private View firstView;
    private View secondView;

    private ViewGroup mParent;
    private DialogPage dialogPage;
    private Runnable dismissCallback;
    private boolean closing;

    /**
     * Making the parent clickable, with this as its listener, means a click on the parent itself
     * starts close(true).
     */
    public SlideDialogController(View firstView, View secondView, ViewGroup mParent, DialogPage dialogPage) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.mParent = mParent;
        this.dialogPage = dialogPage;
        this.mParent.setClickable(true);
        this.mParent.setOnClickListener(this);
    }

    public void show(boolean clickOutsideDismiss) {
        // After a close completes these references are null, so showing the same controller again
        // does nothing.
        if (mParent == null || firstView == null || secondView == null) {
            return;
        }
        // Only this branch makes the parent visible and gives it a background; with false, just
        // the two slide-in animations start.
        if (clickOutsideDismiss) {
            startBackgroundEnterAnimation();
        }
        startSlideIn();
    }


    private void startBackgroundEnterAnimation() {
        mParent.setVisibility(View.VISIBLE);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mParent.setBackgroundDrawable(dw);

        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getApplicationContext(), UiResources.AnimResources.popwindow_layout_alpha_in);
        mParent.startAnimation(animation);
        // Fill-after keeps the faded-in end state on the parent instead of letting it snap back
        // when the animation ends.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // DialogState.animating is true while a background animation runs.
                DialogState.animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                DialogState.animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startBackgroundExitAnimation() {
        Logger.d("testInst", "setParentAlphaOut");
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getApplicationContext(), UiResources.AnimResources.popwindow_layout_alpha_out);
        mParent.startAnimation(animation);
        animation.setFillAfter(true);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                DialogState.animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 已经释放时不再处理
                if (mParent == null) {
                    return;
                }
                // Posting defers the cleanup to a later pass of the parent's message queue, after
                // this animation callback has returned.
                mParent.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("testInst", "onAnimationEnd");
                        if (dialogPage != null) {
                            dialogPage.close();
                        }
                        // The page is closed and the views hidden before the references are
                        // cleared, and the callback runs last, after DialogState.animating is
                        // reset.
                        dialogPage = null;
                        mParent.setVisibility(View.GONE);
                        firstView.setVisibility(View.GONE);
                        secondView.setVisibility(View.GONE);

                        mParent = null;
                        firstView = null;
                        secondView = null;

                        DialogState.animating = false;
                        if (null != dismissCallback) {
                            dismissCallback.run();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Note: 传入true时同时执行背景的退出动画，滑出动画总会执行
     * @param needAnim 是否执行背景的退出动画
     */
    private void close(boolean needAnim) {
        // The closing flag is set once and never cleared in this class, so the second and later
        // calls, from clicks or dismiss, return here.
        if (mParent == null || firstView == null || closing) {
            return;
        }
        closing = true;
        // Cleanup and the dismiss callback are reached only through the background exit animation,
        // so they happen only when needAnim is true; both callers pass true.
        if (needAnim) {
            startBackgroundExitAnimation();
        }
        startSlideOut();
    }

    @Override
    public void onClick(View v) {
        close(true);
    }

    @Override
    public void dismiss(Runnable dismissCallback) {
        // Stored before close so that the posted cleanup reads it. If a close is already under
        // way, close returns early, but this callback replaces the earlier one and is the one that
        // runs.
        this.dismissCallback = dismissCallback;
        close(true);
    }

    private void startSlideIn() {
        slideInFirstView();
        slideInSecondView();
    }

    private void startSlideOut() {
        slideOutFirstView();
        slideOutSecondView();
    }

    private void slideInFirstView() {
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getApplicationContext(), UiResources.AnimResources.slide_in_from_bottom);
        firstView.startAnimation(animation);
        // The first view waits 200 ms before sliding in, so the second view leads. On the way out
        // the order flips, with the second view delayed 150 ms.
        animation.setStartOffset(200);
        animation.setFillAfter(true);
    }

    private void slideInSecondView() {
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getApplicationContext(), UiResources.AnimResources.slide_in_from_bottom_test);
        animation.setFillAfter(true);
        secondView.startAnimation(animation);
    }

    private void slideOutFirstView() {
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getApplicationContext(), UiResources.AnimResources.slide_out_to_bottom);
        firstView.startAnimation(animation);
        animation.setFillAfter(true);
    }

    private void slideOutSecondView() {
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getApplicationContext(), UiResources.AnimResources.slide_out_to_bottom_test);
        animation.setFillAfter(true);
        animation.setStartOffset(150);
        secondView.startAnimation(animation);
    }
}
