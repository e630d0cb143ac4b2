package com.ralsavex.yige.business.realpersonauth.vo;

/**
 * Face-verify session from getsdkuserauthsign: the agreement number and the open API values for the face SDK.
 */
public class UserAuthSignVo {
    /**
     * This number names the verify session.
     */
    private String agreementNo;
    /**
     * The open API values go to the face SDK as a set from one response.
     */
    private String openApiAppId;
    private String openApiNonce;
    private String openApiUserId;
    private String openApiSign;
    private String keyLicence;

    public String getAgreementNo() {
        return agreementNo;
    }

    public String getOpenApiAppId() {
        return openApiAppId;
    }

    public String getOpenApiNonce() {
        return openApiNonce;
    }

    public String getOpenApiUserId() {
        return openApiUserId;
    }

    public String getOpenApiSign() {
        return openApiSign;
    }

    public String getKeyLicence() {
        return keyLicence;
    }
}
