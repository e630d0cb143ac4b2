/*
 * Tracks one video attachment: remote URLs and local paths for the video and its cover picture,
 * their md5 strings, size and duration text, dimensions and an upload progress pair of percent and
 * state. isUploadFail and isUploading derive the upload status from that pair, and isFromLocal
 * turns the string flag into a boolean. The object moves through a Parcel as sixteen fields in one
 * fixed order shared by the Parcel constructor and writeToParcel.
 */
package com.ralsavex.uilib.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 视频Vo
 */
@Keep
public class VideoVo implements Parcelable {
    private String picmd5;
    private String videoUrl;
    private String videoLocalPath;
    private String picUrl;
    private String picLocalPath;
    private String videomd5;
    // 录制时长
    private String recordTime;
    //视频大小
    private String videoSize;
    //上传百分比
    private float percent;
    //上传状态
    private int uploadState;
    /**
     * CODE_ERROR equals the -1 that isUploadFail tests uploadState against; CODE_OK is 1, a value
     * isUploading does not look at.
     */
    public static final int CODE_OK = 1;
    public static final int CODE_ERROR = -1;

    // 视频宽度
    private int width;
    // 视频高度
    private int height;
    // 1-本地视频
    private String fromLocal;
    private String cusFpsTime;
    private String createTime;
    private String voiceContent;

    /**
     * Reads in the same order writeToParcel writes, with percent as a float and uploadState, width
     * and height as ints; a mismatch in type or position corrupts every later field.
     */
    protected VideoVo(Parcel in) {
        picmd5 = in.readString();
        videoUrl = in.readString();
        videoLocalPath = in.readString();
        picUrl = in.readString();
        picLocalPath = in.readString();
        videomd5 = in.readString();
        recordTime = in.readString();
        videoSize = in.readString();
        percent = in.readFloat();
        uploadState = in.readInt();
        width = in.readInt();
        height = in.readInt();
        fromLocal = in.readString();
        cusFpsTime = in.readString();
        createTime = in.readString();
        voiceContent = in.readString();
    }

    public void setVoiceContent(String voiceContent) {
        this.voiceContent = voiceContent;
    }

    public String getVoiceContent() {
        return voiceContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCusFpsTime(String cusFpsTime) {
        this.cusFpsTime = cusFpsTime;
    }

    public String getCusFpsTime() {
        return cusFpsTime;
    }

    public boolean isFromLocal() {
        // Constant-first equals is null-safe: null, or any string other than exactly "1" such as
        // "01", gives false.
        return "1".equals(fromLocal);
    }

    public String getFromLocal() {
        return fromLocal;
    }

    public void setFromLocal(String fromLocal) {
        this.fromLocal = fromLocal;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isUploadFail() {
        // Tests the literal -1 that CODE_ERROR also holds; every other state, including 0 and
        // CODE_OK, counts as not failed.
        return uploadState == -1;
    }

    public boolean isUploading() {
        // Failure wins over progress: state -1 with percent 0.3 gives false, state 0 with percent
        // 0.3 gives true, and percent 1.0 or more gives false whatever the state.
        return !isUploadFail() && percent < 1;
    }

    /**
     * Leaves percent and uploadState at 0, so a new instance reports isUploading true until
     * progress or state is set.
     */
    public VideoVo() {
    }

    public String getPicmd5() {
        return picmd5;
    }

    public void setPicmd5(String picmd5) {
        this.picmd5 = picmd5;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public String getPicLocalPath() {
        return picLocalPath;
    }

    public void setPicLocalPath(String picLocalPath) {
        this.picLocalPath = picLocalPath;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideomd5() {
        return videomd5;
    }

    public void setVideomd5(String videomd5) {
        this.videomd5 = videomd5;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public float getPercent() {
        return percent;
    }

    /**
     * isUploading compares this with 1, so progress is read as a fraction where 1 means done; a
     * value given on a 0 to 100 scale, such as 50, would already count as finished.
     */
    public void setPercent(float percent) {
        this.percent = percent;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    @Override
    public String toString() {
        return "VideoVo{" +
                "picmd5='" + picmd5 + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoLocalPath='" + videoLocalPath + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", picLocalPath='" + picLocalPath + '\'' +
                ", videomd5='" + videomd5 + '\'' +
                ", recordTime='" + recordTime + '\'' +
                ", videoSize='" + videoSize + '\'' +
                ", percent=" + percent +
                ", uploadState=" + uploadState +
                ", width=" + width +
                ", height=" + height +
                ", fromLocal='" + fromLocal + '\'' +
                ", cusFpsTime='" + cusFpsTime + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }

    /**
     * Writes voiceContent last and the Parcel constructor reads it last too, so any new field
     * belongs after it on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picmd5);
        dest.writeString(videoUrl);
        dest.writeString(videoLocalPath);
        dest.writeString(picUrl);
        dest.writeString(picLocalPath);
        dest.writeString(videomd5);
        dest.writeString(recordTime);
        dest.writeString(videoSize);
        dest.writeFloat(percent);
        dest.writeInt(uploadState);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(fromLocal);
        dest.writeString(cusFpsTime);
        dest.writeString(createTime);
        dest.writeString(voiceContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoVo> CREATOR = new Creator<VideoVo>() {
        @Override
        public VideoVo createFromParcel(Parcel in) {
            return new VideoVo(in);
        }

        @Override
        public VideoVo[] newArray(int size) {
            return new VideoVo[size];
        }
    };
}
