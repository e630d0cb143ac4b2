/*
 * Shows a primary view and a secondary view over a parent container in stages, and lets a tap on
 * the primary view slide it up or down while the secondary view appears or disappears. show plays
 * the parent's entry animation and the primary view's entry animation; when the latter ends, it
 * reveals the secondary view and runs the same expand step a tap uses. contentShown records
 * whether the views are expanded and changes only when the secondary view's animation ends. The
 * shared AnimationState.animating flag makes toggles and closes return early while a slide or fade
 * runs. A tap on the parent or a dismiss call closes everything with a posted teardown that nulls
 * all views.
 */
package com.ralsavex.yige.common.ui.custompopwindow.animation;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.ui.custompopwindow.container.CloseableDialog;

public class SlidingOverlay implements View.OnClickListener, Dismissable {

    private View primaryView;
    private View secondaryView;
    private CloseableDialog popupContainer;
    private ViewGroup mParent;
    private Runnable onDismissAction;
    /**
     * Set true at the end of fadeInSecondary and false at the end of fadeOutSecondary or by show;
     * the slide and fade steps check it, so each direction runs only from the opposite state.
     */
    private boolean contentShown;
    private Drawable originalBackground;

    public SlidingOverlay(View primary, View secondary, ViewGroup parent, CloseableDialog container) {
        this.primaryView = primary;
        this.secondaryView = secondary;
        this.mParent = parent;
        this.originalBackground = mParent.getBackground();
        // A clickable primary view handles its own taps with the toggle listener below, so those
        // taps do not reach the parent and close the overlay.
        this.primaryView.setClickable(true);
        this.popupContainer = container;
        mParent.setClickable(true);
        mParent.setOnClickListener(this);
        this.primaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleContent();
            }
        });
    }

    public void show(boolean animation) {
        // After teardown these fields are null, so show does nothing.
        if (mParent == null || primaryView == null || secondaryView == null) {
            return;
        }
        // Reset because expandIn leads to slideUpPrimary and fadeInSecondary, which both return
        // early while contentShown is true.
        contentShown = false;
        if (animation) {
            fadeInBackground();
        }
        expandIn();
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

    private void expandIn() {
        // The secondary view stays hidden until the primary view's entry animation has ended.
        primaryView.setVisibility(View.VISIBLE);
        secondaryView.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), R.anim.b0);
        primaryView.startAnimation(animation);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skips the reveal if teardown has already nulled the primary view; the post
                // defers the expand until after this callback returns.
                if (primaryView != null) {
                    primaryView.post(new Runnable() {
                        @Override
                        public void run() {
                            secondaryView.setVisibility(View.VISIBLE);
                            expandWithDelay(0);
                        }
                    });
                }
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
            public void onAnimationStart(Animation arg0) {
                AnimationState.animating = true;
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Returns if an earlier teardown already cleared the parent.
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
                        primaryView.setVisibility(View.GONE);
                        secondaryView.setVisibility(View.GONE);
                        // Nulling the views turns later show, close and toggle steps into no-ops,
                        // and makes computeSlideOffset return 0.
                        mParent = null;
                        primaryView = null;
                        secondaryView = null;
                        // Cleared only here, so taps on the parent or primary view during the exit
                        // animation are ignored.
                        AnimationState.animating = false;
                        if (onDismissAction != null) {
                            onDismissAction.run();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });
    }

    private void collapseOut() {
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), R.anim.az);
        // fadeOutSecondary below does nothing unless contentShown is true, so closing from the
        // collapsed state animates only the primary view and the parent.
        primaryView.startAnimation(animation);
        animation.setFillAfter(true);
        fadeOutSecondary();
    }

    private void close(boolean animation) {
        // Returns after teardown or while any animation holds the shared flag.
        if (mParent == null || primaryView == null || AnimationState.animating) {
            return;
        }
        if (animation) {
            fadeOutAndHide();
        }
        collapseOut();
    }

    @Override
    public void onClick(View v) {
        close(true);
    }

    @Override
    public void dismiss(Runnable onDismissAction) {
        this.onDismissAction = onDismissAction;
        close(true);
    }

    private void toggleContent() {
        // Taps on the primary view are dropped while any slide, fade or parent animation holds the
        // shared flag.
        if (AnimationState.animating) {
            return;
        }
        // For example, once show has finished, contentShown is true, so the next tap collapses;
        // after that fade-out ends the flag is false and the following tap expands again.
        if (contentShown) {
            collapse();
        } else {
            expandWithDelay(0);
        }
    }

    private void expandWithDelay(int delay) {
        // Both callers pass 0.
        slideUpPrimary(delay);
        fadeInSecondary(delay);
    }

    private void collapse() {
        slideDownPrimary();
        fadeOutSecondary();
    }

    private void slideUpPrimary(int delay) {
        // Skipped when already expanded, so a repeated expand does not move the view further up.
        if (primaryView == null || contentShown) {
            return;
        }
        // The distance is computed at call time, so it follows the primary view's current height.
        TranslateAnimation slideUp = new TranslateAnimation(0, 0, 0, -computeSlideOffset());
        slideUp.setInterpolator(new AccelerateDecelerateInterpolator());
        slideUp.setDuration(200);
        slideUp.setFillAfter(true);
        slideUp.setStartTime(delay);
        primaryView.startAnimation(slideUp);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                AnimationState.animating = true;
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The flag is cleared before the relayout, so a tap can toggle again as soon as
                // the slide ends.
                AnimationState.animating = false;
                if (primaryView != null) {
                    // clearAnimation drops the filled-after translation, and layout moves the
                    // view's bounds up by the same offset so it stays where the slide left it; for
                    // example, with an offset of 535, a top of 800 becomes 265.
                    primaryView.clearAnimation();
                    primaryView.layout(
                            primaryView.getLeft(),
                            primaryView.getTop() - computeSlideOffset(),
                            primaryView.getRight(),
                            primaryView.getBottom() - computeSlideOffset());
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });
    }

    private void fadeInSecondary(int delay) {
        // Skipped when already expanded.
        if (secondaryView == null || contentShown) {
            return;
        }
        secondaryView.setVisibility(View.VISIBLE);
        Animation fadeIn = AnimationUtils.loadAnimation(secondaryView.getContext(), R.anim.b3);
        fadeIn.setFillAfter(true);
        fadeIn.setStartTime(delay);
        secondaryView.startAnimation(fadeIn);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (secondaryView != null) {
                    secondaryView.clearAnimation();
                }
                // The expanded state is recorded only here, so contentShown flips to true when the
                // secondary view's animation ends, not when the slide ends.
                contentShown = true;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });
    }

    private void slideDownPrimary() {
        // Skipped unless expanded.
        if (primaryView == null || !contentShown) {
            return;
        }
        TranslateAnimation slideDown = new TranslateAnimation(0, 0, 0, computeSlideOffset());
        slideDown.setInterpolator(new AccelerateDecelerateInterpolator());
        slideDown.setDuration(200);
        slideDown.setFillAfter(true);
        primaryView.startAnimation(slideDown);
        slideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                AnimationState.animating = true;
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                AnimationState.animating = false;
                if (primaryView != null) {
                    primaryView.clearAnimation();
                }
                // Moves the bounds down by the offset computed now, which undoes slideUpPrimary's
                // move when the primary height and window height have not changed in between.
                if (primaryView != null) {
                    primaryView.layout(
                            primaryView.getLeft(),
                            primaryView.getTop() + computeSlideOffset(),
                            primaryView.getRight(),
                            primaryView.getBottom() + computeSlideOffset());
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });
    }

    private void fadeOutSecondary() {
        // Does nothing unless expanded, so a secondary view that is already hidden is not animated
        // again.
        if (secondaryView == null || !contentShown) {
            return;
        }
        Animation fadeOut = AnimationUtils.loadAnimation(secondaryView.getContext(), R.anim.b9);
        fadeOut.setFillAfter(true);
        secondaryView.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                AnimationState.animating = true;
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Records the collapsed state and hides the secondary view once its animation
                // ends.
                contentShown = false;
                AnimationState.animating = false;
                if (secondaryView != null) {
                    secondaryView.clearAnimation();
                    secondaryView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });
    }

    // Half of the screen height left over after the primary view and a 150dp margin
    private int computeSlideOffset() {
        // Returns 0 once teardown has nulled any of the views.
        if (secondaryView == null || primaryView == null || mParent == null) {
            return 0;
        }
        int height = primaryView.getHeight();
        int paddings = AppUtils.getDisplayHelper().dp2px(150.0F);
        // The window height is read from the default display of the application context's
        // WindowManager.
        int windowHeight = ((WindowManager) AppUtils.getApplicationProvider().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        int offset = windowHeight - (height + paddings);
        // For example, with a 1920 px window, a 400 px primary view and dp2px(150.0F) giving 450,
        // offset is 1070 and the result is 535; the division is done on ints first, so an offset
        // of 1071 also gives 535, and when the primary view plus margin are taller than the window
        // the result is negative.
        return (int) (offset / 2 + 0.5f);
    }

}
