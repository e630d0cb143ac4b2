/*
 * Configures an inherited popup window to span the full width with wrapped height, and pairs its
 * show and dismiss with animations on the dialog content view it is shown over. showAtAnchor gives
 * that view a fixed color background and entry animation before showing the window with the given
 * type, x and y. It calls the PopupContent's start once the entry animation ends. dismiss runs the
 * inherited dismiss first, then plays an exit animation on the same view. That animation closes
 * the ShareDialogFragment as it starts and hides the view when it ends, and it only runs if
 * showAtAnchor was called earlier.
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

public class FullScreenPopupWindow extends SharePopupWindow {

    private Drawable savedBackground;
    private View mParent;
    private ShareDialogFragment dialogFragment;
    private PopupContent popupCallback;

    public FullScreenPopupWindow(View view, PopupContent popupContent) {
        super(view);
        init(view, popupContent);
    }

    private void init(final View view, PopupContent content) {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.s9);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The content gets this window through onAttached before it is stored as the callback
        // whose start runs after the entry animation.
        content.onAttached(this);
        this.popupCallback = content;
    }

    @Override
    public void showAtAnchor(ShareDialogFragment dialogFragment, View dialogContent, int type, int x, int y) {
        // Here the entry animation starts before the window is shown, and showWithAnimation also
        // records the view in mParent for the later dismiss.
        showWithAnimation(dialogContent);
        super.showAtLocation(dialogContent, type, x, y);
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
        // The inherited dismiss runs first, and the exit animation then plays on the content view
        // that was remembered at show time.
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
