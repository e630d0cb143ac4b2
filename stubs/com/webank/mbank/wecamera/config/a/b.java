// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) under the shrunk names the face SDK screens call;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera.config.a;

import com.webank.mbank.wecamera.config.Selector;
import com.webank.mbank.wecamera.config.selector.FlashModes;

/**
 * Combines selectors: the first one that picks a value wins.
 */
public class b {
    @SafeVarargs
    public static <T> Selector<T> a(Selector<T>... selectors) {
        return FlashModes.anyOf(selectors);
    }
}
