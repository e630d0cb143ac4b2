/*
 * Plays a just-recorded video full screen in an endless loop with a progress bar. On confirm, it
 * extracts a cover frame and returns the video details to its caller. The file path and recorded
 * duration come from the launching intent. The ExoPlayer instance is built in preparePlayer,
 * called from onCreate and onResume, and torn down in onPause and onDestroy, while one looping
 * source is kept for the activity's whole life. Cover extraction runs on the RxJava IO scheduler
 * and posts to a main-thread Handler, which either returns a VideoVo with RESULT_OK or shows an
 * error toast.
 */
package com.ralsavex.yige.common.media.videopreview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.dortefen.cache.util.FileUtils;
import com.dortefen.recorder.RecordConfiguration;
import com.dortefen.recorder.util.VideoFileUtil;
import com.dortefen.video.WBVideoUtils;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.vo.VideoVo;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.media.videorecord.WBVideoRecordActivity;
import com.ralsavex.yige.common.util.BitmapUtils;

public class VideoPreviewActivity extends BaseActivity implements View.OnClickListener, Player.EventListener {
    private final String tag = "VideoPreviewActivity";
    private PlayerView playerView;
    private SeekBar seekBar;
    private int recordTime;//录制视频时长
    /**
     * Built once and reused across pause and resume, so each newly built player is prepared with
     * the same source.
     */
    private LoopingMediaSource loopingSource;
    private SimpleExoPlayer player;

    /**
     * Static, so it is shared across instances of this activity. Each onCreate overwrites it from
     * the intent, and the cover task reads it on the IO thread.
     */
    private static String fileName;

    /**
     * Created during construction on the main thread, so results from the IO-thread cover task are
     * handled where the activity can set its result and finish. A message whose obj is set means
     * success; a null obj means extraction failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                setOnBusy(false);
                VideoVo videoVo = (VideoVo) msg.obj;
                ZLog.verboseFormat(tag, "getVideoCoverPicPath:" + videoVo);
                reportVideoInfo(videoVo);

                // This intent only carries the result back to the caller under the key
                // recordVideoVo; the named activity is not started here.
                Intent intent = new Intent(VideoPreviewActivity.this, WBVideoRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("recordVideoVo", videoVo);
                intent.putExtras(bundle);
                VideoPreviewActivity.this.setResult(RESULT_OK, intent);
                VideoPreviewActivity.this.finish();
            } else {
                setOnBusy(false);
                ToastUtil.makeText(AppUtils.getApplicationProvider().getString(R.string.h4), ToastStyle.ALERT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.a6);
        // Tracks the page view only on a fresh launch, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            WBVideoRecordActivity.trackEvent("pageVideoPreview", "pageVideoPreview");
        }
        if (getIntent() != null) {
            fileName = getIntent().getStringExtra(WBVideoUtils.FileNameArg);
            // A missing extra gives a recorded time of 0, which is later stored in the VideoVo as
            // the string "0".
            recordTime = getIntent().getIntExtra("recordVideoTime", 0);
        }
        findViewById(R.id.dv).setOnClickListener(this);
        findViewById(R.id.dh).setOnClickListener(this);
        playerView = (SimpleExoPlayerView) findViewById(R.id.k0);
        // Stretches the player view to the full display height, matching the fullscreen window
        // flags set above.
        playerView.getLayoutParams().height = AppUtils.getDisplayProvider().getDisplayHeight();
        seekBar = findViewById(R.id.w2);
        preparePlayer();
    }

    /**
     * 构造一个MediaSource
     */
    private MediaSource createMediaSource(Uri uri) {
        return new ExtractorMediaSource(uri, new FileDataSourceFactory(), new DefaultExtractorsFactory(), null, null);
    }
    /**
     * 初始化Player相关:
     * 1. 创建player为了解码
     * 2. 加载视频资源，准备解码。
     */
    private void preparePlayer() {
        // Creates the player lazily. The onResume call right after onCreate reuses the same
        // instance, while after onPause has released and cleared it, a new one is built.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).build();
        }
        player.setPlayWhenReady(true);
        player.addListener(this);
        Uri uri = TextUtils.isEmpty(fileName) ? null : Uri.parse("file://" + fileName);
        if (loopingSource == null) {
            loopingSource = new LoopingMediaSource(createMediaSource(uri));
        }
        // Resets playback to the start on every prepare, including after resume, without resetting
        // the player's state.
        player.prepare(loopingSource, true, false);

        if (null != playerView) {
            playerView.setPlayer(player);
            // Starts the progress polling loop shortly after the player is attached;
            // updateProgress then reschedules itself.
            playerView.postDelayed(updateProgressAction, 10);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        preparePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the decoder whenever the screen leaves the foreground; onResume rebuilds it.
        releasePlayer();
    }

    /**
     * Stops, releases and nulls the player, so that preparePlayer builds a new one and
     * updateProgress returns early. It also cancels pending progress updates and detaches the
     * view.
     */
    private void releasePlayer() {
        if (null != player) {
            player.stop();
            player.release();
            player = null;
        }
        if (playerView != null) {
            playerView.removeCallbacks(updateProgressAction);
            playerView.setPlayer(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check makes this do nothing for a player already released in onPause. Clearing
        // playerView afterwards means any later preparePlayer call skips attaching the view.
        releasePlayer();
        playerView = null;
    }

    @Override
    public void onClick(View v) {
        // dv confirms: it tracks the click and starts cover generation. dh tracks the back click
        // and closes without setting a result.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.dv) {
            WBVideoRecordActivity.trackEvent("pageVideoPreview", "confirmButtonClick");
            generateVideoCover();
        } else if (id == R.id.dh) {
            WBVideoRecordActivity.trackEvent("pageVideoPreview", "backButtonClick");
            finish();
        }

    }

    /**
     * No player event is handled here; the seek bar is driven by polling in updateProgress
     * instead.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroup, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    /**
     * Marks the screen busy, then builds the VideoVo off the main thread. Size, path, cover path
     * and record time are stored as strings, and width and height come from the extracted bitmap.
     * If any step throws, the exception is logged and the message is still sent with a null obj,
     * which the handler turns into an error toast.
     */
    public void generateVideoCover() {
        // Busy state is cleared when the handler receives the result message.
        setOnBusy(true);
        rx.Observable.just(fileName).observeOn(rx.schedulers.Schedulers.io()).subscribe(new rx.functions.Action1<String>() {
            @Override
            public void call(String s) {
                // With an empty path, no message is sent at all, so the handler does not run for
                // this request.
                if (!TextUtils.isEmpty(fileName)) {
                    Message msg = new Message();
                    try {
                        Bitmap bitmap = VideoFileUtil.getFrameAtTime(fileName, 1L);
                        // The cover is saved in the recorder's working video folder under a
                        // millisecond timestamp followed by _video_cover.jpg, so repeated confirms
                        // write separate files.
                        String coverPath = BitmapUtils.saveBitmap(bitmap, RecordConfiguration.getInstance(VideoPreviewActivity.this).workingVideoFolder, System.currentTimeMillis() + "_video_cover.jpg");
                        VideoVo videoVo = new VideoVo();
                        videoVo.setVideoSize(String.valueOf(FileUtils.getFileSize(fileName)));
                        videoVo.setVideoLocalPath(fileName);
                        videoVo.setPicLocalPath(coverPath);
                        videoVo.setRecordTime(String.valueOf(recordTime));
                        videoVo.setWidth(bitmap.getWidth());
                        videoVo.setHeight(bitmap.getHeight());
                        msg.obj = videoVo;
                    } catch (Exception e) {
                        ZLog.warnThrowable(tag, e);
                    }
                    handler.sendMessage(msg);
                }
            }
        });
    }

    private static final String KEY_BUGLY_VIDEO = "buglyVideo";

    /**
     * Records diagnostic user data under KEY_BUGLY_VIDEO only when the VideoVo is null or has no
     * local video path. The value is the text videoVo==null for a null object and the object's
     * toString otherwise.
     */
    private void reportVideoInfo(VideoVo vo) {
        if (null == vo || TextUtils.isEmpty(vo.getVideoLocalPath()) || TextUtils.isEmpty(vo.getVideoLocalPath())) {
            AppUtils.getAppHolderProvider().putUserData(KEY_BUGLY_VIDEO, null == vo ? "videoVo==null" : vo.toString());
        }
    }

    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Mirrors the playback position and duration onto the seek bar as milliseconds cast to int:
     * 1500 of 6000 ms sets progress 1500 and max 6000. A negative position is shown as 0. Returns
     * at once after releasePlayer has nulled the player, which ends the polling loop.
     */
    private void updateProgress() {
        if (null == player) {
            return;
        }
        long currentPosition = player.getCurrentPosition() >= 0 ? player.getCurrentPosition() : 0;
        long duration = player.getDuration();
        if (null != seekBar) {
            seekBar.setProgress((int) currentPosition);
            seekBar.setMax((int) duration);
        }
        int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        // Reschedules itself every 100 ms while the player is neither idle nor ended, so polling
        // stops on its own once playback ends or the player goes idle.
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            // Schedule the next update while playback is active.
            boolean playWhenReady = player.getPlayWhenReady();
            playerView.postDelayed(updateProgressAction, 100);
        }
    }


}
