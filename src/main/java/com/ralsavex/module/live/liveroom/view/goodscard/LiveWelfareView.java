/*
 * Drives the welfare entry: its icon, button text and background, and a click target, all set from
 * a LiveWelfareInfo and advanced by periodic countdown ticks. showWelfare resets state, then
 * either shows fixed text when timeLimit is 0 or starts a countdown by storing endTimeMillis.
 * updateCountdown receives the current time and rewrites the remaining time until it reaches zero,
 * then switches to the open state with a looping pulse. endTimeMillis, welfareInfo and
 * currentIconUrl are shared between these paths, and the jump URL reaches onClick through the
 * container's tag.
 */
package com.ralsavex.module.live.liveroom.view.goodscard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ralsavex.module.live.R;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.vo.msg.LiveWelfareInfo;
import com.ralsavex.module.live.util.TimeFormatUtil;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.core.RouteBusFactory;

/**
 * Description: 主播福利入口
 */
public class LiveWelfareView extends BaseRoomController implements View.OnClickListener {
    private ZZSimpleDraweeView welfareIcon;
    private ZZTextView welfareButton;
    private View welfareContainer;
    private AnimatorSet mAnimatorSet;

    /**
     * Passed to formatMinSec with every countdown value.
     */
    private final String openLabel = "s开启";
    private Drawable normalIcon;
    private Drawable dynamicIcon;

    private LiveWelfareInfo welfareInfo;
    /**
     * Absolute end time of the countdown; 0 means there is no countdown, and then updateCountdown
     * does nothing.
     */
    private long endTimeMillis;
    /**
     * URL last given to the icon view, kept so the same image is not loaded again.
     */
    private String currentIconUrl;

    public LiveWelfareView(LiveRoomContract.Presenter presenter, LiveRoomContract.ViewDelegate callback) {
        super(presenter, callback);
        normalIcon = AppUtils.getApplicationProvider().getDrawable(R.drawable.live_welfare_normal_icon);
        dynamicIcon = AppUtils.getApplicationProvider().getDrawable(R.drawable.live_welfare_dynamic_icon);
    }

    public void initView(View rootView) {
        welfareContainer = rootView.findViewById(R.id.live_welfare);
        welfareContainer.setOnClickListener(this);
        welfareContainer.setVisibility(View.VISIBLE);
        welfareIcon = (ZZSimpleDraweeView) rootView.findViewById(R.id.welfare_icon);
        welfareButton = (ZZTextView) rootView.findViewById(R.id.welfare_btn);
    }

    /**
     * 重置主播福利
     */
    public void showWelfare(LiveWelfareInfo info, long currentTimeMillis) {
        // Resetting before the init check stops any old countdown and pulse even when the view has
        // not been set up yet.
        endTimeMillis = 0;
        welfareInfo = info;
        stopPulseAnimation();
        if (welfareContainer == null) {
            // 未初始化无需处理
            return;
        }
        if (info == null) {
            // 只要没获取到信息就隐藏自己
            welfareContainer.setVisibility(View.GONE);
            return;
        }
        String btnString;
        // timeLimit is a duration added to currentTimeMillis. For example, 60000 at current time
        // 1,000,000 gives endTimeMillis 1,060,000.
        long contentLimit = AppUtils.getNumberParser().parseLong(info.timeLimit, 0);
        if (contentLimit == 0) {
            // 直接显示明日再来文案
            btnString = "明日再来";
            loadIcon(false);
        } else {
            endTimeMillis = currentTimeMillis + contentLimit;
            // 显示时间
            btnString = TimeFormatUtil.formatMinSec(contentLimit, openLabel);
            loadIcon(true);
        }
        welfareButton.setText(btnString);
        // Restores the normal background in case an earlier countdown had switched it to
        // dynamicIcon.
        welfareButton.setBackground(normalIcon);
        // The tag carries jumpUrl to onClick.
        welfareContainer.setTag(info.jumpUrl);
        welfareContainer.setVisibility(View.VISIBLE);
        presenter.trackEvent("welfareShow");
    }

    public void updateCountdown(long currentStampMills) {
        // A tick does nothing when there is no active countdown, before initView, or while the
        // entry is hidden.
        if (endTimeMillis <= 0 || welfareContainer == null || welfareContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        // 计算倒计时 然后把文案和按钮背景设置
        long remainTime = endTimeMillis - currentStampMills;
        String btnText;
        // With endTimeMillis 1,060,000, a tick at 1,000,000 leaves 60,000 for formatMinSec.
        // endTimeMillis is not cleared when time runs out, so every later tick repeats the open
        // branch, and loadIcon and startPulseAnimation return early when nothing has changed.
        if (remainTime > 0) {
            loadIcon(false);
            btnText = TimeFormatUtil.formatMinSec(remainTime, openLabel);
        } else {
            loadIcon(true);
            btnText = "拆开红包";
            welfareButton.setBackground(dynamicIcon);
            startPulseAnimation();
        }
        welfareButton.setText(btnText);
    }

    /**
     * 开启可以打开的按钮动画
     */
    private void startPulseAnimation() {
        // Stops a new set from being started on every tick after the countdown ends.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            return;
        }
        // Each 400 ms cycle shrinks the button to 90% width and 92% height and back, repeating
        // until stopPulseAnimation is called.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(welfareButton, "scaleX", 1, 0.9f, 1);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(welfareButton, "scaleY", 1, 0.92f, 1);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.RESTART);
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(scaleX).with(scaleY);
        mAnimatorSet.setDuration(400);
        mAnimatorSet.start();
    }

    /**
     * 关闭动画
     */
    private void stopPulseAnimation() {
        if (mAnimatorSet != null) {
            // end() leaves both scales at their final value of 1 before the set is dropped, so the
            // next start builds a fresh one.
            mAnimatorSet.end();
            mAnimatorSet = null;
        }
    }

    /**
     * 加载主播福利的图标
     */
    private void loadIcon(boolean isOpen) {
        // With no welfareInfo the URL is null, and an empty URL loads Uri.EMPTY into the icon
        // view.
        String iconNew = welfareInfo != null ? welfareInfo.getIconUrl(isOpen) : null;
        if (AppUtils.getCommonHelper().isEqual(currentIconUrl, iconNew)) {
            return;
        }
        currentIconUrl = iconNew;
        Uri iconUri = TextUtils.isEmpty(currentIconUrl) ? Uri.EMPTY : Uri.parse(ImageUtils.resizeUrlDefault(currentIconUrl, 0));
        ImageUtils.setImageUri(welfareIcon, iconUri);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPulseAnimation();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.live_welfare) {
            // Navigation happens only when showWelfare has tagged a String URL, but the click is
            // tracked either way.
            if (view.getTag() instanceof String) {
                //主播福利
                RouteBusFactory.parseString((String) view.getTag())
                        .navigate(roomCallback.getBaseActivity());
            }
            presenter.trackEvent("welfareClick");
        }
    }
}
