/*
 * Builds rectangular GradientDrawable backgrounds with a solid fill and rounded corners,
 * optionally outlined with a thin stroke. The radius is given in dp and converted to whole pixels
 * through UtilEx for the given context.
 */
package com.ralsavex.yige.common.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.common.android.util.UtilEx;

public class ShapeDrawables {

    public static GradientDrawable createStrokedRoundedDrawable(
            @NonNull Context context,
            @ColorInt int fillColor, float radius,
            @ColorInt int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(UtilEx.dpToPxInt(context, radius));
        // The outline width is fixed at 0.5 dp; the caller chooses only its color.
        drawable.setStroke(UtilEx.dpToPxInt(context, 0.5f), strokeColor);
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        return drawable;
    }

    public static GradientDrawable createRoundedDrawable(
            @NonNull Context context,
            @ColorInt int fillColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(UtilEx.dpToPxInt(context, radius));
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        return drawable;
    }
}
