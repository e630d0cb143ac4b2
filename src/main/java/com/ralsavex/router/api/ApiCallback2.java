/*
 * Result callback that keeps a Class object, returned by getType, beside onResult.
 */
package com.ralsavex.router.api;

public abstract class ApiCallback2<T> {
    private Class type;

    public ApiCallback2(Class type) {
        this.type = type;
    }

    public abstract void onResult(int code, T data);

    public Class getType() {
        return type;
    }
}
