// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) as the face SDK screens call it;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera;

import android.media.MediaRecorder;

import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.mbank.wecamera.record.RecordFinishListener;
import com.webank.mbank.wecamera.record.RecordResult;
import com.webank.mbank.wecamera.record.RecordStopListener;
import com.webank.mbank.wecamera.record.config.RecordConfig;
import com.webank.mbank.wecamera.utils.CallbackPoster;

import java.io.File;

/**
 * Records video from a started camera with MediaRecorder, using the camera's record settings.
 */
public class WeCameraRecorder {
    private static final String TAG = "WeRecorder";
    private final CameraFacing facing;
    private final WeCamera camera;
    private MediaRecorder recorder;
    private String path;
    private volatile boolean recording;
    private RecordStopListener stopListener;

    public WeCameraRecorder(CameraFacing facing, WeCamera camera) {
        this.facing = facing;
        this.camera = camera;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Starts recording.
     *
     * @return where to hang the start and stop listeners
     */
    public Control startRecord() {
        return new Control();
    }

    /** Stops recording; the stop listener gets the file. */
    public void stopRecord() {
        boolean ok = false;
        if (recorder != null) {
            try {
                recorder.stop();
                ok = true;
            } catch (RuntimeException ex) {
                WeCameraLogger.e(TAG, ex, "stop record failed");
            }
            recorder.release();
            recorder = null;
            if (camera.device() != null) {
                camera.device().getCamera().lock();
            }
        }
        recording = false;
        deliver(stopListener, ok);
    }

    private void deliver(final RecordStopListener listener, boolean ok) {
        final RecordResult result = result(ok);
        if (listener != null) {
            CallbackPoster.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRecordStop(result);
                }
            });
        }
    }

    private RecordResult result(boolean ok) {
        RecordConfig config = camera.config.recordConfig;
        RecordResult result = new RecordResult();
        result.setSuccess(ok).setConfig(config).setFilePath(path);
        return result;
    }

    private boolean start() {
        RecordConfig config = camera.config.recordConfig;
        if (camera.device() == null || config == null) {
            return false;
        }
        path = config.getOutputPath() + File.separator + config.getFileNameStrategy().generateFileName(config);
        try {
            android.hardware.Camera hw = camera.device().getCamera();
            hw.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(hw);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(config.getFileFormat() < 0 ? MediaRecorder.OutputFormat.MPEG_4 : config.getFileFormat());
            recorder.setVideoEncoder(config.getVideoCodec() < 0 ? MediaRecorder.VideoEncoder.H264 : config.getVideoCodec());
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (config.getVideoBitRate() > 0) recorder.setVideoEncodingBitRate(config.getVideoBitRate());
            if (config.getAudioSampleRate() > 0) recorder.setAudioSamplingRate(config.getAudioSampleRate());
            recorder.setVideoSize(camera.previewSize().width, camera.previewSize().height);
            recorder.setOrientationHint(facing == CameraFacing.FRONT ? 270 : 90);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            recording = true;
            return true;
        } catch (Exception ex) {
            WeCameraLogger.e(TAG, ex, "start record failed");
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            return false;
        }
    }

    /**
     * A started recording.
     */
    public class Control {
        private final boolean started = start();

        /** Told whether the recording started. */
        public Control addFinishListener(final RecordFinishListener startListener) {
            final RecordResult result = result(started);
            CallbackPoster.post(new Runnable() {
                @Override
                public void run() {
                    startListener.onRecordFinish(result);
                }
            });
            return this;
        }

        /** Told when the recording stops. */
        public Control addStopListener(RecordStopListener listener) {
            stopListener = listener;
            return this;
        }
    }
}
