/*
 * Downloads one byte range of a remote file into a shared local file on a worker thread, resuming
 * from progress stored in the database when resume is supported. run loads the stored record and
 * adjusts the range. It then requests the remaining bytes with a Range header and writes them at
 * the matching file offset, saving progress through DataBaseService and reporting it to the
 * listener. Each state change is copied into chunkModel and queued as a database modify, and
 * completion is also posted to the FileTransferService handler. stop and cancel are called from
 * other threads to set paused and cancel the call, and run counts down the latch, if one was
 * given, once in its finally block.
 */
package com.ralsavex.module.filetransfer.download;

import android.os.Bundle;

import com.ralsavex.module.filetransfer.DownloadTask;
import com.ralsavex.module.filetransfer.FileUtils;
import com.ralsavex.module.filetransfer.TransferManager;
import com.ralsavex.module.filetransfer.http.HttpClientHelper;
import com.ralsavex.module.filetransfer.download.db.ChunkDownloadModel;
import com.ralsavex.module.filetransfer.listener.DownloadListener;
import com.ralsavex.module.filetransfer.listener.TransferTask;
import com.ralsavex.module.filetransfer.logging.DownloadLogger;
import com.ralsavex.module.filetransfer.service.DataBaseService;
import com.ralsavex.module.filetransfer.service.FileTransferService;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件块下载线程 具体执行下载的地方
 */
public class ChunkDownloader implements DownloadTask, Runnable {

    /**
     * Written by stop on another thread and read by run before the request and after each read, so
     * a pause takes effect at the next check.
     */
    private boolean paused;

    /**
     * 块的索引
     */
    private int chunkIndex;

    /**
     * 具体去下载的url
     */
    private String mUrl;

    /**
     * 下载完成后保存的文件
     */
    private String filePath;

    /**
     * 文件块的起始偏移位置
     */
    private long startOffset;

    /**
     * 文件块的结束偏移位置
     */
    private long endOffset;

    /**
     * 文件块的当前下载位置
     */
    private long currentPos;

    /**
     * 总长度
     */
    private long totalLength;

    /**
     * 是否支持断点续传
     */
    private boolean supportsResume;

    /**
     * 下载状态回调
     */
    private TaskListener listener;

    /**
     * Shared with the other chunks of the same file; run counts it down once per run, whatever the
     * outcome.
     */
    private CountDownLatch mCountDownLatch;

    private Call call;

    private Response response;

    private final int BUFFER_SIZE = 4096;

    private String mId;

    private int mState;

    private List<DownloadListener> chunks;

    /**
     * Set only by stop; false means an IOException caused by cancelling the call is logged as a
     * warning instead of failing the chunk.
     */
    private boolean reportErrors = true;

    private ChunkDownloadModel chunkModel;

    /**
     * chunkModel starts with state 0 and is the single object that every later database queue call
     * and handler message carries.
     */
    public ChunkDownloader(Builder builder) {
        chunkIndex = builder.chunkIndex;
        mUrl = builder.mUrl;
        filePath = builder.filePath;
        startOffset = builder.startOffset;
        endOffset = builder.endOffset;
        supportsResume = builder.breakpointSupported;
        mCountDownLatch = builder.mCountDownLatch;
        // The id is built from url, file path and chunk index and is the key for every insert,
        // modify and delete of this chunk's record.
        mId = TransferManager.getInstance().getTempFileNameGenerator().generateId(builder.mUrl + builder.filePath, String.valueOf(builder.chunkIndex));
        mState = 0;
        chunks = builder.chunkRecords;
        chunkModel = new ChunkDownloadModel();
        chunkModel.setId(mId);
        chunkModel.setUrl(mUrl);
        chunkModel.setIndex(chunkIndex);
        chunkModel.setStartOffset(startOffset);
        chunkModel.setEndOffset(0L);
        chunkModel.setCurrentOffset(endOffset);
        chunkModel.setState(mState);
    }

    /**
     * Keeps mState and chunkModel in step and queues a modify, so callers never change the state
     * field directly.
     */
    private void updateState(int state) {
        mState = state;
        chunkModel.setState(state);
        Bundle bundle = new Bundle();
        bundle.putString("taskId", mId);
        bundle.putParcelable("model", chunkModel);
        DataBaseService.enqueueOperation("modify", "chunkDownload", bundle);
    }

    /**
     * Each early return still passes through finally, so the latch is counted down and any opened
     * streams are closed.
     */
    @Override
    public void run() {

        RandomAccessFile outputStream = null;
        InputStream inputStream = null;

        try {
            if (paused) {
                updateState(3);
                DownloadLogger.error("暂停文件块下载线程 ---> id = " + mId, 13);
                return;
            }
            // Loading comes before normalizeRange so that stored progress can be discarded there
            // when resume is not supported.
            loadChunkFromDb();
            normalizeRange();

            // 读取数据库后再次检查是否已暂停
            if (paused) {
                updateState(3);
                DownloadLogger.error("暂停文件块下载线程 ---> id = " + mId, 13);
                return;
            }

            // A finished chunk whose file still exists is skipped without any network request.
            if (mState == 7 && FileUtils.isFileExist(filePath)) {
                DownloadLogger.info("文件块下载线程已经完成 不需要再次下载 ---> id = " + mId);
                return;
            }
            // Finished in the database but the file is gone, so the chunk restarts from its first
            // byte.
            if (mState == 7) {
                currentPos = 0;
                chunkModel.setEndOffset(0L);
            }
            DownloadLogger.info("启动文件块下载线程 ---> id = " + mId + "  chunkIndex = " + chunkIndex);
            updateState(1);

            final Request.Builder builder = new Request.Builder().url(mUrl);
            byte[] buf;
            OkHttpClient client;

            buf = new byte[BUFFER_SIZE];
            // Requests only what is left, e.g. startOffset 1000 and currentPos 200 ask from byte
            // 1200; an endOffset of 0 comes from normalizeRange.
            String range = HttpClientHelper.rangeHeader(startOffset + currentPos, endOffset);
            builder.addHeader("Range", range);
            if (paused) {
                updateState(3);
                DownloadLogger.error("暂停文件块下载线程 ---> id = " + mId, 13);
                return;
            }
            long crtTime = System.currentTimeMillis();
            client = HttpClientHelper.getHttpClient();
            call = client.newCall(builder.build());
            // execute blocks this thread; stop cancels the call from another thread, which
            // surfaces here or in read as an IOException.
            response = call.execute();
            DownloadLogger.info("连接文件块所用时间 ---> " + (System.currentTimeMillis() - crtTime) + " chunkIndex= " + chunkIndex);
            // Any status outside 200–299 marks the chunk failed with state 9 and code 99; finally
            // still counts down the latch.
            if (response == null || !response.isSuccessful()) {
                updateState(9);
                listener.fail(new IllegalStateException("下载文件块失败 ---> 网络请求发生错误 chunkIndex = " + chunkIndex), 99);
                DownloadLogger.error("下载文件块失败 ---> 网络请求发生错误 chunkIndex = " + chunkIndex, 99);
                return;
            }
            outputStream = new RandomAccessFile(filePath, "rw");
            // Seeks to the same absolute byte the Range request starts from, so the received bytes
            // land in place in the shared file.
            outputStream.seek(startOffset + currentPos);
            // Taken from Content-Length only when no length was stored, so a resumed run keeps the
            // length measured from the chunk start.
            if (totalLength == 0) {
                totalLength = response.body().contentLength();
                chunkModel.setTotalLength(totalLength);
                Bundle bundle = new Bundle();
                bundle.putString("taskId", mId);
                bundle.putParcelable("model", chunkModel);
                DataBaseService.enqueueOperation("modify", "chunkDownload", bundle);
            }
            inputStream = response.body().byteStream();

            // e.g. currentPos 2048 of totalLength 8192 gives 25.
            int progress = (int) ((double) currentPos * 1.0 / totalLength * 100);
            updateState(5);
            DownloadLogger.info("已下载的百分比 ---> chunkIndex = " + chunkIndex + " 进度 = " + progress + " mCurrentPos = " + currentPos + " \u00a0mTotalLength = " + totalLength);

            // Starting from currentPos makes the first flush threshold count only bytes received
            // in this run.
            long lastSyncBytes = currentPos;
            long lastSyncTime = System.currentTimeMillis();
            while (true) {
                int len = inputStream.read(buf);
                if (len == -1) {
                    break;
                }
                // A buffer read after a pause is dropped without advancing currentPos, so a later
                // run requests those bytes again.
                if (paused) {
                    break;
                }
                currentPos += len;
                outputStream.write(buf, 0, len);
                long crtBytes = currentPos - lastSyncBytes;
                long crtTimeAfter = System.currentTimeMillis();
                // Progress is flushed when isSplitAllowed accepts the bytes and milliseconds since
                // the last flush, or at totalLength, so the final position is always recorded.
                if (TransferManager.isSplitAllowed(crtBytes, crtTimeAfter - lastSyncTime) || currentPos == totalLength) {
                    // The record's end offset holds bytes done relative to startOffset, which is
                    // how loadChunkFromDb reads it back.
                    chunkModel.setEndOffset(currentPos);
                    // Without resume support nothing is saved here, since normalizeRange would
                    // reset the stored position anyway.
                    if (supportsResume) {
                        Bundle bundle = new Bundle();
                        bundle.putString("taskId", mId);
                        bundle.putParcelable("model", chunkModel);
                        DataBaseService.enqueueOperation("modify", "chunkDownload", bundle);
                    }
                    progress = (int) ((double) currentPos * 1.0 / totalLength * 100);
                    DownloadLogger.info("已下载的百分比 ---> chunkIndex = " + chunkIndex + " 进度 = " + progress + " mCurrentPos = " + currentPos);
                    if (null != listener) {
                        listener.reportProgress();
                    }
                    lastSyncBytes = currentPos;
                    lastSyncTime = crtTimeAfter;
                }
            }
            // Reaching here unpaused means the stream ended normally, so the chunk is marked 7 and
            // the handler is told.
            if (!paused) {
                // 说明下载完毕
                updateState(7);
                // 一个块下载完毕
                sendMessage(7);
                DownloadLogger.info("下载完成 ---> chunkIndex = " + chunkIndex);
            } else {
                updateState(3);
                DownloadLogger.error("暂停文件块下载线程 ---> id = " + mId, 13);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // stop(false), used by cancel, clears reportErrors, so the exception from cancelling
            // the call changes no state and reaches no listener.
            if (reportErrors) {
                updateState(9);
                listener.fail(e, 99);
                DownloadLogger.error("下载失败 ---> 出现异常" + e.getMessage(), 99);
            } else {
                DownloadLogger.warn("由于手动停止下载导致出现异常 ---> 不对外公开" + e.getMessage());
            }
        } finally {
            if (null != mCountDownLatch) {
                mCountDownLatch.countDown();
                DownloadLogger.info("一个文件块下载完成 mCountDownLatch减一 ---> ");
            }
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 往handler发消息
     */
    private void sendMessage(int typ) {
        // The message what is the given type and the object carries the shared listener list with
        // this chunk's model.
        TransferTask task = new TransferTask();
        task.setType(TransferTask.STATUS_RUNNING);
        task.setDownloadListeners(chunks);
        task.setChunkDownloadModel(chunkModel);
        FileTransferService.getHandler().obtainMessage(typ, task).sendToTarget();
    }

    /**
     * 加载块进度信息
     */
    private void loadChunkFromDb() {
        // Without a stored record one is inserted from chunkModel, and currentPos and totalLength
        // keep their initial zero values.
        List<ChunkDownloadModel> list = TransferManager.getInstance().getStorageHelper().queryChunkDownloads(mId);
        if (FileUtils.isListEmpty(list)) {
            // 在数据库中没有找到文件块
            Bundle bundle = new Bundle();
            bundle.putParcelable("model", chunkModel);
            DataBaseService.enqueueOperation("insert", "chunkDownload", bundle);
            DownloadLogger.info("在数据库中没有找到文件块 ---> mChunkIndex = "+ chunkIndex);
        } else {
            // 查到块的有关信息
            ChunkDownloadModel model = list.get(0);
            // Restores progress, state and length from the first matching record, and copies them
            // into chunkModel for later saves.
            currentPos = model.getEndOffset();
            mState = model.getState();
            totalLength = model.getTotalLength();
            chunkModel.setEndOffset(currentPos);
            chunkModel.setState(mState);
            chunkModel.setTotalLength(totalLength);
            DownloadLogger.info("在数据库中找到了文件块 ---> mChunkIndex = " + chunkIndex);
        }
    }

    /**
     * 范围修正
     */
    private void normalizeRange() {
        // Without resume support every run downloads the whole chunk again from startOffset.
        if (!supportsResume) {
            // 如果不支持断点的话，就重置进度
            currentPos = 0;
            DownloadLogger.info("不支持断点 ---> 进度强制设置为0");
        }
        if (startOffset < 0) {
            startOffset = 0;
        }
        // e.g. startOffset 500 and endOffset 500 set endOffset to 0.
        if (startOffset >= endOffset) {
            endOffset = 0;
        }
    }

    /**
     * 取消下载操作 并移除数据库中的记录
     */
    public void cancel() {
        // 手动停止
        stop(false);
        // Queues removal of this chunk's record by mId after stopping, so a later run of the same
        // chunk starts with a new insert.
        Bundle bundle = new Bundle();
        bundle.putString("taskId", mId);
        DataBaseService.enqueueOperation("delete", "chunkDownload", bundle);
    }

    /**
     * Collects the constructor's inputs; fields left unset stay 0, false or null.
     */
    public static class Builder {

        private int chunkIndex;

        private String mUrl;

        private String filePath;

        private long startOffset;

        private long endOffset;

        private boolean breakpointSupported;

        private CountDownLatch mCountDownLatch;

        private List<DownloadListener> chunkRecords;

        public Builder setChunkIndex(int chunkIndex) {
            this.chunkIndex = chunkIndex;
            return this;
        }

        public Builder setUrl(String url) {
            this.mUrl = url;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setStartOffset(long startOffset) {
            this.startOffset = startOffset;
            return this;
        }

        public Builder setEndOffset(long endOffset) {
            this.endOffset = endOffset;
            return this;
        }

        public Builder setSupportsResume(boolean breakpointSupported) {
            this.breakpointSupported = breakpointSupported;
            return this;
        }

        public Builder setCountDownLatch(CountDownLatch countDownLatch) {
            this.mCountDownLatch = countDownLatch;
            return this;
        }

        public Builder setChunks(List<DownloadListener> chunks) {
            this.chunkRecords = chunks;
            return this;
        }

        public ChunkDownloader build() {
            return new ChunkDownloader(this);
        }
    }

    /**
     * Safe to call before run starts, since run checks paused first; call stays null until the
     * request is created.
     */
    @Override
    public void stop(boolean reportErrors) {
        paused = true;
        this.reportErrors = reportErrors;
        if (null != call) {
            call.cancel();
        }
    }

    /**
     * 绑定listener
     */
    public void setListener(TaskListener listener) {
        this.listener = listener;
        // Renames the thread that calls this method, not necessarily the one that later runs run;
        // listener must not be null here.
        Thread.currentThread().setName(getClass().getSimpleName() + listener.getId() + "-" + chunkIndex);
    }

    public long getCurrentPos() {
        return currentPos;
    }

    /**
     * 判断文件块的下载是否已经完成了
     */
    public boolean isCompleted() {
        // Both state 7 and state 8 count as completed.
        return mState == 7 || mState == 8;
    }
}
