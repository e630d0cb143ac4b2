/*
 * Selector that declines every list. In a CompositeSelector chain it always passes control to the
 * next selector.
 */
package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.camera.CameraSettings;
import com.webank.mbank.wecamera.config.Selector;

import java.util.List;

/**
 * Always return null.
 */
public class NullSelector<T> implements Selector<T> {

    /**
     * Raw-typed shared instance; since it holds no state, one object can serve any element type.
     */
    public static NullSelector NULL_INSTANCE = new NullSelector();

    @Override
    public T select(List<T> dataSet, CameraSettings cameraSettings) {
        return null;
    }
}
