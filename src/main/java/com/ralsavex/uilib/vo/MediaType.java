/*
 * Process-wide holder for a pluggable mapping from an integer media type to the class expected for
 * that type. get lazily creates the single instance with double-checked locking on a volatile
 * field, and until setClassProvider is called, getClassByType returns null for every type.
 */
package com.ralsavex.uilib.vo;

import androidx.annotation.Keep;

@Keep
public class MediaType {
    private volatile static MediaType sInstance;
    private ClassProvider mProvider;

    private MediaType() {

    }

    public static MediaType get() {
        if (sInstance == null) {
            synchronized (MediaType.class) {
                if (sInstance == null) {
                    sInstance = new MediaType();
                }
            }
        }
        return sInstance;
    }

    public void setClassProvider(ClassProvider provider) {
        this.mProvider = provider;
    }

    public Class getClassByType(int type) {
        if (mProvider != null) {
            return mProvider.getClassByType(type);
        }
        return null;
    }

    public interface ClassProvider {
        Class getClassByType(int type);
    }
}
