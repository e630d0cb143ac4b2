/*
 * Declares the operations of a clip-based recorder: starting, pausing, resuming and stopping,
 * adding and rolling back clips, duration limits, speed, and state queries.
 */
package com.dortefen.recorder;

public interface RecordController {

	int getCombinedSize();

	void reset();

	void setLastClipNormal();

	void setLastClipPending();

	void start();

	void startRecording();

	void pauseRecording();

	void resumeRecording();

	void stop();
	
	void rollback();
	
	void addClip(ProgressListener listener);
	
	boolean isRecording();
	
	boolean isPaused();
	
	void setMaxDuration(long duration);
	
	void setMinDuration(long duration);
	
	boolean isPassMinPoint();
	
	void setSpeed(int speed);
	
}
