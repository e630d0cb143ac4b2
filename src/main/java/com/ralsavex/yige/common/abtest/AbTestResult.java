/*
 * Generic event result holding a typed payload, a page name and a result code that starts at -1,
 * the same value handlers use for failure, until a setter changes it.
 */
package com.ralsavex.yige.common.abtest;

import com.ralsavex.yige.common.event.EventResult;

public class AbTestResult<T> extends EventResult {
    private int pageNo = 1;
    private int pageSize = 10;
    private T result;
    private int resultCode = -1;
    private boolean fromCache = false;
    private int responseCode = 0;
    private String pageName;

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
