// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight), which is not served. Called members only.
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceError;

/**
 * Told whether SDK init (login with the app's sign and keyLicence) succeeded.
 */
public interface WbCloudFaceVeirfyLoginListner {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
