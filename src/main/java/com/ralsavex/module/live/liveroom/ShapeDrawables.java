/*
 * Builds a solid-color GradientDrawable whose single radius, in pixels, rounds all four corners;
 * each call returns a new drawable.
 */
package com.ralsavex.module.live.liveroom;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ShapeDrawables {
    public static Drawable createRoundedDrawable(int color, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }
}
