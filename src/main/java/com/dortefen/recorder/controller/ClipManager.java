/*
 * Keeps the clips of one recording session and routes camera frames and audio packets to the clip
 * whose id they carry. Video frames are queued for the inner ComposeThread. That thread encodes
 * each frame with the one shared Encoder and writes it into that clip's VideoCodec. For a clip
 * flagged lastClip, it then builds the MP4, stops the clip and recreates the encoder's video side.
 * Audio is encoded on the caller's thread. composeLock serialises these stops and restarts with
 * popClip and reset, and release is final.
 */
package com.dortefen.recorder.controller;

import android.content.Context;
import android.util.Log;

import com.dortefen.recorder.RecordConfiguration;
import com.dortefen.recorder.ffmpeg.RecorderConfig;
import com.dortefen.recorder.util.VideoFileUtil;
import com.dortefen.wbencoder.Encoder;
import com.dortefen.wbvideocodec.CodecFrame;
import com.dortefen.wbvideocodec.VideoCodec;

import java.io.File;
import java.util.Stack;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ClipManager {

    /**
     * Set by each startNewClip call, even when the codec fails and the clip is not pushed. This
     * class never sets it back to null, so pushClip with recordType 1 starts only one clip unless
     * another class clears it.
     */
    public RecordClip currentClip = null;
    private Stack<RecordClip> clipStack;
    private Context context;
    private String sessionName;
    /**
     * Pre-incremented for normal and temporary clips alike, so ids start at 1 and a popped id is
     * never reused.
     */
    private int clipCounter;
    private Encoder encoder;
    private ConcurrentLinkedQueue<FrameData> frameQueue = new ConcurrentLinkedQueue<>();
    private ComposeThread composeThread;
    /**
     * Held around clip stops, around encoder stop/createVideo and around each encoder write in the
     * compose thread, so neither side works on an encoder the other is restarting.
     */
    private Object composeLock = new Object();

    private boolean tempClipActive; //是否currentClip为临时片段

    private static final String TAG = "h";
    /**
     * The session name is fixed here so every clip file goes into one session folder; the compose
     * thread runs from construction on.
     */
    public ClipManager(Context context){

        this.context = context;

        clipStack = new Stack<>();

        sessionName = VideoFileUtil.generateRecordingSessionName(null, 0, context);
        clipCounter = 0;
        encoder = new Encoder(RecorderConfig.videoBitrate, RecorderConfig.frameRate);
        encoder.createVideo();
        encoder.createAudio();
        composeThread = new ComposeThread();
        composeThread.start();
    }

    /**
     * Frames for unknown clip ids are dropped, as are all frames once release has nulled the
     * queue.
     */
    public void addFrame(FrameData frameData){
        RecordClip recordClip = findClip(frameData.clipId);

        if (recordClip != null) {
            recordClip.addYuvFrameCount();
            if(frameQueue != null)
                frameQueue.add(frameData);
        }

    }

    /**
     * The clip is looked up by packetType. PCM is encoded with the shared encoder on the caller's
     * thread, outside composeLock, and packets for clips without a codec are dropped.
     */
    public void addAudio(DataPacket dataPacket) {
        if (dataPacket == null) return;
        RecordClip recordClip = findClip(dataPacket.packetType);

        if (recordClip != null && recordClip.codec != null) {
            CodecFrame frame = new CodecFrame();
            frame.data = dataPacket.data;
            frame.ts = dataPacket.ts;
            byte[] audioData = encoder.encPcmFrame(frame);
            recordClip.writeAudioToStream(audioData, frame.ts);
        }
    }


    public String[] getClipPaths() {

        String[] paths = new String[clipStack.size()];
        try {
            int index = 0;
            for (RecordClip c : clipStack) {
                paths[index++] = c.mp4Path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return paths;
    }

    public RecordClip findClip(int clipId){

        try{

            for (RecordClip recordClip : clipStack) {
                if (recordClip.clipId == clipId) {
                    return recordClip;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Combines the clips' reports with AND. It returns -1 if a clip reports -1 (every clip without
     * a codec does), 0 at the first 0, and 1 otherwise. The scan stops early, so order matters:
     * reports 1,0,-1 give 0 but 1,-1,0 give -1. An empty stack gives 1.
     */
    public int allComposed(){
        int composed = 1;
        for (RecordClip recordClip : clipStack) {

            if (recordClip != null) {

                if (recordClip.getComposed() == -1)
                    return -1;

                composed &= recordClip.getComposed();

                if (composed == 0)
                    return composed;
            }
        }
        return composed;
    }

    public void pushClip(RecorderConfig config) {

        Log.d("NYF", "+++pushClip:" + config.recordType);
        if (config.recordType == 1) {

            if (currentClip == null)
                startNewClip(config);
        } else
            startNewClip(config);
    }


    /**
     * The three file names share one prefix. Only ExceptionInInitializerError from codec setup is
     * caught. In that case the clip has no codec and is not pushed, though clipCounter and
     * currentClip have already advanced. hasVideo stays false until the compose thread writes a
     * frame.
     */
    public void startNewClip(RecorderConfig config){

        currentClip = new RecordClip();
        currentClip.clipId = ++clipCounter;
        String prefix = VideoFileUtil.generateVideoPrefix(context);
        currentClip.mp4Path = VideoFileUtil.generateFileName(sessionName, prefix, ".mp4", context);
        currentClip.h264Path = VideoFileUtil.generateFileName(sessionName, prefix, ".h264", context);
        currentClip.aacPath = VideoFileUtil.generateFileName(sessionName, prefix, ".aac", context);

        Log.d("NYF", "dopush clipPath:" + currentClip.mp4Path);

        try {
            currentClip.codec = new VideoCodec();
            currentClip.codec.initEncoder( new VideoCodec.EventHandler() {
                @Override
                public void onRecordStarted(String clip) {
                }

                @Override
                public void onRecordPause(String clip) {
                }

                @Override
                public void onRecordResume(String clip) {
                }

                @Override
                public void onRecordFinished(String clip) {

                }

            },currentClip.h264Path,currentClip.aacPath);
        }
        catch (ExceptionInInitializerError e){

            currentClip.codec = null;

        }

        if (currentClip != null && currentClip.codec != null) {
            currentClip.codec.startMux(currentClip.mp4Path);

            currentClip.temporary = false;
            currentClip.stopped = false;
            currentClip.hasVideo = false;
            currentClip.hasContent = true;

            clipStack.push(currentClip);
        }

    }

    /**
     * Registers an existing file as a codec-less clip with caller-chosen hasContent, which isEmpty
     * reads. The clip is already marked stopped, so no code here stops it.
     */
    public void pushTempClip(String path, boolean hasContent) {
        RecordClip clip = new RecordClip();

        clip.clipId = ++clipCounter;
        clip.mp4Path = path;
        clip.temporary = true;
        clip.stopped = true;
        clip.hasVideo = true;
        clip.hasContent = hasContent;

        clipStack.push(clip);

        tempClipActive = true;
    }


    /**
     * The stack must not be empty, since Stack.pop throws EmptyStackException. An open clip is
     * stopped and the encoder's video side recreated under composeLock, so this cannot interleave
     * with the compose thread's writes. The clip's three files are then deleted asynchronously.
     */
    public void popClip() {

        RecordClip recordClip = clipStack.pop();

        synchronized (composeLock) {
            if (recordClip != null && recordClip.stopped == false) {
                recordClip.stop();
                recordClip.stopped = true;

                encoder.stop();
                encoder.createVideo();
            }

            Log.d("ddd", "to pop and cleanup file end"+recordClip.clipId);
            VideoFileUtil.cleanupFileAsync(recordClip.mp4Path);
            VideoFileUtil.cleanupFileAsync(recordClip.h264Path);
            VideoFileUtil.cleanupFileAsync(recordClip.aacPath);
        }

        if (recordClip.recorder != null){
            recordClip.recorder.release();
            recordClip.recorder = null;
        }

        if (recordClip != null && recordClip.temporary)
            tempClipActive = false;
    }

    public boolean allClipsFinished() {

        for (RecordClip c : clipStack) {
            if (!c.stopped)
                return false;
        }

        return true;
    }

    /**
     * A lone clip with hasContent false counts as empty; only pushTempClip can make one, since
     * startNewClip sets hasContent true.
     */
    public boolean isEmpty() {
        return clipStack.isEmpty() || (clipStack.size() == 1 && !clipStack.get(0).hasContent);
    }

    public int size() {
        return clipStack.size();
    }

    public int getClipCounter() {
        return clipCounter;
    }

    public String getSessionDir() {
        return new File(RecordConfiguration.getInstance(context).workingVideoFolder, sessionName).getAbsolutePath();
    }

    /**
     * The compose thread is stopped first so nothing encodes during teardown. composeThread is
     * nulled before the join, hence the local copy. If the join is interrupted, the compose thread
     * is interrupted again and release carries on without waiting. Then the clips are stopped, the
     * stack emptied, the session folder deleted and both encoder parts stopped.
     */
    public void release(){

        Log.d(TAG,"release");
        ComposeThread thread = composeThread;

        if (composeThread != null) {
            composeThread.running = false;
            Log.d(TAG,"stop running = false");
            composeThread.interrupt();

            composeThread = null;

            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();

                thread.interrupt();

            }
        }

        if (frameQueue != null) {
            frameQueue.clear();
            frameQueue = null;
        }

        for (RecordClip clip : clipStack) {
            if (clip != null && !clip.stopped) {
                clip.stop();
                clip.stopped = true;
            }
            if (clip != null && clip.recorder != null){
                clip.recorder.release();
                clip.recorder = null;
            }
        }

        clipStack.removeAllElements();

        VideoFileUtil.cleanupFileRoundAsync(getSessionDir());

        encoder.stop();
        encoder.stopAudio();
    }

    public void reset() {
        Log.d(TAG,"deleteAllClip");
        // Stops any clip still open, drops the clips and deletes the session folder; the encoder
        // and compose thread keep running.
        synchronized (composeLock) {
            // Ensures the encoder is restarted at most once, however many clips were open.
            boolean stoppedAny = false;
            for (RecordClip clip : clipStack) {
                if (clip != null && !clip.stopped) {
                    clip.stop();
                    clip.stopped = true;
                    stoppedAny = true;
                }
            }
            if (stoppedAny) {
                encoder.stop();
                encoder.createVideo();
            }
            // Frames still queued for the removed ids are later dropped, because findClip returns
            // null for them.
            clipStack.removeAllElements();
        }
        VideoFileUtil.cleanupFileRoundAsync(getSessionDir());
    }

    //从帧队列取帧编码并合成mp4的线程
    class ComposeThread extends Thread{
        volatile boolean running = true;
        /**
         * Clip of the most recently written frame. It lets a lastClip-flagged clip be finished
         * once the queue drains, even if no frame's frameIndex matched.
         */
        RecordClip lastClip = null;
        public void run() {

            while (running && frameQueue != null){
                if(frameQueue.isEmpty()) {
                    synchronized (composeLock) {
                        if (lastClip != null && !lastClip.stopped && lastClip.lastClip) {
                            Log.d(TAG, "lastClip to composeMp4  = " + lastClip.clipId);
                            lastClip.composeMp4();
                            lastClip.stop();
                            lastClip.stopped = true;

                            encoder.stop();
                            encoder.createVideo();
                            Log.d(TAG, "lastClip to composeMp4 end = " + lastClip.clipId);
                        }
                    }
                    continue;
                }
                FrameData frame = frameQueue.poll() ;
                if(frame != null){

                    RecordClip recordClip = findClip(frame.clipId);
                    if (recordClip == null || recordClip.codec == null)continue;
                    CodecFrame cFrame = new CodecFrame();
                    cFrame.data = frame.data;
                    cFrame.degree = frame.degree;
                    cFrame.flip = frame.flip;
                    cFrame.timestamp = frame.timestamp;
                    recordClip.hasVideo = true;

                    synchronized (composeLock) {

                        recordClip.writeVideoToStream(encoder.onProcessedData(cFrame), cFrame.timestamp);
                        // The clip is finished when this frame's frameIndex equals the codec's
                        // encoded count after the write, e.g. both 90. Composing, stopping and the
                        // encoder restart happen inside the same lock as the write.
                        if (recordClip.lastClip && !recordClip.stopped && recordClip.getVideoEncCount() == frame.frameIndex) {
                            Log.d(TAG, "curClip to composeMp4  = " + recordClip.clipId);
                            recordClip.composeMp4();
                            recordClip.stop();
                            recordClip.stopped = true;

                            encoder.stop();
                            encoder.createVideo();
                            Log.d(TAG, "curClip to composeMp4 end = " + recordClip.clipId);
                        }
                        lastClip = recordClip;
                    }

                }
            }
        }
    }
}
