/*
 * Declares collection, array and string helpers. Only the string emptiness check has a body here.
 * The other default methods are second names that forward unchanged to one abstract method, so an
 * implementation supplies each behavior once.
 */
package com.ralsavex.util.interf;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;

public interface CommonUtilApi {
    void removeAt(List list, int index);

    boolean isEmpty(Collection list);

    /**
     * A null or zero-length string counts as empty; a string of spaces such as " " does not.
     */
    default boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    <V> boolean isArrayEmpty(V[] array);

    <V> V getOrNull(List<V> list, int index);

    <V> int length(V[] array);

    boolean isEqual(Collection c1, Collection c2);

    <V> boolean isListEmpty(List<V> list);

    @Nullable
    List<String> split(String str, String regex);

    <T> String join(@Nullable Collection<T> elements, @Nullable String delimiter);

    String byteArrayToHexString(byte[] bytes);

    int size(@Nullable Collection collection);

    default int getSize(@Nullable Collection collection) {
        return size(collection);
    }

    default <V> V getItem(List<V> list, int index) {
        return getOrNull(list, index);
    }

    default <V> int getLength(V[] array) {
        return length(array);
    }

    default <V> boolean isEmptyArray(V[] array) {
        return isArrayEmpty(array);
    }

    @Nullable
    default List<String> splitToList(String str, String regex) {
        return split(str, regex);
    }

    /**
     * Forwards both arguments to removeAt unchanged, so index handling is whatever that
     * implementation does.
     */
    default void remove(List list, int index) {
        removeAt(list, index);
    }
}
