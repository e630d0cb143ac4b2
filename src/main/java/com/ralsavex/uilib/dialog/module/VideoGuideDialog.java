/*
 * Shows a video guide dialog that plays a clip with ExoPlayer, either inside a rounded window
 * (mode 2) or full screen (mode 1). initDialog relies on the views bound in initViews. It reads
 * the data object and wraps the player in the inner VideoPlayer, whose listener shows or hides the
 * play button, cover frame and spinner for each player state. It then applies window mode, fills
 * the time texts and mute flag, and may start playback at once. Taps and clicks go through
 * togglePlayback, which picks start, restart, pause, resume or enlarge from the player state and
 * displayMode. While playing, a main-thread Handler reposts a runnable every 500 ms to move the
 * seek bar.
 */
package com.ralsavex.uilib.dialog.module;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.crouton.CroutonToast;
import com.ralsavex.uilib.dialog.framework.BaseDialog;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.image2.ZZImageView;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;

import java.util.Locale;

/**
 * Description : 视频教学弹窗
 */
public class VideoGuideDialog extends BaseDialog<VideoGuideDialogVo> {

    /**
     * Data from the dialog request; stays null if initDialog returns early.
     */
    private VideoGuideDialogVo videoVo;
    /**
     * Built once in initDialog; the exoPlayer inside it is created lazily on first start.
     */
    private VideoPlayer videoPlayer;
    /**
     * Only the end of a drag acts, so playback seeks once per gesture rather than on every
     * progress tick.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener
            = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Ignores drags before a player exists, since the duration would be 0.
            if (videoPlayer == null || !videoPlayer.isPrepared()) return;
            // Progress is a percentage because the bar's max is 100. For example, a duration of
            // 120000 ms at progress 25 gives 30000 ms, shown as "0:30". Multiplying before
            // dividing keeps the long arithmetic from truncating early.
            long time = videoPlayer.getDuration() * seekBar.getProgress() / 100;
            videoPlayer.seekTo(time);
            progressTimeText.setText(formatTime(time));
        }
    };
    /**
     * Created lazily on the main looper the first time an update is scheduled.
     */
    private Handler handler;
    private Runnable progressRunnable;
    /**
     * 是否静音
     */
    private boolean isMute = false;

    /**
     * Needs the views bound by initViews, since the listener and the mode setup touch them
     * directly.
     */
    @Override
    protected void initDialog() {
        // Without data no player is built, and the dialog shows only its bare layout.
        if (getDataRequest() == null || getDataRequest().getData() == null) {
            return;
        }
        videoVo = getDataRequest().getData();
        // These callbacks are driven by onPlayerStateChanged2 and by VideoPlayer.setMute.
        videoPlayer = new VideoPlayer(playerView, videoVo, new VideoPlayerListener() {
            @Override
            public void onIdle() {
                playButton.setVisibility(View.VISIBLE);
                frameView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onBuffering() {
                playButton.setVisibility(View.GONE);
                // A frame is only returned while playWhenReady is set and the surface is a
                // TextureView; otherwise the cover keeps its previous image.
                Bitmap bitmap = videoPlayer.captureFrame();
                if (bitmap != null) {
                    frameView.setImageBitmap(bitmap);
                }
                frameView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPlayingChanged(boolean bool) {
                playerView.setForeground(null);
                // The first readable frame is kept so onEnded can show it instead of the original
                // cover. captureFrame returns null when paused, so a later READY event may fill it
                // instead.
                if (cachedFrame == null) {
                    cachedFrame = videoPlayer.captureFrame();
                }
                // ExoPlayer reports a negative value while the duration is unknown, so it is
                // clamped to 0 before formatting.
                long time = videoPlayer.getDuration();
                totalTimeText.setText(formatTime(time > 0 ? time : 0));
                if (bool) {
                    //playing
                    playButton.setVisibility(View.GONE);
                } else {
                    //pause
                    playButton.setVisibility(View.VISIBLE);
                }
                frameView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                // READY fires for both play and pause. The runnable exits on its own when not
                // playing, so scheduling here is harmless after a pause.
                scheduleProgressUpdate();
            }

            @Override
            public void onEnded() {
                // Shows the remembered frame rather than a black surface once playback stops at
                // the end.
                if (cachedFrame != null) {
                    frameView.setImageBitmap(cachedFrame);
                }
                playButton.setVisibility(View.VISIBLE);
                frameView.setVisibility(View.VISIBLE);
                progressSeekBar.setMax(100);
                // Copies the total time so the finished clip reads as fully elapsed.
                progressTimeText.setText(totalTimeText.getText());
                loadingView.setVisibility(View.GONE);
                // Stops the 500 ms loop; it restarts on the next READY event.
                if (handler != null) {
                    handler.removeCallbacks(progressRunnable);
                }
            }

            @Override
            public void onError(Exception e) {
                // VideoPlayer has already released the player before calling this, so isPrepared
                // is false and the next tap builds a fresh one through startPlayer.
                loadingView.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                frameView.setVisibility(View.VISIBLE);
                CroutonToast.makeToast(AppUtils.getApplicationProvider().getContext(), getContext().getString(UiResources.string.uilib_video_play_error),
                        4).show();
            }

            @Override
            public void onMuteChanged(boolean mute) {
                updateVoiceIcon(mute);
            }
        });
        // The cover image is loaded from the picture URL until a real frame can be captured.
        ImageUtils.setImageUrl(frameView, ImageUtils.getResizedUrl(videoVo.getPicUrl(), 0, 90));

        // Every dialog opens in window mode.
        applyDisplayMode(2);
        // The recorded time from the data fills the total until the player reports its own
        // duration.
        initProgress(videoVo.getRecordTime());
        // No exoPlayer exists yet, so only the flag is stored. startPlayer applies it later
        // through isMuted(), and only then does the voice icon update.
        setMute(videoVo.isMute());

        if (videoVo != null && videoVo.isAutoPlay()) {
            // Auto-play goes through the same path as a tap, so it starts the player in window
            // mode.
            togglePlayback();
        }
    }

    /**
     * Gets a black background in full screen and none in window mode.
     */
    private View rootView;

    private ZZImageView returnButton;

    private ZZImageView closeButton;
    private ZZImageView playButton;
    private ZZImageView enlargeButton;
    private ZZImageView narrowButton;
    private ZZImageView voiceButton;

    private ZZSimpleDraweeView frameView;

    /**
     * 1 全屏播放；2 弹窗播放
     */
    private int displayMode;
    private ProgressBar loadingView;
    private View controllerLayout;
    private ZZTextView progressTimeText;
    private ZZTextView totalTimeText;
    private SeekBar progressSeekBar;
    private PlayerView playerView;
    /**
     * Owned by the dialog and recycled in onCancel.
     */
    private Bitmap cachedFrame;

    /**
     * Description : 设置静音静音.
     *
     * @param mute 静音状态
     */
    private void setMute(boolean mute) {
        // The flag is kept even without a player, so the choice survives until startPlayer.
        isMute = mute;
        if (videoPlayer != null) {
            videoPlayer.setMute(mute);
        }
    }

    private boolean isMuted() {
        return isMute;
    }

    /**
     * The voice, narrow, time and seek-bar views are looked up inside controllerLayout, so that
     * layout must be found first.
     */
    @Override
    protected void initViews(DialogViewBase dialogViewBase, @NonNull View view) {
        this.rootView = view;
        returnButton = view.findViewById(UiResources.id.img_dialog_video_guide_return);
        playerView = view.findViewById(UiResources.id.exo_dialog_video_guide_player);
        closeButton = view.findViewById(UiResources.id.img_dialog_video_guide_close);
        enlargeButton = view.findViewById(UiResources.id.img_dialog_video_guide_enlarge);
        playButton = view.findViewById(UiResources.id.img_dialog_video_guide_player_controller);
        frameView = view.findViewById(UiResources.id.simg_dialog_video_guide_player_frame);
        loadingView = view.findViewById(UiResources.id.pb_dialog_video_guide_loading);

        controllerLayout = view.findViewById(UiResources.id.include_dialog_video_controller_layout);
        voiceButton = controllerLayout.findViewById(UiResources.id.img_dialog_video_guide_voice);
        narrowButton = controllerLayout.findViewById(UiResources.id.img_dialog_video_guide_narrow);
        progressTimeText = controllerLayout.findViewById(UiResources.id.tv_dialog_video_guide_progress_time);
        totalTimeText = controllerLayout.findViewById(UiResources.id.tv_dialog_video_guide_total_time);
        progressSeekBar = controllerLayout.findViewById(UiResources.id.sb_dialog_video_guide_total_progress);

        bindClickListeners();
    }

    @Override
    protected int getLayoutId() {
        return UiResources.layout.common_dialog_layout_video_guide;
    }

    /**
     * Mode 1 is full screen and mode 2 is the window. The player's aspect comes from the data's
     * height/width, falling back to 0.75. For example, 1280×720 gives 0.5625 and the ratio string
     * "h,0.562500". Locale.US keeps the decimal point that ConstraintLayout parses.
     */
    private void applyDisplayMode(int mode) {
        float rate = 0.75f;
        //h/w = 0.75
        if (videoVo != null && videoVo.getWidth() > 0 && videoVo.getHeight() > 0) {
            rate = videoVo.getHeight() * 1.0f / videoVo.getWidth();
        }
        displayMode = mode;
        // Hides any spinner left over from the previous layout; the next BUFFERING event shows it
        // again.
        loadingView.setVisibility(View.GONE);

        ConstraintLayout.LayoutParams playerLayoutParams = (ConstraintLayout.LayoutParams) playerView.getLayoutParams();
        playerLayoutParams.horizontalBias = 0.5f;
        if (rate > 0) {
            playerLayoutParams.dimensionRatio = String.format(Locale.US, "h,%f", rate);
        }

        // The same radius is applied to the cover image so its corners match the player's clip
        // outline.
        RoundingParams roundingParams = new RoundingParams();
        switch (mode) {
            case 1:
                //全屏播放
                controllerLayout.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                returnButton.setVisibility(View.VISIBLE);
                enlargeButton.setVisibility(View.GONE);
                // Outline clipping needs API 21; older devices keep square player corners.
                if (Build.VERSION.SDK_INT >= 21) {
                    playerView.setOutlineProvider(new RoundOutlineProvider(0));
                    playerView.setClipToOutline(true);
                }
                rootView.setBackgroundColor(getContext().getResources().getColor(UiResources.color.black));
                roundingParams.setCornersRadius(0);
                // Full screen lets constraints size the width, while the window uses the fixed
                // dialog width.
                playerLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
                playerLayoutParams.verticalBias = 0.5f;
                // The max is reset only when not playing, leaving a running bar untouched.
                if (videoPlayer == null || !videoPlayer.isPlaying()) {
                    progressSeekBar.setMax(100);
                }
                break;
            case 2:
                //弹窗播放
                controllerLayout.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
                returnButton.setVisibility(View.GONE);
                enlargeButton.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= 21) {
                    playerView.setOutlineProvider(new RoundOutlineProvider(getContext().getResources().getDimension(UiResources.dimen.common_dialog_btn_corners_radius)));
                    playerView.setClipToOutline(true);
                }
                rootView.setBackground(null);
                roundingParams.setCornersRadius(getContext().getResources().getDimension(UiResources.dimen.common_dialog_btn_corners_radius));
                playerLayoutParams.width = (int) getContext().getResources().getDimension(UiResources.dimen.common_dialog_root_width);
                playerLayoutParams.verticalBias = 0.4f;
                break;
        }
        frameView.getHierarchy().setRoundingParams(roundingParams);
        // Reassigning the params is what makes the width, bias and ratio changes take effect.
        playerView.setLayoutParams(playerLayoutParams);
    }

    /**
     * Description : 更新声音图标
     *
     * @param mute 静音状态
     */
    private void updateVoiceIcon(boolean mute) {
        // Chooses the icon for the current mute state; it is called only from onMuteChanged.
        if (mute) {
            voiceButton.setImageResource(UiResources.drawable.uilib_icon_prosody);
        } else {
            voiceButton.setImageResource(UiResources.drawable.uilib_icon_voice);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        // resume only acts on a paused, existing player, so this is a no-op before the first
        // start.
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    @Override
    public void onPause() {
        if (videoPlayer != null) {
            // pause only acts while playWhenReady is set.
            videoPlayer.pause();
        }
    }

    @Override
    public void onDestroyView() {
        callBack(1000);
    }

    /**
     * Clips the view to a rounded rectangle covering its full size; a radius of 0 gives a plain
     * rectangle.
     */
    @TargetApi(21)
    private class RoundOutlineProvider extends ViewOutlineProvider {

        private float radius;

        public RoundOutlineProvider(float r) {
            this.radius = r;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }

    }

    /**
     * The dialog itself handles clicks and dispatches them in onClick.
     */
    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
        enlargeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        narrowButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        frameView.setOnClickListener(this);
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN toggles, so one tap toggles once. Returning false lets the
                // event continue to the view's own handling.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    togglePlayback();
                }
                return false;
            }
        });
    }

    /**
     * The close and return buttons both dismiss. The play button and the cover both toggle
     * playback.
     */
    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            dismiss();
        } else if (view == enlargeButton) {
            applyDisplayMode(1);
        } else if (view == playButton || view == frameView) {
            togglePlayback();
        } else if (view == returnButton) {
            dismiss();
        } else if (view == narrowButton) {
            applyDisplayMode(2);
        } else if (view == voiceButton) {
            setMute(!isMuted());
        }
    }

    @Override
    public void onDismiss() {
        dismiss();
    }

    /**
     * The order of checks matters. After the end, playWhenReady is still true, so isPlaying would
     * report playing, and checking isFinished first makes a tap restart instead of pause. In
     * window mode a tap on a playing video enlarges it, and only a tap in full screen pauses it.
     */
    private void togglePlayback() {
        if (videoPlayer.isFinished()) {
            videoPlayer.restart();
        } else if (!videoPlayer.isPrepared()) {
            videoPlayer.startPlayer(isMuted());
        } else if (videoPlayer.isPlaying()) {
            //播放中
            switch (displayMode) {
                case 1:
                    //全屏时暂停
                    videoPlayer.pause();
                    break;
                case 2:
                    //弹窗时切换到全屏
                    applyDisplayMode(1);
                    break;
                default:
                    break;
            }
        } else {
            videoPlayer.resume();
        }
    }

    @Override
    public void onCancel(int what) {
        // Releases the player before recycling the frame, so no later callback can capture into or
        // draw the recycled bitmap.
        videoPlayer.release();
        if (cachedFrame != null && !cachedFrame.isRecycled()) {
            cachedFrame.recycle();
        }
    }

    /**
     * Shows "0:00" and the given total, and builds the runnable that scheduleProgressUpdate posts.
     */
    private void initProgress(long time) {
        progressTimeText.setText(formatTime(0));
        totalTimeText.setText(formatTime(time));
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Ends the loop whenever playback is not actively running in READY state, for
                // example while paused, buffering or released.
                if (!isPlaying()) return;
                progressSeekBar.setSecondaryProgress(videoPlayer.getBufferedPercentage());
                long current = videoPlayer.getCurrentPosition();
                if (current >= 0) {
                    progressTimeText.setText(formatTime(current));
                    // Converts the position to a percentage of the duration. For example, 45000 ms
                    // of 120000 ms gives 37.
                    int progress = (int) ((current * 100) * 1.0f / videoPlayer.getDuration());
                    progressSeekBar.setProgress(progress);
                }
                // Reposts itself, keeping a 500 ms cadence while playing.
                scheduleProgressUpdate();
            }

            private boolean isPlaying() {
                return videoPlayer != null
                        && videoPlayer.isPrepared()
                        && videoPlayer.getPlayWhenReady()
                        && videoPlayer.getPlaybackState() == Player.STATE_READY;
            }
        };
    }

    private void scheduleProgressUpdate() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Removing first keeps at most one pending update, so repeated READY events do not stack
        // several loops.
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 500);
    }

    /**
     * Rounds milliseconds to the nearest second and prints m:ss. For example, 59500 becomes 60 s
     * and "1:00", and 1499 becomes "0:01".
     */
    private String formatTime(long time) {
        long second = time / 1000;
        if (time % 1000 >= 500) {
            second++;
        }
        long minute = second / 60;
        return String.format(Locale.CHINESE, "%d:%02d", minute, second - 60 * minute);
    }

    /**
     * The dialog's reaction to player states and volume changes, called from VideoPlayer.
     */
    public interface VideoPlayerListener {
        void onIdle();

        void onBuffering();

        void onEnded();

        void onPlayingChanged(boolean bool);

        void onMuteChanged(boolean mute);

        void onError(Exception e);
    }

    /**
     * Wraps one SimpleExoPlayer that is null before startPlayer and after release. isPrepared
     * therefore simply means the player is non-null.
     */
    private class VideoPlayer {
        private PlayerView playerView;
        private VideoGuideDialogVo videoVo;
        private VideoPlayerListener listener;
        private SimpleExoPlayer exoPlayer;
        private Player.EventListener playerListener;

        public VideoPlayer(@NonNull PlayerView playerView, @NonNull VideoGuideDialogVo videoVo, @NonNull VideoPlayerListener listener) {
            this.playerView = playerView;
            this.videoVo = videoVo;
            this.listener = listener;
        }

        /**
         * Reuses a player already attached to the view, or builds one and registers the listener.
         * It then prepares a progressive HTTP source from the video URL, applies mute and starts
         * playback.
         */
        public void startPlayer(boolean mute) {
            if (playerView.getPlayer() instanceof SimpleExoPlayer) {
                exoPlayer = (SimpleExoPlayer) playerView.getPlayer();
            }
            if (exoPlayer == null) {
                exoPlayer = new SimpleExoPlayer.Builder(playerView.getContext())
                        .setTrackSelector(new DefaultTrackSelector(playerView.getContext()))
                        .setLoadControl(new DefaultLoadControl.Builder().createDefaultLoadControl())
                        .build();
                playerView.setPlayer(exoPlayer);
                // A landscape clip fixes the height and a portrait or square clip fixes the width
                // when fitting the surface.
                if (videoVo.getWidth() > videoVo.getHeight()) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                } else {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                }
                playerListener = new Player.EventListener() {
                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {

                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // Only the playback state is forwarded; the playWhenReady argument is read
                        // again through isPlaying where needed.
                        onPlayerStateChanged2(playbackState);
                    }

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        // Releasing first means the listener already sees an unprepared player
                        // when it reacts to the error.
                        release();
                        listener.onError(error);
                    }
                };
                exoPlayer.addListener(playerListener);
            }
            Uri uri = null;
            if (videoVo.getVideoUrl() != null) {
                uri = Uri.parse(videoVo.getVideoUrl());
            }
            ExtractorMediaSource mediaSource = new ExtractorMediaSource(uri,
                    new DefaultHttpDataSourceFactory("ua"),
                    new DefaultExtractorsFactory(), null, null);
            exoPlayer.prepare(mediaSource);

            // Mute is applied after the player exists so the volume change can fire onMuteChanged
            // and update the icon.
            setMute(mute);
            exoPlayer.setPlayWhenReady(true);
            // Attaches the player to the dialog's view, which is the same view passed into this
            // wrapper by initDialog.
            VideoGuideDialog.this.playerView.setPlayer(exoPlayer);
        }

        /**
         * If playWhenReady is still set after the end, the seek alone lets playback continue;
         * resume only acts when paused.
         */
        public void restart() {
            seekTo(0);
            resume();
        }

        public void seekTo(long timeMs) {
            if (isPlayerMissing()) return;
            exoPlayer.seekTo(timeMs);
        }

        public void resume() {
            if (isPlayerMissing()) return;
            if (isPaused()) {
                exoPlayer.setPlayWhenReady(true);
            }
        }

        public void pause() {
            if (isPlayerMissing()) return;
            if (isPlaying()) {
                exoPlayer.setPlayWhenReady(false);
            }
        }

        /**
         * Returns 0 without a player; otherwise it returns ExoPlayer's value, which is negative
         * while unknown.
         */
        public long getDuration() {
            if (isPlayerMissing()) return 0;
            return exoPlayer.getDuration();
        }

        @Nullable
        public Bitmap captureFrame() {
            return isPlaying() && playerView.getVideoSurfaceView() instanceof TextureView
                    ? ((TextureView) playerView.getVideoSurfaceView()).getBitmap()
                    : null;
        }

        public int getBufferedPercentage() {
            if (isPlayerMissing()) return 0;
            return exoPlayer.getBufferedPercentage();
        }

        public boolean getPlayWhenReady() {
            if (isPlayerMissing()) return false;
            return exoPlayer.getPlayWhenReady();
        }

        public int getPlaybackState() {
            // The fallback -1 matches none of the Player.STATE_* constants.
            if (isPlayerMissing()) return -1;
            return exoPlayer.getPlaybackState();
        }

        public long getCurrentPosition() {
            if (isPlayerMissing()) return 0;
            return exoPlayer.getCurrentPosition();
        }

        /**
         * Translates ExoPlayer states into listener calls; any other value is ignored.
         */
        private void onPlayerStateChanged2(int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    listener.onIdle();
                    break;
                case Player.STATE_BUFFERING:
                    //onBuffering
                    listener.onBuffering();
                    break;
                case Player.STATE_READY:
                    //playing pause
                    listener.onPlayingChanged(isPlaying());
                    break;
                case Player.STATE_ENDED:
                    listener.onEnded();
                    break;
            }
        }

        /**
         * Guards every call into the player and logs each time the player is absent.
         */
        private boolean isPlayerMissing() {
            if (exoPlayer == null) {
                ZLog.info("exoPlayer == null");
                return true;
            }
            return false;
        }

        /**
         * Removing the listener first keeps release from firing callbacks. Nulling the field makes
         * isPrepared false, and detaching clears the view.
         */
        public void release() {
            if (exoPlayer != null) {
                exoPlayer.removeListener(playerListener);
                exoPlayer.release();
                exoPlayer = null;
                VideoGuideDialog.this.playerView.setPlayer(null);
            }
        }

        /**
         * Volume is either 0 or 1, and the callback fires only when the volume actually changes. A
         * fresh player already at volume 1 therefore gets no unmute callback.
         */
        public void setMute(boolean mute) {
            if (exoPlayer == null) return;
            if (mute && exoPlayer.getVolume() != 0f) {
                exoPlayer.setVolume(0f);
                listener.onMuteChanged(true);
            } else if (!mute && exoPlayer.getVolume() != 1f) {
                exoPlayer.setVolume(1f);
                listener.onMuteChanged(false);
            }

        }

        /**
         * Description : 是否正在播放
         *
         * @return 播放状态
         */
        public boolean isPlaying() {
            // Reflects playWhenReady only, so it is also true while buffering or after the end.
            return exoPlayer != null && exoPlayer.getPlayWhenReady();
        }

        /**
         * Description : 是否暂停
         *
         * @return 暂停状态
         */
        public boolean isPaused() {
            return exoPlayer != null && !exoPlayer.getPlayWhenReady();
        }

        /**
         * Description : 是否初始化
         *
         * @return 初始化状态
         */
        public boolean isPrepared() {
            return exoPlayer != null;
        }

        /**
         * Description : 是否播放结束
         *
         * @return 播放结束 true；未结束 false
         */
        public boolean isFinished() {
            // Compares position with duration; this is true once the position reaches the reported
            // end.
            return exoPlayer != null && getCurrentPosition() >= getDuration();
        }
    }
}
