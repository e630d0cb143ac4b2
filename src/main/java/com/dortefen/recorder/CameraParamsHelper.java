/*
 * Applies preferred settings to a Camera.Parameters object: vendor cam-mode keys, a continuous or
 * auto focus mode, auto white balance and video stabilization. Focus, white balance and
 * stabilization are written only when the parameters report them as supported. The cam-mode keys
 * depend instead on CameraCompatConfig flags. setFocusMode also records the mode it picks in the
 * shared static currentFocusMode.
 */
package com.dortefen.recorder;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

import java.util.List;

/**
 * Camera参数设置
 *
 */
public class CameraParamsHelper {
	private static final String TAG = "b";

	/**
	 * Last focus mode chosen by one of setFocusMode's logged branches; it stays null until one of
	 * them runs.
	 */
	public static String currentFocusMode;

	/**
	 * 根据所传入的参数是否支持
	 */
	private static boolean isSupported(String deisredFeature, List supportedFeature) {
		// A null list counts as unsupported; indexOf matches with equals, so the mode strings must
		// match exactly.
		return supportedFeature != null && supportedFeature.indexOf(deisredFeature) >= 0;
	}

	/**
	 * Writes "1" when vmp is true and "0" otherwise, under whichever key spellings the compat
	 * config enables; both keys may be written, and a null param writes nothing.
	 */
	public static void setCameraMode(Camera.Parameters param, boolean vmp) {
		if (param != null && CameraCompatConfig.getInstance().useUnderscoreCamMode()) {
			param.set("cam_mode", vmp ? "1" : "0");
		}
		if (param != null && CameraCompatConfig.getInstance().useHyphenCamMode()) {
			param.set("cam-mode", vmp ? "1" : "0");
		}
	}

	/**
	 * 设定聚焦模式
	 */
	public static void setFocusMode(Camera.Parameters param) {
		List<String> focusModes = param.getSupportedFocusModes();
		// On other models a supported continuous-video or auto mode below replaces this setting,
		// and this line does not record it in currentFocusMode.
		if (isSupported("continuous-picture", focusModes)) {
			param.setFocusMode("continuous-picture");
		}
		// The listed models keep continuous-picture; every other model prefers continuous-video,
		// then auto.
		if ((Build.MODEL.startsWith("GT-I950") || Build.MODEL.endsWith("SCH-I959") || Build.MODEL.endsWith("MEIZU MX3"))
				&& isSupported("continuous-picture", focusModes)) {
			param.setFocusMode("continuous-picture");
			currentFocusMode = "continuous-picture";
			Log.d(TAG, "setFocusModeForCamera--> FOCUS_MODE_CONTINUOUS_PICTURE");
		} else if (isSupported("continuous-video", focusModes)) {
			param.setFocusMode("continuous-video");
			currentFocusMode = "continuous-video";
			Log.d(TAG, "setFocusModeForCamera--> FOCUS_MODE_CONTINUOUS_VIDEO");
		} else if (isSupported("auto", focusModes)) {
			param.setFocusMode("auto");
			currentFocusMode = "auto";
			Log.d(TAG, "setFocusModeForCamera--> FOCUS_MODE_AUTO");
		}
	}

	/**
	 * 设定白平衡选项auto
	 */
	public static void setWhiteBalance(Camera.Parameters param) {
		if (param == null) {
			return;
		}
		List<String> whiteBalances = param.getSupportedWhiteBalance();
		if (isSupported("auto", whiteBalances)) {
			param.setWhiteBalance("auto");
		}
	}

	/**
	 * 防抖模式
	 */
	@SuppressLint("NewApi")
	public static void setVideoStabilization(Camera.Parameters params) {
		if (params == null) {
			return;
		}
		// Only the exact string "true" enables it; a missing key returns null and is skipped.
		if ("true".equals(params.get("video-stabilization-supported"))) {
			params.set("video-stabilization", "true");
		}
	}
}
