/*
 * Wraps a Volley failure as a ReqError, so callers can reach the original through getVolleyError.
 */
package com.ralsavex.netcontroller.error;

import com.android.volley.VolleyError;

public class ReqVolleyError extends ReqError {
    private VolleyError volleyError;

    public ReqVolleyError(VolleyError volleyError) {
        this.volleyError = volleyError;
    }

    public VolleyError getVolleyError() {
        return volleyError;
    }

    @Override
    public String toString() {
        // A null wrapped error gives the fixed text noVolleyError instead of a
        // NullPointerException; getMessage below does the same.
        VolleyError volleyError1 = this.volleyError;
        return volleyError1 == null ? "noVolleyError" : volleyError1.toString();
    }

    @Override
    public String getMessage() {
        VolleyError volleyError1 = this.volleyError;
        return volleyError1 == null ? "noVolleyError" : volleyError1.getMessage();
    }

}
