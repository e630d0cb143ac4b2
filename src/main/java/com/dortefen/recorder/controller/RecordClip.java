/*
 * Holds one clip's file paths and state flags and forwards stream writes, frame counting, MP4
 * creation and stopping to its VideoCodec. Every forwarding method does nothing when codec is
 * null, as for clips registered by path in ClipManager.
 */
package com.dortefen.recorder.controller;

import com.dortefen.recorder.ffmpeg.FFmpegRecorder;
import com.dortefen.wbvideocodec.VideoCodec;

public class RecordClip {
    public String mp4Path;
    public String h264Path;
    public String aacPath;
    public boolean hasContent;
    public boolean stopped;
    public boolean hasVideo;
    /**
     * When true, ClipManager's compose thread builds the MP4 and stops this clip.
     */
    public boolean lastClip;
    public VideoCodec codec;
    public int clipId;
    public boolean temporary; //临时片段
    public FFmpegRecorder recorder;

    public RecordClip(){}

    public void writeVideoToStream(byte[] data, long timestamp) {
        if (codec != null){
            codec.writeVideoToStream(data, timestamp);
        }
    }

    public void writeAudioToStream(byte[] data, int timestamp){
        if (codec != null){
            codec.writeAudioToStream(data, timestamp);
        }
    }

    public void addYuvFrameCount() {
        if (codec != null) {
            codec.addYuvFrameCount();
        }
    }

    public int getVideoEncCount(){
        int result = 0;
        if (codec != null){
            result = codec.getVideoEncCount();
        }
        return result;
    }

    public void composeMp4(){
        if (codec != null){
            codec.createMp4();
        }
    }

    /**
     * Returns -1 without a codec, which makes ClipManager.allComposed return -1.
     */
    public int getComposed(){
        if(codec != null)
            return codec.getComposed();
        return -1;
    }

    public void stop(){
        if (codec != null){
            codec.stop();
        }
    }

}
