/*
 * Holds the settings that dialog controllers share: whether a background click closes the dialog,
 * whether clicks are blocked while it closes, four animation resource ids that default to
 * AnimationRes constants, and switches for the content animations. Subclasses read these protected
 * fields when they run their animations.
 */
package com.ralsavex.uilib.dialog.controller;

import com.ralsavex.uilib.dialog.util.AnimationRes;

/**
 * 弹窗控制器的基类
 */
public abstract class BaseDialogController implements Dismissable {
    /**
     * Uses the runtime class, so in a subclass such as ViewDialogController the tag is that
     * subclass's simple name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected boolean closeOnBackgroundClick = false;//是否点击弹窗背景时，关闭弹窗
    protected boolean disableClickOnClose = false;//关闭时是否禁止弹窗背景再次点击

    protected int contentEnterAnim = AnimationRes.SCALE_FROM_SMALL_TO_BIG;
    protected int bgEnterAnim = AnimationRes.POPWINDOW_LAYOUT_ALPHA_IN;
    protected int contentExitAnim = AnimationRes.SCALE_FROM_BIG_TO_SMALL;
    protected int bgExitAnim = AnimationRes.POPWINDOW_LAYOUT_ALPHA_OUT;
    protected boolean animateContentEnter = true;
    protected boolean animateContentExit = true;

    public void setDisableClickOnClose(boolean disableClickOnClose) {
        this.disableClickOnClose = disableClickOnClose;
    }

    public void setCloseOnBackgroundClick(boolean closeOnBackgroundClick) {
        this.closeOnBackgroundClick = closeOnBackgroundClick;
    }

    public void setContentEnterAnim(int contentEnterAnim) {
        // A 0 id is ignored, so the AnimationRes default stays in effect; the other three
        // animation setters follow the same rule.
        if (contentEnterAnim != 0) {
            this.contentEnterAnim = contentEnterAnim;
        }
    }

    public void setBgEnterAnim(int bgEnterAnim) {
        if (bgEnterAnim != 0) {
            this.bgEnterAnim = bgEnterAnim;
        }
    }

    public void setContentExitAnim(int contentExitAnim) {
        if (contentExitAnim != 0) {
            this.contentExitAnim = contentExitAnim;
        }
    }

    public void setBgExitAnim(int bgExitAnim) {
        if (bgExitAnim != 0) {
            this.bgExitAnim = bgExitAnim;
        }
    }

    public void setAnimateContentEnter(boolean animateContentEnter) {
        this.animateContentEnter = animateContentEnter;
    }

    public void setAnimateContentExit(boolean animateContentExit) {
        this.animateContentExit = animateContentExit;
    }

    /**
     * The base version does nothing and never runs dismissCallback; ViewDialogController overrides
     * it to animate out and then call it.
     */
    @Override
    public void dismiss(Runnable dismissCallback) {

    }
}
