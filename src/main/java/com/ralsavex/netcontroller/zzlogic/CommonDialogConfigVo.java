/*
 * Popup configuration value that can pass between Android components through a Parcel.
 * CountDownBean nests a single stay-time string and is written as a nested Parcelable. The Parcel
 * constructor and writeToParcel must keep the same field order; a new field has to go at the same
 * position in both, or every later field is read from the wrong slot. Numeric-looking values are
 * kept as strings, and parsing them is left to callers.
 */
package com.ralsavex.netcontroller.zzlogic;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class CommonDialogConfigVo implements Parcelable {
    /**
     * Parcel uses CREATOR to rebuild instances; newArray lets it allocate typed arrays.
     */
    public static final Creator<CommonDialogConfigVo> CREATOR = new Creator<CommonDialogConfigVo>() {
        @Override
        public CommonDialogConfigVo createFromParcel(Parcel in) {
            return new CommonDialogConfigVo(in);
        }

        @Override
        public CommonDialogConfigVo[] newArray(int size) {
            return new CommonDialogConfigVo[size];
        }
    };
    /**
     * 来自于哪个业务
     */
    private String popupType;
    /**
     * May be null; writeParcelable and readParcelable carry a null through as null.
     */
    private CountDownBean countDown;
    /**
     * 业务维度的 频率维度类型
     */
    private String frequencyType;
    /**
     * 每天的弹窗次数
     */
    private String perDayTimes;
    /**
     * 每次的弹窗间隔
     */
    private String perTimeDays;
    /**
     * 跳转地址，用于跳转
     */
    private String jumpUrl;
    private String pageId;

    protected CommonDialogConfigVo(Parcel in) {
        popupType = in.readString();
        // The class loader is passed so the nested CountDownBean class name stored in the Parcel
        // can be resolved.
        countDown = in.readParcelable(CountDownBean.class.getClassLoader());
        frequencyType = in.readString();
        perDayTimes = in.readString();
        perTimeDays = in.readString();
        jumpUrl = in.readString();
        pageId = in.readString();
    }

    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    public CountDownBean getCountDown() {
        return countDown;
    }

    public void setCountDown(CountDownBean countDown) {
        this.countDown = countDown;
    }

    public String getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(String frequencyType) {
        this.frequencyType = frequencyType;
    }

    public String getPerDayTimes() {
        return perDayTimes;
    }

    public void setPerDayTimes(String perDayTimes) {
        this.perDayTimes = perDayTimes;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPerTimeDays() {
        return perTimeDays;
    }

    public void setPerTimeDays(String perTimeDays) {
        this.perTimeDays = perTimeDays;
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must mirror the Parcel constructor: popupType, countDown, frequencyType,
        // perDayTimes, perTimeDays, jumpUrl, pageId; it differs from the getter order.
        dest.writeString(popupType);
        // writeParcelable stores the class name before the contents, which is why the reader needs
        // a class loader.
        dest.writeParcelable(countDown, flags);
        dest.writeString(frequencyType);
        dest.writeString(perDayTimes);
        dest.writeString(perTimeDays);
        dest.writeString(jumpUrl);
        dest.writeString(pageId);
    }

    @Override
    public String toString() {
        // countDown is included through its own toString, which CountDownBean does not override,
        // so it prints as class name and hash.
        return "CommonDialogConfigVo{" +
                "popupType='" + popupType + '\'' +
                ", countDown=" + countDown +
                ", frequencyType='" + frequencyType + '\'' +
                ", perDayTimes='" + perDayTimes + '\'' +
                ", perTimeDays='" + perTimeDays + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", pageId='" + pageId + '\'' +
                '}';
    }

    /**
     * Single-field Parcelable; its Parcel constructor and writeToParcel each handle only stayTime.
     */
    @Keep
    public static class CountDownBean implements Parcelable {

        public static final Creator<CountDownBean> CREATOR = new Creator<CountDownBean>() {
            @Override
            public CountDownBean createFromParcel(Parcel in) {
                return new CountDownBean(in);
            }

            @Override
            public CountDownBean[] newArray(int size) {
                return new CountDownBean[size];
            }
        };
        private String stayTime;

        protected CountDownBean(Parcel in) {
            stayTime = in.readString();
        }

        public String getStayTime() {
            return stayTime;
        }

        public void setStayTime(String stayTime) {
            this.stayTime = stayTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(stayTime);
        }
    }
}
