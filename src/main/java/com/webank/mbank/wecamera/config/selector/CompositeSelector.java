/*
 * Tries a fixed priority list of selectors in order and returns the first non-null pick, which
 * lets callers express fallbacks. The constructor rejects a null or empty array. Null entries
 * inside the array are skipped when selecting, and the result is null when every selector
 * declines.
 */
package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.camera.CameraSettings;
import com.webank.mbank.wecamera.config.Selector;

import java.util.List;

public class CompositeSelector<T> implements Selector<T> {

    private Selector<T>[] priorities;

    public CompositeSelector(Selector<T>[] priorities) {
        this.priorities = priorities;

        if (this.priorities == null || this.priorities.length == 0) {
            throw new IllegalArgumentException("priorities must 1 element at least");
        }
    }

    @Override
    public T select(List<T> data, CameraSettings cameraSettings) {
        // Order matters: an earlier selector that matches wins, even if a later one would also
        // have matched.
        for (Selector<T> selector : priorities) {

            if (selector != null) {
                T ret = selector.select(data, cameraSettings);
                if (ret != null) {
                    return ret;
                }
            }
        }

        return null;
    }
}
