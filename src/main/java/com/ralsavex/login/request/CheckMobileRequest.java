/*
 * Builds the request that asks the server to check a mobile number, carrying only that number.
 */
package com.ralsavex.login.request;

import com.ralsavex.login.config.AgreementUrls;
import com.ralsavex.netcontroller.interfaces.ReqBase;

public class CheckMobileRequest extends ReqBase {
    @Override
    public String url() {
        return AgreementUrls.serverUrl + "checkMobile";
    }

    /**
     * 设置手机号码
     */
    public CheckMobileRequest setMobile(String mobileVal) {
        // Skipped silently when entity is null.
        if (entity != null) {
            entity.put("mobile", mobileVal);
        }
        return this;
    }
}
