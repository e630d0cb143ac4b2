/*
 * Lays out a banned-state tip as one horizontal row inside 16dp side padding and 13dp vertical
 * padding. The row holds a label with its own background, a message that takes the remaining
 * width, and an action text. initViews builds the three TextViews with fixed colors, 14dp text and
 * margins. setTipType records a type and returns the view so that calls can be chained.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.uilib.R;
import com.ralsavex.util.impl.AppUtils;

/**
 * <p>禁言提示View -- 优化版</p>
 */
public class BannedTipView2 extends LinearLayout {

    /**
     * 提示标签
     */
    private TextView labelView;
    /**
     * 提示文本
     */
    private TextView messageView;
    /**
     * 提示Action
     */
    private TextView actionView;

    /**
     * 提示类型
     */
    private int tipType;

    public BannedTipView2(@NonNull Context context) {
        this(context, null);
    }

    public BannedTipView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannedTipView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(AppUtils.getApplicationProvider().getColor(R.color.colorViewBgBanned));
        int verticalPadding = AppUtils.getDisplayHelper().dp2px(13f);
        int horizontalPadding = AppUtils.getDisplayHelper().dp2px(16f);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        // 标签显示器
        labelView = new TextView(getContext());
        labelView.setBackgroundResource(R.drawable.bg_label_banned_tip_view);
        labelView.setIncludeFontPadding(false);
        labelView.setTextColor(AppUtils.getApplicationProvider().getColor(R.color.colorTextBanned2));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        labelView.setPadding(AppUtils.getDisplayHelper().dp2px(5f), 0, AppUtils.getDisplayHelper().dp2px(5f), 0);
        LayoutParams labelViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This leaves a 6dp gap between the label and the message.
        labelViewParams.rightMargin = AppUtils.getDisplayHelper().dp2px(6f);
        // In a horizontal row this centers the label against the row height, which a wrapped
        // multi-line message can raise.
        labelViewParams.gravity = Gravity.CENTER;
        addView(labelView, labelViewParams);

        // 消息显示器
        messageView = new TextView(getContext());
        messageView.setIncludeFontPadding(false);
        messageView.setTextColor(AppUtils.getApplicationProvider().getColor(R.color.colorTextBanned));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Adds 6dp between lines on top of the normal line height (multiplier 1) when the message
        // wraps.
        messageView.setLineSpacing(AppUtils.getDisplayHelper().dp2px(6f), 1f);
        LayoutParams messageViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the message the width that the label and the action leave over.
        messageViewParams.weight = 1f;
        addView(messageView, messageViewParams);

        // Action显示器
        actionView = new TextView(getContext());
        actionView.setIncludeFontPadding(false);
        actionView.setTextColor(AppUtils.getApplicationProvider().getColor(R.color.colorTextBanned2));
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Sets a 6dp gap between the action text and any compound drawable placed on it.
        actionView.setCompoundDrawablePadding(AppUtils.getDisplayHelper().dp2px(6f));
        actionView.setGravity(Gravity.CENTER_VERTICAL);
        // Matching the parent's height with vertical centering keeps the action text centered
        // against the full row height.
        LayoutParams actionViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        actionViewParams.leftMargin = AppUtils.getDisplayHelper().dp2px(12f);
        addView(actionView, actionViewParams);

        // The view starts at type 0.
        setTipType(0);
    }


    /**
     * 设置提示类型
     */
    public BannedTipView2 setTipType(int tipType) {
        // Only stores the type; returning this allows chained calls.
        this.tipType = tipType;
        return this;
    }

}
