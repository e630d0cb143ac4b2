package com.dortefen.recorder;

/**
 * ProgressListener
 *
 */
public interface ProgressListener {
	
	/**
	 * 动画结束回调
	 */
	void onAnimationEnd();
}
