/*
 * Holds the display options for a dialog: where it appears, which touches or back presses close
 * it, whether the background dims, four animation resource ids with on/off flags for the content
 * animations, slide mode and the soft input mode. Setters assign a field and return this for
 * chaining. The exit animation setters ignore 0, so an earlier non-zero id survives a later call
 * with 0.
 */
package com.ralsavex.uilib.dialog.config;

import com.ralsavex.uilib.dialog.ZZDialogFrameLayout;

/**
 * 弹窗的config实现
 */
public class DialogConfig {
    private int position;//弹窗显示的位置
    private boolean outsideCancelable = false;//窗口外是否可关闭
    private boolean cancelableOnBack = true;//点击back键，关闭
    private boolean dimBackground = true;//缺省的背景
    /**
     * Starts null, and getListener returns it as is; no code here assigns it.
     */
    private ZZDialogFrameLayout.NoBgRect listener;
    /**
     * All four animation ids start at 0. The enter ids are only read here, while the exit ids
     * change through their setters.
     */
    private int contentEnterAnim;
    private int bgEnterAnim;
    private int contentExitAnim;
    private int bgExitAnim;
    private boolean animateContentEnter = true;
    private boolean animateContentExit = true;
    /**
     * Starts true; setSlideAnimation and isSlideAnimation only store and report it.
     */
    private boolean slideAnimation = true;
    /**
     * debug and keepOnDismiss keep their starting values of false and true and are only read here.
     */
    private boolean debug = false;
    /**
     * Starts at -1 and is returned unchanged by getSoftInputMode until setSoftInputMode stores
     * another value.
     */
    private int softInputMode = -1;
    private boolean keepOnDismiss = true;

    public int getPosition() {
        return position;
    }

    public DialogConfig setPosition(int position) {
        this.position = position;
        return this;
    }

    public boolean isOutsideCancelable() {
        return outsideCancelable;
    }

    public DialogConfig setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
        return this;
    }

    public boolean isCancelableOnBack() {
        return cancelableOnBack;
    }

    public DialogConfig setCancelableOnBack(boolean cancelableOnBack) {
        this.cancelableOnBack = cancelableOnBack;
        return this;
    }

    public boolean isDimBackground() {
        return dimBackground;
    }

    public DialogConfig setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return this;
    }

    public ZZDialogFrameLayout.NoBgRect getListener() {
        return listener;
    }

    public DialogConfig setContentExitAnim(int contentExitAnim) {
        // For example, after setContentExitAnim(5), a call to setContentExitAnim(0) leaves 5 in
        // place.
        if (contentExitAnim != 0) {
            this.contentExitAnim = contentExitAnim;
        }

        return this;
    }

    public DialogConfig setBgExitAnim(int bgExitAnim) {
        if (bgExitAnim != 0) {
            this.bgExitAnim = bgExitAnim;
        }
        return this;
    }

    public int getContentEnterAnim() {
        return contentEnterAnim;
    }

    public int getBgEnterAnim() {
        return bgEnterAnim;
    }

    public int getContentExitAnim() {
        return contentExitAnim;
    }

    public int getBgExitAnim() {
        return bgExitAnim;
    }

    public DialogConfig setAnimateContentEnter(boolean animateContentEnter) {
        this.animateContentEnter = animateContentEnter;
        return this;
    }

    public DialogConfig setAnimateContentExit(boolean animateContentExit) {
        this.animateContentExit = animateContentExit;
        return this;
    }

    public boolean isAnimateContentEnter() {
        return animateContentEnter;
    }

    public boolean isAnimateContentExit() {
        return animateContentExit;
    }

    public DialogConfig setSlideAnimation(boolean slideAnimation) {
        this.slideAnimation = slideAnimation;
        return this;
    }

    public boolean isSlideAnimation() {
        return slideAnimation;
    }

    public boolean isDebug() {
        return debug;
    }

    public int getSoftInputMode() {
        return softInputMode;
    }

    public DialogConfig setSoftInputMode(int softInputMode) {
        this.softInputMode = softInputMode;
        return this;
    }

    public boolean isKeepOnDismiss() {
        return keepOnDismiss;
    }
}
