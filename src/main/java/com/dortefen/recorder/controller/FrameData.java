/*
 * Plain holder for one queued camera frame and the clip id it belongs to.
 */
package com.dortefen.recorder.controller;

public class FrameData {

    public int clipId;
    public int degree;
    public boolean flip;
    public long timestamp;
    public int width;
    public int height;
    public byte[] data;
    public int frameIndex;

}
