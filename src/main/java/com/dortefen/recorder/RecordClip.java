/*
 * Mutable clip record: a drawing state code and its duration.
 */
package com.dortefen.recorder;

public class RecordClip {
	public int state;
	// 视频片段时长
	public long duration; 
}
