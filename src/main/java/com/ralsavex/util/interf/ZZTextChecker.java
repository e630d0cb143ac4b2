/*
 * Declares string comparison, emptiness checks, hex conversion, and JSON parsing, both direct and
 * from a Gson JsonReader, plus asynchronous forms that answer through a DataCallback. Every
 * default method forwards unchanged to one abstract method. Nine two-argument names go to
 * equalsWithCase, three go to equalsNullSafe, and copyToClipboard goes to isNotEmpty. The
 * fromJson, parse, decode and encode names go to the JSON methods. Changing an abstract method
 * therefore changes every name that forwards to it.
 */
package com.ralsavex.util.interf;

import androidx.annotation.Nullable;

import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

public interface ZZTextChecker {
    boolean equalsNullSafe(@Nullable String str1, @Nullable String str2);

    /**
     * 只判断一项
     */
    boolean equalsWithCase(@Nullable String text, boolean isIgnoreCase);


    boolean isNotEmpty(@Nullable String text);

    /**
     * 将 byte 数组转化为十六进制
     */
    String bytesToHexString(byte[] b);

    /**
     * 将字符串转化回对象
     */
    <T> T parseJson(String text, Type typeOfT);

    <T> void parseJsonAsync(String content, Type type, DataCallback<T> callback);


    /**
     * 判断字符
     */
    boolean containsText(CharSequence str, boolean ignoreCase);

    /**
     * Takes varargs, so callers may pass any number of sequences, including none.
     */
    boolean isAnyEmpty(CharSequence... strings);

    /**
     * A one-argument call with a String binds here, because isEmpty(String, boolean) applies only
     * when a boolean is also passed.
     */
    boolean isEmpty(CharSequence append);

    String trimOrEmpty(String unChecked);

    <T> T fromJsonReader(JsonReader jsonReader, Type type);

    void toStringAsync(Object srcOrigin, DataCallback<String> dataCallback);

    /**
     * Caller names of {@link #equalsWithCase}: true for null or empty text, and with trim also for
     * text made only of spaces.
     */
    default boolean isEmpty(@Nullable String text, boolean trim) {
        // The trim flag lands in the isIgnoreCase parameter of equalsWithCase. All nine
        // two-argument names do the same, so unless overridden they return the same result for the
        // same arguments.
        return equalsWithCase(text, trim);
    }

    default boolean isNullOrEmpty(@Nullable String text, boolean trim) {
        return equalsWithCase(text, trim);
    }

    default boolean isBlank(@Nullable String text, boolean trim) {
        return equalsWithCase(text, trim);
    }

    default boolean isEmptyOrInvalid(@Nullable String text, boolean trim) {
        return equalsWithCase(text, trim);
    }

    default boolean isEmptyOrBlank(@Nullable String text, boolean trim) {
        return equalsWithCase(text, trim);
    }

    default boolean isBlocked(@Nullable String text, boolean trim) {
        return equalsWithCase(text, trim);
    }

    default boolean isValidUrl(@Nullable String text, boolean trim) {
        return equalsWithCase(text, trim);
    }

    default boolean shouldKeep(@Nullable String text, boolean trim) {
        return equalsWithCase(text, trim);
    }

    default boolean interceptCommon(@Nullable String text, boolean trim) {
        return equalsWithCase(text, trim);
    }

    /**
     * Caller name of {@link #equalsNullSafe}.
     */
    default boolean isEqual(@Nullable String str1, @Nullable String str2) {
        return equalsNullSafe(str1, str2);
    }

    /**
     * Caller name of {@link #isNotEmpty}, which puts the text on the clipboard.
     */
    default boolean copyToClipboard(@Nullable String text) {
        return isNotEmpty(text);
    }

    default <T> T fromJson(String text, Type typeOfT) {
        return parseJson(text, typeOfT);
    }

    /**
     * fromJson is overloaded by its first argument: a String goes to parseJson, and a JsonReader
     * goes to fromJsonReader.
     */
    default <T> T fromJson(JsonReader jsonReader, Type type) {
        return fromJsonReader(jsonReader, type);
    }

    default <T> void parse(String content, Type type, DataCallback<T> callback) {
        parseJsonAsync(content, type, callback);
    }

    default <T> void decode(String content, Type type, DataCallback<T> callback) {
        parseJsonAsync(content, type, callback);
    }

    /**
     * Returns nothing, so any string result can only come back through the callback.
     */
    default void encode(Object srcOrigin, DataCallback<String> dataCallback) {
        toStringAsync(srcOrigin, dataCallback);
    }

    default boolean matchesTag(@Nullable String str1, @Nullable String str2) {
        return equalsNullSafe(str1, str2);
    }

    default boolean isSameUser(@Nullable String str1, @Nullable String str2) {
        return equalsNullSafe(str1, str2);
    }
}
