/*
 * Hosts a full-screen live stream page made of a video player, a scrolling comment overlay, a
 * header with title, heat and share count, and an input bar for sending comments. The presenter
 * created in onCreateView drives the page through the view interface methods: it starts playback,
 * reports status codes, adds comments and updates header text. Clicks are forwarded back to the
 * presenter. The header and input bar hide themselves five seconds after the last interaction
 * through HideControlsTask, and hiding them also hides the system bars. The dialogShowing flag
 * freezes this visibility logic while the hot-words popup is open.
 */
package com.ralsavex.module.live.game.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.config.LiveConfig2;
import com.ralsavex.module.live.game.presenter.GameLivePresenter;
import com.ralsavex.module.live.game.presenter.GamePresenter;
import com.ralsavex.module.live.game.request.ZZLiveShareRequest;
import com.ralsavex.module.live.interfaces.BaseLivePresenter;
import com.ralsavex.module.live.model.CommentVo;
import com.ralsavex.module.live.model.MemberInfo;
import com.ralsavex.uilib.common.DropDownPopupWindow;
import com.ralsavex.uilib.common.ZZEditText;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.image2.ZZImageView;
import com.ralsavex.uilib.image.StatusBarUtils;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * 游戏直播播控制中心
 */
public class GameLiveFragment extends BaseFragment implements OnClickListener, GameLiveView {
    private View rootView;
    private TXLivePlayer player = null;
    private TXCloudVideoView playerView = null;
    private LiveConfig2 playConfig = null;
    private int playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
    private GamePresenter presenter;
    /**
     * Holds the timestamp of the latest scheduled hide. HideControlsTask hides only when its own
     * postTime still equals this value, so setting it to 0 turns any pending task into a no-op.
     */
    private long lastTouchTime;
    private final long hideDelayMillis = 5 * 1000L;
    /**
     * While true, setControlsVisible, setHeaderVisible, scheduleHideControls and
     * cancelHideControls all return at once, so the layout stays fixed while the hot-words popup
     * is open.
     */
    private boolean dialogShowing = false;

    /**
     * 播放控制相关
     */
    private View headerLayout, statusBarPlaceholder, backButton, shareButton, inputBar, refreshButton, hotWordsButton, sendButton, connectingView;
    /**
     * A single task instance that is removed and re-posted rather than duplicated.
     */
    private HideControlsTask hideControlsTask;
    private ZZTextView promptText, onlineNumberText, titleText, oddsText;
    private ZZEditText inputEdit;
    private ZZImageView commentsButton;

    private DanmakuManager danmakuController;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter is created and receives onCreate with the saved state before the layout is
        // inflated.
        presenter = new GameLivePresenter(this);
        if (getPresenter() != null) {
            getPresenter().onCreate(savedInstanceState);
        }
        rootView = inflater.inflate(LiveResources.LayoutRes.fragment_game_live, container, false);
        //播放器初始化
        player = new TXLivePlayer(getActivity());
        playerView = rootView.findViewById(LiveResources.IdRes.view_player);
        playerView.setLogMargin(0f, 0f, 0f, 0f);
        playerView.showLog(false);

        backButton = rootView.findViewById(LiveResources.IdRes.view_back);
        headerLayout = rootView.findViewById(LiveResources.IdRes.layout_live_header);
        statusBarPlaceholder = rootView.findViewById(LiveResources.IdRes.view_status_bar_place_holder);
        titleText = rootView.findViewById(LiveResources.IdRes.tv_live_title);
        commentsButton = rootView.findViewById(LiveResources.IdRes.view_comments);
        shareButton = rootView.findViewById(LiveResources.IdRes.view_share);

        backButton.setOnClickListener(this);
        commentsButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        onlineNumberText = rootView.findViewById(LiveResources.IdRes.tv_live_online_number);
        oddsText = rootView.findViewById(LiveResources.IdRes.tv_odds_of_winning);

        danmakuController = new DanmakuManager((IDanmakuView) rootView.findViewById(LiveResources.IdRes.view_danmaku));
        danmakuController.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //上下控件显示隐藏
                toggleControls();
            }
        });

        inputBar = rootView.findViewById(LiveResources.IdRes.layout_input_bar);
        refreshButton = rootView.findViewById(LiveResources.IdRes.view_refresh);
        hotWordsButton = rootView.findViewById(LiveResources.IdRes.view_hotwords);
        inputEdit = rootView.findViewById(LiveResources.IdRes.et_input);
        sendButton = rootView.findViewById(LiveResources.IdRes.view_send);

        refreshButton.setOnClickListener(this);
        hotWordsButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                ZLog.debug("gameLive edittext onEditorAction:" + actionId + " " + event);
                // 6 is EditorInfo.IME_ACTION_DONE, so finishing input restarts the five-second
                // hide timer. Returning false leaves the default handling of the action in place.
                if (6 == actionId) {
                    scheduleHideControls(hideDelayMillis);
                }
                return false;
            }
        });
        inputEdit.setOnKeyboardDismissListener(new ZZEditText.KeyboardDismissListener() {
            @Override
            public void onKeyboardDismiss() {
                ZLog.debug("gameLive edittext onKeyboardDismiss");
                scheduleHideControls(hideDelayMillis);
            }
        });
        inputEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ZLog.debug("gameLive edittext onClick");
                // Zeroing lastTouchTime and dropping the task keeps the controls visible while the
                // user types. A done action or a keyboard dismissal schedules the hide again.
                lastTouchTime = 0;
                if (hideControlsTask != null) {
                    headerLayout.removeCallbacks(hideControlsTask);
                    hideControlsTask = null;
                }
            }
        });
        // Gaining focus without a click suspends the automatic hide in the same way as a click on
        // the field.
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ZLog.debug("gameLive edittext onFocusChange:" + hasFocus);
                if (hasFocus) {
                    lastTouchTime = 0;
                    if (hideControlsTask != null) {
                        headerLayout.removeCallbacks(hideControlsTask);
                        hideControlsTask = null;
                    }
                }
            }
        });

        //提示
        connectingView = rootView.findViewById(LiveResources.IdRes.view_connecting);
        promptText = rootView.findViewById(LiveResources.IdRes.tv_prompt_text);

        // On KitKat and later, sizes the placeholder above the header to the status bar height.
        // The existing LayoutParams object is changed in place, before the first layout pass.
        if (StatusBarUtils.isKitKatOrAbove()) {
            ViewGroup.LayoutParams statusBarPlaceholderLayoutParams = statusBarPlaceholder.getLayoutParams();
            statusBarPlaceholderLayoutParams.height = StatusBarUtils.getStatusBarHeight();
        }

        //如果有导航栏，右边加导航栏的padding
        if (FullScreenUtil.hasNavigationBar(getActivity())) {
            int navigationBarHeight = FullScreenUtil.getNavigationBarHeight(getActivity());
            headerLayout.setPadding(0, 0, navigationBarHeight, 0);
            inputBar.setPadding(0, 0, navigationBarHeight, 0);
        }

        // The page starts with the controls shown. This also shows the system bars and schedules
        // the first automatic hide five seconds later.
        setControlsVisible(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (danmakuController != null) {
            danmakuController.resume();
        }

        getPresenter().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (danmakuController != null) {
            danmakuController.pause();
        }

        getPresenter().onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootView is cleared first so that a retry still pending from showNotice returns early in
        // retryPlay instead of restarting playback.
        rootView = null;
        stopPlay();
        if (playerView != null) {
            playerView.onDestroy();
        }
        if (danmakuController != null) {
            danmakuController.onDestroyView();
            // Once the manager is nulled, the lifecycle and comment methods skip it.
            danmakuController = null;
        }

        if (getPresenter() != null) {
            getPresenter().onDestroy();
        }
    }

    @Nullable
    public GamePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showMemberInfo(MemberInfo memberInfo) {
        if (onlineNumberText != null && memberInfo != null) {
            // The text is a five-character label followed by the six-character placeholder
            // "bitmap". The span covers indices 5 to 11, exactly the placeholder, and carries the
            // online icon sized by iconWidth and iconHeight. The trimmed number is then appended
            // after a space.
            int lefPadding = 5, rightPadding = 6;
            String mode = "当前热度：bitmap";
            Drawable drawable = AppUtils.getApplicationProvider().getDrawable(LiveResources.DrawableRes.live_icon_online);
            drawable.setBounds(0, 0, iconWidth, iconHeight);
            SpannableStringBuilder span = new SpannableStringBuilder(mode);
            span.setSpan(new OfficialLabelSpan(drawable), lefPadding, lefPadding + rightPadding, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            span.append(" " + memberInfo.getNumbers().trim());
            onlineNumberText.setVisibility(View.VISIBLE);
            onlineNumberText.setText(span);
        } else {
            onlineNumberText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showShareInfo(ZZLiveShareRequest.LiveShareInfo shareInfo) {
        if (oddsText != null && shareInfo != null) {
            String shareNum = shareInfo.getShareNum();
            // A blank share count hides the text. A null shareInfo or a missing view leaves it
            // unchanged.
            if (!AppUtils.getCommonHelper().isBlank(shareNum, true)) {
                oddsText.setText("抽奖机会+" + shareNum);
                oddsText.setVisibility(View.VISIBLE);
            } else {
                oddsText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the URL to a play type with checkPlayUrl and rejects the URL when the type is negative.
     * Otherwise it binds the player to the view, attaches the presenter's listener and the lazily
     * created config, and starts playback. Returns true only when startPlay returns 0, and only
     * then makes the player view visible.
     */
    @Override
    public boolean isCommentValid(String playUrl) {
        if (null == player || null == getPresenter()) {
            return false;
        }
        playType = BaseLivePresenter.checkPlayUrl(playUrl);
        if (playType < 0) {
            ZLog.debug("liveChat_playUrl is not illegal:%s" + playUrl);
            return false;
        }
        player.setPlayerView(playerView);
        player.setPlayListener(getPresenter().getPlayListener());
        player.enableHardwareDecode(true);
        player.setRenderRotation(0);
        player.setRenderMode(1);
        player.setConfig(getPlayConfig());
        if (player.startPlay(playUrl, playType) != 0) {
            return false;
        }
        if (null != playerView) {
            playerView.setVisibility(View.VISIBLE);
        }
        ZLog.debugFormat("gameLive_video render:%s", "timetrack start play");
        return true;
    }

    @Override
    public void stopPlay() {
        if (null != player) {
            // The listener is detached before stopping so that no further events reach the
            // presenter. The view is made invisible rather than gone, so it keeps its layout size.
            player.setPlayListener(null);
            player.stopPlay(true);
        }
        if (null != playerView) {
            playerView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void showNotice(final String playUrl, long delay) {
        // The delayed retry is posted only while hasCancelCallback() is false. retryPlay checks
        // rootView and hasCancelCallback() again when it runs, because the state can change during
        // the delay.
        if (rootView != null && !hasCancelCallback()) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryPlay(playUrl);
                }
            }, delay);
        }
    }

    public void retryPlay(String playUrl) {
        if (null == rootView) {
            return;
        }
        if (hasCancelCallback()) {
            return;
        }
        // Stops the current stream before starting again, so the same player instance is reused
        // for the new start.
        stopPlay();
        isCommentValid(playUrl);
    }

    @Override
    public void updateViewerCount(int info) {
        // The count is passed through as a status code with no description, so the switch in
        // showError decides what it displays.
        showError(info, null);
    }

    @Override
    public void showError(int code, String desc) {
        if (isViewInvalid() || promptText == null || connectingView == null) {
            return;
        }
        // Both indicators are hidden first, so each code shows at most one of them and an
        // unhandled code leaves both hidden.
        promptText.setVisibility(View.GONE);
        connectingView.setVisibility(View.GONE);

        switch (code) {
            case 1:
                connectingView.setVisibility(View.VISIBLE);
                break;
            case 2:
                // An empty description falls back to the generic error string.
                if (AppUtils.getCommonHelper().isEmpty(desc, false)) {
                    promptText.setText(LiveResources.StringRes.game_live_error);
                } else {
                    promptText.setText(desc);
                }

                promptText.setVisibility(View.VISIBLE);
                break;
            case 4:
                promptText.setText(LiveResources.StringRes.game_live_finish);
                promptText.setVisibility(View.VISIBLE);
                // This code also stops playback and makes the player view invisible.
                stopPlay();
                break;
            default:
                break;
        }
    }

    @Override
    public void setLiveTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    @Override
    public void showComments(List<CommentVo> commentVos) {
        if (danmakuController != null) {
            danmakuController.addComments(commentVos);
        }
    }

    @Override
    public boolean isViewInvalid() {
        return hasCancelCallback();
    }

    @Override
    public void hideLoading() {
        // Starts the hide timer once loading ends, unless the view is no longer valid.
        if (!isViewInvalid()) {
            scheduleHideControls(hideDelayMillis);
        }
    }

    @Override
    public void reset() {
        if (danmakuController != null) {
            danmakuController.reset();
        }
    }

    /**
     * The config is created once and reused for every start, including retries.
     */
    public LiveConfig2 getPlayConfig() {
        if (null == playConfig) {
            playConfig = LiveConfig2.createDefault();
        }
        return playConfig;
    }

    @Override
    public void onClick(View v) {
        if (LiveResources.IdRes.view_back == v.getId()) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (LiveResources.IdRes.view_share == v.getId()) {
            if (getPresenter() != null) {
                getPresenter().share();
            }
        } else if (LiveResources.IdRes.view_refresh == v.getId()) {
            if (getPresenter() != null) {
                getPresenter().refresh();
            }
        } else if (LiveResources.IdRes.view_hotwords == v.getId()) {
            showHotWords();
        } else if (LiveResources.IdRes.view_send == v.getId()) {
            if (getPresenter() != null && inputEdit != null) {
                // The text goes to the presenter exactly as typed, and the field is cleared
                // afterwards whatever the presenter does with it.
                getPresenter().sendBarrage(inputEdit.getText().toString());
                inputEdit.setText("");
            }
        } else if (LiveResources.IdRes.view_comments == v.getId()) {
            if (danmakuController != null) {
                // danmakuShowing holds the new state: the overlay is shown if it was hidden, and
                // hidden if it was shown. The button icon follows that new state.
                boolean danmakuShowing = !danmakuController.isShown();
                if (danmakuShowing) {
                    danmakuController.show();
                } else {
                    danmakuController.hide();
                }
                if (commentsButton != null) {
                    commentsButton.setImageResource(danmakuShowing ? LiveResources.DrawableRes.ic_game_live_danmaku_on : LiveResources.DrawableRes.ic_game_live_danmaku_off);
                }
            }
        }
    }

    private void showHotWords() {
        // Cancelling the timer and hiding the header must happen before dialogShowing is set,
        // because both methods return at once while it is true. The input bar is left as it is.
        cancelHideControls();
        setHeaderVisible(false);

        dialogShowing = true;
        View contentView = LayoutInflater.from(getActivity()).inflate(LiveResources.LayoutRes.dialog_game_live_hot_words, null, false);
        final DropDownPopupWindow popupWindow = new DropDownPopupWindow(contentView, AppUtils.getDisplayHelper().dp2px(220), ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setShowType(2);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The flag is cleared before setControlsVisible(true), which would otherwise
                // return early. That call shows all controls again and restarts the hide timer.
                dialogShowing = false;
                setControlsVisible(true);
            }
        });
        popupWindow.showAtLocation(rootView, Gravity.RIGHT, 0, 0);

        HotWordsDialog hotWordsDialog = new HotWordsDialog();
        DialogBuilder<List<String>> dialogBuilder = new DialogBuilder<>();
        if (getPresenter() != null) {
            // Without a presenter, no data is set on the dialog.
            dialogBuilder.setData(getPresenter().getHotWords());
        }
        hotWordsDialog.setDataRequest(dialogBuilder);
        hotWordsDialog.initViews(null, contentView);
        hotWordsDialog.setCallbackHandler(new DialogCallback() {
            @Override
            public void callback(DialogResult dialogResult) {
                // Position 1 sends the chosen word through the same presenter call as the send
                // button and closes the popup. Position 2 only closes it, and any other position
                // keeps it open.
                switch (dialogResult.getPosition()) {
                    case 1:
                        if (getPresenter() != null) {
                            getPresenter().sendBarrage(dialogResult.getValue());
                        }
                        popupWindow.dismiss();
                        break;
                    case 2:
                        popupWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 切换页面上下两行条的显示 false -> true, true -> false
     */
    private void toggleControls() {
        if (headerLayout != null) {
            // isShown also requires every ancestor to be visible, so the toggle is based on
            // whether the header is actually on screen, not just on its own visibility.
            setControlsVisible(!headerLayout.isShown());
        }
    }

    /**
     * Shows or hides the header, status bar placeholder and input bar together. Showing also shows
     * the system bars and restarts the hide timer; hiding switches to the immersive full-screen
     * state.
     */
    private void setControlsVisible(boolean visible) {
        if (dialogShowing) {
            return;
        }

        setHeaderVisible(visible);
        if (inputBar != null) {
            inputBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible) {
            FullScreenUtil.showSystemBars(getActivity());
            scheduleHideControls(hideDelayMillis);
        } else {
            FullScreenUtil.hideSystemBars(getActivity());
        }
    }

    private void setHeaderVisible(boolean visible) {
        if (dialogShowing) {
            return;
        }

        if (headerLayout != null) {
            headerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (statusBarPlaceholder != null) {
            statusBarPlaceholder.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 安排延时隐藏控件
     */
    private void scheduleHideControls(long delayMillis) {
        if (dialogShowing) {
            return;
        }
        if (headerLayout != null) {
            // Each scheduling stamps the same new time here and on the task, so any earlier run
            // would find a different time and do nothing. For example, after scheduling at 1000 ms
            // and again at 3000 ms, only the task stamped 3000 ms can hide the controls, at about
            // 8000 ms.
            lastTouchTime = System.currentTimeMillis();
            if (hideControlsTask == null) {
                hideControlsTask = new HideControlsTask();
            } else {
                headerLayout.removeCallbacks(hideControlsTask);
            }
            hideControlsTask.postTime = lastTouchTime;
            headerLayout.postDelayed(hideControlsTask, delayMillis);
        }
    }

    /**
     * 取消延时隐藏
     */
    private void cancelHideControls() {
        if (dialogShowing) {
            return;
        }
        if (headerLayout != null) {
            if (hideControlsTask != null) {
                // A postTime of -1 can never equal lastTouchTime, which holds either 0 or a
                // current time, so this task can no longer hide the controls.
                hideControlsTask.postTime = -1;
                headerLayout.removeCallbacks(hideControlsTask);
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * 延时隐藏控件
     */
    private class HideControlsTask implements Runnable {
        /**
         * The value of lastTouchTime at the moment this task was posted.
         */
        private long postTime;

        @Override
        public void run() {
            // Hides only if no newer scheduling, input click or focus gain has changed
            // lastTouchTime since this task was posted.
            if (postTime == lastTouchTime) {
                setControlsVisible(false);
            }
        }
    }

    /**
     * Icon size for the heat line. Field initializers run before any method of the instance, so
     * both values are set by the time showMemberInfo uses them.
     */
    private int iconWidth = AppUtils.getDisplayHelper().dp2px(7.5f);
    private int iconHeight = AppUtils.getDisplayHelper().dp2px(11);
}
