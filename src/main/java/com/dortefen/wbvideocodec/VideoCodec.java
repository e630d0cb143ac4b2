/*
 * Facade that drives one Mp4Muxer for recording and one Decoder for playback and forwards each
 * call to them. initEncoder and initDecoder create these objects. Most forwarding methods have no
 * null check and throw NullPointerException if the matching init has not run. The frame, count,
 * write, createMp4, release and getComposed calls check the encoder first and do nothing or return
 * a default instead. release stops and drops the encoder, so unchecked encoder calls then fail
 * until initEncoder runs again.
 */
package com.dortefen.wbvideocodec;

import com.dortefen.wbdecoder.Decoder;
import com.dortefen.wbencoder.Mp4Muxer;

public class VideoCodec {
    private static final String TAG = "VideoCodec";
    private Mp4Muxer mEncoder;
    private Decoder mDecoder;
    private boolean mStart = false;

    public interface MuxCallBack {
        void onProcessEnd();
    }

    /**
     * Record lifecycle callbacks keyed by a uuid string. initEncoder passes the handler to the
     * Mp4Muxer constructor.
     */
    public interface EventHandler {
        void onRecordStarted(String uuid);

        void onRecordPause(String uuid);

        void onRecordResume(String uuid);

        void onRecordFinished(String uuid);
    }

    /**
     * Needs initEncoder first, since mEncoder is dereferenced without a check.
     */
    public void setCallBack(MuxCallBack handler) {
        mEncoder.setCallBack(handler);
    }

    public void initEncoder(EventHandler handler, String dirName, String fileName) {
        // Replaces any earlier muxer. Only release calls stop on the old one.
        mEncoder = new Mp4Muxer(handler, dirName, fileName);
    }

    public void clearVideoData() {
        mEncoder.clearVideoData();
    }

    public String getFileName() {
        return mEncoder.getFileName();
    }

    public void setVideoFormat(int value) {
        mEncoder.setVideoFormat(value);
    }

    public void setDecodeFormat(int value) {
        mDecoder.setDecodeFormat(value);
    }

    public void setResolution(int previewWidth, int previewHeight, int outWidth, int outHeight) {
        mEncoder.setResolution(previewWidth, previewHeight, outWidth, outHeight);
    }

    public void setRotate(int degree) {
        mEncoder.setRotate(degree);
    }

    public void setFlip(boolean needflip) {
        mEncoder.setFlip(needflip);
    }

    public void initDecoder(int width, int height, String filePath) {
        mDecoder = new Decoder();
        // The decoder is created and initialized with the size and source path in one step.
        mDecoder.init(width, height, filePath);
    }

    public void sendYuvFrame(CodecFrame yuvFrame) {
        if (mEncoder != null) {
            mEncoder.onFrameReady(yuvFrame);
        }
    }

    public void sendPcmFrame(CodecFrame pcmFrame) {
        if (mEncoder != null) {
            mEncoder.onAudioFrameReady(pcmFrame);
        }
    }

    /**
     * getVideoEncCount reads this count back, or returns 0 when there is no encoder.
     */
    public void addYuvFrameCount() {
        if (mEncoder != null) {
            mEncoder.countFrame();
        }
    }

    public void writeVideoToStream(byte[] yuv, long length) {
        if (mEncoder != null) {
            mEncoder.writeVideoToStream(yuv, length);
        }
    }

    public void writeAudioToStream(byte[] pcm, int ts) {
        if (mEncoder != null) {
            mEncoder.writeAudioToStream(pcm, ts);
        }
    }

    public int getVideoEncCount() {
        if (mEncoder != null) {
            return mEncoder.getFrameCount();
        }
        return 0;
    }

    public void createMp4() {
        if (mEncoder != null) {
            mEncoder.createMp4();
        }
    }

    public void release() {
        if (mEncoder != null) {
            // The field is nulled after stop, so a second release is a no-op.
            mEncoder.stop();
            mEncoder = null;
        }
    }

    public void startEncode() {
        mEncoder.start();
    }

    public void startMux(String path) {
        mEncoder.startMux(path);
        mStart = true;
    }

    public void stopEncode() {
        mEncoder.stopEnc();
    }

    public void stopMux() {
        // Ending a mux forwards to the muxer's reset.
        mEncoder.reset();
    }

    /**
     * Stops the muxer but keeps the reference, unlike release.
     */
    public void stop() {
        mEncoder.stop();
    }

    public void resumeRecorde() {
        mEncoder.resumeRecording();
    }

    public void pauseRecorde() {
        mEncoder.pauseRecorde();
    }

    public void pauseEncode() {
        mEncoder.pauseEncode();
    }

    public void getMediaInfo() {
        mDecoder.getMediaInfo();
    }

    public long getDuration() {
        return mDecoder.getDuration();
    }

    public long getVideoDuration() {
        return mDecoder.getVideoDuration();
    }

    /**
     * Also throws NullPointerException when initDecoder has not run.
     */
    public CodecFrame readFrame() throws NullPointerException, IllegalArgumentException {
        return mDecoder.readFrame();
    }

    public CodecFrame decodeAudioFrame(CodecFrame packet) {
        return mDecoder.decodeAudioFrame(packet);
    }

    public CodecFrame decodeVideoFrame(CodecFrame packet) {
        return mDecoder.decodeVideoFrame(packet);
    }

    public void seekFrame(long seekMs) {
        mDecoder.seekFrame(seekMs);
    }

    public void setRawDataEnd() {
        mEncoder.setRawDataEnd();
    }

    public void stopDecode() {
        // The decoder reference is kept after stop, so later decoder calls still reach the same
        // object.
        if (mDecoder != null) {
            mDecoder.stop();
        }
    }

    /**
     * 获取编码状态
     *    @return 编码状态
     */
    public int getComposed() {
        if (mEncoder != null) {
            return mEncoder.getComposeState();
        }
        // With no encoder this reports STATE_ENCODER_FAILED (-1), the same code as a failed
        // compose.
        return CodecUtils.STATE_ENCODER_FAILED;
    }

    public void changeState(int frameIndex) {
        // Forwards the frame index to the decoder's seekToFrame.
        mDecoder.seekToFrame(frameIndex);
    }

    public void startDecode() {
        mDecoder.startDecode();
    }

    public CodecFrame startDecodeVideoFrame() {
        return mDecoder.startDecodeVideoFrame();
    }

    public CodecFrame startDecodeAudioFrame() {
        return mDecoder.startDecodeAudioFrame();
    }
}
