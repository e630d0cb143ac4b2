/*
 * Shows a popup as a dimmed parent layer plus a content view, each with its own enter and exit
 * view animations. Both are torn down once the parent's exit animation ends. show fades the
 * background in when asked and then animates the content in; close starts the parent's exit and
 * the content's exit together. The static PopupDialog.animating flag, shared with the other
 * controllers, is true during background animations, and close ignores requests while it is set.
 * After teardown the views and container are null, so later show and close calls do nothing.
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

public class AnimPopupController implements View.OnClickListener, Dismissable {

    /**
     * When false, the content gets no enter or exit animation and simply disappears with the
     * parent's teardown.
     */
    private boolean animateContent = true;
    private boolean dismissOnClick = true;
    private int contentInAnimRes = R.anim.b0;
    private int backgroundAnimRes = R.anim.au;
    /**
     * Zero selects R.anim.az as the content exit animation; any other value is used directly as
     * the resource id.
     */
    private int customExitAnimRes;
    /**
     * A value above zero overrides the duration of both exit animations: 200 makes background and
     * content leave in 200 ms. Zero keeps the durations from the resources, and enter animations
     * are never changed.
     */
    private long animDuration;
    private ViewGroup mParent;
    private View contentView;

    private View.OnClickListener clickListener;
    /**
     * When set, it takes over the content exit in place of the built-in animation, but teardown
     * still waits only for the parent's exit animation.
     */
    private ExitListener exitListener;

    private Runnable dismissCallback;
    private CloseableDialog container;

    /**
     * Receives the content view so the caller can animate it out in its own way.
     */
    public interface ExitListener {
        void onExit(View contentView);
    }

    public AnimPopupController(View contentView, ViewGroup parent, CloseableDialog container) {
        this.contentView = contentView;
        mParent = parent;
        // Clickable content consumes its own taps, so only taps on the surrounding parent reach
        // onClick.
        this.contentView.setClickable(true);
        this.container = container;

        mParent.setOnClickListener(this);
    }

    public AnimPopupController(View contentView, ViewGroup parent, CloseableDialog container,
                               boolean animContent) {
        this(contentView, parent, container);
        this.animateContent = animContent;
    }


    public void show(boolean animateBackground) {
        if (mParent == null || contentView == null) {
            return;
        }

        if (animateBackground) {
            fadeInBackground();
        }

        animateContentIn();
    }

    private void fadeInBackground() {
        mParent.setVisibility(View.VISIBLE);
        // ARGB black with alpha 0xB0, that is 176 of 255, dims whatever lies behind the parent.
        ColorDrawable colorDrawable = new ColorDrawable(0xB0000000);
        mParent.setBackgroundDrawable(colorDrawable);
        Animation alpha = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), backgroundAnimRes);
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

    private void animateContentIn() {
        if (animateContent) {
            Animation alpha = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), contentInAnimRes);
            contentView.startAnimation(alpha);
            alpha.setFillAfter(true);
        }
    }

    private void fadeOutBackground() {
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), R.anim.aw);
        if (animDuration > 0) {
            animation.setDuration(animDuration);
        }
        mParent.startAnimation(animation);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                PopupDialog.animating=true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(mParent == null) return;
                // Queued on the parent's message queue. It closes the container first, then hides
                // and drops both views, clears the shared flag, and runs the dismiss callback
                // last.
                mParent.post(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null) {
                            container.close();
                        }
                        container = null;
                        // Each view is checked again inside the posted runnable, so it tolerates
                        // references that are already null when it runs.
                        if(mParent != null) {
                            mParent.setVisibility(View.GONE);
                        }
                        if(contentView != null) {
                            contentView.setVisibility(View.GONE);
                        }
                        mParent = null;
                        contentView = null;
                        PopupDialog.animating=false;
                        if(dismissCallback != null) {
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

    private void animateContentOut() {
        if (animateContent) {
            if (exitListener != null) {
                exitListener.onExit(contentView);
            } else {
                Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), customExitAnimRes == 0 ? R.anim.az : customExitAnimRes);
                if (animDuration > 0) {
                    animation.setDuration(animDuration);
                }
                contentView.startAnimation(animation);
                animation.setFillAfter(true);
            }
        }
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


        // Starts right after the background exit, so both exits play at the same time.
        animateContentOut();
    }

    @Override
    public void onClick(View v) {
        if (dismissOnClick) {
            // The extra listener runs just before close, and only when taps are allowed to dismiss
            // the popup.
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            close(true);
        }
    }

    @Override
    public void dismiss(Runnable callback) {
        dismissCallback = callback;
        close(true);
    }

    /**
     * False makes parent taps do nothing at all, including the extra click listener; dismiss still
     * works.
     */
    public void setDismissOnClick(boolean b) {
        this.dismissOnClick = b;
    }
}
