/*
 * Wraps a native video encoder and one AAC encoder that every instance shares. The setters and the
 * constructor only store settings, and createVideo passes them to the native encoder, so they must
 * be called before it. Video frames go from onProcessedData through swPortraitYuvFrame to native
 * startEncode, which returns the encoded bytes. Audio is encoded by encPcmFrame on the encoder
 * that createAudio builds and stopAudio releases, all under audioLock. createVideo clears the
 * stoped flag and stop sets it back, so native stopEncode runs at most once per createVideo.
 */
package com.dortefen.wbencoder;

import android.util.Log;

import com.dortefen.wbvideocodec.CodecFrame;
import com.dortefen.wbvideocodec.CoderConstants;
import com.dortefen.wbvideocodec.VideoCodec;

public class Encoder {

    static {
        // Both libraries load when the class is first initialized, and the native methods below
        // bind to them; a load failure throws UnsatisfiedLinkError at that point.
        System.loadLibrary("openh264");
        System.loadLibrary("videoencode");
    }

    private final static String TAG = "Encoder";

    // parameters for the encoder
    public final static String VCODEC = "video/avc"; // H.264 Advanced Video
    public final static String ACODEC = "audio/mp4a-latm"; // AAC audio

    private boolean mCameraFaceFront = false ;
    /**
     * Sent as the format argument of startEncode with every frame.
     */
    private int mVFormat = CoderConstants.VCOLORFORMAT;
    private int mVFrameRate = 24;
    private int mVGop = 24;
    private int mVBitrate = 1200000;
    private int mPreWidth = 640;
    private int mPreHeight = 480;
    private int mOutWidth = 480;
    private int mOutHeight = 480;
    private int mRotate = 90;
    private boolean mFlip = false;
    private long mPresentTimeUs;
    private int mSampleRate = 44100;
    private int mChannels = 2;
    private int mABitrate = 128000;
    private boolean mRawDataEnd = false;
    private boolean vEncDataEnd = false;
    private boolean aEncDataEnd = false;
    private boolean vMuxDataEnd = false;
    private boolean aMuxDataEnd = true;
    /**
     * Starts true, so stopEnc does nothing until createVideo clears it.
     */
    private boolean stoped = true;

    /**
     * Bitrate and frame rate only reach the native encoder at the next createVideo.
     */
    public Encoder(int bitRate, int frameRate) {
        setBitRate(bitRate);
        setFrameRate(frameRate);
    }

    /**
     * Static, so all Encoder instances share one AAC encoder, and stopAudio on any instance
     * releases it for all of them.
     */
    private static Object audioLock = new Object();
    private static VoAacEncoder aacEncoder = null;

    /**
     * Static like audioLock, so createVideo and stop are serialized across every instance.
     */
    private static Object mlock = new Object();

    public void createVideo(){

        Log.e(TAG, "init video encoder");
        synchronized (mlock) {
            // Cleared before init so that a later stop actually calls stopEncode.
            stoped = false;
            // Reads the field values at this moment. With the defaults of 24 fps and gop 24, the
            // key-frame interval is one second.
            initEncoder(mPreWidth, mPreHeight, mOutWidth, mOutHeight, mVBitrate, mVFrameRate, mVGop);
        }
        Log.e(TAG, "init video encoder end");

    }

    public void createAudio() {
        synchronized (audioLock) {
            // Created lazily once; a later call keeps the existing encoder and its first settings
            // even if setChannels has changed mChannels.
            if (aacEncoder == null) {
                aacEncoder = new VoAacEncoder();
                aacEncoder.Init(mSampleRate, mABitrate, (short) mChannels, (short) 1);
            }
        }
    }


    private native void initEncoder(int prewidth, int preheight, int outWidth, int outHeight, int bitrate, int fps, int gop);

    public void setVideoFormat(int format) {
        mVFormat = format;
    }

    public void setResolution(int preWidth, int preHeight, int width, int height) {
        mPreWidth = preWidth;
        mPreHeight = preHeight;
        mOutWidth = width;
        mOutHeight = height;
    }

    public void setChannels(int channels) {
        mChannels = channels;
    }

    public void setRotate(int rotate) {
        mRotate = rotate;
    }

    /**
     * 设置视频编码码率
     * @param bitRate
     */
    public void setBitRate(int bitRate) {
        mVBitrate = bitRate;
    }

    /**
     * 设置视频编码帧数
     * @param frameRate
     */
    public void setFrameRate(int frameRate) {
        mVFrameRate = frameRate;
    }

    public void setFlip(boolean flip) {
        mFlip = flip;
    }

    /**
     * Rotation and flip come from the frame itself, and the colour format comes from mVFormat.
     */
    public byte[] swPortraitYuvFrame(CodecFrame frame) {
        return startEncode(frame.data, frame.flip, frame.degree, mVFormat);
    }

    private native byte[] startEncode(byte[] in, boolean flip, int degree, int format);
    public native void stopEncode();
    private native boolean isKeyFrame();

    public void stopAudio() {
        synchronized (audioLock) {
            if (aacEncoder != null) {
                aacEncoder.Uninit();
                aacEncoder = null;
            }
        }
    }

    public void setCallBack(VideoCodec.MuxCallBack callBack) {
    }

    public void stop() {
        synchronized (mlock) {
            Log.d(TAG, "stop");
            stopEnc();
            Log.d(TAG, "stop end");
        }
    }

    public void stopEnc() {
        // Makes repeated stop calls harmless: stopEncode runs only once until createVideo runs
        // again.
        if (!stoped) {
            Log.d(TAG, "stopEnc");
            stoped = true;
            stopEncode();
        }
    }

    public byte[] onProcessedData(CodecFrame frame) {
        if (frame != null) {
            Log.e(TAG, "startcode");
            return swPortraitYuvFrame(frame);
        }
        return null;
    }

    public byte[] encPcmFrame(CodecFrame frame) {
        // A null frame, null data or a released encoder all end in the log line and a null result.
        if (frame != null && frame.data != null) {
            // The field is read and used under audioLock, so stopAudio cannot release the encoder
            // while Enc is running.
            synchronized (audioLock) {
                VoAacEncoder encoder = aacEncoder;
                if (encoder != null) {
                    return encoder.Enc(frame.data);
                }
            }
        }
        Log.e(TAG, "onGetPcmFrame frame is null");
        return null;
    }


    public void setRawDataEnd() {
        mRawDataEnd = true;
        aEncDataEnd = true;
    }

    public void setTimeStamp() {
        // Microseconds from nanoTime, a monotonic clock rather than wall-clock time.
        mPresentTimeUs = System.nanoTime() / 1000;
    }

}
