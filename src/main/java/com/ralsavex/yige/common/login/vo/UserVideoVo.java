/*
 * Describes a summary of a user's posted videos: the post icon's link and tag, a video count, a
 * preview GIF and image, the frame size and nested tips. It is parcelled field by field in a fixed
 * order, with the nested PostTipsVo written and read as a Parcelable, and it also supports Java
 * serialization. isRenderModeFullFillScreen turns the stored width and height into a choice of
 * display mode.
 */
package com.ralsavex.yige.common.login.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * @Description: 用户发布视频
 */
@Keep
public class UserVideoVo implements Parcelable, Serializable {

    private static final long serialVersionUID = 481934019793458901L;
    private String postIconUrl;
    private String postIconJumpUrl;
    private String postIconTag;
    private int videoCount;
    private String videoGif;
    private String videoPic;
    private int width;
    private int height;
    /**
     * May be null; writeParcelable and readParcelable carry a null through as null.
     */
    private PostTipsVo postTips;

    public UserVideoVo() {
    }

    /**
     * Reads in the same order writeToParcel writes: three strings, the count, two strings, width,
     * height and then the tips. The tips are read with PostTipsVo's class loader so that the
     * nested type can be resolved.
     */
    protected UserVideoVo(Parcel in) {
        postIconUrl = in.readString();
        postIconJumpUrl = in.readString();
        postIconTag = in.readString();
        videoCount = in.readInt();
        videoGif = in.readString();
        videoPic = in.readString();
        width = in.readInt();
        height = in.readInt();
        postTips = in.readParcelable(PostTipsVo.class.getClassLoader());
    }

    public void setPostTips(PostTipsVo postTips) {
        this.postTips = postTips;
    }

    public PostTipsVo getPostTips() {
        return postTips;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Returns true when width is 0, which short-circuits before the division, or when height/width
     * is at least 5/3 (about 1.667). For example, 720x1280 gives 1.778 and returns true, 1080x1080
     * gives 1.0 and returns false, and 1080x1440 gives 1.333 and returns false.
     */
    public boolean isRenderModeFullFillScreen() {
        return width == 0 || (1.0 * height / width * 1.0) >= 5.0 / 3.0;
    }

    public static final Creator<UserVideoVo> CREATOR = new Creator<UserVideoVo>() {
        @Override
        public UserVideoVo createFromParcel(Parcel in) {
            return new UserVideoVo(in);
        }

        @Override
        public UserVideoVo[] newArray(int size) {
            return new UserVideoVo[size];
        }
    };

    public String getPostIconUrl() {
        return postIconUrl;
    }

    public void setPostIconUrl(String postIconUrl) {
        this.postIconUrl = postIconUrl;
    }

    public String getPostIconJumpUrl() {
        return postIconJumpUrl;
    }

    public void setPostIconJumpUrl(String postIconJumpUrl) {
        this.postIconJumpUrl = postIconJumpUrl;
    }

    public String getPostIconTag() {
        return postIconTag;
    }

    public void setPostIconTag(String postIconTag) {
        this.postIconTag = postIconTag;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public String getVideoGif() {
        return videoGif;
    }

    public void setVideoGif(String videoGif) {
        this.videoGif = videoGif;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(postIconUrl);
        dest.writeString(postIconJumpUrl);
        dest.writeString(postIconTag);
        dest.writeInt(videoCount);
        dest.writeString(videoGif);
        dest.writeString(videoPic);
        dest.writeInt(width);
        dest.writeInt(height);
        // Passes the same flags on so that the nested object is written under the same write
        // flags.
        dest.writeParcelable(postTips, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
