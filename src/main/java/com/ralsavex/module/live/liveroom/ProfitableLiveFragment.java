/*
 * Drives one live-room screen for both the broadcasting host and viewers: it builds the layout for
 * the role, starts pushing or pulling the stream through the RoomManager singleton, and routes
 * room messages to the LiveInfoView overlay. setPresenter must run before onCreate, because
 * onCreate, the view setup and most callbacks use the presenter and the overlay it creates. A
 * pushing host (a host user who is not an assistant) gets an anchor layout with beauty, filter and
 * sticker panels. Everyone else gets a three-item vertical pager whose outer items trigger
 * previous/next room loads. playRoom starts each room and registers the push, play and room
 * listeners that drive the error tip, cover and busy state, while link-mic sessions borrow the
 * primary stream handler through either LinkMicWindow or the inner CommonLinkPanel, chosen by
 * liveInfo.isSupportCommonLink().
 */
package com.ralsavex.module.live.liveroom;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.network.NetworkChangedReceiver;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.base.permission.PermissionHelper;
import com.ralsavex.base.permission.PermissionValue;
import com.ralsavex.module.live.R;
import com.ralsavex.module.live.liveroom.core.LivePlayer;
import com.ralsavex.module.live.liveroom.core.LiveRoleType;
import com.ralsavex.module.live.liveroom.core.ZZLiveVideoView;
import com.ralsavex.module.live.liveroom.core.listener.RoomEventListener;
import com.ralsavex.module.live.liveroom.core.listener.RoomHelper;
import com.ralsavex.module.live.liveroom.core.listener.RoomManager;
import com.ralsavex.module.live.liveroom.core.player.AudienceHandler;
import com.ralsavex.module.live.liveroom.core.player.PlayEventListener;
import com.ralsavex.module.live.liveroom.core.push.AnchorHandler;
import com.ralsavex.module.live.liveroom.core.push.PushEventListener;
import com.ralsavex.module.live.liveroom.dialog.LiveAuctionDialogs;
import com.ralsavex.module.live.liveroom.floatball.LiveActivityLifecycleCallbacks;
import com.ralsavex.module.live.liveroom.helper.AnimatorCallback;
import com.ralsavex.module.live.liveroom.helper.LiveCommonHelper;
import com.ralsavex.module.live.liveroom.helper.ScreenStateMonitor;
import com.ralsavex.module.live.liveroom.log.LiveRoomLog;
import com.ralsavex.module.live.liveroom.request.b.ConfirmLinkRemoteFromAudienceRequest;
import com.ralsavex.module.live.liveroom.view.LiveCustomToastView;
import com.ralsavex.module.live.liveroom.view.LiveInfoView;
import com.ralsavex.module.live.liveroom.view.LiveInfoViewPager;
import com.ralsavex.module.live.liveroom.view.NoScrollVerticalViewPager;
import com.ralsavex.module.live.liveroom.view.goodscard.LinkMicWindow;
import com.ralsavex.module.live.liveroom.view.goodscard.LiveStickerPanel;
import com.ralsavex.module.live.liveroom.vo.LiveBannerInfo;
import com.ralsavex.module.live.liveroom.vo.LiveInfo;
import com.ralsavex.module.live.liveroom.vo.LiveRoomInfo;
import com.ralsavex.module.live.liveroom.vo.LiveStickerInfo;
import com.ralsavex.module.live.liveroom.vo.ZZBeautyParams;
import com.ralsavex.module.live.liveroom.vo.msg.LiveBubbleInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveCloseInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveCustomToastInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveDanmuInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveDanmuListInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveDialogInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveGiftEffectInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveGradeInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveGreetInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveHalfMPageInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveIdentifyCardCancel;
import com.ralsavex.module.live.liveroom.vo.msg.LiveIdentifyResultInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveLotteryInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveProductInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveProductPopInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveRedPacketInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveWelcomeInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveWelfareInfo;
import com.ralsavex.module.live.liveroom.vo.msg.MsgRoomInfo;
import com.ralsavex.module.live.liveroom.vo.msg.StorePacketInfo;
import com.ralsavex.module.live.liveroom.vo.msg.link.LiveLinkApplyTipInfo;
import com.ralsavex.module.live.liveroom.vo.msg.link.LiveLinkStatusInfo;
import com.ralsavex.module.live.liveroom.vo.msg.linkmic.LinkMicStatusInfo;
import com.ralsavex.module.live.liveroom.vo.msg.linkmic.LinkMicVerifyWithAudienceInfo;
import com.ralsavex.module.live.liveroom.vo.msg.linkmic.LiveLinkMicAnswerWithAnchorInfo;
import com.ralsavex.module.live.liveroom.vo.msg.linkmic.LiveLinkMicButtonInfo;
import com.ralsavex.module.live.util.TimeFormatUtil;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.page.DialogPage;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.image2.ZZImageView;
import com.ralsavex.uilib.videosettings.VideoSettingParams;
import com.ralsavex.uilib.videosettings.view2.BaseSettingPanel;
import com.ralsavex.uilib.videosettings.view2.BeautySettingPanel;
import com.ralsavex.uilib.videosettings.view2.FilterSettingPanel;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.interf.DataCallback;
import com.ralsavex.zzrouter.annotation.RouteParam;
import com.ralsavex.zzrouter.core.RouteBusFactory;
import com.ralsavex.zzrouter.vo.InvokeRoute;
import com.ralsavex.zzrouter.vo.RouteBus;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Page for Profitable live
 *
 */
public class ProfitableLiveFragment extends BaseFragment implements View.OnClickListener, NetworkChangedReceiver.NetworkChangeListener, LiveRoomContract.ViewDelegate, ScreenStateMonitor.ScreenListener, LiveCustomToastView.ToastButtonClickListener, BaseSettingPanel.ParamsChangeListener {

    /**
     * View-tag key under which the main video view's role label is stored: "anchor" when
     * initAnchorView sets it up, "audience" when it arrives through bindAudienceVideo.
     */
    private static final int liveVideoTagKey = R.id.zz_live_video_view;
    /**
     * Takes no arguments; the presenter comes afterwards through setPresenter, which has to happen
     * before onCreate because onCreate calls the presenter straight away.
     */
    public static ProfitableLiveFragment newInstance() {
        return new ProfitableLiveFragment();
    }

    /**
     * Root of the inflated anchor layout; being non-null is also what keeps initAnchorView from
     * inflating its stub a second time.
     */
    private android.view.View anchorView;
    /**
     * Tap catcher shown together with a settings panel by showPanel; a tap on it hides itself and
     * the open panel through onClick and saveBeautyAndHidePanel.
     */
    private android.view.View videoEditorView;
    /**
     * Main video surface, taken from the anchor layout for hosts or bound through
     * bindAudienceVideo for viewers, and stopped and released in onDestroyView. Link-mic code
     * moves players in and out of it, so whichever handler is attached here is the large picture.
     */
    private ZZLiveVideoView anchorVideo;

    /**
     * Status/error text; showErrorTip and hideErrorTip do nothing until both this and
     * tipBackgroundView have been set.
     */
    private ZZTextView roomTipView;
    /**
     * Retry button under the tip; each showErrorTip call that allows refresh replaces its click
     * listener and its label.
     */
    private ZZTextView reloadButton;
    private LiveDebugPanel debugPanel;

    /**
     * Window for the older link-mic flow, used when the room does not support common link; created
     * in onViewCreated with the presenter and this fragment.
     */
    private LinkMicWindow linkMicPanel;
    private LiveInfoViewPager infoPager;
    private LiveCustomToastView customToastView;
    /**
     * Screen on/off monitor registered in onCreate and unregistered in onDestroy; its events
     * arrive in onScreenAction.
     */
    private ScreenStateMonitor roomLifecycleTracker;

    /**
     * Default label for the retry button when showErrorTip is given an empty button text; read
     * from resources once per fragment instance at construction.
     */
    private final String retryConnectText =
            AppUtils.getApplicationProvider().getString(R.string.live_retry_connect);
    /**
     * Tint painted behind the tip by showErrorTip; hideErrorTip sets the same view back to
     * transparent.
     */
    private final int backgroundColor =
            AppUtils.getApplicationProvider().getColor(R.color.live_background);

    /**
     * Previous-room cover on the pager's neighbour item; null until bindPreRoomViews, and
     * setCoverAndTip skips quietly while it or its title view is null.
     */
    @Nullable
    private SimpleDraweeView preRoomCoverView;
    @Nullable
    private TextView preRoomNameView;
    /**
     * Placeholder cover over the video: setRoomCover shows it and the play callback hides it as
     * soon as playback begins.
     */
    @Nullable
    private SimpleDraweeView roomCoverView;
    /**
     * Next-room cover, filled by setNextRoomCover and showLiveTitle once bindNextRoomViews has
     * supplied it.
     */
    @Nullable
    private SimpleDraweeView nextRoomCoverView;
    @Nullable
    private TextView nextRoomNameView;

    /**
     * Guide overlay inflated lazily from noviceGuideStub the first time refreshView decides to
     * show it.
     */
    private View noviceGuideView;
    private ViewStub noviceGuideStub;

    /**
     * Close control; clicks go through onClick to the activity's back handling, and pushing hosts
     * get a different background in showLiveCover.
     */
    private View closeButton;
    /**
     * Vertical pager that exists in viewer mode; room-level and link-mic scroll locks are applied
     * to it.
     */
    private NoScrollVerticalViewPager audiencePager;
    /**
     * Cache of the persisted guide flag; stays null until refreshView first reads preferences,
     * then mirrors the stored value.
     */
    private Boolean noviceGuideShown;
    /**
     * View whose background is tinted behind the error tip: the info overlay in anchor mode, or
     * the info pager once bindInfoPager runs.
     */
    private View tipBackgroundView;
    /**
     * Set by handleRoomClose and cleared when playRoom starts a room; while set, player errors are
     * still tracked but no error tip is shown.
     */
    private boolean roomClosed = false;
    /**
     * Room currently playing. playRoom compares against it by reference to skip starting the same
     * object twice, and showRoomInfo clears it so that object can start again.
     */
    private LiveInfo liveInfo = null;
    /**
     * Pager item at the last idle state. The current room is kept at item 1, so settling on 0 or 2
     * means the user swiped to a neighbouring room.
     */
    private int mLastPosition = -1;

    /**
     * Assigned only through setPresenter; most lifecycle methods and callbacks call it without a
     * null check.
     */
    private LiveRoomContract.Presenter roomPresenter;
    /**
     * Activity captured in onAttach and handed out by getBaseActivity.
     */
    private BaseActivity hostActivity;
    /**
     * Sticker editor present only in anchor mode; while it is null, applyStickers, showStickers
     * and onActivityResult skip their work.
     */
    private LiveStickerPanel anchorStickerPanel;
    /**
     * Info overlay that is faded out while stickers are being edited and faded back in by
     * closeStickerPanel.
     */
    private View stickerOverlayView;

    private FilterSettingPanel filterPanel;
    private BeautySettingPanel beautyPanel;
    /**
     * Beauty and filter state of the anchor pusher: loaded from preferences or created fresh in
     * playRoom, changed by onParamsChanged, and saved by saveBeautyAndHidePanel. Its mLevels array
     * is also injected into the beauty panel.
     */
    private ZZBeautyParams beautyParams;

    /**
     * Elapsed-realtime stamp taken in onCreate; onDestroy reports the fragment's whole visit
     * length from it.
     */
    private long enterTime = 0;
    /**
     * Stays -1 until playRoom enters a room; the pager reports roomExit durations only after it
     * has been set.
     */
    private long roomEnterTime = -1;
    /**
     * Tracks a zooming event when a zoom-out ends at a level other than the one last reached by
     * zoom-in. Example: in to 3 then out to 1 tracks once; in to 3 and out at 3 tracks nothing.
     */
    private ZZLiveVideoView.ZoomCallback zoomCallback = new ZZLiveVideoView.ZoomCallback() {
        // Level from the latest onZoomIn; starts at 0 before any zoom-in.
        int lastZoom;
        @Override
        public void onZoomIn(int level) {
            lastZoom = level;
        }

        @Override
        public void onZoomOut(int level) {
            if (level != lastZoom) {
                roomPresenter.trackEvent("zooming");
            }
        }
    };

    /**
     * Whether the room lets viewers swipe to other rooms; handleLinkMicStatus combines its own
     * lock with this value, and refreshView shows no guide while it is false.
     */
    private boolean allowScroll = true;

    /**
     * Room signalling callbacks; playRoom adds this listener to the RoomHelper and onDestroyView
     * removes it.
     */
    private RoomEventListener roomListener = new RoomEventListener() {
        @Override
        public void onEnterRoomResult(LiveRoomCallbacks.RoomEvent result) {
            // Captured up front so a failed entry can hand the same room to the retry runnable in
            // setRoomLoading.
            LiveRoomInfo roomInfo = liveInfo == null ? null : liveInfo.roomInfo;
            // A null result or any non-zero code counts as failure; the overlay then shows a
            // reconnect state whose action re-enters the same room.
            if (result == null || result.code != 0) {
                setRoomLoading(true, roomInfo);
                AppUtils.getAppHolderProvider().reportEvent("LiveEnterRoomResultFailed", String.valueOf(result));
            } else {
                // Only the pushing host announces room setting 2 here (onPushStarted sends 1);
                // viewers and assistants report a room view instead.
                if (roomPresenter.isHostUser() && !roomPresenter.isAssistant()) {
                    roomPresenter.sendRoomSetting(2);
                } else {
                    roomPresenter.reportRoomView(liveInfo);
                }
                setRoomLoading(false, roomInfo);
            }
        }

        @Override
        public void onCustomMessage(String action, Object info, String msg) {
            // Every custom message goes through dispatchLiveMessage, which picks the handler by
            // the runtime type of the payload.
            dispatchLiveMessage(action, info);
            Log.e(TAG, "onLiveRecvInfo: " + info);
        }

        @Override
        public void onLeaveRoomEvent() {
        }

        @Override
        public void onMessageReceived(String text) {
        }

        // Only non-host users treat room deletion as the end of the show; for a host user the
        // event is ignored.
        @Override
        public void onRoomDeleteEvent() {
            if (roomPresenter != null && !roomPresenter.isHostUser()) {
                handleRoomClose();
            }
        }
    };
    /**
     * Viewer playback callbacks, attached in playRoom and put back by resumeRoomAfterLinkMic and
     * stopLinkMicWithAudience after a link session.
     */
    private PlayEventListener.PlayCallback playListener = new PlayEventListener.PlayCallback() {
        @Override
        public void onLoading(String message) {
            showBusy(true, message, "onPlayLoading");
        }

        @Override
        public void onPlayBegin() {
            // Clears the busy indicator and removes the placeholder cover once frames start
            // arriving.
            showBusy(false, null, "onPlayBegin");
            hideRoomCover();
        }

        @Override
        public void onPlayEnd() {
            // End of the stream is handled exactly like a close message: stop, clear busy, show
            // the anchor-leave tip.
            handleRoomClose();
        }

        @Override
        public void onError(int error, String msg) {
            // The event records whether the room was already closed; after handleRoomClose the
            // error is not shown, so the anchor-leave tip stays on screen.
            roomPresenter.trackEvent("livePullFailed", "liveRoomClose", roomClosed ? "1" : "0");
            if (roomClosed) {
                return;
            }
            showBusy(false, null, "onPlayError");
            showPlayError(msg);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }
    };
    /**
     * Anchor pusher callbacks. Anchor link-mic flows set the pusher's callback to null, and
     * setShowGift or stopLinkMicWithAnchor attach this listener again.
     */
    private PushEventListener.PushCallback pushListener = new PushEventListener.PushCallback() {
        @Override
        public void onPushStarted() {
            // Push start sends room setting 1, distinct from the setting 2 sent after a successful
            // room entry.
            if (roomPresenter != null) {
                roomPresenter.sendRoomSetting(1);
            }
            hideErrorTip();
        }

        @Override
        public void onPushError(int error, String msg) {
            showPlayError(msg);
        }

        @Override
        public void onBitrateChanged(int kbps) {
            // Bitrate is only forwarded while the fragment is visible and the overlay exists.
            if (isFragmentVisible() && liveRoomView != null) {
                liveRoomView.updateNetSpeed(kbps);
            }
        }

        @Override
        public void onPushInfo(int kbps, int fps) {
            // Any push statistics report means the stream is flowing, so a leftover error tip is
            // removed.
            hideErrorTip();
        }

        @Override
        public void onReconnectRequested() {
            // A reconnect request only checks camera, microphone and storage permissions and
            // offers the permission dialog when they are missing.
            requestPermissions();
        }
    };

    /**
     * True while this viewer pushes its own stream in a link session; dispatchTouchToVideo
     * forwards touches only in that state.
     */
    private boolean linkAudienceActive = false;
    /**
     * Most recent link verification dialog; showLinkMicVerify closes it before showing another,
     * and link teardown dismisses or closes it.
     */
    private DialogPage linkVerifyDialog;
    /**
     * Latest status from handleLinkStatus, null before the first one; dispatchLiveMessage hands it
     * to the overlay as the previous status.
     */
    private LiveLinkStatusInfo linkStatus;
    /**
     * Status 300 message kept so the common-link hang-up button can show its closePop
     * confirmation; resetLinkState clears it.
     */
    @Nullable
    private LiveLinkStatusInfo pendingLinkStatus;
    private CommonLinkPanel commonLinkPanel;
    // null until the last shown date has been read from preferences
    private Boolean toast4gShown = null;
    /**
     * True while the host's pusher is shared with a link session; restore code checks it before
     * reattaching pushListener and clears it afterwards.
     */
    private boolean anchorLinkActive = false;
    /**
     * Timestamp of the newest accepted LinkMicStatusInfo; handleLinkMicStatus drops messages older
     * than this, while equal timestamps still pass.
     */
    private long lastLinkTimestamp;
    /**
     * Overlay created in setPresenter; many methods call it directly, so setPresenter must run
     * before views or messages arrive.
     */
    @Nullable
    private LiveInfoView liveRoomView;


    @Override
    public ProfitableLiveFragment getLiveFragment() {
        return this;
    }

    /**
     * The host has to be a BaseActivity; any other context fails this cast with a
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostActivity = (BaseActivity)context;
    }

    /**
     * Registers the presenter's listeners (undone in onDestroy), stamps enterTime for the userExit
     * duration, starts screen monitoring and resumes the shared session.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomPresenter.registerListeners();
        enterTime = SystemClock.elapsedRealtime();
        roomPresenter.trackEvent("userEnter", "timestamp", String.valueOf(enterTime));
        roomLifecycleTracker = new ScreenStateMonitor();
        roomLifecycleTracker.register(this);
        LiveRoomSession.getInstance().resume();
    }

    /**
     * Inflates the layout, wires the close button, puts the debug panel into its stub and
     * subscribes to network changes; onDestroyView removes the network subscription.
     */
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_profitable_live, container, false);
        noviceGuideStub = (ViewStub) layout.findViewById(R.id.live_novice_guide);
        closeButton = layout.findViewById(R.id.live_room_close);
        closeButton.setOnClickListener(this);
        debugPanel = LiveDebugPanel.create();
        debugPanel.inflate((ViewStub) layout.findViewById(R.id.live_debug_panel));
        NetworkChangedReceiver.addListenerAndNotify(this);
        return layout;
    }

    /**
     * Edit panels are wired for every role, then the layout branch is picked by host status. The
     * toast view and both link panels are bound last because they look up views in the same
     * layout.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEditPanels(view);
        if (roomPresenter.isHostUser()) {
            initAnchorView(view);
        } else {
            initAudienceView(view);
        }
        customToastView = view.findViewById(R.id.custom_toast);
        customToastView.setCustomToastBtnClickListener(this);
        customToastView.setVisibility(View.GONE);
        linkMicPanel = new LinkMicWindow(roomPresenter, this);
        linkMicPanel.bindViews(view);
        commonLinkPanel = new CommonLinkPanel();
        commonLinkPanel.bindViews(view);
    }

    /**
     * Posted to the view's message queue so the reload runs after the current frame; with no view
     * yet it does nothing. Arguments match the initial load in initAudienceView.
     */
    public void reloadRoom() {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        rootView.post(new Runnable() {
            @Override
            public void run() {
                roomPresenter.loadRoomList(1, true);
            }
        });
    }

    /**
     * Both settings panels start hidden and report to this fragment through onParamsChanged;
     * showPanel reveals them later.
     */
    private void initEditPanels(View rootView) {
        videoEditorView = rootView.findViewById(R.id.live_video_editor);
        videoEditorView.setOnClickListener(this);

        filterPanel = rootView.findViewById(R.id.filter_setting_panel);
        filterPanel.setOnClickListener(this);
        filterPanel.setVisibility(View.GONE);
        filterPanel.setSeekBarVisibility(true);
        filterPanel.setFilterStyle(AppUtils.getApplicationProvider().getColor(R.color.white),
                R.color.colorTextFirst,
                R.drawable.live_seekbar_progress_red_drawable,
                R.drawable.live_play_seek_red_point);
        filterPanel.setOnParamsChangeListener(this);

        beautyPanel = rootView.findViewById(R.id.beauty_setting_panel);
        beautyPanel.setOnClickListener(this);
        beautyPanel.setVisibility(View.GONE);
        beautyPanel
                .setBeautyStyle(AppUtils.getApplicationProvider().getColor(R.color.white),
                        R.drawable.live_bg_beauty_item_black,
                        R.color.live_bg_black_text_color,
                        R.drawable.live_seekbar_progress_red_drawable,
                        R.drawable.live_play_seek_red_point);
        beautyPanel.setOnParamsChangeListener(this);
    }

    /**
     * The beauty panel has no setter for its stored levels, so the private mLevels field is
     * written through reflection. Java stores the same array reference, so later writes to
     * beautyParams.mLevels in onParamsChanged show up in the panel. Selecting item 0 refreshes the
     * panel from the new levels; any failure is reported as an event instead of thrown.
     */
    private void applyBeautyParams(ZZBeautyParams params) {
        if (params == null) {
            return;
        }
        try {
            Class<?> beautyClass = beautyPanel.getClass();
            Field field = beautyClass.getDeclaredField("mLevels");
            field.setAccessible(true);
            field.set(beautyPanel, params.mLevels);
            beautyPanel.selectItem(0);
        } catch (Throwable e) {
            AppUtils.getAppHolderProvider().reportEvent("BeautyPanelInitFailed", e.getMessage());
        }
    }

    /**
     * Item picks need nothing here: every change arrives through onParamsChanged.
     */
    @Override
    public void onPanelItemSelected(int tag) {
    }

    /**
     * Maps each setting type to one pusher call and keeps beautyParams and its mLevels slots in
     * step. Slots: 0-2 beauty level per style, 3 whiteness, 4 ruddiness, 5 big eye, 6 face slim, 7
     * face V, 8 chin, 9 face short, 10 nose. Without an anchor handler, viewer mode included, the
     * change is dropped and beautyParams stays as it was.
     */
    @Override
    public void onParamsChanged(VideoSettingParams params, int type) {
        AnchorHandler anchorHandler = RoomManager.getInstance().getAnchorHandler();
        if (anchorHandler == null) {
            return;
        }
        switch (type) {
            case 1:
                beautyParams.mBeautyLevel = params.mBeautyLevel;
                beautyParams.mBeautyStyle = params.mBeautyStyle;
                // The level goes into the slot of the active style. Example: style 1 at level 5
                // sets mLevels[1] = 5, then setBeauty(1, 5, white, ruddy) is called with the
                // stored whiteness and ruddiness.
                if (params.mBeautyStyle == 0) {
                    beautyParams.mLevels[0] = params.mBeautyLevel;
                } else if (params.mBeautyStyle == 1) {
                    beautyParams.mLevels[1] = params.mBeautyLevel;
                } else if (params.mBeautyStyle == 2) {
                    beautyParams.mLevels[2] = params.mBeautyLevel;
                }
                // Beauty, whiteness and ruddiness share one setBeauty call, so each of these cases
                // resends all four stored values, not just the changed one.
                anchorHandler.setBeauty(beautyParams.mBeautyStyle, beautyParams.mBeautyLevel, beautyParams.mWhiteLevel,
                        beautyParams.mRuddyLevel);
                break;
            case 2:
                beautyParams.mWhiteLevel = params.mWhiteLevel;
                beautyParams.mLevels[3] = params.mWhiteLevel;
                anchorHandler.setBeauty(beautyParams.mBeautyStyle, beautyParams.mBeautyLevel, beautyParams.mWhiteLevel,
                        beautyParams.mRuddyLevel);
                break;
            case 3:
                beautyParams.mFaceSlimLevel = params.mFaceSlimLevel;
                beautyParams.mLevels[6] = params.mFaceSlimLevel;
                anchorHandler.setFaceSlimLevel(params.mFaceSlimLevel);
                break;
            case 4:
                beautyParams.mBigEyeLevel = params.mBigEyeLevel;
                beautyParams.mLevels[5] = params.mBigEyeLevel;
                anchorHandler.setEyeScaleLevel(params.mBigEyeLevel);
                break;
            case 5:
                beautyParams.mFilterBmp = params.mFilterBmp;
                anchorHandler.setFilter(params.mFilterBmp);
                break;
            case 6:
                beautyParams.mFilterMixLevel = params.mFilterMixLevel;
                // The filter mix is kept as an integer step and sent as a fraction: 7 becomes
                // 0.7f.
                anchorHandler.setSpecialRatio(params.mFilterMixLevel / 10.0f);
                break;
            case 10:
                beautyParams.mRuddyLevel = params.mRuddyLevel;
                beautyParams.mLevels[4] = params.mRuddyLevel;
                anchorHandler.setBeauty(beautyParams.mBeautyStyle, beautyParams.mBeautyLevel, beautyParams.mWhiteLevel,
                        beautyParams.mRuddyLevel);
                break;
            case 11:
                beautyParams.mNoseScaleLevel = params.mNoseScaleLevel;
                beautyParams.mLevels[10] = params.mNoseScaleLevel;
                anchorHandler.setNoseSlimLevel(params.mNoseScaleLevel);
                break;
            case 12:
                beautyParams.mChinSlimLevel = params.mChinSlimLevel;
                beautyParams.mLevels[8] = params.mChinSlimLevel;
                anchorHandler.setChinLevel(params.mChinSlimLevel);
                break;
            case 13:
                beautyParams.mFaceVLevel = params.mFaceVLevel;
                beautyParams.mLevels[7] = params.mFaceVLevel;
                anchorHandler.setFaceVLevel(params.mFaceVLevel);
                break;
            case 14:
                beautyParams.mFaceShortLevel = params.mFaceShortLevel;
                beautyParams.mLevels[9] = params.mFaceShortLevel;
                anchorHandler.setFaceShortLevel(params.mFaceShortLevel);
                break;
            default:
                break;
        }
        ZLog.warnFormat("", type, beautyParams.toString());
    }

    /**
     * Runs its setup once per fragment. The sticker layer goes in at index 1 and the info overlay
     * at index 2, so the overlay draws above the stickers; the overlay is also the target of
     * error-tip tinting and sticker fade. Finishes by asking the presenter for the host's room
     * info.
     */
    private void initAnchorView(View parent) {
        if (anchorView == null) {
            ViewStub stub = (ViewStub) parent.findViewById(R.id.live_anchor_stub);
            anchorView = stub.inflate();
            ConstraintLayout container = anchorView.findViewById(R.id.live_anchor_container);
            anchorVideo = anchorView.findViewById(R.id.live_video_anchor);
            anchorVideo.setTag(liveVideoTagKey, "anchor");
            anchorVideo.setLiveZoomCallback(zoomCallback);
            roomTipView = anchorView.findViewById(R.id.live_room_fail_tip);
            reloadButton = anchorView.findViewById(R.id.live_room_fail_reload);
            anchorStickerPanel = new LiveStickerPanel(roomPresenter, this);
            View stickerHolder = anchorStickerPanel.createView();
            stickerHolder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(stickerHolder, 1);
            // liveRoomView must already exist, which is why setPresenter has to run before
            // onViewCreated.
            View infoView = liveRoomView.createView((BaseActivity) getActivity());
            infoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            stickerOverlayView = tipBackgroundView = infoView;
            container.addView(infoView, 2);
            roomPresenter.loadRoomInfo();
        }
    }

    /**
     * Sets up the viewer pager. Three items are kept alive with the current room at item 1, so a
     * swipe in either direction lands on a built neighbour. The first room list load is posted to
     * run after layout.
     */
    private void initAudienceView(View parent) {
        audiencePager = parent.findViewById(R.id.live_audience);
        audiencePager.setVisibility(View.VISIBLE);
        audiencePager.setOffscreenPageLimit(3);
        LivePagerAdapter adapter = new LivePagerAdapter(this, roomPresenter, liveRoomView);
        audiencePager.setAdapter(adapter);
        mLastPosition = 1;
        audiencePager.setCurrentItem(mLastPosition, false);
        audiencePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ZLog.infoFormat("", position, audiencePager.getCurrentItem());
                // Any page selection turns off the presenter's auto-open, before the room switch
                // is decided at idle.
                roomPresenter.disableAutoOpen();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Room switches are decided only when scrolling settles, by comparing the settled
                // item to mLastPosition. Example: dragging up from 1 and settling on 2 tracks
                // roomExit (if a room was entered) and calls moveToNext; a bounce back to 1
                // changes nothing; any other change calls adjustPosition.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    long exitTime = SystemClock.elapsedRealtime();
                    int index = audiencePager.getCurrentItem();
                    if (mLastPosition != index) {
                        // Time spent in the room just left; it is only reported when roomEnterTime
                        // is no longer -1.
                        long elapsedTime = exitTime - roomEnterTime;
                        if (index == 0) {
                            if (roomEnterTime > -1) {
                                roomPresenter.trackEvent("roomExit", "timestamp", String.valueOf(exitTime), "", String.valueOf(elapsedTime));
                            }
                            roomPresenter.trackEvent("roomGestureDown");
                            roomPresenter.moveToPrevious();
                        } else if (index == 2) {
                            if (roomEnterTime > -1) {
                                roomPresenter.trackEvent("roomExit", "timestamp", String.valueOf(exitTime), "", String.valueOf(elapsedTime));
                            }
                            roomPresenter.moveToNext();
                            roomPresenter.trackEvent("roomGestureUp");
                        } else {
                            roomPresenter.adjustPosition();
                        }
                    }
                    // Stored after the move calls, so a presenter that recentres the pager (as
                    // showLiveInfo does) is reflected in the next comparison.
                    mLastPosition = audiencePager.getCurrentItem();
                    ZLog.infoFormat("", mLastPosition);
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING && liveRoomView != null) {
                    liveRoomView.dismissLinkTip();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        parent.post(new Runnable() {
            @Override
            public void run() {
                roomPresenter.loadRoomList(1, true);
            }
        });

        // When the presenter's show URL fails the validity check, it is parsed as a route and
        // opened with init_from set to the shared title.
        String url = roomPresenter.getShowUrl();
        if (!AppUtils.getCommonHelper().isValidUrl(url, true)) {
            RouteBusFactory.parseString(url).putString("init_from", LiveCommonHelper.getSharedTitle()).jump(getActivity());
        }
    }

    /**
     * Forwarded only to the sticker panel, which exists in anchor mode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (anchorStickerPanel != null) {
            anchorStickerPanel.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the swipe guide once per install: the flag is persisted before the animation starts.
     * Hosts, layouts without the stub, and rooms that forbid scrolling get no guide.
     */
    @Override
    public void refreshView() {
        if (noviceGuideShown == null) {
            noviceGuideShown = AppUtils.getPersistentPreferences().getBoolean("live_novice_guide_tip", false);
        }
        if (noviceGuideStub == null || noviceGuideShown || roomPresenter.isHostUser() || !allowScroll) {
            return;
        }
        if (noviceGuideView == null) {
            noviceGuideView = noviceGuideStub.inflate();
        }
        noviceGuideShown = true;
        AppUtils.getPersistentPreferences().setBoolean("live_novice_guide_tip", true);
        startHandMoveAnimation();
    }


    /**
     * Moves the hand from its current offset up by 160dp over 1.5s and restarts endlessly (repeat
     * count -1). A tap on the overlay detaches it from its parent and ends the animator; because
     * the flag is already stored, refreshView will not bring it back.
     */
    private void startHandMoveAnimation() {
        noviceGuideView.setVisibility(View.VISIBLE);
        ZZImageView hand = noviceGuideView.findViewById(R.id.iv_move_hand);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(hand, "translationY", hand.getTranslationY(), -AppUtils.getDisplayHelper().dpToPx(160.0F));
        animator.setDuration(1500L);
        animator.start();
        animator.setRepeatCount(-1);
        animator.setRepeatMode(Animation.RESTART);
        noviceGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup parent = (ViewGroup) noviceGuideView.getParent();
                if (parent != null) {
                    parent.removeView(noviceGuideView);
                }
                animator.end();
            }
        });
    }

    /**
     * The chat panel is refreshed on every back press; the presenter then decides whether the
     * press is consumed, and false is returned when there is no presenter.
     */
    @Override
    public boolean onBackPressedDispatch() {
        if (liveRoomView != null) {
            liveRoomView.refreshChatPanel();
        }
        if (roomPresenter != null) {
            return roomPresenter.onBackPressed();
        }
        return false;
    }

    /**
     * Binders for views built outside this class. Viewer mode depends on them, because
     * initAudienceView never looks up the cover, tip, reload or video views itself.
     */
    public void bindRoomViews(SimpleDraweeView roomCoverView, ZZTextView roomTipView) {
        this.roomCoverView = roomCoverView;
        this.roomTipView = roomTipView;
    }

    public void bindReloadButton(ZZTextView btn) {
        reloadButton = btn;
    }

    /**
     * The info pager also becomes the view tinted behind error tips.
     */
    public void bindInfoPager(LiveInfoViewPager pager) {
        infoPager = pager;
        tipBackgroundView = pager;
    }

    /**
     * Pairs for the previous room; setPreRoomCover and showLiveStatus write into them.
     */
    public void bindPreRoomViews(SimpleDraweeView roomCoverView, ZZTextView tipTextView) {
        preRoomCoverView = roomCoverView;
        preRoomNameView = tipTextView;
    }

    public void bindNextRoomViews(SimpleDraweeView roomCoverView, ZZTextView tipTextView) {
        nextRoomCoverView = roomCoverView;
        nextRoomNameView = tipTextView;
    }

    /**
     * Replaces anchorVideo with the viewer's surface so playRoom, resume and link-mic code render
     * into it; the tag marks it as the audience surface.
     */
    public void bindAudienceVideo(ZZLiveVideoView videoView) {
        anchorVideo = videoView;
        anchorVideo.setTag(liveVideoTagKey, "audience");
    }

    /**
     * Each call builds a fresh LiveInfoView bound to the presenter, replacing any earlier overlay.
     */
    @Override
    public void setPresenter(LiveRoomContract.Presenter presenter) {
        roomPresenter = presenter;
        liveRoomView = new LiveInfoView();
        liveRoomView.bindPresenter(roomPresenter, this);
    }

    /**
     * With no room: clear neighbour covers, show the end tip, and disable swiping when the
     * presenter's list is empty. With a room: fill the covers, recentre the pager, take the room's
     * scroll flag and start playback. Both paths finish by applying the scroll flag, resetting the
     * info pager and updating the overlay.
     */
    @Override
    public void showLiveInfo(@Nullable LiveInfo liveInfo) {
        String liveUrl = null;
        if (liveInfo == null) {
            clearCovers();
            showErrorTip(AppUtils.getApplicationProvider().getString(R.string.live_end_tip), null, false, null);
            if (roomPresenter.isLiveListEmpty()) {
                allowScroll = false;
            }
        } else {
            // Status "4" shows the end tip but does not return, so covers, pager and playRoom
            // still run for that room.
            if (liveInfo.roomInfo != null && "4".equals(liveInfo.roomInfo.status)) {
                showErrorTip(AppUtils.getApplicationProvider().getString(R.string.live_end_tip), null, false, null);
            }
            setNextRoomCover(liveInfo.nextRoomInfo != null ? liveInfo.nextRoomInfo.getCoverUrl() : null);
            // liveUrl is always null here, so a missing preRoomInfo clears the previous cover.
            setPreRoomCover(liveInfo.preRoomInfo != null ? liveInfo.preRoomInfo.getCoverUrl() : liveUrl);
            setRoomCover(liveInfo.roomInfo);
            // Recentres on item 1 so the next settle on 0 or 2 is again read as a swipe.
            mLastPosition = 1;
            audiencePager.setCurrentItem(mLastPosition, false);
            if (liveInfo.roomInfo != null) {
                allowScroll = liveInfo.roomInfo.isAllowScroll();
            }
            playRoom(liveInfo, false);
        }
        audiencePager.setCanScroll(allowScroll);
        if (infoPager != null) {
            infoPager.setCurrentItem(0, false);
        }
        liveRoomView.updateLiveInfo(liveInfo);
    }

    /**
     * Starts the overlay's play timer only for a non-null room, then plays; playRoom itself shows
     * the connect error when the room or its URL is missing.
     */
    @Override
    public void showLiveCover(@Nullable LiveInfo liveInfo) {
        if (liveInfo != null) {
            liveRoomView.startPlayTimer();
        }
        liveRoomView.updateLiveInfo(liveInfo);
        playRoom(liveInfo, false);
        updateCloseButtonBackground(roomPresenter.isHostUser() && !roomPresenter.isAssistant());
    }

    /**
     * Only switches to the anchor style; passing false leaves the current background unchanged.
     */
    private void updateCloseButtonBackground(boolean isHost) {
        if (closeButton != null && isHost) {
            closeButton.setBackgroundResource(R.drawable.live_anchor_close);
        }
    }

    /**
     * INVISIBLE keeps the button's layout space while hidden; the visibility is written only when
     * it actually changes.
     */
    private void setCloseButtonVisible(boolean show) {
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        if (closeButton != null && closeButton.getVisibility() != visibility) {
            closeButton.setVisibility(visibility);
        }
    }

    /**
     * Puts the no-data tip on the next-room item and, through the shared overload, stops playback
     * and clears the overlay.
     */
    @Override
    public void showLiveTitle(LiveInfo liveInfo) {
        LiveRoomInfo roomInfo = liveInfo != null ? liveInfo.roomInfo : null;
        showRoomInfo(nextRoomCoverView, nextRoomNameView, roomInfo);
    }

    /**
     * Sets the next-room cover from the given URL and hides the next-room title, since no title
     * text is passed.
     */
    @Override
    public void showToast(String coverUrl) {
        setNextRoomCover(coverUrl);
    }

    /**
     * Same as showLiveTitle, but for the previous-room item.
     */
    @Override
    public void showLiveStatus(LiveInfo liveInfo) {
        LiveRoomInfo roomInfo = liveInfo != null ? liveInfo.roomInfo : null;
        showRoomInfo(preRoomCoverView, preRoomNameView, roomInfo);
    }

    /**
     * Sets the previous-room cover and hides its title.
     */
    @Override
    public void showNotice(String coverUrl) {
        setPreRoomCover(coverUrl);
    }

    /**
     * Clearing liveInfo means a later playRoom with the same LiveInfo object is not skipped by its
     * reference check.
     */
    @Override
    public void showRoomInfo(LiveRoomInfo roomInfo) {
        liveInfo = null;
        hideErrorTip();
        setRoomCover(roomInfo);
        stopPlay();
    }

    /**
     * Clears the given neighbour cover, shows the no-data text in its title, then stops playback,
     * shows the placeholder cover and empties the overlay.
     */
    public void showRoomInfo(SimpleDraweeView coverView, TextView tipView, LiveRoomInfo roomInfo) {
        setCoverAndTip(coverView, null, tipView, AppUtils.getApplicationProvider().getString(R.string.live_list_has_no_data));
        hideErrorTip();
        setRoomCover(roomInfo);
        stopPlay();
        liveRoomView.updateLiveInfo(null);
    }

    /**
     * Clears both neighbour covers and hides their titles.
     */
    public void clearCovers() {
        setPreRoomCover(null);
        setNextRoomCover(null);
    }

    public void setPreRoomCover(String coverUrl) {
        setCoverAndTip(preRoomCoverView, coverUrl, preRoomNameView, null);
    }

    public void setNextRoomCover(String coverUrl) {
        setCoverAndTip(nextRoomCoverView, coverUrl, nextRoomNameView, null);
    }

    /**
     * Needs both views; the title is hidden when the text is null or empty and shown otherwise.
     */
    public void setCoverAndTip(SimpleDraweeView coverView, String coverUrl, TextView titleView, String titleText) {
        if (coverView == null || titleView == null) {
            return;
        }
        setCoverImage(coverView, coverUrl);
        titleView.setText(titleText);
        titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops the shared RoomManager stream; this method always passes false.
     */
    private void stopPlay() {
        RoomManager.getInstance().stop(false);
    }

    /**
     * Main entry for starting a room. It stops the old stream, picks the anchor or audience role
     * and rotation in RoomManager, attaches the surface, plays the room URL and, for pushing
     * hosts, restores beauty settings. It then registers the room listener, enters the room and
     * hands the player to the presenter. force bypasses the check that skips an unchanged LiveInfo
     * object, as the host's retry in showPlayError does.
     */
    private void playRoom(@Nullable LiveInfo liveInfo, boolean force) {
        // A cancelled request scope is only reported; playback still goes ahead.
        boolean isCancel = getCancellable() != null && getCancellable().isCancelled();
        if (isCancel) {
            AppUtils.getAppHolderProvider().reportEvent("ProfitableLiveException", "isCancel = true , mLiveDebugPanel =" + debugPanel);
        }
        // A missing room or an empty stream URL shows the retry tip instead of playing.
        if (liveInfo == null || liveInfo.roomInfo == null || TextUtils.isEmpty(liveInfo.roomInfo.url)) {
            showConnectError(AppUtils.getApplicationProvider().getString(R.string.live_room_connect_error));
            return;
        }
        // Compares by reference, not content, so a newly loaded LiveInfo for the same room starts
        // again.
        if (!force && this.liveInfo == liveInfo) {
            return;
        }
        // The previous stream is stopped and the tip hidden before the new role is set up, so one
        // player never serves two rooms.
        stopPlay();
        hideErrorTip();
        roomClosed = false;
        this.liveInfo = liveInfo;
        roomPresenter.trackEvent("livePageShow");
        LiveRoomInfo roomInfo = liveInfo.roomInfo;
        boolean isAnchorPusher = roomPresenter.isHostUser() && !roomPresenter.isAssistant();
        // Assistants are host users but still get the audience role, because only non-assistant
        // hosts push.
        RoomManager roomManager = RoomManager.getInstance().setup(isAnchorPusher ? LiveRoleType.anchor : LiveRoleType.audience,
                roomInfo.rotation);
        LiveRoomSession.getInstance().setLiveStarted(true);
        if (debugPanel != null) {
            debugPanel.registerListener();
        }
        LivePlayer player = roomManager.getPrimaryHandler();
        RoomHelper roomHelper = roomManager.getRoomHelper();
        // The room-enter stamp is taken just before play so pager swipes and onDestroy can report
        // how long the room was watched.
        roomEnterTime = SystemClock.elapsedRealtime();
        roomPresenter.trackEvent("roomEnter", "timestamp", String.valueOf(roomEnterTime));
        player.attachView(anchorVideo);
        player.play(roomInfo.url);
        // Saved beauty settings are used when the JSON string is non-empty; otherwise defaults are
        // created. Either way the pusher gets every value first, then the panel receives the
        // levels array.
        if (isAnchorPusher) {
            String beautyInfo = AppUtils.getPersistentPreferences().getString("liveBeautyParams", null);
            if (!AppUtils.getCommonHelper().isEmpty(beautyInfo)) {
                beautyParams = AppUtils.getFileProvider().fromJson(beautyInfo, ZZBeautyParams.class);
                applyParamsToPusher(beautyParams, (AnchorHandler) player);
            } else {
                beautyParams = new ZZBeautyParams();
                applyParamsToPusher(beautyParams, (AnchorHandler) player);
            }
            applyBeautyParams(beautyParams);
            ((AnchorHandler) player).setCallback(pushListener);
        } else {
            ((AudienceHandler) player).setPlayCallback(playListener);
        }
        // The listener is added before enterRoom so the entry result is not missed.
        roomHelper.addListener(roomListener);
        roomHelper.enterRoom(roomInfo);
        roomPresenter.bindPlayer(player);
        // Publishes the playing room to the shared session after the presenter has the player.
        LiveRoomSession.getInstance().setLiveInfo(this.liveInfo);
    }

    /**
     * Sends every stored value to the pusher at stream start, using the same conversion as
     * onParamsChanged, with the filter mix divided by 10.
     */
    private void applyParamsToPusher(ZZBeautyParams params, AnchorHandler handler) {
        handler.setSpecialRatio(params.mFilterMixLevel / 10.0f);
        handler.setBeauty(params.mBeautyStyle, params.mBeautyLevel, params.mWhiteLevel, params.mRuddyLevel);
        handler.setFaceSlimLevel(params.mFaceSlimLevel);
        handler.setFaceVLevel(params.mFaceVLevel);
        handler.setFaceShortLevel(params.mFaceShortLevel);
        handler.setEyeScaleLevel(params.mBigEyeLevel);
        handler.setChinLevel(params.mChinSlimLevel);
        handler.setNoseSlimLevel(params.mNoseScaleLevel);
    }

    /**
     * A failure installs a retry action that re-enters the given room through RoomManager's
     * current RoomHelper, skipping the retry when there is none; success clears the reconnect
     * state with a null action.
     */
    private void setRoomLoading(boolean isFailed, LiveRoomInfo roomInfo) {
        liveRoomView.setReconnectState(isFailed, isFailed ? new Runnable() {
            @Override
            public void run() {
                RoomManager roomManager = RoomManager.getInstance();
                RoomHelper roomHelper = roomManager.getRoomHelper();
                if (roomHelper != null) {
                    roomHelper.enterRoom(roomInfo);
                }
            }
        } : null);
    }

    /**
     * Marks the room closed before stopping so late player errors are ignored, then replaces any
     * busy state with the anchor-leave tip.
     */
    private void handleRoomClose() {
        roomClosed = true;
        stopPlay();
        showBusy(false, null, "handleLiveRoomClose");
        showAnchorLeaveTip();
    }

    /**
     * Opens the red-packet dialog at position 0, closable by back or outside tap; whatever the
     * dialog returns, the overlay's bottom list is refreshed.
     */
    private void showRedPacketDialog(LiveRedPacketInfo redPacketInfo) {
        if (redPacketInfo == null) {
            return;
        }
        roomPresenter.trackEvent("redPacketAlertShow");
        String type = "liveAuctionNewPersonRedPackage";
        DialogManager.create()
                .setDialogType(type)
                .setDataRequest(new DialogBuilder().setData(redPacketInfo))
                .setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(true)
                        .setCancelableOnBack(true)
                        .setPosition(0))
                .setCallbackHandler(new DialogCallback() {
                    @Override
                    public void callback(DialogResult response) {
                        liveRoomView.refreshBottomList();
                    }
                })
                .show(getFragmentManager());
    }

    /**
     * Passes the running flag and message to the base busy indicator; tag is not used.
     */
    private void showBusy(boolean running, String message, String tag) {
        setOnBusyWithString(running, message, true);
    }

    /**
     * Camera, microphone and storage are each marked required; when the check fails, only the
     * camera/microphone dialog is shown here. Without a current FragmentActivity nothing happens.
     */
    private void requestPermissions() {
        FragmentActivity activity = BaseActivity.getCurrentFragmentActivity();
        if (activity == null) {
            return;
        }
        PermissionHelper helper = PermissionHelper.getInstance();
        PermissionValue cameraValue = new PermissionValue("android.permission.CAMERA", true);
        PermissionValue recordValue = new PermissionValue("android.permission.RECORD_AUDIO", true);
        PermissionValue storageValue = new PermissionValue("android.permission.WRITE_EXTERNAL_STORAGE", true);
        if (!helper.checkPermissions(activity, new PermissionValue[] {cameraValue, recordValue, storageValue})) {
            LiveAuctionDialogs.showCameraMicPermissionDialog(activity);
        }
    }

    /**
     * Needs both the tip view and its background view. With canRefresh the reload button is shown
     * with the given listener and label, falling back to the retry text; otherwise it is hidden.
     */
    private void showErrorTip(String tip, String btnText, boolean canRefresh, View.OnClickListener listener) {
        if (roomTipView == null || tipBackgroundView == null) {
            return;
        }
        roomTipView.setText(tip);
        roomTipView.setVisibility(View.VISIBLE);
        if (canRefresh) {
            reloadButton.setVisibility(View.VISIBLE);
            reloadButton.setOnClickListener(listener);
            reloadButton.setText(TextUtils.isEmpty(btnText) ? retryConnectText : btnText);
        } else {
            reloadButton.setVisibility(View.GONE);
        }
        tipBackgroundView.setBackgroundColor(backgroundColor);
    }

    /**
     * Retry differs by role: host users replay the same room with force so the reference check
     * does not skip it, and viewers ask the presenter to reconnect.
     */
    private void showPlayError(String msg) {
        showErrorTip(msg, null, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomPresenter.isHostUser()) {
                    playRoom(liveInfo, true);
                } else {
                    roomPresenter.reconnectRoom();
                }
            }
        });
    }

    /**
     * The anchor-leave tip's button opens the anchor's home page and tracks that click.
     */
    private void showAnchorLeaveTip() {
        showErrorTip(AppUtils.getApplicationProvider().getString(R.string.live_anchor_leave_tip),
                AppUtils.getApplicationProvider().getString(R.string.live_enter_store), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomPresenter.openAnchorHome();
                roomPresenter.trackEvent("enterShopping");
            }
        });
    }

    /**
     * Retry reloads from scratch: room info for host users, page 1 of the room list for viewers.
     */
    private void showConnectError(String msg) {
        showErrorTip(msg, null, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomPresenter.isHostUser()) {
                    roomPresenter.loadRoomInfo();
                } else {
                    roomPresenter.loadRoomList(1, true);
                }
            }
        });
    }

    /**
     * Shows the offer dialog for the product in the overlay.
     */
    @Override
    public void showProduct(LiveProductInfo liveProductInfo) {
        liveRoomView.showOfferDialog(liveProductInfo);
    }

    /**
     * Hands the danmu entry to the overlay's click handling.
     */
    @Override
    public void addDanmu(LiveDanmuInfo danmuInfo) {
        liveRoomView.onDanmuClick(danmuInfo);
    }

    /**
     * Marks the overlay as followed.
     */
    @Override
    public void showError() {
        liveRoomView.setFollowed(true);
    }

    /**
     * Closes the overlay's product dialog; the page itself stays open.
     */
    @Override
    public void finishPage() {
        liveRoomView.closeProductDialog();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return hostActivity;
    }

    /**
     * Flips the pusher between cameras, turns the flash off, and returns whether the front camera
     * is now active; returns null when there is no anchor handler.
     */
    @Override
    public Boolean isPlaying() {
        AnchorHandler player = RoomManager.getInstance().getAnchorHandler();
        if (player != null) {
            player.switchCamera();
            player.setFlashLight(false);
            return player.isFrontCamera();
        }
        return null;
    }

    /**
     * Turns the pusher's flash on for true and off for false and returns the state the pusher
     * reports afterwards; returns null without an anchor handler.
     */
    @Override
    public Boolean setMute(boolean mute) {
        AnchorHandler player = RoomManager.getInstance().getAnchorHandler();
        if (player != null) {
            player.setFlashLight(mute);
            return player.isFlashLightOn();
        }
        return null;
    }

    @Override
    public void setTitleText(CharSequence title) {
        if (liveRoomView != null) {
            liveRoomView.showBottomTip(title);
        }
    }

    /**
     * Undoes what the view phase set up: the network listener, the video surface (stopped and
     * released) and the room listener. Camera/player handlers held by RoomManager are left alone
     * here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NetworkChangedReceiver.removeListener(this);
        if (anchorVideo != null) {
            anchorVideo.stop(true);
            anchorVideo = null;
        }
        RoomHelper roomHelper = RoomManager.getInstance().getRoomHelper();
        if (roomHelper != null) {
            roomHelper.removeListener(roomListener);
        }
    }

    /**
     * The close control goes through the activity's back handling so onBackPressedDispatch and the
     * presenter still decide; a tap on the editor backdrop hides it and the open panel.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_room_close) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        } else if (id == R.id.live_video_editor) {
            v.setVisibility(View.GONE);
            saveBeautyAndHidePanel();
        }
    }

    /**
     * Touch is forwarded to the video only while this viewer is pushing in a link session.
     */
    public void dispatchTouchToVideo(MotionEvent event) {
        if (anchorVideo != null && linkAudienceActive) {
            anchorVideo.dispatchTouchEvent(event);
        }
    }


    /**
     * Beauty settings are saved only when the beauty panel is the one being closed. Filter changes
     * also live in beautyParams, so they are stored the next time the beauty panel closes. The
     * panel's running slide animation is cancelled before hiding so it cannot reveal the panel
     * again.
     */
    private void saveBeautyAndHidePanel() {
        View targetPanel = null;
        if (beautyPanel.getVisibility() == View.VISIBLE) {
            targetPanel = beautyPanel;
            ZLog.debugFormat("ZZLive BeautyParams ->save mBeatyParams=%s", beautyParams);
            String paramsJson = AppUtils.getFileProvider().toJson(beautyParams);
            AppUtils.getPersistentPreferences().putString("liveBeautyParams", paramsJson);
            AppUtils.getPersistentPreferences().commit();
        } else if (filterPanel.getVisibility() == View.VISIBLE) {
            targetPanel = filterPanel;
        }
        if (targetPanel != null) {
            Animation animation = targetPanel.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            targetPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the tap-catching backdrop visible first so a tap outside the sliding panel closes it;
     * without the backdrop view nothing is shown.
     */
    private void showPanel(View settingPanel) {
        if (videoEditorView == null) {
            return;
        }
        videoEditorView.setVisibility(View.VISIBLE);
        LiveCommonHelper.slideInView(settingPanel);
    }

    /**
     * No connection shows a plain toast. On a connected non-Wi-Fi network the fixed mobile-data
     * toast appears at most once per calendar day and an audience player is paused on every such
     * change; Wi-Fi changes do neither.
     */
    @Override
    public void onReceive(Context context, @Nullable NetworkInfo networkInfo) {
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            ToastUtil.makeText("", ToastStyle.PLAIN).show();
        } else {
            if (toast4gShown == null) {
                String savedDate = AppUtils.getPersistentPreferences().getString("live_room_4g_toast_show", null);
                // The stored date is read once per fragment; equality with today's date means the
                // toast was already shown today.
                toast4gShown = TimeFormatUtil.getTodayDate().equals(savedDate);
            }
            if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                if (!toast4gShown) {
                    toast4gShown = true;
                    AppUtils.getPersistentPreferences().setString("live_room_4g_toast_show", TimeFormatUtil.getTodayDate());
                    // Pushing hosts and everyone else get different fixed texts.
                    String text = roomPresenter.isHostUser() && !roomPresenter.isAssistant()
                            ? "\u6b63\u5728\u4f7f\u7528\u79fb\u52a8\u6d41\u91cf\u76f4\u64ad~"
                            : "\u6b63\u5728\u4f7f\u7528\u79fb\u52a8\u6d41\u91cf\u89c2\u770b~";
                    ToastUtil.makeText(text, ToastStyle.PLAIN).show();
                }
                // Only audience playback is paused; a host's push keeps running on mobile data.
                LivePlayer player = RoomManager.getInstance().getPrimaryHandler();
                if (player instanceof AudienceHandler) {
                    player.pause();
                }
            }
        }
        ZLog.infoFormat("NetworkReceive networkInfo=%s , isAppForeground = %s", networkInfo, LiveActivityLifecycleCallbacks.getInstance().isAppForeground());
    }


    /**
     * Restarts the shared stream, then decides which surface gets the primary player. When a
     * secondary handler exists, a link session is running and the matching link panel re-lays out
     * both streams; otherwise the primary goes back onto the main surface.
     */
    @Override
    public void onResume() {
        super.onResume();
        roomPresenter.onPageStart();
        RoomManager.getInstance().resume();
        LivePlayer primary = RoomManager.getInstance().getPrimaryHandler();
        LivePlayer secondary = RoomManager.getInstance().getSecondaryHandler();

        if (liveInfo != null && liveInfo.isSupportCommonLink()) {
            if (secondary != null && commonLinkPanel != null) {
                commonLinkPanel.resume();
            } else {
                if (primary != null) {
                    primary.attachView(anchorVideo);
                }
            }
        } else {
            if (secondary != null && linkMicPanel != null) {
                linkMicPanel.resume();
            } else {
                if (primary != null) {
                    primary.attachView(anchorVideo);
                }
            }
        }
    }

    /**
     * Only the pushing role is paused on leaving the page; viewer playback is paused elsewhere, by
     * screen-off or mobile-data events.
     */
    @Override
    public void onPause() {
        super.onPause();
        roomPresenter.onPageStop();
        liveRoomView.resetCameraConfig();
        if (RoomManager.getInstance().isAnchorHandler()) {
            RoomManager.getInstance().pause();
            roomPresenter.trackEvent("livePushPause");
        }
    }

    /**
     * Routes each room message by the runtime type of its payload; the first matching branch wins
     * and unknown types are ignored. Nothing is done when the overlay is missing or reports itself
     * invalid, or when the payload is null.
     */
    public void dispatchLiveMessage(String action, Object info) {
        if (liveRoomView == null || liveRoomView.isViewInvalid() || info == null) {
            return;
        }
        if (info instanceof MsgRoomInfo) {
            MsgRoomInfo roomInfo = (MsgRoomInfo) info;
            liveRoomView.updateRoomCount(roomInfo);
            if (roomInfo.pasters != null) {
                // Sticker updates made by the current user are skipped so the editor's own change
                // is not applied back onto it; hosts apply stickers to their panel and viewers to
                // the overlay.
                if (!AppUtils.getCommonHelper().isSameUser(roomPresenter.getCurrentUid(), roomInfo.pasterEditor)) {
                    if (roomPresenter.isHostUser()) {
                        applyStickers(roomInfo.pasters);
                    } else {
                        liveRoomView.updateStickers(roomInfo.pasters);
                    }
                }
            }
        } else if (info instanceof LiveGreetInfo) {
            LiveGreetInfo liveGreetInfo = (LiveGreetInfo) info;
            liveRoomView.showGreet(liveGreetInfo);
        } else if (info instanceof LiveDanmuInfo) {
            LiveDanmuInfo liveDanmuInfo = (LiveDanmuInfo) info;
            liveRoomView.showDanmu(liveDanmuInfo);
        } else if (info instanceof LiveProductPopInfo) {
            LiveProductPopInfo liveProductPopInfo = (LiveProductPopInfo) info;
            liveRoomView.showProductPopup(liveProductPopInfo);
        } else if (info instanceof LiveProductInfo) {
            LiveProductInfo liveProductInfo = (LiveProductInfo) info;
            // The action string chooses the card: PRIVATEPRODUCT shows card type 1, PRODUCT card
            // type 0, CANCELPRODUCT updates existing cards, and any other action is ignored.
            if ("PRIVATEPRODUCT".equals(action)) {
                liveProductInfo.cardType = 1;
                liveRoomView.showProduct(liveProductInfo);
            } else if ("PRODUCT".equals(action)) {
                liveProductInfo.cardType = 0;
                liveRoomView.showProduct(liveProductInfo);
            } else if ("CANCELPRODUCT".equals(action)) {
                liveRoomView.updateProductCards(liveProductInfo);
            }
        } else if (info instanceof LiveDanmuListInfo) {
            liveRoomView.showDanmuList((LiveDanmuListInfo) info);
        } else if (info instanceof LiveCloseInfo) {
            // Close messages end the room for viewers and assistants; a pushing host is not
            // stopped by its own close message.
            if (roomPresenter != null && (!roomPresenter.isHostUser() || roomPresenter.isAssistant())) {
                handleRoomClose();
            }
        } else if (info instanceof LiveRedPacketInfo) {
            showRedPacketDialog((LiveRedPacketInfo) info);
        } else if (info instanceof LiveWelcomeInfo) {
            liveRoomView.showWelcome((LiveWelcomeInfo)info);
        } else if (info instanceof StorePacketInfo) {
            liveRoomView.showStorePacket((StorePacketInfo)info);
        } else if (info instanceof LiveLotteryInfo) {
            liveRoomView.setLottery((LiveLotteryInfo)info);
        } else if (info instanceof LiveDialogInfo) {
            liveRoomView.showDialog((LiveDialogInfo)info);
        } else if (info instanceof LiveGradeInfo) {
            liveRoomView.updateGrade((LiveGradeInfo)info);
        } else if(info instanceof LiveLinkMicButtonInfo) {
            liveRoomView.updateLinkMicButton((LiveLinkMicButtonInfo)info);
        } else if(info instanceof LinkMicVerifyWithAudienceInfo) {
            showLinkMicVerify((LinkMicVerifyWithAudienceInfo)info);
        } else if(info instanceof LiveLinkMicAnswerWithAnchorInfo) {
            // The answer is routed to the common-link panel or the older anchor flow, depending on
            // the current room's support flag.
            if (liveInfo != null && liveInfo.isSupportCommonLink()) {
                if (commonLinkPanel != null) {
                    commonLinkPanel.startLinkMicWithAnchor((LiveLinkMicAnswerWithAnchorInfo)info);
                }
            } else {
                startAnchorLinkMic((LiveLinkMicAnswerWithAnchorInfo)info);
            }
        } else if(info instanceof LinkMicStatusInfo) {
            handleLinkMicStatus((LinkMicStatusInfo)info);
        } else if (info instanceof LiveWelfareInfo) {
            liveRoomView.showWelfare((LiveWelfareInfo)info);
        } else if (info instanceof LiveBannerInfo) {
            liveRoomView.showBanner((LiveBannerInfo)info);
        } else if (info instanceof LiveIdentifyResultInfo) {
            liveRoomView.showIdentify((LiveIdentifyResultInfo)info);
        } else if (info instanceof LiveIdentifyCardCancel) {
            liveRoomView.cancelIdentify((LiveIdentifyCardCancel)info);
        } else if (info instanceof LiveCustomToastInfo) {
            showCustomToast((LiveCustomToastInfo)info);
        } else if (info instanceof LiveGiftEffectInfo) {
            liveRoomView.setGiftEffectInfo((LiveGiftEffectInfo)info);
        } else if (info instanceof LiveBubbleInfo) {
            liveRoomView.showBubble((LiveBubbleInfo)info);
        } else if (info instanceof LiveHalfMPageInfo) {
            if (roomPresenter != null) {
                roomPresenter.transferInfoByWebDialog(((LiveHalfMPageInfo) info).url);
            }
        } else if (info instanceof LiveLinkStatusInfo) {
            LiveLinkStatusInfo statusInfo = (LiveLinkStatusInfo) info;
            if (roomPresenter != null) {
                roomPresenter.trackEvent("linkMicLifecycle", "status", statusInfo.status + "");
            }
            // The overlay receives the previous status before handleLinkStatus overwrites
            // linkStatus with the new one, so this order must be kept.
            liveRoomView.updateLinkStatus(linkStatus, statusInfo);
            handleLinkStatus((LiveLinkStatusInfo)info);
        } else if (info instanceof LiveLinkApplyTipInfo) {
            liveRoomView.showLinkApplyTip((LiveLinkApplyTipInfo)info);
        }
    }

    /**
     * A toast without a title is dropped; type is tracked so clicks and shows can be matched.
     */
    private void showCustomToast(LiveCustomToastInfo info) {
        if (customToastView == null || info == null || TextUtils.isEmpty(info.title)) {
            return;
        }
        customToastView.setData(info);
        roomPresenter.trackEvent("showLiveCustomToast", "type", info.type);
    }

    /**
     * Applied non-editable so the host sees another editor's stickers without entering edit mode.
     */
    private void applyStickers(List<LiveStickerInfo> stickerInfos) {
        if (anchorStickerPanel != null) {
            anchorStickerPanel.setEditable(false).setStickers(stickerInfos, false);
        }
    }

    /**
     * Ignores messages without a link id or older than the last one accepted. Codes 2 and 3 lock
     * swiping; 4 and 5 end the session, restoring the pusher for pushing hosts or the room stream
     * for viewers. Codes 1, 4, 5 and unknown ones leave swiping allowed only if the room itself
     * allows it.
     */
    private void handleLinkMicStatus(LinkMicStatusInfo linkMicStatusInfo) {
        ZLog.warnFormat("ModuleLiveLog link_mic_lifecycle LinkMicStatusInfo = %s" , linkMicStatusInfo);
        if (linkMicStatusInfo == null || TextUtils.isEmpty(linkMicStatusInfo.getLinkRemoteId()) || linkMicStatusInfo.getTimeStamp() < lastLinkTimestamp) {
            return;
        }
        if (!TextUtils.isEmpty(linkMicStatusInfo.getTipMsg())) {
            ToastUtil.makeText(linkMicStatusInfo.getTipMsg(), ToastStyle.PLAIN).show();
        }
        lastLinkTimestamp = linkMicStatusInfo.getTimeStamp();
        boolean canScroll = true;
        // The code is stored in RoomManager before the switch, so other readers see it even for
        // unknown codes.
        RoomManager.getInstance().setMessageCode(linkMicStatusInfo.getSimpleCode());
        switch (linkMicStatusInfo.getSimpleCode()) {
            case 1:
                break;
            case 2:
                canScroll = false;
                break;
            case 3:
                canScroll = false;
                break;
            case 4:
            case 5:
                if (roomPresenter.isHostUser() && !roomPresenter.isAssistant()) {
                    setShowGift(false);
                } else {
                    resumeRoomAfterLinkMic();
                }
                break;
        }
        if (audiencePager != null) {
            audiencePager.setCanScroll(canScroll && allowScroll);
        }
    }

    /**
     * Shows the active link window with an empty timer and stores the user name in RoomManager.
     */
    @Override
    public void showUserName(String userName) {
        if (liveInfo != null && liveInfo.isSupportCommonLink()) {
            if (commonLinkPanel != null) {
                commonLinkPanel.setLinkBarVisible(true);
                commonLinkPanel.setLinkTimeText("");
            }
        } else {
            if(linkMicPanel != null) {
                linkMicPanel.setLinkMicVisible(true);
                linkMicPanel.setTimerText("");
            }
        }
        RoomManager.getInstance().setMessageInfo(userName);
    }

    /**
     * Host side of the older link flow. Stops pushListener from reacting during the link, lowers
     * the pusher to quality 2, then opens a secondary room for the remote id and pulls the guest's
     * stream into it. Invalid answers show a toast and change nothing; setShowGift undoes the
     * state.
     */
    private void startAnchorLinkMic(LiveLinkMicAnswerWithAnchorInfo linkMicAnswerWithAnchorInfo) {
        LiveRoomLog.logEvent("liveAnchorStartLinkMic", "info", String.valueOf(linkMicAnswerWithAnchorInfo));
        ZLog.warnFormat("ModuleLiveLog startLinkMicWithAnchor LiveLinkMicAnswerWithAnchorInfo = %s" , linkMicAnswerWithAnchorInfo);
        if (linkMicAnswerWithAnchorInfo == null || !linkMicAnswerWithAnchorInfo.isValid()) {
            ToastUtil.makeText("", ToastStyle.PLAIN).show();
            return;
        }
        anchorLinkActive = true;
        liveRoomView.setCameraState(true, true);
        final String linkRemoteId = linkMicAnswerWithAnchorInfo.linkRemoteId;
        AnchorHandler primary = (AnchorHandler) RoomManager.getInstance().getPrimaryHandler();
        primary.setCallback(null);
        primary.setVideoQuality(2);
        primary.resume();
        // initRoom creates the secondary slot for this link id and setRemoteId stores the feedback
        // URL that later link results use.
        AudienceHandler secondary = (AudienceHandler) RoomManager.getInstance()
                .initRoom(linkRemoteId)
                .setRemoteId(linkMicAnswerWithAnchorInfo.feedbackUrl)
                .getSecondaryHandler();
        secondary.restartPlay(linkMicAnswerWithAnchorInfo.liveUrl);
        secondary.setPlayCallback(new PlayEventListener.PlayCallback() {
            @Override
            public void onLoading(String message) {
            }

            @Override
            public void onPlayBegin() {
                if (roomPresenter != null) {
                    // The presenter is told about the link only once the guest's stream actually
                    // plays.
                    roomPresenter.notifyLinkMic(linkRemoteId);
                    ZLog.warnFormat("ModuleLiveLog startLinkMicWithAnchor-onPlayBegin linkRemoteId = %s" , linkRemoteId);
                }
                LiveRoomLog.logEvent("linkMicPullSuccess");
            }

            @Override
            public void onPlayEnd() {

            }

            @Override
            public void onError(int error, String msg) {
                ZLog.warnFormat("ModuleLiveLog startLinkMicWithAnchor-onPlayError linkRemoteId = %s ， errCode = %s , errMsg = %s" , linkRemoteId , error,msg);
                LiveRoomLog.logEvent("linkMicPullError", "errCode", String.valueOf(error), "errMsg", msg);
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                ZLog.infoFormat("ModuleLiveLog startLinkMicWithAudience-onPushChangeResolution linkRemoteId = %s width = %s ， height = %s " , linkRemoteId , width , height);
            }
        });
        if (linkMicPanel != null) {
            // The window receives both streams and the main surface; linkBigWin tells it which
            // stream starts large.
            linkMicPanel.setPrimaryStream(primary, secondary, anchorVideo, true , liveInfo.linkBigWin);
        }
    }


    /**
     * Asks a viewer to accept a link invitation. The dialog type and accept path depend on
     * common-link support. In both flows the dialog's result is a route string; the interceptor
     * fills linkRemoteId and action from it, and action "1" accepts while anything else sends
     * result "1" to decline.
     */
    private void showLinkMicVerify(@NonNull LinkMicVerifyWithAudienceInfo linkMicVerifyWithAudienceInfo) {
        if (linkVerifyDialog != null) {
            linkVerifyDialog.close();
        }
        if (liveInfo != null && liveInfo.isSupportCommonLink()) {
            // The common-link dialog is shown without a countdown.
            linkMicVerifyWithAudienceInfo.waitSeconds = 0L;
            linkVerifyDialog = DialogManager.create()
                    .setDialogType("LiveCommonLinkVerifyWithAudienceDialog")
                    .setDataRequest(new DialogBuilder().setData(linkMicVerifyWithAudienceInfo))
                    .setLayoutParams(new DialogConfig()
                            .setCancelableOnBack(false)
                            .setOutsideCancelable(false)
                            .setDimBackground(false)
                            .setSlideAnimation(true)
                            .setPosition(1))
                    .setCallbackHandler(new DialogCallback() {
                        @Override
                        public void callback(DialogResult response) {
                            super.callback(response);
                            if (response == null) {
                                return;
                            }
                            RouteBusFactory.parseString(response.getValue()).addInterceptor(new InvokeRoute("live", "linkmicverify") {

                                @RouteParam
                                private String linkRemoteId;
                                @RouteParam
                                private String action = "";

                                @Override
                                public void invoke(Context context, RouteBus reqData) {
                                    // Acceptance is confirmed with the server first; the panel
                                    // joins only on success, and failure or error resets the link
                                    // state.
                                    if("1".equals(action)){
                                        RequestBuilder.create()
                                                .createHandler(ConfirmLinkRemoteFromAudienceRequest.class)
                                                .setLinkRemoteId(linkRemoteId)
                                                .setScreenSize()
                                                .send(getCancellable(), new IReqWithEntityCaller<Object>() {
                                                    @Override
                                                    public void onSuccess(@Nullable Object o, ReqInfo reqInfo) {
                                                        if (commonLinkPanel != null) {
                                                            commonLinkPanel.joinWithAudience(linkRemoteId, linkMicVerifyWithAudienceInfo.liveUrl, linkMicVerifyWithAudienceInfo.accelUrl, linkMicVerifyWithAudienceInfo);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFail(ResponseInfo response, ReqInfo reqInfo) {
                                                        if (commonLinkPanel != null) {
                                                            commonLinkPanel.resetLinkState();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(ReqError e, ReqInfo reqInfo) {
                                                        if (commonLinkPanel != null) {
                                                            commonLinkPanel.resetLinkState();
                                                        }
                                                    }
                                                });
                                    } else {
                                        roomPresenter.sendLinkResult(linkRemoteId, "1");
                                    }
                                    // Whatever the choice, all web dialogs are closed afterwards.
                                    roomPresenter.transferInfoToWebDialog("", "idCloseAllWebDialog");
                                }
                            }).jump(getBaseActivity());
                        }
                    }).show(getFragmentManager());
        } else {
            linkVerifyDialog = LiveAuctionDialogs.showLinkMicVerifyDialog(getFragmentManager(), linkMicVerifyWithAudienceInfo, new DataCallback<String>() {
                @Override
                public void onComplete(String routeAction) {
                    RouteBusFactory.parseString(routeAction).addInterceptor(new InvokeRoute("live", "linkmicverify") {

                        @RouteParam
                        private String linkRemoteId;
                        @RouteParam
                        private String action = "";

                        @Override
                        public void invoke(Context context, RouteBus data) {
                            if("1".equals(action)){
                                // The older flow joins straight away without a confirm request.
                                joinAnchorWithAudience(linkRemoteId, linkMicVerifyWithAudienceInfo.liveUrl, linkMicVerifyWithAudienceInfo.accelUrl);
                            } else {
                                roomPresenter.sendLinkResult(linkRemoteId, "1");
                            }
                            roomPresenter.trackEvent("clickLinkMicVerifyDialogBtn", "btnType", action, "linkRemoteId", linkRemoteId);
                        }
                    }).jump(getBaseActivity());
                }
            });
            roomPresenter.trackEvent("ShowLiveVerifyDialog");
        }
    }

    /**
     * Viewer teardown for the older link flow: hides the window, releases the secondary handler,
     * and restarts the room stream with the normal play callback on the main surface. It does
     * nothing if the window was never created.
     */
    private void resumeRoomAfterLinkMic() {
        if (linkMicPanel == null) {
            return;
        }
        if (linkVerifyDialog != null) {
            linkVerifyDialog.dismissRequested();
        }
        linkMicPanel.setLinkMicVisible(false);
        linkAudienceActive = false;
        liveRoomView.setCameraState(false, false);
        RoomManager.getInstance().releaseSecondary();
        LivePlayer primary = RoomManager.getInstance().getPrimaryHandler();
        if (primary instanceof AudienceHandler) {
            AudienceHandler player = (AudienceHandler) primary;
            player.setPlayCallback(playListener);
            player.play(roomPresenter.getRoomUrl());
            player.attachView(anchorVideo);
        }
    }


    /**
     * Host teardown for the older link flow. true also sends result "1" for the stored link id.
     * The pusher gets pushListener, the overlay's chosen quality, the main surface, touch focus
     * and zoom back only if anchorLinkActive was set; the secondary is released either way.
     */
    @Override
    public void setShowGift(boolean removeRequest) {
        if(linkMicPanel == null) {
            return;
        }
        linkMicPanel.setLinkMicVisible(false);
        if (removeRequest) {
            String feedbackUrl = RoomManager.getInstance().getLinkRemoteId();
            roomPresenter.sendLinkResult(feedbackUrl , "1");
        }
        liveRoomView.setCameraState(true, false);
        LivePlayer primary = RoomManager.getInstance().getPrimaryHandler();

        if (anchorLinkActive && primary instanceof AnchorHandler) {
            AnchorHandler player = (AnchorHandler) primary;
            player.setCallback(pushListener);
            player.setVideoQuality(liveRoomView.getVideoQuality());
            player.attachView(anchorVideo);
            anchorVideo.removeFocusIndicatorView();
            player.setTouchFocusAndZoom(true, true);
            player.resume();
            anchorLinkActive = false;
        }
        RoomManager.getInstance().releaseSecondary();
    }

    @Override
    public void updateRaceInfo(String info) {
        liveRoomView.updateRaceInfo(info);
    }

    @Override
    public void resetPlayer() {
        liveRoomView.stopRaceGame();
    }

    /**
     * The presenter's clock tick; it goes to whichever link UI belongs to the current room's mode.
     */
    @Override
    public void setTimeOffset(long time) {
        if (liveInfo != null && liveInfo.isSupportCommonLink()) {
            if (commonLinkPanel != null) {
                commonLinkPanel.updateLinkTime(time);
            }
        } else {
            if (linkMicPanel != null) {
                linkMicPanel.setElapsedTime(time);
            }
        }
    }

    /**
     * Returns roomClosed, which handleRoomClose sets and playRoom clears.
     */
    @Override
    public boolean isLandscape() {
        return roomClosed;
    }

    /**
     * Opens the filter panel over the backdrop.
     */
    @Override
    public void updateInfo() {
        showPanel(filterPanel);
    }

    /**
     * Opens the beauty panel over the backdrop.
     */
    @Override
    public void clearCache() {
        showPanel(beautyPanel);
    }

    /**
     * goback true hides the close button and makes the sticker panel editable with the given
     * stickers; the overlay's alpha follows the animated value and the overlay ends GONE.
     */
    @Override
    public void showStickers(List<LiveStickerInfo> stickers, boolean goback) {
        if (anchorStickerPanel == null) {
            return;
        }
        setCloseButtonVisible(!goback);
        LiveCommonHelper.animateViewVisibility(stickerOverlayView, !goback, new AnimatorCallback() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                super.onAnimationUpdate(animation);
                if (animation.getAnimatedValue() instanceof Float) {
                    float value = (float) animation.getAnimatedValue();
                    stickerOverlayView.setAlpha(value);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                stickerOverlayView.setVisibility(View.GONE);
            }
        });
        anchorStickerPanel.setEditable(goback).setStickers(stickers, true);
    }

    @Override
    public void setShowShop(boolean isFollow) {
        if (liveRoomView != null) {
            liveRoomView.setFollowed(isFollow);
        }
    }

    @Override
    @Nullable
    public LiveLinkStatusInfo getLinkStatus() {
        return linkStatus;
    }

    @Override
    public void showWebUrl(String url) {
        if (liveRoomView != null) {
            liveRoomView.updateBottomText(url);
        }
    }

    /**
     * Common-link status handling. 300 and 200 lock swiping, with 300 also kept for the hang-up
     * confirmation and 200 marking a time sync. 400-403 and 500 tear the link down. 301 and 404
     * show or hide the audio bar for viewers who are neither the applicant nor the anchor, in
     * audio-only links (linkType 1).
     */
    private void handleLinkStatus(@NonNull LiveLinkStatusInfo statusInfo) {
        if (!TextUtils.isEmpty(statusInfo.tipMsg)) {
            ToastUtil.makeText(statusInfo.tipMsg, ToastStyle.PLAIN).show();
        }
        linkStatus = statusInfo;
        // The role code is stored in RoomManager before the switch, so even unknown statuses
        // update it.
        RoomManager.getInstance().setRoleCode(linkStatus.getSimpleCode());
        switch(linkStatus.status) {
            case 300:
                pendingLinkStatus = statusInfo;
                if (audiencePager != null) {
                    audiencePager.setCanScroll(false);
                }
                break;
            case 200:
                if (commonLinkPanel != null) {
                    commonLinkPanel.syncLinkTime();
                }
                if (audiencePager != null) {
                    audiencePager.setCanScroll(false);
                }
                break;
            case 500:
            case 400:
            case 401:
            case 402:
            case 403:
                if (commonLinkPanel != null) {
                    commonLinkPanel.resetLinkState();
                }
                break;
            case 301: {
                // Without a presenter the uid is "", so the applicant and anchor checks compare
                // against an empty id.
                String uid = roomPresenter != null ? roomPresenter.getCurrentUid() : "";
                if (1 == statusInfo.linkType && !uid.equals(statusInfo.applyUid) && !uid.equals(statusInfo.anchorUid)) {
                    if (commonLinkPanel != null) {
                        commonLinkPanel.showAudienceAudio(statusInfo.applyUserName);
                    }
                }
                break;
            }
            case 404: {
                String uid = roomPresenter != null ? roomPresenter.getCurrentUid() : "";
                if (1 == statusInfo.linkType && !uid.equals(statusInfo.applyUid) && !uid.equals(statusInfo.anchorUid)) {
                    if (commonLinkPanel != null) {
                        commonLinkPanel.hideAudienceAudio();
                    }
                }
                break;
            }
        }
    }

    /**
     * Fades the overlay back in, making it visible as the animation starts, restores the close
     * button and leaves edit mode.
     */
    public void closeStickerPanel() {
        setCloseButtonVisible(true);
        LiveCommonHelper.animateViewVisibility(stickerOverlayView, true, new AnimatorCallback() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                stickerOverlayView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                super.onAnimationUpdate(animation);
                if (animation.getAnimatedValue() instanceof Float) {
                    float value = (float) animation.getAnimatedValue();
                    stickerOverlayView.setAlpha(value);
                }
            }
        });
        anchorStickerPanel.setEditable(false);
    }

    /**
     * Viewer side of the older link flow. A secondary pusher sends this viewer's camera to
     * livePushUrl at quality 3, while the primary player switches to accelUrl with its normal
     * callback removed. The window lays out both; resumeRoomAfterLinkMic undoes this. Any missing
     * URL, id, window or overlay returns before anything changes.
     */
    public void joinAnchorWithAudience(final String linkRemoteId, String livePushUrl, String accelUrl) {
        ZLog.warnFormat("ModuleLiveLog joinAnchorWithAudience livePushUrl = %s , accelUrl = %s , linkRemoteId = %s" , livePushUrl , accelUrl , linkRemoteId);
        LiveRoomLog.logEvent("liveAudienceStartLinkMic", "linkRemoteId", linkRemoteId, "livePushUrl", livePushUrl, "accelerateURL", accelUrl);
        if (linkMicPanel == null || TextUtils.isEmpty(livePushUrl) || TextUtils.isEmpty(accelUrl) || TextUtils.isEmpty(linkRemoteId) || liveRoomView == null) {
            return;
        }
        linkAudienceActive = true;
        linkMicPanel.setLinkMicVisible(true);
        liveRoomView.setCameraState(false, true);
        AnchorHandler pusher = (AnchorHandler) RoomManager.getInstance()
                .initRoom(linkRemoteId)
                .getSecondaryHandler();
        pusher.play(livePushUrl);
        pusher.setTouchFocusAndZoom(true, true);
        pusher.setVideoQuality(3);
        pusher.setCallback(new PushEventListener.PushCallback() {
            @Override
            public void onPushStarted() {
                if (roomPresenter != null) {
                    // The presenter is told about the link only once the push has actually
                    // started.
                    roomPresenter.notifyAudienceLinkMic(linkRemoteId);
                    ZLog.warnFormat("ModuleLiveLog startLinkMicWithAudience-onPushBegin linkRemoteId = %s" , linkRemoteId);
                }
                LiveRoomLog.logEvent("linkMicPushSuccess", "linkRemoteId", linkRemoteId);
            }

            @Override
            public void onPushError(int error, String msg) {
                ZLog.warnFormat("ModuleLiveLog startLinkMicWithAudience-onPushError linkRemoteId = %s ， errCode = %s , errMsg = %s " , linkRemoteId , error ,msg);
                LiveRoomLog.logEvent("linkMicPushError", "linkRemoteId", linkRemoteId, "errCode", String.valueOf(error), "errMsg", msg);
            }

            @Override
            public void onPushInfo(int width , int height) {
                ZLog.infoFormat("ModuleLiveLog startLinkMicWithAudience-onPushChangeResolution linkRemoteId = %s width = %s ， height = %s " , linkRemoteId , width , height);
            }

            @Override
            public void onReconnectRequested() {
            }

            @Override
            public void onBitrateChanged(int bitrate) {
            }
        });
        AudienceHandler puller = (AudienceHandler) RoomManager.getInstance().getPrimaryHandler();
        puller.setPlayCallback(null);
        puller.restartPlay(accelUrl);
        puller.resume();
        linkMicPanel.setPrimaryStream(pusher, puller, anchorVideo, true, liveInfo.linkBigWin);
    }

    /**
     * Turning the screen off pauses viewer playback only; a host's push keeps running.
     */
    @Override
    public void onScreenAction(String type) {
        if (Intent.ACTION_SCREEN_OFF.equals(type) && RoomManager.getInstance().isAudienceHandler()) {
            RoomManager.getInstance().pause();
        }
    }

    /**
     * Opens the button's URL in a web dialog and tracks the click with the toast type; a null
     * button is ignored.
     */
    @Override
    public void onButtonClick(String type, LiveCustomToastInfo.ToastButton button) {
        if (button != null && roomPresenter != null) {
            roomPresenter.transferInfoByWebDialog(button.url);
            roomPresenter.trackEvent("clickLiveCustomToastBtn", "type", type);
        }
    }

    /**
     * Common-link window: one bar showing the other party's video or an audio animation, a name, a
     * timer and a hang-up button. For hosts it pairs the main pusher with a secondary puller; for
     * viewers, a secondary pusher with the main puller. A tap on the bar swaps which stream uses
     * the large surface.
     */
    private class CommonLinkPanel implements View.OnClickListener {
        private View linkContainer;
        private View linkCloseView;
        /**
         * Value of linkNowTime when the link started; -1 means no timer is running and
         * updateLinkTime writes no text.
         */
        private long linkStartTime = -1;
        private ZZTextView linkTimeView;
        private ZZTextView linkUserNameView;
        private LottieAnimationView linkAudioAnimView;
        private ZZLiveVideoView linkVideoView;
        private View touchDelegateView;
        /**
         * Host's own pusher and the guest puller, filled by startLinkMicWithAnchor.
         */
        private AnchorHandler anchorPusher;
        private AnchorHandler audiencePusher;
        /**
         * Host-side puller for the guest's stream.
         */
        private AudienceHandler anchorPuller;
        /**
         * Viewer-side pusher (1748) and main-room puller, filled by joinWithAudience.
         */
        private AudienceHandler audiencePuller;
        /**
         * For the host pair, true means the host's own stream is on the large surface and the
         * guest in the small window.
         */
        private boolean anchorWindowActive = true;
        /**
         * For the viewer pair, true means the viewer's own camera is on the large surface.
         */
        private boolean audienceWindowActive = false;
        /**
         * Latest clock value from updateLinkTime; start times are copied from it, so it is 0 until
         * the first tick arrives.
         */
        private long linkNowTime;
        private long lastSyncTime;

        /**
         * Close and touch-delegate clicks both go to this panel's onClick.
         */
        public void bindViews(View view) {
            linkContainer = view.findViewById(R.id.common_link_container);
            linkVideoView = linkContainer.findViewById(R.id.common_link_video);
            linkAudioAnimView = linkContainer.findViewById(R.id.common_link_audio);
            linkTimeView = linkContainer.findViewById(R.id.common_link_time);
            linkUserNameView = linkContainer.findViewById(R.id.common_link_user_name);
            linkCloseView = linkContainer.findViewById(R.id.common_link_close);
            touchDelegateView = linkContainer.findViewById(R.id.common_link_touch_delegate);
            linkCloseView.setOnClickListener(this);
            touchDelegateView.setOnClickListener(this);
        }

        /**
         * Shows the bar in audio-only style for a third viewer watching another guest: the name is
         * set when given, and the close button and timer are hidden because this viewer is not in
         * the link.
         */
        public void showAudienceAudio(String userName) {
            if (roomPresenter != null) {
                roomPresenter.trackEvent("commonLinkAudiencesAudioShow");
            }
            setLinkBarVisible(true);
            if (!AppUtils.getCommonHelper().isEmpty(userName)) {
                linkUserNameView.setText(userName);
            }
            applyLinkType(1);
            linkAudioAnimView.setVisibility(View.VISIBLE);
            linkCloseView.setVisibility(View.GONE);
            linkTimeView.setVisibility(View.GONE);
        }

        public void hideAudienceAudio() {
            if (roomPresenter != null) {
                roomPresenter.trackEvent("commonLinkAudiencesAudioHide");
            }
            setLinkBarVisible(false);
        }

        /**
         * Host side of a common link. Pulls the guest's stream into the small window through a new
         * secondary room and keeps the host's pusher running with its callback removed. linkBigWin
         * "0" puts the guest large with the pusher at quality 2; anything else keeps the host
         * large at quality 3. The timer starts at the current clock value.
         */
        public void startLinkMicWithAnchor(@NonNull LiveLinkMicAnswerWithAnchorInfo linkMicAnswerWithAnchorInfo) {
            LiveRoomLog.logEvent("liveAnchorStartLinkMic", "info", String.valueOf(linkMicAnswerWithAnchorInfo));
            ZLog.warnFormat("ModuleLiveLog startLinkMicWithAnchor LiveLinkMicAnswerWithAnchorInfo = %s" , linkMicAnswerWithAnchorInfo);
            if (TextUtils.isEmpty(linkMicAnswerWithAnchorInfo.linkRemoteId) || TextUtils.isEmpty(linkMicAnswerWithAnchorInfo.liveUrl)) {
                ToastUtil.makeText("", ToastStyle.PLAIN).show();
                return;
            }
            anchorLinkActive = true;
            liveRoomView.setCommonLinkState(true, true, true);
            setLinkBarVisible(true);
            linkUserNameView.setText(linkMicAnswerWithAnchorInfo.userNickName);
            final String linkRemoteId = linkMicAnswerWithAnchorInfo.linkRemoteId;
            // initRoom opens the secondary slot and setRemoteId records the feedback URL later
            // used when the link result is sent.
            anchorPuller = (AudienceHandler) RoomManager.getInstance()
                    .initRoom(linkRemoteId)
                    .setRemoteId(linkMicAnswerWithAnchorInfo.feedbackUrl)
                    .getSecondaryHandler();
            anchorPuller.attachView(linkVideoView);
            anchorPuller.restartPlay(linkMicAnswerWithAnchorInfo.liveUrl);
            // Link type 1 shows the audio-only look and 2 the video look; other values keep the
            // current look.
            applyLinkType(linkMicAnswerWithAnchorInfo.linkType);
            anchorPuller.setPlayCallback(new PlayEventListener.PlayCallback() {
                @Override
                public void onLoading(String message) {

                }

                @Override
                public void onPlayBegin() {
                    if (roomPresenter != null) {
                        roomPresenter.notifyLinkMic(linkRemoteId);
                        ZLog.warnFormat("ModuleLiveLog commonLink startLinkMicWithAnchor-onPlayBegin linkRemoteId = %s" , linkRemoteId);
                    }
                    LiveRoomLog.logEvent("linkMicPullSuccess");
                }

                @Override
                public void onPlayEnd() {

                }

                @Override
                public void onError(int error, String msg) {
                    ZLog.warnFormat("ModuleLiveLog commonLink startLinkMicWithAnchor-onPlayError linkRemoteId = %s ， errCode = %s , errMsg = %s" , linkRemoteId , error,msg);
                    LiveRoomLog.logEvent("linkMicPullError", "errCode", String.valueOf(error), "errMsg", msg);
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                }
            });
            anchorPusher = (AnchorHandler) RoomManager.getInstance().getPrimaryHandler();
            anchorPusher.setCallback(null);
            anchorPusher.resume();
            anchorWindowActive = true;
            if (liveInfo != null && "0".equals(liveInfo.linkBigWin)) {
                anchorWindowActive = false;
                anchorPusher.setVideoQuality(2);
            } else {
                anchorPusher.setVideoQuality(3);
            }
            updateAnchorWindow();
            linkStartTime = linkNowTime;
        }

        private void updateAnchorWindow() {
            if (anchorWindowActive) {
                swapToAnchorWindow(anchorPusher, anchorPuller);
            } else {
                swapToAudienceWindow(anchorPusher, anchorPuller);
            }
        }

        /**
         * Host teardown. isSender true means the host hung up and sends result "2" for the stored
         * link id. The pusher gets its callback, quality, surface and touch focus back only if
         * anchorLinkActive was set; the secondary is released either way.
         */
        public void stopLinkMicWithAnchor(boolean isSender) {
            ZLog.warnFormat("ModuleLiveLog commonLink stopLinkMicWithAnchor initiative=%s", isSender);
            setLinkBarVisible(false);
            if (isSender) {
                String feedbackUrl = RoomManager.getInstance().getLinkRemoteId();
                roomPresenter.sendLinkResult(feedbackUrl , "2");
            }
            liveRoomView.setCommonLinkState(true, false, true);
            LivePlayer primary = RoomManager.getInstance().getPrimaryHandler();

            if (anchorLinkActive && primary instanceof AnchorHandler) {
                AnchorHandler player = (AnchorHandler) primary;
                player.setCallback(pushListener);
                player.setVideoQuality(liveRoomView.getVideoQuality());
                player.attachView(anchorVideo);
                anchorVideo.removeFocusIndicatorView();
                player.setTouchFocusAndZoom(true, true);
                player.resume();
                anchorLinkActive = false;
            }
            RoomManager.getInstance().releaseSecondary();
        }

        /**
         * Viewer side of a common link, after the server confirmed it. A secondary pusher sends
         * this viewer to livePushUrl, with linkType 1 passed to initRoom, while the main player
         * switches to accelUrl without its normal callback. linkBigWin "0" puts the viewer's own
         * camera large at quality 3, otherwise small at quality 2.
         */
        public void joinWithAudience(final String linkRemoteId, String livePushUrl, String accelURL, @NonNull LinkMicVerifyWithAudienceInfo
                linkMicVerifyWithAudienceInfo) {
            ZLog.warnFormat("ModuleLiveLog commonLink joinAnchorWithAudience livePushUrl = %s , accelUrl = %s , linkRemoteId = %s" , livePushUrl ,
                    accelURL , linkRemoteId);
            LiveRoomLog.logEvent("liveAudienceStartLinkMic", "linkRemoteId", linkRemoteId, "livePushUrl", livePushUrl, "accelerateURL", accelURL);
            if (TextUtils.isEmpty(livePushUrl) || TextUtils.isEmpty(accelURL) || TextUtils.isEmpty(linkRemoteId) || liveRoomView == null) {
                return;
            }
            linkAudienceActive = true;
            liveRoomView.setCommonLinkState(false, true, false);
            setLinkBarVisible(true);
            linkUserNameView.setText(linkMicVerifyWithAudienceInfo.userNickName);
            applyLinkType(linkMicVerifyWithAudienceInfo.linkType);
            boolean isSenderLinkMicType = 1 == linkMicVerifyWithAudienceInfo.linkType;
            audiencePusher = (AnchorHandler) RoomManager
                    .getInstance()
                    .initRoom(linkRemoteId ,isSenderLinkMicType)
                    .getSecondaryHandler();
            audiencePusher.play(livePushUrl);
            audiencePusher.setTouchFocusAndZoom(true, true);
            audiencePusher.setCallback(new PushEventListener.PushCallback() {
                @Override
                public void onPushStarted() {
                    ZLog.warnFormat("ModuleLiveLog commonLink startLinkMicWithAudience-onPushBegin linkRemoteId = %s" , linkRemoteId);
                    LiveRoomLog.logEvent("linkMicPushSuccess", "linkRemoteId", linkRemoteId);
                }

                @Override
                public void onPushError(int error, String msg) {
                    ZLog.warnFormat("ModuleLiveLog commonLink startLinkMicWithAudience-onPushError linkRemoteId = %s ， errCode = %s , errMsg = %s " , linkRemoteId , error ,msg);
                    LiveRoomLog.logEvent("linkMicPushError", "linkRemoteId", linkRemoteId, "errCode", String.valueOf(error), "errMsg", msg);
                }

                @Override
                public void onReconnectRequested() {
                    // A push reconnect request during the link checks camera and microphone
                    // permissions, like the main pusher's.
                    requestPermissions();
                }

                @Override
                public void onPushInfo(int width , int height) {

                }

                @Override
                public void onBitrateChanged(int bitrate) {

                }
            });

            audiencePuller = (AudienceHandler) RoomManager.getInstance().getPrimaryHandler();
            audiencePuller.setPlayCallback(null);
            audiencePuller.restartPlay(accelURL);
            audienceWindowActive = false;
            if (liveInfo != null && "0".equals(liveInfo.linkBigWin)) {
                audienceWindowActive = true;
                audiencePusher.setVideoQuality(3);
            } else {
                audiencePusher.setVideoQuality(2);
            }
            updateAudienceWindow();
            linkStartTime = linkNowTime;
        }

        private void updateAudienceWindow() {
            if (audienceWindowActive) {
                swapToAnchorWindow(audiencePusher, audiencePuller);
            } else {
                swapToAudienceWindow(audiencePusher, audiencePuller);
            }
        }

        /**
         * Called from onResume to re-attach both streams to their surfaces in the current
         * arrangement, using the host pair if anchorLinkActive and the viewer pair otherwise.
         */
        public void resume() {
            if (anchorLinkActive) {
                updateAnchorWindow();
            } else {
                updateAudienceWindow();
            }
        }

        /**
         * Viewer teardown. isSender true sends result "2" for the stored link id. The secondary
         * pusher is released before the main player goes back to the room URL with playListener on
         * the main surface.
         */
        private void stopLinkMicWithAudience(boolean isSender) {
            ZLog.warnFormat("ModuleLiveLog commonLink stopLinkMicWithAudience initiative=%s", isSender);
            if (linkVerifyDialog != null) {
                linkVerifyDialog.dismissRequested();
            }
            setLinkBarVisible(false);
            if (isSender) {
                String feedbackUrl = RoomManager.getInstance().getLinkRemoteId();
                roomPresenter.sendLinkResult(feedbackUrl , "2");
            }
            linkAudienceActive = false;
            liveRoomView.setCommonLinkState(false, false, false);
            RoomManager.getInstance().releaseSecondary();
            LivePlayer primary = RoomManager.getInstance().getPrimaryHandler();
            if (primary instanceof AudienceHandler) {
                AudienceHandler player = (AudienceHandler) primary;
                player.setPlayCallback(playListener);
                player.play(roomPresenter.getRoomUrl());
                player.attachView(anchorVideo);
            }
        }

        /**
         * Ends any common link from a server status or failed confirm. Swiping is unlocked without
         * checking allowScroll, the verify dialog is closed, and the role's stop runs without
         * sending a result since the other side already knows.
         */
        public void resetLinkState() {
            if (audiencePager != null) {
                audiencePager.setCanScroll(true);
            }
            if (linkVerifyDialog != null){
                linkVerifyDialog.close();
            }
            if (roomPresenter != null) {
                if (roomPresenter.isHostUser() && !roomPresenter.isAssistant()) {
                    stopLinkMicWithAnchor(false);
                } else {
                    stopLinkMicWithAudience(false);
                }
            }
            pendingLinkStatus = null;
        }

        /**
         * Marks the current clock value as the last sync point.
         */
        public void syncLinkTime() {
            lastSyncTime = linkNowTime;
        }

        /**
         * Hiding also sets linkStartTime to -1 so the timer stops writing; the time text is
         * cleared both ways.
         */
        private void setLinkBarVisible(boolean linkVisible) {
            if (linkVisible) {
                linkContainer.setVisibility(View.VISIBLE);
                linkCloseView.setVisibility(View.VISIBLE);
            } else {
                linkStartTime = -1;
                linkContainer.setVisibility(View.GONE);
            }
            setLinkTimeText("");
        }

        /**
         * Toggles the given side's arrangement and records it, so a later resume restores the same
         * layout.
         */
        private void switchLinkWindow(boolean isAnchor) {
            if (isAnchor) {
                if (anchorWindowActive) {
                    swapToAudienceWindow(anchorPusher, anchorPuller);
                    anchorWindowActive = false;
                } else {
                    swapToAnchorWindow(anchorPusher, anchorPuller);
                    anchorWindowActive = true;
                }
            } else {
                if (audienceWindowActive) {
                    swapToAudienceWindow(audiencePusher, audiencePuller);
                    audienceWindowActive = false;
                } else {
                    swapToAnchorWindow(audiencePusher, audiencePuller);
                    audienceWindowActive = true;
                }
            }
        }

        /**
         * Type 1 (audio) hides the video, disables the swap tap, plays the speaking animation and
         * uses a 93dp bar with a 10dp name margin. Type 2 (video) shows the video on black,
         * enables swapping and uses a 142dp bar. Sizes are only changed when the bar already has
         * layout params.
         */
        private void applyLinkType(int linkType) {
            switch (linkType) {
                case 1:
                    linkContainer.setBackgroundColor(Color.parseColor(""));
                    linkVideoView.setVisibility(View.GONE);
                    linkCloseView.setVisibility(View.VISIBLE);
                    linkUserNameView.setVisibility(View.VISIBLE);
                    linkTimeView.setVisibility(View.VISIBLE);
                    linkAudioAnimView.setVisibility(View.VISIBLE);
                    touchDelegateView.setEnabled(false);
                    linkAudioAnimView.setAnimation("lottie/common_link_speaking.json");
                    linkAudioAnimView.playAnimation();
                    if (linkContainer.getLayoutParams() != null) {
                        ((ConstraintLayout.LayoutParams)linkUserNameView.getLayoutParams()).bottomMargin = (int) AppUtils.getApplicationProvider().getDimension(R.dimen.dp10);
                        linkContainer.getLayoutParams().height = AppUtils.getDisplayHelper().dpToPx(93.0F);
                        linkContainer.requestLayout();
                    }
                    break;
                case 2:
                    linkContainer.setBackgroundColor(Color.BLACK);
                    linkAudioAnimView.setVisibility(View.GONE);
                    linkAudioAnimView.cancelAnimation();
                    linkVideoView.setVisibility(View.VISIBLE);
                    linkCloseView.setVisibility(View.VISIBLE);
                    linkUserNameView.setVisibility(View.VISIBLE);
                    touchDelegateView.setEnabled(true);
                    linkTimeView.setVisibility(View.VISIBLE);
                    if (linkContainer.getLayoutParams() != null) {
                        ((ConstraintLayout.LayoutParams)linkUserNameView.getLayoutParams()).bottomMargin = 0;
                        linkContainer.getLayoutParams().height = AppUtils.getDisplayHelper().dpToPx(142.0F);
                        linkContainer.requestLayout();
                    }
                    break;
            }
        }

        /**
         * Treats the difference as seconds. Example: start 100, now 3825 gives an offset of 3725,
         * which is 1 h, 2 min, 5 s, formatted as "01", "02", "05".
         */
        public void updateLinkTime(long time) {
            linkNowTime = time;
            if (linkStartTime >= 0) {
                long offset = (linkNowTime - linkStartTime);
                long hour = offset / 3600;
                long minute = offset % 3600 / 60;
                long second = offset % 3600 % 60;
                setLinkTimeText(AppUtils.getApplicationProvider().getFormattedString(R.string.live_link_mic_time_text, formatTimeUnit(hour), formatTimeUnit(minute), formatTimeUnit(second)));
            }
        }

        //十位以下补0
        private String formatTimeUnit(long unit) {
            // Pads only single digits; 10 and above, including hours past 99, are printed
            // unchanged.
            return unit > 9 ? String.valueOf(unit) : "0" + unit;
        }

        private void setLinkTimeText(String text) {
            if (linkTimeView != null) {
                linkTimeView.setText(text);
            }
        }

        /**
         * Hang-up first follows a stored route message when RoomManager has one. Otherwise, with a
         * pending 300 status carrying success data, it shows that confirmation and stops the link
         * as sender only on a true confirm. The click is tracked either way; the touch delegate
         * instead swaps windows for the host pair when anchorLinkActive is set, else for the
         * viewer pair.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.common_link_close) {
                int code = RoomManager.getInstance().getMessageCode();
                String msg = RoomManager.getInstance().getMessageId();
                if (!TextUtils.isEmpty(msg)) {
                    RouteBusFactory.parseString(msg).putString("init_from", LiveCommonHelper.getSharedTitle()).jump(getLiveFragment());
                } else if (pendingLinkStatus != null && pendingLinkStatus.success != null) {
                    LiveAuctionDialogs.showLiveDialog(getBaseActivity(), pendingLinkStatus.success.closePop, new DataCallback() {
                        @Override
                        public void onComplete(Object confirm) {
                            handleConfirm((Boolean) confirm);
                        }

                        public void handleConfirm(Boolean confirm) {
                            if (confirm != null && confirm) {
                                if (roomPresenter.isHostUser() && !roomPresenter.isAssistant()) {
                                    stopLinkMicWithAnchor(true);
                                } else {
                                    stopLinkMicWithAudience(true);
                                }
                            }
                        }
                    });
                }
                if (roomPresenter != null) {
                    roomPresenter.trackEvent("hangUpBtnClick");
                }
                ZLog.warnFormat("", code, msg);
            } else if (v.getId() == R.id.common_link_touch_delegate) {
                switchLinkWindow(anchorLinkActive);
            }
        }

        /**
         * Pusher on the large surface, puller in the small window.
         */
        private void swapToAnchorWindow(AnchorHandler pusher, AudienceHandler puller) {
            roomPresenter.trackEvent("SwitchWindow");
            pusher.attachView(anchorVideo);
            puller.attachView(linkVideoView);
        }

        /**
         * Pusher in the small window, puller on the large surface.
         */
        private void swapToAudienceWindow(AnchorHandler pusher, AudienceHandler puller) {
            roomPresenter.trackEvent("SwitchWindow");
            pusher.attachView(linkVideoView);
            puller.attachView(anchorVideo);
        }
    }

    /**
     * Reports userExit with time since onCreate and roomExit with time since the last room entry,
     * then unregisters the presenter listeners that onCreate registered and tears down the
     * overlay.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (roomLifecycleTracker != null) {
            roomLifecycleTracker.unregister();
        }
        if (debugPanel != null) {
            debugPanel.unregisterListener();
        }
        if (customToastView != null) {
            customToastView.clear();
        }
        long exitTime = SystemClock.elapsedRealtime();
        long elapsedTime = exitTime - enterTime;
        roomPresenter.trackEvent("userExit", "timestamp", String.valueOf(exitTime), "", String.valueOf(elapsedTime));
        elapsedTime = exitTime - roomEnterTime;
        roomPresenter.trackEvent("roomExit", "timestamp", String.valueOf(exitTime), "", String.valueOf(elapsedTime));
        roomPresenter.unregisterListeners();
        if (liveRoomView != null) {
            liveRoomView.onDestroyView();
        }
    }

    public void onPageChanged(int currentPosition) {
    }

    private void setCoverImage(SimpleDraweeView coverView, String coverUrl) {
    }

    /**
     * Hides the placeholder once playback has begun; does nothing before a cover view is bound.
     */
    public void hideRoomCover() {
        if (roomCoverView != null) {
            roomCoverView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the tip and the reload button and clears the tint; needs the same two views as
     * showErrorTip.
     */
    private void hideErrorTip() {
        if (roomTipView == null || tipBackgroundView == null) {
            return;
        }
        roomTipView.setVisibility(View.GONE);
        reloadButton.setVisibility(View.GONE);
        tipBackgroundView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Shows the placeholder again and passes the room's cover URL to setCoverImage, or null when
     * the room or its cover is missing.
     */
    public void setRoomCover(LiveRoomInfo roomInfo) {
        if (roomCoverView == null) {
            return;
        }
        roomCoverView.setVisibility(View.VISIBLE);
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.cover)) {
            setCoverImage(roomCoverView, roomInfo.getCoverUrl());
        } else {
            setCoverImage(roomCoverView, null);
        }
    }
}
