/*
 * Builds a bottom bar as a vertical LinearLayout whose first child is a thin separator line and
 * whose second child is a horizontal row holding the buttons. Callers describe each button with a
 * chained ButtonItem and pass them to setButtons, which empties the row and has every non-null
 * item build its own styled Button. The row is found by position, so setButtons relies on init
 * adding the separator first and the row second. Whenever layout params are applied, the bar
 * forces itself to full width and a height of 50dp.
 */
package com.ralsavex.uilib.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralsavex.uilib.UiResources;
import com.ralsavex.util.impl.AppUtils;

/**
 * Func: 底部按钮集合的容器view
 */
public class ButtonsBar extends LinearLayout {

    public ButtonsBar(Context context) {
        this(context, null);
    }

    public ButtonsBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonsBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Vertical so the separator stacks above the button row; setButtons later finds the row as
        // child index 1, so the two addView calls below must stay in this order.
        setOrientation(VERTICAL);
        // add weak view line
        View weakViewLine = new View(getContext());
        weakViewLine.setBackgroundColor(AppUtils.getApplicationProvider()
                .getColor(UiResources.ColorRes2.colorViewLineSeparator));
        // The separator is 0.5dp converted to pixels and spans the bar's full width.
        addView(weakViewLine, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtils.getDisplayHelper().dp2px(0.5f)));
        // add buttons container
        LinearLayout buttonsContainer = new LinearLayout(getContext());
        int paddingLeftRight = (int) AppUtils.getApplicationProvider()
                .getDimension(UiResources.DimenRes.buttons_bar_padding_left_right);
        int paddingTopBottom = (int) AppUtils.getApplicationProvider()
                .getDimension(UiResources.DimenRes.buttons_bar_padding_top_bottom);
        // Both paddings come from dimension resources cast to int, so any fractional pixel is
        // dropped.
        buttonsContainer.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        buttonsContainer.setBackgroundColor(AppUtils.getApplicationProvider()
                .getColor(UiResources.ColorRes2.colorViewBgWhite));
        buttonsContainer.setOrientation(HORIZONTAL);
        addView(buttonsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Any params passed in end up with width MATCH_PARENT and height 50dp, overriding what the
     * caller asked for; the null check covers a null argument.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (getLayoutParams() != null) {
            getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            getLayoutParams().height = AppUtils.getDisplayHelper().dp2px(50);
        }
    }

    /**
     * Replaces all buttons: the row is cleared before the null check, so an empty call or a null
     * array leaves the bar with no buttons. If child 1 is missing or is not a LinearLayout,
     * nothing changes.
     */
    public void setButtons(ButtonItem... buttonItems) {
        LinearLayout buttonsContainer = null;
        if (getChildCount() >= 2 && getChildAt(1) instanceof LinearLayout) {
            buttonsContainer = (LinearLayout) getChildAt(1);
            buttonsContainer.removeAllViews();
        }
        if (buttonsContainer == null || buttonItems == null) {
            return;
        }

        int buttonCount = 0;
        // buttonCount counts only buttons actually built, so null entries are skipped without
        // leaving a gap and the first non-null item never gets a left margin.
        for (ButtonItem buttonItem : buttonItems) {
            if (buttonItem == null) {
                continue;
            }
            Button button = buttonItem.createButton(getContext());
            // Zero width plus weight 1 gives each button an equal share of the row width left
            // after margins; three items give three equal buttons with two margins between them.
            LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            if (buttonCount != 0) {
                layoutParams.leftMargin = (int) AppUtils.getApplicationProvider()
                        .getDimension(UiResources.DimenRes.buttons_bar_button_margin);
            }
            buttonsContainer.addView(button, layoutParams);
            buttonCount++;
        }
    }

    /**
     * Chained description of one button; nothing is built until createButton runs. Fields start at
     * Java defaults, so a button is disabled and uses the weak style unless setEnable(true) or
     * setStrong(true) is called.
     */
    public static class ButtonItem {
        private String text;
        private Spanned spannedText;
        private View.OnClickListener onClickListener;
        private boolean enable;
        private boolean strong;

        public ButtonItem setText(String text) {
            this.text = text;
            return this;
        }

        public ButtonItem setSpannedText(Spanned spannedText) {
            this.spannedText = spannedText;
            return this;
        }

        public ButtonItem setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public ButtonItem setEnable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public ButtonItem setStrong(boolean strong) {
            this.strong = strong;
            return this;
        }

        /**
         * Spanned text wins over plain text when both are set, because it is applied second. Each
         * style branch picks a background drawable and a text color chosen by enable, and
         * setEnabled then makes the same flag govern clicks.
         */
        Button createButton(Context context) {
            Button button = new Button(context);
            if (text != null) {
                button.setText(text);
            }
            if (spannedText != null) {
                button.setText(spannedText);
            }
            if (onClickListener != null) {
                button.setOnClickListener(onClickListener);
            }
            if (strong) {
                // background
                button.setBackgroundResource(UiResources.DrawableRes.btn_strong_style);
                // text color
                button.setTextColor(Color.parseColor(enable ? "#FFFFFF" : "#33FFFFFF"));
            } else {
                // background
                button.setBackgroundResource(UiResources.DrawableRes.btn_weak_style);
                // text color
                int colorPrimaryRes = UiResources.ColorRes2.colorTextFirst;
                button.setTextColor(AppUtils.getApplicationProvider().getColor(enable ? colorPrimaryRes
                        : UiResources.ColorRes2.colorTextFirstOpacity20));
            }
            button.setEnabled(enable);
            // setTextSize with a bare float is in sp; together with zero padding and no font
            // padding it keeps the label centered inside the bar's fixed height.
            button.setTextSize(14);
            button.setIncludeFontPadding(false);
            button.setPadding(0, 0, 0, 0);
            button.setGravity(Gravity.CENTER);
            return button;
        }
    }


}
