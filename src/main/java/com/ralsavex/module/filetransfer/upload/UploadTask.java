/*
 * run measures the file and builds one chunk task per block, all sharing one latch, then submits
 * each to TransferManager's upload executor. It then waits on the latch for up to 24 hours and
 * finally removes the task from TransferManager by id. stop sets a flag that halts further chunk
 * creation and forwards the stop to chunks already built. The id comes from host plus
 * computeFileMd5 of the local path, so the same host and result give the same id.
 */
package com.ralsavex.module.filetransfer.upload;

import com.ralsavex.module.filetransfer.DownloadTask;
import com.ralsavex.module.filetransfer.FileUtils;
import com.ralsavex.module.filetransfer.TransferManager;
import com.ralsavex.module.filetransfer.logging.DownloadLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A whole-file upload: splits the local file into blocks of blockSize and runs one
 * {@link ChunkUploadTask} per block on the upload executor. Built through {@link Builder}.
 */
public class UploadTask<T> implements DownloadTask, Runnable {

    private String host;
    private String localPath;
    private long blockSize;
    private String remoteName;
    private T extra;
    private int flag;
    private boolean wifiOnly;
    private String mId;
    /**
     * Volatile so a stop called from another thread is seen by run's loop.
     */
    private volatile boolean stopped;
    /**
     * Holds only chunks built before stop; stop cannot reach chunks the loop never created.
     */
    private final List<ChunkUploadTask> chunks = new ArrayList<>();

    private UploadTask(Builder<T> builder) {
        host = builder.host;
        localPath = builder.localPath;
        blockSize = builder.blockSize;
        remoteName = builder.remoteName;
        extra = builder.extra;
        flag = builder.flag;
        wifiOnly = builder.wifiOnly;
        mId = TransferManager.getInstance().getFileNameGenerator().generateId(host + FileUtils.computeFileMd5(localPath), null);
    }

    @Override
    public void run() {
        long length = new File(localPath).length();
        // An empty or missing file, a non-positive block size or an earlier stop ends run at once,
        // without calling removeTask.
        if (stopped || length <= 0 || blockSize <= 0) {
            return;
        }
        // Ceiling division: length 250 with blockSize 100 gives (250 + 99) / 100 = 3 chunks.
        int count = (int) ((length + blockSize - 1) / blockSize);
        CountDownLatch latch = new CountDownLatch(count);
        for (int i = 0; i < count && !stopped; i++) {
            // Example with length 250 and blockSize 100: the third chunk (index 3) starts at 200
            // and ends at min(300, 250) = 250, so the last block may be shorter.
            long start = i * blockSize;
            ChunkUploadTask chunk = new ChunkUploadTask.Builder().setChunkIndex(i + 1).setHost(host).setFilePath(localPath)
                    .setStartOffset(start).setEndOffset(Math.min(start + blockSize, length)).setSupportsResume(true)
                    .setCountDownLatch(latch).build();
            chunks.add(chunk);
            TransferManager.getInstance().getUploadExecutor().execute(chunk);
        }
        try {
            // Waits at most 24 hours; after a timeout or an interrupt the code still goes on to
            // remove the task.
            latch.await(24, TimeUnit.HOURS);
        } catch (InterruptedException e) {
            DownloadLogger.warn("上传等待被中断 " + mId);
        }
        TransferManager.getInstance().removeTask(mId);
    }

    @Override
    public void stop(boolean keepRecord) {
        stopped = true;
        for (ChunkUploadTask chunk : chunks) {
            // keepRecord is passed unchanged to each chunk.
            chunk.stop(keepRecord);
        }
    }

    public String getId() { return mId; }
    public String getHost() { return host; }
    public String getLocalPath() { return localPath; }
    public long getBlockSize() { return blockSize; }
    public String getRemoteName() { return remoteName; }
    public T getExtra() { return extra; }
    public int getFlag() { return flag; }
    public boolean isWifiOnly() { return wifiOnly; }

    /**
     * Builder for {@link UploadTask}.
     */
    public static class Builder<T> {
        private String host;
        private String localPath;
        private long blockSize;
        private String remoteName;
        private T extra;
        private int flag;
        private boolean wifiOnly;

        /**
         * Each setter returns this for chaining; unset fields keep Java defaults (null, 0, false),
         * and build checks nothing, so a zero block size only shows when run returns early.
         */
        public Builder<T> withHost(String host) { this.host = host; return this; }
        public Builder<T> withLocalPath(String localPath) { this.localPath = localPath; return this; }
        public Builder<T> withBlockSize(long blockSize) { this.blockSize = blockSize; return this; }
        public Builder<T> withRemoteName(String remoteName) { this.remoteName = remoteName; return this; }
        public Builder<T> withExtra(T extra) { this.extra = extra; return this; }
        public Builder<T> withFlag(int flag) { this.flag = flag; return this; }
        public Builder<T> withWifiOnly(boolean wifiOnly) { this.wifiOnly = wifiOnly; return this; }

        public UploadTask<T> build() { return new UploadTask<>(this); }
    }
}
