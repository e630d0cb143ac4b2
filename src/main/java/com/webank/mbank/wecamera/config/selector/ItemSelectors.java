/*
 * Supplies a selector that takes the first camera size of a list, using FirstItemSelector.
 */
package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.config.Selector;
import com.webank.mbank.wecamera.config.feature.CameraSize;

public class ItemSelectors {

    public static Selector<CameraSize> firstItem() {
        return new FirstItemSelector();
    }

}
