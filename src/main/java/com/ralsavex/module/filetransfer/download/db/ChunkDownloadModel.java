/*
 * Holds the saved progress of one chunk of a download: its byte range, current offset, total
 * length and state, keyed by an id and the URL. It turns into ContentValues keyed by the
 * column-name constants for database writes, or travels through a Parcel, which is how
 * DataBaseService reads it back out of an Intent bundle.
 */
package com.ralsavex.module.filetransfer.download.db;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class ChunkDownloadModel implements Parcelable {
    /**
     * Lets Bundle.getParcelable rebuild the model from a Parcel, as DataBaseService does with the
     * "model" key.
     */
    public static final Creator<ChunkDownloadModel> CREATOR = new Creator<ChunkDownloadModel>() {
        @Override
        public ChunkDownloadModel createFromParcel(Parcel source) {
            return new ChunkDownloadModel(source);
        }

        @Override
        public ChunkDownloadModel[] newArray(int size) {
            return new ChunkDownloadModel[size];
        }
    };
    /**
     * Column names used as keys by toContentValues; they are non-final statics, so reassigning one
     * changes the key for every instance.
     */
    public static String ID = "id"; //每一个块文件都有唯一的一个标识
    public static String URL = "url";
    public static String CHUNK_INDEX = "chunkIndex";
    public static String START_OFFSET = "start_offset";
    public static String CURRENT_OFFSET = "current_offset";
    public static String END_OFFSET = "end_offset";
    public static String TOTAL_LENGTH = "total_length";
    public static String STATE = "state";

    /**
     * 每一个块的唯一标识
     */
    private String mId;

    private String mUrl;
    private int mIndex; //该块对应的chunk号
    private long mStartOffset;
    private long mCurrentOffset;
    private long mEndOffset;
    private long mTotalLength;
    private int mState;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public long getStartOffset() {
        return mStartOffset;
    }

    public void setStartOffset(long startOffset) {
        mStartOffset = startOffset;
    }

    public long getCurrentOffset() {
        return mCurrentOffset;
    }

    public void setCurrentOffset(long currentOffset) {
        mCurrentOffset = currentOffset;
    }

    public long getEndOffset() {
        return mEndOffset;
    }

    public void setEndOffset(long endOffset) {
        mEndOffset = endOffset;
    }

    public int getState() {
        return mState;
    }
    public void setState(int state) {
        mState = state;
    }

    public long getTotalLength() {
        return mTotalLength;
    }

    public void setTotalLength(long totalLength) {
        mTotalLength = totalLength;
    }



    /**
     * Every field is put, including a null id or url; each key matches one column-name constant
     * above.
     */
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put(ID, getId());
        values.put(URL, getUrl());
        values.put(CHUNK_INDEX, getIndex());
        values.put(START_OFFSET, getStartOffset());
        values.put(CURRENT_OFFSET, getCurrentOffset());
        values.put(END_OFFSET, getEndOffset());
        values.put(STATE, getState());
        values.put(TOTAL_LENGTH, getTotalLength());
        return values;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * The write order is id, url, index, start, end, current, state, total; the Parcel constructor
     * reads in exactly this order, so a new field must be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.mId);
        dest.writeString(this.mUrl);
        dest.writeInt(this.mIndex);
        dest.writeLong(this.mStartOffset);
        dest.writeLong(this.mEndOffset);
        dest.writeLong(this.mCurrentOffset);
        dest.writeInt(this.mState);
        dest.writeLong(this.mTotalLength);
    }

    public ChunkDownloadModel() {
    }

    /**
     * Reads back in writeToParcel's order, where the end offset comes before the current offset;
     * swapping these two reads would silently exchange the values.
     */
    protected ChunkDownloadModel(Parcel in) {

        this.mId = in.readString();
        this.mUrl = in.readString();
        this.mIndex = in.readInt();
        this.mStartOffset = in.readLong();
        this.mEndOffset = in.readLong();
        this.mCurrentOffset = in.readLong();
        this.mState = in.readInt();
        this.mTotalLength = in.readLong();
    }
}
