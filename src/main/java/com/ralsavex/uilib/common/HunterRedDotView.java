/*
 * A small red badge drawn as a text view in one of three styles, SMALL, BIG or CHARACTER. The
 * style is read from the type attribute at construction and can be changed later with setType.
 * applyStyle sets the background, padding and a fixed bold 9dip font for the chosen style.
 * onMeasure makes SMALL and BIG fixed squares and gives CHARACTER a fixed height, with a width
 * taken from its text.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.ralsavex.uilib.UiResources;
import com.ralsavex.util.impl.AppUtils;

/**
 * Description: 猎人 小红点 View
 */

public class HunterRedDotView extends ZZTextView {
    /**
     * Starts as SMALL and is reset to SMALL in applyAttributes before the attribute is read.
     */
    private TYPE type = TYPE.SMALL;

    // 不同类型小红点高度限制
    private int smallDotHeight;
    private int bigDotHeight;
    private int characterDotHeight;
    /**
     * Left and right padding of 4dp, applied for every type.
     */
    private int horizontalPadding;

    // 小红点类型
    public enum TYPE {
        SMALL(0), BIG(1), CHARACTER(2);

        int id;

        TYPE(int id) {
            this.id = id;
        }

        /**
         * Any unknown id, including a missing attribute, maps to SMALL.
         */
        static TYPE fromId(int id) {
            for (TYPE t: values()) {
                if (t.id == id) {
                    return t;
                }
            }
            return SMALL;
        }
    }

    public HunterRedDotView(Context context) {
        this(context, null);
    }

    public HunterRedDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HunterRedDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        this.type = TYPE.SMALL;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, UiResources.Styleable.ZZRedDotView);
            // A missing attribute gives id 0, which is SMALL.
            int typeId = a.getInt(UiResources.Styleable.ZZRedDotView_type,
                    0);
            this.type = TYPE.fromId(typeId);
            a.recycle();
        }
        // Dimensions must be loaded before applyStyle, because the CHARACTER style sets its
        // minimum width from characterDotHeight.
        loadDimensions();
        applyStyle();
    }

    private void loadDimensions() {
        smallDotHeight = (int) AppUtils.getApplicationProvider()
                .getDimension(UiResources.Dimens.small_red_dot_height);
        bigDotHeight = (int) AppUtils.getApplicationProvider()
                .getDimension(UiResources.Dimens.big_red_dot_height);
        characterDotHeight = (int) AppUtils.getApplicationProvider()
                .getDimension(UiResources.Dimens.character_red_dot_height);
        horizontalPadding = AppUtils.getDisplayHelper().dp2px(4.0F);
    }

    private void applyStyle() {
        // SMALL and BIG clear the text, so they show only the background dot; CHARACTER keeps its
        // text.
        switch (this.type) {
            case SMALL:
                setBackground(AppUtils.getApplicationProvider()
                        .getDrawable(UiResources.Drawables.bg_red_dot_small_hunter));
                setText("");
                break;
            case BIG:
                setBackground(AppUtils.getApplicationProvider()
                        .getDrawable(UiResources.Drawables.bg_red_dot_big_hunter));
                setText("");
                break;
            case CHARACTER:
                setBackground(AppUtils.getApplicationProvider()
                        .getDrawable(UiResources.Drawables.bg_red_dot_character_hunter));
                // A minimum width equal to the height keeps a one-character badge at least as wide
                // as it is tall.
                setMinimumWidth(characterDotHeight);
                break;
            default:break;
        }
        setTextColor(AppUtils.getApplicationProvider().getColor(UiResources.ColorRes2.white));
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        setGravity(Gravity.CENTER);
        setSingleLine();
        // Uses the two-argument setTextSize, which this class does not override.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        setTypeface(Typeface.DEFAULT_BOLD);
        // Requested because the type and size rules used by onMeasure may have changed, as when
        // setType switches type.
        requestLayout();
        setIncludeFontPadding(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces whatever size the parent requested with this type's size. The EXACTLY modes fix
        // both sides of SMALL and BIG.
        switch (type) {
            case BIG:
                widthMeasureSpec = MeasureSpec.
                        makeMeasureSpec(bigDotHeight, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec
                        .makeMeasureSpec(bigDotHeight, MeasureSpec.EXACTLY);
                break;
            case CHARACTER:
                // UNSPECIFIED lets the width grow with the text, while the minimum width keeps it
                // at least characterDotHeight.
                widthMeasureSpec = MeasureSpec.
                        makeMeasureSpec(characterDotHeight, MeasureSpec.UNSPECIFIED);
                heightMeasureSpec = MeasureSpec
                        .makeMeasureSpec(characterDotHeight, MeasureSpec.EXACTLY);
                break;
            default:
                widthMeasureSpec = MeasureSpec.
                        makeMeasureSpec(smallDotHeight, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec
                        .makeMeasureSpec(smallDotHeight, MeasureSpec.EXACTLY);
                break;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Restyles right away, including a new layout request, so a badge that is already shown
     * resizes.
     */
    public void setType(TYPE type) {
        this.type = type;
        applyStyle();
    }

    @Override
    public void setTextSize(float size) {
        // The requested size is ignored and the text stays at 9dip.
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
    }
}
