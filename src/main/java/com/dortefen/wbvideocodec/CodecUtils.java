/*
 * Compose-state codes that VideoCodec.getComposed returns: failed, new, success.
 */
package com.dortefen.wbvideocodec;

public class CodecUtils {
    public static final int STATE_ENCODER_FAILED = -0x1;
    public static final int STATE_ENCODER_NEW = 0x0;
    public static final int STATE_ENCODER_SUCCESS = 0x1;
}
