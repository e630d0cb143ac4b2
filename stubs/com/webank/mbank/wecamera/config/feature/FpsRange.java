// Stand-in for part of the WeBank WeCamera library (com.webank.mbank.wecamera), which is not served; the first commit holds only some of its files. Called members only.
package com.webank.mbank.wecamera.config.feature;

/**
 * A preview frame-rate range, in the camera's units (frames per second times 1000).
 */
public class FpsRange {
    public final int min;
    public final int max;

    public FpsRange(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
