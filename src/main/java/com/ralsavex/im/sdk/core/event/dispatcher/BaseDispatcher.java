/*
 * Keeps the listener list shared by every dispatcher subclass. Subclasses add a singleton
 * getInstance and notify methods that iterate getListeners().
 */
package com.ralsavex.im.sdk.core.event.dispatcher;

import com.ralsavex.im.sdk.core.listener.BaseListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDispatcher<T extends BaseListener> {
    /**
     * The contains checks below keep each listener in this list at most once, compared by equals.
     */
    private List<T> mListeners = new ArrayList<>();

    /**
     * Null and already added listeners are ignored.
     */
    public void addListener(T listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(T listener) {
        // remove(Object) drops the first equal element. A null or absent listener leaves the list
        // unchanged.
        if (listener != null && mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    public List<T> getListeners() {
        // Returns a copy, so a listener that removes itself during a notify loop does not disturb
        // the iteration.
        return new ArrayList<T>(mListeners);
    }
}
