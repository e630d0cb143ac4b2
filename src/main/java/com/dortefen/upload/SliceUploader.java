/*
 * Uploads one file to a server in fixed-size slices over multipart HTTP POSTs, and can resume
 * through a small record file. The constructor queues slice indices. execute then opens the file,
 * asks the server for a session, and uploads each queued slice whose offset lies past the recorded
 * one through uploadSlice, which retries and updates the record. A finish request follows. Results
 * reach the config's listener on the UI thread as TaskResults carrying the bizId and bizKey given
 * to setExtras, so setExtras must be called before execute. The open RandomAccessFile, the session
 * and the error fields are state shared by these steps.
 */
package com.dortefen.upload;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.dortefen.upload2.Logger;
import com.dortefen.upload.core.UploadCallback;
import com.dortefen.upload.core.UploadConfig;
import com.dortefen.upload.core.UploadFile;
import com.dortefen.upload.util.FileUtils;
import com.dortefen.upload.util.ResponseParser;
import com.dortefen.upload.util.UiThreadUtils;
import com.dortefen.upload3.TaskResult;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * execute drains offsetQueue, so a second run on the same instance would upload no slices and go
 * straight to the finish request.
 */
public class SliceUploader implements UploadTask {

    private final String uploadUrl;
    private final boolean cacheEnabled;
    private final UploadConfig config;
    private final UploadFile fileInfo;
    /**
     * Sent as the Authorization header on the init, slice and finish requests.
     */
    private final String sig;

    /**
     * Stays null when recording is off or the cache directory is missing. It is named by the
     * file's MD5, so a later upload of the same content finds the same record.
     */
    private File recordFile;
    private long fileSize;
    private int blockSize;
    /**
     * Filled only by a code 0 init reply. execute stops without uploading while it is empty.
     */
    private String session;
    private RandomAccessFile randomAccessFile;

    /**
     * Starts at -1 so the first computed percentage always differs and is posted.
     */
    private long lastProgress = -1;
    /**
     * Set by uploadSlice and read by execute when it reports a failed slice.
     */
    private int errorCode = -1;
    private String errorMessage;
    private ProgressListener progressCallback;
    private String bizId;
    private String bizKey;
    /**
     * Slice indices, not byte offsets. execute multiplies each one by blockSize.
     */
    private ConcurrentLinkedQueue<Integer> offsetQueue = new ConcurrentLinkedQueue<>();

    public SliceUploader(String uploadUrl, UploadFile fileInfo, UploadConfig config , String sig) {
        this.fileInfo = fileInfo;
        this.config = config;
        this.uploadUrl = uploadUrl;
        this.sig=sig;
        cacheEnabled = config.isRecord();
        blockSize = config.getBlockSize();
        fileSize = fileInfo.getSize();
        if (cacheEnabled) {
            File dir = config.getCacheDir();
            if (dir != null && dir.exists() && dir.isDirectory()) {
                recordFile = new File(dir, fileInfo.getMd5());
            }
        }
        progressCallback = new ProgressListener() {
            @Override
            public void onProgress(final long bytesWritten, final long totalSize) {
                // Integer percent, for example 2097152 of 2500000 bytes gives 209715200 / 2500000
                // = 83.
                final long progress = bytesWritten * 100 / totalSize;
                Logger.logDebug("bytesWritten = " + bytesWritten + " , totalSize = " + totalSize + " , " + progress);
                //确保只有收到服务器的finish请求才会走到进度条结束
                if (progress > 98) return;
                // Only posts when the whole percentage changes, so many 16 KiB writes inside one
                // percent cause one UI callback.
                if (lastProgress != progress) {
                    lastProgress = progress;
                    UiThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is looked up when the Runnable runs on the UI thread,
                            // not when progress was measured.
                            UploadCallback listener = config.getListener();
                            if (listener != null) {
                                listener.progress(fileInfo.getFilePath(), bytesWritten, totalSize, progress * 0.01f);
                            }
                        }
                    });
                }
            }
        };

        // Queues the index of each slice starting below fileSize: 2500000 bytes in 1048576-byte
        // blocks gives 0, 1, 2 (starts 0, 1048576, 2097152). blockSize must be positive or this
        // loop never ends. An empty file queues nothing and goes straight to the finish request.
        long i = 0;
        while (i < fileSize) {
            Logger.logDebug("increment = " + i);
            offsetQueue.offer((int) (i / blockSize));
            i += blockSize;
        }
    }

    @Override
    public void execute() {
        try {
            // Opened read-only once per run. Every slice body seeks into this same handle, and
            // each exit path below closes it.
            randomAccessFile = new RandomAccessFile(fileInfo.getFile(), "r");
        } catch (Exception e) {
            Logger.logError(e);
            UiThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UploadCallback listener = config.getListener();
                    if (listener != null) {
                        // Reported with code -1006. Nothing is sent to the server in this case.
                        TaskResult result = new TaskResult(-1006, "create random access file " + e.toString(), null);
                        result.setThumb(bizId);
                        result.setThumbMd5(bizKey);
                        result.setMd5(fileInfo.getMd5());
                        result.setAbsolutePath(fileInfo.getFilePath());
                        result.setLength(fileInfo.getSize());
                        listener.complete(result);
                    }
                }
            });
            return;
        }

        // initSession has already told the listener about any non-zero reply, including the -66
        // success case, so an empty session here just stops quietly.
        initSession();
        if (TextUtils.isEmpty(session)) {
            closeRandomAccessFile();
            return;
        }

        // A recorded offset that is not a whole multiple of blockSize is discarded by setting it
        // to -1, which makes every slice upload again. For example, 2097152 with 1048576-byte
        // blocks is kept, but 1500000 is reset.
        long recordLen = -1;
        long readLong = readRecordedOffset();

        //如果读取的进度不是完整的分片，则进行初始化
        if (readLong % blockSize != 0) {
            readLong = recordLen;
        }
        boolean result = true;
        Integer index = offsetQueue.poll();
        while (index != null) {
            // The cast to long happens before the multiply so that slice offsets past 2 GiB don't
            // overflow int arithmetic.
            long offset = (long) index * blockSize;
            // The record holds the offset of the last acknowledged slice. A record of 1048576
            // skips slices 0 and 1048576 and resumes at 2097152, while -1 uploads all of them,
            // including offset 0.
            if (offset > readLong) {
                result = uploadSlice(offset, 0);
            }
            if (!result) {
                //上传分片失败
                UiThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UploadCallback listener = config.getListener();
                        if (listener != null) {
                            // A stored code of 0 becomes -1, so the listener never sees a failure
                            // with a success code.
                            TaskResult result = new TaskResult(errorCode == 0 ? -1 : errorCode, "body slice " + errorMessage, null);
                            result.setThumb(bizId);
                            result.setThumbMd5(bizKey);
                            result.setMd5(fileInfo.getMd5());
                            result.setAbsolutePath(fileInfo.getFilePath());
                            result.setLength(fileInfo.getSize());
                            listener.complete(result);
                        }
                    }
                });
                // Leaves result false, so the finish request is skipped and the record file keeps
                // the last acknowledged offset.
                break;
            }
            index = offsetQueue.poll();
        }
        //分片都已经上传完毕
        if (result) {
            // Also runs for an empty file, whose queue was empty from the start.
            finishSlice();
        }
        closeRandomAccessFile();
    }

    private void closeRandomAccessFile() {
        try {
            randomAccessFile.close();
        } catch (IOException e) {
            Logger.logError(e);
        }
    }

    private void initSession() {
        session = null;
        RequestBody uploadBody = null;
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The slice size is taken from the config again, which matches the blockSize this object
        // uses to cut slices.
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("op", "upload_slice_init")
                .addFormDataPart("filesize", String.valueOf(fileInfo.getSize()))
                .addFormDataPart("slice_size", String.valueOf(config.getBlockSize()))
                .addFormDataPart("sha", fileInfo.getSha1());
        uploadBody = builder.build();
        Request request = new Request.Builder().header("Content-Type", "multipart/form-data").header("Authorization", sig).url(uploadUrl).post(uploadBody).build();
        Response response = null;
        try {
            // A failed call leaves response null, and that null still goes to the parser below.
            response = config.getClient().newCall(request).execute();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        final SliceReply reply = ResponseParser.parseSliceInitResponse(response);
        int code = reply.getCode();
        if (code == 0) {
            // The reply's URL field carries the session token that every slice and finish request
            // must send.
            session = reply.getUrl();
        } else if (code == -66) {
            UiThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UploadCallback listener = config.getListener();
                    if (listener != null) {
                        //上传进度
                        long bytesWritten = fileInfo.getSize();
                        long totalSize = fileInfo.getSize();
                        listener.progress(fileInfo.getFilePath(), bytesWritten, totalSize, 1f);

                        TaskResult result = new TaskResult(0);
                        result.setUploadUrl(uploadUrl);
                        result.setThumb(bizId);
                        result.setThumbMd5(bizKey);
                        result.setMd5(fileInfo.getMd5());
                        result.setAbsolutePath(fileInfo.getFilePath());
                        result.setLength(totalSize);
                        listener.complete(result);
                    }
                }
            });
        } else {
            UiThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UploadCallback listener = config.getListener();
                    if (listener != null) {
                        TaskResult result = new TaskResult(reply.getCode(), reply.getError(), null);
                        result.setThumb(bizId);
                        result.setThumbMd5(bizKey);
                        result.setMd5(fileInfo.getMd5());
                        result.setAbsolutePath(fileInfo.getFilePath());
                        result.setLength(fileInfo.getSize());
                        listener.complete(result);
                    }
                }
            });
        }
        Logger.logDebug("file session = " + session);
    }

    private void finishSlice() {
        Logger.logDebug("finish slice , url = " + uploadUrl);
        RequestBody uploadBody = null;
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("op", "upload_slice_finish")
                .addFormDataPart("filesize", String.valueOf(fileInfo.getSize()))
                .addFormDataPart("session", session);
        uploadBody = builder.build();
        Request request = new Request.Builder().header("Content-Type", "multipart/form-data").header("Authorization", sig).url(uploadUrl).post(uploadBody).build();
        try {
            final UploadReply reply = ResponseParser.parseSingleResponse(config.getClient().newCall(request).execute());
            //只有不是-1000的才删除
            if (recordFile != null && reply.getCode() != -1000) {
                FileUtils.deleteFile(recordFile);
            }
            UiThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UploadCallback listener = config.getListener();
                    if (listener == null) return;
                    int code = reply.getCode();
                    final long fileLen = fileInfo.getSize();
                    // Only a code 0 reply raises progress to 100 percent. The slice listener stops
                    // at 98, so only this step ends the bar.
                    if (code == 0) {
                        //上传进度
                        listener.progress(fileInfo.getFilePath(), fileLen, fileLen, 1f);
                    }
                    TaskResult result = new TaskResult(code, reply.getError(), reply.getUrl());
                    result.setThumb(bizId);
                    result.setThumbMd5(bizKey);
                    result.setMd5(fileInfo.getMd5());
                    result.setAbsolutePath(fileInfo.getFilePath());
                    result.setLength(fileLen);
                    listener.complete(result);
                }
            });
        } catch (Exception e) {
            Logger.logError(e);
            UiThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reported with code -1007 when the finish call or its parsing throws. The
                    // record file is left untouched on this path.
                    TaskResult result = new TaskResult(-1007, "op upload slice finish " + e.toString(), null);
                    result.setThumb(bizId);
                    result.setThumbMd5(bizKey);
                    result.setMd5(fileInfo.getMd5());
                    result.setAbsolutePath(fileInfo.getFilePath());
                    result.setLength(fileInfo.getSize());
                    UploadCallback listener = config.getListener();
                    if (listener != null) {
                        listener.complete(result);
                    }
                }
            });
        }
    }

    private boolean uploadSlice(final long offset, int num) {
        Logger.logDebug("offset = " + offset);
        // num counts attempts already made, so retryCount 3 allows attempts 0 through 3 and gives
        // up on num 4. The message keeps the last error that was seen.
        if (num > config.getRetryCount()) {
            errorCode = -1;
            errorMessage = "upload retry max " + num + ", ext = " + errorMessage;
            return false;
        }
        UploadCallback listener = config.getListener();
        SliceReply reply = null;
        try {
            // 构建请求
            Request request = buildSliceRequest(offset, listener);
            // The request body streams the slice from the shared RandomAccessFile while OkHttp
            // writes it.
            reply = ResponseParser.parseSliceUploadResponse(config.getClient().newCall(request).execute());
        } catch (Exception e) {
            errorCode = -1;
            errorMessage = e.toString();
            Logger.logError(e);
        }
        //用户取消任务直接返回
        if (config.isEnabled() || (listener != null && listener.isCancelled())) {
            errorCode = -10000;
            errorMessage = "user cancelled upload";
            return false;
        }
        if (reply != null && reply.getCode() == 0) {
            // Stores the file size and this slice's offset, which readRecordedOffset later checks
            // and returns.
            writeRecord(fileSize, offset);
            return true;
        } else {
            if (reply != null) {
                errorCode = reply.getCode();
                errorMessage = reply.getError();
            }
            // Recursion depth is bounded by retryCount. A null reply keeps the exception's code
            // and message from above.
            return uploadSlice(offset, num + 1);
        }
    }

    private Request buildSliceRequest(final long offset, final UploadCallback callback) {
        RequestBody uploadBody = null;
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("op", "upload_slice_data")
                .addFormDataPart("session", session)
                .addFormDataPart("offset", Long.toString(offset))
                .addFormDataPart("filecontent", fileInfo.getUniqueName(), new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse("audio/mp4");
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        // Seeking on every write lets OkHttp call writeTo again for a retry and
                        // still send the same bytes.
                        randomAccessFile.seek(offset);
                        int flushSize = 0;
                        // Reads go in 16 KiB chunks. flushSize counts the bytes read for this
                        // slice and never goes past blockSize.
                        int len = 16 * 1024;
                        byte[] b = new byte[len];
                        int len1 = randomAccessFile.read(b);
                        flushSize = len1;
                        // With 1048576-byte blocks, 64 full chunks are read: the 64th brings
                        // flushSize to exactly blockSize and is written at the equality check. At
                        // end of file, the read returning -1 stops the loop once the last chunk
                        // has been written.
                        while (len1 != -1 && flushSize < blockSize) {
                            if ((callback != null && callback.isCancelled()) || config.isEnabled()) {
                                break;
                            }
                            //剩余空间不够len大小，直接全部输出
                            if (flushSize + len > blockSize) {
                                len1 = randomAccessFile.read(b, 0, blockSize - flushSize);
                                if (len1 != -1) {
                                    sink.write(b, 0, len1);
                                    flushSize += len1;
                                    sink.flush();
                                }
                                break;
                            }

                            sink.write(b, 0, len1);
                            len1 = randomAccessFile.read(b);
                            if (len1 == -1) {
                                break;
                            }

                            flushSize += len1;
                            // The chunk is written here, or in the next branch, because the loop
                            // will not reach the plain write again for it.
                            if (flushSize == blockSize) {
                                sink.write(b, 0, len1);
                            } else if (flushSize + len > blockSize) {
                                sink.write(b, 0, len1);
                                sink.flush();
                            }

                            //更新进度
                            if (progressCallback != null) {
                                // Reports progress in whole-file terms, the slice offset plus the
                                // bytes read so far. For the last slice this stops at fileSize
                                // because reads end at end of file.
                                progressCallback.onProgress(offset + flushSize, fileSize);
                            }
                            sink.flush();
                        }
                        Logger.logDebug("flushSize = " + flushSize + " , fileLen = " + fileInfo.getSize());
                    }
                });
        uploadBody = builder.build();
        return new Request.Builder().header("Content-Type", "multipart/form-data").header("Authorization", sig).url(uploadUrl).post(uploadBody).build();
    }

    @Override
    public void setExtras(String bizId, String bizKey) {
        this.bizId = bizId;
        this.bizKey = bizKey;
    }

    /**
     * 断点续传
     */
    private long readRecordedOffset() {
        // The record holds two longs: the file size, then the offset of the last acknowledged
        // slice.
        if (recordFile != null && cacheEnabled) {
            long readLong = -1;
            long recordLen = fileSize;
            BufferedSource source = null;
            boolean isReadSucceed = false;
            try {
                if (!recordFile.exists()) {
                    // An empty record is created here because writeRecord only writes into a file
                    // that already exists. The first run still returns -1.
                    boolean newFile = recordFile.createNewFile();
                    Logger.logDebug("create new file " + newFile + " , file path = " + recordFile.getAbsolutePath());
                } else if (recordFile.length() == 0) {
                    return -1;
                } else {
                    source = Okio.buffer(Okio.source(recordFile));
                    readLong = source.readLong();
                    // The offset is trusted only when the stored size is non-zero and equals the
                    // current file's size. A mismatch, or a file too short to hold two longs,
                    // gives -1.
                    if (readLong != 0 && readLong == recordLen) {
                        readLong = source.readLong();
                        isReadSucceed = true;
                        Logger.logDebug("read record len = " + recordLen + " , readLong = " + readLong);
                    }
                }
            } catch (Exception e) {
                Logger.logError(e);
            } finally {
                if (!isReadSucceed) {
                    readLong = -1;
                }
                FileUtils.closeQuietly(source);
            }
            return readLong;
        }
        return -1;
    }

    /**
     * 断点续传
     */
    private void writeRecord(long len, long readLong) {
        if (recordFile != null && cacheEnabled && recordFile.exists()) {
            Logger.logDebug("write record len = " + len + " , readLong = " + readLong);
            BufferedSink sink = null;
            try {
                // Opening the sink rewrites the file, so after each acknowledged slice it holds
                // exactly the latest 16-byte pair.
                sink = Okio.buffer(Okio.sink(recordFile));
                sink.writeLong(len);
                sink.writeLong(readLong);
                sink.flush();
            } catch (Exception e) {
                Logger.logError(e);
            } finally {
                FileUtils.closeQuietly(sink);
            }
        }
    }
}
