/*
 * Times clips on a dedicated thread: while the controller reports a clip recording, the task
 * computes the time since getRecordStartTime about every 30 ms and passes it to
 * updateLastClipDuration. start can succeed only once per instance, because a Java Thread cannot
 * be restarted.
 */
package com.dortefen.recorder.controller;

public class ClipTicker {
	private static final String TAG = "e";

	private final TickerTask worker;
	private final Thread thread;


	public ClipTicker(ClipController clipController) {
		worker = new TickerTask(clipController);
		thread = new Thread(worker);
	}

	public void start() {
		thread.start();
	}

	public void stop() {
		// The interrupt cuts the current sleep short, and the loop exits at its next check of
		// running.
		thread.interrupt();
		worker.running = false;
	}

	public static class TickerTask implements Runnable {
		private volatile boolean running;
		private final ClipController controller;
		private long lastElapsed;
		
		public TickerTask(ClipController clipController) {
			this.controller = clipController;
			running = true;
			lastElapsed = -1;
		}

		//in this thread there is only one task:update the last clip's duration.
		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
			
			while (running) {
				if (controller.isClipRecording()) {
					lastElapsed = System.currentTimeMillis()
							- controller.getRecordStartTime();
					// Skips zero or negative values, as when the clock still reads the start
					// millisecond.
					if (lastElapsed > 0) {
						controller.updateLastClipDuration(lastElapsed);
					}
				}

				//每隔30ms更新一次录制时长
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
