/*
 * Carries the outcome of one routed call: the originating ApiReq, a numeric code, an optional
 * message and a JSON result string. Instances come only from create() and are filled through
 * setters that each return this, so they can be chained. In the shown code, code 0 marks success,
 * 1 an invoke failure and 2 a result that could not be encoded.
 */
package com.ralsavex.router.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiResp implements Parcelable {

    protected ApiReq request;
    protected int code;
    protected String msg;
    protected String result;

    /**
     * Private so create() is the only way to build an empty response.
     */
    private ApiResp() {

    }

    protected ApiResp(Parcel in) {
        // The nested request is read with ApiReq's class loader. The field order must match
        // writeToParcel.
        request = in.readParcelable(ApiReq.class.getClassLoader());
        code = in.readInt();
        msg = in.readString();
        result = in.readString();
    }

    public static ApiResp create() {
        return new ApiResp();
    }

    public ApiResp setCode(int code) {
        this.code = code;
        return this;
    }

    public ApiResp setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public ApiResp setResult(String result) {
        this.result = result;
        return this;
    }

    public ApiResp setRequest(ApiReq request) {
        this.request = request;
        return this;
    }

    public ApiReq getRequest() {
        return request;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(request, flags);
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeString(result);
    }

    public static final Creator<ApiResp> CREATOR = new Creator<ApiResp>() {
        @Override
        public ApiResp createFromParcel(Parcel in) {
            return new ApiResp(in);
        }

        @Override
        public ApiResp[] newArray(int size) {
            return new ApiResp[size];
        }
    };

    /**
     * A response counts as valid only when its nested request passes ApiReq.isValid. A response
     * with no request, or with an empty action, is rejected.
     */
    public static boolean isValid(ApiResp apiResp) {
        return apiResp != null && ApiReq.isValid(apiResp.getRequest());
    }
}
