package com.ralsavex.module.live.model;

import androidx.annotation.Keep;

/**
 * Envelope of an IM custom message: its type and the payload parsed as T.
 */
@Keep
public class IMDataPackager<T> {
    /**
     * No setters; both fields stay null unless filled by the parser.
     */
    private String dataType;
    private T data;

    public String getDataType() {
        return dataType;
    }

    public T getData() {
        return data;
    }
}
