// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) under the shrunk names the face SDK screens call;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera.config.a;

import com.webank.mbank.wecamera.config.Selector;
import com.webank.mbank.wecamera.config.feature.CameraSize;
import com.webank.mbank.wecamera.config.selector.ItemSelectors;

/**
 * Size selectors.
 */
public class c_2 {
    /** @return a selector of the first offered size */
    public static Selector<CameraSize> ny() {
        return ItemSelectors.firstItem();
    }
}
