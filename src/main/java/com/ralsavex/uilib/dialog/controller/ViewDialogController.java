/*
 * Shows a dialog's content view over a parent mask with enter animations and removes it with exit
 * animations. show starts the optional DialogView animator, fades in the background with
 * bgEnterAnim, runs contentEnterAnim when enabled, and sets PopupState.isShow and
 * DialogState.isShow to true. The static PopupState.visible flag is true while a background
 * animation runs and blocks any exit during that time. When the background exit animation ends, a
 * posted runnable closes the DialogPage, hides and drops the views, clears the flag, runs the
 * dismiss callback and drops the animator.
 */
package com.ralsavex.uilib.dialog.controller;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.uilib.dialog.page.DialogFragmentV2;
import com.ralsavex.uilib.dialog.page.DialogPage;
import com.ralsavex.uilib.dialog.presenter.DialogView;
import com.ralsavex.uilib.dialog.state.DialogState;
import com.ralsavex.uilib.dialog.state.PopupState;
import com.ralsavex.util.impl.AppUtils;

/**
 * 带背景蒙版的弹窗控制器，负责显示与关闭动画
 */
public class ViewDialogController extends BaseDialogController implements View.OnClickListener {
    private View contentView;//弹窗内容
    private ViewGroup mParent;//弹窗容器
    private DialogPage dialogPage;
    private DialogView animator;//弹窗Presenter
    private Runnable dismissCallback;

    public ViewDialogController(View contentView, ViewGroup mParent, DialogPage dialogPage) {
        this.contentView = contentView;
        this.mParent = mParent;
        this.dialogPage = dialogPage;
        // Setting a click listener also makes the parent clickable, so taps on the mask reach
        // onClick.
        this.mParent.setOnClickListener(this);
    }

    public void show() {
        if (mParent == null || contentView == null) {
            ZLog.warnFormat(TAG, "弹窗显示的处理: mParent or mSon is null");
            return;
        }
        //动画
        if (null != animator) {
            // The animator is started only if setAnimator was called before show.
            animator.start();
        }
        startBackgroundEnterAnimation();
        if (animateContentEnter) {
            startContentEnterAnimation();
        }
        PopupState.isShow = DialogState.isShow = true;
        ZLog.infoFormat(TAG, "弹窗显示的处理");
    }

    private void startBackgroundEnterAnimation() {
        mParent.setVisibility(View.VISIBLE);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mParent.setBackgroundDrawable(dw);

        //背景蒙版的进入动画
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getApplicationContext(), bgEnterAnim);
        mParent.startAnimation(animation);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The flag is set on enter as well as on exit, so startExitAnimation ignores a
                // dismiss or background click made during the fade-in rather than queuing it.
                PopupState.visible = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                PopupState.visible = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startContentEnterAnimation() {
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getApplicationContext(), contentEnterAnim);
        contentView.startAnimation(animation);
        animation.setFillAfter(true);
    }

    /**
     * 关闭弹窗
     *
     * @param dismissCallback 关闭弹窗后的回调
     */
    @Override
    public void dismiss(Runnable dismissCallback) {
        // The callback is stored even when startExitAnimation returns early, so a later exit that
        // succeeds, such as one from a background click, still runs it.
        this.dismissCallback = dismissCallback;
        startExitAnimation();

        ZLog.infoFormat(TAG, "弹窗关闭的处理");
    }

    @Override
    public void onClick(View v) {
        // Does nothing unless closeOnBackgroundClick was turned on, since it starts false in
        // BaseDialogController.
        if (closeOnBackgroundClick && v == mParent) {
            startExitAnimation();
            DialogFragmentV2.lastDismissCode = 101;
            ZLog.infoFormat(TAG, "点击弹窗背景关闭弹窗");
        }
    }

    /**
     * 开始关闭动画
     */
    private void startExitAnimation() {
        // After a close has finished, both references are null, so a repeated dismiss stops here.
        if (mParent == null || contentView == null || PopupState.visible) {
            return;
        }
        startBackgroundExitAnimation();
        if (animateContentExit) {
            startContentExitAnimation();
        }
    }
    private void startBackgroundExitAnimation() {
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getApplicationContext(), bgExitAnim);
        mParent.startAnimation(animation);
        animation.setFillAfter(true);
        // Turning off clickability stops further background taps from reaching onClick while the
        // mask fades out.
        if (disableClickOnClose) {
            mParent.setClickable(false);
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                PopupState.visible = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 已经释放时不再处理
                if (mParent == null) {
                    return;
                }
                // Posting moves the cleanup out of the animation callback and onto the parent's
                // queue; the null check above covers a parent that has already been released.
                mParent.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialogPage != null) {
                            dialogPage.close();
                        }
                        dialogPage = null;
                        mParent.setVisibility(View.GONE);
                        contentView.setVisibility(View.GONE);

                        mParent = null;
                        contentView = null;

                        // Cleared before the callback runs, so code in the callback can start
                        // another enter or exit without being blocked by this flag.
                        PopupState.visible = false;
                        if (null != dismissCallback) {
                            dismissCallback.run();
                        }
                        animator = null;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startContentExitAnimation() {
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getApplicationContext(), contentExitAnim);
        contentView.startAnimation(animation);
        animation.setFillAfter(true);
    }

    /**
     * 绑定动画类
     */
    public void setAnimator(DialogView animator) {
        this.animator = animator;
    }
}
