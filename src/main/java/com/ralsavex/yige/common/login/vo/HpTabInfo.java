/*
 * Describes one homepage tab by id and title, with the known tab ids kept as constants. A tab can
 * be passed by Parcel or Java serialization. There are no setters, so id and title stay as
 * constructed, and is() checks a tab against an id such as one of the constants.
 */
package com.ralsavex.yige.common.login.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.ralsavex.util.impl.AppUtils;

import java.io.Serializable;

/**
 * 主页各Tab描述信息
 */
@Keep
public class HpTabInfo implements Parcelable, Serializable, Cloneable {

    private static final long serialVersionUID = -5251995826249200437L;

    /**
     * Tab id values; a tab built with one of these as its id can be checked with is().
     */
    public static final String INFOS = "homepageMyGoods";
    public static final String GIFTS = "homepageMyGifts";
    public static final String COMMUNITY = "homepageMyCommunity";
    public static final String VIDEOS = "homepageMyVideos";
    public static final String DYNAMIC = "homepageMyMoments";

    private String id;
    private String title;

    /**
     * Leaves both id and title null.
     */
    public HpTabInfo() {

    }

    public HpTabInfo(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Reads id and then title, the order in which writeToParcel writes them.
     */
    public HpTabInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
    }

    /**
     * Compares this tab's id with tabId through the common text helper rather than equals(), so a
     * null id can be passed to it.
     */
    public boolean is(String tabId) {
        return AppUtils.getCommonHelper().isEqual(getId(), tabId);
    }

    public static final Parcelable.Creator<HpTabInfo> CREATOR = new Parcelable.Creator<HpTabInfo>() {
        @Override
        public HpTabInfo createFromParcel(Parcel in) {
            return new HpTabInfo(in);
        }

        @Override
        public HpTabInfo[] newArray(int size) {
            return new HpTabInfo[size];
        }
    };

}
