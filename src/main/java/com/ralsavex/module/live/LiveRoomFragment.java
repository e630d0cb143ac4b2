/*
 * Hosts one live room screen and plays its video stream. The presenter is built lazily from the
 * "roomId" argument and receives every lifecycle callback. It reports back through the
 * ILiveRoomView methods: isRoomValid fills the header counters, starts the countdown and starts
 * the TXLivePlayer on the room's mixed play URL. The player is created in initView, stopped in
 * onDestroyView and released in onDestroy. The back arrow and the back key both let the
 * presenter's handleExitRequest decide first, and the activity is finished when it declines.
 */
package com.ralsavex.module.live;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.module.live.interfaces.BaseLivePresenter;
import com.ralsavex.module.live.interfaces.CountdownListener;
import com.ralsavex.module.live.interfaces.ILiveRoomView;
import com.ralsavex.module.live.model.RoomInfo;
import com.ralsavex.module.live.view.StopwatchTextView;
import com.ralsavex.uilib.dialog.page.DialogPage;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.image.StatusBarUtils;

public class LiveRoomFragment extends BaseFragment implements View.OnClickListener, CountdownListener, ILiveRoomView {

    /**
     * Root of the inflated layout; the private findViewById reads from it, so view lookups only
     * work after onCreateView has assigned it.
     */
    private View mView;
    private String roomId;
    private ProgressBar progressBar;
    private BaseLivePresenter presenter;
    private TextView peopleNumbersView;
    /**
     * Created in initView and nulled in onDestroy; startPlay returns false once this is null.
     */
    private TXLivePlayer player = null;
    private TXCloudVideoView playerView = null;
    /**
     * Last result of BaseLivePresenter.checkPlayUrl for the URL being played.
     */
    private int playType = 0;
    private TextView aliveNumbersView;
    private StopwatchTextView countDownView;
    private View countDownTip;
    private TextView totalMoneyView;
    private LiveCommentFragment commentFragment;
    private View chatFinishView;
    private View leftIcon;
    private View shareIcon;
    /**
     * Dialog opened by createDialog; it is kept so the previous one can be closed before a new one
     * opens.
     */
    private DialogPage dialog;

    /**
     * The id is stored under "roomId", the same key getRoomId reads back.
     */
    public static LiveRoomFragment newInstance(String roomId) {
        LiveRoomFragment fragment = new LiveRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private <T extends View> T findViewById(int id) {
        return mView.findViewById(id);
    }

    /**
     * True means the press was consumed, here usually by the presenter's exit handling.
     */
    public boolean onBackPressed() {
        return onBackPressedDispatch();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroyView() {
        // Playback is stopped before the view hierarchy is torn down; the player object itself
        // survives until onDestroy.
        stopPlay();
        super.onDestroyView();
        getPresenter().onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first getPresenter call happens here, so the presenter already exists when initView
        // asks it for the IM manager.
        getPresenter().onCreate();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_live_room, container, false);
        // Views are bound before the presenter's onViewCreated, so anything the presenter triggers
        // finds them set.
        initView();
        getPresenter().onViewCreated(mView);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getPresenter().onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what onDestroyView only stopped; nulling both makes any later startPlay return
        // false.
        if (player != null) {
            player.stopPlay(true);
            player = null;
        }
        if (playerView != null) {
            playerView.onDestroy();
            playerView = null;
        }
        getPresenter().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    private void initView() {
        progressBar = findViewById(R.id.fragment_live_progress);
        leftIcon = findViewById(R.id.fragment_live_room_left_icon);
        leftIcon.setOnClickListener(this);
        peopleNumbersView = findViewById(R.id.fragment_live_room_people_numbers);
        chatFinishView = findViewById(R.id.live_chat_finish_pages);
        shareIcon = findViewById(R.id.fragment_live_room_right_share);
        shareIcon.setOnClickListener(this);
        aliveNumbersView = findViewById(R.id.fragment_live_room_alive_numbers);
        findViewById(R.id.live_chat_alive_core_card_layout).setOnClickListener(this);

        countDownView = findViewById(R.id.fragment_live_count_down_tv);
        countDownTip = findViewById(R.id.fragment_live_count_down_tip);
        countDownView.setListener(this);
        // A new player is made each time the view is created; it is attached to playerView only
        // inside startPlay.
        player = new TXLivePlayer(getActivity());
        playerView = findViewById(R.id.fragment_live_room_player);
        playerView.setLogMargin(12, 12, 110, 60);
        playerView.showLog(false);

        totalMoneyView = findViewById(R.id.fragment_live_room_total_money);

        commentFragment = LiveCommentFragment.newInstance(getPresenter().getImManager());
        // The comment list shares the presenter's IM manager; commitAllowingStateLoss lets the
        // replace run even after the state has been saved.
        getFragmentManager().beginTransaction().replace(R.id.fragment_live_room_comment_container, commentFragment).commitAllowingStateLoss();

        // Padding the head bar by the status bar height moves its content below the status bar.
        if (StatusBarUtils.isKitKatOrAbove()) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight();
            View headBar = findViewById(R.id.fragment_live_headbar);
            headBar.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    /**
     * Returns false when there is no room data or no view yet; otherwise it fills the counters and
     * countdown, and the result is whether playback started.
     */
    @Override
    public boolean isRoomValid(RoomInfo roomInfo) {
        if (roomInfo == null || mView == null) {
            ZLog.debug("liveChat_view showRoomView but roomInfo is null:%s"+roomInfo);
            return false;
        }
        peopleNumbersView.setText(roomInfo.getRoomPeopleNumbers());
        aliveNumbersView.setText(roomInfo.getResurrectionCards());

        totalMoneyView.setText(roomInfo.getBonus());
        // For a countdown of 30, the view is given 30, shown, started from 0, and its tip is
        // shown; zero or negative values hide both.
        if (roomInfo.getCountdown() > 0) {
            countDownView.setCountDownTime(roomInfo.getCountdown());
            countDownView.setVisibility(View.VISIBLE);
            countDownView.start(0);
            countDownTip.setVisibility(View.VISIBLE);
        } else {
            countDownView.setVisibility(View.GONE);
            countDownTip.setVisibility(View.GONE);
        }
        return startPlay(roomInfo.getMixedPlayURL());
    }

    @Override
    public void showError(String errorMsg) {
        if (peopleNumbersView != null) {
            peopleNumbersView.setText(errorMsg);
        }
    }

    @Override
    public DialogPage createDialog(DialogManager manager) {
        // A null manager opens nothing and returns null, and any dialog already open stays up.
        if (manager == null) {
            return null;
        }
        if (dialog != null) {
            dialog.close();
        }
        dialog = manager.show(getFragmentManager());
        return dialog;
    }



    @Override
    public void onRoomUpdated(RoomInfo roomInfo) {
        if (roomInfo == null) {
            return;
        }
        // Only the resurrection card count is refreshed on updates; the other header values keep
        // what isRoomValid set.
        aliveNumbersView.setText(roomInfo.getResurrectionCards());
    }

    @Override
    public void onTick(long time) {

    }

    private String getRoomId() {
        // Read once from the arguments and cached; the arguments are assumed present because
        // newInstance always sets them.
        if (roomId == null) {
            //noinspection ConstantConditions
            roomId = getArguments().getString("roomId");
        }
        return roomId;
    }

    @NonNull
    private BaseLivePresenter getPresenter() {
        // Built with the room id, this fragment as its view and the fragment's cancellable.
        if (presenter == null) {
            presenter = new LiveRoomPresenter(null, getRoomId(), this, getCancellable());
        }
        return presenter;
    }

    private boolean startPlay(String playURL) {
        if (player == null) {
            return false;
        }
        // negative play type means the url can't be played
        playType = BaseLivePresenter.checkPlayUrl(playURL);
        if (playType < 0) {
            ZLog.debug("liveChat_playUrl is not illegal:%s"+playURL);
            return false;
        }
        // The black root background shows around and behind the video.
        mView.setBackgroundColor(Color.BLACK);
        player.setPlayerView(playerView);
        // The presenter receives the player before it is configured and started.
        getPresenter().bindPlayer(player);
        player.enableHardwareDecode(true);
        player.setRenderRotation(0);
        player.setRenderMode(0);
        player.setConfig(getPresenter().getLiveConfig());
        // Any non-zero return from the SDK call counts as failure and is passed up to
        // isRoomValid's caller.
        int ret = player.startPlay(playURL, playType);
        if (ret != 0) {
            return false;
        }
        ZLog.debugFormat("liveChat_video render:%s", "timetrack start play");
        return true;
    }

    private void stopPlay() {
        if (player != null) {
            player.stopRecord();
            // Clearing the listener keeps the stopped player from delivering further events; the
            // player stays reusable for a later startPlay.
            player.setPlayListener(null);
            player.stopPlay(true);
        }
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showToast(final String playUrl) {
        // restart playback after a short delay
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasCancelCallback() || mView == null || presenter == null) {
                    return;
                }
                stopPlay();
                startPlay(playUrl);
            }
        }, 3000);
    }

    @Override
    public void showRetry() {
        if (chatFinishView != null) {
            chatFinishView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_live_room_left_icon) {
            // The presenter may intercept the exit; when there is no presenter or it returns
            // false, the activity is finished directly.
            if (presenter == null || !presenter.handleExitRequest()) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        } else if (v.getId() == R.id.live_chat_alive_core_card_layout) {
            // The card layout and the share icon both open the share dialog.
            if (presenter != null) {
                presenter.showShareDialog();
            }
        } else if (v.getId() == R.id.fragment_live_room_right_share) {
            if (presenter != null) {
                presenter.showShareDialog();
            }
        }
    }

    @Override
    public void end() {
        // Called when the countdown ends; only the tip is hidden, and the countdown view stays
        // visible.
        if (countDownTip != null) {
            countDownTip.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressedDispatch() {
        // The presenter handles back only when nothing is on the fragment back stack; otherwise
        // the base class handles it.
        if (getFragmentManager().getBackStackEntryCount() == 0 && presenter != null) {
            return presenter.handleExitRequest();
        }
        return super.onBackPressedDispatch();
    }

    @Override
    public void finish() {
        // Guarded because the fragment may already be detached from its activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
