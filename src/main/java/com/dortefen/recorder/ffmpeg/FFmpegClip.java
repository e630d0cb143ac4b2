/*
 * Trims and joins video files, either through native calls or through a Java loop that decodes
 * each input with an FFmpegGrabber and re-encodes its frames into one FFmpegRecorder. The static
 * block loads the native library before any native method here can run. stitchVideos3 and
 * stitchVideos5 share one flow. They configure and start a recorder, then take each existing input
 * in turn: start a grabber, shift each frame's timestamp so the clip starts at zero, record it,
 * then stop and release the grabber. Finally they stop and release the recorder. Any exception
 * along the way becomes a -1 return, and 0 means the whole loop and the recorder shutdown
 * finished.
 */
package com.dortefen.recorder.ffmpeg;

import java.io.File;

/**
 * video clip
 */
public class FFmpegClip {

    public static final String TAG = "FFmpegClip";

    static{
        Frame.loadLibrary();
    }


    /**
     * clip video
     * @param input video path
     * @param output out video path
     * @param duration video duration
     */
    public static native int shortenVideo(String input, String output, long duration);


    /**
     * clip video
     * @param input video path
     * @param output out video path
     * @param start_pos start position
     * @param duration video duration
     */
    public static native int shortenVideo2(String input, String output, long start_pos, long duration);


    /**
     * stitch video
     * @param paths videos path
     * @param output out video path
     */
    public static native int stitchVideos(String[] paths, String output);


    /**
     * stitch video
     * @param paths videos path
     * @param offset  video time
     * @param output out video path
     */
    public static native int stitchVideos2(String[] paths, long[] offset, String output);


    /**
     * stitch video
     */
    public static native int stitchVideos4(String[] paths, long[] offset, String output);


    /**
     * stitch videos, keeping only the frames of each input between its start and end point
     *
     * @param videos input videos path
     * @param ss input videos cutting point, list of start positions
     * @param dur input videos cutting point, list of end positions
     * @param output the path of output videos
     * @return 0 on success, -1 on failure
     */
    public static int stitchVideos3(String[] videos, long[] ss, long[] dur, String output){

        long a = System.currentTimeMillis();
        String tmpOutputPath = output;
        // createH264Config also sets the static RecorderConfig.frameRate and videoBitrate, which
        // the next lines read, so it must run before them.
        RecorderConfig rc = RecorderConfig.createH264Config();
        FFmpegRecorder recorder = new FFmpegRecorder(tmpOutputPath, rc.targetWidth, rc.targetHeight, rc.audioChannels);
        recorder.setFrameRate(RecorderConfig.frameRate);
        recorder.setVideoBitrate(RecorderConfig.videoBitrate);
        recorder.setVideoCodec(rc.videoCodec);
        recorder.setAudioCodec(rc.audioCodec);
        recorder.setSampleRate(rc.sampleAudioRateInHz);
        recorder.setAudioChannels(rc.audioChannels);
        recorder.setSampleFormat(rc.sampleFormat);

        boolean isException = false;
        try {
            recorder.start();
            // timebase holds the recorder's timestamp after the previous input and is handed to
            // the next input's Frame through setStartTimeStamp, starting at 0 for the first input.
            long timebase = 0;
            // cnt indexes ss and dur but only advances for files that exist, because a missing
            // file hits continue first; with videos {a, missing, c}, c uses ss[1] and dur[1].
            int cnt = 0;
            for (String video : videos) {
                File f = new File(video);
                if (f == null || !f.exists()) {
                    continue;
                }
                long offset = -1;
                FFmpegGrabber grabber = new FFmpegGrabber(video);
                grabber.setSampleRate(rc.sampleAudioRateInHz);
                grabber.setAudioChannels(rc.audioChannels);
                grabber.start();

                // Set per input, before any of its frames are recorded, since inputs may differ in
                // having audio.
                recorder.setSourceHasAudioStream(grabber.hasAudioStream());
                Frame frame = new Frame();
                frame.setStartTimeStamp(timebase);

                // One Frame object is reused for every grab from this input and freed once after
                // the loop.
                while (grabber.grabFrame(frame)) {
                    long ts = frame.getTimeStamp();
                    if (frame.hasVideoFrame()) {
                        // Only a video frame can end the clip, and dur is compared with the raw
                        // timestamp, so it acts as an end position rather than a length; an audio
                        // frame past dur is still kept until the next video frame passes it.
                        if (ts > dur[cnt]) {
                            break;
                        }
                    }
                    if (ts < ss[cnt]) {
                        continue;
                    }
                    // offset is the timestamp of the first frame at or after ss[cnt]; subtracting
                    // it makes the kept range start at 0, e.g. ss=1000 and first kept ts=1040 give
                    // 0, and a later ts=2040 becomes 1000.
                    if (offset < 0) {
                        offset = ts;
                    }
                    // Math.max clamps any later frame whose timestamp is below offset to 0 instead
                    // of going negative.
                    frame.setTimeStamp(Math.max(ts - offset, 0));
                    // This call swallows FFmpegException, so a frame that fails to encode neither
                    // stops the loop nor changes the return value.
                    recorder.recordFrameNoException(frame);
                }
                // Read after this input's last frame so the next input is placed after it.
                timebase = recorder.getTimestamp();
                frame.releaseNativeAllocation();
                grabber.stop();
                grabber.release();
                cnt ++;
            }
            // Stopping the recorder finalizes the output file and must come before release frees
            // the native encoder.
            recorder.stop();
            recorder.release();

        } catch (Exception e){
            isException = true;
        }
        return (isException ? -1: 0);
    }


    /**
     * 请参考stitchVideos3
     */
    public static int stitchVideos5(String[] videos, long[] ss, String output){
        long a = System.currentTimeMillis();
        String tmpOutputPath = output;
        RecorderConfig rc = RecorderConfig.createH264Config();
        // Output size is LONG_VIDEO_WIDTH by LONG_VIDEO_HEIGHT (480x360), not the config's 480x480
        // target used by stitchVideos3.
        FFmpegRecorder recorder = new FFmpegRecorder(tmpOutputPath, RecorderConfig.LONG_VIDEO_WIDTH, RecorderConfig.LONG_VIDEO_HEIGHT, rc.audioChannels);
        recorder.setFrameRate(RecorderConfig.frameRate);
        recorder.setVideoBitrate(RecorderConfig.videoBitrate);
        recorder.setVideoCodec(rc.videoCodec);
        recorder.setAudioCodec(rc.audioCodec);
        recorder.setSampleRate(rc.sampleAudioRateInHz);
        recorder.setAudioChannels(rc.audioChannels);
        recorder.setSampleFormat(rc.sampleFormat);

        boolean isException = false;
        try {
            recorder.start();
            long timebase = 0;
            int cnt = 0;
            for (String video : videos) {
                File f = new File(video);
                if (f == null || !f.exists()) {
                    continue;
                }
                long offset = -1;
                FFmpegGrabber grabber = new FFmpegGrabber(video);
                grabber.setSampleRate(rc.sampleAudioRateInHz);
                grabber.setAudioChannels(rc.audioChannels);
                grabber.start();

                recorder.setSourceHasAudioStream(grabber.hasAudioStream());
                Frame frame = new Frame();
                frame.setStartTimeStamp(timebase);
                // Unlike stitchVideos3, no frame is skipped or cut here: every frame of each input
                // is recorded, and ss only decides whether audio is silenced.
                while (grabber.grabFrame(frame)) {
                    long ts = frame.getTimeStamp();
                    if (frame.hasAudioFrame()) {
                        // An ss entry of 0 silences that input's audio through setSampleToZero;
                        // any other value keeps the audio, while its video frames go through
                        // either way.
                        if (ss[cnt] == 0) {
                            frame.setSampleToZero();
                        }
                    }
                    if (offset < 0) {
                        offset = ts;
                    }
                    frame.setTimeStamp(Math.max(ts - offset, 0));
                    recorder.recordFrameNoException(frame);
                }
                timebase = recorder.getTimestamp();
                frame.releaseNativeAllocation();
                grabber.stop();
                grabber.release();
                cnt ++;
            }
            recorder.stop();
            recorder.release();

        } catch (Exception e){
            isException = true;
        }
        return (isException ? -1: 0);
    }


    /**
     * 重要
     * 添加背景音乐
     */
    public static void addAudio(FFmpegRecorder recorder, String music){
        String videoPath = "/storage/emulated/0/Android/data/com.tencent.weishi/m.mp3";
        // The String returned by the native addAudio is not used.
        recorder.addAudio(music, videoPath);
    }

}
