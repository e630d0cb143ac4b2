/*
 * Turns three hex color strings into a text color and a two-state rounded background for a button.
 * createDefault fills the strings with preset values, and both getters fall back to built-in
 * colors when parsing throws.
 */
package com.ralsavex.module.live.liveroom.vo;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.util.impl.AppUtils;

public class ButtonStyle {
    private String textColor;
    private String selectedColor;
    private String unselectedColor;

    public static ButtonStyle createDefault() {
        ButtonStyle buttonStyle = new ButtonStyle();
        buttonStyle.textColor = "#FFFFFF";
        buttonStyle.selectedColor = "#FF5555";
        buttonStyle.unselectedColor = "#D6D6D7";
        return buttonStyle;
    }

    /**
     * Returns white when textColor is null or not a valid color string, and logs the stack trace.
     */
    public int getTextColor() {
        int color = Color.WHITE;
        try {
            color = Color.parseColor(textColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    public StateListDrawable createBackground() {
        // The corner radius is 10dp converted to pixels and is shared by both state drawables.
        final int r = AppUtils.getDisplayHelper().dp2px(10f);
        StateListDrawable s = new StateListDrawable();
        int selectedColor;
        int unselectedColor;
        // Both colors are parsed in one try, so a bad unselectedColor also discards a valid
        // selectedColor. Both then fall back: the selected color to the app's main color resource
        // and the unselected color to a fixed light gray.
        try {
            selectedColor = Color.parseColor(this.selectedColor);
            unselectedColor = Color.parseColor(this.unselectedColor);
        } catch (Exception e) {
            selectedColor = AppUtils.getApplicationProvider().getColor(LiveResources.ColorRes2.colorMain);
            unselectedColor = Color.parseColor("#D6D6D7");
        }

        GradientDrawable gd_selected = new GradientDrawable();
        gd_selected.setCornerRadius(r);
        gd_selected.setColor(selectedColor);
        gd_selected.setShape(GradientDrawable.RECTANGLE);
        s.addState(new int[]{-android.R.attr.state_selected}, gd_selected);

        GradientDrawable gd_unselected = new GradientDrawable();
        gd_unselected.setCornerRadius(r);
        gd_unselected.setColor(unselectedColor);
        gd_selected.setShape(GradientDrawable.RECTANGLE);
        s.addState(new int[]{android.R.attr.state_selected}, gd_unselected);
        return s;
    }
}
