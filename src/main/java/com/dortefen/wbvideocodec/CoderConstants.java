/*
 * Shared codec settings: the H.264 ("video/avc") and AAC ("audio/mp4a-latm") MIME types, preview
 * and output sizes, frame rate, GOP and bitrates, and paired low and high presets.
 */
package com.dortefen.wbvideocodec;

import android.graphics.ImageFormat;
import android.media.MediaCodecInfo;

public class CoderConstants {

    public static final int COLOR_FORMAT_NV21 = 0x15;
    public static final int COLOR_FORMAT_ABGR = 0x2b;
    /**
     * 视频输出格式
     */
    public static int VCOLORFORMAT = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    /**
     * 媒体格式选择
     */
    public static int VFORMAT = ImageFormat.NV21;
    public static final String VCODEC = "video/avc";
    public static final String ACODEC = "audio/mp4a-latm";
    public static final int ASAMPLERATE = 44100;
    /**
     * The 640x480 preview differs from the square 480x480 output.
     */
    public static final int VPREV_WIDTH = 640;
    public static final int VPREV_HEIGHT = 480;
    public static final int VOUT_WIDTH = 480;
    public static final int VOUT_HEIGHT = 480;
    public static final int VFPS = 24;
    public static final int VGOP = 24;
    public static final int VBITRATE = 1200000;
    public static final int ABITRATE = 32000;
    public static final int SUM = 5;
    public static final int LOW_GOP = 30;
    public static final int HIGH_GOP = 60;
    public static final int LOW_SPEED = 100;
    public static final int HIGH_SPEED = 200;
    public static final int LOW_VBITRATE = 300000;
    public static final int HIGH_VBITRATE = 600000;
    public static final int LOW_VFPS = 15;
    public static final int HIGH_VFPS = 30;
}
