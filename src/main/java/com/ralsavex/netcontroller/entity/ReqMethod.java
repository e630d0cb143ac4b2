package com.ralsavex.netcontroller.entity;

import com.android.volley.Request;

/**
 * HTTP method of a request; GET puts the params in the query string.
 */
public enum ReqMethod {
    GET(Request.Method.GET),
    POST(Request.Method.POST);

    private final int methodId;

    /**
     * Holds Volley's int constant so getMethodId can pass it straight to a Volley request.
     */
    ReqMethod(int methodId) {
        this.methodId = methodId;
    }

    /**
     * The matching Volley {@link Request.Method} value.
     */
    public int getMethodId() {
        return methodId;
    }
}
