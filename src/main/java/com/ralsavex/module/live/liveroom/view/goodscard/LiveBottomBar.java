/*
 * Builds and drives a live room's bottom bar: a fixed zan button with its count badge, plus a row
 * of dynamic buttons rebuilt from room data. attachView must run first to inflate the layout and
 * wire the zan button. refreshButtons reports pending zans, resets the badges and recreates
 * buttons into buttonMap by type; the popup, badge and animation methods look buttons up there and
 * return quietly when a type is missing. The zan count lives in the count view's Integer tag, and
 * zanBaseline marks how much of it needs no report; onTimeUpdate and refreshButtons send the
 * difference through the presenter.
 */
package com.ralsavex.module.live.liveroom.view.goodscard;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.helper.LiveCommonHelper;
import com.ralsavex.module.live.liveroom.view.BottomBoldButton;
import com.ralsavex.module.live.liveroom.view.BottomButton;
import com.ralsavex.module.live.liveroom.view.BottomNormalButton;
import com.ralsavex.module.live.liveroom.view.CommentButton;
import com.ralsavex.module.live.liveroom.view.IdentifyButton;
import com.ralsavex.module.live.liveroom.view.LinkButton;
import com.ralsavex.module.live.liveroom.view.LiveGiftBubblePopup;
import com.ralsavex.module.live.liveroom.view.LiveStorePacketPopup;
import com.ralsavex.module.live.liveroom.vo.LiveInfo;
import com.ralsavex.module.live.liveroom.vo.LiveRoomButtonInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveBubbleInfo;
import com.ralsavex.module.live.liveroom.vo.msg.StorePacketInfo;
import com.ralsavex.module.live.liveroom.vo.msg.link.LiveLinkStatusInfo;
import com.ralsavex.module.live.liveroom.vo.msg.linkmic.LiveLinkMicButtonInfo;
import com.ralsavex.module.live.util.UrlUtil;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 底部交互条
 *
 */
public class LiveBottomBar extends BaseRoomController implements View.OnClickListener {
    private BottomActionListener bottomListener;
    private LinearLayout dynamicContainer;

    /** 是否第一次点赞，因为第一次点赞，要补上自己点击前的初始值 */
    private boolean firstZanPending = true;
    /**
     * Set back to true by refreshButtons and cleared by the first zan click, which also sends an
     * extra operation of 1.
     */
    private void setFirstZanPending(boolean firstZanPending) {
        this.firstZanPending = firstZanPending;
    }

    /** 动态按钮的集合 */
    private Map<String, BottomButton> buttonMap = new HashMap<>();
    /**
     * Returns null when no button of that type has been created by refreshButtons.
     */
    public BottomButton getButton(String type) {
        return buttonMap.get(type);
    }

    /**
     * Created in attachView; every zan click creates a new spring from this system, and each one
     * drives the shared springListener.
     */
    private BaseSpringSystem mSpringSystem;
    private SimpleSpringListener springListener;
    private View zanButton;
    private TextView zanCountView;
    /** 初始点赞的值，用来减去得到当前自己过程中点了赞的数值 */
    private int zanBaseline = 0;
    /** 上次上报点赞的时间 */
    private long lastReportTime;

    /** 优惠券弹窗 */
    private LiveStorePacketPopup couponPopup;
    /** 礼物气泡弹窗 */
    private LiveGiftBubblePopup giftBubble;

    public LiveBottomBar(LiveRoomContract.Presenter presenter, LiveRoomContract.ViewDelegate roomCallback) {
        super(presenter, roomCallback);
    }

    /**
     * Must run before refreshButtons, onClick, setZanCount and onTimeUpdate, which use the
     * container, the count view and the spring system set here.
     */
    public void attachView(ViewGroup parent, LayoutInflater inflater) {
        View rootView = inflater.inflate(LiveResources.LayoutRes.auction_live_room_info_bottom_v2, parent, false);
        parent.addView(rootView);

        dynamicContainer = rootView.findViewById(LiveResources.IdRes.ll_bottom_dynamic_content);
        zanCountView = rootView.findViewById(LiveResources.IdRes.live_room_bottom_audience_zan_count);

        mSpringSystem = SpringSystem.create();
        // Applies the spring's current value to both scale axes, so the button's size follows the
        // spring as it moves toward its end value.
        springListener = new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                if (zanButton != null) {
                    float value = (float) spring.getCurrentValue();
                    zanButton.setScaleX(value);
                    zanButton.setScaleY(value);
                }
            }
        };
        zanButton = rootView.findViewById(LiveResources.IdRes.live_room_bottom_audience_zan);
        zanButton.setOnClickListener(this);
    }

    public void setBottomListener(BottomActionListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    //===================== 优惠券领取
    public void showCouponPopup(StorePacketInfo storePacketInfo, LiveInfo liveInfo) {
        // A popup needs a live activity window, so any missing input or a dead activity skips the
        // popup entirely.
        if (liveInfo == null || storePacketInfo == null || roomCallback == null || !LiveCommonHelper.isActivityAlive(roomCallback.getBaseActivity())) {
            return;
        }
        // The popup is anchored on the button of type "6" and cannot show without it.
        BottomButton buttonInfo = buttonMap.get("6");
        if (buttonInfo == null) {
            return;
        }
        // 有钱，才有优惠券
        if (!TextUtils.isEmpty(storePacketInfo.money)) {
            String jumpUrlWithCoupon = liveInfo.getJumpUrlWithCoupon();
            if (!TextUtils.isEmpty(jumpUrlWithCoupon)) {
                // Built on first use with that call's info and URL and reused afterwards; if
                // already showing it is dismissed and shown again at the anchor.
                if (couponPopup == null) {
                    couponPopup = new LiveStorePacketPopup(buttonInfo.getClickableView().getContext(), storePacketInfo, jumpUrlWithCoupon);
                }
                if (couponPopup.isShowing()) {
                    couponPopup.dismiss();
                }
                // x comes from the popup itself; y is minus 100 dp converted to pixels, moving the
                // popup up from just below the anchor.
                couponPopup.showAsDropDown(buttonInfo.getClickableView(), couponPopup.computeXOffset(), AppUtils.getDisplayHelper().dp2px(-100.0F));
            }
        }
    }

    public void dismissCouponPopup() {
        if (couponPopup != null && couponPopup.isShowing()) {
            couponPopup.dismiss();
        }
    }

    public void sendInput(CharSequence text) {
        if (bottomListener != null) {
            bottomListener.onInputSent(text);
        }
    }

    /**
     * Only audience-side info is applied, and only to an IdentifyButton registered under type "9".
     */
    public void updateLinkMicButton(LiveLinkMicButtonInfo linkMicButtonInfo) {
        if (linkMicButtonInfo == null || !linkMicButtonInfo.isAudience()) {
            return;
        }
        BottomButton buttonInfo = buttonMap.get("9");
        if (buttonInfo == null) {
            return;
        }
        if (buttonInfo instanceof IdentifyButton) {
            ((IdentifyButton) buttonInfo).updateView(linkMicButtonInfo.getAudienceContent(), linkMicButtonInfo.jumpUrl, linkMicButtonInfo.enable);
        }
    }

    /**
     * An empty msgCount changes nothing. A non-empty msgText wins and is shown with count 0;
     * otherwise msgCount is parsed, e.g. "0", which refreshButtons passes to reset the badge.
     */
    public void updateAudienceButton(String msgCount, String msgText) {
        if (TextUtils.isEmpty(msgCount)) {
            return;
        }
        BottomButton buttonInfo = buttonMap.get("4");
        if (buttonInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(msgText)) {
            buttonInfo.onStatusChanged(false, msgText, 0, null);
        } else {
            int count = AppUtils.getNumberParser().parseInt(msgCount);
            buttonInfo.onStatusChanged(false, null, count, LiveCommonHelper.formatBadgeCount(count));
        }
    }

    //==================礼物气泡
    public void showGiftBubble(LiveBubbleInfo bubbleInfo) {
        // Both buttons must exist: the bubble takes its context from type "6" but is anchored on
        // type "10".
        if (bubbleInfo == null || !LiveCommonHelper.isActivityAlive(roomCallback.getBaseActivity())) {
            return;
        }
        BottomButton buttonInfo = buttonMap.get("6");
        if (buttonInfo == null) {
            return;
        }
        BottomButton bgView = buttonMap.get("10");
        if (bgView == null) {
            return;
        }
        // A new bubble is built on every call, so one that is still showing is dismissed first to
        // keep only one on screen.
        if (giftBubble != null && giftBubble.isShowing()) {
            giftBubble.dismiss();
        }
        giftBubble = new LiveGiftBubblePopup(buttonInfo.getClickableView().getContext(), bubbleInfo, presenter);
        giftBubble.showAsDropDown(bgView.getClickableView(), giftBubble.computeXOffset(), AppUtils.getDisplayHelper().dp2px(-100.0F));
        presenter.trackEvent("showLiveGiftBubble", "bubbleType", bubbleInfo.type);
    }



    //================礼物
    public void openRoomRoute(String link) {
        BottomButton buttonInfo = buttonMap.get("6");
        if (buttonInfo == null) {
            return;
        }
        if (!(buttonInfo instanceof BottomNormalButton)) {
            return;
        }
        BottomNormalButton buttonForGift = (BottomNormalButton) buttonInfo;
        if (buttonForGift.isCountShown()) {
            presenter.markLiveItem();
            buttonForGift.onStatusChanged(true, null, 0, null);
        }
        RouteBusFactory.parseString(UrlUtil.appendParamIfAbsent(link, "role"
                , LiveCommonHelper.getSharedSubtitle()))
                .setParam("init_from", LiveCommonHelper.getSharedTitle())
                .navigation(buttonInfo.getView().getContext());
    }
    /**
     * A server count only raises the badge. With the tag at 12 and the baseline at 10, a server
     * value of 11 leaves both unchanged, while 15 sets the badge and the baseline to 15.
     */
    public void setZanCount(int zanNew) {
        if (updateBadge(zanCountView, zanNew)) {
            zanBaseline = zanNew;
        }
    }

    public void updateGiftCount(int giftCount) {
        BottomButton buttonInfo = buttonMap.get("6");
        if (buttonInfo == null) {
            return;
        }
        buttonInfo.onStatusChanged(false, null, giftCount, LiveCommonHelper.formatBadgeCount(giftCount));
    }

    public void playGiftShake() {
        // Moves up to 10 px to the right; CycleInterpolator(10) over 500 ms gives ten 50 ms swings
        // that end back at rest.
        BottomButton buttonInfo = buttonMap.get("6");
        if (buttonInfo == null) {
            return;
        }
        // 创建动画
        final Animation shakeAnimation = new TranslateAnimation(0, 10f, 0, 0);
        //动画效果设置为快速来回移动
        shakeAnimation.setInterpolator(new CycleInterpolator(10));
        //设置动画结束时间
        shakeAnimation.setDuration(500);
        //礼物图标开始动画
        buttonInfo.startAnimation(shakeAnimation);
    }

    /**
     * refreshButtons calls this or stopStoreIconShake, depending on presenter.isAutoOpenEnabled().
     */
    public void startStoreIconShake() {
        BottomButton buttonInfo = buttonMap.get("1");
        if (buttonInfo == null) {
            return;
        }
        Animation shakeAnimation = AnimationUtils.loadAnimation(AppUtils.getApplicationProvider().getApplicationContext(),
                LiveResources.AnimRes.store_icon_shake);
        buttonInfo.startAnimation(shakeAnimation);
    }

    public void stopStoreIconShake() {
        BottomButton buttonInfo = buttonMap.get("1");
        if (buttonInfo == null) {
            return;
        }
        buttonInfo.clearAnimation();
    }

    public void updateStoreCount(int count) {
        BottomButton buttonInfo = buttonMap.get("1");
        if (buttonInfo == null) {
            return;
        }

        String countStr;
        // The badge text is capped while the raw count is still passed: 12000 shows "9999+", and
        // 9999 shows "9999".
        if (count > 9999) {
            countStr = "9999+";
        } else {
            countStr = String.valueOf(count);
        }
        buttonInfo.onStatusChanged(false, null, count, countStr);
    }

    //======================================= common
    private void setBadge(TextView badge, int count, String text) {
        if (badge == null) {
            return;
        }
        if (count == 0) {
            badge.setVisibility(View.GONE);
        } else {
            if (badge.getVisibility() != View.VISIBLE) {
                badge.setVisibility(View.VISIBLE);
            }
            badge.setText(text);
        }
        badge.setTag(count);
    }

    /**
     * 如果小于旧值，则保持原值
     */
    private boolean updateBadge(TextView badge, int count) {
        if (badge == null) {
            return false;
        }
        int oldCount;
        if (badge.getTag() instanceof Integer) {
            oldCount = (int) badge.getTag();
        } else {
            oldCount = 0;
        }
        if (count > oldCount) {
            setBadge(badge, count, LiveCommonHelper.formatWanCount(count));
            return true;
        }
        setBadge(badge, oldCount, LiveCommonHelper.formatWanCount(oldCount));
        return false;
    }

    /**
     * 获得从进入直播间开始的新增点赞值
     * @return
     */
    private int getNewZanCount() {
        // Clamped so a count below the baseline reports nothing instead of a negative delta.
        return Math.max(getZanCount() - zanBaseline, 0);
    }

    /**
     * Returns 0 before attachView has run or before any Integer tag is set.
     */
    public int getZanCount() {
        if (zanCountView == null || !(zanCountView.getTag() instanceof Integer)) {
            return 0;
        }
        return (int) zanCountView.getTag();
    }

    //======================================== 生命周期
    /**
     * 重新调接口后刷新UI
     * @param data 直播间接口返回的数据
     */
    public void refreshButtons(LiveInfo data) {
        // 刷新时，把上次的点赞操作数，传给服务器，清空数据，重新上报
        int zanDelta = getNewZanCount();
        // The pending delta is sent before the baseline and badge are reset below; reversing the
        // order would drop those zans.
        if (zanDelta != 0) {
            presenter.sendRoomOperation(zanDelta);
        }
        // 变为首次点赞状态
        zanBaseline = 0;
        setFirstZanPending(true);

        // These resets go through the buttons still in buttonMap, before their views are removed
        // from the container.
        updateStoreCount(0);
        updateGiftCount(0);
        updateAudienceButton("0", null);
        setBadge(zanCountView, 0, null);
        dynamicContainer.removeAllViews();

        if (data != null && !AppUtils.getStringProvider().isEmpty(data.buttons)) {
            for (LiveRoomButtonInfo item : data.buttons) {
                if (item == null) {
                    continue;
                }
                BottomButton buttonInfo = null;
                // Types "9", "8", "1" and "15" get dedicated classes; any other type becomes a
                // normal button, or is skipped when it has no image.
                switch (item.type) {
                    case "9":
                        buttonInfo = new IdentifyButton(presenter);
                        break;
                    case "8":
                        buttonInfo = new CommentButton(presenter, roomCallback);
                        break;
                    case "1":
                        buttonInfo = new BottomBoldButton(presenter);
                        break;
                    case "15":
                        buttonInfo = new LinkButton(presenter);
                        break;
                    default:
                        if (AppUtils.getCommonHelper().isEmpty(item.img)) {
                            continue;
                        }
                        buttonInfo = new BottomNormalButton(presenter);
                        break;
                }
                // The view is created before the info is set, and the button is registered under
                // its own getType(), not item.type.
                View bottomButtonView = buttonInfo.createView(dynamicContainer);
                buttonInfo.setButtonInfo(item);
                buttonMap.put(buttonInfo.getType(), buttonInfo);
                dynamicContainer.addView(bottomButtonView);

                buttonInfo.reportShow();
            }
        }
        if (presenter.isAutoOpenEnabled()) {
            startStoreIconShake();
        } else {
            stopStoreIconShake();
        }
    }

    public void onTimeUpdate(long timestamp) {
        // 全局记录上次上传时间。初始也算一个值。
        if (timestamp - lastReportTime > 10) {
            int zanNew = getNewZanCount();
            if (zanNew != 0) {
                presenter.sendRoomOperation(zanNew);
                // 上传完后，前面的值不需要叠加了
                if (zanCountView.getTag() instanceof Integer) {
                    // Moving the baseline to the reported count makes the next delta cover only
                    // later clicks: tag 30, baseline 25 sends 5, then the baseline becomes 30.
                    zanBaseline = (int) zanCountView.getTag();
                }
            }
            lastReportTime = timestamp;
        }
    }

    @Override
    public void onDestroy() {
        // Popups are dismissed here so their windows do not outlive the room.
        if (couponPopup != null)
            couponPopup.dismiss();
        if (giftBubble != null)
            giftBubble.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == LiveResources.IdRes.live_room_bottom_audience_zan) {
            presenter.trackEvent("BOTTOMBTNCLICKZAN");
            // Each click gets a new spring with tension 100 and low friction 3, so the button
            // bounces as it scales toward 1.
            Spring spring = mSpringSystem.createSpring();
            spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 3));
            spring.addListener(springListener);
            // Initiate your animation.
            spring.setEndValue(1);

            // Only the first click after creation or a refresh sends the extra 1, before the local
            // count is raised.
            if (firstZanPending) {
                setFirstZanPending(false);
                // 第一次点赞，要补上初始值
                presenter.sendRoomOperation(1);
            }
            // The badge is raised locally from its tag, e.g. 41 becomes 42 shown via
            // formatWanCount; the server learns of it later through the baseline delta.
            int current;
            if (zanCountView.getTag() instanceof Integer) {
                current = (int) zanCountView.getTag();
            } else {
                current = 0;
            }
            current++;
            setBadge(zanCountView, current, LiveCommonHelper.formatWanCount(current));

            if (bottomListener != null) {
                bottomListener.onZanClick();
            }
        }
    }

    /**
     * Passes both statuses on only when type "15" holds a LinkButton.
     */
    public void updateLinkStatus(@Nullable LiveLinkStatusInfo oldStatusInfo, @NonNull LiveLinkStatusInfo newStatusInfo) {
        BottomButton linkButton = buttonMap.get("15");
        if (linkButton == null) {
            return;
        }
        if (!(linkButton instanceof LinkButton)) {
            return;
        }
        ((LinkButton) linkButton).updateLinkStatus(oldStatusInfo, newStatusInfo);
    }

    /**
     * onZanClick is called after each local zan; onInputSent receives the text given to sendInput.
     */
    public interface BottomActionListener {
        void onZanClick();
        void onInputSent(CharSequence content);
    }
}
