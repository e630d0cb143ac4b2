/*
 * Base class for request callbacks. The concrete subclass's own generic superclass argument tells
 * the decoder which type to build.
 */
package com.ralsavex.module.zzwebresource.common.network;

import androidx.annotation.NonNull;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ResponseCallback<T> {

    /**
     * Works only when the runtime class directly extends ResponseCallback with a type argument;
     * otherwise the cast fails with ClassCastException.
     */
    Type getResponseType() {
        //获取当前new的对象的泛型的父类类型
        Type superClass = this.getClass().getGenericSuperclass();
        //获取第一个类型参数的真实类型
        return ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }

    public abstract void onSuccess(@NonNull T result);

    public abstract void onError(Exception ex);
}
