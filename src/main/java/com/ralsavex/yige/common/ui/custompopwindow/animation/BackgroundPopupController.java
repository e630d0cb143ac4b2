/*
 * Shows a popup over a dimmed parent and closes it with exit animations on both the parent and the
 * content. Both are torn down when the parent's exit ends. show starts the held PopupContent
 * animator, if any, and fades the background in on request; close is reached from any tap on the
 * parent or from dismiss and runs both exits together. The static PopupDialog.animating flag,
 * shared with the other controllers, blocks close while a background animation runs. Teardown
 * nulls the views, container and animator, so later calls return early.
 */
package com.ralsavex.yige.common.ui.custompopwindow.animation;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.ui.custompopwindow.callback.PopupContent;
import com.ralsavex.yige.common.ui.custompopwindow.container.CloseableDialog;

public class BackgroundPopupController implements View.OnClickListener, Dismissable {
    private ViewGroup mParent;
    private View contentView;
    private Drawable background;
    private PopupContent runningAnimator;
    private Runnable dismissCallback;
    private CloseableDialog container;

    public BackgroundPopupController(View contentView, ViewGroup parent, CloseableDialog container) {
        this.contentView = contentView;
        mParent = parent;
        background = mParent.getBackground();
        // Clickable content consumes its own taps, so only taps on the surrounding parent reach
        // onClick.
        this.contentView.setClickable(true);
        this.container = container;

        mParent.setOnClickListener(this);
    }

    public void show(boolean animateBackground) {
        if (mParent == null || contentView == null) {
            return;
        }

        // Started before the background fade, so both run together; a null animator is skipped.
        if (runningAnimator != null) {
            runningAnimator.start();
        }

        if (animateBackground) {
            fadeInBackground();
        }
    }

    private void fadeInBackground() {
        mParent.setVisibility(View.VISIBLE);
        // ARGB black with alpha 0xB0, that is 176 of 255, dims whatever lies behind the parent.
        ColorDrawable colorDrawable = new ColorDrawable(0xB0000000);
        mParent.setBackgroundDrawable(colorDrawable);
        Animation alpha = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), R.anim.au);
        mParent.startAnimation(alpha);
        alpha.setFillAfter(true);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                PopupDialog.animating=true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                PopupDialog.animating=false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    private void fadeOutBackground() {
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), R.anim.aw);
        mParent.startAnimation(animation);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                PopupDialog.animating=true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After an earlier teardown the references are null, and this end callback then
                // does nothing.
                if(mParent == null) return;
                // Queued on the parent's message queue. It closes the container first, then hides
                // and drops both views, clears the shared flag, runs the dismiss callback, and
                // finally drops the held animator.
                mParent.post(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null) {
                            container.close();
                        }
                        container = null;
                        mParent.setVisibility(View.GONE);
                        contentView.setVisibility(View.GONE);
                        mParent = null;
                        contentView = null;
                        PopupDialog.animating=false;
                        if(dismissCallback != null) {
                            dismissCallback.run();
                        }
                        runningAnimator = null;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void animateContentOut() {
        // The content reuses the parent's exit animation resource, so both leave with the same
        // effect.
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), R.anim.aw);
        contentView.startAnimation(animation);
        animation.setFillAfter(true);
    }


    private void close(boolean animateBackground) {
        // Because the flag is static, an animation in any controller blocks this close. A callback
        // already passed to dismiss stays stored and runs at a later teardown.
        if (mParent == null || contentView == null || PopupDialog.animating==true) {
            return;
        }

        if (animateBackground) {
            fadeOutBackground();
        }


        animateContentOut();
    }

    @Override
    public void onClick(View v) {
        // Every tap on the parent closes the popup; this controller has no switch to turn that
        // off.
        close(true);
    }

    @Override
    public void dismiss(Runnable callback) {
        // Stored before close so the teardown can run it; a newer dismiss call replaces an earlier
        // callback.
        dismissCallback = callback;
        close(true);
    }
}
