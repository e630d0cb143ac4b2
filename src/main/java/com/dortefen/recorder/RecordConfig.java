/*
 * Carries video and preview sizes, bit rate and frame rate as a serializable bundle of public
 * fields.
 */
package com.dortefen.recorder;

import java.io.Serializable;

public class RecordConfig implements Serializable {

	public int videoWidth;
	public int videoHeight;
	public int previewWidth;
	public int previewHeight;
	public int bitRate;
	public int frameRate;
	public boolean flag = false;
}
