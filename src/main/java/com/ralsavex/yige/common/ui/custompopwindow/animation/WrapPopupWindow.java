/*
 * Configures an inherited popup window to wrap its content in both directions, and pairs its show
 * and dismiss with animations on the dialog content view it is shown over. showAtAnchor shows the
 * window with the given type, x and y first, then gives the view a fixed color background and
 * entry animation. The PopupContent's start is called when that animation ends. dismiss runs the
 * inherited dismiss and then an exit animation on the same view. That exit closes the
 * ShareDialogFragment at its start and hides the view at its end, and it only runs if showAtAnchor
 * was called before.
 */
package com.ralsavex.yige.common.ui.custompopwindow.animation;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.ui.custompopwindow.callback.PopupContent;
import com.ralsavex.yige.common.ui.custompopwindow.container.ShareDialogFragment;

public class WrapPopupWindow extends SharePopupWindow {

    private Drawable savedBackground;
    private View mParent;
    private ShareDialogFragment dialogFragment;
    private PopupContent popupCallback;

    public WrapPopupWindow(View view, PopupContent popupContent) {
        super(view);
        init(view, popupContent);
    }
    private void init(final View view, PopupContent content) {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.s8);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The content gets this window through onAttached before it is stored as the callback
        // whose start runs after the entry animation.
        content.onAttached(this);
        this.popupCallback = content;
    }
    @Override
    public void showAtAnchor(ShareDialogFragment dialogFragment, View dialogContent, int type, int x, int y) {
        // Here the window is shown before the entry animation starts on the content view, which
        // showWithAnimation also records in mParent for dismiss.
        super.showAtLocation(dialogContent, type, x, y);
        showWithAnimation(dialogContent);
        savedBackground = dialogContent.getBackground();
        this.dialogFragment = dialogFragment;
    }

    private void showWithAnimation(View mParent) {
        mParent.setVisibility(View.VISIBLE);
        ColorDrawable backgroundDrawable = new ColorDrawable(0xb0000000);
        mParent.setBackgroundDrawable(backgroundDrawable);
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), R.anim.au);
        mParent.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // start fires only when the entry animation ends, not when the window appears.
                popupCallback.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.mParent = mParent;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The exit animation plays on the content view after the inherited dismiss has run.
        hideWithAnimation();
    }

    private void hideWithAnimation() {
        // Null if showAtAnchor never ran or a previous exit animation already finished and cleared
        // it.
        if (mParent == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getContext(), R.anim.aw);
        mParent.startAnimation(animation);
        // The background that showAtAnchor stored is put back on the view as soon as the exit
        // animation starts.
        mParent.setBackgroundDrawable(savedBackground);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (dialogFragment != null) {
                    // The fragment is closed when the exit animation begins, not after it ends.
                    dialogFragment.close();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mParent == null) {
                    return;
                }
                mParent.setVisibility(View.GONE);
                // Clearing the view and background makes a later dismiss skip the exit animation.
                mParent = null;
                savedBackground = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

}
