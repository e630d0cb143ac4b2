/*
 * Holds the settings for one recording: output path, file naming, profile choice, encoder values,
 * camera facing, rotation, listener and auto-stop delay. Setters return the same instance, so
 * settings can be chained from newInstance. RecordController reads the listener and the auto-stop
 * delay from the config carried in the start result.
 */
package com.webank.mbank.wecamera.record.config;

import android.media.CamcorderProfile;

import com.webank.mbank.wecamera.config.ConfigItem;
import com.webank.mbank.wecamera.config.Selector;
import com.webank.mbank.wecamera.config.feature.CameraSize;
import com.webank.mbank.wecamera.record.RecordListenerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Record configuration.
 */
public class RecordConfig {

    private Selector<CameraSize> featureProvider;
    /**
     * RecordController uses it for progress ticks and calls it before each caller's finish or stop
     * listener; when it is null, those calls are skipped.
     */
    private RecordListenerAdapter listener;
    /**
     * Measured in autoStopTimeUnit; it starts at 0, so auto stop stays off, because the controller
     * only schedules a positive delay.
     */
    private long autoStopDuration;
    private TimeUnit autoStopTimeUnit = TimeUnit.MILLISECONDS;
    private Selector<String> fileNameProvider;
    /**
     * setFileNameStrategy ignores null, so a strategy is always present.
     */
    private FileNameStrategy fileNameStrategy = new TimestampFileNamer();
    /**
     * Built with no qualities, so it tries 480P, 720P and then HIGH.
     */
    private Selector<CamcorderProfile> profileSelector = new CamcorderProfileSelector();
    private String outputPath;
    /**
     * Bit rate, sample rate, codec and format start at -1 until set; their setters accept any int
     * without a range check.
     */
    private int videoBitRate = -1;
    private int audioSampleRate = -1;
    private int videoCodec = -1;
    private int fileFormat = -1;
    private int cameraFacing = 1;
    private int displayRotation = 1;
    /**
     * The same mutable list is returned by getConfigItems, so callers add items to it directly.
     */
    private List<ConfigItem> configItems = new ArrayList<ConfigItem>();

    public Selector<String> getFileNameProvider() {
        return fileNameProvider;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public RecordConfig setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
        return this;
    }

    public int getDisplayRotation() {
        return displayRotation;
    }

    public RecordConfig setDisplayRotation(int displayRotation) {
        this.displayRotation = displayRotation;
        return this;
    }

    public List<ConfigItem> getConfigItems() {
        return configItems;
    }

    public Selector<CameraSize> getFeatureProvider() {
        return featureProvider;
    }

    public int getVideoCodec() {
        return videoCodec;
    }

    public RecordConfig setVideoCodec(int videoCodec) {
        this.videoCodec = videoCodec;
        return this;
    }

    public int getFileFormat() {
        return fileFormat;
    }

    public RecordConfig setFileFormat(int fileFormat) {
        this.fileFormat = fileFormat;
        return this;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public RecordConfig setVideoBitRate(int videoBitRate) {
        this.videoBitRate = videoBitRate;
        return this;
    }

    public FileNameStrategy getFileNameStrategy() {
        return fileNameStrategy;
    }

    public RecordConfig setFileNameStrategy(FileNameStrategy fileNameStrategy) {
        // A null argument leaves the current strategy in place.
        if (fileNameStrategy != null) {
            this.fileNameStrategy = fileNameStrategy;
        }
        return this;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public RecordConfig setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
        return this;
    }

    public RecordListenerAdapter getListener() {
        return listener;
    }

    public Selector<CamcorderProfile> getProfileSelector() {
        return profileSelector;
    }

    /**
     * Converts to milliseconds, e.g. 15 SECONDS gives 15000; values that overflow saturate at
     * Long.MAX_VALUE.
     */
    public long getAutoStopDelay() {
        return TimeUnit.MILLISECONDS.convert(autoStopDuration, autoStopTimeUnit);
    }

    public String getOutputPath() {
        return outputPath;
    }

    public RecordConfig setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    public static RecordConfig newInstance() {
        // Same as the constructor; it gives a starting point for a chain of setters.
        return new RecordConfig();
    }
}
