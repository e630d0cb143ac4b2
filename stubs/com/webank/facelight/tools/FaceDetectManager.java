// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight), which is not served. Called members only.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Handler;

import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.facelight.ui.fragment.FaceOverlayView;
import com.webank.normal.tools.WLogger;

/**
 * Runs face detection on preview frames and moves the verification status on when a face is in
 * the border. Detection needs the YouTu detector, which this build lacks (YTUtils never loads a
 * model), so frames are counted but no face is ever found.
 */
public class FaceDetectManager {
    private static final String TAG = "FaceDetectManager";
    private final Context context;
    private final Handler callbackHandler;
    private FaceVerifyStatus status;
    private FaceOverlayView overlayView;
    private int previewWidth;
    private volatile boolean stopped = true;
    private long frames;

    /**
     * @param callbackHandler where results are posted; null for the detecting thread
     */
    public FaceDetectManager(Context context, Handler callbackHandler) {
        this.context = context;
        this.callbackHandler = callbackHandler;
    }

    public void setFaceVerifyStatus(FaceVerifyStatus status) {
        this.status = status;
    }

    public void setOverlayView(FaceOverlayView overlayView) {
        this.overlayView = overlayView;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void start() {
        stopped = false;
    }

    /** Looks for a face in one NV21 frame. */
    public void detect(byte[] nv21, int width, int height) {
        if (stopped || nv21 == null || status == null || overlayView == null) {
            return;
        }
        if (++frames % 100 == 1) {
            WLogger.w(TAG, "no face detector in this build; frame " + width + "x" + height + " skipped");
        }
    }
}
