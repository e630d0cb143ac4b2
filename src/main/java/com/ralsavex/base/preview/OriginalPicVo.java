/*
 * Holds one picture's original path, thumbnail path, local path and file size, and passes them
 * between components as a Parcelable. The Parcel constructor must read the fields in the same
 * order that writeToParcel writes them: originalPath, thumbnailPath, localPath, then fileSize.
 * isLocalFileExist asks MediaPathUtils whether localPath points to an existing file.
 */
package com.ralsavex.base.preview;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsavex.base.helper.MediaPathUtils;

public class OriginalPicVo implements Parcelable {
    private String originalPath;
    private String thumbnailPath;
    private String localPath;

    /**
     * Size in bytes. PreviewNavigator.combineMediaWithPaths sets it to 350 * 1024 + 1 = 358401 for
     * every picture that has an original path.
     */
    private long fileSize;

    public OriginalPicVo() {
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If this order changes, the Parcel constructor below must change with it, or fields are
        // read into the wrong slots.
        dest.writeString(originalPath);
        dest.writeString(thumbnailPath);
        dest.writeString(localPath);
        dest.writeLong(fileSize);
    }

    protected OriginalPicVo(Parcel in) {
        originalPath = in.readString();
        thumbnailPath = in.readString();
        localPath = in.readString();
        fileSize = in.readLong();
    }

    public static final Creator<OriginalPicVo> CREATOR = new Creator<OriginalPicVo>() {
        @Override
        public OriginalPicVo createFromParcel(Parcel in) {
            return new OriginalPicVo(in);
        }

        @Override
        public OriginalPicVo[] newArray(int size) {
            return new OriginalPicVo[size];
        }
    };


    /**
     * The result depends only on localPath, so a picture that has only original and thumbnail
     * paths reports false.
     */
    public boolean isLocalFileExist() {
        return MediaPathUtils.isFileExist(localPath);
    }

}
