// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight and its helpers), which is not served. Called members only.
package com.webank.facelight.config;

/**
 * Camera facts of the running verification, and the NV21 rotation they call for.
 */
public class FaceVerifyConfig {
    private static final FaceVerifyConfig INSTANCE = new FaceVerifyConfig();

    private int cameraFacing;
    private int curCameraFacing;
    private int cameraOrientation;
    private boolean displayInfoInUI;

    public static FaceVerifyConfig getInstance() {
        return INSTANCE;
    }

    public void setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public void setCurCameraFacing(int curCameraFacing) {
        this.curCameraFacing = curCameraFacing;
    }

    public void setCameraOrientation(int cameraOrientation) {
        this.cameraOrientation = cameraOrientation;
    }

    /** Whether the head border shows debug information. */
    public boolean displayInfoInUI() {
        return displayInfoInUI;
    }

    /**
     * @return how preview frames must be turned upright: 1 none, 6 by 90 degrees, 5 by 90 degrees
     *         mirrored, 7 by 270 degrees mirrored (front cameras mirror)
     */
    public int getTag() {
        boolean front = curCameraFacing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (cameraOrientation == 90) {
            return front ? 5 : 6;
        }
        if (cameraOrientation == 270 && front) {
            return 7;
        }
        return 1;
    }
}
