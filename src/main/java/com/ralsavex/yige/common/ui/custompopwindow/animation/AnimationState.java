package com.ralsavex.yige.common.ui.custompopwindow.animation;

/**
 * Shared flag of the popup overlays: true while an enter or exit animation runs, so a second
 * show or dismiss waits.
 */
public class AnimationState {
    /**
     * Static, so one flag serves every popup. Whoever sets it must clear it.
     */
    public static boolean animating = false;
}
