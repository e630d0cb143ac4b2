/*
 * Carries the state of one image being uploaded for publishing: its local and uploaded paths,
 * size, token, result code, progress, hash values, beautify paths and an optional template. It is
 * a Parcelable, so it can be passed between components. The parcel constructor reads every field
 * in the order writeToParcel writes it, and the Creator rebuilds instances from that stream.
 * getLocalImagePath and getServerUrlOrDefault substitute fallback values for null or empty fields,
 * while getPrimaryKey returns the raw path.
 */
package com.ralsavex.imageupload.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Description：发布大图上传实体
 */
public class PublishImageUploadEntity implements Parcelable {

    /**
     * Optional template this picture belongs to; it is parcelled as a nested Parcelable and may be
     * null.
     */
    private PictureTemplateVo pictureTemplate;

    private boolean isCover;
    /**
     * 表示上传服务器图片根路径
     */
    private String serverUrl;
    /**
     * 本地图片路径
     */
    private String localImagePath;

    /**
     * 表示上传的路径
     */
    private String uploadUrl;
    /**
     * width 图片宽度
     */
    private int width;
    /**
     * height 图片高度
     */
    private int height;
    /**
     * 上传的 token
     */
    private String token;
    /**
     * 上传的 code,默认 0，失败为 -1
     */
    private int code;
    /**
     * 上传的进度百分比
     */
    private double progress;
    /**
     * 相同图片标志
     */
    private String md5;
    /**
     * 是否被美化
     */
    private boolean isBeautified;
    /**
     * 美化之前的本地图片路径
     */
    private String beforeBeautifiedPath;
    /**
     * 美化之后的本地图片路径
     */
    private String beautifiedPath;
    /**
     * 0表示默认的不处理，1 表示图片
     */
    private int format = 0;
    /**
     * 图片的视觉感知hash值
     */
    private String imagePHash;
    /**
     * 是否是通过本地传入的图片
     */
    private String fromLocal;
    /**
     * 发起上传时间
     */
    private long createTime;

    /**
     * Only code -1 counts as a failure; 0 and any other value return false.
     */
    public boolean isUploadFail() {
        return getCode() == -1;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getLocalImagePath() {
        // Null becomes an empty string, so callers can use the path without a null check.
        return localImagePath == null ? "" : localImagePath;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public boolean isImageFormat() {
        // True only when format is 1; the default 0 and any other value give false.
        return (getFormat() == 1);
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @return what identifies the picture first: its local path
     */
    public String getPrimaryKey() {
        // Unlike getLocalImagePath, this returns the raw field, so an unset path gives null rather
        // than an empty string.
        return localImagePath;
    }

    /**
     * @return what identifies the picture once uploaded: its URL
     */
    public String getSecondaryKey() {
        // Same value as getUploadUrl; it stays null until an upload URL has been set.
        return uploadUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getServerUrlOrDefault() {
        // TextUtils.isEmpty treats both null and a zero-length string as empty, so either one
        // falls back to the fixed default root.
        return TextUtils.isEmpty(serverUrl) ? "https://files.example/" : serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getImagePHash() {
        return imagePHash;
    }

    public void setImagePHash(String imagePHash) {
        this.imagePHash = imagePHash;
    }

    @Override
    public String toString() {
        // Builds a log string from the scalar fields; pictureTemplate is not included.
        return "PublishImageUploadEntity{" +
                ", isCover=" + isCover +
                ", serverUrl='" + serverUrl + '\'' +
                ", localImagePath='" + localImagePath + '\'' +
                ", uploadUrl='" + uploadUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", token='" + token + '\'' +
                ", code=" + code +
                ", per=" + progress +
                ", md5='" + md5 + '\'' +
                ", isBeautified=" + isBeautified +
                ", beforeBeautifiedPath='" + beforeBeautifiedPath + '\'' +
                ", beautifiedPath='" + beautifiedPath + '\'' +
                ", format=" + format +
                ", imagePHash='" + imagePHash + '\'' +
                ", fromLocal=" + fromLocal +
                ", createTime=" + createTime +
                '}';
    }

    public PublishImageUploadEntity() {
    }

    protected PublishImageUploadEntity(Parcel in) {
        // The class loader lets the nested template be rebuilt. The reads from here to createTime
        // must match writeToParcel one to one, since a parcel holds no field names and a single
        // mismatch shifts every later value.
        pictureTemplate = in.readParcelable(PictureTemplateVo.class.getClassLoader());
        isCover = in.readByte() != 0;
        serverUrl = in.readString();
        localImagePath = in.readString();
        uploadUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        token = in.readString();
        code = in.readInt();
        progress = in.readDouble();
        md5 = in.readString();
        isBeautified = in.readByte() != 0;
        beforeBeautifiedPath = in.readString();
        beautifiedPath = in.readString();
        format = in.readInt();
        imagePHash = in.readString();
        fromLocal = in.readString();
        createTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null template is written as a null marker and comes back from readParcelable as null.
        dest.writeParcelable(pictureTemplate, flags);
        dest.writeByte((byte) (isCover ? 1 : 0));
        dest.writeString(serverUrl);
        dest.writeString(localImagePath);
        dest.writeString(uploadUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(token);
        dest.writeInt(code);
        dest.writeDouble(progress);
        dest.writeString(md5);
        dest.writeByte((byte) (isBeautified ? 1 : 0));
        dest.writeString(beforeBeautifiedPath);
        dest.writeString(beautifiedPath);
        dest.writeInt(format);
        dest.writeString(imagePHash);
        dest.writeString(fromLocal);
        dest.writeLong(createTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to recreate entities, and arrays of them, from a parcel; newArray only
     * allocates empty slots.
     */
    public static final Creator<PublishImageUploadEntity> CREATOR = new Creator<PublishImageUploadEntity>() {

        @Override
        public PublishImageUploadEntity createFromParcel(Parcel source) {
            return new PublishImageUploadEntity(source);
        }

        @Override
        public PublishImageUploadEntity[] newArray(int size) {
            return new PublishImageUploadEntity[size];
        }
    };
}
