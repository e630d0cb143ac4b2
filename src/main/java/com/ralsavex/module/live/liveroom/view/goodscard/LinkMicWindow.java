/*
 * Controls the link mic overlay: two video surfaces, linkMicVideo and linkMicLiveView, plus an
 * elapsed-time label and a close button. bindViews must run before the other methods, which use
 * the views it binds. setPrimaryStream and setSecondaryStream store an anchor/audience handler
 * pair, decide which handler goes on which surface, and call resume, which attaches both through
 * swapToPrimary or swapToSecondary. A tap on the live area calls toggleVideoOrder to flip that
 * placement. setElapsedTime receives the room's running time and, once a link start time is
 * recorded, shows the time since then as hh:mm:ss.
 */
package com.ralsavex.module.live.liveroom.view.goodscard;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ralsavex.module.live.R;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.core.ZZLiveVideoView;
import com.ralsavex.module.live.liveroom.core.listener.RoomManager;
import com.ralsavex.module.live.liveroom.core.player.AudienceHandler;
import com.ralsavex.module.live.liveroom.core.push.AnchorHandler;
import com.ralsavex.module.live.liveroom.dialog.LiveAuctionDialogs;
import com.ralsavex.module.live.liveroom.helper.LiveCommonHelper;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.interf.DataCallback;
import com.ralsavex.zzrouter.core.RouteBusFactory;
import com.dortefen.ralsavex.log.core.ZLog;

/**
 * Controller for the link mic window.
 */
public class LinkMicWindow implements View.OnClickListener {
    public LiveRoomContract.Presenter presenter;
    public LiveRoomContract.ViewDelegate roomCallback;

    /**
     * The primary pair is set by setPrimaryStream and the secondary pair by setSecondaryStream;
     * the swap methods always put a pair's two handlers on opposite surfaces.
     */
    private AudienceHandler primaryView;
    private AnchorHandler primaryCore;
    private AudienceHandler secondaryView;
    private AnchorHandler secondaryCore;

    // Configurations for link mic.
    private long totalSeconds;
    /**
     * -1 means no start is recorded, so setElapsedTime leaves the timer text alone;
     * setLinkMicVisible(false) resets it to -1.
     */
    private long linkStartTime = -1;
    /**
     * True means the pair's anchor handler is on linkMicVideo and its audience handler on
     * linkMicLiveView; false means the reverse. secondaryInWindow works the same way for the
     * secondary pair.
     */
    private boolean primaryInWindow = false;
    private boolean secondaryInWindow = true;
    /**
     * Picks which pair resume attaches; the most recent set*Stream call decides it.
     */
    private boolean primaryMode = false;

    /**
     * 主连麦窗口
     */
    private View linkMicContainer;
    /**
     * 画面显示窗口
     */
    private ZZLiveVideoView linkMicVideo;
    /**
     * 连麦画面窗口
     */
    private ZZLiveVideoView linkMicLiveView;
    /**
     * 关闭按钮
     */
    private View closeButton;
    /**
     * 连麦计时
     */
    private ZZTextView timerText;

    public LinkMicWindow(LiveRoomContract.Presenter presenter, LiveRoomContract.ViewDelegate roomCallback) {
        this.presenter = presenter;
        this.roomCallback = roomCallback;
    }

    public void bindViews(View view) {
        linkMicContainer = view.findViewById(R.id.link_mic_container);
        // Stays hidden until a stream is set or setLinkMicVisible(true) is called.
        linkMicContainer.setVisibility(View.GONE);
        // Click to switch video order.
        View livePlace = view.findViewById(R.id.live_place);
        livePlace.setOnClickListener(this);
        timerText = view.findViewById(R.id.link_mic_timer);
        // linkMicVideo is not bound here; it is supplied with each set*Stream call.
        linkMicLiveView = view.findViewById(R.id.link_mic_live);
        closeButton = view.findViewById(R.id.link_mic_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.link_mic_close) {
            // The code is only used in the log line below.
            int code = RoomManager.getInstance().getMessageCode();
            String resultUrl = RoomManager.getInstance().getMessageId();
            // A non-empty message id is opened as a route in place of the disconnect dialog.
            if (!TextUtils.isEmpty(resultUrl)) {
                RouteBusFactory.parseString(resultUrl).setParam("init_from", LiveCommonHelper.getSharedTitle())
                        .navigate(roomCallback.getLiveFragment());
            } else {
                LiveAuctionDialogs.showDisconnectConfirmDialog((FragmentActivity) roomCallback.getBaseActivity(), new DataCallback<Boolean>() {
                    @Override
                    public void onComplete(Boolean aBoolean) {
                        confirmed(aBoolean);
                    }

                    /**
                     * 确认回调
                     *
                     */
                    public void confirmed(Boolean confirmed) {
                        // Only an explicit confirmation re-enables gifts; null or false does
                        // nothing.
                        if (confirmed != null && confirmed) {
                            roomCallback.setShowGift(true);
                        }
                }
            });
            }
            ZLog.warnFormat("LiveLinkMicWindowHelper#linkMicCloseAction code = %s , resultUrl = %s",code, resultUrl);
        } else if (v.getId() == R.id.live_place) {
            ZLog.debug("verify switch ->click");
            toggleVideoOrder();
        }
    }

    /**
     * Toggle the video order
     */
    private void toggleVideoOrder() {
        // The primary pair is toggled whenever its audience handler is set, and the secondary pair
        // only otherwise; each branch flips the pair's flag after moving the surfaces so the next
        // tap reverses it.
        if (primaryView != null) {
            if (primaryInWindow) {
                swapToSecondary(primaryCore, primaryView);
                primaryInWindow = false;
            } else {
                swapToPrimary(primaryCore, primaryView);
                primaryInWindow = true;
            }
        } else if (secondaryCore != null) {
            if (secondaryInWindow) {
                swapToSecondary(secondaryCore, secondaryView);
                secondaryInWindow = false;
            } else {
                swapToPrimary(secondaryCore, secondaryView);
                secondaryInWindow = true;
            }
        }

    }

    /**
     * Show primary stream.
     *
     * @param audienceHandler  handler stand for audience role.
     * @param anchorHandler    handler stand for anchor role.
     * @param playView         surface view to show the video.
     * @param isTaobao         start the link mic timer from the current time.
     * @param modifyOrderAllow allow to modify the order of window.
     */
    public void setPrimaryStream(AnchorHandler anchorHandler, AudienceHandler audienceHandler, ZZLiveVideoView playView,
                                 boolean isTaobao, String modifyOrderAllow) {
        primaryCore = anchorHandler;
        primaryView = audienceHandler;
        // 保存画面显示的 view
        linkMicVideo = playView;
        primaryMode = true;

        if (linkMicContainer.getVisibility() != View.VISIBLE) {
            linkMicContainer.setVisibility(View.VISIBLE);
        }

        this.primaryInWindow = false;
        // "1" puts the anchor on linkMicVideo with quality 3; any other value, including null,
        // puts it on linkMicLiveView with quality 2.
        if ("1".equals(modifyOrderAllow)) {
            this.primaryInWindow = true;
            primaryCore.setVideoQuality(3);
        } else {
            primaryCore.setVideoQuality(2);
        }
        // Attaches the handlers according to the flag just set, before the timer start is
        // recorded.
        resume();
        // The timer counts from the room time last passed to setElapsedTime; with totalSeconds at
        // 100, linkStartTime becomes 100 and a later time of 160 shows 00:01:00.
        if (isTaobao) {
            linkStartTime = totalSeconds;
        }
    }

    /**
     * Show secondary stream.
     *
     * @param audienceHandler  handler stand for audience role.
     * @param anchorHandler    handler stand for anchor role.
     * @param playView         surface view to show the video.
     * @param isTaobao         start the link mic timer from the current time.
     * @param modifyOrderAllow allow to modify the order of window.
     */
    public void setSecondaryStream(AudienceHandler audienceHandler, AnchorHandler anchorHandler, ZZLiveVideoView playView,
                                   boolean isTaobao, String modifyOrderAllow) {
        secondaryCore = anchorHandler;
        secondaryView = audienceHandler;
        // 保存画面显示的 view
        linkMicVideo = playView;
        primaryMode = false;

        if (linkMicContainer.getVisibility() != View.VISIBLE) {
            linkMicContainer.setVisibility(View.VISIBLE);
        }

        // Reverses the primary defaults: "1" puts the anchor on linkMicLiveView with quality 2,
        // anything else on linkMicVideo with quality 3.
        this.secondaryInWindow = true;
        if ("1".equals(modifyOrderAllow)) {
            this.secondaryInWindow = false;
            secondaryCore.setVideoQuality(2);
        } else {
            secondaryCore.setVideoQuality(3);
        }
        resume();
        if (isTaobao) {
            linkStartTime = totalSeconds;
        }
    }

    /**
     * Show secondary stream when two stream both exist.
     */
    public void swapToSecondary(AnchorHandler primaryCore, AudienceHandler primaryView) {
        // Serves both pairs despite the parameter names: the anchor goes to linkMicLiveView and
        // the audience to linkMicVideo, and a null handler is skipped so a pair holding one
        // handler still attaches.
        presenter.trackEvent("SwitchWindow");
        if (primaryCore != null) {
            primaryCore.attachView(linkMicLiveView);
        }
        if (primaryView != null) {
            primaryView.attachView(linkMicVideo);
        }
    }

    /**
     * Show primary stream when two stream both exist.
     */
    public void swapToPrimary(AnchorHandler primaryCore, AudienceHandler primaryView) {
        // Mirror of swapToSecondary: the anchor goes to linkMicVideo and the audience to
        // linkMicLiveView, skipping null handlers.
        presenter.trackEvent("SwitchWindow");
        if (primaryCore != null) {
            primaryCore.attachView(linkMicVideo);
        }
        if (primaryView != null) {
            primaryView.attachView(linkMicLiveView);
        }
    }

    /**
     * Hide or show link mic panel
     *
     * @param isShown show it or not
     */
    public void setLinkMicVisible(boolean isShown) {
        if (isShown) {
            linkMicContainer.setVisibility(View.VISIBLE);
            // The close button appears only for the host who is not an assistant.
            closeButton.setVisibility(presenter.isHostUser() && !presenter.isAssistant() ? View.VISIBLE : View.GONE);
        } else {
            // Clearing the start time stops later setElapsedTime calls from writing the timer;
            // setTimerText(null) below blanks the label in both branches.
            linkStartTime = -1;
            linkMicContainer.setVisibility(View.GONE);
        }
        setTimerText(null);
    }

    /**
     * Set the link mic timer text.
     */
    public void setTimerText(String text) {
        if (null != timerText) {
            timerText.setText(text);
        }
    }

    public void setElapsedTime(long time) {
        totalSeconds = time;
        // Example: with linkStartTime 0 and time 3725, hour = 1, min = 125 / 60 = 2, second = 5,
        // formatted as "01", "02", "05".
        if (linkStartTime >= 0) {
            time -= linkStartTime;
            long hour = time / 3600L;
            long min = (time % 3600L) / 60L;
            long second = time % 60L;
            setTimerText(AppUtils.getApplicationProvider().getString(R.string.live_link_mic_time_text, formatTimeUnit(hour), formatTimeUnit(min), formatTimeUnit(second)));
        }
    }

    private String formatTimeUnit(long num) {
        // Pads one-digit values with a leading zero: 7 gives "07" and 12 stays "12".
        return num > 9 ? String.valueOf(num) : "0" + num;
    }

    /**
     * Re-attach the streams to their current windows.
     */
    public void resume() {
        // Only the pair chosen by primaryMode is attached, following that pair's flag.
        if (primaryMode) {
            if (primaryInWindow) {
                swapToPrimary(primaryCore, primaryView);
            } else {
                swapToSecondary(primaryCore, primaryView);
            }
        } else {
            if (secondaryInWindow) {
                swapToPrimary(secondaryCore, secondaryView);
            } else {
                swapToSecondary(secondaryCore, secondaryView);
            }
        }
    }
}
