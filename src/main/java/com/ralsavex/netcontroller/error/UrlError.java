/*
 * Request error that records the offending URL, shown after #errorUrl= in toString.
 */
package com.ralsavex.netcontroller.error;

public class UrlError extends ReqError {
    private String url;

    public UrlError(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return super.toString() + " #errorUrl=" + url;
    }
}
