/*
 * Shows an identification-result card inside a given FrameLayout for a limited time. createView
 * inflates the card and must run before showCard. showCard binds the picture, title, first
 * matching label image, optional text and button, schedules the card's removal, adds it to the
 * overlay and plays a show animation. A main-thread Handler and mHideRunnable hold the pending
 * removal, and dismiss, cancelCard and onDestroy all go through it, so at most one timed removal
 * is pending for the single card view.
 */
package com.ralsavex.module.live.liveroom.view.goodscard;

import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.ralsavex.dao.LabInfo;
import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.helper.LiveCommonHelper;
import com.ralsavex.module.live.liveroom.vo.msg.LiveIdentifyCardCancel;
import com.ralsavex.module.live.liveroom.vo.msg.LiveIdentifyResultInfo;
import com.ralsavex.uilib.common.ZZButton;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.labinfo.LabInfoManager;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.util.List;

/**
 * 鉴定报告卡片
 *
 */
public class IdentifyCardOverlay extends BaseRoomController {

    private ZZSimpleDraweeView goodsPic;
    private ZZTextView titleText;
    private SimpleDraweeView labelImage;
    private ZZTextView normalText;
    private ZZButton actionButton;

    /**
     * Main-looper handler, so the timed removal always runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending removal task, or null when none is queued; it captures the overlay the card was
     * added to.
     */
    private Runnable mHideRunnable;
    /**
     * Last shown result; cancelCard matches its id against the cancel message.
     */
    private LiveIdentifyResultInfo resultInfo;
    private View mView;

    public IdentifyCardOverlay(LiveRoomContract.Presenter presenter, LiveRoomContract.ViewDelegate viewDelegate) {
        super(presenter, viewDelegate);
    }

    public View createView(ViewGroup parent) {
        mView = LayoutInflater.from(parent.getContext()).inflate(LiveResources.LayoutRes.identify_live_room_identify_card, parent, false);
        goodsPic = mView.findViewById(LiveResources.IdRes.live_goods_pic);
        titleText = mView.findViewById(LiveResources.IdRes.tv_title);
        labelImage = mView.findViewById(LiveResources.IdRes.label_result);
        normalText = mView.findViewById(LiveResources.IdRes.tv_normal_text);
        actionButton = mView.findViewById(LiveResources.IdRes.btn_check);
        return mView;
    }

    public void showCard(final LiveIdentifyResultInfo info, FrameLayout buttonOverlay) {
        resultInfo = info;
        ImageUtils.setImageUrl(goodsPic, ImageUtils.resizeUrlDefault(info.pic, 0));

        titleText.setText(info.title);

        bindLabel(info.labels);

        bindNormalText(info.normalText, info.labels);

        bindButton(info);

        // scheduleHide runs before addView because its dismiss() removes the card left from a
        // previous showCard; adding a view that still has a parent would throw.
        scheduleHide(info, buttonOverlay);

        // 展示
        buttonOverlay.addView(mView);
        buttonOverlay.setVisibility(View.VISIBLE);
        playShowAnimation();

        // The card and its button each open their own URL; with an empty jumpUrl a tap on the card
        // does nothing and logs nothing.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(info.jumpUrl)) {
                    RouteBusFactory.parseString(info.jumpUrl).setParam("init_from", LiveCommonHelper.getSharedTitle()).navigate(v.getContext());
                    presenter.trackEvent("liveIdentifyCardClick", "type", info.type);
                }
            }
        });

        presenter.trackEvent("liveIdentifyCardShow", "type", info.type, "info", resultInfo.toString());
    }

    private void scheduleHide(final LiveIdentifyResultInfo info, final FrameLayout overlay) {
        // Defaults to 20000 ms when countSeconds is missing or not a number; for example, "15"
        // gives 15000 ms.
        long countSeconds = 20000L;
        try {
            countSeconds = Long.valueOf(info.countSeconds) * 1000L;
        } catch (NumberFormatException e) {
            // ignore
        }
        // Any earlier card is removed and its timer dropped before the new timer is set.
        dismiss();
        mHideRunnable = new Runnable() {
            @Override
            public void run() {
                // Detaches the card from the overlay it was shown in and marks that no removal is
                // pending.
                overlay.removeView(mView);
                mHideRunnable = null;
            }
        };
        mHandler.postDelayed(mHideRunnable, countSeconds);
    }

    private void bindButton(final LiveIdentifyResultInfo info) {
        actionButton.setText(info.button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(info.buttonUrl)) {
                    RouteBusFactory.parseString(info.buttonUrl).setParam("init_from", LiveCommonHelper.getSharedTitle()).navigate(v.getContext());
                    presenter.trackEvent("liveIdentifyCardClick", "type", info.type);
                }
            }
        });
    }

    private void bindNormalText(String text, List<String> labels) {
        if (AppUtils.getCommonHelper().isEmpty(text)) {
            normalText.setVisibility(View.GONE);
            return;
        }

        TextPaint paint = normalText.getPaint();
        paint.setTextSize(paint.getTextSize());

        // 有标签且计算长度显示不完的，不显示
        if (!AppUtils.getStringProvider().isEmpty(labels) && paint.measureText(text) >= AppUtils.getDisplayHelper().dp2px(68.0F)) {
            normalText.setVisibility(View.GONE);
            return;
        }

        normalText.setVisibility(View.VISIBLE);
        normalText.setText(text);
    }

    private void bindLabel(List<String> labels) {
        // 没有标签不显示
        if (AppUtils.getStringProvider().isEmpty(labels)) {
            labelImage.setVisibility(View.GONE);
            return;
        }
        // Labels are resolved through LabInfoManager, and only the first resolved entry's image is
        // shown.
        List<LabInfo> labelInfos = LabInfoManager.getInstance().getLabInfos(labels, true);
        // 找不到标签信息也不显示
        if (AppUtils.getStringProvider().isEmpty(labelInfos)) {
            labelImage.setVisibility(View.GONE);
            return;
        }
        labelImage.setVisibility(View.VISIBLE);
        LabInfo labelInfo = labelInfos.get(0);
        ImageUtils.setImageUrl(labelImage, ImageUtils.resizeUrlDefault(labelInfo.getLabelUrl(), 0));
    }

    public void dismiss() {
        // Removes the card immediately: after the queued task is taken off the handler it is run
        // directly, which detaches the view and clears mHideRunnable. When nothing is pending this
        // does nothing, so a card its timer already removed is not touched again.
        if (mHideRunnable != null) {
            // 先移除已排队的隐藏任务，避免旧任务稍后误删新卡片
            mHandler.removeCallbacks(mHideRunnable);
            mHideRunnable.run();
            cancelHide();
        }
    }

    private void cancelHide() {
        if (mHideRunnable != null) {
            mHandler.removeCallbacks(mHideRunnable);
            mHideRunnable = null;
        }
    }

    @Override
    public void onDestroy() {
        // Removes any visible card before the base teardown runs.
        dismiss();
        super.onDestroy();
    }

    public void playShowAnimation() {
        if (mView != null) {
            mView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(mView.getContext(), LiveResources.AnimRes.identify_card_show);
            mView.startAnimation(animation);
        }
    }

    public void cancelCard(LiveIdentifyCardCancel cancel, final FrameLayout buttonOverlay) {
        // Only a cancel whose id matches the card currently shown hides it; other ids are ignored.
        if (mView != null && resultInfo != null && AppUtils.getCommonHelper().isEqual(cancel.id, resultInfo.id)) {
            // The pending task is captured so that, if showCard replaces the card while the hide
            // animation runs, the end handler sees a different task and leaves the new card alone.
            final Runnable pendingHide = mHideRunnable;
            Animation animation = AnimationUtils.loadAnimation(mView.getContext(), LiveResources.AnimRes.identify_card_hide);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mView != null && mHideRunnable == pendingHide) {
                        dismiss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mView.clearAnimation();
            mView.startAnimation(animation);
        }
    }
}
