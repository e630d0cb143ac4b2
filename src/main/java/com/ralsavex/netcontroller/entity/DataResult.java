/*
 * Pairs a data value with the source string it came from; both are fixed at construction and the
 * source may be null.
 */
package com.ralsavex.netcontroller.entity;

import androidx.annotation.Nullable;

public class DataResult<T> {
    private String source;
    private T data;

    public DataResult(String source, T data) {
        this.source = source;
        this.data = data;
    }

    @Nullable
    public String getSourceString(){
        return source;
    }

    public T getData() {
        return data;
    }
}
