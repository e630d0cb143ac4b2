/*
 * Shows gift effects in a live room. Gifts passed to setGiftEffectInfo go into a
 * GiftAnimController queue, and the queue hands each one back through intercept because this class
 * registers itself as the queue's interceptor. intercept sets the large center image, then places
 * the gift in one of two left-side slot views. It either refreshes a slot already showing an equal
 * gift or slides the gift into a free slot. initView must run before gifts arrive, since it fills
 * the slot list and starts the queue; onDestroy and reset stop animations and clear pending gifts.
 */
package com.ralsavex.module.live.liveroom.view.goodscard;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.gift.GiftAnimController;
import com.ralsavex.module.live.liveroom.view.LiveLeftGiftEffectView;
import com.ralsavex.module.live.liveroom.view.LiveZoomAnimDraweeView;
import com.ralsavex.module.live.liveroom.vo.msg.LiveGiftEffectInfo;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物特效
 *
 */
public class GiftEffectOverlay extends BaseRoomController implements GiftAnimController.GiftInterceptor {

    /**
     * 礼物缩放
     */
    private LiveZoomAnimDraweeView centerGiftImage;
    /**
     * Slots in search order: left_gift_one is checked before left_gift_two, so the first free slot
     * wins.
     */
    private List<LiveLeftGiftEffectView> leftGiftViews = new ArrayList<>();
    private long lastRefreshId = 1;

    private GiftAnimController effectQueue = new GiftAnimController();

    public GiftEffectOverlay(LiveRoomContract.Presenter presenter, LiveRoomContract.ViewDelegate viewDelegate) {
        super(presenter, viewDelegate);
    }

    public void initView(View root) {
        centerGiftImage = root.findViewById(LiveResources.IdRes.gift_center_image);

        LiveLeftGiftEffectView giftOneView = root.findViewById(LiveResources.IdRes.left_gift_one);
        giftOneView.setVisibility(View.INVISIBLE);
        leftGiftViews.add(giftOneView);
        LiveLeftGiftEffectView giftTwoView = root.findViewById(LiveResources.IdRes.left_gift_two);
        giftTwoView.setVisibility(View.INVISIBLE);
        leftGiftViews.add(giftTwoView);

        // The queue is started and then given this overlay as interceptor, so queued gifts are
        // routed to intercept.
        effectQueue.onStart();
        effectQueue.setInterceptor(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The interceptor is detached before stopping so the controller no longer calls back into
        // this overlay; reset then clears whatever is left in the queue.
        if (effectQueue != null) {
            effectQueue.setInterceptor(null);
            effectQueue.onStop();
        }
        reset();
    }

    public void setGiftEffectInfo(LiveGiftEffectInfo giftEffectInfo) {
        // Null gifts are dropped here rather than queued.
        if (giftEffectInfo != null && effectQueue != null) {
            effectQueue.addGift(giftEffectInfo);
        }
    }

    /**
     * 展示新的礼物图
     */
    private void showGiftInView(LiveLeftGiftEffectView view, LiveGiftEffectInfo giftEffectInfo) {
        if (view == null || giftEffectInfo == null) {
            return;
        }
        view.setGiftEffectInfo(giftEffectInfo);
        view.startSlideIn();
    }

    private void setCenterImage(String centerPic) {
        if (!TextUtils.isEmpty(centerPic) && centerGiftImage != null) {
            centerGiftImage.setImageURIWithAnim(centerPic);
        }
    }

    public void reset() {
        if (effectQueue != null) {
            effectQueue.clear();
        }
        if (centerGiftImage != null) {
            centerGiftImage.stopAnimation();
        }

        // The slot count comes from the helper rather than size(), and each slot's running
        // animations are cancelled.
        int count = AppUtils.getStringProvider().getSize(leftGiftViews);
        for (int i = 0; i < count; i++) {
            leftGiftViews.get(i).cancelAnimations();
        }
    }

    @Override
    public boolean intercept(LiveGiftEffectInfo giftEffectInfo) {
        if (giftEffectInfo == null) {
            return true;
        }
        setCenterImage(giftEffectInfo.getCenterPic());
        long currentTimeStamp = SystemClock.elapsedRealtime();
        LiveLeftGiftEffectView showView = null;
        for (LiveLeftGiftEffectView giftEffectView : leftGiftViews) {
            LiveGiftEffectInfo effectInfo = giftEffectView.getGiftEffectInfo();
            if (effectInfo != null) {
                if (effectInfo.equals(giftEffectInfo)) {
                    giftEffectView.setGiftEffectInfo(giftEffectInfo);
                    giftEffectInfo.latestRefreshTime = SystemClock.elapsedRealtime();
                    giftEffectView.playCounterAnimation();
                    return true;
                } else if ((currentTimeStamp - effectInfo.latestRefreshTime) >= effectInfo.stayTime) {
                    giftEffectView.fadeOut();
                    return false;
                }
            }
            // A slot counts as free when it is not selected; setSelected(true) below marks it
            // taken.
            if (showView == null && !giftEffectView.isSelected()) {
                showView = giftEffectView;
            }
        }

        if (showView == null) {
            return false;
        }

        // The refresh time is stamped even when leftPic is empty, and in that case the gift is
        // still reported as handled but no slot shows it.
        giftEffectInfo.latestRefreshTime = currentTimeStamp;
        if (!TextUtils.isEmpty(giftEffectInfo.leftPic)) {
            showView.setSelected(true);
            showView.setGiftEffectInfo(giftEffectInfo);
            showGiftInView(showView, giftEffectInfo);
        }
        return true;
    }
}
