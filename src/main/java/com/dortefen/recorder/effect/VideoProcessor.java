/*
 * Converts a source video into a new file by decoding it, passing each video frame through an
 * EffectRenderer with the optional sticker and filter, and encoding the result. startRecording
 * must be called first: it sets the output path, the codec settings and totalDuration, then queues
 * decodeFrames on taskRunner. decodeFrames starts the "cpu" thread running encodeFrames, then
 * fills frameQueue, which encodeFrames drains into the encoder and muxer. The two threads share
 * frameQueue, mRunning, decodeFinished and hasError. Progress goes to the listener per encoded
 * video frame, and as 100 through progressHandler once the codec reports the recording finished.
 */
package com.dortefen.recorder.effect;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.recorder.controller.VideoRecordConfig;
import com.dortefen.recorder.ffmpeg.FFmpegException;
import com.dortefen.recorder.ffmpeg.Frame;
import com.dortefen.recorder.ffmpeg.RecorderConfig;
import com.dortefen.recorder.util.MP4ParserUtil;
import com.dortefen.recorder.util.VideoFileUtil;
import com.dortefen.watermask.StickerModel;
import com.dortefen.wbvideocodec.CodecFrame;
import com.dortefen.wbvideocodec.VideoCodec;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class VideoProcessor {
    private static final String TAG = "j";
    /**
     * Static, so every instance shares it, and it only affects queues of processors constructed
     * after it is changed.
     */
    protected static int queueCapacity = 100;
    private final int reserved = 0;
    /**
     * Of these callbacks only the finish callback acts; it posts message 0 rather than calling the
     * listener directly.
     */
    VideoCodec.EventHandler codecEventHandler = new VideoCodec.EventHandler() {
        @Override
        public void onRecordStarted(String outputPath) {
        }

        @Override
        public void onRecordFinished(String outputPath) {
            // ProgressHandler turns message 0 into onProgressChanged(100) on the looper thread the
            // processor was built on, not the codec's thread.
            progressHandler.sendEmptyMessage(0);

        }

        @Override
        public void onRecordPause(String tempPath) {
        }

        @Override
        public void onRecordResume(String tempFile) {
        }
    };
    protected RecorderConfig recorderConfig;
    protected VideoRecordConfig recordConfig;
    protected String outputPath = null;
    protected LinkedBlockingQueue<FrameItem> frameQueue;
    protected RenderProcessor taskRunner = null;
    protected Thread cpuThread = null;
    protected boolean mRunning = false;
    private String sourcePath = null;
    private boolean initialized = true;
    private boolean decodeFinished = false;
    private boolean hasError = false;
    /**
     * Source length as the getDuration result times 1000, truncated, so 12.3456 becomes 12345.
     */
    private int totalDuration;
    private Handler progressHandler = new ProgressHandler();
    private StickerModel sticker;
    private Context mContext;
    private ProcessListener listener;
    private BaseFilter mFilter;

    private VideoCodec videoCodec;

    /**
     * Each processor owns one encoder, set up here; decoding uses a separate VideoCodec created
     * inside decodeFrames.
     */
    public VideoProcessor(Context context, StickerModel sticker, ProcessListener listener, String sourcePath, BaseFilter filter) {
        this.sourcePath = sourcePath;
        this.sticker = sticker;
        this.mContext = context;
        this.listener = listener;

        // Bounded at queueCapacity. The decoder waits for space, so a frame put while the queue
        // is full is queued once the encoder frees a slot.
        frameQueue = new LinkedBlockingQueue<>(queueCapacity);
        this.mFilter = filter;
        videoCodec = new VideoCodec();
        videoCodec.initEncoder(
                codecEventHandler,
                null,
                null);
    }

    public void startRecording(VideoRecordConfig config) {
        mRunning = true;
        outputPath = VideoFileUtil.generateVideoFilename("", mContext.getApplicationContext());
        recorderConfig = RecorderConfig.createH264HighConfig();
        // recordConfig and the target size come from config only when it is non-null and enabled;
        // otherwise the default target size is kept, and setResolution below reads only that.
        if (config != null && config.isEnable()) {
            recordConfig = config;
            recorderConfig.targetWidth = recordConfig.width;
            recorderConfig.targetHeight = recordConfig.height;
        }

        videoCodec.setResolution(
                recorderConfig.targetWidth,
                recorderConfig.targetHeight,
                recorderConfig.targetWidth,
                recorderConfig.targetHeight);
        videoCodec.setRotate(0);
        videoCodec.setFlip(false);
        // The decoder is set to the same format id 43 in decodeFrames, so decoded frames are
        // handed to this encoder in the format it expects.
        videoCodec.setVideoFormat(43);

        double video = MP4ParserUtil.getDuration(sourcePath);
        totalDuration = (int) (video * 1000);
        Log.d(TAG, "ailey product mTotalTs = " + totalDuration);
        // The decode task is only queued here, so startRecording returns without waiting for the
        // conversion.
        taskRunner = new RenderProcessor("wb");
        submitDecodeTask();
    }

    protected void submitDecodeTask() {
        DecodeRunnable decodeTask = new DecodeRunnable();
        taskRunner.queueEvent(decodeTask);
    }

    /**
     * Runs on the "cpu" thread; the encoder and muxer are started here, after the decode thread
     * has already begun producing frames.
     */
    protected void encodeFrames() {
        videoCodec.startEncode();
        videoCodec.startMux(outputPath);
        FrameItem midFrame;
        // keep draining until decoding is done and the queue is empty
        while (mRunning && (!frameQueue.isEmpty() || !decodeFinished)) {
            // poll returns null at once on an empty queue, so the loop keeps re-checking mRunning
            // and decodeFinished until the decoder catches up or stops.
            midFrame = frameQueue.poll();
            if (midFrame != null && midFrame.frame != null) {
                if (!midFrame.frame.isAudio) {
                    Log.d(TAG, "code valid video---midFrame.ts=" + midFrame.timestamp);
                    videoCodec.sendYuvFrame(midFrame.frame);
                    if (listener != null) {
                        // Integer percentage: a timestamp of 5,000,000 with totalDuration 10,000
                        // gives 5,000,000*100/10,000,000 = 50.
                        listener.onProgressChanged((int) (midFrame.timestamp * 100 / (totalDuration * 1000)));
                    }
                } else if (midFrame.frame.isAudio) {
                    Log.d(TAG, "code valid audio---midFrame.ts=" + midFrame.timestamp);
                    videoCodec.sendPcmFrame(midFrame.frame);
                }
                // Only clears the item's references; the frame data itself is not freed here.
                midFrame.release();
            }
        }
        // The muxer is stopped before the encoder; this runs even when mRunning was cleared early.
        videoCodec.stopMux();
        videoCodec.stopEncode();

        if (listener != null) {
            Log.e(TAG, "isError:" + hasError);
            if
                    (!hasError) {
                Log.d(TAG, "onSucess");
                listener.onSuccess(outputPath);
            }
        }
    }

    protected void startEncodeThread() {
        EncodeRunnable encodeTask = new EncodeRunnable();
        cpuThread = new Thread(encodeTask, "cpu");
        cpuThread.start();
    }

    /**
     * Runs as the queued DecodeRunnable; produces frames in file order until readFrame returns
     * null, mRunning goes false or an exception ends the loop.
     */
    protected void decodeFrames() {
        long ts;
        FrameItem frameItem = null;
        int videoOrientation = MP4ParserUtil.getVideoOrientation(sourcePath);
        EffectRenderer myFilter = new EffectRenderer(mContext, sticker, videoOrientation, recordConfig, mFilter);
        if (sticker != null) {
            long mStartFrame = sticker.analyzeTime(sticker.mWatermarkElements.timeRange.start, false);
            long mEndFrame = sticker.analyzeTime(sticker.mWatermarkElements.timeRange.end, true);
            myFilter.setTimeRange(mStartFrame, mEndFrame);
        }
        // The consumer is started before any frame is produced. Without it, the queue would fill
        // after 100 frames and later puts would block forever.
        startEncodeThread();
        try {
            // Local decoder instance that hides the encoder field of the same name.
            VideoCodec videoCodec = new VideoCodec();
            videoCodec.initDecoder(recorderConfig.targetWidth, recorderConfig.targetHeight, sourcePath);
            videoCodec.setDecodeFormat(43);
            videoCodec.getMediaInfo();
            CodecFrame frame;
            // One native frame buffer is reused for every video frame and freed only after the
            // loop.
            Frame yuvFrame = new Frame();
            while (mRunning) {
                frame = videoCodec.readFrame();
                // A null frame marks the end of the source.
                if (frame == null)
                    break;
                if (frame != null && !frame.isAudio) {
                    CodecFrame decodeFrame = videoCodec.decodeVideoFrame(frame);
                    if (decodeFrame.data != null) {
                        ts = decodeFrame.timestamp;
                        decodeFrame.isAudio = false;
                        yuvFrame.setTimeStamp(ts);
                        yuvFrame.copyYUVData(decodeFrame.data, recorderConfig.targetWidth, recorderConfig.targetHeight, 28, 0);
                        myFilter.renderFrame(yuvFrame, recorderConfig.targetWidth, recorderConfig.targetHeight);
                        // The queued frame carries the rendered data and timestamp from yuvFrame
                        // rather than the raw decoded data.
                        decodeFrame.data = yuvFrame.getYUVData();
                        decodeFrame.timestamp = yuvFrame.getTimeStamp();
                        decodeFrame.isAudio = false;
                        // The item keeps the decoder timestamp taken before rendering;
                        // encodeFrames uses it for progress.
                        frameItem = new FrameItem(decodeFrame, ts);
                        // put waits while the queue holds queueCapacity items, which throttles
                        // decoding to the encoder's pace.
                        frameQueue.put(frameItem);
                    }
                } else {
                    if (frame != null && frame.isAudio) {
                        CodecFrame decodeFrame = videoCodec.decodeAudioFrame(frame);
                        if (decodeFrame.data != null) {
                            decodeFrame.isAudio = true;
                            // Audio items get timestamp 0; they are never used for progress.
                            frameItem = new FrameItem(decodeFrame, 0);
                            frameQueue.put(frameItem);
                        }
                    }
                }
            }
            // Skipped when an exception is thrown, so the buffer and decoder are then left as they
            // are.
            yuvFrame.releaseNativeAllocation();
            videoCodec.stopDecode();
        } catch (InterruptedException e) {
            hasError = true;
            if (listener != null) {
                listener.onError(111);
            }
        } catch (FFmpegException e) {
            hasError = true;
            if (listener != null) {
                listener.onError(111);
            }
        } catch (Exception e) {
            hasError = true;
            if (listener != null) {
                listener.onError(111);
            }
        } finally {
            Log.e(TAG, "release decoderFrame");
        }
        myFilter.release();
        // Set after the try block so it also happens after an error, letting the encode loop end
        // once the queue is drained.
        decodeFinished = true;
    }

    public interface ProcessListener {
        void onProgressChanged(int progress);

        void onError(int errorCode);

        void onSuccess(String outPath);
    }

    /**
     * Pairs a queued codec frame with the timestamp used for progress.
     */
    public class FrameItem {
        public CodecFrame frame;
        public long timestamp;
        public boolean consumed;

        public FrameItem(CodecFrame frame, long ts) {
            this.frame = frame;
            this.timestamp = ts;
            this.consumed = false;
        }

        public void release() {
            if (frame != null) {
                frame = null;
            }
            timestamp = 0;
        }
    }

    /**
     * Relays codec completion to the listener as a final 100 percent.
     */
    private class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0) {
                    if (listener != null) {
                        listener.onProgressChanged(100);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected class DecodeRunnable implements Runnable {
        public DecodeRunnable() {

        }

        @Override
        public void run() {
            decodeFrames();
        }
    }

    protected class EncodeRunnable implements Runnable {
        public EncodeRunnable() {

        }

        @Override
        public void run() {
            encodeFrames();
        }
    }

}
