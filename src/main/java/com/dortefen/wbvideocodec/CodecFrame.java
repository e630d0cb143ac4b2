/*
 * Mutable holder for one audio or video frame's bytes and metadata.
 */
package com.dortefen.wbvideocodec;

public class CodecFrame {
    public byte[] data;
    public long timestamp;
    public int ts;
    public int degree;
    public boolean flip;
    public boolean isAudio;
    public int id;
}
