/*
 * Keeps a list of timed clips shared with a ProgressView and drives its redraws and
 * end-of-recording signal. A ClipTicker thread calls updateLastClipDuration about every 30 ms
 * while a clip records, and each change posts ProgressUpdater to the handler of the constructing
 * thread. ProgressUpdater redraws the bar and enables the view's next button once the minimum is
 * reached. When the bar reaches screen width, it stops recording and posts ClipEndNotifier, which
 * calls presenter.onRecordTimeEnd, so bindViews must run before then.
 */
package com.dortefen.recorder.controller;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dortefen.recorder.ProgressListener;
import com.dortefen.recorder.RecordClip;
import com.dortefen.recorder.RecordConfiguration;
import com.dortefen.recorder.RecordController;
import com.dortefen.recorder.util.ScreenUtil;
import com.dortefen.video.IWBVideoPresenter;
import com.dortefen.video.IWBVideoView;

import java.util.LinkedList;

public class ClipController implements RecordController {
	
	private Context mContext;
	private ProgressView progressView;
	private ProgressUpdater progressUpdater;
	private Handler mHandler;
	private long recordStartTime;
	private boolean recording;
	private boolean autoAdvance = true;
	/**
	 * Shared with the ProgressView, which draws from it; state 0 marks a new clip or the
	 * min-duration entry, 1 a normal clip, 2 a pending one and 3 the max-duration entry.
	 */
	private LinkedList<RecordClip> clips;
	private static final String TAG = "d";
	
	private int cameraType;
	private ClipTicker ticker;
	
	private IWBVideoPresenter presenter;
	private IWBVideoView mIWBVideoView;

	public void enableAutoAdvance() {
		autoAdvance = true;
	}

	public void disableAutoAdvance() {
		autoAdvance = false;
	}

	/**
	 * Called from the ticker thread; the redraw is posted to the handler's thread.
	 */
	public void updateLastClipDuration(long millis) {
		if (clips.isEmpty())
			return;
		RecordClip last = clips.getLast();
		last.duration = millis;
		mHandler.post(progressUpdater);
	}


	@Override
	public void setMinDuration(long duration) {
		// The minimum and maximum durations are stored as clips in the same list, so
		// isPassMinPoint counts them in its sum.
		RecordClip clip = new RecordClip();
		clip.duration = duration;
		clip.state = 0;
		this.clips.add(clip);
		// 强制刷新
		mHandler.post(progressUpdater);
	}

	@Override
	public void setMaxDuration(long duration) {
		RecordClip clip = new RecordClip();
		clip.duration = duration;
		clip.state = 3;
		progressView.resetStartTime();
		this.clips.add(clip);
		mHandler.post(progressUpdater);
	}

	@Override
	public void addClip(ProgressListener l) {
		progressView.setLisenter(l);
	}

	@Override
	public boolean isPassMinPoint() {
		long currentDuration = 0;
		// Example: clips of 2000 and 1500 ms sum to 3500, which passes when minDuration is at most
		// 3500.
		for (RecordClip clip : clips) {
			currentDuration += clip.duration;
		}
		return currentDuration >= RecordConfiguration.getInstance(mContext)
				.minDuration;
	}

	@Override
	public boolean isPaused() {
		if (clips.size() == 0) 
			return true;
		Log.d("NYF", "timeInterval:" + clips.getLast().duration);
		// A last clip of 300 ms or less counts as not paused. Example: 250 ms gives false and 301
		// ms gives true.
		if(clips.getLast().duration <= 300)
			return false;
		else
			return true;
	}

	@Override
	public boolean isRecording() {
		// Reports whether the progress bar is full rather than the recording flag, which
		// isClipRecording returns.
		return this.progressView.isFull();
	}

	@Override
	public void start() {
		ticker.start();
	}

	@Override
	public void stop() {
		ticker.stop();
	}

	@Override
	public void startRecording() {
		// A second call while a clip is recording is ignored, so no empty clip is added.
		if(recording)
			return;
		// Re-arms autoAdvance, which ProgressUpdater clears when the bar fills, and sets the start
		// time the ticker measures the new clip from.
		enableAutoAdvance();
		recordStartTime = System.currentTimeMillis();
		recording = true;
		RecordClip clip = new RecordClip();
		clip.duration = 0;
		clip.state = 0;
		this.clips.add(clip);

	}

	@Override
	public void reset() {
		clips.clear();
	}

	@Override
	public void pauseRecording() {
		// Clearing the flag first stops the ticker from extending the last clip.
		recording = false;
		if (clips.isEmpty())
			return;
		RecordClip last = clips.getLast();
		last.state = 1;
		mHandler.post(progressUpdater);
	}

	
	@Override
	public void rollback() {
		recording = false;
		if (clips.isEmpty())
			return;
		clips.removeLast();
		mHandler.post(progressUpdater);
	}

	@Override
	public void setLastClipPending() {
		if (clips.isEmpty())
			return;
		RecordClip last = clips.getLast();
		last.state = 2;
		mHandler.post(progressUpdater);
	}

	@Override
	public void setLastClipNormal() {
		if (clips.isEmpty())
			return;
		RecordClip last = clips.getLast();
		last.state = 1;
		mHandler.post(progressUpdater);
	}

	//视频录制总时长
	@Override
	public int getCombinedSize() {
		int progress, maxProgress;
		progress = progressView.progressPosition;
		maxProgress = ScreenUtil.getWidth(mContext);
		// Scales the bar position in pixels to the maximum duration. Example: width 1080, position
		// 540 and maxDuration 10000 give 5000; multiplying first keeps the integer division from
		// rounding to zero.
		return progress * RecordConfiguration.getInstance(mContext).maxDuration / maxProgress;
	}

	public boolean isClipRecording() {
		return recording;
	}

	public boolean isRecording2() {
		return isClipRecording();
	}

	/** Resuming after a pause starts the next clip. */
	@Override
	public void resumeRecording() {
		startRecording();
	}

	public long getRecordStartTime() {
		return recordStartTime;
	}

	public ClipController(Context context, ProgressView progressView) {
		mContext = context;
		mHandler = new Handler();
		this.progressView = progressView;
		progressUpdater = new ProgressUpdater();
		ticker = new ClipTicker(this);
		recordStartTime = 0;
		recording = false;
		clips = new LinkedList<RecordClip>();
		this.progressView.setProgressClipList(clips);
		this.progressView.setParent(this);
	}

	private int recordStage = 0;

	private class ProgressUpdater implements Runnable {
		@Override
		public void run() {
			// Once the bar reaches screen width, autoAdvance is cleared so the end notice is
			// posted only once until startRecording re-arms it. Otherwise, once the minimum is
			// reached, the next button is enabled, except when cameraType is 4.
			if (autoAdvance && progressView.progressPosition >= ScreenUtil.getWidth(mContext)) {
				disableAutoAdvance();
				progressView.invalidate();
				recording = false;
				mHandler.post(new ClipEndNotifier());
			}else if(progressView.isMinDurationReached() && progressView.progressPosition < ScreenUtil.getWidth(mContext)&&cameraType!=4){
				mIWBVideoView.setNextEnable(true);
			}

			progressView.invalidate();

			// recordStage moves from 0 to 1 at 25/80 of the width and from 1 to 2 at 5/8. Example:
			// a width of 1080 gives 337 and 675 pixels.
			if (recordStage < 2) {
				if (progressView.progressPosition >= ScreenUtil.getWidth(mContext) *
						25 / 80 && recordStage == 0) {
					recordStage = 1;
				}
				if (progressView.progressPosition >= ScreenUtil.getWidth(mContext) *
						5 / 8 && recordStage == 1) {
					recordStage = 2;
				}
			}

		}
	}

	@Override
	public void setSpeed(int cameraType) {
		// Stored in cameraType, which ProgressUpdater compares against 4.
		this.cameraType = cameraType;
	}
	
	private class ClipEndNotifier implements Runnable {
		@Override
		public void run() {
	    	presenter.onRecordTimeEnd();
		}
	}

	/**
	 * Must run before progress reaches the minimum or the end, since ProgressUpdater and
	 * ClipEndNotifier call through these references.
	 */
	public void bindViews(IWBVideoPresenter presenter, IWBVideoView iwbVideoView) {
		this.presenter = presenter;
		this.mIWBVideoView = iwbVideoView;
	}
}
