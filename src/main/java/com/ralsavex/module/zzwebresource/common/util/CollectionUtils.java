/*
 * Null-tolerant helpers that treat a null collection as empty.
 */
package com.ralsavex.module.zzwebresource.common.util;

import java.util.Collection;
import java.util.List;

public class CollectionUtils {
    public static int size(Collection collection) {
        return collection != null ? collection.size() : 0;
    }

    /**
     * Returns null instead of throwing for a null list or an out-of-range position; for example,
     * position 3 on a 3-element list gives null. A null element stored in range also gives null.
     */
    public static <T> T getItem(List<T> list, int position) {
        if (size(list) <= position || position < 0) {
            return null;
        }

        return list.get(position);
    }

    public static boolean isEmpty(Collection collection) {
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        return false;
    }
}
