// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) under the shrunk names the face SDK screens call;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera.d;

import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.CameraSize;
import com.webank.mbank.wecamera.preview.PreviewFrame;

/**
 * One preview frame.
 */
public class a_2 extends PreviewFrame {
    public a_2(CameraSize size, byte[] data, int rotation, int imageFormat, CameraFacing facing) {
        super(size, data, rotation, imageFormat, facing);
    }

    /** @return the frame bytes (NV21) */
    public byte[] nZ() {
        return getData();
    }
}
