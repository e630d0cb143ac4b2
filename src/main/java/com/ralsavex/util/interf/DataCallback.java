/*
 * Single-method callback through which the asynchronous methods in these interfaces take their
 * result.
 */
package com.ralsavex.util.interf;

public interface DataCallback<T> {
    void onComplete(T data);
}
