// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) under the shrunk names the face SDK screens call;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera.d;

import com.webank.mbank.wecamera.preview.PreviewFrame;

/**
 * Receives every preview frame.
 */
public interface d {
    void c(PreviewFrame frame);
}
