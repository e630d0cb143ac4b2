/*
 * A horizontal live-room pill that shows an optional icon, a title with a trailing arrow, and a
 * small progress wheel. showTitle drives it. An empty title collapses the wheel and hides the
 * whole view. A change of the expanded flag runs a 300 ms animator that grows or shrinks the wheel
 * between 0 and 20dp and fades it by the same fraction. The wheel's visibility also switches the
 * pill's padding.
 */
package com.ralsavex.module.live.liveroom.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.uilib.common.ProgressWheel;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;

/**
 * Description:直播间成长信息模块
 */
public class LiveGrownupInfoView extends LinearLayout {

    private ZZSimpleDraweeView iconView;
    private ZZTextView titleView;
    private Drawable arrowDrawable;
    private int iconPadding;
    private ValueAnimator sizeAnimator;
    /**
     * Last expanded state applied. showTitle animates only when the new value differs, and the
     * empty-title path resets it to false so the next expanded title animates from zero.
     */
    private boolean expanded = false;
    private ProgressWheel progressWheel;
    /**
     * Wheel side in pixels at full expansion. Animated sizes are this times the fraction, so with
     * 20dp equal to 60px, fraction 0.5 gives 30px.
     */
    private int maxWheelSize;

    private static final int dp8 = AppUtils.getDisplayHelper().dp2px(8f);
    private static final int dp4 = AppUtils.getDisplayHelper().dp2px(4f);
    private static final int dp1 = AppUtils.getDisplayHelper().dp2px(1f);

    public LiveGrownupInfoView(Context context) {
        this(context, null);
    }

    public LiveGrownupInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initConfig();
        inflate(getContext(), LiveResources.LayoutRes.live_growup_info_layout, this);
        iconPadding = AppUtils.getDisplayHelper().dp2px(3f);

        arrowDrawable = AppUtils.getApplicationProvider().getDrawable(LiveResources.DrawableRes.live_icon_white_right_arrow);
        // Explicit bounds are needed because setCompoundDrawables, used in showTitle, draws the
        // drawable at its existing bounds rather than sizing it.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());

        iconView = findViewById(LiveResources.IdRes.icon);
        titleView = findViewById(LiveResources.IdRes.title);
        progressWheel = findViewById(LiveResources.IdRes.progress_wheel);

        maxWheelSize = AppUtils.getDisplayHelper().dp2px(20f);

        // Starting with no icon and no title leaves the view GONE and the wheel at 0x0 until a
        // title arrives.
        setIconUrl(null);
        showTitle(null, false);
    }

    /**
     * 初始化属性
     */
    private void initConfig() {
        setPadding(dp8, dp4, dp8, dp4);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        setBackgroundResource(LiveResources.DrawableRes.live_auction_room_announcement_bg);
    }

    /**
     * 设置进度
     *
     * @param degrees 进度值
     */
    public void setProgress(int degrees) {
        // Progress sent while the view or the wheel is hidden is dropped, not stored, so it must
        // be sent again once the wheel shows.
        if (getVisibility() == VISIBLE && progressWheel.getVisibility() == VISIBLE) {
            progressWheel.setProgress(degrees);
        }
    }

    /**
     * 设置进度文字内容
     *
     * @param text 文字内容
     */
    public void setProgressText(String text) {
        progressWheel.setText(text);
        // More than two characters switches to 6.5dp text: "99" stays at 9dp and "100" gets 6.5dp;
        // null or empty text also gets 9dp.
        if (!TextUtils.isEmpty(text) && text.length() > 2) {
            progressWheel.setTextSize(AppUtils.getDisplayHelper().dp2px(6.5f));
        } else {
            progressWheel.setTextSize(AppUtils.getDisplayHelper().dp2px(9f));
        }
    }

    /**
     * 设置图标
     *
     * @param url 图标URL
     * @return 视图本身
     */
    public LiveGrownupInfoView setIconUrl(String url) {
        // GONE rather than INVISIBLE, so a missing icon takes no room in the row; returning this
        // allows chained calls.
        if (TextUtils.isEmpty(url)) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setImageURI(url);
        }
        return this;
    }

    /**
     * 设置标题内容
     *
     * @param title    标题
     * @param expanded 是否展开
     */
    public void showTitle(String title, final boolean expanded) {
        // Empty title: the wheel is shrunk to 0x0 and hidden, the pill is removed from layout, and
        // the expanded state is cleared.
        if (TextUtils.isEmpty(title)) {
            applyWheelSize(0, 0, 0f);
            updateWheelVisibility(false);
            setVisibility(GONE);
            this.expanded = false;
            return;
        }

        setVisibility(VISIBLE);
        titleView.setText(title);
        // Expanded titles drop the arrow and its 3dp gap; collapsed titles show both.
        titleView.setCompoundDrawablePadding(expanded ? 0 : iconPadding);
        titleView.setCompoundDrawables(null, null, expanded ? null : arrowDrawable, null);
        // When the state is unchanged, only the text and the arrow update and no animation runs.
        if (this.expanded != expanded) {
            this.expanded = expanded;
            if (expanded) {
                sizeAnimator = ValueAnimator.ofFloat(0f, 1f);

            } else {
                sizeAnimator = ValueAnimator.ofFloat(1f, 0f);
            }
            sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    // Size and alpha share one fraction: at 0.25 with a 60px maximum the wheel is
                    // 15px square at alpha 0.25.
                    int size = (int) (maxWheelSize * progress);
                    applyWheelSize(size, size, progress);
                }
            });
            sizeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Start, cancel and end all apply the captured target state. An expand
                    // therefore shows the wheel before it grows, and a collapse hides it as soon
                    // as shrinking begins.
                    updateWheelVisibility(expanded);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    updateWheelVisibility(expanded);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    updateWheelVisibility(expanded);
                }
            });
            sizeAnimator.setDuration(300);
            sizeAnimator.start();
        }
    }

    /**
     * 使用进度条尺寸
     *
     * @param width      宽度
     * @param height     高度
     * @param alphaValue 透明度
     */
    private void applyWheelSize(int width, int height, @FloatRange(from = 0f, to = 1f) float alphaValue) {
        if (progressWheel == null || progressWheel.getLayoutParams() == null) {
            return;
        }

        progressWheel.getLayoutParams().width = width;
        progressWheel.getLayoutParams().height = height;
        progressWheel.setAlpha(alphaValue);
        progressWheel.requestLayout();
    }

    /**
     * 更新进度条的显示或者隐藏
     *
     * @param shown true-显示，false-隐藏
     */
    private void updateWheelVisibility(boolean shown) {
        if (progressWheel == null) {
            return;
        }
        if (shown) {
            progressWheel.setVisibility(VISIBLE);
            // A shown wheel tightens the padding to 1dp on the right and vertically; hiding it
            // restores the 8dp/4dp padding from initConfig.
            setPadding(dp8, dp1, dp1, dp1);
        } else {
            progressWheel.setVisibility(INVISIBLE);
            setPadding(dp8, dp4, dp8, dp4);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops size updates on a detached view, and the cancel and end
        // callbacks still apply the target visibility.
        if (sizeAnimator != null) {
            sizeAnimator.cancel();
        }
    }
}
