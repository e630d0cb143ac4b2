// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) as the face SDK screens call it;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera.config.feature;

/**
 * How the preview fills its view.
 */
public enum ScaleType {
    CROP_CENTER, FIT_CENTER
}
