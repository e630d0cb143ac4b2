/*
 * Runs one video page. It binds the page's controls, attaches an ExoPlayer to the PlayerView and
 * keeps the controls, cover image and progress bar in step with the player. The constructor must
 * call bindViews first, because every later step reads the bound views. PlayerEventListener reacts
 * to changes in player state, while ControlClickListener and the seek bar control the player. A
 * main-looper Handler re-posts a progress runnable every 500 ms while playback is active. The
 * total time shows the VideoVo record time until the player reports a duration of its own.
 */
package com.ralsavex.base.preview;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.ralsavex.base.BaseResources;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.vo.VideoVo;
import com.ralsavex.util.impl.AppUtils;

import java.util.Locale;

class VideoPlayerHolder {
	private SimpleExoPlayer player;
	private MediaSource mediaSource;

	private Handler mHandler;
	private Runnable mRunnable;

	private PlayerView playerView;
	private SimpleDraweeView coverImage;
	private LinearLayout loadingView;
	private ImageView centerStartButton;
	private ImageView startPauseButton;
	private TextView currentTimeText;
	private SeekBar progressSeekBar;
	private TextView totalTimeText;
	private TextView errorTip;
	private ImageView smallScreenButton;

	/**
	 * Fallback duration in milliseconds. It starts from the parsed record time, or 0 if that can't
	 * be parsed. The progress runnable replaces it with the player's duration, but only while it
	 * is still 0.
	 */
	private long durationMs;
	/**
	 * True until the first buffering state, so the cover image is shown only during that first
	 * load.
	 */
	private boolean firstLoading;
	private final View parentClickTarget;

	VideoPlayerHolder(View itemView, VideoVo videoVo, boolean shouldAutoPlay, View parentBackTarget) {
		bindViews(itemView);
		initProgressUpdater();
		setupPlayer(videoVo, shouldAutoPlay);
		bindListeners();
		parentClickTarget = parentBackTarget;
		// If the record time can't be parsed, this falls back to 0, and the total time shows
		// "0:00" until playback reports a duration.
		durationMs = AppUtils.getNumberParser().parseLong(videoVo.getRecordTime(), 0L);
		totalTimeText.setText(formatTime(durationMs));
		// Requests a version of the cover resized to 800. setImageWithFallback is also given the
		// local cover path.
		final String picUrl = ImageUtils.resizeUrlDefault(videoVo.getPicUrl(), 800);
		ImageUtils.setImageWithFallback(coverImage, videoVo.getPicLocalPath(), picUrl);
	}

	private void bindListeners() {
		ControlClickListener controlClickListener = new ControlClickListener();
		centerStartButton.setOnClickListener(controlClickListener);
		startPauseButton.setOnClickListener(controlClickListener);
		currentTimeText.setOnClickListener(controlClickListener);
		smallScreenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (parentClickTarget != null) {
					parentClickTarget.performClick();
				}
			}
		});
		errorTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Retry prepares the same source without resetting position or state, then shows
				// again the views that onPlayerError hid.
				player.setPlayWhenReady(true);
				player.prepare(mediaSource, false, false);
				errorTip.setVisibility(View.GONE);
				playerView.setVisibility(View.VISIBLE);
				startPauseButton.setVisibility(View.VISIBLE);
				currentTimeText.setVisibility(View.VISIBLE);
				progressSeekBar.setVisibility(View.VISIBLE);
				totalTimeText.setVisibility(View.VISIBLE);
			}
		});

		progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A negative player duration means the length is not known yet, so the stored
				// durationMs is used. For example, 120000 ms at progress 25 seeks to 30000 and
				// shows "0:30".
				long durationMs = player.getDuration();
				durationMs = durationMs < 0 ? VideoPlayerHolder.this.durationMs : durationMs;
				long seekMs = durationMs * seekBar.getProgress() / 100;
				player.seekTo(seekMs);
				currentTimeText.setText(formatTime(seekMs));
			}
		});
	}

	private void setupPlayer(VideoVo videoVo, boolean shouldAutoPlay) {
		// A view that is reused may already hold a SimpleExoPlayer. Reusing it avoids creating a
		// second player for the same PlayerView.
		if (playerView.getPlayer() instanceof SimpleExoPlayer) {
			player = (SimpleExoPlayer) playerView.getPlayer();
		}
		if(player == null) {
			player = new SimpleExoPlayer.Builder(playerView.getContext()).build();
		}
		mediaSource = buildMediaSource(Uri.parse(videoVo.getVideoUrl()));

		player.setPlayWhenReady(shouldAutoPlay);
		firstLoading = true;
		player.addListener(new PlayerEventListener());
		playerView.setPlayer(player);
		// Passing true resets the position, so the new source starts from the beginning. Whether
		// it plays at once depends on shouldAutoPlay.
		player.prepare(mediaSource, true, false);
	}

	private class ControlClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// "Playing" here means playWhenReady, not the playback state. An ended video still has
			// playWhenReady true, so a tap seeks to 0 and playback resumes.
			boolean isPlaying = player.getPlayWhenReady();
			int playerState = player.getPlaybackState();
			if (isPlaying) {
				if (playerState == Player.STATE_ENDED) {
					player.seekTo(0);
					currentTimeText.setText(formatTime(0));
					progressSeekBar.setProgress(0);
					startPauseButton.setImageResource(BaseResources.DrawableRes.ic_pause);
				} else {
					startPauseButton.setImageResource(BaseResources.DrawableRes.ic_start);
					player.setPlayWhenReady(false);
				}
			} else {
				// A full bar means the video finished after a pause. The video rewinds before it
				// plays, so it doesn't resume at the end.
				if (progressSeekBar.getProgress() == 100) {
					player.seekTo(0);
					currentTimeText.setText(formatTime(0));
					progressSeekBar.setProgress(0);
				}
				startPauseButton.setImageResource(BaseResources.DrawableRes.ic_pause);
				player.setPlayWhenReady(true);
			}
		}
	}

	private void initProgressUpdater() {
		mHandler = new Handler(Looper.getMainLooper());
		mRunnable = new Runnable() {
			@Override
			public void run() {
				// When playback pauses or leaves READY, the runnable does not re-post itself. It
				// starts again when onPlayerStateChanged reports READY with playWhenReady.
				if (!isPlaying()) {
					return;
				}
				progressSeekBar.setSecondaryProgress(player.getBufferedPercentage());
				long currentPosition = player.getCurrentPosition();
				if (currentPosition >= 0) {
					currentTimeText.setText(formatTime(currentPosition));
					long duration = player.getDuration();
					// Progress is a percentage. A position of 30000 in a duration of 120000 sets
					// the bar to 25, which matches the seek math that divides by 100.
					progressSeekBar.setProgress((int) (currentPosition * 100f / duration));
					if (VideoPlayerHolder.this.durationMs == 0 && duration >= 0) {
						VideoPlayerHolder.this.durationMs = duration;
						totalTimeText.setText(formatTime(duration));
					}
				}
				scheduleProgressUpdate();
			}
		};
	}

	private void bindViews(View itemView) {
		playerView = itemView.findViewById(BaseResources.IdRes.video_player_view);
		errorTip = itemView.findViewById(BaseResources.IdRes.error_tip);
		coverImage = itemView.findViewById(BaseResources.IdRes.bg_first_pic);
		centerStartButton = itemView.findViewById(BaseResources.IdRes.center_start);
		LinearLayout seekBarLayout = itemView.findViewById(BaseResources.IdRes.layout_seek);
		startPauseButton = itemView.findViewById(BaseResources.IdRes.iv_start_or_pause);
		smallScreenButton = itemView.findViewById(BaseResources.IdRes.img_smallscreen);
		currentTimeText = itemView.findViewById(BaseResources.IdRes.tv_current_time);
		progressSeekBar = itemView.findViewById(BaseResources.IdRes.seek);
		totalTimeText = itemView.findViewById(BaseResources.IdRes.tv_total_time);
		loadingView = itemView.findViewById(BaseResources.IdRes.loading);

		// The rect is in seekBarLayout's coordinates, so touches anywhere across the screen width
		// within the top 40 dp of the layout are sent to the seek bar.
		Rect rect = new Rect(0, 0, AppUtils.getDisplayProvider().getScreenWidth()
				, AppUtils.getDisplayHelper().dp2px(40f));
		//将进度条所在布局的触摸区域设置为屏幕宽、40dp高
		TouchDelegate touchDelegate = new TouchDelegate(rect, progressSeekBar);
		seekBarLayout.setTouchDelegate(touchDelegate);

		playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
		// disable the built-in controller; click events are handled here
		playerView.setUseController(false);
	}

	private void scheduleProgressUpdate() {
		// Removing the callback first keeps only one pending update. Without it, every READY state
		// would start another 500 ms chain.
		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable, 500L);
	}

	private boolean isPlaying() {
		return player.getPlayWhenReady()
				&& player.getPlaybackState() == Player.STATE_READY;
	}

	/**
	 * Rounds to the nearest second. For example, 61500 ms gives 61 s plus 1 for the remainder of
	 * 500, so the result is "1:02".
	 */
	private String formatTime(long millis) {
		long seconds = millis / 1000;
		if (millis % 1000 >= 500) seconds += 1;
		long m = seconds / 60;
		long s = seconds - m * 60;
		return String.format(Locale.CHINESE, "%d:%02d", m, s);
	}

	private class PlayerEventListener implements Player.EventListener {

		@Override
		public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
		}

		@Override
		public void onLoadingChanged(boolean isLoading) {
		}

		@Override
		public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

		}

		@Override
		public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
			switch (playbackState) {
				case Player.STATE_BUFFERING:
					centerStartButton.setVisibility(View.GONE);
					loadingView.setVisibility(View.VISIBLE);
					errorTip.setVisibility(View.GONE);
					// The first buffering keeps the cover visible until the first frame is ready.
					// Later rebuffering hides it so the current frame stays on screen.
					if (firstLoading) {
						firstLoading = false;
						coverImage.setVisibility(View.VISIBLE);
					} else {
						coverImage.setVisibility(View.GONE);
					}
					break;
				case Player.STATE_READY:
					coverImage.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					errorTip.setVisibility(View.GONE);
					// READY with playWhenReady false means paused or waiting for autoplay, so the
					// center start button is shown.
					if (playWhenReady) {
						centerStartButton.setVisibility(View.GONE);
						startPauseButton.setImageResource(BaseResources.DrawableRes.ic_pause);
						scheduleProgressUpdate();
					} else {
						centerStartButton.setVisibility(View.VISIBLE);
						startPauseButton.setImageResource(BaseResources.DrawableRes.ic_start);
					}
					break;
				case Player.STATE_ENDED:
					centerStartButton.setVisibility(View.VISIBLE);
					coverImage.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					errorTip.setVisibility(View.GONE);
					startPauseButton.setImageResource(BaseResources.DrawableRes.ic_start);
					// The bar is set to 100 here, and ControlClickListener checks for 100 to
					// rewind on the next play.
					progressSeekBar.setProgress(100);
					currentTimeText.setText(formatTime(player.getDuration()));
					break;
				default:
					break;
			}
		}

		/**
		 * Hides every playback control and the player, leaving only errorTip. Tapping errorTip
		 * re-prepares and shows them again.
		 */
		@Override
		public void onPlayerError(ExoPlaybackException error) {
			centerStartButton.setVisibility(View.GONE);
			coverImage.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			startPauseButton.setVisibility(View.GONE);
			playerView.setVisibility(View.GONE);
			currentTimeText.setVisibility(View.GONE);
			progressSeekBar.setVisibility(View.GONE);
			totalTimeText.setVisibility(View.GONE);
			errorTip.setVisibility(View.VISIBLE);
			errorTip.setText(getErrMsg());
		}
	}

	private MediaSource buildMediaSource(Uri uri) {
		return new ExtractorMediaSource(uri,
				new DefaultHttpDataSourceFactory("ua"),
				new DefaultExtractorsFactory(), null, null);
	}

	/**
	 * The message depends on network availability: one text when offline, and a fixed retry prompt
	 * otherwise.
	 */
	private String getErrMsg() {
		return !AppUtils.getDisplayProvider().isNetworkAvailable()
				? AppUtils.getApplicationProvider().getString(BaseResources.StringRes.net_useless_tip)
				: "加载失败请重试";
	}
}
