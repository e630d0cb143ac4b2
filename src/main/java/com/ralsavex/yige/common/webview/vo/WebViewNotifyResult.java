/*
 * Packs a type string, an int result code and a string payload into a Parcelable; all three fields
 * are public and read directly.
 */
package com.ralsavex.yige.common.webview.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 通知中心传递给webviewfragment的结果的javabean
 */
@Keep
public class WebViewNotifyResult implements Parcelable {

    /**
     * 通知中心传递类型
     */
    public String type;

    /**
     * 回调码
     */
    public int resultCode;

    /**
     * 回调数据
     */
    public String resultData;

    /**
     * Reads type, resultCode and resultData in the same order writeToParcel writes them; changing
     * one order without the other corrupts every later field.
     */
    protected WebViewNotifyResult(Parcel in) {
        type = in.readString();
        resultCode = in.readInt();
        resultData = in.readString();
    }

    public static final Creator<WebViewNotifyResult> CREATOR = new Creator<WebViewNotifyResult>() {
        @Override
        public WebViewNotifyResult createFromParcel(Parcel in) {
            return new WebViewNotifyResult(in);
        }

        @Override
        public WebViewNotifyResult[] newArray(int size) {
            return new WebViewNotifyResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The no-arg constructor leaves type and resultData null and resultCode at 0.
     */
    public WebViewNotifyResult() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(resultCode);
        dest.writeString(resultData);
    }
}
