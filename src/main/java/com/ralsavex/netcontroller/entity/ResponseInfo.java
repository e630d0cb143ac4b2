/*
 * Describes a request outcome: a response code, a custom message and the raw string returned by
 * the server. Setters return this so they can be chained. The code defaults to 0, which
 * RequestBuilder treats as success when successOnZeroCode is set.
 */
package com.ralsavex.netcontroller.entity;

/**
 * <p>
 * 功能描述：请求结果描述<br>
 * </p>
 */
public class ResponseInfo {
    private String message;//自定义描述信息
    private int respCode;
    private String source;//云端返回的原始字符串

    public int getRespCode() {
        return respCode;
    }

    public ResponseInfo setRespCode(int respCode) {
        this.respCode = respCode;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public ResponseInfo setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getSource() {
        return source;
    }

    public ResponseInfo setSource(String source) {
        this.source = source;
        return this;
    }
}
