package com.ralsavex.util.interf;

import androidx.annotation.Nullable;

import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

public interface ZZTextChecker {
    /**
     * Both arguments may be null.
     */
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
     * Varargs: takes any number of sequences in one call.
     */
    boolean isAnyEmpty(CharSequence... strings);

    boolean isEmpty(CharSequence append);

    String trimOrEmpty(String unChecked);

    <T> T fromJsonReader(JsonReader jsonReader, Type type);

    /**
     * The result arrives through dataCallback, like parseJsonAsync, rather than as a return value.
     */
    void toStringAsync(Object srcOrigin, DataCallback<String> dataCallback);
}
