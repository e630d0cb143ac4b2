/*
 * Selector that returns its fixed target when the offered list contains an element equal to it by
 * equals, and null otherwise.
 */
package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.camera.CameraSettings;
import com.webank.mbank.wecamera.config.Selector;

import java.util.List;

public class ValueSelector<T> implements Selector<T> {

    private T target;

    public ValueSelector(T target) {
        this.target = target;

        // Rejecting null here is what lets select call target.equals without its own null check.
        if (this.target == null) {
            throw new IllegalArgumentException("target cannot be null");
        }
    }

    @Override
    public T select(List<T> data, CameraSettings cameraSettings) {
        if (data == null || data.size() == 0) {
            return null;
        }

        for (T t : data) {
            if (target.equals(t)) {
                // Returns the stored target, not the list element; the two are equal by equals but
                // may be different objects.
                return target;
            }
        }

        return null;
    }
}
