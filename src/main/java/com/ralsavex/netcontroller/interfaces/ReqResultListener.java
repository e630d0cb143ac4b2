/*
 * Package-private callback through which a chained stage receives results or errors.
 */
package com.ralsavex.netcontroller.interfaces;

import com.ralsavex.netcontroller.error.ReqError;

interface ReqResultListener<T> {
    void handleData(T data);

    void handleError(ReqError error);
}
