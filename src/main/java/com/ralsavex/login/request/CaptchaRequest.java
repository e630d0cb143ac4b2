/*
 * Builds the request that asks the server for a verification code. Callers set the type, level and
 * mobile, and send adds the code length from resources before delegating to ReqBase.
 */
package com.ralsavex.login.request;

import com.ralsavex.login.R;
import com.ralsavex.login.config.AgreementUrls;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqBase;
import com.ralsavex.util.impl.AppUtils;

public class CaptchaRequest extends ReqBase {
    @Override
    public String url() {
        // The path is appended with no separator, so serverUrl must end with one.
        return AgreementUrls.serverUrl + "getCaptcha";
    }

    /**
     * 设置类型
     */
    public CaptchaRequest setType(String typeVal) {
        // When entity is null the value is dropped without error, and the builder chain continues.
        if (entity != null) {
            entity.put("type", typeVal);
        }
        return this;
    }

    /**
     * 设置level参数
     */
    public CaptchaRequest setLevel(String levelVal) {
        if (entity != null) {
            entity.put("level", levelVal);
        }
        return this;
    }

    /**
     * 设置验证码长度
     */
    private CaptchaRequest setLength(String lengthVal) {
        if (entity != null) {
            entity.put("len", lengthVal);
        }
        return this;
    }

    /**
     * 设置手机号码
     */
    public CaptchaRequest setMobile(String mobileVal) {
        if (entity != null) {
            entity.put("mobile", mobileVal);
        }
        return this;
    }

    @Override
    public <T> void send(Binder2 bindParams, IReqWithEntityCaller<T> callback) {
        // The length is read at every send from the validate_code_length integer resource, e.g. a
        // value of 6 is sent as "6".
        setLength(String.valueOf(AppUtils.getApplicationProvider().getApplicationContext().getResources().getInteger(R.integer.validate_code_length)));
        super.send(bindParams, callback);
    }
}
