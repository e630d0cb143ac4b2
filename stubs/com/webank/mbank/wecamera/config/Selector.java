// Stand-in for part of the WeBank WeCamera library (com.webank.mbank.wecamera), which is not served; the first commit holds only some of its files. Called members only.
package com.webank.mbank.wecamera.config;

import com.webank.mbank.wecamera.camera.CameraSettings;

import java.util.List;

/**
 * Picks one of the values a camera offers (sizes, modes, profiles).
 */
public interface Selector<T> {
    T select(List<T> items, CameraSettings settings);
}
