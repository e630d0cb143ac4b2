/*
 * Runs a popup whose parent layer fades in with a property animator and fades out with a view
 * animation, then tears everything down when the fade-out ends. A tap on the parent or a dismiss
 * call does not start the exit itself: close posts an ExtraPopupContent result on EventManager.
 * The fade-out starts only when a DefaultPopupContent event reaches onEventMainThread. The static
 * PopupDialog.animating flag is shared with the other controllers, and close ignores requests
 * while it is raised.
 */
package com.ralsavex.yige.common.ui.custompopwindow.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.ui.custompopwindow.event.DefaultPopupContent;
import com.ralsavex.yige.common.ui.custompopwindow.event.ExtraPopupContent;
import com.ralsavex.yige.common.ui.custompopwindow.container.CloseableDialog;

public class AlphaPopupController implements View.OnClickListener, Dismissable {
    private boolean animated = true;
    private ViewGroup mParent;
    private View contentView;
    private Runnable dismissCallback;
    /**
     * When false, taps on the parent are ignored; dismiss still closes the popup.
     */
    private boolean dismissOnClick = true;
    private CloseableDialog container;

    public AlphaPopupController(View contentView, ViewGroup parent, CloseableDialog container, boolean
            dismissOnClick) {
        this.contentView = contentView;
        mParent = parent;
        // A clickable view consumes its own taps, so only taps on the parent outside the content
        // reach onClick.
        this.contentView.setClickable(true);
        this.container = container;
        mParent.setOnClickListener(this);
        // Registration is undone only in onEventMainThread, after the exit event has arrived.
        EventManager.register(this);
        this.dismissOnClick = dismissOnClick;
    }

    // Delivered by the event bus: runs the exit animation and stops listening
    public void onEventMainThread(DefaultPopupContent event) {
        fadeOutBackground();
        EventManager.unregister(this);
    }

    private void postCloseEvent() {
        EventManager.postResult(new ExtraPopupContent());
    }

    /**
     * With animateBackground false nothing happens, not even making the parent visible; the
     * content has no entry animation of its own here.
     */
    public void show(boolean animateBackground) {
        if (mParent == null || contentView == null) {
            return;
        }
        if (animateBackground) {
            fadeInAlpha();
        }
    }

    private void fadeInAlpha() {
        mParent.setVisibility(View.VISIBLE);
        // Fades the parent from fully transparent to opaque over 360 ms with easing at both ends;
        // the shared flag stays true for that span.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mParent, "alpha", 0f, 1f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(360);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                PopupDialog.animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                PopupDialog.animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                PopupDialog.animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }


    private void fadeOutBackground() {
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), R.anim.aw);
        mParent.startAnimation(animation);
        // Fill-after keeps the animation's end state on the parent until the posted teardown hides
        // it.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                PopupDialog.animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After an earlier teardown the references are null, and this end callback then
                // does nothing.
                if (mParent == null) return;
                // Teardown is queued on the parent's message queue instead of running inside the
                // animation callback. It closes the container first, then hides and drops both
                // views so later show and close calls return early. It clears the shared flag and
                // runs the dismiss callback last.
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
                        PopupDialog.animating = false;
                        if (dismissCallback != null) {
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


    private void close(boolean animateBackground) {
        // Because the flag is static, an animation in any controller blocks this close. A callback
        // already passed to dismiss stays stored and runs at a later teardown.
        if (mParent == null || contentView == null || PopupDialog.animating == true) {
            return;
        }
        // Immediate teardown, in the same order as the end of the fade-out.
        if (!animated) {
            if (container != null) {
                container.close();
            }
            container = null;
            mParent.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            mParent = null;
            contentView = null;
            PopupDialog.animating = false;
            if (dismissCallback != null) {
                dismissCallback.run();
            }
            return;
        }
        // The animated path only posts the result event; the fade-out waits for a
        // DefaultPopupContent event to arrive.
        if (animateBackground) {
            postCloseEvent();
        }
    }

    @Override
    public void onClick(View v) {
        if (dismissOnClick) {
            close(true);
        }
    }

    @Override
    public void dismiss(Runnable callback) {
        // Stored before close so the teardown can run it; a newer dismiss call replaces an earlier
        // callback.
        dismissCallback = callback;
        close(true);
    }
}
