/*
 * Callback that LoadDate.loadData calls when loading ends, whether it was skipped, finished or
 * failed.
 */
package com.ralsavex.storagelibrary.cache;

import androidx.annotation.Keep;

@Keep
public interface ILoadData {

    void loadComplete();

}
