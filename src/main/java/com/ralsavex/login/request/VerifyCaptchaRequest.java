/*
 * Builds the request that checks a code the user entered. Callers chain setters for the type,
 * xxzl_cp, mobile, input and captcha type, and each setter writes one entity key.
 */
package com.ralsavex.login.request;

import com.ralsavex.login.config.AgreementUrls;
import com.ralsavex.netcontroller.interfaces.ReqBase;

public class VerifyCaptchaRequest extends ReqBase {
    @Override
    public String url() {
        return AgreementUrls.serverUrl + "verifyCaptcha";
    }

    /**
     * 设置类型
     */
    public VerifyCaptchaRequest setType(String typeVal) {
        // Each setter here writes one key only when entity exists and returns this so calls can be
        // chained.
        if (entity != null) {
            entity.put("type", typeVal);
        }
        return this;
    }

    /**
     * 设置xxzl_cp参数
     */
    public VerifyCaptchaRequest setXxzlCp(String xxzlCpVal) {
        if (entity != null) {
            entity.put("xxzl_cp", xxzlCpVal);
        }
        return this;
    }

    public VerifyCaptchaRequest setMobile(String mobileVal) {
        if (entity != null) {
            entity.put("mobile", mobileVal);
        }
        return this;
    }

    /**
     * The entered code is sent under "captcha_input", distinct from the "captcha_type" key set
     * below.
     */
    public VerifyCaptchaRequest setCaptchaInput(String captchaInputVal) {
        if (entity != null) {
            entity.put("captcha_input", captchaInputVal);
        }
        return this;
    }

    public VerifyCaptchaRequest setCaptchaType(String captchaTypeVal) {
        if (entity != null) {
            entity.put("captcha_type", captchaTypeVal);
        }
        return this;
    }

}
