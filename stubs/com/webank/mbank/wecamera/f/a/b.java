// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) under the shrunk names the face SDK screens call;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera.f.a;

import com.webank.mbank.wecamera.record.config.FileNameStrategy;
import com.webank.mbank.wecamera.record.config.RecordConfig;

/**
 * Recording settings, set in a chain.
 */
public class b extends RecordConfig {

    public static b oy() {
        return new b();
    }

    /** Display rotation in degrees. */
    public b bB(int rotation) {
        setDisplayRotation(rotation);
        return this;
    }

    /** Camera facing (Camera.CameraInfo constants). */
    public b bC(int facing) {
        setCameraFacing(facing);
        return this;
    }

    /** Video encoder (MediaRecorder.VideoEncoder constants). */
    public b bD(int codec) {
        setVideoCodec(codec);
        return this;
    }

    /** Output format (MediaRecorder.OutputFormat constants). */
    public b bE(int format) {
        setFileFormat(format);
        return this;
    }

    /** Video bit rate in bits per second. */
    public b bF(int bitRate) {
        setVideoBitRate(bitRate);
        return this;
    }

    /** Audio sampling rate in Hz. */
    public b bG(int sampleRate) {
        setAudioSampleRate(sampleRate);
        return this;
    }

    /** Directory of the recorded files. */
    public b aV(String dir) {
        setOutputPath(dir);
        return this;
    }

    /** Names the recorded file. */
    public b a(final c_2 namer) {
        setFileNameStrategy(new FileNameStrategy() {
            @Override
            public String generateFileName(RecordConfig config) {
                return namer.a(b.this);
            }
        });
        return this;
    }
}
