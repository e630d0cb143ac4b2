/*
 * Holds the stored record of one whole upload task: id, host, local file path, url, bytes done
 * against the total, connection count, resume-support flag, state code, md5 and completion time.
 * toContentValues builds a database row keyed by the static column-name strings. writeToParcel and
 * the Parcel constructor write and read the eleven fields in one fixed order, so both sides must
 * change together.
 */
package com.ralsavex.module.filetransfer.upload.db;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class LaunchUploadModel implements Parcelable {
    /**
     * These column names are the keys that toContentValues uses for each field.
     */
    public static String ID = "id";
    public static String HOST = "host";


    public static String LOCAL_PATH = "local_path";
    public static String URL = "url";
    public static String SOFAR = "sofar";
    public static String TOTAL = "total";
    public static String CONNECTION_COUNT = "connection_count";
    public static String IS_SUPPORT_BREAK_POINT = "is_support_break_point";
    public static String STATE = "state";
    public static String MD5 = "md5";
    public static String COMPLETE_TIME = "complete_time";
    private String mId;
    private String host;
    private String localPath;
    private String mUrl;
    /**
     * 已完成长度
     */
    private long sofar;
    /**
     * 总长度
     */
    private long total;
    /**
     * 连接数
     */
    private int connectionCount;
    /**
     * 是否支持断点续传
     */
    private boolean supportBreakPoint;

    /**
     * An integer state code that is copied unchanged into the STATE column and the Parcel.
     */
    private int mState;
    private String md5;
    private long completeTime;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getSofar() {
        return sofar;
    }

    public void setSofar(long sofar) {
        this.sofar = sofar;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getConnectionCount() {
        return connectionCount;
    }

    public void setConnectionCount(int connectionCount) {
        this.connectionCount = connectionCount;
    }

    public boolean isSupportBreakPoint() {
        return supportBreakPoint;
    }

    public void setSupportBreakPoint(boolean supportBreakPoint) {
        this.supportBreakPoint = supportBreakPoint;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        this.mState = state;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * Puts all eleven fields under their column names. The break-point flag goes in as a Boolean
     * value, and a null md5, url or path is stored as null.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(ID, getId());
        values.put(HOST, getHost());
        values.put(LOCAL_PATH, getLocalPath());
        values.put(SOFAR, getSofar());
        values.put(TOTAL, getTotal());
        values.put(COMPLETE_TIME, getCompleteTime());
        values.put(CONNECTION_COUNT, getConnectionCount());
        values.put(IS_SUPPORT_BREAK_POINT, isSupportBreakPoint());
        values.put(STATE, getState());
        values.put(MD5, getMd5());
        values.put(URL, getUrl());
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, host, localPath, sofar, total, connectionCount, flag, state, md5,
        // completeTime, url. The url comes last even though mUrl is declared near the top, and the
        // constructor reads it last too.
        dest.writeString(this.mId);
        dest.writeString(this.host);
        dest.writeString(this.localPath);
        dest.writeLong(this.sofar);
        dest.writeLong(this.total);
        dest.writeInt(this.connectionCount);
        // Parcel has no boolean write here, so the flag is stored as a byte, 1 for true and 0 for
        // false.
        dest.writeByte(this.supportBreakPoint ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mState);
        dest.writeString(this.md5);
        dest.writeLong(this.completeTime);
        dest.writeString(this.mUrl);
    }

    public LaunchUploadModel() {
    }

    /**
     * Reads back in exactly the sequence writeToParcel wrote; swapping any two reads of the same
     * type would silently mix up fields.
     */
    protected LaunchUploadModel(Parcel in) {
        this.mId = in.readString();
        this.host = in.readString();
        this.localPath = in.readString();
        this.sofar = in.readLong();
        this.total = in.readLong();
        this.connectionCount = in.readInt();
        // Any nonzero byte reads back as true, so the 1/0 written above turns back into the
        // original flag.
        this.supportBreakPoint = in.readByte() != 0;
        this.mState = in.readInt();
        this.md5 = in.readString();
        this.completeTime = in.readLong();
        this.mUrl = in.readString();
    }

    /**
     * Parcelable requires a static CREATOR. createFromParcel delegates to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<LaunchUploadModel> CREATOR = new Parcelable.Creator<LaunchUploadModel>() {
        @Override
        public LaunchUploadModel createFromParcel(Parcel source) {
            return new LaunchUploadModel(source);
        }

        @Override
        public LaunchUploadModel[] newArray(int size) {
            return new LaunchUploadModel[size];
        }
    };
}
