/*
 * Holds encoder settings and the factory methods that build the four presets, selected by the
 * CONFIG_TYPE_* constants. Audio and video codec, sample format, size and container format are
 * per-instance fields. frameRate and videoBitrate are static, so every factory call overwrites
 * them for all configs, and callers read them from the class right after calling a factory.
 * setRecorderConfig builds a preset and applies it to an FFmpegRecorder. The private constructor
 * leaves the factories as the only way to get an instance.
 */
package com.dortefen.recorder.ffmpeg;

/**
 * 录制参数
 */
public class RecorderConfig {

    public final static String DEFAULT_CONTAINER_FORMAT = "mp4";
    public final static String h264_CONTAINER_FORMAT = "h264";

    public final static int DEFAULT_SAMPLE_RATE = 44100;
    /**
     * Equal to DEFAULT_VIDEO_BITRATE, so the High presets end up with the same bitrate as the
     * normal ones.
     */
    public final static int VIDEO_BITRATE_HIGH = 1200000;
    public final static int DEFAULT_VIDEO_BITRATE = 1200000;
    public final static int DEFAULT_FRAME_RATE = 24;
    public final static int DEFAULT_TARGET_VIDEO_WIDTH = 480;
    public final static int DEFAULT_TARGET_VIDEO_HEIGHT = 480;

    //长视频 分辨率
    public final static int LONG_VIDEO_WIDTH = 480;
    public final static int LONG_VIDEO_HEIGHT = 360;

    //默认音频通道参数
    public static final int DEFAULT_AUDIO_CHANNELS = 2;


    /**
     * These match FFmpeg's AVSampleFormat numbering, from NONE at -1 through DBLP at 9.
     */
    public static final int AV_SAMPLE_FMT_NONE = -1;
    public static final int AV_SAMPLE_FMT_U8 = 0;
    public static final int AV_SAMPLE_FMT_S16 = 1;
    public static final int AV_SAMPLE_FMT_S32 = 2;
    public static final int AV_SAMPLE_FMT_FLT = 3;
    public static final int AV_SAMPLE_FMT_DBL = 4;
    public static final int AV_SAMPLE_FMT_U8P = 5;
    public static final int AV_SAMPLE_FMT_S16P = 6;
    public static final int AV_SAMPLE_FMT_S32P = 7;
    public static final int AV_SAMPLE_FMT_FLTP = 8;
    public static final int AV_SAMPLE_FMT_DBLP = 9;

    public final static int CONFIG_TYPE_H264 = 1;
    public final static int CONFIG_TYPE_MPEG4 = 2;
    public final static int CONFIG_TYPE_MPEG4_HIGH = 3;
    public final static int CONFIG_TYPE_H264_HIGH = 4;


    //视频类型
    public final static int LONG_RECORD_TYPE = 1;
    public final static int SHORT_RECORD_TYPE = 2;

    /**
     * Zero until a factory runs; createH264Config sets it to 24, and every other factory calls
     * that one.
     */
    public static int frameRate;

    /**
     * Set to 1200000 by createH264Config and to VIDEO_BITRATE_HIGH by the High factories, which is
     * the same number.
     */
    public static int videoBitrate;

    /**
     * Sample rates in Hz, beginning with the 44100 default.
     */
    public static int[] SAMPLE_RATE_LIST = new int[] {
            44100,
            48000,
            22050,
            16000,
            11025,
            8000
        };


    public static short[] SAMPLE_FROMAT_LIST = {
            2,
            3
    };

    public static short[] SAMPLE_CHANNEL_LIST  = {
            12,
            16
    };

    public String format = RecorderConfig.DEFAULT_CONTAINER_FORMAT;

    public int sampleAudioRateInHz = RecorderConfig.DEFAULT_SAMPLE_RATE;

    public int audioChannels = RecorderConfig.DEFAULT_AUDIO_CHANNELS;

    /**
     * The field initializers give the same values the factories assign, so a config keeps them
     * either way.
     */
    public int sampleFormat = AV_SAMPLE_FMT_FLTP;

    public int audioCodec;

    /**
     * None of the factories here sets videoQuality, so configs they build have 0.
     */
    public int videoQuality;

    public int videoCodec;

    public int targetWidth = DEFAULT_TARGET_VIDEO_WIDTH;

    public int targetHeight = DEFAULT_TARGET_VIDEO_HEIGHT;

    /**
     * No factory changes this, so every config they build is SHORT_RECORD_TYPE.
     */
    public int recordType = SHORT_RECORD_TYPE;

    /**
     * Besides building the instance, this overwrites the static frameRate and videoBitrate for
     * every caller.
     */
    public static RecorderConfig createH264Config() {
        RecorderConfig recorderParam = new RecorderConfig();

        recorderParam.format = DEFAULT_CONTAINER_FORMAT;
        recorderParam.sampleAudioRateInHz = DEFAULT_SAMPLE_RATE;
        recorderParam.audioCodec = 86018; // AV_CODEC_ID_AAC
        recorderParam.audioChannels = RecorderConfig.DEFAULT_AUDIO_CHANNELS;
        recorderParam.sampleFormat = AV_SAMPLE_FMT_FLTP;

        frameRate = DEFAULT_FRAME_RATE;
        videoBitrate = 1200000;
        // The MPEG-4 factories replace this codec with 13 and keep every other setting.
        recorderParam.videoCodec = 28;
        recorderParam.targetWidth = DEFAULT_TARGET_VIDEO_WIDTH;
        recorderParam.targetHeight = DEFAULT_TARGET_VIDEO_HEIGHT;
        return recorderParam;
    }

    /**
     * Starts from the H.264 preset and only changes the static bitrate.
     */
    public static RecorderConfig createH264HighConfig() {
        RecorderConfig recorderParam = createH264Config();
        videoBitrate = VIDEO_BITRATE_HIGH;
        return recorderParam;
    }

    public static RecorderConfig createMPEG4Config() {
        RecorderConfig recorderConfig = createH264Config();
        recorderConfig.videoCodec = 13;  // AV_CODEC_ID_MPEG4
        return recorderConfig;
    }

    public static RecorderConfig createMPEG4HighConfig() {
        RecorderConfig recorderConfig = createMPEG4Config();
        videoBitrate = VIDEO_BITRATE_HIGH;
        return recorderConfig;
    }

    /**
     * Any unknown configType, such as 0 or 5, falls to the default branch and gets the MPEG-4
     * preset with codec 13.
     */
    public static RecorderConfig createRecorderConfig(int configType){
        RecorderConfig recorderConfig;
        switch (configType) {
            case RecorderConfig.CONFIG_TYPE_H264:
                recorderConfig = RecorderConfig.createH264Config();
                break;
            case RecorderConfig.CONFIG_TYPE_MPEG4:
                recorderConfig = RecorderConfig.createMPEG4Config();
                break;
            case RecorderConfig.CONFIG_TYPE_MPEG4_HIGH:
                recorderConfig = RecorderConfig.createMPEG4HighConfig();
                break;
            case RecorderConfig.CONFIG_TYPE_H264_HIGH:
                recorderConfig = RecorderConfig.createH264HighConfig();
                break;
            default:
                recorderConfig = RecorderConfig.createMPEG4Config();
                break;
        }

        return recorderConfig;
    }

    /**
     * Reads frameRate and videoBitrate from the statics just set by createRecorderConfig. Size,
     * format and sample format are not applied here. If a setter throws UnsatisfiedLinkError, the
     * setters after it are skipped and the error is swallowed.
     */
    public static void setRecorderConfig(FFmpegRecorder recorder, int configType){
        RecorderConfig config = createRecorderConfig(configType);
        try{
            recorder.setFrameRate(frameRate);
            recorder.setVideoBitrate(videoBitrate);
            recorder.setVideoCodec(config.videoCodec);
            recorder.setAudioChannels(config.audioChannels);
            recorder.setAudioCodec(config.audioCodec);
            recorder.setSampleRate(config.sampleAudioRateInHz);
        }catch (UnsatisfiedLinkError u){

        }
    }

    /**
     * Private, so instances come only from the factory methods.
     */
    private RecorderConfig() {

    }

}
