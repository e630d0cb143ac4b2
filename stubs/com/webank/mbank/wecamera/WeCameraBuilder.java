// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) as the face SDK screens call it;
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
public class WeCameraBuilder {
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

    public WeCameraBuilder(Context context) {
        this.context = context;
    }

    public WeCameraBuilder facing(CameraFacing facing) {
        this.facing = facing;
        return this;
    }

    public WeCameraBuilder view(WeCameraView view) {
        this.view = view;
        return this;
    }

    public WeCameraBuilder provider(CameraProvider provider) {
        this.provider = provider;
        return this;
    }

    public WeCameraBuilder logger(WeCameraLogger.LogReceiver logger) {
        this.logger = logger;
        return this;
    }

    public WeCameraBuilder errorCallback(CameraErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    public WeCameraBuilder scaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /** Flash mode selector. */
    public WeCameraBuilder flashMode(Selector<String> flashMode) {
        this.flashMode = flashMode;
        return this;
    }

    /** Focus mode selector. */
    public WeCameraBuilder focusMode(Selector<String> focusMode) {
        this.focusMode = focusMode;
        return this;
    }

    /** Preview size selector. */
    public WeCameraBuilder previewSize(Selector<CameraSize> previewSize) {
        this.previewSize = previewSize;
        return this;
    }

    public WeCameraBuilder previewCallback(PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
        return this;
    }

    public WeCameraBuilder parameterHook(ParameterHook parameterHook) {
        this.parameterHook = parameterHook;
        return this;
    }

    /** Recording settings. */
    public WeCameraBuilder recordConfig(RecordConfig recordConfig) {
        this.recordConfig = recordConfig;
        return this;
    }

    /** @return the camera, not yet started */
    public WeCamera build() {
        return new WeCamera(this);
    }
}
