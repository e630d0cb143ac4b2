/*
 * Holds the stored state of one upload chunk: an id, host, chunk index, start, current and end
 * offsets, a state code and the total length. toContentValues turns the fields into a row keyed by
 * the static column-name strings. The Parcelable methods write and read the same fields, so an
 * instance can travel in a Parcel. writeToParcel and the Parcel constructor must keep one field
 * order, or values land in the wrong fields.
 */
package com.ralsavex.module.filetransfer.upload.db;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>描述：分片上传Model</p>
 */
public class ChunkUploadModel implements Parcelable {
    /**
     * These column names are the keys that toContentValues uses for each field.
     */
    public static String ID = "id";


    public static String HOST = "host";

    public static String CHUNK_INDEX = "chunkIndex";
    public static String START_OFFSET = "start_offset";
    public static String CURRENT_OFFSET = "current_offset";
    public static String END_OFFSET = "end_offset";
    public static String STATE = "state";
    // 总长度
    public static String TOTAL_LENGTH = "total_length";
    private String mId;
    private String host;
    private int mIndex;
    // 开始定位
    private long startOffset;

    // 当前需要写的位点
    private long currentOffset;

    // 结束定位
    private long endOffset;


    private int mState;

    // 总长度
    private long totalLength;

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

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(long endOffset) {
        this.endOffset = endOffset;
    }

    public long getCurrentOffset() {
        return currentOffset;
    }

    public void setCurrentOffset(long currentOffset) {
        this.currentOffset = currentOffset;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        this.mState = state;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    /**
     * Puts all eight fields under their column names. A null id or host is stored as a null value
     * for that key.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(ID, getId());
        values.put(HOST, getHost());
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, host, index, start, end, current, state, total. End comes before
        // current, which differs from the field declaration order, and the Parcel constructor
        // repeats exactly this sequence.
        dest.writeString(this.mId);
        dest.writeString(this.host);
        dest.writeInt(this.mIndex);
        dest.writeLong(this.startOffset);
        dest.writeLong(this.endOffset);
        dest.writeLong(this.currentOffset);
        dest.writeInt(this.mState);
        dest.writeLong(this.totalLength);
    }

    public ChunkUploadModel() {
    }

    /**
     * Reads back in the same order writeToParcel used; each readLong must line up with the
     * matching writeLong.
     */
    protected ChunkUploadModel(Parcel in) {
        this.mId = in.readString();
        this.host = in.readString();
        this.mIndex = in.readInt();
        this.startOffset = in.readLong();
        this.endOffset = in.readLong();
        this.currentOffset = in.readLong();
        this.mState = in.readInt();
        this.totalLength = in.readLong();
    }

    /**
     * Parcelable requires a static CREATOR. createFromParcel hands the Parcel to the protected
     * constructor.
     */
    public static final Parcelable.Creator<ChunkUploadModel> CREATOR = new Parcelable.Creator<ChunkUploadModel>() {
        @Override
        public ChunkUploadModel createFromParcel(Parcel source) {
            return new ChunkUploadModel(source);
        }

        @Override
        public ChunkUploadModel[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new ChunkUploadModel[size];
        }
    };
}
