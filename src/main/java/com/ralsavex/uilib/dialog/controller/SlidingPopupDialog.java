/*
 * Shows a two-stage popup over a parent view. show optionally fades in a dimmed background and
 * scales the panel in; when that ends it posts expand, which slides the panel up while a sheet
 * slides in from the bottom. Panel taps toggle between expanded and collapsed, and are ignored
 * while the static DialogState.animating flag is set. close scales the panel down and hides the
 * sheet. Only the end of the background fade-out closes the DialogPage, hides and releases all
 * views and runs the dismiss callback.
 */
package com.ralsavex.uilib.dialog.controller;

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

import com.dortefen.lego.log.Logger;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.dialog.page.DialogPage;
import com.ralsavex.uilib.dialog.state.DialogState;
import com.ralsavex.util.impl.AppUtils;

/**
 * 带有滑动的弹窗形式
 */

public class SlidingPopupDialog implements View.OnClickListener, Dismissable {
    private View panelView;
    private View sheetView;
    private ViewGroup mParent;
    private DialogPage dialogPage;
    private Drawable originalBackground;
    private static final int panelHeightPx = AppUtils.getDisplayHelper().dp2px(160f);

    /**
     * True only from the end of the sheet's slide-in until the end of its slide-out. slidePanelUp
     * and showSheet return early when it is true, and slidePanelDown and hideSheet return early
     * when it is false.
     */
    private boolean panelShown;
    /**
     * Set by dismiss and run by the teardown posted at the end of the background fade-out.
     */
    private Runnable dismissListener;

    /**
     * 弹窗
     *
     * @param panelView 带滑动的view
     * @param sheetView 隐藏的可滑出的view
     * @param parentView 背景view
     * @param dialogPage
     */
    public SlidingPopupDialog(View panelView, View sheetView, ViewGroup parentView, DialogPage dialogPage) {
        this.panelView = panelView;
        this.sheetView = sheetView;
        this.mParent = parentView;
        this.originalBackground = parentView.getBackground();
        panelView.setClickable(true);
        this.dialogPage = dialogPage;

        // A clickable parent consumes taps that miss the panel, so they do not fall through to
        // views behind the popup.
        parentView.setClickable(true);
        panelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPanelClicked();
            }
        });
    }

    public void show(boolean showAnimation) {
        if (null == mParent || null == panelView || null == sheetView) {
            return;
        }

        // Reset so the guards in slidePanelUp and showSheet let the expand that follows the
        // scale-in run.
        panelShown = false;

        // With false, the parent's visibility and background are left unchanged and only the panel
        // animates.
        if (showAnimation) {
            fadeInBackground();
        }

        showPanelAnimated();
    }

    private void fadeInBackground() {
        mParent.setVisibility(View.VISIBLE);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        mParent.setBackgroundDrawable(dw);

        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getApplicationContext(), UiResources.AnimResources.popwindow_layout_alpha_in);
        mParent.startAnimation(animation);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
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

    private void showPanelAnimated() {
        panelView.setVisibility(View.VISIBLE);
        // The sheet stays gone until the panel's scale-in ends; then it is shown and slid in.
        sheetView.setVisibility(View.GONE);

        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getApplicationContext(), UiResources.AnimResources.scale_from_small_to_big);
        panelView.startAnimation(animation);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (panelView != null) {
                    // Posting defers the reveal until after this end callback returns, instead of
                    // running it inside the animation pass.
                    panelView.post(new Runnable() {
                        @Override
                        public void run() {
                            sheetView.setVisibility(View.VISIBLE);
                            expand(0);
                        }
                    });
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void fadeOutBackground() {
        Logger.debug("testInst", "setParentAlphaOut");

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
                if(mParent == null){
                    return;
                }
                // Teardown is posted so it runs after this callback. It closes the page and hides
                // all three views, then nulls them so later close calls return early and pending
                // listeners skip their null-guarded work.
                mParent.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug("testInst", "onAnimationEnd");

                        if (dialogPage != null) {
                            dialogPage.close();
                        }
                        dialogPage = null;
                        mParent.setVisibility(View.GONE);
                        panelView.setVisibility(View.GONE);
                        sheetView.setVisibility(View.GONE);

                        mParent = null;
                        panelView = null;
                        sheetView = null;
                        // Cleared before the callback, so code run by the dismiss listener does
                        // not see an animation in progress.
                        DialogState.animating = false;
                        if (dismissListener != null) {
                            dismissListener.run();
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
     * The sheet is hidden alongside only if it was fully shown, because hideSheet returns early
     * while panelShown is false.
     */
    private void scaleDownPanel() {
        Animation mScaleDown = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getApplicationContext(), UiResources.AnimResources.scale_from_big_to_small);
        panelView.startAnimation(mScaleDown);
        mScaleDown.setFillAfter(true);
        hideSheet();
    }

    /**
     * Both callers pass true; the fade-out's end is where the page is closed and the dismiss
     * callback runs.
     */
    private void close(boolean showAnimation) {
        // Runs even while an animation is flagged; the close animations replace any running ones.
        if (mParent == null || panelView == null) {
            return;
        }

        if (showAnimation) {
            fadeOutBackground();
        }

        scaleDownPanel();
    }

    @Override
    public void onClick(View v) {
        close(true);
    }

    @Override
    public void dismiss(Runnable runnable) {
        // Stored before closing so the teardown posted at the end of the fade-out can run it.
        dismissListener = runnable;
        close(true);
    }

    private void onPanelClicked() {
        // Taps during any flagged animation are dropped, so a new slide cannot start while another
        // is moving the panel.
        if (DialogState.animating) {
            return;
        }
        // The direction follows panelShown, which flips only when a sheet animation ends, not when
        // the panel slide ends.
        if (panelShown) {
            hidePanelAndSheet();
        } else {
            expand(0);
        }
    }

    /**
     * Starts the panel slide and the sheet slide together; the argument is passed to both
     * animations' setStartTime before they are started.
     */
    private void expand(int duration) {
        slidePanelUp(duration);
        showSheet(duration);
    }

    private void hidePanelAndSheet() {
        slidePanelDown();
        hideSheet();
    }

    private void slidePanelUp(int duration) {
        // Skips when already expanded so the panel is not moved up twice.
        if (panelView == null || panelShown){
            return;
        }
        // The offset is negated to move up; a negative offset, from a panel plus 150dp taller than
        // the display, moves the panel down instead.
        TranslateAnimation tranAnim = new TranslateAnimation(0, 0, 0, -computePanelOffset());
        tranAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        tranAnim.setDuration(200);
        tranAnim.setFillAfter(true);
        tranAnim.setStartTime(duration);
        panelView.startAnimation(tranAnim);

        tranAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                DialogState.animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // clearAnimation drops the filled-after translation, and layout shifts the view's
                // real bounds by the same offset. The panel therefore stays where the animation
                // left it, and taps hit its new position, since a view animation alone only moves
                // the drawing.
                DialogState.animating = false;
                if (panelView != null) {
                    panelView.clearAnimation();
                    panelView.layout(panelView.getLeft(), panelView.getTop() - computePanelOffset(),
                            panelView.getRight(), panelView.getBottom() - computePanelOffset());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void showSheet(int duration) {
        if (sheetView == null || panelShown){
            return;
        }
        sheetView.setVisibility(View.VISIBLE);
        // Made visible before animating so the slide-in is drawn from its first frame.
        Animation animation = AnimationUtils.loadAnimation(sheetView.getContext(), UiResources.AnimResources.slide_in_from_bottom);
        animation.setFillAfter(true);
        animation.setStartTime(duration);
        sheetView.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (sheetView != null) {
                    sheetView.clearAnimation();
                }

                // Only here does the popup count as expanded, which enables hideSheet and
                // slidePanelDown and stops further expands.
                panelShown = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void slidePanelDown() {
        // The offset is recomputed here, so it matches the upward move only if the panel height
        // and display height have not changed.
        if (panelView == null || !panelShown){
            return;
        }
        TranslateAnimation tranAnim = new TranslateAnimation(0, 0, 0, computePanelOffset());
        tranAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        tranAnim.setDuration(200);
        tranAnim.setFillAfter(true);
        panelView.startAnimation(tranAnim);

        tranAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                DialogState.animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                DialogState.animating = false;

                if (panelView != null) {
                    panelView.clearAnimation();
                }

                // After the translation is cleared, moves the real bounds back down by the offset,
                // undoing the layout shift from slidePanelUp.
                if (panelView != null) {
                    panelView.layout(panelView.getLeft(), panelView.getTop() + computePanelOffset(),
                            panelView.getRight(), panelView.getBottom() + computePanelOffset());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void hideSheet() {
        if (sheetView == null || !panelShown){
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(sheetView.getContext(), UiResources.AnimResources.slide_out_to_bottom);
        animation.setFillAfter(true);
        sheetView.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                DialogState.animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Marks the popup collapsed when the slide-out ends, so the next panel tap expands
                // again.
                panelShown = false;
                DialogState.animating = false;

                if (sheetView != null) {
                    sheetView.clearAnimation();
                    // After clearAnimation the sheet would draw at its laid-out position again, so
                    // it is set gone.
                    sheetView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Half of the screen height left over after the panel height and a fixed 150dp.
     * @return The y-offset by which the panel is moved, or 0 when any view is missing.
     */
    private int computePanelOffset() {
        if (sheetView == null || panelView == null || mParent == null) {
            return 0;
        }
        int h = panelView.getHeight();
        int sheetH = AppUtils.getDisplayHelper().dp2px(150f);
        WindowManager wm = (WindowManager) AppUtils.getApplicationProvider().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Integer division happens before the 0.5 is added. For a 1921px display, a 400px panel
        // and 150dp of 450px, (1921 - 850) / 2 is 535, plus 0.5 gives 535.5, which is cast to 535.
        return (int)((wm.getDefaultDisplay().getHeight() - (h + sheetH)) / 2 + .5f);
    }


}
