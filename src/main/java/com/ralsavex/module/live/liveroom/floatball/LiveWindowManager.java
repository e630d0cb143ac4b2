/*
 * Owns the single overlay window that keeps a live stream visible while the user is on other
 * screens. showMiniWindow adds the window after checking that a player and room helper exist and,
 * above API 23, that overlay permission is granted; if permission is missing it asks, at most once
 * per day. The window is placed near the lower right and registered with ApiRouter so setLiveMute
 * requests reach it. A non-null floatGroup is the showing state: hideMiniWindow removes the view
 * and unregisters it, while closeLiveWindow only hides the view after stopping or pausing the
 * room. Player and pusher callbacks update a status label and resize the video to the stream's
 * aspect ratio.
 */
package com.ralsavex.module.live.liveroom.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.module.live.R;
import com.ralsavex.module.live.liveroom.LiveRoomCameraActivity;
import com.ralsavex.module.live.liveroom.LiveRoomPlayActivity;
import com.ralsavex.module.live.liveroom.LiveRoomSession;
import com.ralsavex.module.live.liveroom.core.LivePlayer;
import com.ralsavex.module.live.liveroom.core.ZZLiveVideoView;
import com.ralsavex.module.live.liveroom.core.listener.RoomHelper;
import com.ralsavex.module.live.liveroom.core.listener.RoomManager;
import com.ralsavex.module.live.liveroom.core.player.AudienceHandler;
import com.ralsavex.module.live.liveroom.core.player.PlayEventListener;
import com.ralsavex.module.live.liveroom.core.push.AnchorHandler;
import com.ralsavex.module.live.liveroom.core.push.PushEventListener;
import com.ralsavex.module.live.liveroom.dialog.LiveAuctionDialogs;
import com.ralsavex.module.live.util.TimeFormatUtil;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.router.api.annotation.ApiMethod;
import com.ralsavex.router.api.annotation.ApiModule;
import com.ralsavex.router.api.bean.ApiReq;
import com.ralsavex.uilib.common.ZZFrameLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.annotation.RouteParam;

/**
 * 悬浮球
 */
@ApiModule(group = "main", name = "moduleLive")
@RouteParam
public class LiveWindowManager implements View.OnClickListener {
    private LivePlayer liveRoom;
    private ZZFrameLayout videoContainer;
    /**
     * Fixed size of the video area in pixels, converted from dp once when the class loads;
     * adjustVideoSize keeps this height and recomputes only the width.
     */
    private static final int miniWindowHeight = AppUtils.getDisplayHelper().dp2px(164);
    private static final int miniWindowWidth = AppUtils.getDisplayHelper().dp2px(92);

    private static volatile LiveWindowManager sInstance = null;

    /**
     * Cached from the first context passed in, and reused for both adding and removing the view.
     */
    private static WindowManager sWindowManager;


    private LiveVideoWindowGroup floatGroup;
    private ZZTextView statusText;

    public static LiveWindowManager getInstance() {
        if (sInstance == null) {
            synchronized (LiveWindowManager.class) {
                if (sInstance == null) {
                    sInstance = new LiveWindowManager();
                }
            }
        }
        return sInstance;
    }

    public void showMiniWindow(Context context) {
        try {
            addWindowView(context);
        } catch (Throwable e) {
            e.printStackTrace();
            AppUtils.getAppHolderProvider().failureWithMsg("showMiniLiveWindow",e);
        }
    }

    private void addWindowView(Context context) {
        // Prevents adding a second view; a window hidden by closeLiveWindow still counts as
        // showing.
        if (isShowing()) {
            ZLog.warn("showMiniLiveWindow is showing");
            return;
        }
        LivePlayer player = RoomManager.getInstance().getPrimaryHandler();
        RoomHelper roomHelper = RoomManager.getInstance().getRoomHelper();
        // Without a player there is nothing to display, so the room is paused or stopped through
        // closeOnFailure.
        if (player == null || roomHelper == null) {
            closeOnFailure();
            ZLog.warn("showMiniLiveWindow failed! params is null");
            return;
        }

        // canDrawOverlays exists only from API 23, so older versions skip the check; without
        // permission, the request flow runs and nothing is added.
        if (Build.VERSION.SDK_INT > 23 && !Settings.canDrawOverlays(context)) {
            ZLog.warn("showMiniLiveWindow failed! 没有开启悬浮窗权限！");
            requestFloatPermission();
            return;
        }
        WindowManager windowManager = getWindowManager(context);
        floatGroup = createWindowGroup(context);
        floatGroup.setWindowManager(windowManager);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Log.e("LiveWindowManager", "addMiniJukeBoxToWindown-->SDK:" + Build.VERSION.SDK_INT);
        // Picks the overlay window type by API level: above 25 TYPE_APPLICATION_OVERLAY, 24 and 25
        // TYPE_PHONE, 19 to 23 TYPE_TOAST, below 19 TYPE_PHONE.
        if (Build.VERSION.SDK_INT > 25) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= 24) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        // Not focusable and not touch modal, so touches outside the small window and key input
        // still go to whatever is behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int[] size = AppUtils.getDisplayProvider().getScreenSize();
        int margin = AppUtils.getDisplayHelper().dp2px(16);
        // Places the video area 16 dp from the right edge, with its bottom at four fifths of the
        // screen height; on a 1080x1920 screen at 3x density, x is 1080 - 48 - 276 = 756 and y is
        // 1536 - 492 = 1044.
        params.x = size[0] - margin - miniWindowWidth;
        params.y = (int) (size[1] * 4.0f / 5.0f - miniWindowHeight);
        floatGroup.setWindowManagerParams(params);
        try {
            windowManager.addView(floatGroup, params);
        } catch (RuntimeException e) {
            // Clears the reference so isShowing does not report a window that was never added,
            // then lets showMiniWindow report the error.
            floatGroup = null;
            throw e;
        }
        // Registering lets ApiRouter route setLiveMute calls here while the window is up;
        // hideMiniWindow undoes it.
        ApiRouter.getInstance().register(this);
    }

    /**
     * 权限申请
     */
    private void requestFloatPermission() {
        // Asks at most once per calendar day: the date is saved before the dialog appears, so a
        // dismissed dialog still counts, and a second attempt on the same day only runs
        // closeOnFailure.
        final String today = TimeFormatUtil.getTodayDate();
        String lastAskDate = AppUtils.getPersistentPreferences()
                .getString("askFloatWindowPermission", null);

        if (AppUtils.getCommonHelper().isEqual(today, lastAskDate)) {
            closeOnFailure();
            return;  //不需要每次调用都需要询问重点权限
        }
        AppUtils.getPersistentPreferences().setString("askFloatWindowPermission", today);


        LiveAuctionDialogs.showDialogWithLRButtons(BaseActivity.getCurrentFragmentActivity(), new DialogBuilder().setTitle(
                AppUtils.getApplicationProvider().getStringById(R.string.live_float_window_title))
                        .setContent(AppUtils.getApplicationProvider().getStringById(R.string.live_float_window_tip))
                        .setButtons(
                                new String[]{AppUtils.getApplicationProvider().getStringById(R.string.live_cancel),
                                        AppUtils.getApplicationProvider().getStringById(R.string.live_open),}),
                new DialogCallback() {
                    @Override
                    public void callback(DialogResult dialogResult) {
                        super.callback(dialogResult);
                        int result = dialogResult.getPosition();
                        // Only position 1002 opens the system settings; any other result runs
                        // closeOnFailure.
                        if (result == 1002) {
                            openOverlaySettings();
                        } else {
                            closeOnFailure();
                        }
                    }
                });

    }

    /**
     * Routes the failed show paths through closeLiveWindow, which pauses or stops the room.
     */
    private void closeOnFailure() {
        closeLiveWindow();
    }

    /**
     * 通过Intent来跳转到指定的ACTION（设置浮窗权限）
     */
    private void openOverlaySettings() {
        // Tries the overlay permission screen for this package first, then the app details screen;
        // if neither can be started, the failure is reported and closeOnFailure runs.
        final Activity act = AppUtils.getApplicationProvider().getTopActivity();
        try {
            Intent videoIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + AppUtils.getApplicationProvider().getApplicationContext().getPackageName()));
            act.startActivity(videoIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + AppUtils.getApplicationProvider().getApplicationContext().getPackageName()));
            try {
                act.startActivity(intent);
            } catch (Exception ex) {
                AppUtils.getAppHolderProvider().failureWithMsg("ZZPermissionChecker", ex);
                closeOnFailure();
            }
        }
    }

    private LiveVideoWindowGroup createWindowGroup(final Context context) {
        // Inflated with no parent, because the view is added directly to the WindowManager with
        // its own params.
        LiveVideoWindowGroup group = (LiveVideoWindowGroup) LayoutInflater.from(context).inflate(R.layout.layout_live_float_call, null);
        View close = group.findViewById(R.id.close);
        close.setOnClickListener(this);
        // statusText and videoContainer are kept in fields so the player and pusher callbacks can
        // update the newest window.
        statusText = group.findViewById(R.id.load_status);
        statusText.setVisibility(View.GONE);
        videoContainer = group.findViewById(R.id.live_video_container);
        videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(miniWindowWidth, miniWindowHeight));
        liveRoom = RoomManager.getInstance().getPrimaryHandler();
        bindLiveRoom(liveRoom);
        group.findViewById(R.id.live_video_place).setOnClickListener(this);

        ZZLiveVideoView liveVideoView = group.findViewById(R.id.live_video);
        // An anchor's window has no close button and receives push callbacks; an audience window
        // shows the close button and receives play callbacks.
        if (liveRoom instanceof AnchorHandler) {
            close.setVisibility(View.GONE);
            ((AnchorHandler) liveRoom).setCallback(cameraListener);
        } else if (liveRoom instanceof AudienceHandler) {
            close.setVisibility(View.VISIBLE);
            ((AudienceHandler) liveRoom).setPlayCallback(playerListener);
        }

        // Resumes the shared player and attaches its output to this window's video view.
        if (liveRoom != null) {
            liveRoom.resume();
            liveRoom.attachView(liveVideoView);
        }
        return group;
    }

    /**
     * Play callbacks for audience mode; each one checks for a null statusText before updating the
     * label.
     */
    private PlayEventListener.PlayCallback playerListener = new PlayEventListener.PlayCallback() {
        @Override
        public void onLoading(String msg) {
            if (statusText != null) {
                statusText.setText(TextUtils.isEmpty(msg) ? "加载中..." : msg);
                statusText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPlayBegin() {
            if (statusText != null) {
                statusText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPlayEnd() {
            if (statusText != null) {
                statusText.setText("直播已结束");
                statusText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(int code, String desc) {
            if (statusText != null) {
                statusText.setText("直播连接失败~");
                statusText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            adjustVideoSize(width, height);
        }
    };
    /**
     * Push callbacks for anchor mode; push errors and reconnect requests show the same failure
     * text, and bitrate changes are ignored.
     */
    private PushEventListener.PushCallback cameraListener = new PushEventListener.PushCallback() {

        @Override
        public void onPushStarted() {
            if (statusText != null) {
                statusText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPushError(int errorCode, String msg) {
            if (statusText != null) {
                statusText.setText("直播连接失败~");
                statusText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReconnectRequested() {
            if (statusText != null) {
                statusText.setText("直播连接失败~");
                statusText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBitrateChanged(int bandwidth) {

        }

        @Override
        public void onPushInfo(int width, int height) {
            adjustVideoSize(width, height);
        }
    };

    @Override
    public void onClick(View view) {
        // Tapping the video pauses the room and reopens the camera screen for an anchor, or the
        // play screen otherwise, passing the session's room id.
        if (view.getId() == R.id.live_video_place) {
            RoomManager.getInstance().pause();
            boolean isAnchor = liveRoom instanceof AnchorHandler;
            String roomId = LiveRoomSession.getInstance().getRoomId();
            ZLog.warnFormat("LiveWindowManager#onClick roomId = %s",roomId);
            Context context = view.getContext();
            Intent intent = new Intent(context, isAnchor ? LiveRoomCameraActivity.class : LiveRoomPlayActivity.class);
            intent.putExtra("roomId", roomId);
            // The view's context is the one passed to showMiniWindow, which is the application
            // context when the window is shown from the lifecycle callbacks; starting an activity
            // outside an Activity needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (view.getId() == R.id.close) {
            closeLiveWindow();
        }
    }

    private void closeLiveWindow() {
        // A session that is already paused is stopped and cleared; an active one is only paused.
        // Either way the window is just set to GONE, so floatGroup stays set and isShowing stays
        // true until hideMiniWindow runs.
        if (LiveRoomSession.getInstance().isPaused()) {
            RoomManager.getInstance().stop(true);
            LiveRoomSession.getInstance().clear();
        } else {
            RoomManager.getInstance().pause();
        }
        hideGroup();
    }

    private void bindLiveRoom(LivePlayer liveRoom) {
    }

    private void adjustVideoSize(int width, int height) {
        // Ignores zero or negative sizes, which would divide by zero or give a useless width.
        if (width > 0 && height > 0 && videoContainer != null && videoContainer.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
            layoutParams.height = miniWindowHeight;
            // Keeps the fixed height and scales the width to the stream's aspect ratio: a 720x1280
            // stream at height 492 gives 492 * 720 / 1280 = 276.
            layoutParams.width = (int) (miniWindowHeight * 1.0f * width / height);
            videoContainer.requestLayout();
        }
    }

    private static WindowManager getWindowManager(Context context) {
        if (sWindowManager == null) {
            sWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return sWindowManager;
    }

    /**
     * Synchronized so two concurrent calls cannot both pass isShowing and remove the same view;
     * stop is true when leaving the app, which pauses the room before the view is removed.
     */
    public synchronized void hideMiniWindow(Context context, boolean stop) {
        if (!isShowing()) {
            return;
        }
        if (stop) {
            RoomManager.getInstance().pause();
        }
        WindowManager windowManager = LiveWindowManager.getWindowManager(context);
        windowManager.removeView(floatGroup);
        floatGroup = null;
        bindLiveRoom(liveRoom);
        ApiRouter.getInstance().unregister(this);
    }

    public boolean isShowing() {
        return floatGroup != null;
    }

    public void hideGroup() {
        if (isShowing()) {
            floatGroup.hide();
        }
    }

    @ApiMethod(workThread = false, action = "setLiveMute")
    @Keep
    public void setLivePlayMute(ApiReq req) {
        ZLog.warn("LiveWindowManager setLivePlayMute ~");
        // Ignores requests without params; a missing liveMute flag means unmute, and only audience
        // players are changed, so an anchor's stream is unaffected.
        if (req == null || req.getParams() == null) {
            return;
        }
        boolean liveMute = req.getParams().getBoolean("liveMute", false);
        LivePlayer liveRoom = RoomManager.getInstance().getPrimaryHandler();
        if (liveRoom instanceof AudienceHandler) {
            liveRoom.setMute(liveMute);
        }
    }
}
