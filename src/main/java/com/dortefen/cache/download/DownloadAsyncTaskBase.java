/*
 * Holds a download's reported progress back against a minimum duration. A java.util.Timer counts
 * toward a fixed number of steps and turns the count into a time-based percentage. computeProgress
 * caps real progress at that percentage. setMinDownloadTime has to run before startTimer for any
 * pacing to happen, and subclasses supply the work in doInBackground.
 */
package com.dortefen.cache.download;

import android.os.AsyncTask;

import java.util.Timer;
import java.util.TimerTask;

public class DownloadAsyncTaskBase extends AsyncTask<String, Void, Boolean> {
	protected int mProgress;
	protected int mMinDownloadTime = 0;
	protected float mProgressLong;
	private Timer mTimer;
	private boolean mRunning;
	private int mTimeCounter;
	private int mTimeProgress;
	private int mPeriod;

	/**
	 * 设置最少下载完成时间
	 * 
	 * @param minDownloadSeconds
	 *            最少下载完成时间
	 */
	public void setMinDownloadTime(int minDownloadSeconds) {
		mMinDownloadTime = minDownloadSeconds;
		// Period is one hundredth of the minimum time, but at least 1. For example, 2000 gives a
		// period of 20 and 100 timer steps.
		mPeriod = Math.max(1, mMinDownloadTime / 100);

	}

	/**
	 * Starts over on every call: any earlier timer is cancelled, the counter is reset, and ticks
	 * begin at once, one every mPeriod milliseconds; a minimum of 0 starts no timer.
	 */
	protected void startTimer() {

		if (mMinDownloadTime == 0) {
			mRunning = false;
			return;
		}
		if (mTimer != null) {
			mTimer.cancel();
		}

		mRunning = true;
		mTimeCounter = 0;
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// With a minimum of 2000 the limit is 100 steps, so tick 50 gives 100*50/100 = 50.
				// The tick after the limit clears mRunning and cancels the task.
				if (mTimeCounter < mMinDownloadTime / mPeriod) {
					mTimeCounter++;
					mTimeProgress = 100 * mTimeCounter
							/ (mMinDownloadTime / mPeriod);
				} else {
					mRunning = false;
					cancel();
				}
			}
		}, 0, mPeriod);

	}

	/**
	 * Returns the smaller of the two values: real 80 against time 50 gives 50.
	 */
	protected int computeProgress(int pProgress) {
		if (pProgress > mTimeProgress) {
			return mTimeProgress;
		}
		return pProgress;
	}

	protected boolean timerIsRunning() {
		return mRunning;
	}

	@Override
	protected Boolean doInBackground(String... pUrl) {
		return null;
	}

}
