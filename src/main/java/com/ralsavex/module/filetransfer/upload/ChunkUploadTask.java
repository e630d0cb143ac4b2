/*
 * Uploads one byte range of a local file as a single blocking OkHttp request on the calling
 * thread, resuming from a chunk record kept through DataBaseService. run loads or creates that
 * record, normalises offsets, skips chunks stored as state 7, builds the request through
 * UploadRequestInterceptor, and stores the outcome as state 7 or 9. Progress and completion go to
 * listeners through FileTransferService's Handler, and the response joins a list shared with the
 * caller. The latch is counted down in finally, so every run signals its end, even on early return
 * or failure. stop may be called from another thread to cancel the call in flight.
 */
package com.ralsavex.module.filetransfer.upload;

import android.os.Bundle;

import com.ralsavex.module.filetransfer.DownloadTask;
import com.ralsavex.module.filetransfer.FileUtils;
import com.ralsavex.module.filetransfer.TransferManager;
import com.ralsavex.module.filetransfer.http.HttpClientHelper;
import com.ralsavex.module.filetransfer.listener.TransferTask;
import com.ralsavex.module.filetransfer.listener.UploadListener;
import com.ralsavex.module.filetransfer.logging.DownloadLogger;
import com.ralsavex.module.filetransfer.service.DataBaseService;
import com.ralsavex.module.filetransfer.service.FileTransferService;
import com.ralsavex.module.filetransfer.upload.db.ChunkUploadModel;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 分块上传执行者
 * <p>
 * 通过 Builder 创建
 */
public class ChunkUploadTask<T> implements DownloadTask, Runnable {

    /**
     * 每次读取的缓冲区大小 2 KiB
     */
    private final int BUFFER_SIZE = 2048;

    /**
     * 分块索引
     */
    private int chunkIndex;

    /**
     * 服务器主机
     */
    private String host;

    /**
     * 本地文件路径
     */
    private String filePath;

    /**
     * 文件块开始位置
     */
    private long startOffset;

    /**
     * 文件块进度
     */
    private long currentPosition;

    /**
     * 文件块结束位置
     */
    private long endOffset;

    /**
     * 基础偏移量
     */
    private long baseOffset;

    /**
     * 是否支持断点续传
     */
    private boolean supportsResume;

    /**
     * Counted down once per run, in finally. It must be set through the Builder, or countDown
     * throws a NullPointerException when run ends.
     */
    private CountDownLatch mCountDownLatch;

    /**
     * 任务id
     */
    private String mId;

    /**
     * 分块模型 内存中的
     */
    private ChunkUploadModel model;

    /**
     * 任务状态
     */
    private int mState;

    /**
     * 上传的进度
     */
    private int mProgress;

    /**
     * 是否被停止
     */
    private boolean stopped = false;

    /**
     * 是否汇报错误
     */
    private boolean reportErrors = true;

    /**
     * 当前call对象
     */
    private Call currentCall;

    /**
     * 此客户端响应
     */
    private Response response;

    /**
     * 响应列，用于集中管理
     */
    private List<Response> responses;

    /**
     * 上次上报时偏移量
     */
    private long lastReportedOffset;

    /**
     * 上次上报的时间
     */
    private long lastReportTime;

    /**
     * 请求拦截器
     */
    private UploadRequestInterceptor requestInterceptor;

    /**
     * 监听器
     */
    private List<UploadListener> uploadListeners;

    /**
     * This single callback is told after each throttled progress report, after the Handler message
     * is queued. It is separate from the uploadListeners list.
     */
    private ChunkProgressCallback uploadListener;

    /**
     * 请求标识
     */
    private T requestTag;

    /**
     * 数据库中记录的长度
     */
    private long persistedLength;

    /**
     * The constructor does no database work. The model starts at offset 0 and state 0 until
     * loadOrInsertChunk replaces those values with any stored record.
     */
    public ChunkUploadTask(Builder builder) {
        this.chunkIndex = builder.chunkIndex;
        this.host = builder.host;
        this.filePath = builder.filePath;
        this.startOffset = builder.startOffset;
        this.endOffset = builder.endOffset;
        this.supportsResume = builder.supportsResume;
        this.mCountDownLatch = builder.mCountDownLatch;
        // The id is generated from host concatenated with computeFileMd5's result for the path,
        // plus the chunk index as a string. The same host, file and index yield the same id on a
        // later run, which is how loadOrInsertChunk finds saved progress.
        this.mId = TransferManager.getInstance().getTempFileNameGenerator().generate(host + FileUtils.computeFileMd5(this.filePath),
                String.valueOf(builder.chunkIndex));
        this.mState = 0;
        this.requestInterceptor = builder.requestInterceptor;
        this.responses = builder.responses;
        this.uploadListeners = builder.uploadListeners;

        model = new ChunkUploadModel();
        model.setId(mId);
        model.setHost(host);
        model.setIndex(chunkIndex);
        model.setStartOffset(startOffset);
        model.setCurrentOffset(0);
        model.setEndOffset(endOffset);
        model.setState(mState);
    }

    /**
     * 更新状态
     *
     * @param status 状态
     */
    private void updateState(int status) {
        // Sets the state in memory and queues a "modify" on "chunkUpload" with the id and the
        // whole model. Whatever current offset the model holds at that moment is written along
        // with the state.
        mState = status;
        this.model.setState(status);
        Bundle bundle = new Bundle();
        bundle.putString("taskId", this.mId);
        bundle.putParcelable("model", this.model);
        DataBaseService.enqueueOperation("modify", "chunkUpload", bundle);
    }

    /**
     * 创建者
     */
    public static class Builder {
        private int chunkIndex;

        private String host;

        private String filePath;

        private long startOffset;

        private long endOffset;

        private boolean supportsResume;

        private CountDownLatch mCountDownLatch;

        private UploadRequestInterceptor requestInterceptor;

        private List<Response> responses;

        private List<UploadListener> uploadListeners;

        public Builder setChunkIndex(int chunkIndex) {
            this.chunkIndex = chunkIndex;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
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

        public Builder setSupportsResume(boolean supportsResume) {
            this.supportsResume = supportsResume;
            return this;
        }

        public Builder setCountDownLatch(CountDownLatch countDownLatch) {
            this.mCountDownLatch = countDownLatch;
            return this;
        }

        public Builder setRequestInterceptor(UploadRequestInterceptor requestInterceptor) {
            this.requestInterceptor = requestInterceptor;
            return this;
        }

        public Builder setResponses(List<Response> responses) {
            this.responses = responses;
            return this;
        }

        public Builder setUploadListeners(List<UploadListener> uploadListeners) {
            this.uploadListeners = uploadListeners;
            return this;
        }

        /**
         * Fields that were never set keep Java defaults: 0 offsets, a false resume flag, and null
         * latch, interceptor, list and listeners.
         */
        public ChunkUploadTask build() {
            return new ChunkUploadTask<>(this);
        }
    }

    @Override
    public void run() {
        try {
            // A stop that arrives before run starts makes run exit here without touching the
            // database.
            if (stopped) {
                return;
            }

            // Without an interceptor, run returns without any state change or database record,
            // though finally still counts down the latch.
            if (requestInterceptor == null) {
                DownloadLogger.info("没有给ChunkUploadRunnable 设置 IUploadRequestInterceptor 请求处理器 ---> 请使用setUploadRequestHandler方法进行设置");
                return;
            }

            // 是否结束
            if (stopped) {
                return;
            }

            // 检查数据库 看下块的详细状态啥的
            loadOrInsertChunk();

            // 检查下偏移量啥的的对不对
            normalizeOffsets();

            // 块已完成则无需再次上传
            if (mState == 7) {
                // State 7 comes from a stored record and marks the chunk as done. run returns
                // before any updateState, so the stored record is left unchanged.
                DownloadLogger.info("文件块上传已经完成 不需要再次上传 ---> id = " + mId);
                return;
            }

            if (stopped) {
                return;
            }

            // 开始分块上传
            DownloadLogger.info("启动文件块上传线程 ---> id = " + mId + "  chunkIndex = " + chunkIndex);
            updateState(1);

            final File file = new File(filePath);

            // currentPosition is only set inside onProgress, so on a first run this baseline is 0.
            // The first reported delta then includes baseOffset.
            lastReportedOffset = currentPosition;
            lastReportTime = System.currentTimeMillis();

            // Offsets are narrowed to int here, so only positions below 2^31 bytes pass through
            // unchanged. baseOffset lets the body resume from the saved position within the chunk.
            final FileChunkRequestBody requestBody = new FileChunkRequestBody(file, (int) startOffset, (int) endOffset, (int) baseOffset,
                    new ProgressListener() {

                        @Override
                        public void onProgress(long contentLength, long lengthToUpload) {
                            // Position is the saved offset plus the bytes counted for this
                            // request. For example, baseOffset 1000 plus 500 gives 1500; with a
                            // last report at 1200, need2Upload is 300.
                            currentPosition = baseOffset + contentLength;

                            // 计算的时候 需要把已经上传的那一部分算上去
                            long need2Upload = currentPosition - lastReportedOffset;
                            long currentTime = System.currentTimeMillis();

                            // A report is emitted when TransferManager's threshold on bytes and
                            // elapsed milliseconds allows it, or at endOffset, or when the
                            // request's byte count reaches its total. Otherwise the callback only
                            // updates currentPosition.
                            if (TransferManager.isSplitAllowed(need2Upload, currentTime - lastReportTime) ||
                                    currentPosition == endOffset ||
                                    contentLength == lengthToUpload) {
                                model.setCurrentOffset(currentPosition);
                                dispatchEvent(6);
                                if (uploadListener != null) {
                                    uploadListener.onProgressUpdated();
                                }

                                // The percentage covers this request only, not the whole chunk or
                                // file. For example, 500 of 2000 bytes gives 25.
                                mProgress = (int) (contentLength * 100D / lengthToUpload);
                                DownloadLogger.info("已经上传 ---> " + mProgress + "%");

                                // The baseline moves only when a report was sent, so unreported
                                // bytes accumulate into the next delta.
                                lastReportedOffset = currentPosition;
                                lastReportTime = currentTime;
                            }
                        }
                    });

            // 构建Builder
            Request.Builder requestBuilder = new Request.Builder().url(host);
            if (stopped) {
                return;
            }
            // 构建请求
            Request request = requestInterceptor.buildRequest(requestBuilder, requestBody,
                    requestTag, filePath, startOffset, endOffset).build();
            // State 6 is queued before the blocking call, so a record interrupted mid-request
            // stays at 6.
            updateState(6);

            // 执行请求
            currentCall = HttpClientHelper.getClient().newCall(request);
            // 执行请求上传
            response = currentCall.execute();

            // If stopped once the response returns, it is not collected and no final state is
            // written.
            if (stopped) {
                return;
            }

            if (responses != null) {
                // The shared list gathers responses from every chunk that adds to it; it has the
                // same type that UploadRequestInterceptor.resolveUrl takes.
                responses.add(response);
            }

            // A successful response is stored as state 7 and then dispatched as what 7, which
            // becomes upload onChunkFinish. Any other code is stored as state 9, and the body is
            // read into the log.
            if(response.isSuccessful()){
                updateState(7);
                dispatchEvent(7);
                DownloadLogger.info("上传完成 ---> ");
            }else{
                updateState(9);
                DownloadLogger.error("上传失败 ---> " + response.code() + " body: " + response.body().string(), 21);
            }

        } catch (Exception e) {
            e.printStackTrace();

            // With reportErrors false, as after stop(false), a failure leaves the record at its
            // last state instead of 9.
            if (reportErrors) {
                updateState(9);
                DownloadLogger.error("上传异常 ---> " + e.getMessage(), 21);
            }

        } finally {
            mCountDownLatch.countDown();
        }
    }

    /**
     * 信息分发,分发给handler
     *
     * @param msgWhat 消息类型
     */
    private void dispatchEvent(int msgWhat) {
        // The type is always STATUS_FAILED, so the Handler routes what 6 to onChunkStart and what
        // 7 to onChunkFinish. The chunk model is attached for those callbacks.
        TransferTask taskBean = new TransferTask();
        taskBean.setType(TransferTask.STATUS_FAILED);
        taskBean.setUploadListeners(this.uploadListeners);
        taskBean.setChunkUploadModel(this.model);
        FileTransferService.getHandler().obtainMessage(msgWhat, taskBean).sendToTarget();
    }

    /**
     * 加载分块或者将分块插入数据库
     */
    private void loadOrInsertChunk() {
        // 从数据库中查询有没有块信息
        List<ChunkUploadModel> chunkUploadModels = TransferManager.getInstance().getStorageHelper().queryChunkUploads(mId);
        // 如果没有
        if (FileUtils.isListEmpty(chunkUploadModels)) {
            // With no stored record, the constructor's model is queued for insert at offset 0 and
            // state 0, and baseOffset stays 0.
            Bundle bundle = new Bundle();
            bundle.putParcelable("model", model);
            DataBaseService.enqueueOperation("insert", "chunkUpload", bundle);

            DownloadLogger.info("在数据库中没有找到文件块 ---> mChunkIndex = " + this.chunkIndex);
        }
        // 如果有，则以数据库中的记录为准
        else {
            // Only the first stored row is used. Its offset, state and total length replace the
            // in-memory values.
            ChunkUploadModel chunkUploadModelInDb = chunkUploadModels.get(0);
            baseOffset = chunkUploadModelInDb.getCurrentOffset();
            mState = chunkUploadModelInDb.getState();
            persistedLength = chunkUploadModelInDb.getTotalLength();

            // 更新下数据啥的
            model.setCurrentOffset(baseOffset);
            model.setState(mState);
            model.setTotalLength(persistedLength);

            DownloadLogger.info("在数据库中找到了文件块 ---> mChunkIndex = " + this.chunkIndex);
        }
    }

    /**
     * 规范化偏移量
     */
    private void normalizeOffsets() {
        // 如果不支持断点续传，则进度强制设置为0
        if (!supportsResume) {
            // Without resume, the body restarts from the chunk start. The stored state still
            // applies, so a chunk stored as 7 is still skipped.
            baseOffset = 0;
            DownloadLogger.info("不支持断点 ---> 进度强制设置为0");
        }

        // 开始位置不能小于0
        if (startOffset < 0) {
            // A negative start is clamped to 0; for example, -10 becomes 0.
            startOffset = 0;
        }

        // 开始结束位置不能大小颠倒
        if (startOffset >= endOffset) {
            // An empty or inverted range collapses the end to 0; for example, start 500 and end
            // 500 give an end of 0.
            endOffset = 0;
        }
    }

    @Override
    public void stop(boolean reportErrors) {
        // Before run starts, this makes run return at its first check. During execute, cancelling
        // the call makes execute throw.
        stopped = true;
        this.reportErrors = reportErrors;
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    public void setRequestTag(T requestTag) {
        this.requestTag = requestTag;
    }

    public void setUploadListener(ChunkProgressCallback uploadListener) {
        this.uploadListener = uploadListener;
    }

    public long getStartOffset() {
        return this.startOffset;
    }

    public long getCurrentPosition() {
        // This reads 0 until the first progress callback of run. After that, it includes the
        // resumed baseOffset.
        return currentPosition;
    }

    /**
     * 任务是否已经完成
     */
    public boolean isCompleted() {
        // This class sets state 7 itself on success. State 8 can only come from a stored record
        // loaded in loadOrInsertChunk.
        return mState == 7 || mState == 8;
    }
}
