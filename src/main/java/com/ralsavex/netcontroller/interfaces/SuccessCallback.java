/*
 * Success callback that can report its own type argument for response parsing.
 */
package com.ralsavex.netcontroller.interfaces;

import com.ralsavex.netcontroller.entity.ResponseInfo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class SuccessCallback<T> {
    /**
     * success的数据
     */
    public abstract void onSuccess(T respData);

    /**
     * fail的数据
     */
    public abstract void onFail(ResponseInfo responseInfo);

    public Type getResponseType(){
        // Works only for a direct subclass that names T, as in new SuccessCallback<User>(){},
        // which gives User; a raw subclass fails the cast.
        Type superClass = getClass().getGenericSuperclass();
        ParameterizedType param = (ParameterizedType) superClass;
        Type respType = param.getActualTypeArguments()[0];
        return respType;
    }
}
