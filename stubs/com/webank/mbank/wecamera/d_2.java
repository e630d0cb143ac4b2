// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) under the shrunk names the face SDK screens call;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera;

import android.content.Context;

import com.webank.mbank.wecamera.b.CameraProvider;
import com.webank.mbank.wecamera.b.a.ParameterHook;
import com.webank.mbank.wecamera.config.Selector;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.CameraSize;
import com.webank.mbank.wecamera.config.feature.ScaleType;
import com.webank.mbank.wecamera.error.CameraErrorCallback;
import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.mbank.wecamera.preview.PreviewCallback;
import com.webank.mbank.wecamera.record.config.RecordConfig;
import com.webank.mbank.wecamera.view.WeCameraView;

/**
 * Builds a camera ({@link WeCamera}) step by step.
 */
public class d_2 {
    final Context context;
    CameraFacing facing = CameraFacing.BACK;
    WeCameraView view;
    CameraProvider provider = CameraProvider.cameraV1();
    WeCameraLogger.LogReceiver logger;
    CameraErrorCallback errorCallback;
    ScaleType scaleType = ScaleType.CROP_CENTER;
    Selector<String> flashMode;
    Selector<String> focusMode;
    Selector<CameraSize> previewSize;
    PreviewCallback previewCallback;
    ParameterHook parameterHook;
    RecordConfig recordConfig;

    public d_2(Context context) {
        this.context = context;
    }

    public d_2 b(CameraFacing facing) {
        this.facing = facing;
        return this;
    }

    public d_2 a(WeCameraView view) {
        this.view = view;
        return this;
    }

    public d_2 a(CameraProvider provider) {
        this.provider = provider;
        return this;
    }

    public d_2 a(WeCameraLogger.LogReceiver logger) {
        this.logger = logger;
        return this;
    }

    public d_2 a(CameraErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    public d_2 a(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /** Flash mode selector. */
    public d_2 b(Selector<String> flashMode) {
        this.flashMode = flashMode;
        return this;
    }

    /** Focus mode selector. */
    public d_2 c(Selector<String> focusMode) {
        this.focusMode = focusMode;
        return this;
    }

    /** Preview size selector. */
    public d_2 a(Selector<CameraSize> previewSize) {
        this.previewSize = previewSize;
        return this;
    }

    public d_2 a(PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
        return this;
    }

    public d_2 a(ParameterHook parameterHook) {
        this.parameterHook = parameterHook;
        return this;
    }

    /** Recording settings. */
    public d_2 b(RecordConfig recordConfig) {
        this.recordConfig = recordConfig;
        return this;
    }

    /** @return the camera, not yet started */
    public WeCamera mM() {
        return new WeCamera(this);
    }
}
