/*
 * Shows one content view over a parent container with entry animations, and closes it on a parent
 * tap or a dismiss call. close first notifies a callback that is a CancelListener, then starts
 * exit animations. After the parent's exit animation ends, a posted teardown closes the
 * CloseableDialog, hides and drops the views, and clears the shared AnimationState.animating flag.
 * It then runs either the stored dismiss action or the callback's callBack. Two flags let callers
 * ignore parent taps, or make the parent unclickable while it animates out.
 */
package com.ralsavex.yige.common.ui.custompopwindow.animation;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.ui.custompopwindow.callback.CancelListener;
import com.ralsavex.yige.common.ui.custompopwindow.callback.PopupContent;
import com.ralsavex.yige.common.ui.custompopwindow.container.CloseableDialog;

public class SingleViewOverlay implements View.OnClickListener, Dismissable {

    private PopupContent callback;
    private View view;
    private CloseableDialog popupContainer;
    private ViewGroup mParent;
    private Runnable onDismissAction;
    /**
     * When false, taps on the parent are ignored and dismiss is the only way to close.
     */
    private boolean clickToDismiss = true;
    /**
     * When true, the parent is made unclickable as soon as its exit animation starts.
     */
    private boolean disableClickOnDismiss;

    public SingleViewOverlay(View view, ViewGroup parent, CloseableDialog container) {
        this.view = view;
        this.mParent = parent;
        // A clickable content view handles taps itself, so a tap on the view does not reach the
        // parent's listener and close the overlay.
        this.view.setClickable(true);
        this.popupContainer = container;
        // setOnClickListener also makes the parent clickable, which disableClickOnDismiss undoes
        // during the exit.
        mParent.setOnClickListener(this);
    }

    public void show(boolean needDisplay) {
        // After teardown these fields are null, so showing again does nothing.
        if (mParent == null || view == null) {
            return;
        }
        // With false, only the content view animates and the parent keeps its current state.
        if (needDisplay) {
            fadeInBackground();
        }
        fadeInView();
    }

    private void fadeInBackground() {
        mParent.setVisibility(View.VISIBLE);
        ColorDrawable backgroundDrawable = new ColorDrawable(0xb0000000);
        mParent.setBackgroundDrawable(backgroundDrawable);
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), R.anim.au);
        mParent.startAnimation(animation);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // While this is set, close returns early, so the entry animation cannot be cut
                // short by a tap.
                AnimationState.animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationState.animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void fadeInView() {
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), R.anim.b3);
        view.startAnimation(animation);
        animation.setFillAfter(true);
    }

    private void fadeOutAndHide() {
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), R.anim.aw);
        mParent.startAnimation(animation);
        animation.setFillAfter(true);
        if (disableClickOnDismiss) {
            mParent.setClickable(false);
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                AnimationState.animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mParent == null) {
                    return;
                }
                // Posting defers the teardown until after this animation callback has returned.
                mParent.post(new Runnable() {
                    @Override
                    public void run() {
                        if (popupContainer != null) {
                            popupContainer.close();
                        }
                        popupContainer = null;
                        mParent.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                        mParent = null;
                        view = null;
                        AnimationState.animating = false;
                        // Only one of the two runs: for example, dismiss(r) runs r and skips
                        // callBack, while a tap close, with no action stored, runs callBack.
                        if (onDismissAction != null) {
                            onDismissAction.run();
                        } else if (callback != null) {
                            callback.callBack();
                        }
                        callback = null;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void fadeOutView() {
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), R.anim.b9);
        view.startAnimation(animation);
        animation.setFillAfter(true);
    }

    private void close(boolean animation) {
        // Returns after teardown or while any parent animation holds the shared flag; onCancel is
        // not called in that case.
        if (mParent == null || view == null || AnimationState.animating) {
            return;
        }
        // onCancel runs for both tap and dismiss closes, before any exit animation starts.
        if (this.callback instanceof CancelListener) {
            ((CancelListener) this.callback).onCancel();
        }

        // fadeOutView runs on every close that passes the guard; the parent exit and teardown
        // depend on the argument, which both callers pass as true.
        if (animation) {
            fadeOutAndHide();
        }
        fadeOutView();
    }

    @Override
    public void onClick(View v) {
        if (clickToDismiss) {
            close(true);
        }
    }

    @Override
    public void dismiss(Runnable onDismissAction) {
        // Replaces any earlier action; only the last one stored before the teardown runs.
        this.onDismissAction = onDismissAction;
        close(true);
    }

    public void setCallback(PopupContent callback) {
        this.callback = callback;
    }

    public void setDisableClickOnDismiss(boolean disableClickOnDismiss) {
        this.disableClickOnDismiss = disableClickOnDismiss;
    }

    public void setClickToDismiss(boolean clickToDismiss) {
        this.clickToDismiss = clickToDismiss;
    }

}
