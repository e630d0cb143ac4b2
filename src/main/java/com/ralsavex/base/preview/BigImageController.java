/*
 * Drives the on-screen controls of a video preview: a cover image, start, pause and replay
 * buttons, a seek bar with elapsed and total time, and loading and error panels. The player is
 * handed over through setVideoPlayer and then reports state changes to onPlayStateChanged. That
 * method shows or hides these views and starts or stops a timer that refreshes the bar every 300
 * ms. Clicks and drags go back to the player as start, pause, restart and seekTo calls. A drag
 * made while idle is kept as a percentage, turned into a position in state 2 and applied by a seek
 * in state 3.
 */
package com.ralsavex.base.preview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.base.BaseResources;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.video.VideoPlayer;
import com.ralsavex.uilib.video.ZZControllerProtocol;
import com.ralsavex.util.impl.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * View fields are filled only by init and the player only by setVideoPlayer; apart from
 * setPreImageHeight, the methods that touch them use them without null checks.
 */
public class BigImageController extends ZZControllerProtocol implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    //ui相关
    private ZZSimpleDraweeView previewImage;
    private ImageView centerStartButton;
    private ImageView startPauseButton;
    private ImageView smallScreenButton;
    private LinearLayout seekLayout;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar seekBar;
    private LinearLayout loadingLayout;
    private TextView loadingText;
    private LinearLayout errorLayout;
    private ImageView replayButton;

    //播放器
    private VideoPlayer videoPlayer;

    //timer
    private Timer progressTimer;
    /**
     * Both are rebuilt on each start because a cancelled Timer cannot schedule again and a
     * TimerTask can be scheduled only once, which is why stopProgressTimer nulls them after
     * cancelling.
     */
    private TimerTask progressTask;

    //空闲状态下拖动的进度，准备完成后换算成播放位置
    int progress;
    //记录要恢复的播放位置，开始播放时Seek
    private int lastPosition;
    //小屏按钮点击回调
    private Runnable smallScreenRunnable;
    //视频时长
    private long totalDuration;

    public BigImageController(@NonNull Context context) {
        super(context);
    }

    public BigImageController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BigImageController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置初始的视频时长并展示
     *
     * @param duration
     */
    public void setInitUi(String duration) {
        if (duration != null) {
            // Text that parseLong cannot read becomes 0 through the default, while a null string
            // leaves the previous total in place; totalDuration is what reset shows and what
            // updateProgress falls back to when the player reports no positive duration.
            totalDuration = AppUtils.getNumberParser().parseLong(duration, 0L);
            totalTimeText.setText(formatTime(totalDuration));
        }
    }

    /**
     * 设置小屏点击回调，由外部传进来
     *
     * @param runnable
     */
    public void setSmallScreenRunnable(Runnable runnable) {
        this.smallScreenRunnable = runnable;
    }

    @Override
    protected void init() {
        LayoutInflater.from(mContext).inflate(BaseResources.LayoutRes.big_image_controller, this, true);
        previewImage = findViewById(BaseResources.IdRes.sd_pre_image);
        // The cast requires the cover to sit directly in a RelativeLayout; centering keeps it in
        // the middle when setPreImageHeight later changes only its height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        previewImage.setLayoutParams(layoutParams);
        centerStartButton = findViewById(BaseResources.IdRes.center_start);
        seekLayout = findViewById(BaseResources.IdRes.layout_seek);
        startPauseButton = findViewById(BaseResources.IdRes.iv_start_or_pause);
        smallScreenButton = findViewById(BaseResources.IdRes.img_smallscreen);
        currentTimeText = findViewById(BaseResources.IdRes.tv_current_time);
        seekBar = findViewById(BaseResources.IdRes.seek);
        totalTimeText = findViewById(BaseResources.IdRes.tv_total_time);
        loadingLayout = findViewById(BaseResources.IdRes.loading);
        loadingText = findViewById(BaseResources.IdRes.load_text);
        errorLayout = findViewById(BaseResources.IdRes.error);
        replayButton = findViewById(BaseResources.IdRes.center_replay);

        centerStartButton.setOnClickListener(this);
        startPauseButton.setOnClickListener(this);
        smallScreenButton.setOnClickListener(this);
        // Tapping the elapsed-time text toggles playback exactly like the play/pause button, since
        // onClick handles both views in one branch.
        currentTimeText.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // Touches on seekLayout inside a strip as wide as the screen and 40dp tall, measured from
        // its top-left corner, are handed to seekBar.
        seekLayout.setTouchDelegate(new TouchDelegate(new Rect(0, 0, AppUtils.getDisplayProvider().getScreenWidth(), AppUtils.getDisplayHelper().dp2px(40.0F)), seekBar));
        setOnClickListener(this);
    }

    /**
     * 重置preview的高度
     */
    public void setPreImageHeight(int height) {
        // Returns silently when called before init has found the view or before it has layout
        // params.
        if (previewImage == null || previewImage.getLayoutParams() == null) {
            return;
        }
        previewImage.getLayoutParams().height = height;
        previewImage.requestLayout();
    }

    @Override
    protected void setVideoPlayer(VideoPlayer player) {
        videoPlayer = player;
    }

    @Override
    protected void onPlayStateChanged(int extra, int state) {
        switch (state) {
            case 2:
                //空闲时拖动过进度，换算成要恢复的播放位置
                if (progress > 0) {
                    // Example: a saved progress of 30 with a reported duration of 200000 gives
                    // position 60000; progress is cleared so each drag is converted only once.
                    int position = (int) (videoPlayer.getDuration() * progress / 100.0F);
                    progress = 0;
                    setLastPosition(position);
                }
                // From here the timer keeps refreshing the bar and times until state -1 or 7,
                // reset, or the next start stops it.
                startProgressTimer();
                break;
            case 1:
                //准备播放
                loadingLayout.setVisibility(VISIBLE);
                errorLayout.setVisibility(GONE);
                centerStartButton.setVisibility(GONE);
                replayButton.setVisibility(GONE);
                break;
            case 3:
                //开始播放
                if (lastPosition > 0) {
                    // Applies the position saved by setLastPosition or by the state-2 conversion,
                    // then clears it so later entries into this state do not seek again.
                    videoPlayer.seekTo(lastPosition);
                    lastPosition = 0;
                }
                loadingLayout.setVisibility(GONE);
                previewImage.setVisibility(GONE);
                startPauseButton.setImageResource(BaseResources.DrawableRes.ic_pause);
                break;
            case 4:
                startPauseButton.setImageResource(BaseResources.DrawableRes.ic_start);
                loadingLayout.setVisibility(GONE);
                break;
            case -1:
                stopProgressTimer();
                errorLayout.setVisibility(VISIBLE);
                break;
            case 7:
                stopProgressTimer();
                previewImage.setVisibility(VISIBLE);
                replayButton.setVisibility(VISIBLE);
                // The bar is set to full because the timer stops here and its last tick may not
                // have shown the end.
                seekBar.setProgress(100);
                startPauseButton.setImageResource(BaseResources.DrawableRes.ic_start);
                break;
            // States 6 and 5 both show the loading panel, but 6 sets the start icon and 5 the
            // pause icon, the same icons that states 4 and 3 set.
            case 6:
                loadingLayout.setVisibility(VISIBLE);
                startPauseButton.setImageResource(BaseResources.DrawableRes.ic_start);
                break;
            case 5:
                loadingLayout.setVisibility(VISIBLE);
                startPauseButton.setImageResource(BaseResources.DrawableRes.ic_pause);
                break;
            default:
                break;

        }
    }

    private void startProgressTimer() {
        // Stopping first means only one timer ever runs, so repeated entries into state 2 never
        // stack ticks.
        stopProgressTimer();
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        if (progressTask == null) {
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's background thread, so the update is posted to
                    // the view's UI thread before any view is touched.
                    BigImageController.this.post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress();
                        }
                    });
                }
            };
        }
        progressTimer.schedule(progressTask, 0, 300);
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    private void updateProgress() {
        long position = videoPlayer.getCurrentPosition();
        long duration = videoPlayer.getDuration();
        int bufferPercentage = videoPlayer.getBufferPercentage();
        seekBar.setSecondaryProgress(bufferPercentage);
        // Whole percentage on the 0 to 100 scale the drag and completion code also use; position
        // 45000 of duration 180000 gives 25.
        int progress = (int) (100f * position / duration);
        seekBar.setProgress(progress);
        currentTimeText.setText(formatTime(position));
        if (duration > 0) {
            totalTimeText.setText(formatTime(duration));
        } else {
            totalTimeText.setText(formatTime(totalDuration));
        }
    }

    @Override
    protected void reset() {
        // Returns the overlay to its pre-play look; the error panel is left as it is and is hidden
        // only when state 1 arrives.
        stopProgressTimer();
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        centerStartButton.setVisibility(View.VISIBLE);
        previewImage.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        replayButton.setVisibility(View.GONE);
        currentTimeText.setText(formatTime(0));
        totalTimeText.setText(formatTime(totalDuration));
    }

    @Override
    public void onClick(View view) {
        if (view == centerStartButton) {
            ClientLogHelper.logEvent("pageVideoPre", "centerStartClick");
            // The center button only starts an idle player; in any other state a tap just logs.
            if (videoPlayer.isIdle()) {
                videoPlayer.start();
            }
        } else if (view == startPauseButton || view == currentTimeText) {
            ClientLogHelper.logEvent("pageVideoPre", "startOrPauseClick");
            // Pauses while playing or buffering during play, restarts while paused or buffering
            // after a pause, and starts from any other state.
            if (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying()) {
                videoPlayer.pause();
            } else if (videoPlayer.isPaused() || videoPlayer.isBufferingPaused()) {
                videoPlayer.restart();
            } else {
                videoPlayer.start();
            }
        } else if (view == replayButton) {
            // Logs the same event name as the center start button and restarts only after
            // completion.
            ClientLogHelper.logEvent("pageVideoPre", "centerStartClick");
            if (videoPlayer.isCompleted()) {
                videoPlayer.restart();
            }
        } else if (view == smallScreenButton) {
            if (smallScreenRunnable != null) {
                smallScreenRunnable.run();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ClientLogHelper.logEvent("pageVideoPre", "progressBarDrag");
        // A drag while paused resumes playback before seeking.
        if (videoPlayer.isBufferingPaused() || videoPlayer.isPaused()) {
            videoPlayer.restart();
        }
        // Example: progress 40 with duration 150000 seeks to 60000.
        int newPosition = (int) (videoPlayer.getDuration() * seekBar.getProgress() / 100f);
        videoPlayer.seekTo(newPosition);
        // For an idle player the percentage is kept in progress and start is called; state 2 then
        // converts it to a resume position that state 3 seeks to.
        if (videoPlayer.isIdle()) {
            progress = seekBar.getProgress();
            videoPlayer.start();
        }
    }

    public void setLastPosition(int lastPosition) {
        // Read once when state 3 arrives, where values of 0 or below are ignored.
        this.lastPosition = lastPosition;
    }

    public void loadPreviewImage(String placeUrl, String defaultUrl) {
        // defaultUrl goes through resizeUrlDefault with 800 before being passed with placeUrl to
        // setImageWithFallback.
        String finalUrl = ImageUtils.resizeUrlDefault(defaultUrl, 800);
        ImageUtils.setImageWithFallback(previewImage, placeUrl, finalUrl);
    }
}
