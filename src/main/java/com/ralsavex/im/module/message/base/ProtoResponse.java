/*
 * Generic decoder for replies whose body is a single Wire message: subclasses supply only the
 * ProtoAdapter, and parse stores the decoded value for getNotify and toString.
 */
package com.ralsavex.im.module.message.base;

import com.squareup.wire.ProtoAdapter;

import java.io.IOException;

public abstract class ProtoResponse<T> extends BaseResponse{
    private T data;

    public T getNotify() {
        return data;
    }

    @Override
    public boolean parse(byte[] body) {
        // A null body counts as success, and getNotify() then returns null.
        if (body == null) {
            return true;
        }

        try {
            data = getAdapter().decode(body);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data != null;
    }

    @Override
    public String toString() {
        return data != null ?  data.toString() : "";
    }

    /**
     * Called on every parse of a non-null body; the adapter decides the message type T.
     */
    protected abstract ProtoAdapter<T> getAdapter();
}
