/*
 * Animates a pair of content views over a parent container whose click closes the overlay, and
 * tears everything down once the parent's exit animation ends. show gives the parent a fixed color
 * background and entry animation when asked, then starts entry animations on both content views. A
 * tap on the parent or a dismiss call leads to close, which plays the exit animations. After the
 * parent's exit animation ends, a posted teardown closes the CloseableDialog, hides and drops all
 * three views and runs the stored dismiss action. The static AnimationState.animating flag, which
 * the other overlays here also write, makes close return early while a parent animation runs.
 */
package com.ralsavex.yige.common.ui.custompopwindow.animation;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.ui.custompopwindow.container.CloseableDialog;

public class DualViewOverlay implements View.OnClickListener, Dismissable {

    private View firstView;
    private View secondView;
    private CloseableDialog popupContainer;
    private ViewGroup mParent;
    /**
     * Set by dismiss and run last in the teardown; it stays null when the overlay is closed by a
     * tap on the parent.
     */
    private Runnable onDismissAction;

    public DualViewOverlay(View firstView, View secondView, ViewGroup parent, CloseableDialog container) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.mParent = parent;
        this.popupContainer = container;
        // Any tap that reaches the parent goes to onClick, which closes the overlay with its exit
        // animation.
        mParent.setClickable(true);
        mParent.setOnClickListener(this);
    }

    public void show(boolean needAnimation) {
        // After the teardown has nulled these fields, this returns at once, so an instance cannot
        // be shown again once it has been dismissed.
        if (mParent == null || firstView == null || secondView == null) {
            return;
        }
        // With false, the parent keeps its current visibility and background, and only the two
        // content views animate.
        if (needAnimation) {
            fadeInBackground();
        }
        showContent();
    }

    private void fadeInBackground() {
        mParent.setVisibility(View.VISIBLE);
        ColorDrawable backgroundDrawable = new ColorDrawable(0xb0000000);
        mParent.setBackgroundDrawable(backgroundDrawable);
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), R.anim.au);
        mParent.startAnimation(animation);
        // setFillAfter keeps the animation's final state on the parent after it ends instead of
        // snapping back.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // While this entry animation runs, close returns early, so a quick tap cannot
                // start the exit in the middle of the entry.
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

    private void fadeOutAndHide() {
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), R.anim.aw);
        mParent.startAnimation(animation);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                AnimationState.animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Returns if an earlier teardown already cleared the parent.
                if (mParent == null) {
                    return;
                }
                // Posting defers the teardown to the view's message queue, so it runs after this
                // animation callback has returned.
                mParent.post(new Runnable() {
                    @Override
                    public void run() {
                        if (popupContainer != null) {
                            popupContainer.close();
                        }
                        popupContainer = null;
                        mParent.setVisibility(View.GONE);
                        firstView.setVisibility(View.GONE);
                        secondView.setVisibility(View.GONE);

                        // Nulling the references turns later show and close calls into no-ops.
                        mParent = null;
                        firstView = null;
                        secondView = null;

                        // The flag is cleared only here, after the teardown, so repeated taps or
                        // dismiss calls during the exit animation are ignored by close.
                        AnimationState.animating = false;
                        if (onDismissAction != null) {
                            onDismissAction.run();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void close(boolean animation) {
        // Returns after teardown, or while any parent animation holds the shared flag; a dismiss
        // action that dismiss has just stored is then not run by this call and waits for a later
        // close.
        if (mParent == null || firstView == null || AnimationState.animating) {
            return;
        }
        // Both callers in this class pass true, so the parent exit and its teardown start
        // alongside hideContent.
        if (animation) {
            fadeOutAndHide();
        }
        hideContent();
    }

    @Override
    public void onClick(View v) {
        close(true);
    }

    @Override
    public void dismiss(Runnable onDismissAction) {
        // Replaces any earlier action; only the last one stored before the teardown runs.
        this.onDismissAction = onDismissAction;
        close(true);
    }

    private void showContent() {
        // fadeInFirstView gives its animation a 200 ms start offset and fadeInSecondView gives its
        // animation none.
        fadeInFirstView();
        fadeInSecondView();
    }

    private void hideContent() {
        // On exit the offsets are reversed: fadeOutSecondView sets a 150 ms start offset and
        // fadeOutFirstView sets none.
        fadeOutFirstView();
        fadeOutSecondView();
    }

    private void fadeInFirstView() {
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), R.anim.b3);
        firstView.startAnimation(animation);
        animation.setStartOffset(200);
        animation.setFillAfter(true);
    }

    private void fadeInSecondView() {
        Animation secondAnimation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), R.anim.b5);
        secondAnimation.setFillAfter(true);
        secondView.startAnimation(secondAnimation);
    }

    private void fadeOutFirstView() {
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), R.anim.b9);
        firstView.startAnimation(animation);
        animation.setFillAfter(true);
    }

    private void fadeOutSecondView() {
        Animation secondAnimation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), R.anim.b_);
        secondAnimation.setFillAfter(true);
        secondAnimation.setStartOffset(150);
        secondView.startAnimation(secondAnimation);
    }

}
