/*
 * Gives the dialog enter and exit animation resources stable constant names. Callers can then pick
 * fade, scale or slide effects for the content and the background mask without referring to R
 * directly.
 */
package com.ralsavex.uilib.dialog.util;

import com.ralsavex.uilib.R;

public class AnimationRes {

    public static final int POPWINDOW_LAYOUT_ALPHA_IN = R.anim.popwindow_layout_alpha_in;
    public static final int POPWINDOW_LAYOUT_ALPHA_IN_CALL_PHONE = R.anim.popwindow_layout_alpha_in_call_phone;
    public static final int POPWINDOW_LAYOUT_ALPHA_OUT = R.anim.popwindow_layout_alpha_out;
    public static final int SCALE_FROM_SMALL_TO_BIG = R.anim.scale_from_small_to_big;
    public static final int SLIDE_IN_FROM_TOP = R.anim.slide_in_from_top;
    public static final int SLIDE_IN_FROM_BOTTOM = R.anim.slide_in_from_bottom;
    public static final int SLIDE_IN_FROM_RIGHT = R.anim.slide_in_from_right;
    public static final int SLIDE_IN_FROM_BOTTOM_CALL_PHONE = R.anim.slide_in_from_bottom_call_phone;
    /**
     * The exit constants mirror the enter ones: big-to-small reverses small-to-big, and each
     * slide-out matches a slide-in direction.
     */
    public static final int SCALE_FROM_BIG_TO_SMALL = R.anim.scale_from_big_to_small;
    public static final int SLIDE_OUT_TO_TOP = R.anim.slide_out_to_top;
    public static final int SLIDE_OUT_TO_BOTTOM = R.anim.slide_out_to_bottom;
    public static final int SLIDE_OUT_TO_RIGHT = R.anim.slide_out_to_right;
}
