/*
 * Holds the server's reply code and typed payload. Gson fills both private fields by reflection.
 */
package com.ralsavex.module.zzwebresource.common.network;

public class Response2<T> {

    private int respCode;
    private T respData;


    public int getRespCode() {
        return respCode;
    }

    public T getRespData() {
        return respData;
    }
}
