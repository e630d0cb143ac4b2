/*
 * Captures camera preview frames and microphone PCM and turns them into recorded clips and one
 * final video file, reporting progress and results to a RecordListener. When recordConfig.type is
 * 1, frames and audio go straight to a VideoCodec that muxes one file and pauses and resumes
 * between clips. Otherwise frames and audio chunks are tagged with the current clip counter and
 * queued in FrameQueue and PacketQueue, and a background "video_process" thread drains both into
 * ClipManager. At stop, that thread waits for every clip to be composed, then copies or stitches
 * the clips into an output file. The shared state field gates capture, and calls run construct,
 * prepareRecording, repeated startClip/endClip, stop, then release.
 */
package com.dortefen.recorder.controller;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.dortefen.recorder.RecordConfig;
import com.dortefen.recorder.RecordController;
import com.dortefen.recorder.RecordState;
import com.dortefen.recorder.ffmpeg.RecorderConfig;
import com.dortefen.recorder.util.MP4ParserUtil;
import com.dortefen.recorder.util.MediaSaveUtil;
import com.dortefen.recorder.util.VideoFileUtil;
import com.dortefen.video.IWBVideoView;
import com.dortefen.wbvideocodec.CodecFrame;
import com.dortefen.wbvideocodec.VideoCodec;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 采集视频
 */
public class VideoRecorder implements Camera.PreviewCallback {

    private static final String TAG = "k";

    /**
     * Static, so every VideoRecorder instance shares it; it guards clipStack between the
     * processing thread and callers such as rollbackClip and hasClip.
     */
    private static final Object clipLock = new Object();

    /**
     * Static lock held while a type-2 preview frame is built, stored in lastFrame and queued.
     */
    private static final Object frameLock = new Object();

    private Context mContext;
    //record config
    public RecordConfig cameraParams;

    private AudioRecord audioRecord;

    private int audioBufferSize;
    /**
     * Supplies type (1 selects the direct codec path, 2 the queued clip path), the target width
     * and height, and isEnable.
     */
    public VideoRecordConfig recordConfig;
    private int audioRate;
    private int audioChannel;
    private int audioBitsPerSample;
    private int audioFormat;


    /**
     * Holds the recorded clips; the processing thread adds frames and audio to it under clipLock.
     */
    private ClipManager clipStack;

    /**
     * Video frames queued by onPreviewFrame on the type-2 path until ProcessTask moves them into
     * clipStack.
     */
    private FrameQueue frameQueue;

    /**
     * PCM chunks queued by the audio thread on the type-2 path until ProcessTask moves them into
     * clipStack.
     */
    private PacketQueue audioBuffer;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds this recorder; that thread must therefore have a Looper.
     */
    private Handler resultHandler = new ResultHandler();

    private ProcessTask processTask;

    private Thread processThread;

    /**
     * True only while ProcessTask.run is executing; stop and startProcess read it from other
     * threads to decide whether a processing thread is still alive.
     */
    private volatile boolean processing;


    private HandlerThread audioThread;

    private Handler audioHandler;

    /**
     * Output path of the final type-2 video; set by ProcessTask after composition and passed to
     * onComplete.
     */
    private String workedVideo = "";


    private AudioPositionListener pcmListener;

    private AudioCaptureTask audioTask;

    /**
     * Ends the capture loop in AudioCaptureTask when set to true; releaseAudio, finishAudio and
     * release all set it.
     */
    private volatile boolean audioStopped = false;


    /**
     * Makes the type-1 codec start encoding only once, on the first preview frame.
     */
    private boolean codecStarted = false;

    private RecordController clipCombiner;

    /**
     * Set by endClip so the next type-1 startClip resumes the existing codec instead of starting a
     * new mux file.
     */
    private boolean clipPaused = false;

    private VideoCodec codec;

    private int pendingFlag = 0;

    /**
     * Clip counter seen on the previous preview frame; a change triggers setResolution on the new
     * clip's codec, and endClip uses it to find the clip to mark.
     */
    private int lastClipId = -1;

    /**
     * Clip id of the last frame moved by ProcessTask, used at finish to mark that clip as the last
     * one.
     */
    private int currentClipId = -1;

    private IWBVideoView mIWBVideoView;

    /**
     * RECORDING lets frames and audio through, STOPPED drops them, and FINISHING makes ProcessTask
     * compose and export after its loop ends.
     */
    private RecordState state;

    private long clipBeginMillis;

    private long clipEndMillis;

    private long clipStartMillis;

    private RecorderConfig recorderConfig;

    public void setListener(RecordListener mListener) {
        this.listener = mListener;
    }

    private RecordListener listener;

    public void setVideoView(IWBVideoView videoView) {
        this.mIWBVideoView = videoView;
    }

    /**
     * Only the finish event acts: onRecordFinished posts message 1, so ResultHandler reports
     * completion with the codec's file name.
     */
    VideoCodec.EventHandler codecEventHandler = new VideoCodec.EventHandler() {
        @Override
        public void onRecordStarted(String videoPath) {

        }

        @Override
        public void onRecordPause(String videoPath) {

        }

        @Override
        public void onRecordResume(String videoPath) {

        }

        @Override
        public void onRecordFinished(String videoPath) {
            resultHandler.sendEmptyMessage(1);
        }
    };

    private RecorderConfig videoConfig;

    /**
     * init params
     *
     * @param context        your app's context
     * @param cameraParams   current camera params
     * @param clipCombiner   combiner for video composition
     * @param recordConfig   config
     */
    public VideoRecorder(Context context, RecordConfig cameraParams, RecordController clipCombiner,
                            VideoRecordConfig recordConfig) {
        this.mContext = context;
        state = RecordState.STOPPED;
        this.cameraParams = cameraParams;
        this.clipCombiner = clipCombiner;
        this.recordConfig = recordConfig;
        // videoConfig keeps the requested width and height as given, while initRecorder below
        // makes recorderConfig square.
        this.videoConfig = RecorderConfig.createH264HighConfig();
        if (this.recordConfig != null && this.recordConfig.isEnable()) {
            videoConfig.targetWidth = this.recordConfig.width;
            videoConfig.targetHeight = this.recordConfig.height;
        }
        initRecorder();
    }

    /**
     * Starts the audio handler thread, picks the encoder config from recordConfig.type, creates
     * the queues and clip manager, and probes for a working audio format. Returns false only when
     * no sample rate, format and channel combination can open an AudioRecord.
     */
    public boolean initRecorder() {
        audioThread = new HandlerThread("audio_thread_mars");
        audioThread.start();
        audioHandler = new Handler(audioThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });

        // Type 2 uses the MPEG-4 high config; any other type uses the H.264 config.
        if (recordConfig.type == 2) {
            this.recorderConfig = RecorderConfig.createMPEG4HighConfig();
        } else {
            this.recorderConfig = RecorderConfig.createH264Config();
        }
        if (recordConfig != null) {
            if (this.recorderConfig != null && this.recordConfig.isEnable()) {
                // The target is a square of the longer side, for example 720 by 1280 gives 1280 by
                // 1280.
                int videoSize = Math.max(this.recordConfig.width, this.recordConfig.height);
                this.recorderConfig.targetHeight = videoSize;
                this.recorderConfig.targetWidth = videoSize;
            }
        }
        this.recorderConfig.recordType = recordConfig.type;
        workedVideo = null;
        clipStack = new ClipManager(mContext.getApplicationContext());
        frameQueue = new FrameQueue();
        audioBuffer = new PacketQueue();
        processTask = new ProcessTask();
        pcmListener = new AudioPositionListener();
        // findAudioConfig also stores the chosen sample rate and channel count into
        // recorderConfig, so it must run after recorderConfig is assigned.
        if (!findAudioConfig()) {
            return false;
        }
        return true;
    }

    /**
     * 准备采集前 开启音频采集和处理线程
     */
    public void prepareRecording() {
        // The audio task and the processing thread both start here, but state is STOPPED, so audio
        // that is read is dropped until startClip sets RECORDING.
        startAudioTask();
        if (processTask != null)
            processTask.startProcess(true);
        state = RecordState.STOPPED;
    }

    /**
     * 完成录制
     */
    public void finishAudio() {
        // startProcess(false) only clears keepRunning; the processing thread still drains what is
        // left in both queues before it exits.
        if (processTask != null)
            processTask.startProcess(false);
        releaseAudio();
        audioStopped = true;
    }

    /**
     * 开始录制音频任务
     */
    private void startAudioTask() {
        // The task runs on audioThread's looper and keeps that thread busy in its read loop until
        // audioStopped is set.
        audioTask = new AudioCaptureTask();
        audioHandler.post(audioTask);
    }

    /**
     * 结束录音任务
     */
    public synchronized void releaseAudio() {
        // Synchronized with a null check, so calling it twice, from finishAudio and from the end
        // of AudioCaptureTask, releases the AudioRecord once and only logs the second time.
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "audio record state iLog.egal", e);
            }

            // stop and release sit in separate try blocks so a failed stop still lets release run.
            try {
                audioRecord.release();
            } catch (IllegalStateException e) {
                Log.e(TAG, "audio record state iLog.egal", e);
            }

            // Clearing the field and setting audioStopped also ends the capture loop if it is
            // still running.
            audioRecord.setRecordPositionUpdateListener(null);
            audioRecord = null;
            audioStopped = true;
            Log.v(TAG, "audio record released");
        } else {
            Log.v(TAG, "audio record has been released");
        }
    }

    /**
     * Tries every combination from RecorderConfig's lists, with sample rate outermost, then
     * format, then channel, and keeps the first one whose probe AudioRecord reaches
     * STATE_INITIALIZED. The probe is released right away; only the chosen rate, format, channel
     * and buffer size are kept for AudioCaptureTask.
     */
    private boolean findAudioConfig() {
        int[] sampleRates = RecorderConfig.SAMPLE_RATE_LIST;
        short[] audioFormats = RecorderConfig.SAMPLE_FROMAT_LIST;
        short[] channelConfigs = RecorderConfig.SAMPLE_CHANNEL_LIST;
        int bufferSize;
        for (int sampleRate : sampleRates) {
            for (short audioFormat : audioFormats) {
                for (short channelConfig : channelConfigs) {
                    try {
                        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
                        // 检查返回值的有效性
                        if (bufferSize == AudioRecord.ERROR_BAD_VALUE || bufferSize == AudioRecord.ERROR) {
                            Log.e(TAG, "getMinBufferSize:" + bufferSize + "," + sampleRate + "," + channelConfig + "," + audioFormat);
                            continue;
                        }
                        // The buffer is twice the platform minimum, for example 3584 gives 7168
                        // bytes.
                        audioBufferSize = bufferSize * 2;
                        if (audioBufferSize == AudioRecord.ERROR_BAD_VALUE) {
                            continue;
                        }
                        AudioRecord audioRecorder;
                        try {
                            audioRecorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, channelConfig,
                                    audioFormat, audioBufferSize);
                        } catch (IllegalArgumentException e) {
                            Log.e(TAG, e + "--audioRecorder:" + sampleRate + "," + channelConfig + "," + audioFormat);
                            continue;
                        } catch (Exception e) {
                            Log.e(TAG, e + "--audioRecorder:" + sampleRate + "," + channelConfig + "," + audioFormat);
                            continue;
                        }

                        // A recorder that was built but not initialized is released and the search
                        // moves on to the next combination.
                        if (audioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                            audioRecorder.release();
                            Log.w(TAG, "audioRecorder:" + audioRecorder.getState() + "," + sampleRate + "," + channelConfig + "," + audioFormat);
                        } else {
                            // Bits per sample are set only for 8-bit and 16-bit PCM; any other
                            // format leaves the previous value.
                            recorderConfig.sampleAudioRateInHz = sampleRate;
                            switch (audioFormat) {
                                case AudioFormat.ENCODING_PCM_16BIT:
                                    audioBitsPerSample = 16;
                                    break;
                                case AudioFormat.ENCODING_PCM_8BIT:
                                    audioBitsPerSample = 8;
                                    break;
                                default:
                                    break;
                            }

                            switch (channelConfig) {
                                case AudioFormat.CHANNEL_IN_MONO:
                                    recorderConfig.audioChannels = 1;
                                    break;
                                case AudioFormat.CHANNEL_IN_STEREO:
                                    recorderConfig.audioChannels = 2;
                                    break;
                            }
                            this.audioFormat = audioFormat;
                            audioChannel = channelConfig;
                            audioRate = sampleRate;
                            // The probe recorder is released because AudioCaptureTask opens its
                            // own AudioRecord later with these settings.
                            audioRecorder.release();
                            Log.d("NYF", "mAudioFormat:" + audioFormat + ",mAudioChannel:" + audioChannel + ",mAudioRate:" + audioRate);
                            return true;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "init audio recorder fails", e);
                    }
                }
            }
        }
        return false;
    }


    public void addClip(String clip) {
        addClipWithFlag(clip, true);
    }

    /**
     * add exist record clip
     */
    public void addClipWithFlag(String clip, boolean enable) {
        // Pushes an existing clip file as a temporary clip, with enable passed through, then tells
        // the listener the clip stack changed.
        clipStack.pushTempClip(clip, enable);
        if (listener != null) {
            listener.onClipChanged();
        }
    }

    /**
     * release clips
     */
    public void releaseClips() {
        if (clipStack != null) {
            clipStack.release();
        }
    }

    /**
     * check if there are available clips
     */
    public boolean hasClip() {
        // Reads the stack under clipLock so it does not race the processing thread adding frames.
        synchronized (clipLock) {
            if (!clipStack.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 录制中 不断获取帧
     */
    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {

        // Called on the camera thread for every preview buffer, whether or not a clip is
        // recording; only the RECORDING state below passes frames on.
        int clipId = clipStack.getClipCounter();
        // Type 1 starts the shared codec once, on the first frame, with the preview size and a 480
        // by 480 target.
        if (recordConfig.type == 1) {
            if (!codecStarted) {
                codec.setResolution(cameraParams.previewWidth, cameraParams.previewHeight,
                        480, 480);
                codec.startEncode();
                codecStarted = true;
            }
        } else {
            // Other types set the resolution on a clip's codec only when the clip counter differs
            // from the last frame's, so this runs once per new clip.
            if (clipStack != null && !clipStack.isEmpty() && lastClipId != clipId) {
                if (clipStack.findClip(clipId) != null && clipStack.findClip(clipId).codec != null && cameraParams != null) {
                    Log.d("NYF", "setResolution");
                    clipStack.findClip(clipId).codec.setResolution(cameraParams.previewWidth, cameraParams.previewHeight,
                            480, 480);
                }
            }
            lastClipId = clipId;
        }
        if (state == RecordState.RECORDING) {
            if (recordConfig.type == 2) {
                synchronized (frameLock) {
                    CodecFrame f = new CodecFrame();
                    f.data = bytes;
                    f.degree = cameraParams.videoWidth;
                    f.flip = cameraParams.flag;
                    // Timestamp in milliseconds since startClip, for example a clip started at
                    // 10,000 ms and a frame at 10,040 ms gives 40.
                    f.timestamp = (System.nanoTime() / 1000000) - startNanos;
                    lastFrame = f;
                    // Frames are tagged with the current clip counter and a running frame number
                    // that startClip resets to 0, so the first queued frame is number 1.
                    frameQueue.enqueue(clipStack.getClipCounter(), f, f.timestamp, cameraParams.previewWidth,
                            cameraParams.previewHeight,  f.degree, f.flip, ++frameCount);
                }
            } else {
                // Type 1 hands each frame straight to the codec, with no queue and no timestamp.
                CodecFrame f = new CodecFrame();
                f.data = bytes;
                f.degree = cameraParams.videoWidth;
                f.flip = cameraParams.flag;
                codec.sendYuvFrame(f);
            }
        }
    }

    /**
     * Most recent type-2 frame, written under frameLock.
     */
    private CodecFrame lastFrame;

    private int frameCount;

    /**
     * Holds milliseconds (System.nanoTime divided by 1,000,000) taken at startClip, used as the
     * zero point for frame and audio timestamps.
     */
    long startNanos = 0;

    /**
     * rollback last clip
     */
    public boolean rollbackClip() {
        Log.d(TAG, "rollback");
        synchronized (clipLock) {
            // Removes the newest clip if there is one, reports onClipsEmpty when none remain, and
            // restarts processing with keepRunning true; it returns true even when the stack was
            // already empty.
            if (!clipStack.isEmpty()) {
                clipStack.popClip();
            }
            if (clipStack.isEmpty() && listener != null) {
                listener.onClipsEmpty();
            }
            if (processTask != null)
                processTask.startProcess(true);
            return true;
        }
    }

    public boolean isRecording() {
        return state == RecordState.RECORDING;
    }

    /**
     * Runs on the looper that created the recorder and turns worker-thread messages into listener
     * calls; any exception, such as one from a listener cleared by release, is printed and
     * dropped.
     */
    private class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                // Message 1 means recording is complete: clips are marked finished and the type-2
                // output path, or for other types the codec's file name, is sent to onComplete.
                case 1:
                    if (clipStack != null) {
                        clipStack.allClipsFinished();
                    }
                    listener.onProgress(100);
                    if (recordConfig.type == 2) {
                        listener.onComplete(workedVideo);
                    } else {
                        listener.onComplete(codec.getFileName());
                    }
                    break;
                // Message 2 means a failure; obj carries the code that ProcessTask chose, passed
                // to onStitchResult.
                case 2:
                    listener.onProgress(100);
                    listener.onStitchResult((int) msg.obj);
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 音频录制 mic
     * 音频录制任务线程
     */
    private class AudioCaptureTask implements Runnable {
        /**
         * Opens its own AudioRecord with the settings picked by findAudioConfig and reads until
         * audioStopped is set. Setup failures report error -2 to the listener, and the recorder is
         * released on every exit.
         */
        @Override
        public void run() {
            try {
                audioStopped = false;
                Log.d("NYF", "mAudioRate:" + audioRate + ",mAudioChannel:" + audioChannel + ",mAudioFormat:" +
                audioFormat  + ",mAudioBufferSize:" + audioBufferSize);
                // The buffer size is computed again here, doubled, from
                // recorderConfig.audioChannels rather than audioChannel.
                int bufferSize = AudioRecord.getMinBufferSize(audioRate, recorderConfig.audioChannels, audioFormat) * 2;
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, audioRate,
                        audioChannel, audioFormat, bufferSize);
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    audioRecord.startRecording();
                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        while (!audioStopped) {
                            // Each read gets a fresh 2048-byte array, so the array handed to the
                            // queue or codec is not reused by the next read.
                            byte[] pcm = new byte[2 * 1024];
                            try {
                                int len = audioRecord.read(pcm, 0, pcm.length);
                                if (len > 0) {
                                    // Audio read while not RECORDING is dropped, which keeps
                                    // pauses between clips out of the clips.
                                    if (state == RecordState.RECORDING) {
                                        if (recordConfig.type == 2) {
                                            // Same millisecond offset from startNanos as video
                                            // frames, cast to int, so audio and video share one
                                            // time base per clip.
                                            int timestamp =
                                                    (int) ((System.nanoTime() / 1000000) - startNanos);
                                            audioBuffer.enqueue(clipStack.getClipCounter(), pcm, timestamp);
                                        } else {
                                            CodecFrame f = new CodecFrame();
                                            f.data = pcm;
                                            codec.sendPcmFrame(f);
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }

                        }
                    } else {
                        // The recorder initialized but did not enter the recording state after
                        // startRecording.
                        Log.e(TAG, "set callback fail");
                        if (listener != null) {
                            listener.onError(-2, "初始化音频失败，请重试");
                        }
                    }

                } else {
                    Log.e(TAG, "init audio record fail");
                    if (listener != null) {
                        listener.onError(-2, "初始化音频失败，请重试");
                    }

                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "iLog.egal state", e);
                if (listener != null) {
                    listener.onError(-2, "初始化音频失败，请重试");
                }

            } catch (Exception e) {
                Log.e(TAG, "unknown exception", e);
            }

            // Runs after the loop ends or fails, so the AudioRecord is always stopped and released
            // when this task finishes.
            releaseAudio();

        }
    }

    /**
     * 音频录制周期回调, 读取pcm数据
     */
    private class AudioPositionListener implements AudioRecord.OnRecordPositionUpdateListener {
        /**
         * Reads up to 4096 bytes on each periodic notification, but only when both audioRecord and
         * codec exist and state is RECORDING; type 2 queues the chunk with len as its third
         * argument, and other types send it to the codec.
         */
        @Override
        public void onPeriodicNotification(AudioRecord recorder) {
            Log.d("NYF", "mAudioBufferSize:" + audioBufferSize);
            byte[] pcm = new byte[4096];
            if (audioRecord != null && codec != null) {
                int len = audioRecord.read(pcm, 0, pcm.length);
                if (len > 0 && state == RecordState.RECORDING) {
                    if (recordConfig.type == 2) {
                        audioBuffer.enqueue(clipStack.getClipCounter(), pcm, len);
                    } else {
                        CodecFrame f = new CodecFrame();
                        f.data = pcm;
                        codec.sendPcmFrame(f);
                    }
                }
            }
        }

        @Override
        public void onMarkerReached(AudioRecord recorder) {
        }
    }

    /**
     * 处理帧和音频数据，保存到本地(通过队列FrameQueue)
     */
    private class ProcessTask implements Runnable {

        /**
         * Makes setProgress capture the totals once per finish; run clears it after exporting.
         */
        private boolean progressInitialized = false;

        /**
         * Queued frame count captured when progress starts during finishing, the denominator for
         * frame progress.
         */
        private int totalFrames;

        private int progress;

        /**
         * Share of overall progress given to draining frames; remainRatio is the rest, given to
         * composition.
         */
        private float frameRatio;

        private long combinedSize;

        private float remainRatio;

        /**
         * While true the loop keeps polling even with empty queues; once false it exits when both
         * queues are empty.
         */
        private boolean keepRunning;

        /**
         * Sets keepRunning and starts a new processing thread only when start is true and no
         * thread is processing; with false it just lets the running loop end after it drains.
         */
        public void startProcess(boolean start) {
            keepRunning = start;
            if (start && !processing) {
                processThread = new Thread(processTask, "video_process");
                processThread.start();
            }
        }

        @Override
        public void run() {
            processing = true;
            Process.setThreadPriority(1);
            // Each pass moves at most one frame and one audio chunk into clipStack and loops again
            // at once, even when both polls return null.
            while (!frameQueue.isEmpty() || !audioBuffer.isEmpty() || keepRunning) {
                FrameData frame = frameQueue.pollFrame();
                if (frame != null) {
                    // Frame moves happen under clipLock so rollbackClip and hasClip see a
                    // consistent stack; the frame's clip id is kept for marking the last clip.
                    synchronized (clipLock) {
                        currentClipId = frame.clipId;
                        clipStack.addFrame(frame);
                        setProgress(0);
                    }

                }
                DataPacket audio = audioBuffer.dequeue();
                if (audio != null) {
                    synchronized (clipLock) {
                        clipStack.addAudio(audio);
                    }
                }
            }
            Log.d(TAG, "record break" + frameQueue.size() + audioBuffer.size());
            Log.d(TAG, "RecorderState" + " running");
            // Composition and export run only when stop set FINISHING; a loop that ends for
            // rollback or release just exits.
            if (state == RecordState.FINISHING ) {
                Log.i(TAG, "record state = finishing");
                // message type sent to the result handler and the code attached to it
                int combineCode = -1;
                int resultCode = -1;
                boolean combined = false;
                boolean done = false;
                synchronized (clipLock) {
                    // Marks the clip of the last processed frame as final, then loops under
                    // clipLock until allComposed returns -1 (some clip failed) or 1 (all done);
                    // any other value loops again.
                    RecordClip clip = clipStack.findClip(currentClipId);
                    if (clip != null)
                        clip.lastClip = true;
                    // wait the composition results.
                    // if all sliced clips are composed successfully, do the next.
                    // if there is any sliced clip is composed unsuccessfully, it is always failed
                    while (!done) {
                        int res = clipStack.allComposed();
                        if (res == -1) {
                            Log.d(TAG, "some clip failed to combined");
                            done = true;
                            combineCode = 2;
                            resultCode = 1;
                            clipCombiner.reset();
                            clipStack.reset();
                        } else if (res == 1) {
                            Log.d(TAG, "stack all is combined");
                            done = true;
                            combined = true;
                        }
                    }
                }

                // From here combineCode 1 means success and becomes message 1, while 2 means
                // failure and becomes message 2 with resultCode, which is 1 for a failed or
                // missing clip or the non-zero stitch result.
                Log.d("NYF", "mClipStack.size:" + clipStack.size() + " mWorkedVideo = " + workedVideo);
                // do export work
                if (combined) {
                    // only one clip, we are not supposed to do stitching, just copy the clip to the out dir.
                    if (clipStack.size() == 1) {
                        // A single clip is not stitched; its file is copied to a new output path.
                        notifyProgress(100);
                        // The copy source is the first clip path; if that file is missing, both
                        // the combiner and the clip stack are reset and failure code 1 is
                        // reported.
                        final File clip = new File(clipStack.getClipPaths()[0]);
                        if (clip.exists()) {
                            combineCode = 1;
                            workedVideo = VideoFileUtil
                                    .generateVideoFilename("", mContext.getApplicationContext());
                            MediaSaveUtil.copyVideoFile(clip, new File(workedVideo));
                            Log.d(TAG, "copyVideoFile to mWorkedVideo =  " + workedVideo);
                        } else {
                            Log.e(TAG, "clipStack size 1 but file not exist " + clip.getPath());
                            combineCode = 2;
                            resultCode = 1;
                            clipCombiner.reset();
                            clipStack.reset();
                        }
                    }  else {
                        workedVideo = VideoFileUtil
                                .generateVideoFilename("", mContext.getApplicationContext());

                        Log.d(TAG, "generate mWorkedVideo =  " + workedVideo);
                        for (String path : clipStack.getClipPaths()){
                            Log.d(TAG, "avformat stitch videos:" + path);
                        }
                        // Two or more clip paths are stitched in stack order into a new output
                        // file.
                        List<String> list = Arrays.asList(clipStack.getClipPaths());
                        StitchCallback callback = new StitchCallback() {
                            @Override
                            public void onStitchFailed() {
                                clipCombiner.reset();
                                clipStack.reset();
                            }
                        };
                        // A result of 0 counts as success; any other value resets the combiner and
                        // clips and is reported as resultCode, and the callback also resets them
                        // if stitching reports failure.
                        int stitchResult = MP4ParserUtil.stitchVideo2(mContext, list, workedVideo, false, callback);
                        if (stitchResult != 0) {
                            clipCombiner.reset();
                            clipStack.reset();
                            resultCode = stitchResult;
                            combineCode = 2;
                        } else {
                            combineCode = 1;
                        }
                        Log.d(TAG, "result = " + stitchResult);
                    }
                }
                // The result is posted only while the video view's activity exists and is not
                // finishing, so a closed screen gets no completion or failure message.
                if (mIWBVideoView != null && mIWBVideoView.getVideoActivity() != null
                        && !mIWBVideoView.getVideoActivity().isFinishing()) {
                    Message message = new Message();

                    message.what = combineCode;
                    message.obj = resultCode;
                    resultHandler.sendMessage(message);
                }

                // Clearing this lets the next finish measure its own totals.
                progressInitialized = false;
            }
            processing = false;
        }

        /**
         * Reports progress only while FINISHING. One clip counts drained frames alone; several
         * clips split progress between drained frames (frameRatio) and combined size
         * (remainRatio). With a frame rate of 30 and 60 queued frames, profit is 2000; if
         * combinedSize is 2000, frameRatio is 0.5.
         */
        private void setProgress(int size) {
            if (state == RecordState.FINISHING) {
                if (clipStack == null || frameQueue == null)
                    return;
                int clipSize = clipStack.size();
                // Totals are captured on the first call during finishing, so totalFrames is the
                // queue length at that moment.
                if (!progressInitialized) {
                    progressInitialized = true;
                    totalFrames = frameQueue.size();
                    combinedSize = clipCombiner.getCombinedSize();
                    float profit = totalFrames * 1000.0f / RecorderConfig.frameRate;
                    frameRatio = profit / (combinedSize + profit);
                    remainRatio = 1.0f - frameRatio;
                }
                // With 60 total frames and 15 still queued, progress is (60 - 15) * 100 / 60 = 75.
                if (clipSize == 1) {
                    if (totalFrames != 0 && frameQueue != null) {
                        progress = (totalFrames - frameQueue.size()) * 100 / totalFrames;
                        if (listener != null)
                            listener.onProgress(progress);
                    } else {
                        return;
                    }
                } else {
                    // With frameRatio 0.5 and 30 of 60 frames drained, the frame part is 0.25; run
                    // passes size 0, so the composition part adds nothing and progress is 25.
                    float combineProgress = totalFrames != 0 ? frameRatio * (totalFrames - frameQueue.size()) / totalFrames : 0;
                    combineProgress += remainRatio * size / combinedSize;
                    progress = (int) (combineProgress * 100);
                    notifyProgress(progress);
                }

            }

        }

        private void notifyProgress(int progress) {
            if (listener != null)
                listener.onProgress(progress);
        }
    }


    /**
     * 开始录制 开启编码器
     */
    public void startClip() {
        // A second start while recording is ignored.
        if (state == RecordState.RECORDING) {
            Log.d(TAG, "try to start clip but recording");
            return;
        }
        Log.d(TAG, "start clip");
        // Type 1 opens a new mux file on the first clip and, after endClip has paused the codec,
        // resumes it instead.
        if (recordConfig.type == 1) {
            String outputPath = VideoFileUtil.generateVideoFilename("", mContext.getApplicationContext());
            // 首次调用, 切片暂停后再调用
            if (!clipPaused) {
                codec.startMux(outputPath);
            } else {
                codec.resumeRecorde();
                clipPaused = false;
            }
        } else {
            // Type 2 resets the timestamp base and frame numbering, pushes a new clip using
            // recorderConfig, sets RECORDING and makes sure the processing thread is running.
            startNanos = System.nanoTime() / 1000000;
            frameCount = 0;
            clipStack.pushClip(recorderConfig);
            clipStartMillis = System.currentTimeMillis();
            clipBeginMillis = System.currentTimeMillis();
            state = RecordState.RECORDING;
            processTask.startProcess(true);
        }
        // clipStartMillis is overwritten here in microseconds for every type, replacing the value
        // from the type-2 branch.
        clipStartMillis = System.nanoTime() / 1000;
        state = RecordState.RECORDING;
    }


    /**
     * 结束录制 设置编码状态
     */
    public void endClip() {
        // Only acts while recording; state returns to STOPPED so preview frames and audio are
        // dropped until the next startClip.
        if (state == RecordState.RECORDING) {
            state = RecordState.STOPPED;
            clipEndMillis = System.currentTimeMillis();
            Log.d(TAG, "end clip time interval:" + (clipEndMillis - clipBeginMillis));
            if (recordConfig.type == 1) {
                codec.pauseRecorde();
            } else {
                // The type-2 clip is found by the counter seen on the latest preview frame and
                // marked as the last clip.
                RecordClip clip = clipStack.findClip(lastClipId);
                if (clip != null) {
                    Log.d(TAG, "endClip id = " + lastClipId);
                    clip.lastClip = true;
                }
            }
            // Set for every type, though only startClip's type-1 branch reads it.
            clipPaused = true;
            if (listener != null) {
                listener.onClipChanged();
            }
        }

    }


    /**
     * 录制完成
     */
    public void stop() {
        Log.d(TAG, "recorder stop");
        // FINISHING makes ProcessTask compose and export once its queues are empty.
        state = RecordState.FINISHING;
        listener.onStopping();
        // keepRunning goes false so the processing loop ends after draining the remaining frames
        // and audio.
        processTask.startProcess(false);
        if (recordConfig.type == 1) {
            codec.stop();
        } else {
            // If no processing thread is alive, nothing else will post a result, so message 1 is
            // sent here directly.
            if (!processing) {
                resultHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Stops audio capture, releases both queues, quits the audio thread, ends the processing loop,
     * cancels a pending audio task, drops the listener and releases clips.
     */
    public void release() {
        Log.d(TAG, "recorder release");
        // Set first so the capture loop ends before its handler thread is quit.
        audioStopped = true;
        frameQueue.release();
        audioBuffer.release();
        if (audioThread != null) {
            audioThread.quit();
            audioThread = null;
        }
        if (processTask != null)
            processTask.startProcess(false);
        if (audioHandler != null)
            audioHandler.removeCallbacks(audioTask);
        // After this, messages still reaching ResultHandler fail on the null listener and are
        // caught there.
        if (listener != null) {
            listener = null;
        }
        releaseClips();
    }

    /**
     * Reads the clip count without taking clipLock.
     */
    public int getVideoClipSize() {
      return clipStack.size();
    }

    /**
     * called when stitching the clips fails
     */
    public interface StitchCallback {
        /**
         * Called by MP4ParserUtil.stitchVideo2 on failure; ProcessTask's implementation resets the
         * combiner and clip stack.
         */
        void onStitchFailed();
    }
}
