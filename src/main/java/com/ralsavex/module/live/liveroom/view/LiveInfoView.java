/*
 * Builds and drives the information overlay of a live room: it inflates one layout, wires its
 * views, and forwards room messages to sub-panels that it creates and records in subPanels so that
 * onDestroyView can release them together. bindPresenter must run before createView, because
 * createView fills the list that bindPresenter allocates and every panel is built from the
 * presenter and view delegate. Behaviour splits on roomListener.isHostUser(): the host gets a
 * link-mic button presenter and camera controls, an audience member gets a chat panel and bottom
 * bar, and many public methods null-check those fields so they act only for the matching role. A
 * one-second Rx timer, started for audiences inside createView, drives the play-time text, grade
 * progress, lottery and welfare countdowns, heartbeats and the link-apply tip.
 */
package com.ralsavex.module.live.liveroom.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.ralsavex.dao.LabInfo;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.login.vo.UserLoginInfo;
import com.ralsavex.module.live.R;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.core.LiveRoleType;
import com.ralsavex.module.live.liveroom.core.listener.RoomManager;
import com.ralsavex.module.live.liveroom.core.push.AnchorHandler;
import com.ralsavex.module.live.liveroom.dialog.LiveAuctionDialogs;
import com.ralsavex.module.live.liveroom.helper.LiveCommonHelper;
import com.ralsavex.module.live.liveroom.helper.LiveQualityLevels;
import com.ralsavex.module.live.liveroom.request.LiveHeartBeatRequest;
import com.ralsavex.module.live.liveroom.view.goodscard.AnnouncementMarquee;
import com.ralsavex.module.live.liveroom.view.goodscard.AudienceStickerPanel;
import com.ralsavex.module.live.liveroom.view.goodscard.BaseRoomController;
import com.ralsavex.module.live.liveroom.view.goodscard.BottomButtonPresenter;
import com.ralsavex.module.live.liveroom.view.goodscard.GiftEffectOverlay;
import com.ralsavex.module.live.liveroom.view.goodscard.GoodsCardView;
import com.ralsavex.module.live.liveroom.view.goodscard.GuideMsgOverlay;
import com.ralsavex.module.live.liveroom.view.goodscard.IdentifyCardOverlay;
import com.ralsavex.module.live.liveroom.view.goodscard.LikeAnimationPanel;
import com.ralsavex.module.live.liveroom.view.goodscard.LiveBottomBar;
import com.ralsavex.module.live.liveroom.view.goodscard.LiveMsgPanel;
import com.ralsavex.module.live.liveroom.view.goodscard.LiveTopCountView;
import com.ralsavex.module.live.liveroom.view.goodscard.LiveWelcomeView;
import com.ralsavex.module.live.liveroom.view.goodscard.LiveWelfareView;
import com.ralsavex.module.live.liveroom.view.goodscard.QuickCommentPanel;
import com.ralsavex.module.live.liveroom.view.goodscard.RecordStateOverlay;
import com.ralsavex.module.live.liveroom.vo.ButtonStyle;
import com.ralsavex.module.live.liveroom.vo.LabelModelVo;
import com.ralsavex.module.live.liveroom.vo.LiveBannerInfo;
import com.ralsavex.module.live.liveroom.vo.LiveHelperEntranceInfo;
import com.ralsavex.module.live.liveroom.vo.LiveInfo;
import com.ralsavex.module.live.liveroom.vo.LiveLabelInfo;
import com.ralsavex.module.live.liveroom.vo.LiveMoreLiveInfo;
import com.ralsavex.module.live.liveroom.vo.LiveOperationInfo;
import com.ralsavex.module.live.liveroom.vo.LiveRoomButtonInfo;
import com.ralsavex.module.live.liveroom.vo.LiveRoomInfo;
import com.ralsavex.module.live.liveroom.vo.LiveStickerInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveBannerInfo2;
import com.ralsavex.module.live.liveroom.vo.msg.LiveBubbleInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveDanmuInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveDanmuListInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveDialogInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveGiftEffectInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveGradeInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveGreetInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveIdentifyCardCancel;
import com.ralsavex.module.live.liveroom.vo.msg.LiveIdentifyResultInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveLotteryInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveProductInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveProductPopInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveWelfareInfo;
import com.ralsavex.module.live.liveroom.vo.msg.MsgRoomInfo;
import com.ralsavex.module.live.liveroom.vo.msg.StorePacketInfo;
import com.ralsavex.module.live.liveroom.vo.msg.link.LiveLinkApplyTipInfo;
import com.ralsavex.module.live.liveroom.vo.msg.link.LiveLinkStatusInfo;
import com.ralsavex.module.live.liveroom.vo.msg.linkmic.LiveLinkMicButtonInfo;
import com.ralsavex.module.live.util.TimeFormatUtil;
import com.ralsavex.module.live.util.UrlUtil;
import com.ralsavex.uilib.common.ZZFrameLayout;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.page.DialogPage;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.image2.ZZImageView;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.labinfo.LabInfoBuilderFactory;
import com.ralsavex.uilib.labinfo.LabInfoManager;
import com.ralsavex.uilib.labinfo.ZZLabelsNormalLayout;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.interf.DataCallback;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Serves as the click listener for every view registered with this, dispatching on view id in
 * onClick, and as the camera-config listener, receiving onClickItem.
 */
public class LiveInfoView implements View.OnClickListener, LiveCameraConfigView.CameraConfigClickListener {
    /**
     * Upper bound in pixels for the nickname, and the shared budget that labels and city text
     * split in updateUserInfo.
     */
    private final static int NAME_MAX_WIDTH = AppUtils.getDisplayHelper().dp2px(150);
    /**
     * Minimum pixel width kept for the label row when a long city name would otherwise squeeze it
     * out.
     */
    private final static int LOCATION_MIN_WIDTH = AppUtils.getDisplayHelper().dp2px(80);

    /**
     * Snapshot of playTimeSeconds taken in updateLiveInfo; timer ticks subtract it to count
     * seconds since the current room info was applied.
     */
    private long previousPlayTime = 0;
    /**
     * Latest tick value of the play timer, i.e. seconds since startPlayTimer last restarted the
     * interval; welfare, record and race panels read it.
     */
    private long playTimeSeconds = 0;
    /**
     * Message panel height used by the goods-container layout listener while the container has no
     * content height; collapsedGoodsHeight is used once content occupies it.
     */
    private int expandedGoodsHeight = AppUtils.getDisplayHelper().dp2px(190);
    private int collapsedGoodsHeight = AppUtils.getDisplayHelper().dp2px(130);

    /**
     * 入口图标未给出尺寸时的默认尺寸
     */
    private final int iconMinSize = AppUtils.getDisplayHelper().dp2px(40);

    /**
     * Vertical spacing unit for helper entrances: anchor-style items get one gap above them, plain
     * icons get two.
     */
    private final int gapSize = AppUtils.getDisplayHelper().dp2px(8);

    private BaseActivity activity;
    private View rootView;
    private View defaultUserLayout;
    private View appraisalLayout;
    private TextView nickNameView;
    private SimpleDraweeView avatarView;
    private TextView followView;
    private ZZSimpleDraweeView userCrownView;
    private ZZSimpleDraweeView userInfoBg;
    private ZZTextView appraisalNameView;
    private ZZTextView appraisalTitleView;
    private SimpleDraweeView appraisalLabelView;
    private TextView locationView;
    private ZZLinearLayout serviceLabelLayout;
    private Subscription timerSubscription;
    private Space goodsCardSpace;
    private QuickCommentPanel chatPanel;
    private AnnouncementMarquee noticePanel;
    private LiveMsgPanel danmuPanel;
    private LikeAnimationPanel praisePanel;
    private LiveBottomBar bottomPanel;
    private ZZLabelsNormalLayout labelsLayout;

    private GoodsCardView productCardLarge;
    private GoodsCardView productCardSmall;
    private RecordStateOverlay recordPanel;
    private LiveWelfareView welfarePanel;
    private LiveTopCountView topRankPanel;
    private AudienceStickerPanel stickerPanel;
    private FrameLayout goodsContainer;
    private DialogPage productDialog;

    private View gameStateLayout;
    private ZZSimpleDraweeView gameBackground;
    private ZZTextView gameNameView;
    private ZZTextView gameTimerView;
    private ZZSimpleDraweeView gameGoodPicView;
    private ZZTextView gameGoodPriceView;
    private ZZTextView gameGoodOriPriceView;
    private ZZSimpleDraweeView gameJoinStatusView;
    private LiveBannerPopup bannerPopup;
    private LiveGrownupInfoView grownupInfoView;
    private ZZSimpleDraweeView moreLiveView;

    private ZZSimpleDraweeView liveGradeBgView;
    private TextView qualitySwitchTipView;

    private LiveCameraConfigView cameraConfigView;
    private ZZTextView netSpeedView;

    private View reconnectView;
    private View reconnectIcon;
    private Runnable reconnectRunnable;
    private ObjectAnimator reconnectAnimator;

    /**
     * Time of the last like animation triggered by a count change, used to allow at most one such
     * animation per second.
     */
    private long lastPraiseTime = 0;
    /**
     * Time of the last net-speed text update, so the label changes at most once per second however
     * often speeds arrive.
     */
    private long lastNetSpeedTime = 0;

    private ZZSimpleDraweeView operationIconView;
    private ZZSimpleDraweeView closeOperationView;
    private View operationView;

    private LiveInfo liveInfo;
    private LiveGradeInfo.TaskInfo currentGradeTask;

    private LiveRoomContract.Presenter roomListener;
    private List<BaseRoomController> subPanels;
    private ZZFrameLayout bottomContainer;
    private BottomButtonPresenter linkMicPanel;
    private ZZLinearLayout helperEntranceLayout;
    private LiveWelcomeView greetPanel;
    private GuideMsgOverlay welcomePanel;

    private IdentifyCardOverlay identifyPanel;
    private GiftEffectOverlay giftEffectPanel;

    /**
     * Quality value the selection dialog opens with; it changes only when a different choice is
     * applied through an available anchor handler.
     */
    private int videoQuality = 3;

    private LiveRoomContract.ViewDelegate roomPresenter;

    /**
     * Ticks remaining before the link-apply bubble hides; showLinkApplyTip sets it to 5 and each
     * timer tick decrements it, so it keeps falling below zero while no bubble is shown.
     */
    private int tipCountdown;
    private ZZTextView linkApplyTipView;
    private TextView playTimeView; // 直播时长

    /**
     * Must be called before createView: it stores both collaborators every panel is built from and
     * creates the subPanels list that createView and later lazy panels append to.
     */
    public void bindPresenter(LiveRoomContract.Presenter presenter, LiveRoomContract.ViewDelegate viewDelegate) {
        this.roomListener = presenter;
        this.roomPresenter = viewDelegate;
        subPanels = new ArrayList<>();
    }

    /**
     * True before createView has run or when the inflated root has no context, so callers can skip
     * updates that would touch views.
     */
    public boolean isViewInvalid() {
        return rootView == null || rootView.getContext() == null;
    }

    /**
     * Inflates the overlay, creates the always-present panels, binds views and listeners, then
     * adds role-specific bottom views; the returned root is what the caller attaches to the
     * screen.
     */
    public View createView(BaseActivity activity) {
        rootView = activity.getLayoutInflater().inflate(R.layout.layout_live_facade_info, null);
        this.activity = activity;
        // Each panel is added to subPanels before its initView so onDestroyView reaches it; the
        // list order is also the order in which panels are destroyed.
        subPanels.add(greetPanel = new LiveWelcomeView(roomListener, roomPresenter));
        subPanels.add(welcomePanel = new GuideMsgOverlay(roomListener, roomPresenter));
        subPanels.add(noticePanel = new AnnouncementMarquee(roomListener, roomPresenter));
        subPanels.add(danmuPanel = new LiveMsgPanel(roomListener, roomPresenter));
        subPanels.add(praisePanel = new LikeAnimationPanel(roomListener, roomPresenter));
        subPanels.add(recordPanel = new RecordStateOverlay(roomListener, roomPresenter));
        subPanels.add(welfarePanel = new LiveWelfareView(roomListener, roomPresenter));
        subPanels.add(stickerPanel = new AudienceStickerPanel(roomListener, roomPresenter));
        subPanels.add(giftEffectPanel = new GiftEffectOverlay(roomListener, roomPresenter));

        greetPanel.initView(rootView);
        welcomePanel.initView(rootView);
        noticePanel.initView(rootView);
        danmuPanel.initView(rootView);
        praisePanel.initView(rootView);
        recordPanel.initView(rootView);
        welfarePanel.initView(rootView);
        stickerPanel.initView(rootView);
        giftEffectPanel.initView(rootView);

        reconnectView = rootView.findViewById(R.id.reconnect_im);
        // INVISIBLE rather than GONE keeps the reconnect button's space reserved in the layout
        // until setReconnectState shows it.
        reconnectView.setVisibility(View.INVISIBLE);
        reconnectIcon = rootView.findViewById(R.id.reconnect_im_icon);

        helperEntranceLayout = rootView.findViewById(R.id.helper_entrance);

        bottomContainer = rootView.findViewById(R.id.live_info_room_bottom);
        linkApplyTipView = rootView.findViewById(R.id.live_info_room_common_link_apply_tip);
        playTimeView = rootView.findViewById(R.id.live_info_play_time);
        goodsContainer = rootView.findViewById(R.id.live_info_room_goods_item);
        goodsCardSpace = rootView.findViewById(R.id.live_info_room_goods_card_space);
        // Watches the goods container so the spacer below it and the message panel height follow
        // the container as cards appear and disappear.
        goodsContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // Starts at -1 so the very first layout pass always counts as a height change and runs
            // the update once.
            int height = -1;
            ValueAnimator layoutAnimator = null;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int h = v.getHeight();
                if (height != h) {
                    final int oh = height;
                    height = h;
                    // True when the bottom edge sits exactly at top plus top padding, meaning the
                    // content area has zero height; for example top 1000, padding 0 and bottom
                    // 1000 gives true, while bottom 1300 gives false.
                    boolean visibility = bottom == top + v.getPaddingTop();
                    danmuPanel.setPanelHeight(visibility ? expandedGoodsHeight : collapsedGoodsHeight);
                    // Cancels a running animation first, otherwise two animators would keep
                    // writing competing heights into the same spacer.
                    if (layoutAnimator != null) {
                        layoutAnimator.cancel();
                    }
                    // An empty container animates the spacer from its previous height down to 0;
                    // otherwise the spacer grows or shrinks to the new height, e.g. 0 to 300 px
                    // over 400 ms.
                    if (visibility) {
                        layoutAnimator = ValueAnimator.ofInt(oh, 0).setDuration(400);
                    } else {
                        layoutAnimator = ValueAnimator.ofInt(oh, height).setDuration(400);
                    }
                    layoutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            ViewGroup.LayoutParams lp = goodsCardSpace.getLayoutParams();
                            lp.height = (Integer) animator.getAnimatedValue();
                            goodsCardSpace.requestLayout();
                        }
                    });
                    layoutAnimator.start();
                }
            }
        });
        // Runs after rootView and subPanels exist because it looks up views and registers the
        // top-rank panel.
        initUserViews();

        operationView = rootView.findViewById(R.id.live_operation);
        operationIconView = rootView.findViewById(R.id.operation_icon);
        operationIconView.setOnClickListener(this);
        closeOperationView = rootView.findViewById(R.id.close_operation);
        closeOperationView.setOnClickListener(this);

        gameBackground = rootView.findViewById(R.id.game_background);
        gameStateLayout = rootView.findViewById(R.id.game_state_layout);
        gameNameView = rootView.findViewById(R.id.game_name);
        gameTimerView = rootView.findViewById(R.id.game_timer);
        gameGoodPicView = rootView.findViewById(R.id.game_good_pic);
        gameGoodPriceView = rootView.findViewById(R.id.game_good_price);
        gameGoodOriPriceView = rootView.findViewById(R.id.game_good_ori_price);
        gameJoinStatusView = rootView.findViewById(R.id.game_join_status);
        gameJoinStatusView.setOnClickListener(this);
        gameStateLayout.setVisibility(View.GONE);
        gameBackground.setVisibility(View.GONE);
        cameraConfigView = rootView.findViewById(R.id.live_camera_config);
        cameraConfigView.setCameraConfigClickItemListener(this);
        netSpeedView = rootView.findViewById(R.id.net_speed);

        playTimeView.setVisibility(View.GONE);
        // The host keeps camera controls and the net-speed label; an audience member starts the
        // play timer immediately and has both controls hidden.
        if (roomListener.isHostUser()) {
            cameraConfigView.setVisibility(View.VISIBLE);
        } else {
            startPlayTimer();
            netSpeedView.setVisibility(View.GONE);
            cameraConfigView.setVisibility(View.GONE);
        }

        // Must follow the assignment of rootView and activity, since the audience chat panel is
        // initialised with both.
        initBottomViews(activity.getLayoutInflater());

        moreLiveView = rootView.findViewById(R.id.sdv_more_live);
        qualitySwitchTipView = rootView.findViewById(R.id.tv_tip_switch_qulity);
        return rootView;
    }

    /**
     * Shows or hides the reconnect button and replaces the retry action; a click starts an endless
     * spin on the icon and posts the stored runnable. A call before createView does nothing.
     */
    public void setReconnectState(boolean visible, Runnable clickListener) {
        if (null == reconnectView) {
            return;
        }
        // Drops a retry that an earlier click posted but that has not run yet, so an outdated
        // action cannot fire after the state changes.
        reconnectView.removeCallbacks(reconnectRunnable);
        reconnectRunnable = clickListener;
        // Stops the spin on every state change; a later click restarts the same animator instance.
        if (null != reconnectAnimator) {
            reconnectAnimator.cancel();
        }
        if (!visible) {
            reconnectView.setVisibility(View.INVISIBLE);
        } else {
            reconnectView.setVisibility(View.VISIBLE);
            reconnectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The animator is created once on the first click: a full turn every 600 ms,
                    // repeating without end at constant speed.
                    if (null == reconnectAnimator) {
                        reconnectAnimator = ObjectAnimator.ofFloat(reconnectIcon, "rotation", 360);
                        reconnectAnimator.setDuration(600);
                        reconnectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        reconnectAnimator.setRepeatMode(ValueAnimator.RESTART);
                        reconnectAnimator.setInterpolator(new LinearInterpolator());
                    }
                    reconnectAnimator.start();
                    // Posting rather than calling directly lets the retry run after this click
                    // returns, with the spin already started.
                    reconnectView.post(reconnectRunnable);
                }
            });
        }
    }

    /**
     * Chooses the bottom area by role: the host gets only linkMicPanel, an audience member gets
     * chatPanel and bottomPanel. These fields are assigned nowhere else, so after createView one
     * of bottomPanel and linkMicPanel is set and the other stays null, which later methods use as
     * a role check.
     */
    private void initBottomViews(LayoutInflater inflater) {
        if (roomListener.isHostUser()) {
            subPanels.add(linkMicPanel = new BottomButtonPresenter(roomListener, roomPresenter));
            linkMicPanel.attachLayout(bottomContainer);
        } else {
            subPanels.add(chatPanel = new QuickCommentPanel(roomListener, roomPresenter));
            subPanels.add(bottomPanel = new LiveBottomBar(roomListener, roomPresenter));
            chatPanel.init(rootView, activity);
            bottomPanel.attachView(bottomContainer, inflater);
            // Text sent from the bottom bar is echoed in the chat panel, and a like tap plays the
            // like animation with true, unlike count-driven animations that pass false.
            bottomPanel.setBottomListener(new LiveBottomBar.BottomActionListener() {
                @Override
                public void onInputSent(CharSequence text) {
                    if (chatPanel != null) {
                        chatPanel.showReply(text);
                    }
                }

                @Override
                public void onZanClick() {
                    if (praisePanel != null) {
                        praisePanel.playLikeAnimation(true);
                    }
                }
            });
        }
    }

    /**
     * Sends the text through the audience bottom bar after 450 ms on the main thread; for the host
     * bottomPanel is null and nothing happens.
     */
    public void showBottomTip(final CharSequence text) {
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bottomPanel != null) {
                    bottomPanel.sendInput(text);
                }
            }
        }, 450);
    }

    /**
     * Host only: hands the button list to the link-mic panel, then logs one show event for every
     * button of type "15", so two such buttons log twice.
     */
    private void updateButtons(List<LiveRoomButtonInfo> buttons) {
        if (linkMicPanel == null) {
            return;
        }
        linkMicPanel.bindButtons(buttons);
        if (null!=buttons){
            for (LiveRoomButtonInfo buttonInfo : buttons) {
                if ("15".equals(buttonInfo.type)) {
                    roomListener.trackEvent("linkMicBtnShow");
                }
            }
        }
    }

    public void updateStickers(List<LiveStickerInfo> stickerInfo) {
        if (stickerPanel != null) {
            stickerPanel.showStickers(stickerInfo);
        }
    }

    /**
     * Applies a room-count message; the audience branch uses bottomPanel without a null check,
     * relying on initBottomViews having created it for non-host users.
     */
    public void updateRoomCount(MsgRoomInfo roomInfo) {
        if (roomInfo == null || rootView == null) {
            return;
        }
        if (roomInfo.count != null) {
            // Parsed before the emptiness check below; the value is used only when the like count
            // text is present.
            int zanCount = AppUtils.getNumberParser().parseInt(roomInfo.count.priseCount);
            if (!roomListener.isHostUser()) {
                bottomPanel.updateAudienceButton(roomInfo.count.orderCount, roomInfo.count.orderDesc);
                if (!TextUtils.isEmpty(roomInfo.count.infoCount)) {
                    bottomPanel.updateStoreCount(AppUtils.getNumberParser().parseInt(roomInfo.count.infoCount));
                }
                if (!TextUtils.isEmpty(roomInfo.count.priseCount)) {
                    long thisTime = System.currentTimeMillis();
                    // Animates only when the count changed and a second has passed; e.g. 10 to 12
                    // at 4500 ms after the last animation passes, but 12 to 14 only 600 ms later
                    // is stored without animation.
                    if (zanCount != bottomPanel.getZanCount() && thisTime - lastPraiseTime >= 1000) {
                        lastPraiseTime = thisTime;
                        praisePanel.playLikeAnimation(false);
                    }
                    // The count is stored even when the animation was throttled, so a repeat of
                    // the same number later is not treated as a change.
                    bottomPanel.setZanCount(zanCount);
                }
                if (!TextUtils.isEmpty(roomInfo.count.redPacketCount)) {
                    bottomPanel.updateGiftCount(AppUtils.getNumberParser().parseInt(roomInfo.count.redPacketCount));
                }
            }
        }
        if (!AppUtils.getStringProvider().isEmpty(roomInfo.topCount)) {
            topRankPanel.updateCounts(roomInfo.topCount);
        }
        // Notices are queued on every call, including for the host and when count data is absent.
        noticePanel.enqueueNotices(roomInfo.notice);
    }

    public void showGreet(LiveGreetInfo greet) {
        if (greetPanel != null) {
            greetPanel.showGreet(greet);
        }
    }

    public void showWelcome(LiveBannerInfo2 welcome) {
        welcomePanel.showWelcome(welcome);
    }

    public void showDanmu(LiveDanmuInfo danmuInfo) {
        if (danmuPanel != null) {
            danmuPanel.addDanmu(danmuInfo);
        }
    }

    public void showDanmuList(LiveDanmuListInfo danmuList) {
        if (danmuPanel != null) {
            danmuPanel.onDanmuList(danmuList);
        }
    }

    public void showProduct(LiveProductInfo product) {
        showProductCard(product);
    }

    /**
     * Applies a new room description; the same non-null instance is ignored, while null runs the
     * full reset and clears everything shown.
     */
    public void updateLiveInfo(LiveInfo liveInfo) {
        if ((liveInfo != null && liveInfo == this.liveInfo)
                || rootView == null) {
            return;
        }
        boolean hostUser = roomListener.isHostUser();
        // Re-baselines elapsed time so follow prompt, record clearing and grade progress in the
        // timer count from this room info rather than from timer start.
        previousPlayTime = playTimeSeconds;
        this.liveInfo = liveInfo;

        if (stickerPanel != null) {
            stickerPanel.showStickers(null);
        }
        updateUserInfo(liveInfo);
        // Passing null clears any grade task, welfare card and lottery left over from the previous
        // room.
        updateGrade(null);
        showWelfare(null);
        updateLottery(null);
        LiveRoomInfo roomInfo = null;
        if (liveInfo != null) {
            roomInfo = liveInfo.roomInfo;
            // Like images come from the new info each time, so they are replaced together with the
            // room.
            praisePanel.loadLikeImages(liveInfo.praiseBubble);
        }
        updateOperation(liveInfo != null ? liveInfo.liveOperation : null);
        updateMoreLiveTab(liveInfo);

        welcomePanel.resetContent();

        // Helper entrances use a different layout and margins for the host, selected by passing
        // hostUser.
        final List<LiveHelperEntranceInfo> rightEntrance = roomInfo != null ? roomInfo.rightEntrance : null;
        updateHelperEntrances(rightEntrance, hostUser);
        //房间按钮
        if (hostUser) {
            // The host bottom container is shown only when the info carries a button list; without
            // one it is hidden entirely.
            if (liveInfo != null && liveInfo.buttons != null) {
                bottomContainer.setVisibility(View.VISIBLE);
                updateButtons(liveInfo.buttons);
            } else {
                bottomContainer.setVisibility(View.GONE);
            }
            // Assistants on the host side never get camera controls, even after createView made
            // them visible.
            boolean assistant = roomListener.isAssistant();
            if (assistant) {
                cameraConfigView.setVisibility(View.GONE);
            } else {
                cameraConfigView.setVisibility(View.VISIBLE);
            }
        } else {
            bottomPanel.refreshButtons(liveInfo);
        }

        // Message, effect, greet and rank panels, both product cards, chat input and the identify
        // card are reset so nothing from the previous room stays on screen.
        noticePanel.resetContent();
        danmuPanel.clearMessages();
        giftEffectPanel.reset();
        greetPanel.resetContent();
        topRankPanel.reset();
        if (productCardLarge != null) {
            productCardLarge.dismiss(false);
        }
        if (productCardSmall != null) {
            productCardSmall.dismiss(false);
        }
        if (chatPanel != null) {
            chatPanel.clearInput();
        }

        // Record tip text is refreshed only when the presenter has a live config.
        if (recordPanel != null && roomListener.getLiveConfig() != null) {
            recordPanel.setTipInfo(roomListener.getLiveConfig().getLiveRecordTipInfo());
        }
        if (identifyPanel != null) {
            identifyPanel.dismiss();
        }
    }

    /**
     * 更多直播入口
     */
    private void updateMoreLiveTab(LiveInfo liveInfo) {
        // The entrance is hidden when there is no info, no moreLiveTab, or the view has no layout
        // params to size.
        if (null == liveInfo) {
            moreLiveView.setVisibility(View.GONE);
            return;
        }
        final LiveMoreLiveInfo moreLiveInfo = liveInfo.moreLiveTab;
        if (null == moreLiveInfo) {
            moreLiveView.setVisibility(View.GONE);
            return;
        }

        ViewGroup.LayoutParams layoutParams = moreLiveView.getLayoutParams();
        if (null == layoutParams) {
            moreLiveView.setVisibility(View.GONE);
            return;
        }

        moreLiveView.setVisibility(View.VISIBLE);

        // Width and height are given in dp by the info and converted to pixels before the image is
        // loaded.
        layoutParams.height = AppUtils.getDisplayHelper().dp2px(moreLiveInfo.getDpHeight());
        layoutParams.width = AppUtils.getDisplayHelper().dp2px(moreLiveInfo.getDpWidth());
        moreLiveView.setLayoutParams(layoutParams);

        ImageUtils.setImageUrl(moreLiveView, moreLiveInfo.getImg());

        moreLiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roomListener.transferInfoByWebDialog(moreLiveInfo.getUrl());
                roomListener.trackEvent("moreLiveShow");
            }
        });
        roomListener.trackEvent("moreLiveClick");
    }

    /**
     * The welfare panel receives the current elapsed seconds so it can place its countdown
     * relative to the play timer.
     */
    public void showWelfare(LiveWelfareInfo welfare) {
        if (welfarePanel != null) {
            welfarePanel.showWelfare(welfare, playTimeSeconds);
        }
    }

    /**
     * Shows or hides the lottery card; invalid or null info hides it, and a call before createView
     * does nothing.
     */
    private void updateLottery(LiveLotteryInfo lotteryInfo) {
        if (gameStateLayout == null) {
            return;
        }
        if (lotteryInfo == null || !lotteryInfo.isValid()) {
            gameStateLayout.setVisibility(View.GONE);
            gameBackground.setVisibility(View.GONE);
            return;
        }
        // Adjusts the info's time fields before any deadline or end state is read here or by the
        // timer ticks.
        lotteryInfo.fixTime();
        gameStateLayout.setVisibility(View.VISIBLE);
        gameBackground.setVisibility(View.VISIBLE);
        roomListener.trackEvent("lotteryShow");
        if (TextUtils.isEmpty(lotteryInfo.getIntactBackground())) {
            gameBackground.setImageDrawableId(R.drawable.live_lottery_bg);
        } else {
            gameBackground.setImageURI(lotteryInfo.getIntactBackground());
        }

        gameNameView.setText(lotteryInfo.getName());
        gameGoodPicView.setImageURI(lotteryInfo.getIntactInfoImg());
        // The host sees only name, image and timer; price, original price and join button are for
        // audiences.
        if (roomListener.isHostUser()) {
            gameGoodPriceView.setVisibility(View.GONE);
            gameGoodOriPriceView.setVisibility(View.GONE);
            gameJoinStatusView.setVisibility(View.GONE);
        } else {
            gameGoodPriceView.setText(lotteryInfo.getPrice());
            gameGoodPriceView.setVisibility(View.VISIBLE);
            gameGoodOriPriceView.setText(lotteryInfo.getOriginalPrice());
            gameGoodOriPriceView.setVisibility(View.VISIBLE);
            LiveLotteryInfo.ButtonInfo button = lotteryInfo.getButton();
            if (button == null) {
                // An empty button object stands in when none is sent, so the image and tag setters
                // below still get a value.
                button = new LiveLotteryInfo.ButtonInfo();
            }
            gameJoinStatusView.setImageURI(button.getButtonImg());
            // The jump URL rides in the tag so onClick can navigate from the game_join_status
            // case.
            gameJoinStatusView.setTag(button.getUrl());
            // Type "3" opens the join target at once; the tag is already set above, so the
            // synthetic click finds the URL.
            if ("3".equals(button.getType())) {
                gameJoinStatusView.performClick();
            }
        }
        // Storing the info in the tag lets updateLotteryTimer read it on every tick without
        // another field.
        gameStateLayout.setTag(lotteryInfo);
        updateLotteryTimer();
    }

    /**
     * Refreshes the countdown text from the lottery held in gameStateLayout's tag; the play timer
     * calls it every second.
     */
    private void updateLotteryTimer() {
        if (gameStateLayout == null || !(gameStateLayout.getTag() instanceof LiveLotteryInfo)) {
            return;
        }
        LiveLotteryInfo lottery = (LiveLotteryInfo) gameStateLayout.getTag();
        if (lottery.isEnd()) {
            gameTimerView.setText(TimeFormatUtil.formatHms(0));
            gameTimerView.setEnabled(false);
            return;
        }

        // The deadline is compared with SystemClock.elapsedRealtime(), so it must be on that
        // clock; e.g. a deadline 95,000 ms ahead shows formatHms(95), and the text is enabled only
        // while the lottery has not ended.
        long diff = lottery.getLotteryLongTime() - SystemClock.elapsedRealtime();

        gameTimerView.setText(TimeFormatUtil.formatHms(diff / 1000));
        gameTimerView.setEnabled(true);
    }

    /**
     * Rebuilds the right-side entrance column while reusing existing children by position; an
     * empty or null list hides the whole column.
     */
    private void updateHelperEntrances(List<LiveHelperEntranceInfo> helperEntrances, boolean hasAnchorEntrance) {
        if (AppUtils.getStringProvider().isEmpty(helperEntrances)) {
            helperEntranceLayout.setVisibility(View.GONE);
            return;
        } else {
            helperEntranceLayout.setVisibility(View.VISIBLE);
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) helperEntranceLayout.getLayoutParams();
        // Host layout sits higher with no right margin (252 dp, 0 dp), audience layout lower with
        // an 8 dp right margin.
        layoutParams.bottomMargin = AppUtils.getDisplayHelper().dp2px(hasAnchorEntrance ? 252 : 80);
        layoutParams.rightMargin = AppUtils.getDisplayHelper().dp2px(hasAnchorEntrance ? 0 : 8);
        int count = helperEntrances.size();
        for (int i = 0; i < count; ++i) {
            LiveHelperEntranceInfo item = helperEntrances.get(i);
            // When the child at i has the wrong type a new view is inserted at i, pushing the old
            // child later; the trailing removal below drops such leftovers.
            View itemView = helperEntranceLayout.getChildAt(i);
            if (hasAnchorEntrance) {
                HelperEntranceWithAnchorView view;
                if (itemView instanceof HelperEntranceWithAnchorView) {
                    view = (HelperEntranceWithAnchorView) itemView;
                } else {
                    view = new HelperEntranceWithAnchorView(activity);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ZZLinearLayout.LayoutParams.WRAP_CONTENT, ZZLinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.topMargin = gapSize;
                    helperEntranceLayout.addView(view, i, lp);
                }
                view.setData(item);
                view.setOnClickListener(new HelperEntranceClickListener(item));
            } else {
                ZZSimpleDraweeView view;
                if (itemView instanceof ZZSimpleDraweeView) {
                    view = (ZZSimpleDraweeView) itemView;
                } else {
                    view = new ZZSimpleDraweeView(activity);
                    // Size is set only when the view is created, from the item's dp size or 40 dp
                    // when absent; a reused view keeps the size it was built with.
                    int w = item.getWidth() > 0 ? AppUtils.getDisplayHelper().dp2px(item.getWidth()) : iconMinSize;
                    int h = item.getHeight() > 0 ? AppUtils.getDisplayHelper().dp2px(item.getHeight()) : iconMinSize;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
                    lp.topMargin = 2 * gapSize;
                    helperEntranceLayout.addView(view, i, lp);
                }
                // Passing the old controller lets Fresco reuse it, and auto-play starts animated
                // images as soon as they load.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(item.getImg())
                        .setOldController(view.getController())
                        .setAutoPlayAnimations(true)
                        .build();
                view.setController(controller);
                view.setOnClickListener(new HelperEntranceClickListener(item));
            }
            // A show event is logged for every entrance on every refresh, not only for new ones.
            roomListener.trackEvent("rightEntranceShow", "type", item.type, "jumpType", item.getJumpType());

        }
        // Drops children beyond the new list length; e.g. 3 shown entries followed by a list of 2
        // removes one view from index 2.
        int childCount = helperEntranceLayout.getChildCount();
        if (count < childCount) {
            helperEntranceLayout.removeViews(count, childCount - count);
        }
    }

    /**
     * The coupon popup is skipped while either product card is visible, and for the host, where
     * bottomPanel is null.
     */
    public void showStorePacket(StorePacketInfo packet) {
        boolean tipVisible = false;
        if (productCardLarge != null && productCardLarge.isGoodsCardVisible()) {
            tipVisible = true;
        } else if (productCardSmall != null && productCardSmall.isGoodsCardVisible()) {
            tipVisible = true;
        }
        if (bottomPanel != null && !tipVisible) {
            bottomPanel.showCouponPopup(packet, liveInfo);
        }
    }

    public void updateLinkMicButton(LiveLinkMicButtonInfo micButtonInfo) {
        if (null != bottomPanel) {
            bottomPanel.updateLinkMicButton(micButtonInfo);
        }
        if (null != linkMicPanel) {
            linkMicPanel.updateAnchor(micButtonInfo);
        }
    }

    public void dismissLinkTip() {
        if (bottomPanel != null) {
            bottomPanel.dismissCouponPopup();
        }
    }

    /**
     * Throttled to one update per second; the displayed value is speed divided by 8 in integer
     * arithmetic, e.g. 800 gives 100 and 7 gives 0.
     */
    public void updateNetSpeed(int speed) {
        long thisTime = System.currentTimeMillis();
        if (netSpeedView != null && thisTime - lastNetSpeedTime >= 1000) {
            lastNetSpeedTime = thisTime;
            netSpeedView.setText(AppUtils.getApplicationProvider().getString(R.string.live_net_speed, speed / 8));
        }
    }

    public void setLottery(LiveLotteryInfo lottery) {
        updateLottery(lottery);
    }

    /**
     * Builds a two-button dialog from the message; a missing first or second button leaves that
     * label null and makes its click do nothing.
     */
    public void showDialog(LiveDialogInfo dialogInfo) {
        if (dialogInfo == null) {
            return;
        }
        final LiveDialogInfo.Button button1 = AppUtils.getStringProvider().getItem(dialogInfo.button, 0);
        final LiveDialogInfo.Button button2 = AppUtils.getStringProvider().getItem(dialogInfo.button, 1);
        String args = dialogInfo.content;
        final String type = dialogInfo.type;
        roomListener.trackEvent("liveDialogShow", "dialogType", type);
        LiveAuctionDialogs.showDialogWithLRButtons(activity, new DialogBuilder().setTitle(dialogInfo.title).setContent(args).setButtons(new String[]{button1 == null ? null : button1.content, button2 == null ? null : button2.content}), new DialogCallback() {
            @Override
            public void callback(DialogResult result) {
                // Position 1001 maps to the first button and 1002 to the second; each navigates to
                // the button URL with init_from and logs the click.
                switch (result.getPosition()) {
                    case 1001:
                        if (button1 != null) {
                            RouteBusFactory.parseString(button1.url).setParam("init_from", LiveCommonHelper.getInitFrom()).navigate(activity);
                            roomListener.trackEvent("liveDialogClick", "btnType", button1.type, "dialogType", type);
                        }
                        break;
                    case 1002:
                        if (button2 != null) {
                            RouteBusFactory.parseString(button2.url).setParam("init_from", LiveCommonHelper.getInitFrom()).navigate(activity);
                            roomListener.trackEvent("liveDialogClick", "btnType", button2.type, "dialogType", type);
                        }
                        break;
                }
            }
        });
    }

    /**
     * A null grade hides the task and forgets currentGradeTask. When a current task exists, a
     * grade whose task fails isSameTask against it is ignored without changing anything.
     */
    public void updateGrade(LiveGradeInfo grade) {
        if (grownupInfoView == null) {
            return;
        }
        if (grade == null) {
            currentGradeTask = null;
            grownupInfoView.setVisibility(View.GONE);
            liveGradeBgView.setVisibility(View.GONE);
            return;
        }
        LiveGradeInfo.TaskInfo task = grade.getTaskInfo();
        if (currentGradeTask != null && !LiveGradeInfo.TaskInfo.isSameTask(task, currentGradeTask)) {
            return;
        }
        currentGradeTask = task;

        grownupInfoView.setVisibility(View.VISIBLE);
        grownupInfoView.setTag(grade.getJumpUrl());
        // A counting-down task restarts the ring at 0 and shows its duration as text;
        // updateGradeProgress then fills the ring on later ticks.
        boolean countingDown = currentGradeTask != null && currentGradeTask.isCountingDown();
        if (countingDown) {
            grownupInfoView.setProgress(0);
            grownupInfoView.setProgressText(String.valueOf(currentGradeTask.duration));
        }
        grownupInfoView.showTitle(grade.getContent(), countingDown);
        grownupInfoView.setIconUrl(grade.getLevelIcon());
        grownupInfoView.setBackground(null);

        liveGradeBgView.setVisibility(View.VISIBLE);
        // Without a background URL the default announcement drawable is used behind the image;
        // with one the view background is cleared and only the image is shown.
        if (TextUtils.isEmpty(grade.getBackground())) {
            liveGradeBgView.setBackground(AppUtils.getApplicationProvider().getDrawable(R.drawable.live_auction_room_announcement_bg));
        } else {
            liveGradeBgView.setBackground(null);
        }
        liveGradeBgView.setImageURI(grade.getBackground());
    }

    /**
     * Dispatches camera-config taps by view id; the tapped view's selected state is the current
     * toggle value, and the config view is updated only when the delegate returns a non-null
     * Boolean.
     */
    @Override
    public void onClickItem(ZZImageView v) {
        int resId = v.getId();
        if (resId == R.id.live_room_open_flash) {
            //闪光灯
            Boolean flash = roomPresenter.setMute(!v.isSelected());
            if (flash != null) {
                cameraConfigView.setFlashState(flash, true);
            }
        } else if (resId == R.id.live_room_switch_camera) {
            // 切换摄像头
            Boolean isPlaying = roomPresenter.isPlaying();
            if (isPlaying != null) {
                cameraConfigView.setFlashState(false, !isPlaying);
            }
        } else if (resId == R.id.live_room_switch_quality) {
            showQualityDialog();
        }
    }

    /**
     * Only while camera controls are visible, asks the config view to click its flash control if
     * it is selected.
     */
    public void resetCameraConfig() {
        if (cameraConfigView != null && cameraConfigView.getVisibility() == View.VISIBLE) {
            cameraConfigView.performFlashClickIfSelected();
        }
    }

    /**
     * Regular camera state: the third flag passed on is always false here.
     */
    public void setCameraState(boolean cameraCapturing, boolean isHasGiftBtn) {
        applyCameraState(cameraCapturing, isHasGiftBtn, false);
    }

    /**
     * Camera controls during a common link: shown for the anchor, and for a linking audience.
     */
    public void setCommonLinkState(boolean cameraOpen, boolean linking, boolean tryMaxQuality) {
        applyCameraState(cameraOpen, linking, tryMaxQuality);
    }

    /**
     * 根据开播状态更新控件显示状态
     */
    public void applyCameraState(boolean camaraOpen, boolean isHasGiftBtn, boolean isLandscape) {
        // Skipped before createView, when the camera config view is not yet bound.
        if (cameraConfigView != null) {
            cameraConfigView.updateConfigVisibility(camaraOpen, isHasGiftBtn, isLandscape);
        }
    }

    private void dismissBannerPopup() {
        if (bannerPopup != null && bannerPopup.isShowing()) {
            bannerPopup.dismiss();
        }
    }

    /**
     * Shows a banner popup under the first service label; nothing happens if the info is invalid,
     * the label row is hidden or empty, and an earlier popup is dismissed first.
     */
    public void showBanner(final LiveBannerInfo bannerInfo) {
        if (bannerInfo == null || !bannerInfo.isValid()) {
            return;
        }
        if (serviceLabelLayout == null || serviceLabelLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        dismissBannerPopup();
        final View anchorView = serviceLabelLayout.getChildAt(0);
        if (anchorView == null) {
            return;
        }
        // Posting waits until the anchor has been laid out; the activity check covers a screen
        // that finished in the meantime.
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                bannerPopup = new LiveBannerPopup(activity, bannerInfo, new LiveBannerPopup.OnBannerClickListener() {
                    @Override
                    public void onBannerClick(String bannerType, String url) {
                        RouteBusFactory.parseString(url).setParam("init_from", LiveCommonHelper.getInitFrom()).navigate(activity);
                        roomListener.trackEvent("liveBannerClick", "bannerType", bannerType);
                    }
                });
                // Centres the popup under the anchor: e.g. popup width 200 and anchor width 36
                // give an x offset of -82.
                bannerPopup.showAsDropDown(anchorView, -(bannerPopup.getWidth() - anchorView.getWidth()) / 2, 0);
                roomListener.trackEvent("liveBannerShow", "bannerType", bannerInfo.type);
            }
        });
    }

    /**
     * Stops the play timer, closes any banner and destroys every panel in subPanels, including
     * product cards and the identify card that were added later.
     */
    public void onDestroyView() {
        cancelPlayTimer();
        dismissBannerPopup();
        if (!AppUtils.getStringProvider().isEmpty(subPanels)) {
            for (BaseRoomController panel : subPanels) {
                panel.onDestroy();
            }
        }
    }

    public void setGiftEffectInfo(LiveGiftEffectInfo effectInfo) {
        if (giftEffectPanel != null) {
            giftEffectPanel.setGiftEffectInfo(effectInfo);
        }
    }

    public void showBubble(LiveBubbleInfo bubble) {
        if (bottomPanel != null) {
            bottomPanel.showGiftBubble(bubble);
        }
    }

    /**
     * Forwards to whichever role panel exists: the audience bar gets both old and new status, the
     * host panel only the new one.
     */
    public void updateLinkStatus(@Nullable LiveLinkStatusInfo statusInfoOld, @NonNull LiveLinkStatusInfo statusInfo) {
        if (bottomPanel != null) {
            bottomPanel.updateLinkStatus(statusInfoOld, statusInfo);
        }
        if (linkMicPanel != null) {
            linkMicPanel.updateLinkStatus(statusInfo);
        }
    }

    /**
     * Updates the host panel, then shows the bubble text over the layout for 5 timer ticks; the
     * host panel positions it when the layout params belong to ConstraintLayout.
     */
    public void showLinkApplyTip(@NonNull LiveLinkApplyTipInfo topTip) {
        if (linkMicPanel != null) {
            linkMicPanel.updateLinkApplyTip(topTip);
        }
        if (linkApplyTipView != null) {
            if (!AppUtils.getCommonHelper().isEmpty(topTip.bubbleTip)) {
                ViewGroup.LayoutParams lp1 = linkApplyTipView.getLayoutParams();
                if (lp1 instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) linkApplyTipView.getLayoutParams();
                    if (linkMicPanel != null) {
                        linkMicPanel.applyLayoutParams(lp);
                        linkApplyTipView.requestLayout();
                    }
                }
                linkApplyTipView.setText(topTip.bubbleTip);
                linkApplyTipView.setVisibility(View.VISIBLE);
                tipCountdown = 5;
            } else if (tipCountdown == 0) {
                linkApplyTipView.setVisibility(View.GONE);
            }
        }
    }

    public void updateBottomText(String url) {
        if (bottomPanel != null) {
            bottomPanel.openRoomRoute(url);
        }
    }

    /**
     * Shows the floating operation icon with optional close button; invalid info hides it, and the
     * info is kept in the icon tag for onClick.
     */
    private void updateOperation(@Nullable LiveOperationInfo operationInfo) {
        if (operationInfo == null || !operationInfo.check()) {
            operationView.setVisibility(View.GONE);
            return;
        }
        roomListener.trackEvent("liveOperationShow", "opUrl", operationInfo.operateUrl, "jumpType", operationInfo.getJumpType());

        operationView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(operationInfo.getCloseImg())) {
            closeOperationView.setVisibility(View.GONE);
        } else {
            closeOperationView.setVisibility(View.VISIBLE);
            closeOperationView.setImageURI(operationInfo.getCloseImg());
        }
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(operationIconView.getController())
                .setAutoPlayAnimations(true)
                .setUri(operationInfo.getOperateImg())
                .build();
        operationIconView.setController(controller);
        operationIconView.setTag(operationInfo);
        // The icon size comes from dp values in the info; requestLayout applies the changed
        // params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) operationIconView.getLayoutParams();
        params.width = AppUtils.getDisplayHelper().dp2px(operationInfo.getDpWidth());
        params.height = AppUtils.getDisplayHelper().dp2px(operationInfo.getDpHeight());
        operationIconView.requestLayout();
    }

    /**
     * 开始更新直播间在线时长
     */
    public void startPlayTimer() {
        // Restarts from zero: any earlier subscription is ended first, so there is never more than
        // one ticking timer and pastSeconds begins again at 0.
        cancelPlayTimer();
        if (roomListener.isHostUser() && !roomListener.isAssistant()) {  //主播 && 非小助手
            playTimeView.setVisibility(View.VISIBLE);
        }

        // Ticks 0, 1, 2 … once per second, counting off the main thread and delivering on it;
        // onBackpressureDrop discards ticks the main thread cannot keep up with instead of
        // queueing them.
        timerSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long pastSeconds) {
                        playTimeSeconds = pastSeconds;
                        if (roomListener.isHostUser()) {
                            if (!roomListener.isAssistant()) {
                                LiveInfoView.this.playTimeView.setText(TimeFormatUtil.formatHms(pastSeconds));
                            }
                            recordPanel.updateCountdown(playTimeSeconds);
                        } else {
                            bottomPanel.onTimeUpdate(pastSeconds);
                            // Seconds since the last updateLiveInfo; the equality checks fire once
                            // each, at exactly 20 and 120 seconds, unless a tick is dropped at
                            // that moment.
                            long diff = playTimeSeconds - previousPlayTime;
                            if (diff == 120) {
                                roomListener.showFollowPrompt();
                            }
                            if (diff == 20) {
                                roomListener.clearCurrentRecord();
                            }
                            // Grade progress uses the same per-room elapsed value, so a new room
                            // info restarts the task timing.
                            updateGradeProgress(diff);

                            if (null != roomListener && roomListener.isHasGiftBtn() && null != roomPresenter && !roomPresenter.isLandscape()) {
                                // Heartbeats go out at ticks 20, 40, 60 … but not at 0, only for
                                // audiences with a gift button in portrait mode.
                                if (pastSeconds != 0 && pastSeconds % 20 == 0) {
                                    LiveHeartBeatRequest.sendHeartBeat(roomPresenter.getCancellable(), roomListener.getRoomId());
                                }
                            }
                        }
                        updateLotteryTimer();
                        if (welfarePanel != null) {
                            welfarePanel.updateCountdown(playTimeSeconds);
                        }

                        // The delegate receives the raw tick count from timer start, not the
                        // per-room difference.
                        roomPresenter.setTimeOffset(pastSeconds);

                        // Decremented on every tick, so a tip shown with 5 hides on the fifth tick
                        // after it appeared.
                        tipCountdown--;
                        if (tipCountdown <= 0 && linkApplyTipView != null && linkApplyTipView.isShown()) {
                            linkApplyTipView.setVisibility(View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Converts elapsed seconds into a 0–360 progress angle for the current grade task; a task
     * flagged running is skipped entirely.
     */
    private void updateGradeProgress(long timeElapsed) {
        if (currentGradeTask == null || currentGradeTask.running || grownupInfoView == null) {
            return;
        }
        // A negative startTime means timing has not begun: the first tick stores the current
        // elapsed value and later ticks measure from it.
        if (currentGradeTask.startTime < 0) {
            currentGradeTask.startTime = timeElapsed;
            return;
        }

        timeElapsed -= currentGradeTask.startTime;
        int angle;
        // On completion the running flag stops further ticks from querying again, and the reply
        // goes through updateGrade, which applies it under its same-task rule.
        if (timeElapsed >= currentGradeTask.duration) {
            angle = 360;
            currentGradeTask.running = true;
            roomListener.queryGradeInfo(currentGradeTask.taskId, new DataCallback() {
                @Override
                public void onComplete(Object res) {
                    handleGradeInfo((LiveGradeInfo) res);
                }

                public void handleGradeInfo(LiveGradeInfo liveGradeInfo) {
                    updateGrade(liveGradeInfo);
                }
            });
        } else {
            // Linear fill; e.g. duration 60 and 15 seconds elapsed gives 90 degrees, 45 seconds
            // gives 270.
            angle = (int) ((timeElapsed * 1.0f / currentGradeTask.duration) * 360);
        }
        // The ring is drawn only for counting-down tasks, though completion is still detected for
        // the others.
        if (currentGradeTask.isCountingDown()) {
            grownupInfoView.setProgress(angle);
        }
    }

    /**
     * Binds the header views and creates the top-rank panel; the follow button starts hidden until
     * updateUserInfo decides its state.
     */
    private void initUserViews() {
        defaultUserLayout = rootView.findViewById(R.id.live_info_user_layout_default);
        userCrownView = rootView.findViewById(R.id.user_crown);
        userInfoBg = rootView.findViewById(R.id.live_user_info_bg);
        appraisalLayout = rootView.findViewById(R.id.live_info_user_layout_appraisal);
        appraisalNameView = rootView.findViewById(R.id.live_info_user_appraisal_name);
        appraisalTitleView = rootView.findViewById(R.id.live_info_user_appraisal_title);
        appraisalLabelView = rootView.findViewById(R.id.live_info_user_appraisal_label);
        avatarView = rootView.findViewById(R.id.live_info_user_icon);
        nickNameView = rootView.findViewById(R.id.live_info_user_name);
        locationView = rootView.findViewById(R.id.live_info_location);
        followView = rootView.findViewById(R.id.live_info_follow);
        followView.setVisibility(View.GONE);

        labelsLayout = rootView.findViewById(R.id.live_info_user_label);
        subPanels.add(topRankPanel = new LiveTopCountView(roomListener, roomPresenter));
        topRankPanel.initView(rootView);

        serviceLabelLayout = rootView.findViewById(R.id.service_label);
        grownupInfoView = rootView.findViewById(R.id.grade_with_live);
        grownupInfoView.setOnClickListener(this);
        liveGradeBgView = rootView.findViewById(R.id.live_grade_bg);

        // Avatar, name, location and follow react to clicks only for audiences; the host header is
        // display only.
        if (!roomListener.isHostUser()) {
            avatarView.setOnClickListener(this);
            nickNameView.setOnClickListener(this);
            locationView.setOnClickListener(this);
            followView.setOnClickListener(this);
        }
    }

    /**
     * Shows the city text capped at the given pixel width, or hides the view for empty text.
     */
    private void updateLocation(String location, int width) {
        if (locationView == null) {
            return;
        }
        if (!TextUtils.isEmpty(location)) {
            locationView.setText(location);
            locationView.setVisibility(View.VISIBLE);
            locationView.setMaxWidth(width);
        } else {
            locationView.setVisibility(View.GONE);
        }
    }

    private void updateCrown(String img) {
        if (TextUtils.isEmpty(img)) {
            userCrownView.setVisibility(View.GONE);
        } else {
            userCrownView.setImageURI(img);
            userCrownView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header from the room info, splitting width between labels and city, and switches
     * to the appraisal layout when the room has appraisal data.
     */
    private void updateUserInfo(@Nullable LiveInfo liveInfo) {
        LiveRoomInfo roomInfo = liveInfo != null ? liveInfo.roomInfo : null;
        LabelModelVo model = null;
        int measureWidth = 0;
        String city = null;
        if (roomInfo != null) {
            model = roomInfo.labelPosition;
            ImageUtils.setImageUrlSafe(avatarView, ImageUtils.getThumbUrl(roomInfo.photo));
            nickNameView.setText(roomInfo.nickName);
            nickNameView.setMaxWidth(NAME_MAX_WIDTH);
            updateCrown(roomInfo.getShopShowCrownImg());
            city = roomInfo.getCityNameWithSource();
            // Measured width defaults to 0 when there is no city, giving the full shared width to
            // labels.
            if (city != null) {
                measureWidth = (int) locationView.getPaint().measureText(city);
            }
            updateServiceLabels(roomInfo.getServiceLables());
            updateUserBg(roomInfo.getShopShowBackGround());
        } else {
            ImageUtils.setImageUrlSafe(avatarView, ImageUtils.getThumbUrl(null));
            nickNameView.setText(null);
            updateCrown(null);
            updateServiceLabels(null);
            updateUserBg(null);
        }

        if (null != model && !AppUtils.getStringProvider().isEmpty(model.getUserIdLabels())) {
            // 标签与城市共用 NAME_MAX_WIDTH，标签宽度不足时压缩城市宽度
            int labelMaxWidth = NAME_MAX_WIDTH - measureWidth;
            if (labelMaxWidth < LOCATION_MIN_WIDTH) {
                measureWidth = NAME_MAX_WIDTH - LOCATION_MIN_WIDTH;
                labelMaxWidth = LOCATION_MIN_WIDTH;
            }
            labelsLayout.setVisibility(View.VISIBLE);
            // At most two user labels are drawn within the computed width.
            LabInfoBuilderFactory.newBuilder(labelsLayout)
                    .setLabelNames(roomInfo.labelPosition.getUserIdLabels())
                    .setLimit(2)
                    .setMaxWidth(labelMaxWidth)
                    .show();
        } else {
            labelsLayout.setVisibility(View.GONE);
        }

        updateLocation(city, measureWidth);

        // The follow button appears only for audiences with a loaded room, using the room's button
        // style and current follow state.
        if (roomListener.isHostUser() || liveInfo == null) {
            updateFollowButton(false, null, false);
        } else {
            updateFollowButton(true, roomInfo != null ? roomInfo.getFollowBtn() : null, liveInfo.isFollow());
        }
        if (roomInfo != null && roomInfo.appraisal != null) {
            defaultUserLayout.setVisibility(View.GONE);
            appraisalLayout.setVisibility(View.VISIBLE);
            // The appraisal name falls back to the room nickname when empty, and a null title
            // becomes an empty string.
            if (!AppUtils.getCommonHelper().isEmpty(roomInfo.appraisal.nickName)) {
                appraisalNameView.setText(roomInfo.appraisal.nickName);
            } else {
                appraisalNameView.setText(roomInfo.nickName);
            }
            appraisalTitleView.setText(roomInfo.appraisal.identifyTitle == null ? "" : roomInfo.appraisal.identifyTitle);
            if (AppUtils.getCommonHelper().isEmpty(roomInfo.appraisal.identifyLabelId)) {
                appraisalLabelView.setVisibility(View.GONE);
            } else {
                LabInfo labInfo = LabInfoManager.getInstance().getLabInfo(roomInfo.appraisal.identifyLabelId, true);
                if (null != labInfo) {
                    if (labInfo.getWidth() != 0 && labInfo.getHeight() != 0) {
                        // Keeps the label's aspect ratio at a 12 dp height; e.g. width 40 and
                        // height 20 gives 24 dp. A zero width or height skips resizing and avoids
                        // dividing by zero.
                        appraisalLabelView.getLayoutParams().width = (int) (AppUtils.getApplicationProvider().getDimension(R.dimen.dp12) * labInfo.getWidth() / labInfo.getHeight());
                    }
                    appraisalLabelView.setVisibility(View.VISIBLE);
                    ImageUtils.setImageUrl(appraisalLabelView, ImageUtils.resizeUrlDefault(labInfo.getLabelUrl(), 0));
                }
            }
        } else {
            defaultUserLayout.setVisibility(View.VISIBLE);
            appraisalLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the button when not visible; otherwise applies the given or default style and then the
     * followed text and selected state.
     */
    private void updateFollowButton(boolean visible, ButtonStyle followBtn, boolean follow) {
        if (!visible) {
            followView.setVisibility(View.GONE);
            return;
        }
        if (followBtn == null) {
            followBtn = ButtonStyle.createDefault();
        }
        followView.setVisibility(View.VISIBLE);
        followView.setTextColor(followBtn.getTextColor());
        followView.setBackground(followBtn.createBackground());
        setFollowed(follow);
    }

    /**
     * Rebuilds the label icon row from scratch on every call; each 36×32 dp icon carries its info
     * in the tag, and one shared listener navigates to its URL.
     */
    private void updateServiceLabels(List<LiveLabelInfo> labels) {
        if (AppUtils.getStringProvider().isEmpty(labels)) {
            serviceLabelLayout.setVisibility(View.GONE);
            return;
        }
        View.OnClickListener iconClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View icon) {
                Object tag = icon.getTag();
                if (tag instanceof LiveLabelInfo) {
                    LiveLabelInfo labelInfo = (LiveLabelInfo) tag;
                    RouteBusFactory.parseString(labelInfo.jumpUrl).setParam("init_from", LiveCommonHelper.getInitFrom()).navigate(icon.getContext());
                    roomListener.trackEvent("topHeaderViewCellClick", "type", labelInfo.type);
                }
            }
        };
        serviceLabelLayout.removeAllViews();
        serviceLabelLayout.setVisibility(View.VISIBLE);
        int w = AppUtils.getDisplayHelper().dp2px(36);
        int h = AppUtils.getDisplayHelper().dp2px(32);

        for (LiveLabelInfo info : labels) {
            ZZSimpleDraweeView imgView = new ZZSimpleDraweeView(activity);
            imgView.setTag(info);
            imgView.setImageURI(ImageUtils.resizeUrlDefault(info.img, 0));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
            imgView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            imgView.setOnClickListener(iconClickListener);
            serviceLabelLayout.addView(imgView, lp);
            // A show event is logged for every label each time the row is rebuilt.
            roomListener.trackEvent("topHeaderViewCellShow", "type", info.type);
        }
    }

    /**
     * An empty URL falls back to the bundled header background.
     */
    private void updateUserBg(String userBg) {
        if (TextUtils.isEmpty(userBg)) {
            userInfoBg.setImageDrawableId(R.drawable.live_room_user_info_bg);
        } else {
            userInfoBg.setImageURI(userBg);
        }
    }

    /**
     * Selected state mirrors the follow state; onClick reads it so a tap on an already followed
     * button opens the anchor home instead of following again.
     */
    public void setFollowed(boolean follow) {
        if (followView == null) {
            return;
        }
        if (follow) {
            followView.setText("已关注");
            followView.setSelected(true);
        } else {
            followView.setText("+ 关注");
            followView.setSelected(false);
        }
    }

    /**
     * Safe to call repeatedly or before the timer exists; only a live subscription is
     * unsubscribed.
     */
    private void cancelPlayTimer() {
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    /**
     * Logs the popup, then logs position 1 and position 2 results separately with the item's type
     * and id.
     */
    public void showProductPopup(LiveProductPopInfo productPopInfo) {
        roomListener.trackEvent("ALERTSHOW");
        LiveAuctionDialogs.showProductPopDialog(productPopInfo, activity, new DialogCallback<LiveProductPopInfo>() {
            @Override
            public void callback(DialogResult result, LiveProductPopInfo data) {
                super.callback(result, data);
                if (data != null) {
                    if (result.getPosition() == 1) {
                        roomListener.trackEvent("ALERTPAYCLICK", "type", data.type, "infoId", data.infoId);
                    } else if (result.getPosition() == 2) {
                        roomListener.trackEvent("ALERTDONECLICK", "type", data.type, "infoId", data.infoId);
                    }
                }
            }
        });
    }

    /**
     * Host only: offers reporting, sending goods, or creating an order for the user who sent the
     * message.
     */
    public void showForbiddenAlert(LiveDanmuInfo danmu) {
        if (!roomListener.isHostUser()) {
            return;
        }
        roomListener.trackEvent("forbiddenAndPushGoodsAlertShow");
        LiveAuctionDialogs.showBannedUserDialog(danmu, activity, new LiveAuctionDialogs.BannedUserActionListener() {
            @Override
            public void onBanUser(String uid) {
                roomListener.reportRoomContent(uid);
            }

            @Override
            public void onSendGoodsToUser(String uid) {
                roomListener.trackEvent("pushOnlyGoods");
                roomListener.sendProductToUser(uid);
            }

            @Override
            public void onCreateOrder(String uid) {
                roomListener.sendOrder(uid);
                roomListener.trackEvent("createNewGoods");
            }
        });
    }

    /**
     * The host gets the moderation dialog; an audience member opens the message URL in a web
     * dialog when one is present.
     */
    public void onDanmuClick(LiveDanmuInfo danmu) {
        if (roomListener.isHostUser()) {
            showForbiddenAlert(danmu);
        } else {
            String url = danmu.getUrl();
            if (!AppUtils.getCommonHelper().isEmpty(url)) {
                roomListener.transferInfoByWebDialog(url);
            }
        }
    }

    public void refreshChatPanel() {
        if (chatPanel != null) {
            chatPanel.hidePanel();
        }
    }

    /**
     * Keeps the dialog so closeProductDialog can dismiss it; a position-1 result carrying product
     * data logs the click and submits the offer with the callback's string.
     */
    public void showOfferDialog(LiveProductInfo product) {
        productDialog = LiveAuctionDialogs.showBidDialog(product, activity, new DialogCallback<LiveProductInfo>() {
            @Override
            public void callback(DialogResult result, String data) {
                super.callback(result, data);
                if (result.getPosition() == 1 && result.getData() instanceof LiveProductInfo) {
                    LiveProductInfo product = (LiveProductInfo) result.getData();
                    roomListener.trackEvent("offerPriceBtnClick", "infoId", product.infoId);
                    roomListener.offerPrice(product, data);
                }
            }
        });
    }

    /**
     * Closes and forgets the last bid dialog; repeated calls do nothing.
     */
    public void closeProductDialog() {
        if (productDialog != null) {
            productDialog.close();
            productDialog = null;
        }
    }

    /**
     * Both cards are notified and kept, so the next showProductCard reuses them.
     */
    public void updateProductCards(LiveProductInfo product) {
        if (productCardLarge != null) {
            productCardLarge.onProductRemoved(product);
        }
        if (productCardSmall != null) {
            productCardSmall.onProductRemoved(product);
        }
    }

    /**
     * Hides both cards and forgets them, so the next showProductCard builds new card instances.
     */
    private void clearProductCards() {
        if (productCardLarge != null) {
            productCardLarge.hideIfShown();
            productCardLarge = null;
        }
        if (productCardSmall != null) {
            productCardSmall.hideIfShown();
            productCardSmall = null;
        }
    }

    /**
     * Each card is built once, added to the container, registered in subPanels, and reused on
     * later calls; the other card is hidden. Card type 1 uses the large card, whose dismiss
     * listener reveals the small card if one exists. Every other type uses the small card.
     */
    private void showProductCard(LiveProductInfo product) {
        if (product.cardType == 1) {
            if (productCardSmall != null) {
                productCardSmall.hideIfShown();
            }
            if (productCardLarge == null) {
                productCardLarge = new GoodsCardView(roomListener, roomPresenter, new GoodsCardView.DismissListener() {
                    @Override
                    public void end() {
                        if (productCardSmall != null) {
                            productCardSmall.showView();
                        }
                    }
                });
                subPanels.add(productCardLarge);
                goodsContainer.setVisibility(View.VISIBLE);
                goodsContainer.addView(productCardLarge.createView(goodsContainer));
            }
            productCardLarge.bindProduct(product);
            productCardLarge.showAnimated();
        } else {
            if (productCardLarge != null) {
                productCardLarge.hideIfShown();
            }
            if (productCardSmall == null) {
                productCardSmall = new GoodsCardView(roomListener, roomPresenter, null);
                subPanels.add(productCardSmall);
                goodsContainer.addView(productCardSmall.createView(goodsContainer));
            }
            goodsContainer.setVisibility(View.VISIBLE);
            productCardSmall.bindProduct(product);
            productCardSmall.showAnimated();
        }
        // Runs after either card is shown so the message list can be scrolled back to its newest
        // entry.
        showProductTip();
    }

    /**
     * Creates the identify card on first use inside the goods container, registers it for
     * destruction, and shows each result on it; null results are ignored.
     */
    public void showIdentify(LiveIdentifyResultInfo product) {
        if (product == null) {
            return;
        }
        if (identifyPanel == null) {
            identifyPanel = new IdentifyCardOverlay(roomListener, roomPresenter);
            subPanels.add(identifyPanel);
            identifyPanel.createView(goodsContainer);
        }
        identifyPanel.showCard(product, goodsContainer);
        showProductTip();
    }

    /**
     * Ignored for null or when no identify card was ever shown.
     */
    public void cancelIdentify(LiveIdentifyCardCancel identify) {
        if (identify == null) {
            return;
        }
        if (identifyPanel != null) {
            identifyPanel.cancelCard(identify, goodsContainer);
        }
    }

    /**
     * Only when the message list is not at its end, waits 100 ms for the card's layout change and
     * then scrolls to the newest message.
     */
    private void showProductTip() {
        if (danmuPanel != null && danmuPanel.canScrollDown()) {
            goodsContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (danmuPanel != null) {
                        danmuPanel.scrollToLatest();
                    }
                }
            }, 100);
        }
    }

    /**
     * Handles every view click registered with this by id; operation, header, follow, grade and
     * lottery each have their own branch.
     */
    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.close_operation) {
            operationView.setVisibility(View.GONE);
            roomListener.trackEvent("liveOperationClose");
        } else if (resId == R.id.operation_icon) {
            Object tag = v.getTag();
            if (tag instanceof LiveOperationInfo) {
                LiveOperationInfo operationInfo = (LiveOperationInfo) tag;
                handleJump(v, operationInfo.getJumpType(), operationInfo.getOperateUrl());
                roomListener.trackEvent("liveOperationClick", "opUrl", operationInfo.getOperateUrl(), "jumpType", operationInfo.getJumpType());
            }
        } else if (resId == R.id.live_info_user_icon || resId == R.id.live_info_user_name || resId == R.id.live_info_location) {
            roomListener.trackEvent("roomHeaderClick");
            roomListener.openAnchorHome();
        } else if (resId == R.id.live_info_follow) {
            // Following needs a login; a logged-out user is sent to the login check instead.
            if (!UserLoginInfo.getInstance().haveLogged()) {
                roomListener.checkLoginAndJump();
                return;
            }
            if (v.isSelected()) {
                roomListener.openAnchorHome();
                return;
            }
            roomListener.trackEvent("roomFollowBtnClick");
            roomListener.followAnchor();
        } else if (resId == R.id.grade_with_live) {
            // The grade view tag holds the jump URL set in updateGrade; the logged process value
            // is "1" for a counting-down task, else "0".
            if (v.getTag() instanceof String) {
                RouteBusFactory.parseString((String) v.getTag()).navigate(activity);
                roomListener.trackEvent("roomTaskClick", "process", currentGradeTask != null && currentGradeTask.isCountingDown() ? "1" : "0");
            }
        } else if (resId == R.id.game_join_status) {
            if (v.getTag() instanceof String) {
                RouteBusFactory.parseString((String) v.getTag()).navigate(activity);
                roomListener.trackEvent("lotteryClick");
            }
        }
    }

    /**
     * Routes an entrance or operation tap by jump type: an empty type always navigates by URL,
     * known types prefer the audience bottom button of that type and otherwise the host panel, and
     * unknown types navigate by URL.
     */
    private void handleJump(View view, @Nullable String jumpType, String url) {
        if (TextUtils.isEmpty(jumpType)) {
            RouteBusFactory.parseString(url).setParam("init_from", LiveCommonHelper.getInitFrom()).navigate(view.getContext());
            return;
        }
        switch (jumpType) {
            // Type "5" uses a web dialog when the audience has that button; the host path calls
            // handleHostJump with null.
            case "5":
                if (bottomPanel != null && bottomPanel.getButton(jumpType) != null) {
                    roomListener.transferInfoByWebDialog(url);
                } else if (linkMicPanel != null) {
                    roomListener.handleHostJump(null);
                }
                break;
            // Types "6", "9" and "10" act only when the audience bottom bar has the matching
            // button; the host gets no action for them.
            case "6":
                if (bottomPanel != null && bottomPanel.getButton(jumpType) != null) {
                    roomListener.transferInfoByWebDialog(url);
                }
                break;
            case "1":
                if (bottomPanel != null && bottomPanel.getButton(jumpType) != null) {
                    roomListener.transferInfoByWebDialog(url);
                } else if (linkMicPanel != null) {
                    linkMicPanel.openUrl(url);
                }
                break;
            // Type "15" asks a link button to request linking, when the button is of that class.
            case "15":
                if (bottomPanel != null && bottomPanel.getButton(jumpType) != null) {
                    BottomButton button = bottomPanel.getButton(jumpType);
                    if (button instanceof LinkButton) {
                        ((LinkButton) button).requestLink();
                    }
                } else if (linkMicPanel != null) {
                    linkMicPanel.openUrl(url);
                }
                break;
            case "9":
                if (bottomPanel != null && bottomPanel.getButton(jumpType) != null) {
                    BottomButton button = bottomPanel.getButton(jumpType);
                    if (button instanceof IdentifyButton) {
                        ((IdentifyButton) button).requestPermissionAndOpen();
                    }
                }
                break;
            case "10":
                // Type "10" stores the URL on the button before opening it in a web dialog.
                if (bottomPanel != null && bottomPanel.getButton(jumpType) != null) {
                    bottomPanel.getButton(jumpType).setJumpUrl(url);
                    roomListener.transferInfoByWebDialog(url);
                }
                break;
            default:
                RouteBusFactory.parseString(url).setParam("init_from", LiveCommonHelper.getInitFrom()).navigate(view.getContext());
                break;
        }

    }

    /**
     * 获取当前的视频质量
     */
    public int getVideoQuality() {
        return videoQuality;
    }

    /**
     * 展示清晰度选择弹窗
     */
    private void showQualityDialog() {
        if (null == activity || activity.isFinishing()) {
            return;
        }
        DialogManager.create()
                .setDialogType("LiveSelectQualityDialog")
                .setDataRequest(new DialogBuilder().setData(new LiveQualityLevels.QualityInfo(videoQuality)))
                .setLayoutParams(new DialogConfig().setOutsideCancelable(true).setSlideAnimation(true).setDimBackground(false).setPosition(1))
                .setCallbackHandler(new DialogCallback() {
                    @Override
                    public void callback(DialogResult result) {
                        super.callback(result);
                        if (null != result && result.getData() instanceof LiveQualityLevels.QualityInfo) {
                            LiveQualityLevels.QualityInfo quality = (LiveQualityLevels.QualityInfo) result.getData();
                            AnchorHandler anchorHandler = RoomManager.getInstance().getAnchorHandler();
                            // 和现有的不一样才切换
                            if (quality.quality != videoQuality && anchorHandler != null) {
                                if (LiveRoleType.anchor == RoomManager.getInstance().getRoleType()) {
                                    videoQuality = quality.quality;
                                    anchorHandler.setVideoQuality(quality.quality);
                                    showQualitySwitchTip(quality.desc);
                                } else if (LiveRoleType.audience == RoomManager.getInstance().getRoleType()) {
                                    videoQuality = quality.quality;
                                    // For audiences choice 1 is recorded as selected but applied
                                    // as 3 with the "高清" tip; other choices are applied as chosen.
                                    if (1 == quality.quality) {
                                        anchorHandler.setVideoQuality(3);
                                        showQualitySwitchTip("高清");
                                    } else {
                                        anchorHandler.setVideoQuality(quality.quality);
                                        showQualitySwitchTip(quality.desc);
                                    }
                                }

                                // The config view icon is updated only when the quality actually
                                // changed and a handler was available.
                                cameraConfigView.setSwitchQuality(AppUtils.getApplicationProvider().getDrawable(quality.drawableRes));
                            }
                            if (null != roomListener) {
                                // Logged names map 1 to standard, 2 to high, 3 to super and 7 to
                                // ultra; any other value is logged as default, and logging happens
                                // even when the choice did not change.
                                String value = "default";
                                if (1 == quality.quality) {
                                    value = "standard";
                                } else if (2 == quality.quality) {
                                    value = "high";
                                } else if (3 == quality.quality) {
                                    value = "super";
                                } else if (7 == quality.quality) {
                                    value = "ultra";
                                }
                                roomListener.trackEvent("videoQualitySwitch", "quality", value);
                            }
                        }
                    }
                })
                .show(activity.getSupportFragmentManager());
    }

    /**
     * 显示清晰度切换提示
     */
    public void showQualitySwitchTip(String desc) {
        qualitySwitchTipView.setVisibility(View.VISIBLE);
        qualitySwitchTipView.setText(String.format("正在切换%s模式", desc));
        qualitySwitchTipView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != qualitySwitchTipView) {
                    qualitySwitchTipView.setVisibility(View.GONE);
                }
            }
        }, 3000L);
    }

    /**
     * Audience only: shakes the gift entry in the bottom bar.
     */
    public void refreshBottomList() {
        if (!roomListener.isHostUser()) {
            if (bottomPanel != null) {
                bottomPanel.playGiftShake();
            }
        }
    }

    /**
     * Host only: starts a record for the order at the current elapsed second.
     */
    public void updateRaceInfo(String orderId) {
        if (roomListener.isHostUser()) {
            if (recordPanel != null) {
                recordPanel.showRecord(orderId, playTimeSeconds);
            }
        }
    }

    /**
     * Host only: tells the record panel the race ended.
     */
    public void stopRaceGame() {
        if (roomListener.isHostUser()) {
            if (recordPanel != null) {
                recordPanel.onRecordEnded();
            }
        }
    }

    /**
     * Click handler for a single helper entrance; tapping an entrance without a jump URL does
     * nothing.
     */
    private class HelperEntranceClickListener implements View.OnClickListener {
        LiveHelperEntranceInfo helperInfo;

        public HelperEntranceClickListener(LiveHelperEntranceInfo helperInfo) {
            this.helperInfo = helperInfo;
        }

        @Override
        public void onClick(View v) {
            if (helperInfo != null && !TextUtils.isEmpty(helperInfo.jumpUrl)) {
                // The jump URL gets role and live_id parameters set or appended before routing, so
                // the target receives the viewer role and the current room id.
                String modifyUrl = UrlUtil.setOrAppendParams(helperInfo.jumpUrl, "role", LiveCommonHelper.getRole(), "live_id", roomListener.getRoomId());

                handleJump(v, helperInfo.getJumpType(), modifyUrl);
                roomListener.trackEvent("rightEntranceClick", "type", helperInfo.type, "jumpType", helperInfo.getJumpType());
            }
        }
    }
}
