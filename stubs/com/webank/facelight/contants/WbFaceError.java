// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight), which is not served. Called members only.
package com.webank.facelight.contants;

import java.io.Serializable;

/**
 * Why a verification or the SDK login failed: an error domain, a code, a text for the user and the
 * underlying reason.
 */
public class WbFaceError implements Serializable {

    private String domain;
    private String code;
    private String desc;
    private String reason;

    public WbFaceError() {
    }

    public WbFaceError(String domain, String code, String desc, String reason) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
        this.reason = reason;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
