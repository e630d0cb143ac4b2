/*
 * Demuxes an MP4 file with mp4parser into H.264 and AAC samples, decodes them through native and
 * AAC decoders, and appends the raw YUV and PCM output to files in external storage. init passes
 * the frame size to the native decoder and stores the path. getMediaInfo then finds the avc1 and
 * mp4a tracks, expands their time-to-sample tables to one entry per sample and prepares
 * start-code-prefixed SPS and PPS, which readFrame, the seek methods and decodeVideoFrame all
 * depend on. readFrame interleaves the two tracks by accumulated microsecond timestamps, and the
 * caller hands each frame to decodeVideoFrame or decodeAudioFrame. Separate paths decode samples
 * directly (startDecodeVideoFrame, startDecodeAudioFrame) or from queues on two worker threads,
 * and stop joins those threads, closes the files and releases both decoders.
 */
package com.dortefen.wbdecoder;

import android.os.Environment;
import android.util.Log;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.IsoTypeReaderVariable;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.SampleTableBox;
import com.coremedia.iso.boxes.SyncSampleBox;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.coremedia.iso.boxes.TrackBox;
import com.mp4parser.iso14496.part15.AvcConfigurationBox;
import com.googlecode.mp4parser.util.Path;
import com.dortefen.wbvideocodec.CodecFrame;
import com.dortefen.wbvideocodec.CoderConstants;
import com.dortefen.wbvideocodec.Mp4ParserUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Decoder {
    private static String TAG = "Decoder";
    public static int DEFAULT_LOG_LEVEL = Log.WARN;//log打印等级
    /**
     * Color format handed to every native startDecode call; setDecodeFormat replaces it, which
     * affects only frames decoded after the change.
     */
    private int colorFormat = CoderConstants.VCOLORFORMAT;//YUV色彩格式
    /**
     * Decoded YUV, decoded PCM and a test stream go to these fixed paths; openOutputFiles deletes
     * any existing file first, so each Decoder starts with empty outputs.
     */
    private String yuvOutputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/out.yuv";
    private String pcmOutputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/out.pcm";
    private String testYuvPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test.yuv";
    private BufferedOutputStream videoOutput;//YUV输出流
    private BufferedOutputStream audioOutput;//PCM输出流
    private BufferedOutputStream testOutput;//测试Stream

    private int width;  //视频宽
    private int height; //视频高

    private ArrayList<byte[]> videoChunks = new ArrayList<>();
    private ArrayList<byte[]> audioChunks = new ArrayList<>();
    /**
     * Compressed chunks consumed by the worker threads that startDecode() starts; a
     * ConcurrentLinkedQueue lets another thread add chunks while a worker polls, without locking.
     */
    private ConcurrentLinkedQueue<byte[]> videoInputQueue = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<byte[]> audioInputQueue = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<CodecFrame> frameQueue = new ConcurrentLinkedQueue<>();

    //线程锁
    private Thread videoThread;
    private Thread audioThread;
    /**
     * Monitors the worker threads wait on for up to 500 ms between queue drains.
     */
    private Object videoLock = new Object();
    private Object audioLock = new Object();

    //视频解码器初始化
    private boolean needsVideoInit = true;
    /**
     * Parameter sets from the avcC box, each prefixed with a 00 00 00 01 start code so they reach
     * the native decoder in Annex B form.
     */
    private ByteBuffer spsBuffer;
    private ByteBuffer pictureParamBuffer;
    /**
     * Byte width of the length prefix before each NAL unit in a video sample, computed as avcC
     * lengthSizeMinusOne + 1; toAnnexB reads prefixes of this width.
     */
    private int nalLengthSize;

    //音频解码器初始化
    private boolean needsAudioInit = true;

    //标识值
    private boolean running = true;

    /**
     * Next sample to read in each track; readFrame and startDecode*Frame advance these shared
     * positions, and seekToFrame and seekFrame reset them.
     */
    private int videoIndex = 0;
    private int audioIndex = 0;

    /**
     * Holds System.nanoTime()/1000, so microseconds, taken when startDecode() starts; the
     * startDecode*Frame methods stamp frames with elapsed wall time relative to it.
     */
    private long startTimeNs;   //开始的微秒时间
    private long duration;      //音视频全长
    /**
     * Sums of per-sample microsecond durations computed in getMediaInfo; seekFrame uses them when
     * it walks back from the end of a track.
     */
    private long videoDurationUs;//视频全长
    private long audioDurationUs;//音频全长

    /**
     * Expanded time-to-sample tables with one count-1 entry per sample, so the delta for sample k
     * sits at index k.
     */
    private List<TimeToSampleBox.Entry> videoTimeToSample;
    private List<TimeToSampleBox.Entry> audioTimeToSample;

    /**
     * Running microsecond positions: readFrame keeps each equal to the summed durations of the
     * samples already read from that track, and the seek methods recompute them for the new index.
     */
    private long videoTimestamp;
    private long videoFrameDuration;
    private long audioTimestamp;
    private long audioFrameDuration;
    /**
     * Fallbacks until getMediaInfo reads the real media header timescales, which convert sample
     * deltas to microseconds.
     */
    private int videoTimescale;
    private int audioSampleRate;

    private Box videoTrack;//视轨
    private Box audioTrack;//音轨
    private SampleTableBox videoSampleTable;//视轨
    private SampleTableBox audioSampleTable;//音轨

    private com.coremedia.iso.boxes.mdat.SampleList videoSamples;
    private com.coremedia.iso.boxes.mdat.SampleList audioSamples;
    /**
     * One-based sample numbers of the video sync samples from the stss box, searched by
     * findSyncSample.
     */
    private long[] syncSampleNumbers;
    private long videoFirstFrameTime;
    private long audioFirstFrameTime;
    private int totalFrameCount = 0;
    private int lastFrameIndex = -1;
    private byte[] scratchBuffer = null;
    int frameCounter = 0;
    int count = 0;
    long timeCounter = 0L;

    private String filePath = null;
    private String demoFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/demo1.h264";

    private AacDecoder aacDecoder = null;

    static {
        System.loadLibrary("openh264");//加载.so
        System.loadLibrary("videodecode");
    }

    /**
     * Opens the three output files and sets up the AAC decoder at construction, so a Decoder can
     * write output before init or getMediaInfo runs.
     */
    public Decoder() {
        videoTimeToSample = new ArrayList<>();
        audioTimeToSample = new ArrayList<>();
        videoTimestamp = 0;
        videoFrameDuration = 0;
        audioTimestamp = 0;
        audioFrameDuration = 0;
        videoTimescale = 90000;
        audioSampleRate = 44100;
        openOutputFiles();
        aacDecoder = new AacDecoder();
        aacDecoder.initAACDecoder();
        videoIndex = 0;
        audioIndex = 0;
    }

    /**
     * Deletes and recreates each output file; an exception is only printed and leaves the failing
     * stream and any after it null, and every write site checks for null before writing.
     */
    public void openOutputFiles() {
        File videoFile = new File(yuvOutputPath);
        File audioFile = new File(pcmOutputPath);
        File testFile = new File(testYuvPath);
        try {
            if (videoFile.exists()) {
                videoFile.delete();
            }
            if (audioFile.exists()) {
                audioFile.delete();
            }
            if (testFile.exists()) {
                testFile.delete();
            }
            videoOutput = new BufferedOutputStream(new FileOutputStream(videoFile));
            audioOutput = new BufferedOutputStream(new FileOutputStream(audioFile));
            testOutput = new BufferedOutputStream(new FileOutputStream(testFile));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the frame size and the MP4 path, then initializes the native decoder with that size;
     * getMediaInfo and the startDecode*Frame methods open the stored path.
     */
    public void init(int _width, int _height, String FilePath) {
        this.width = _width;
        this.height = _height;
        this.filePath = FilePath;
        initDecoder(width, height);
    }

    public void setDecodeFormat(int decodeFormat) {
        colorFormat = decodeFormat;
    }

    //从MP4文件中读取数据信息
    public void getMediaInfo() {
        // Both an avc1 and an mp4a track are needed, because the casts below dereference
        // videoTrack and audioTrack directly.
        IsoFile isoFile = null;
        try {
            isoFile = new IsoFile(filePath);
            duration = Mp4ParserUtils.getDuration(isoFile);
            Log.d(TAG, "mDuration = " + duration);
        } catch (IOException e) {
            e.printStackTrace();
        }

        List<Box> allChildTracks = Path.getPaths(isoFile, "moov/trak/");//Atoms Path解析
        // When several tracks match, the last one of each kind is kept.
        for (Box track : allChildTracks) {
            if (Path.getPath(track, "mdia/minf/stbl/stsd/avc1") != null) {
                videoTrack = track;
            }
            if (Path.getPath(track, "mdia/minf/stbl/stsd/mp4a") != null) {
                audioTrack = track;
            }

        }
        //处理视轨Track
        videoSampleTable = ((TrackBox) videoTrack).getSampleTableBox();
        TimeToSampleBox videoTimeToSampleBox = videoSampleTable.getTimeToSampleBox();
        List<TimeToSampleBox.Entry> videoEntries = videoTimeToSampleBox.getEntries();
        // Expands each run-length entry into count entries of count 1; an entry (count 3, delta
        // 3000) becomes three (1, 3000) entries, so later code can index by sample number.
        for (int i = 0; i < videoEntries.size(); i++) {
            if (videoEntries.get(i).getCount() == 1) {
                videoTimeToSample.add(videoEntries.get(i));
            } else {
                for (int j = 0; j < videoEntries.get(i).getCount(); j++) {
                    TimeToSampleBox.Entry videoEntry = new TimeToSampleBox.Entry(1, videoEntries.get(i).getDelta());
                    videoTimeToSample.add(videoEntry);
                }
            }
        }
        videoTimescale = (int) ((TrackBox) videoTrack).getMediaBox().getMediaHeaderBox().getTimescale();
        // Every per-sample duration in this class uses this formula: delta times 1,000,000, minus
        // 500,000, integer-divided by the timescale. With delta 3000 at 90000 this gives
        // 2,999,500,000 / 90000 = 33327 microseconds.
        videoFirstFrameTime = ((videoTimeToSample.get(0).getDelta() * 1000000) - 500000) / videoTimescale;

        SyncSampleBox syncSampleBox = videoSampleTable.getSyncSampleBox();
        syncSampleNumbers = syncSampleBox.getSampleNumber();

        videoSamples = new com.coremedia.iso.boxes.mdat.SampleList((TrackBox) videoTrack);
        Log.d(TAG, "Video list size = " + videoTimeToSample.size() + "," + videoSamples.size());

        //处理音轨Track
        audioSampleTable = ((TrackBox) audioTrack).getSampleTableBox();
        TimeToSampleBox audioTimeToSampleBox = audioSampleTable.getTimeToSampleBox();
        List<TimeToSampleBox.Entry> audioEntries = audioTimeToSampleBox.getEntries();
        for (int i = 0; i < audioEntries.size(); i++) {
            if (audioEntries.get(i).getCount() == 1) {
                audioTimeToSample.add(audioEntries.get(i));
            } else {
                for (int j = 0; j < audioEntries.get(i).getCount(); j++) {
                    TimeToSampleBox.Entry audioEntry = new TimeToSampleBox.Entry(1, audioEntries.get(i).getDelta());
                    audioTimeToSample.add(audioEntry);
                }
            }
        }
        audioSampleRate = (int) ((TrackBox) audioTrack).getMediaBox().getMediaHeaderBox().getTimescale();
        // Same formula for audio: delta 1024 at 44100 gives 1,023,500,000 / 44100 = 23208
        // microseconds.
        audioFirstFrameTime = ((audioTimeToSample.get(0).getDelta() * 1000000) - 500000) / audioSampleRate;

        audioSamples = new com.coremedia.iso.boxes.mdat.SampleList((TrackBox) audioTrack);
        Log.d(TAG, "Audio list size = " + audioTimeToSample.size() + "," + audioSamples.size());

        //视轨元数据解析
        ByteBuffer startCode = ByteBuffer.wrap(new byte[]{0, 0, 0, 1});
        //SPS
        byte[] sps = ((AvcConfigurationBox) Path.getPath(videoTrack, "mdia/minf/stbl/stsd/avc1/avcC")).getSequenceParameterSets().get(0);
        spsBuffer = ByteBuffer.allocate(startCode.array().length + sps.length);
        // rewind returns the buffer and array() exposes its four start-code bytes, which go in
        // front of the parameter set in a buffer sized exactly for both.
        spsBuffer.put((byte[]) startCode.rewind().array());
        spsBuffer.put(sps);
        //PPS
        byte[] pps = ((AvcConfigurationBox) Path.getPath(videoTrack, "mdia/minf/stbl/stsd/avc1/avcC")).getPictureParameterSets().get(0);
        pictureParamBuffer = ByteBuffer.allocate(startCode.array().length + pps.length);
        pictureParamBuffer.put((byte[]) startCode.rewind().array());
        pictureParamBuffer.put(pps);
        //NalLengthSize
        nalLengthSize = ((AvcConfigurationBox) Path.getPath(videoTrack, "mdia/minf/stbl/stsd/avc1/avcC")).getLengthSizeMinusOne() + 1;

        // Counts the expanded entries of both tracks together.
        totalFrameCount = audioTimeToSample.size() + videoTimeToSample.size();
        //计算视频和音频的时长
        for (int i = 0; i < videoSamples.size(); i++) {
            videoDurationUs += ((videoTimeToSample.get(i).getDelta() * 1000000) - 500000) / videoTimescale;
        }
        for (int i = 0; i < audioSamples.size(); i++) {
            audioDurationUs += ((audioTimeToSample.get(i).getDelta() * 1000000) - 500000) / audioSampleRate;
        }
    }

    public long getDuration() {
        return duration;
    }

    public long getVideoDuration() {
        return videoDurationUs;
    }

    /**
     * Returns the next frame in presentation order, video as Annex B bytes and audio as raw AAC
     * bytes, or null once both tracks are exhausted. Each returned timestamp is the running total
     * after adding that frame's duration, so it marks the end of the frame.
     */
    public CodecFrame readFrame() throws NullPointerException, IllegalArgumentException {

        CodecFrame codecFrame=null;
        // Both tracks still have samples, so the two are interleaved.
        if (videoIndex < videoSamples.size() && videoIndex < videoTimeToSample.size() && audioIndex < audioSamples.size() && audioIndex < audioTimeToSample.size()) {

            com.googlecode.mp4parser.authoring.Sample videoSample = videoSamples.get(videoIndex);//视频sample
            com.googlecode.mp4parser.authoring.Sample audioSample = audioSamples.get(audioIndex);//音频sample

            if (videoSample == null||audioSample==null) {
                throw new NullPointerException();
            }

            // Reads from the track whose running time is behind, with ties going to video. From
            // 0/0 with 33327 µs video and 23208 µs audio frames: video (v=33327), audio (a=23208),
            // audio (a=46416), video (v=66654), audio (a=69624).
            if (videoTimestamp <= audioTimestamp) {

                    try {
                        ByteBuffer videoDataBuffer = videoSample.asByteBuffer();
                        // Rewinds so toAnnexB starts at the first length prefix.
                        videoDataBuffer.rewind();
                        byte[] b = toAnnexB(videoDataBuffer, nalLengthSize);
                        long videoTime = (videoTimeToSample.get(videoIndex).getDelta() * 1000000) - 500000;
                        videoFrameDuration = videoTime / videoTimescale; //拿到视频帧持续时间
                        videoTimestamp += videoFrameDuration;
                        codecFrame = new CodecFrame();
                        codecFrame.timestamp = videoTimestamp;
                        codecFrame.data = b;
                        codecFrame.isAudio = false;
                        videoIndex+=1;

                        Log.d(TAG, "i=" + videoIndex + ",j=" + audioIndex);
                        Log.d(TAG, "videoTime = " + videoFrameDuration + ",audioTime = " + audioFrameDuration);
                        Log.d(TAG, "videoLast = " + videoTimestamp + ",audioLast = " + audioTimestamp);
                        return codecFrame;
                    }
                    catch (IllegalArgumentException exception){
                        // Rethrown as a new IllegalArgumentException, so the original message does
                        // not reach the caller.
                        throw new IllegalArgumentException();
                    }
            } else {

                // Audio samples pass on without conversion; array() hands over the buffer's whole
                // backing array.
                ByteBuffer audioDataBuffer = audioSample.asByteBuffer();

                long audioTime = ((audioTimeToSample.get(audioIndex).getDelta() * 1000000) - 500000) / audioSampleRate; //拿到音频帧持续时间
                audioTimestamp += audioTime;
                audioFrameDuration = audioTime;
                codecFrame = new CodecFrame();
                codecFrame.data = audioDataBuffer.array();
                codecFrame.timestamp = audioTimestamp;
                codecFrame.isAudio = true;
                audioIndex += 1;

                Log.d(TAG, "i=" + videoIndex + ",j=" + audioIndex);
                Log.d(TAG, "videoTime = " + videoFrameDuration + ",audioTime = " + audioFrameDuration);
                Log.d(TAG, "videoLast = " + videoTimestamp + ",audioLast = " + audioTimestamp);
                return codecFrame;
            }
        } else if (videoIndex < videoSamples.size() && videoIndex < videoTimeToSample.size()) {

            long videoTime = (videoTimeToSample.get(videoIndex).getDelta() * 1000000) - 500000;
            videoFrameDuration = videoTime / videoTimescale; //拿到视频帧持续时间
            videoTimestamp += videoFrameDuration;
            Log.d(TAG, "i=" + videoIndex + ",j=" + audioIndex);
            Log.d(TAG, "videoTime = " + videoFrameDuration + ",videoLast = " + videoTimestamp);

            ByteBuffer bb = videoSamples.get(videoIndex).asByteBuffer();
            bb.rewind();
            byte[] b = toAnnexB(bb, nalLengthSize);
            codecFrame = new CodecFrame();
            codecFrame.data = b;
            codecFrame.timestamp = videoTimestamp;
            codecFrame.isAudio = false;
            videoIndex+=1;

            Log.d(TAG, "i=" + videoIndex + ",j=" + audioIndex);
            Log.d(TAG, "videoTime = " + videoFrameDuration + ",audioTime = " + audioFrameDuration);
            Log.d(TAG, "videoLast = " + videoTimestamp + ",audioLast = " + audioTimestamp);
            return codecFrame;
        }
        else if (audioIndex < audioSamples.size() && audioIndex < audioTimeToSample.size()) {

            long audioTime = ((audioTimeToSample.get(audioIndex).getDelta() * 1000000) - 500000) / audioSampleRate; //拿到音频帧持续时间
            audioTimestamp += audioTime;
            audioFrameDuration = audioTime;
            Log.d(TAG, "audioTime = " + audioFrameDuration + ",audioLast = " + audioTimestamp);

            ByteBuffer bb = audioSamples.get(audioIndex).asByteBuffer();
            codecFrame = new CodecFrame();
            codecFrame.data = bb.array();
            codecFrame.timestamp = audioTimestamp;
            codecFrame.isAudio = true;
            audioIndex+=1;

            Log.d(TAG, "videoTime = " + videoFrameDuration + ",audioTime = " + audioFrameDuration);
            Log.d(TAG, "videoLast = " + videoTimestamp + ",audioLast = " + audioTimestamp);
            return codecFrame;
        }
        // Reached when both tracks are exhausted.
        return null;
    }

    /**
     * Rewrites a length-prefixed AVC sample as an Annex B stream: each big-endian length field of
     * lengthSize bytes becomes a 00 00 00 01 start code before its NAL bytes. With lengthSize 4,
     * input 00 00 00 05 plus five bytes becomes 00 00 00 01 plus the same five bytes.
     */
    private byte[] toAnnexB(ByteBuffer sampleBuffer, int lengthSize) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Continues only while more than lengthSize bytes remain, so a final length field with no
        // payload after it is dropped.
        while (sampleBuffer.remaining() > lengthSize) {
            // A length larger than the bytes remaining makes the get below throw
            // BufferUnderflowException.
            int length = (int) IsoTypeReaderVariable.read(sampleBuffer, lengthSize);
            byte[] nal = new byte[length];
            sampleBuffer.get(nal);
            out.write(0);
            out.write(0);
            out.write(0);
            out.write(1);
            out.write(nal, 0, length);
        }
        return out.toByteArray();
    }

    /**
     * Decodes one Annex B video frame, such as readFrame produces, into a picture and appends it
     * to the YUV file.
     */
    public CodecFrame decodeVideoFrame(CodecFrame codecFrame) {

        if (needsVideoInit) {
            // The decoder receives SPS and then PPS before the first picture; both come from
            // getMediaInfo, which must have run already.
            startDecode(spsBuffer.array(), spsBuffer.array().length, colorFormat);//解码SPS和PPS
            startDecode(pictureParamBuffer.array(), pictureParamBuffer.array().length, colorFormat);
            needsVideoInit = false;
        }

        byte[] decodedbuff = null;

        // The decoded bytes replace the frame's data; when the native call returns null, nothing
        // is written and the caller gets a frame with null data.
        decodedbuff = startDecode(codecFrame.data, codecFrame.data.length, colorFormat);
        codecFrame.isAudio = false;
        codecFrame.data = decodedbuff;

        try {
            if(decodedbuff != null && videoOutput != null){
                videoOutput.write(decodedbuff, 0, decodedbuff.length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return codecFrame;
    }

    /**
     * Decodes one raw AAC frame from readFrame into PCM, replaces the frame's data with the
     * result, which may be null, and appends non-null PCM to the PCM file.
     */
    public CodecFrame decodeAudioFrame(CodecFrame codecFrame) {

        byte[] decodedbuff = null;
        decodedbuff = aacDecoder.startAACDecoder(codecFrame.data, codecFrame.data.length);
        codecFrame.data = decodedbuff;
        codecFrame.isAudio = true;


        if (decodedbuff != null && audioOutput != null) {
            try {
                audioOutput.write(decodedbuff, 0, decodedbuff.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return codecFrame;
    }

    //定位到指定视频帧,并据此设置音频位置
    public void seekToFrame(int frame) {
        // frame is a zero-based video index; the loop below reads that many table entries, so it
        // cannot exceed the table size.
        videoIndex = frame;
        int j = 0;
        long videoTime = 0;
        long audioTime = 0;
        // videoTimestamp becomes the summed durations of the frames before the target, the same
        // value readFrame would have accumulated by then.
        for (int i = 0; i < frame; i++) {
            videoTime += ((videoTimeToSample.get(i).getDelta() * 1000000) - 500000) / videoTimescale;
        }
        videoTimestamp = videoTime;
        // Walks the audio durations until the running total reaches or passes the video time; at
        // the start of step j, audioTime is the sum for samples 0..j-1. If the table ends first,
        // no break happens and audioIndex and audioTimestamp keep their previous values.
        for (j = 0; j < audioTimeToSample.size(); j++) {
            // On an exact match audio resumes one sample early at j-1, with audioTimestamp set to
            // that sample's start; for j of 0 or 1 the index becomes j and audioTimestamp is left
            // unchanged.
            if (audioTime == videoTime) {
                if (j - 1 > 0) {
                    audioIndex = j - 1;
                    audioTimestamp = audioTime - ((audioTimeToSample.get(j - 1).getDelta() * 1000000) - 500000) / audioSampleRate;

                } else {
                    audioIndex = j;
                }
                break;
            } else if (audioTime <= videoTime) {
                audioTime += ((audioTimeToSample.get(j).getDelta() * 1000000) - 500000) / audioSampleRate;
            } else {
                // On an overshoot sample j-1 spans the video time, so audio resumes at j-2 with
                // audioTimestamp the sum for samples 0..j-3. Example: 33327 µs video frames and
                // frame 3 give 99981; 23208 µs audio reaches 116040 at j=5, so audioIndex=3 and
                // audioTimestamp=116040-2*23208=69624.
                if (j - 2 > 0) {
                    audioIndex = j - 2;
                    audioTimestamp = audioTime - ((audioTimeToSample.get(j - 1).getDelta() * 1000000) - 500000) / audioSampleRate;
                    audioTimestamp -= ((audioTimeToSample.get(j - 2).getDelta() * 1000000) - 500000) / audioSampleRate;
                } else {
                    // With j of 1 or 2, audio resumes at j-1 instead.
                    audioIndex = j - 1;
                    audioTimestamp = audioTime - ((audioTimeToSample.get(j - 1).getDelta() * 1000000) - 500000) / audioSampleRate;
                }
                break;

            }
        }
    }


    /**
     * Moves video to the sync sample nearest desTime, which is in the same microseconds as the
     * timestamps, and then aligns audio to the new video time. Each walk starts from whichever
     * known point is closest to desTime, zero, the current position or the track end, which keeps
     * the loops short.
     */
    public void seekFrame(long desTime) {
        int i = 0;
        int j = 0;
        long startTime = System.currentTimeMillis();
        long videoTime = videoTimestamp;


        if (desTime < videoTime) {
            // desTime > videoTime - desTime means the target is nearer the current position than
            // zero; at 10 s, a target of 6 s walks back from here while a target of 4 s walks
            // forward from 0.
            if (desTime > videoTime - desTime) {
                // The backward walk stops with videoTime equal to the end of sample i, the last
                // sample ending at or before desTime.
                for (i = videoIndex - 1; i >= 0 && videoTime > desTime; i--) {
                    videoTime -= ((videoTimeToSample.get(i).getDelta() * 1000000) - 500000) / videoTimescale;
                }
                // j is the sync sample nearest i; the two loops below shift videoTime to the start
                // of sample j, the sum of durations before it, which is the value readFrame
                // expects for videoIndex j.
                j = findSyncSample(syncSampleNumbers, i);
                if (j > i) {
                    for (i += 1; i < j; i++) {
                        videoTime += ((videoTimeToSample.get(i).getDelta() * 1000000) - 500000) / videoTimescale;
                    }

                } else {
                    for (; i >= j; i--) {
                        videoTime -= ((videoTimeToSample.get(i).getDelta() * 1000000) - 500000) / videoTimescale;
                    }
                }
                videoIndex = j;
                videoTimestamp = videoTime;
            } else {
                // The forward walk stops with videoTime equal to the end of sample i-1, the first
                // sample ending at or after desTime, hence i - 1 below.
                for (i = 0, videoTime = 0; i < videoSamples.size() && i < videoTimeToSample.size() && videoTime < desTime; i++) {
                    videoTime += ((videoTimeToSample.get(i).getDelta() * 1000000) - 500000) / videoTimescale;
                }
                j = findSyncSample(syncSampleNumbers, i - 1);
                if (j > i - 1) {
                    for (; i < j; i++) {
                        videoTime += ((videoTimeToSample.get(i).getDelta() * 1000000) - 500000) / videoTimescale;
                    }
                } else {
                    for (i -= 1; i >= j; i--) {
                        videoTime -= ((videoTimeToSample.get(i).getDelta() * 1000000) - 500000) / videoTimescale;
                    }
                }
                videoIndex = j;
                videoTimestamp = videoTime;
            }
        } else {
            // The target is at or after the current position: the code walks back from the total
            // video length when the end is nearer, otherwise forward from the current index.
            long videoDuration = videoDurationUs;
            if (desTime - videoTime > videoDuration - desTime) {
                for (i = videoTimeToSample.size() - 1; i >= 0 && videoDuration > desTime; i--) {
                    videoDuration -= ((videoTimeToSample.get(i).getDelta() * 1000000) - 500000) / videoTimescale;
                }
                j = findSyncSample(syncSampleNumbers, i);
                if (j > i) {
                    for (i += 1; i < j; i++) {
                        videoDuration += ((videoTimeToSample.get(i).getDelta() * 1000000) - 500000) / videoTimescale;
                    }
                } else {
                    for (; i >= j; i--) {
                        videoDuration -= ((videoTimeToSample.get(i).getDelta() * 1000000) - 500000) / videoTimescale;
                    }
                }
                videoIndex = j;
                videoTimestamp = videoDuration;
            } else {
                for (i = videoIndex; i < videoTimeToSample.size() && videoTime < desTime; i++) {
                    videoTime += ((videoTimeToSample.get(i).getDelta() * 1000000) - 500000) / videoTimescale;
                }
                j = findSyncSample(syncSampleNumbers, i - 1);
                if (j > i - 1) {
                    for (; i < j; i++) {
                        videoTime += ((videoTimeToSample.get(i).getDelta() * 1000000) - 500000) / videoTimescale;
                    }
                } else {
                    for (i -= 1; i >= j; i--) {
                        videoTime -= ((videoTimeToSample.get(i).getDelta() * 1000000) - 500000) / videoTimescale;
                    }
                }
                videoIndex = j;
                videoTimestamp = videoTime;
            }
        }

        // Audio is realigned to the new videoTimestamp, starting from the total audio length when
        // the video time is nearer the end.
        long audioTime = audioDurationUs;
        if (videoTimestamp > audioTime - videoTimestamp) {
            // Walks back from the second-to-last entry, subtracting durations until the running
            // time is at or below the video time, and takes that index.
            for (j = audioTimeToSample.size() - 2; j >= 0; j--) {
                if (audioTime <= videoTimestamp) {
                    audioIndex = j;
                    audioTimestamp = audioTime - ((audioTimeToSample.get(j).getDelta() * 1000000) - 500000) / audioSampleRate;
                    break;
                } else {
                    audioTime -= ((audioTimeToSample.get(j).getDelta() * 1000000) - 500000) / audioSampleRate;
                }
            }
        } else for (j = 0, audioTime = 0; j < audioTimeToSample.size() - 1; j++) {
            // The forward case follows the exact-match and overshoot rules of seekToFrame, but
            // stops one entry short of the table end.
            if (audioTime == videoTimestamp) {
                if (j - 1 > 0) {
                    audioIndex = j - 1;
                    audioTimestamp = audioTime - ((audioTimeToSample.get(j - 1).getDelta() * 1000000) - 500000) / audioSampleRate;

                } else {
                    audioIndex = j;
                }
                break;
            } else if (audioTime <= videoTimestamp) {
                audioTime += ((audioTimeToSample.get(j).getDelta() * 1000000) - 500000) / audioSampleRate;
            } else {
                if (j - 2 > 0) {
                    audioIndex = j - 2;
                    audioTimestamp = audioTime - ((audioTimeToSample.get(j - 1).getDelta() * 1000000) - 500000) / audioSampleRate;
                    audioTimestamp -= ((audioTimeToSample.get(j - 2).getDelta() * 1000000) - 500000) / audioSampleRate;
                } else {
                    audioIndex = j - 1;
                    audioTimestamp = audioTime - ((audioTimeToSample.get(j - 1).getDelta() * 1000000) - 500000) / audioSampleRate;
                }
                break;
            }
        }

        long endTime = System.currentTimeMillis();
        Log.d(TAG, "find time = " + (endTime - startTime) + "," + startTime + "," + endTime);

    }

    /**
     * Returns the zero-based index of the sync sample nearest targetSampleNumber, which is itself
     * zero-based; each stored one-based number is converted by subtracting 1. The scan relies on
     * ascending numbers, as stss stores them, and stops at the first one above the target.
     */
    public int findSyncSample(long[] seekSampleNumbers, int targetSampleNumber) {

        long minNum = 0, maxNum = 0, result = -1;
        for (int i = 0; i < seekSampleNumbers.length; i++) {
            if (targetSampleNumber == seekSampleNumbers[i] - 1) {
                result = seekSampleNumbers[i] - 1;
                break;
            } else {
                if (targetSampleNumber > seekSampleNumbers[i] - 1) {
                    minNum = seekSampleNumbers[i] - 1;
                }
                if (targetSampleNumber < seekSampleNumbers[i] - 1) {
                    maxNum = seekSampleNumbers[i] - 1;
                    break;
                }
            }
        }
        //未精确命中关键帧时,在前后关键帧中选取
        if (result == -1) {
            // The later sync sample wins only when it is strictly closer, so ties go to the
            // earlier one, and so does the case with no later sample, where maxNum stays 0. With
            // sync indices 0, 30, 60: target 44 gives 30 (16 vs 14 away) and target 46 gives 60.
            // With no earlier sample, minNum is 0.
            result = (maxNum > targetSampleNumber && (maxNum - targetSampleNumber) < (targetSampleNumber - minNum)) ? maxNum : minNum;
        }
        return (int) result;
    }


    /**
     * Decodes the next video sample without needing getMediaInfo. The first call opens the file,
     * finds the avc1 track, sends SPS and PPS and builds the sample list. Each call converts one
     * sample to Annex B, decodes it, appends the picture to the YUV file and returns it stamped
     * with the microseconds elapsed since startDecode(); it returns null once the track is done.
     */
    public CodecFrame startDecodeVideoFrame() {
        ByteBuffer videoDataBuffer = null;
        ByteBuffer startCode = ByteBuffer.wrap(new byte[]{0, 0, 0, 1});
        // If decodeVideoFrame ran first, this setup is skipped, so videoTrack and videoSamples
        // must already come from getMediaInfo.
        if (needsVideoInit) {

            IsoFile isoFile = null;
            try {
                isoFile = new IsoFile(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            List<Box> allChildTracks = Path.getPaths(isoFile, "moov/trak/");
            for (Box track : allChildTracks) {
                if (Path.getPath(track, "mdia/minf/stbl/stsd/avc1") != null) {
                    videoTrack = track;
                }
            }
            //处理视轨Track
            ((TrackBox) videoTrack).getSampleTableBox();

            //视轨元数据解析
            //SPS
            byte[] sps = ((AvcConfigurationBox) Path.getPath(videoTrack, "mdia/minf/stbl/stsd/avc1/avcC")).getSequenceParameterSets().get(0);
            spsBuffer = ByteBuffer.allocate(startCode.array().length + sps.length);
            spsBuffer.put((byte[]) startCode.rewind().array());
            spsBuffer.put(sps);
            startDecode(spsBuffer.array(), spsBuffer.array().length, colorFormat);//解码SPS和PPS
            //PPS
            byte[] pps = ((AvcConfigurationBox) Path.getPath(videoTrack, "mdia/minf/stbl/stsd/avc1/avcC")).getPictureParameterSets().get(0);
            pictureParamBuffer = ByteBuffer.allocate(startCode.array().length + pps.length);
            pictureParamBuffer.put((byte[]) startCode.rewind().array());
            pictureParamBuffer.put(pps);
            startDecode(pictureParamBuffer.array(), pictureParamBuffer.array().length, colorFormat);
            videoSamples = new com.coremedia.iso.boxes.mdat.SampleList((TrackBox) videoTrack);
            needsVideoInit = false;
        }
        CodecFrame codecFrame = new CodecFrame();
        byte[] h264 = null;
        // The length-prefix width is read again from avcC on every call.
        int nal_length_size = ((AvcConfigurationBox) Path.getPath(videoTrack, "mdia/minf/stbl/stsd/avc1/avcC")).getLengthSizeMinusOne() + 1;
        if (videoIndex < videoSamples.size()) {
            videoDataBuffer = videoSamples.get(videoIndex).asByteBuffer();
            byte[] b = toAnnexB(videoDataBuffer, nal_length_size);

            h264 = startDecode(b, b.length, colorFormat);
            codecFrame.data = h264;
            // Wall-clock time relative to startTimeNs, so startDecode() should have set it;
            // otherwise the value is the raw microsecond clock.
            codecFrame.timestamp = System.nanoTime() / 1000 - startTimeNs;
            videoIndex += 1;
            try {
                if (h264 != null && videoOutput != null) {
                    videoOutput.write(h264, 0, h264.length);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return codecFrame;
        } else {
            return null;
        }
    }

    /**
     * Decodes the next AAC sample from the mp4a track, appends the PCM to the PCM file and returns
     * it stamped with the elapsed microseconds since startDecode(), or returns null once the track
     * is done.
     */
    public CodecFrame startDecodeAudioFrame() {
        ByteBuffer audioDataBuffer = null;
        // needsAudioInit is read only here, so the first call reparses the file and replaces
        // audioTrack and audioSamples, even after getMediaInfo.
        if (needsAudioInit) {
            IsoFile isoFile = null;
            try {
                isoFile = new IsoFile(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            List<Box> allChildTracks = Path.getPaths(isoFile, "moov/trak/");
            for (Box track : allChildTracks) {
                if (Path.getPath(track, "mdia/minf/stbl/stsd/mp4a") != null) {
                    audioTrack = track;
                }
            }
            //处理音轨Track
            SampleTableBox audioSampleTableBox = ((TrackBox) audioTrack).getSampleTableBox();
            audioSampleTableBox.getTimeToSampleBox().getEntries();
            audioSampleTableBox.getSampleToChunkBox().getEntries();

            audioSamples = new com.coremedia.iso.boxes.mdat.SampleList((TrackBox) audioTrack);
            needsAudioInit = false;
        }
        CodecFrame codecFrame = new CodecFrame();
        byte[] aacbuff = null;
        if (audioIndex < audioSamples.size()) {
            audioDataBuffer = audioSamples.get(audioIndex).asByteBuffer();
            // The AAC decoder receives the whole backing array of the sample buffer.
            aacbuff = aacDecoder.startAACDecoder(audioDataBuffer.array(), audioDataBuffer.array().length);
            codecFrame.data = aacbuff;
            codecFrame.timestamp = System.nanoTime() / 1000 - startTimeNs;
            audioIndex += 1;
            if (aacbuff != null && audioOutput != null) {
                try {
                    audioOutput.write(aacbuff, 0, aacbuff.length);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return codecFrame;
        } else {
            return null;
        }

    }

    //开始解码
    public void startDecode() {
        // This no-argument overload is separate from the native startDecode. It records the start
        // time and launches two worker threads that drain videoInputQueue into decodeVideoChunk
        // and audioInputQueue into decodeAudioChunk until they are interrupted.
        startTimeNs = System.nanoTime() / 1000;
        videoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.interrupted()) {
                    // After a drain, each thread waits on its lock for at most 500 ms and then
                    // polls again, so a newly queued chunk can sit for up to that long.
                    while (!videoInputQueue.isEmpty()) {
                        byte[] data = videoInputQueue.poll();
                        decodeVideoChunk(data);
                    }
                    synchronized (videoLock) {
                        try {
                            videoLock.wait(500);
                        } catch (InterruptedException e) {
                            // wait clears the interrupt flag when it throws, so the thread
                            // interrupts itself again to make Thread.interrupted() end the loop;
                            // without this, stop's interrupt would be lost and its join would
                            // block.
                            videoThread.interrupt();
                        }
                    }
                }
            }
        });

        audioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.interrupted()) {
                    while (!audioInputQueue.isEmpty()) {
                        byte[] data = audioInputQueue.poll();
                        decodeAudioChunk(data);
                    }
                    synchronized (audioLock) {
                        try {
                            audioLock.wait(500);
                        } catch (InterruptedException e) {
                            audioThread.interrupt();
                        }
                    }
                }
            }
        });
        videoThread.start();
        audioThread.start();
    }


    /**
     * Decodes a chunk exactly as given, with no Annex B conversion, and appends the resulting
     * picture to the YUV file; it returns null when the native call produces no output for this
     * chunk.
     */
    public byte[] decodeVideoChunk(byte[] chunk) {
        byte[] h264 = null;

        h264 = startDecode(chunk, chunk.length, colorFormat);
        try {
            if(h264 != null){
                if (videoOutput != null) {
                    videoOutput.write(h264, 0, h264.length);
                }
            }
            else {
                Log.i("jdoe","null");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return h264;
    }


    /**
     * Decodes an AAC chunk, keeps the PCM in audioChunks as well as appending it to the PCM file,
     * and returns it, or null when there is no output.
     */
    public byte[] decodeAudioChunk(byte[] chunk) {
        byte[] aacbuff = null;
        aacbuff = aacDecoder.startAACDecoder(chunk, chunk.length);
        if (aacbuff != null) {
            try {
                audioChunks.add(aacbuff);
                if (audioOutput != null) {
                    audioOutput.write(aacbuff, 0, aacbuff.length);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return aacbuff;
    }

    /**
     * Interrupts and joins both workers before closing the streams, so no worker writes after a
     * close; closing the buffered streams flushes their last bytes. The native H.264 decoder and
     * the AAC decoder are stopped after that.
     */
    public void stop() {
        try {
            if (videoThread != null) {
                videoThread.interrupt();
                videoThread.join();
            }
            if (audioThread != null) {
                audioThread.interrupt();
                audioThread.join();
            }
        } catch (InterruptedException e) {
            // An interrupt during a join restores the caller's flag and skips any join still
            // pending, but the cleanup below still runs.
            Thread.currentThread().interrupt();
        }
        closeStream(videoOutput);
        closeStream(audioOutput);
        closeStream(testOutput);
        stopDecode();
        aacDecoder.stopAACDecoder();
    }

    /**
     * Failures are only printed, so the streams after a failing one still get closed.
     */
    private void closeStream(BufferedOutputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //Native Method
    private native void initDecoder(int width, int height);

    /**
     * Decodes length bytes of data in the given color format and returns the output bytes or null;
     * callers treat null as no picture and skip writing.
     */
    private native byte[] startDecode(byte[] data, int length, int colorFormat);

    /**
     * Releases the native decoder; stop calls it after the streams are closed.
     */
    private native void stopDecode();


}
