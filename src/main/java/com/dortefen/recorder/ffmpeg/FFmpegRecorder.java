/*
 * Wraps a native encoder that writes the output file given to the constructor. Codec, rate, size,
 * format and audio-mixing setters are called before start(). Frames then go in through
 * recordFrameNoException, images, bitmaps or sample buffers. stop() finalizes encoding and
 * release() frees the native state. As with FFmpegGrabber, nativeId tracks the allocation: Java
 * code here only resets it to -1, and both release() and finalize() check it before deallocating.
 * FFmpegClip drives this class by recording frames from several inputs in turn, reading
 * getTimestamp after each input to place the next one.
 */
package com.dortefen.recorder.ffmpeg;

import android.graphics.Bitmap;
import android.util.Log;

import java.nio.Buffer;

/**
 * The exposed video and audio encoding class.
 *
 */
public class FFmpegRecorder {

    public static final int AUDIO_MIX_MODE_ALL = 0;
    public static final int AUDIO_MIX_MODE_ONLY_MUSIC = 1;
    public static final int AUDIO_MIX_MODE_ONLY_OWNER = 2;
    public static final int AUDIO_MIX_MODE_MUTE = 3;


    /**
     * -1 means no native allocation; only releaseNativeAllocation sets it from Java.
     */
    private int nativeId = -1;

    static{
        Frame.loadLibrary();
    }
    /**
     * Matches RecorderConfig.DEFAULT_FRAME_RATE, which createH264Config copies into the static
     * frameRate.
     */
    public static final int DEFAULT_FRAME_RATE = 24;    //default frame rate

    /**
     * Constructor, the required parameters
     * Parameters incomplete, you can use the following set of interface to set
     */
    public FFmpegRecorder(String outputFile, int imageWidth, int imageHeight, int audioChannels) {
        // Only size and channel count are fixed here; codec, bitrate, rate and sample format must
        // come from the setters before start().
        nativeAllocate(outputFile, imageWidth, imageHeight, audioChannels);
    }

    private native boolean nativeAllocate(String outputFile, int imageWidth, int imageHeight, int audioChannels);

    private native boolean nativeDeallocate();


    /**
     * nativeRelease always runs, and deallocation follows only while an allocation is still
     * recorded, so repeated calls deallocate once.
     */
    public void release(){
        nativeRelease();
        if(hasNativeAllocation()){
            releaseNativeAllocation();
        }
    }

    /**
     * release library
     *
     * @throws Throwable
     */
    @Override
    protected void finalize() throws Throwable {
        // Releases only if no earlier release() cleared nativeId, so an explicit release turns
        // this into a no-op.
        super.finalize();
        if(hasNativeAllocation()){
            release();
        }
    }

    /**
     * Shares this object's lock with hasNativeAllocation, so the check and the reset of nativeId
     * do not interleave.
     */
    private synchronized void releaseNativeAllocation() {
        nativeDeallocate();
        nativeId = -1;
    }

    // Even if this method return true, the native data might be deallocated because another thread calls release()
    public synchronized boolean hasNativeAllocation(){
        return nativeId != -1;
    }

    public native void nativeRelease();

    /**
     * start encoding
     *
     * @throws FFmpegException
     */

    public native void start() throws FFmpegException;

    /**
     * stop encoding and finalize
     *
     * @throws FFmpegException
     */
    public native void stop() throws FFmpegException;

    public native void flush() throws FFmpegException;

    public native boolean recordImage(IplImage image) throws FFmpegException;

    private native boolean recordFormatImage(IplImage image, int formatType) throws FFmpegException;

    public native boolean recordBitmap(Bitmap bmp) throws FFmpegException;

    public native boolean recordBitmap2(Bitmap bmp) throws FFmpegException;


    /**
     * write one frame with format type 26
     */
    private boolean recordYUVFrame(byte[] data, int imageWidth, int imageHeight) throws FFmpegException{
        return recordYUVFrame(data, imageWidth, imageHeight, 26);
    }

    /**
     * write one frame in the given format
     *
     * @param data
     * @param formatType
     * @return true if success
     */
    private native boolean recordYUVFrame(byte[] data, int imageWidth, int imageHeight, int formatType) throws FFmpegException;

    /**
     * 1byte 8bit 2byte 16bit 4byte 32bit
     *
     * @param buffer
     * @return
     * @throws FFmpegException
     */

    public native boolean recordNioBufferMonoSamples(Buffer buffer, int bufferSize, int type) throws FFmpegException;


    /**
     * Private; recordFrameNoException is its only caller here.
     */
    private native void recordFrame(Frame frame) throws FFmpegException;


    private native boolean recordSamples(Buffer[] buffers) throws FFmpegException;

    /**
     * multi channels of sample
     *
     * @param buffer
     * @param bufferSize
     * @param type
     * @return
     * @throws FFmpegException
     */

    private native boolean recordNioBufferSamples(Buffer[] buffer, int bufferSize, int type) throws FFmpegException;

    /**
     * FFmpegClip reads this after each input's last frame and uses it as the start time for the
     * next input.
     */
    public native long getTimestamp();

    public native void setTimestamp(long timestamp);

    public native int getFrameNumber();

    public native void setFrameNumber(int frameNumber);

    public native double getFrameRate();

    public native void setFrameRate(double frameRate);

    public native int getImageWidth();

    public native void setImageWidth(int imageWidth);

    public native int getImageHeight();

    public native void setImageHeight(int imageHeight);

    public native int getAudioBitrate();

    public native void setAudioBitrate(int audioBitrate);

    public native double getAudioQuality();

    public native void setAudioQuality(double audioQuality);

    public native int getVideoBitrate();

    public native void setVideoBitrate(int videoBitrate);

    public native double getVideoQuality();

    public native void setVideoQuality(double videoQuality);

    public native int getAudioCodec();

    public native void setAudioCodec(int audioCodec);

    public native int getVideoCodec();

    public native void setVideoCodec(int videoCodec);

    public native String getAudioOption(String key);

    public native void setAudioOption(String key, String value);

    public native String getVideoOption(String key);

    public native void setVideoOption(String key, String value);

    public native String getFormat();

    public native void setFormat(String format);

    public native int getAudioChannels();

    public native void setAudioChannels(int audioChannels);

    public native int getPixelFormat();

    public native void setPixelFormat(int pixelFormat);

    public native int getSampleFormat();

    public native void setSampleFormat(int sampleFormat);

    public native int getSampleRate();

    public native void setSampleRate(int sampleRate);

    public native boolean isInterleaved();

    public native void setInterleaved(boolean interleaved);

    public native void setMusicMixGrabber(FFmpegGrabber grabber);

    public native void setMusicMixVolumeRate(double rate);

    public native void setAudioMixMode(int mode);

    public native long getTimestampVideo();

    public native long getTimestampAudio();

    public native void mixAudio(Frame ownerAudioFrame, Frame musicAudioFrame);

    public native void setTimeTotal(long timeTotal);

    /**
     * FFmpegClip sets this once per input before recording that input's frames.
     */
    public native void setSourceHasAudioStream(boolean has);

    public native void setSilence(boolean silence);

    public native void setLogoStartFlag(boolean flag);

    public native String addAudio(String videoPath, String audioPath);

    /**
     * Logs a debug line for each frame and prints any FFmpegException instead of throwing it, so
     * callers keep recording and never learn that a frame failed.
     */
    public void recordFrameNoException(Frame frame){
        Log.d("RecorderLog","recordFrame");
        try {
            recordFrame(frame);
        } catch (FFmpegException e) {
            e.printStackTrace();
        }
    }

}
