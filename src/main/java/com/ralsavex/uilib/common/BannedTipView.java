/*
 * Shows a banned-state tip as full-width text with an optional icon pinned to the right edge, both
 * stacked in a FrameLayout. initViews builds the two children with fixed colors, sizes and
 * margins. setOperationType then picks the style. Type 0 hides the icon and uses equal side
 * margins. Type 1 shows a close icon and type 2 an arrow, and both leave room on the right for it.
 * Taps on the icon go to the OperationListener set by setBannedOperationListener.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralsavex.uilib.R;
import com.ralsavex.util.impl.AppUtils;

/**
 * <p>禁言提示View</p>
 */
@Deprecated
public class BannedTipView extends FrameLayout implements View.OnClickListener {

    /**
     * 左右间距
     */
    private static final int sideMargin = AppUtils.getDisplayHelper().dp2px(12f);
    /**
     * 垂直间距
     */
    private static final int verticalMargin = AppUtils.getDisplayHelper().dp2px(9f);
    /**
     * 图标区域间距
     */
    private static final int rightSpaceWithIcon = AppUtils.getDisplayHelper().dp2px(33f);
    /**
     * 文字默认大小
     */
    private final int defaultTextSize = AppUtils.getDisplayHelper().dp2px(14f);

    /**
     * 提示文字
     */
    private TextView tipTextView;
    /**
     * 提示图标容器
     */
    private ImageView closeIcon;
    /**
     * 操作监听
     */
    private OperationListener operationListener;
    /**
     * 操作类型： 0无图标 1关闭 2跳转
     */
    private int operationType;

    /**
     * 用户行为监听事件
     */
    public interface OperationListener {
        /**
         * 图标点击事件监听
         */
        void onOperationClick();
    }

    public BannedTipView(@NonNull Context context) {
        this(context, null);
    }

    public BannedTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannedTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setBackgroundColor(AppUtils.getApplicationProvider().getColor(R.color.colorViewBgBanned));
        tipTextView = new TextView(getContext());
        addView(tipTextView);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 33dp right margin keeps the text clear of the icon drawn over the same frame;
        // updateLayout replaces these params right after.
        textParams.setMargins(sideMargin, verticalMargin, rightSpaceWithIcon, verticalMargin);
        tipTextView.setLayoutParams(textParams);
        tipTextView.setIncludeFontPadding(false);
        tipTextView.setTextColor(AppUtils.getApplicationProvider().getColor(R.color.colorTextBanned));
        // Text size is given in dp units, so it scales with density.
        tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tipTextView.setGravity(Gravity.START);

        closeIcon = new ImageView(getContext());
        addView(closeIcon);
        // The 12dp padding on each side places the icon 12dp from the right edge and enlarges the
        // area that takes its clicks.
        closeIcon.setPadding(sideMargin, 0, sideMargin, 0);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        closeIcon.setLayoutParams(imageParams);
        closeIcon.setOnClickListener(this);

        // The view starts with no icon.
        setOperationType(0);
    }

    public void setBannedTipSpan(SpannableString bannedTipSpan) {
        tipTextView.setText(bannedTipSpan);
        // The transparent highlight hides the press color on clickable spans, and
        // LinkMovementMethod lets ClickableSpans in the tip receive taps.
        tipTextView.setHighlightColor(Color.TRANSPARENT);
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Values other than 0, 1 and 2 are stored but leave the current layout as it was.
     */
    public void setOperationType(int operationType) {
        this.operationType = operationType;
        updateLayout();
    }

    private void updateLayout() {
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (operationType) {
            case 0:
                // With no icon, the text keeps 12dp from both sides.
                textParams.setMargins(sideMargin, verticalMargin, sideMargin, verticalMargin);
                tipTextView.setLayoutParams(textParams);
                closeIcon.setVisibility(GONE);
                break;
            case 1:
                // 关闭样式
                textParams.setMargins(sideMargin, verticalMargin, rightSpaceWithIcon, verticalMargin);
                tipTextView.setLayoutParams(textParams);
                // The drawable is loaded again each time type 1 or 2 is applied.
                Drawable closeDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_dialog_close);
                closeIcon.setImageDrawable(closeDrawable);
                closeIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                // 引导按钮样式
                textParams.setMargins(sideMargin, verticalMargin, rightSpaceWithIcon, verticalMargin);
                tipTextView.setLayoutParams(textParams);
                Drawable arrowDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_quanzi_right_arrow);
                closeIcon.setImageDrawable(arrowDrawable);
                closeIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setBannedOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public void onClick(View view) {
        // Only clicks on the icon reach the listener, and nothing happens when no listener is set.
        if (view.getId() == closeIcon.getId()) {
            // 通知图标点击
            if (operationListener != null) operationListener.onOperationClick();
        }
    }
}
