/*
 * Collects encoded video chunks and AAC chunks in two raw files and records a timestamp for each
 * video chunk. The files are opened by the constructor. createMp4 closes both streams and derives
 * a frame rate from the chunk count and last timestamp. It then parses the files as tracks,
 * replaces each video sample's duration with the gap between recorded timestamps, and writes the
 * MP4. The calls must come in order: the constructor, then the writes, then startMux to set the
 * output path, then createMp4. composeState reports the outcome, and stop or reset clears the
 * timestamps that createMp4 needs.
 */
package com.dortefen.wbencoder;

import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.H264TrackImpl;
import com.dortefen.wbvideocodec.CodecFrame;
import com.dortefen.wbvideocodec.CoderConstants;
import com.dortefen.wbvideocodec.VideoCodec;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes H.264 and AAC streams to two files, then createMp4 combines them into an MP4
 * named by startMux.
 */
public class Mp4Muxer {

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

    /**
     * Only used so that openOutputFiles can delete an old file at this path.
     */
    private String tempYuvPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/demo.yuv";
    private int count = 0;

    /**
     * Holds the last video timestamp; computeFps needs it above zero.
     */
    private long duration = 1;

    private BufferedOutputStream videoOut;
    private BufferedOutputStream audioOut;

    private boolean mRawDataEnd = false;
    private boolean vEncDataEnd = false;
    private boolean aEncDataEnd = false;

    private boolean vMuxDataEnd = false;
    private boolean aMuxDataEnd = true;

    private boolean paused = false;
    private boolean finished = false;

    /**
     * Passed to H264TrackImpl as the timescale with a frame tick of 1000, so the default 25000
     * means 25 fps; computeFps overwrites it.
     */
    private int frameRate = 25000;

    private int composeState = 0; // -1失败 0初始状态或合成中 1成功
    private String videoPath;
    private String audioPath;

    private int frameCount;

    private int audioWriteCount;
    private int lastAudioDuration;

    private String outputFileName;

    /**
     * createMp4 pairs the i-th timestamp with the i-th H.264 sample.
     */
    private List<Long> frameTimestamps = new ArrayList<>();

    /**
     * Handler() binds to the constructing thread's Looper and throws if that thread has none.
     */
    Handler handler = new Handler();

    public Mp4Muxer(VideoCodec.EventHandler mHandler, String videoPath, String audioPath) {
        // A null or empty path falls back to a fixed file on external storage.
        if (TextUtils.isEmpty(videoPath)) {
          videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/video.h264";
        }

        if (TextUtils.isEmpty(audioPath)) {
            audioPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/audio.aac";
        }
        this.videoPath = videoPath;
        this.audioPath = audioPath;
        // Opening here deletes any earlier files at these paths, so a new muxer discards previous
        // output.
        openOutputFiles();
    }

    public void setCallBack(VideoCodec.MuxCallBack callBack) {
    }

    public void openOutputFiles() {
        File videoFile = new File(videoPath);
        File audioFile = new File(audioPath);
        File yuvFile = new File(tempYuvPath);
        try {
            if (videoFile.exists()) {
                videoFile.delete();
            }
            if (audioFile.exists()) {
                audioFile.delete();
            }
            if (yuvFile.exists()) {
                yuvFile.delete();
            }
            videoOut = new BufferedOutputStream(new FileOutputStream(videoFile));
            audioOut = new BufferedOutputStream(new FileOutputStream(audioFile));
        } catch (Exception e) {
            Log.e("CodecEncoder", "create file exception");
            e.printStackTrace();
            // If opening fails, both streams end up null, and the write methods then skip the file
            // write.
            if (videoOut != null) {
                try {
                    videoOut.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                videoOut = null;
            }
        }
    }

    public void start() {
        // Only records a start time; writing and muxing do not depend on it.
        mPresentTimeUs = System.nanoTime() / 1000;
    }

    public void createMp4() {

        // Only a success short-circuits; after a failure (-1), createMp4 can be retried.
        if (this.composeState == 1) {
            Log.d("CodecEncoder", "has composedMp4 return");
            return ;
        }

        Log.d("CodecEncoder", "closeFileAndCreateMp4 start");

        // Must run before the tracks are built, because H264TrackImpl and the duration loop both
        // read frameRate.
        computeFps();
        // 合成前获取下当前时间
        long composeStartTime = System.currentTimeMillis();
        try {
            if (videoOut != null) {
                videoOut.flush();
                videoOut.close();
            }
            if (audioOut != null) {
                audioOut.flush();
                audioOut.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 添加判断:合成mp4之前需要已经封装好h264和aac
        boolean videoIsReady = new File(videoPath).exists();
        boolean audioIsReady = new File(audioPath).exists();
        if (!videoIsReady || !audioIsReady) {
            Log.d("CodecEncoder", " video or aac file not exists !!!");
            this.composeState = -1;
            return;
        }

        AACTrackImpl aacAT = null;
        H264TrackImpl h264Track = null;
        try {
            aacAT = new AACTrackImpl(new FileDataSourceImpl(audioPath));
            // Example: a frameRate of 25000 with a tick of 1000 gives 25 fps nominal durations,
            // which the loop below then replaces.
            h264Track = new H264TrackImpl(new FileDataSourceImpl(videoPath), "eng", frameRate, 1000);
        } catch(IOException e) {
            this.composeState = -1;
            e.printStackTrace();
            return ;
        } catch (Throwable e2) {
            this.composeState = -1;
            Log.e("CodecEncoder", "xxx" + videoPath);
            Log.e("CodecEncoder", "xxx" + audioPath);
            e2.printStackTrace();
            Log.e("xxx", e2.toString());
            return ;
        }
        Movie m = new Movie();

        m.addTrack(h264Track);
        m.addTrack(aacAT);

        // Overwritten in place. Samples beyond the recorded timestamps keep their parsed
        // durations, and timestamps beyond the samples are ignored.
        long[] entries = h264Track.getSampleDurations();

        // rewrite each sample's duration from the recorded frame timestamps
        for (int i = 0; i < entries.length && i < frameTimestamps.size(); i++) {
            // The first duration is the first timestamp itself, measured from zero. Example:
            // timestamps 40, 80 and 125 ms at 25000 give 1000, 1000 and 1125.
            if (i == 0) {
                long dur = frameTimestamps.get(i);
                // dur * frameRate is a long product, so it cannot overflow int before the
                // division.
                entries[i] = (long) ((double) (dur * frameRate) / 1000);
            } else {
                long dur = frameTimestamps.get(i) - frameTimestamps.get(i - 1);
                entries[i] = (long) ((double) (dur * frameRate) / 1000);
            }
        }

        Container out = new DefaultMp4Builder().build(m);

        try {
            // startMux must have set outputFileName first; new File(null) throws
            // NullPointerException, which these catches do not handle.
            FileChannel size = new FileOutputStream(new File(outputFileName)).getChannel();
            out.writeContainer(size);
            size.close();
            // Set to success only after the whole container is written and the channel is closed.
            this.composeState = 1;
        } catch (FileNotFoundException e) {
            this.composeState = -1;
            e.printStackTrace();
        } catch (IOException e) {
            this.composeState = -1;
            e.printStackTrace();
        } finally {
            Log.d("CodecEncoder", "closeFileAndCreateMp4 end isComposemp4 = " + (composeState == 1 ? true : false));
        }
    }

    public int getComposeState() {
        return composeState;
    }

    public String getFileName() {
        return outputFileName;
    }

    public void setVideoFormat(int format) {
        mVFormat = format;
    }

    public void setResolution(int preWidth, int preHeight, int width, int height) {
        mPreWidth = preWidth;
        mPreHeight = preHeight;
        mOutWidth = width;
        mOutHeight = height;
    }

    public void setRotate(int rotate) {
        mRotate = rotate;
    }

    public void setFlip(boolean flip) {
        mFlip = flip;
    }

    /**
     * The argument is used unchanged as the MP4 file path.
     */
    public void startMux(String juId) {
        outputFileName = juId;
    }

    public void pauseEncode() {
        paused = true;
    }

    public void pauseRecorde() {
        paused = true;
    }

    public void resumeRecording() {
        paused = false;
    }

    public void stop() {
        // Clears the timestamps, so calling createMp4 after stop leaves the parsed sample
        // durations unchanged.
        reset();
        stopEnc();
    }

    public void reset() {
        paused = true;
        if (frameTimestamps != null) {
            frameTimestamps.clear();
        }
    }

    /**
     * Separate from the count used by computeFps; only this method changes frameCount.
     */
    public void countFrame() {
        frameCount += 1;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void clearVideoData() {
    }

    public void writeVideoToStream(byte[] data, long timestamp) {
        // Empty chunks are neither counted nor timestamped, which keeps count equal to
        // frameTimestamps.size().
        if (data == null || data.length <= 0)
            return;
        count++;
        // The timestamp is recorded even when videoOut is null or the write fails.
        duration = timestamp;
        frameTimestamps.add(timestamp);
        try {
            if (videoOut != null) {
                videoOut.write(data, 0, data.length);
            }
        } catch (IOException e) {
            Log.d("CodecEncoder", "writeVideoToStream failed");
            e.printStackTrace();
        }
    }

    public void writeAudioToStream(byte[] data, int duration) {
        // Unlike the video path, these counters also advance for empty audio chunks.
        lastAudioDuration = duration;
        audioWriteCount++;
        if (data == null || data.length <= 0)
            return;
        try {
            if (audioOut != null) {
                audioOut.write(data, 0, data.length);
            }
        } catch (IOException e) {
            Log.d("CodecEncoder", "writeAudioToStream failed");
            e.printStackTrace();
        }
    }

    public void setRawDataEnd() {
        mRawDataEnd = true;
        aEncDataEnd = true;
    }

    public void onFrameReady(CodecFrame frame) {
    }

    public void onAudioFrameReady(CodecFrame frame) {
    }

    public void stopEnc() {
    }

    public int computeFps() {
        // With no frames, or no timestamp above zero, frameRate keeps its previous value (25000 at
        // first).
        if (count > 0 && duration > 0) {
            // 每一秒钟有多少帧(duration不停的递增)
            frameRate = (int) ( (count * 1000L * 1000) / duration);
            Log.d("CodecEncoder", "eee " + " mFps = " + frameRate
                    + " duration = " + duration + " audioDs = " + lastAudioDuration
                    + " audioCount = " + audioWriteCount);
        }
        return frameRate;
    }
}
