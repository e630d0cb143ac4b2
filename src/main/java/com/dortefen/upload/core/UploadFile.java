/*
 * Describes a local file to upload. The constructor records the absolute path, size, extension,
 * and SHA-1 and MD5 digests, and sets a default unique name. Digesting happens during
 * construction, so its cost and any exception from FileUtils.fileDigests fall on the caller;
 * WosUploader catches that exception. The unique name is later overwritten through setUniqueName.
 */
package com.dortefen.upload.core;

import androidx.annotation.NonNull;

import com.dortefen.upload.util.FileUtils;

import java.io.File;

public class UploadFile {
    private File file;
    private String filePath;
    private String fileName;
    private String sha1;
    private String md5;
    private long size;
    private String extension;
    private String uniqueName;

    public UploadFile(@NonNull String path) {
        this(new File(path));
    }

    public UploadFile(@NonNull File file) {
        this.file = file;
        this.filePath = file.getAbsolutePath();
        // File.length() returns 0 for a missing file, so size alone does not show that the file
        // exists.
        this.size = file.length();
        this.extension = FileUtils.getFileExtension(file.getName(), "");

        // The returned array holds the SHA-1 digest at index 0 and the MD5 digest at index 1.
        String[] fileDigest = FileUtils.fileDigests(file);
        this.sha1 = fileDigest[0];
        this.md5 = fileDigest[1];

        this.fileName = file.getName();
        // Example: MD5 "abc" and extension "png" give "abc.png". This has no "m_" prefix, unlike
        // the name DefaultNameGenerator produces.
        this.uniqueName = md5 + "." + extension;
    }

    public File getFile() {
        return file;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSha1() {
        return sha1;
    }

    public String getMd5() {
        return md5;
    }

    public long getSize() {
        return size;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        return "WSFile{" +
                "file=" + file +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", sha1='" + sha1 + '\'' +
                ", md5='" + md5 + '\'' +
                ", size=" + size +
                ", extension='" + extension + '\'' +
                ", uniqueName='" + uniqueName + '\'' +
                '}';
    }
}
