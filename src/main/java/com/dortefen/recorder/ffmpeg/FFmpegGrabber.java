/*
 * Wraps a native decoder that opens a media path and fills Frame objects with decoded audio and
 * video. Constructing it allocates native state for the path; callers then call start(), loop on
 * grabFrame until it returns false, then call stop() and release(), as FFmpegClip does. nativeId
 * records whether native state is held: Java code here only resets it to -1, so any other value
 * comes from native code. release() and finalize() both check it, so the allocation is freed at
 * most once from Java. Nearly every other member is a native getter or setter.
 */
package com.dortefen.recorder.ffmpeg;

import java.io.File;

/**
 * 封装类
 */
public class FFmpegGrabber {

    public static final int RAW = 0;
    public static final int COLOR_BGR = 1;
    public static final int COLOR_RGBA = 2;
    public static final int GRAY = 3;

    /**
     * -1 means no native allocation; hasNativeAllocation compares against it.
     */
    private int nativeId = -1;

    static{
        Frame.loadLibrary();
    }

    public FFmpegGrabber(String path){
        nativeAllocate(path);
    }

    public static FFmpegGrabber createDefault(String path){
        return new FFmpegGrabber(path);
    }

    /**
     * Delegates with the absolute path, so a relative File resolves against the process's working
     * directory.
     */
    public FFmpegGrabber(File file)
    {
        this(file.getAbsolutePath());
    }

    /**
     * nativeRelease runs on every call, but the deallocation only runs while nativeId is not -1,
     * so a second release() skips it.
     */
    public void release(){
        nativeRelease();
        if(hasNativeAllocation()){
            releaseNativeAllocation();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if(hasNativeAllocation()){
            release();
        }
    }

    /**
     * Synchronized on this object together with hasNativeAllocation, so the reset of nativeId and
     * the check share one lock.
     */
    private synchronized void releaseNativeAllocation() {
        nativeDeallocate();
        nativeId = -1;
    }

    // Even if this method return true, the native data might be deallocated because another thread calls release()
    public synchronized boolean hasNativeAllocation(){
        return nativeId != -1;
    }

    /**
     * The public entry to the native grab that lets the caller choose whether audio, video or both
     * are decoded into the frame.
     */
    public boolean grabFrame(Frame frame, boolean doAudio, boolean doVideo) throws FFmpegException {
        return grabFrame1(frame, doAudio, doVideo);
    }

    private native boolean grabFrame1(Frame frame, boolean doAudio, boolean doVideo) throws FFmpegException;

    private native boolean nativeAllocate(String path);

    private native boolean nativeDeallocate();


    public native void nativeRelease();

    public native void start() throws FFmpegException;

    public native void stop();

    public native void restart() throws FFmpegException;

    public native void flush() throws FFmpegException;

    /**
     * Returns false when no frame was filled, which is how FFmpegClip knows an input has ended.
     */
    public native boolean grabFrame(Frame frame) throws FFmpegException;

    public native void trigger();

    public native int getFrameNumber();

    public native void setFrameNumber(int fn);

    public native double getFrameRate();

    public native void setFrameRate(double fps);

    public native long getTimestamp();

    public native void setTimestamp(long ts) throws FFmpegException;

    public native int getImageWidth();

    public native int getImageHeight();

    public native int getImageMode();

    public native void setImageMode(int fm);

    public native String getFormat();

    public native void setFormat(String fm);

    public native int getLengthInFrames();

    public native long getLengthInTime();

    public native int getVideoCodec();

    public native int getPixelFormat();

    public native void setPixelFormat(int pixelFormat);

    public native int getAudioChannels();

    public native void setAudioChannels(int nc);

    public native boolean hasVideoStream();

    public native boolean hasAudioStream();

    public native long getAudioDuration();

    public native long getAudioStartTime();

    public native int getSampleFormat();

    public native void setSampleFormat(int sampleFm);

    public native int getSampleRate();

    public native void setSampleRate(int sampleRate);

    public native double getGamma();

    public native void setGamma(double g);

    public native int getTimeout();

    public native void setTimeout(int val);

    public native boolean isTriggerMode();

    public native void setTriggerMode(boolean enable);

    public native boolean isDeinterlace();

    public native void setDeinterlace(boolean deinterlace);

    public native int getOrientation();

    public native void setOrientation(int dir);

    public native int getSquareSize();

    public native void setSquareSize(int len);

    public native long getSensorPattern();

    public native void setSensorPattern(long mode);

    public native int getBitsPerPixel();

    public native void setBitsPerPixel(int bpc);

    public native void setImageWidth(int w);

    public native void setImageHeight(int h);

    public native void setNumBuffers(int c);

    public native int getNumBuffers();

    public native void setHWRatio(boolean flag);

    public native void setMirror(boolean mirror);

    public native void setClipOffset(int x, int y);

}
