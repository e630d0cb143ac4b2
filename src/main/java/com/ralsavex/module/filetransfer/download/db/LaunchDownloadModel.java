/*
 * Holds the saved record of a whole download task: URL, local path, bytes so far, total size, ETag
 * and Last-Modified values, connection count, whether range requests are supported, state and MD5.
 * Like the chunk model, it converts to ContentValues keyed by its column constants and round-trips
 * through a Parcel so DataBaseService can receive it inside an Intent bundle.
 */
package com.ralsavex.module.filetransfer.download.db;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class LaunchDownloadModel implements Parcelable {
    public static final Creator<LaunchDownloadModel> CREATOR = new Creator<LaunchDownloadModel>() {
        @Override
        public LaunchDownloadModel createFromParcel(Parcel source) {
            return new LaunchDownloadModel(source);
        }

        @Override
        public LaunchDownloadModel[] newArray(int size) {
            return new LaunchDownloadModel[size];
        }
    };
    /**
     * Column names used as keys by toContentValues; they are non-final statics, so changing one
     * affects every instance's ContentValues.
     */
    public static String ID = "id";
    public static String URL = "url";
    public static String LOCAL_PATH = "local_path";
    public static String SOFAR = "sofar";
    public static String TOTAL = "total";
    public static String ETAG = "etag";
    public static String LAST_MODIFIED = "last_modified";
    public static String CONNECTION_COUNT = "connection_count";
    public static String IS_SUPPORT_BREAK_POINT = "is_support_break_point";
    public static String STATE = "state";
    public static String MD5 = "md5";

    private String mId;
    private String mUrl;
    private String mLocalPath;
    /**
     * Bytes downloaded so far; getDownloadedBytes and setDownloadedBytes read and write this same
     * field under another name.
     */
    private long mSofar;
    private long mTotal;
    private String mEtag;
    private String mLastModified;
    private int mConnectionCount;
    /**
     * Exposed under two names: isSupportBreakPoint and isRangeSupported both read this one field,
     * and both setters write it.
     */
    private boolean mSupportBreakPoint;
    private int mState;
    private String mMd5;

    public String getId() {
        return mId;
    }

    public void setId(String ID) {
        mId = ID;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public long getSofar() {
        return mSofar;
    }

    public void setSofar(long sofar) {
        mSofar = sofar;
    }

    /**
     * Alias of getSofar; both return the same value, so callers may use either name.
     */
    public long getDownloadedBytes() {
        return getSofar();
    }

    public void setDownloadedBytes(long downloadedBytes) {
        setSofar(downloadedBytes);
    }

    /**
     * Alias of isSupportBreakPoint; setRangeSupported likewise delegates to setSupportBreakPoint.
     */
    public boolean isRangeSupported() {
        return isSupportBreakPoint();
    }

    public void setRangeSupported(boolean rangeSupported) {
        setSupportBreakPoint(rangeSupported);
    }

    public long getTotal() {
        return mTotal;
    }

    public void setTotal(long total) {
        mTotal = total;
    }

    public String getEtag() {
        return mEtag;
    }

    public void setEtag(String etag) {
        mEtag = etag;
    }

    public String getLastModified() {
        return mLastModified;
    }

    public void setLastModified(String lastModified) {
        mLastModified = lastModified;
    }

    public int getConnectionCount() {
        return mConnectionCount;
    }

    public void setConnectionCount(int connectionCount) {
        mConnectionCount = connectionCount;
    }

    public boolean isSupportBreakPoint() {
        return mSupportBreakPoint;
    }

    public void setSupportBreakPoint(boolean supportBreakPoint) {
        mSupportBreakPoint = supportBreakPoint;
    }

    public int getState() {
        return mState;
    }

    public void setState(int status) {
        mState = status;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String md5) {
        mMd5 = md5;
    }

    /**
     * Every field is put, nulls included; the keys are the column constants above.
     */
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put(ID, getId());
        values.put(URL, getUrl());
        values.put(LOCAL_PATH, getLocalPath());
        values.put(SOFAR, getSofar());
        values.put(TOTAL, getTotal());
        values.put(ETAG, getEtag());
        values.put(LAST_MODIFIED, getLastModified());
        values.put(CONNECTION_COUNT, getConnectionCount());
        // The flag is put as a Boolean object; Android's SQLite binding stores it as 1 or 0.
        values.put(IS_SUPPORT_BREAK_POINT, isSupportBreakPoint());
        values.put(STATE, getState());
        values.put(MD5, getMd5());
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in declaration order; the Parcel constructor must read them in this same
     * order and with the same types, or every later field comes back shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mUrl);
        dest.writeString(this.mLocalPath);
        dest.writeLong(this.mSofar);
        dest.writeLong(this.mTotal);
        dest.writeString(this.mEtag);
        dest.writeString(this.mLastModified);
        dest.writeInt(this.mConnectionCount);
        // The flag goes out as a single byte, 1 or 0; the constructor treats any nonzero byte as
        // true.
        dest.writeByte(this.mSupportBreakPoint ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mState);
        dest.writeString(this.mMd5);
    }

    public LaunchDownloadModel() {
    }

    /**
     * Mirrors writeToParcel field for field, including reading the break-point flag as one byte.
     */
    protected LaunchDownloadModel(Parcel in) {
        this.mId = in.readString();
        this.mUrl = in.readString();
        this.mLocalPath = in.readString();
        this.mSofar = in.readLong();
        this.mTotal = in.readLong();
        this.mEtag = in.readString();
        this.mLastModified = in.readString();
        this.mConnectionCount = in.readInt();
        this.mSupportBreakPoint = in.readByte() != 0;
        this.mState = in.readInt();
        this.mMd5 = in.readString();
    }
}
