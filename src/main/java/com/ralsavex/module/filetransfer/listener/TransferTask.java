/*
 * Holds the state of one transfer in plain fields, with a getter and setter for each and no logic
 * between them. Download and upload models sit side by side, so one type can describe either
 * direction. The stored exception and error code match the arguments that the download and upload
 * listeners' onError callbacks take. Nothing here checks which fields are set or keeps them
 * consistent.
 */
package com.ralsavex.module.filetransfer.listener;

import com.ralsavex.module.filetransfer.download.db.ChunkDownloadModel;
import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel;
import com.ralsavex.module.filetransfer.upload.db.ChunkUploadModel;
import com.ralsavex.module.filetransfer.upload.db.LaunchUploadModel;

import java.util.List;

/**
 * Module:   TransferTask
 */
public class TransferTask {
    private Exception exception;
    private LaunchDownloadModel launchDownloadModel;
    private ChunkDownloadModel chunkDownloadModel;
    private LaunchUploadModel launchUploadModel;
    private ChunkUploadModel chunkUploadModel;
    /**
     * The listener lists are kept as given, and the setters store the caller's list reference
     * without copying it, so later changes to that list show through the getters.
     */
    private List<DownloadListener> downloadListeners;
    private List<UploadListener> uploadListeners;
    /**
     * These four status codes are static, so they belong to the class rather than to a task, and
     * no field of this class records which one applies.
     */
    public static int STATUS_WAITING = 1;
    public static int STATUS_RUNNING = 2;
    public static int STATUS_PAUSED = 3;
    public static int STATUS_FAILED = 4;
    /**
     * Both ints default to 0 until set. No meaning for mType is defined in this class.
     */
    private int mType;
    private int mErrorCode;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public List<DownloadListener> getDownloadListeners() {
        return downloadListeners;
    }

    public void setDownloadListeners(List<DownloadListener> downloadListeners) {
        this.downloadListeners = downloadListeners;
    }

    public List<UploadListener> getUploadListeners() {
        return uploadListeners;
    }

    public void setUploadListeners(List<UploadListener> uploadListeners) {
        this.uploadListeners = uploadListeners;
    }

    public LaunchDownloadModel getLaunchDownloadModel() {
        return launchDownloadModel;
    }

    public void setLaunchDownloadModel(LaunchDownloadModel launchDownloadModel) {
        this.launchDownloadModel = launchDownloadModel;
    }

    public ChunkDownloadModel getChunkDownloadModel() {
        return chunkDownloadModel;
    }

    public void setChunkDownloadModel(ChunkDownloadModel chunkDownloadModel) {
        this.chunkDownloadModel = chunkDownloadModel;
    }

    public LaunchUploadModel getLaunchUploadModel() {
        return launchUploadModel;
    }

    public void setLaunchUploadModel(LaunchUploadModel launchUploadModel) {
        this.launchUploadModel = launchUploadModel;
    }

    public ChunkUploadModel getChunkUploadModel() {
        return chunkUploadModel;
    }

    public void setChunkUploadModel(ChunkUploadModel chunkUploadModel) {
        this.chunkUploadModel = chunkUploadModel;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
