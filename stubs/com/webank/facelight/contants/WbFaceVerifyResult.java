// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight), which is not served. Called members only.
package com.webank.facelight.contants;

import java.io.Serializable;

/**
 * Outcome of one face verification, handed to the app's result listener.
 */
public class WbFaceVerifyResult implements Serializable {

    private boolean isSuccess;
    private String orderNo;
    private String sign;
    private String liveRate;
    private String similarity;
    private String userImageString;
    private WbFaceError error;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getLiveRate() {
        return liveRate;
    }

    public void setLiveRate(String liveRate) {
        this.liveRate = liveRate;
    }

    public String getSimilarity() {
        return similarity;
    }

    public void setSimilarity(String similarity) {
        this.similarity = similarity;
    }

    public String getUserImageString() {
        return userImageString;
    }

    public void setUserImageString(String userImageString) {
        this.userImageString = userImageString;
    }

    public WbFaceError getError() {
        return error;
    }

    public void setError(WbFaceError error) {
        this.error = error;
    }
}
