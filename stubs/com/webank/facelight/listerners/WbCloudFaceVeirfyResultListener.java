// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight), which is not served. Called members only.
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceVerifyResult;

/**
 * Receives the result when the face verification screens finish.
 */
public interface WbCloudFaceVeirfyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
