/*
 * Builds the combined login and register request. Public setters carry caller data such as the
 * third-party ID, mobile, location and auth code. At send time fixed client fields are added:
 * sign, device ID, channel, type, registration flags, auth type and OS version.
 */
package com.ralsavex.login.request;

import android.os.Build;

import com.ralsavex.login.config.AgreementUrls;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqBase;
import com.ralsavex.util.impl.AppUtils;

public class LoginAndRegisterRequest extends ReqBase {
    @Override
    public String url() {
        return AgreementUrls.serverUrl + "loginandregister";
    }

    /**
     * 参数修改入口
     */
    private LoginAndRegisterRequest putParam(String key, String value) {
        if (entity != null) {
            entity.put(key, value);
        }
        return this;
    }

    /**
     * 设置第三方ID
     */
    public LoginAndRegisterRequest setThirdPartyId(String thirdPartyIdVal) {
        return putParam("thirdPartyId", thirdPartyIdVal);
    }

    /**
     * 设置第三方ID
     */
    public LoginAndRegisterRequest setThirdPartyIdAlt(String thirdPartyIdVal) {
        return putParam("thirdPartyId", thirdPartyIdVal);
    }

    /**
     * 设置纬度
     */
    public LoginAndRegisterRequest setLatitude(String latitudeVal) {
        return putParam("latitude", latitudeVal);
    }

    /**
     * 设置用户手机号
     */
    public LoginAndRegisterRequest setMobile(String mobileVal) {
        return putParam("mobile", mobileVal);
    }

    /**
     * 设置经度
     */
    public LoginAndRegisterRequest setLongitude(String longitudeVal) {
        return putParam("longitude", longitudeVal);
    }

    /**
     * 设置authCode
     */
    public LoginAndRegisterRequest setAuthCode(String authCodeVal) {
        return putParam("authCode", authCodeVal);
    }

    /**
     * 设置签名信息
     */
    private LoginAndRegisterRequest setSign(String signVal) {
        return putParam("sign", signVal);
    }


    /**
     * 设置设备ID
     */
    private LoginAndRegisterRequest setDeviceToken(String deviceTokenVal) {
        return putParam("deviceToken", deviceTokenVal);
    }


    /**
     * 设置包渠道
     */
    private LoginAndRegisterRequest setChannel(String channelVal) {
        return putParam("channel", channelVal);
    }


    /**
     * 设置类型
     */
    private LoginAndRegisterRequest setType(String typeVal) {
        return putParam("type", typeVal);
    }

    /**
     * 设置自动注册
     */
    private LoginAndRegisterRequest setAutoRegister(String autoRegister) {
        return putParam("autoRegister", autoRegister);
    }

    /**
     * 设置登录后要求绑定手机号
     */
    private LoginAndRegisterRequest setLoginNeedBindMobile(String loginNeedBindMobile) {
        return putParam("loginNeedBindMobile", loginNeedBindMobile);
    }

    /**
     * 设置认证方式
     */
    private LoginAndRegisterRequest setAuthType(String authTypeVal) {
        return putParam("authType", authTypeVal);
    }


    /**
     * 设置系统版本号
     */
    private LoginAndRegisterRequest setOsVersion(String osVersionVal) {
        return putParam("osVersion", osVersionVal);
    }

    /**
     * 设置注册后要求绑定手机号
     */
    private LoginAndRegisterRequest setRegisterNeedBindMobile(String registerNeedBindMobile) {
        return putParam("registerNeedBindMobile", registerNeedBindMobile);
    }

    @Override
    public <T> void send(Binder2 bindParams, IReqWithEntityCaller<T> callback) {
        // Fills the fixed fields immediately before delegating. Sign and channel come from the
        // application provider and the device token from the display provider. Type is "2",
        // authType is "1", and the three registration flags are "true". The OS version is the SDK
        // level as text, e.g. 29 becomes "29".
        setSign(AppUtils.getApplicationProvider().getSign())
                .setDeviceToken(AppUtils.getDisplayProvider().getDeviceId())
                .setChannel(AppUtils.getApplicationProvider().getChannel())
                .setType("2")
                .setAutoRegister("true")
                .setLoginNeedBindMobile("true")
                .setAuthType("1")
                .setOsVersion(String.valueOf(Build.VERSION.SDK_INT))
                .setRegisterNeedBindMobile("true");
        super.send(bindParams, callback);
    }
}
