/*
 * Downloads one remote file to a local path, optionally split into parallel range chunks, and
 * persists its progress so a later instance can resume. The constructor looks up a stored record
 * by an id derived from URL and path, then marks the file as already done, resumes it, or starts
 * it fresh. run() probes the server, sizes and splits the work, blocks on a CountDownLatch shared
 * with the chunk workers, and records the final md5. Every state change goes through
 * dispatchState, which queues a database write and posts a message to the service handler. stop()
 * and cancel() set the cancelled flag and drain the latch, so a run() blocked in await returns at
 * once and exits.
 */
package com.ralsavex.module.filetransfer.download;

import android.content.Intent;
import android.os.Bundle;

import com.ralsavex.module.filetransfer.DownloadTask;
import com.ralsavex.module.filetransfer.FileTransfer;
import com.ralsavex.module.filetransfer.FileUtils;
import com.ralsavex.module.filetransfer.TransferManager;
import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel;
import com.ralsavex.module.filetransfer.http.HttpClientHelper;
import com.ralsavex.module.filetransfer.listener.DownloadListener;
import com.ralsavex.module.filetransfer.listener.TransferTask;
import com.ralsavex.module.filetransfer.logging.DownloadLogger;
import com.ralsavex.module.filetransfer.netmonitor.NetUtils;
import com.ralsavex.module.filetransfer.notification.TransferNotifier;
import com.ralsavex.module.filetransfer.service.DataBaseService;
import com.ralsavex.module.filetransfer.service.FileTransferService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Building an instance already reads the database, may queue writes and may hash the local file,
 * all before run() is called.
 */
public class TaskListener implements DownloadTask, Cloneable, Runnable {

    private String               mUrl;
    private String               localPath;
    private String               mId;
    private boolean              wifiOnly;
    private boolean              notifyEnabled;
    private Intent               contentIntent;
    private Intent               completeIntent;
    private List<DownloadListener> listeners;

    /**
     * Set by stop(); when false, an exception reaching run()'s outer catch is only printed and is
     * not dispatched as state 9.
     */
    private boolean              reportErrors       = true;
    /**
     * Boxed, so it can be null when no count was stored; cancel() maps null to 0 before putting it
     * in a Bundle.
     */
    private Integer              connectionCount;
    /**
     * URL taken from the probe response after any redirects; chunks download from it, and cancel()
     * uses it as the removeAll key.
     */
    private String               finalUrl;
    /**
     * Server validators, sent back as If-None-Match and If-Modified-Since when resuming.
     */
    private String               etag;
    private String               lastModified;
    private String               md5;
    private boolean              notModified;
    /**
     * Set only in signalCancel(); run() checks it again after each blocking step.
     */
    private boolean              cancelled;
    private boolean              resumed;
    /**
     * True when the constructor found a finished file whose md5 still matches; run() then only
     * unregisters the task.
     */
    private boolean              alreadyDone        = false;

    private int                  mState;
    /**
     * Mutable record that is parcelled into every database operation and every handler message for
     * this task.
     */
    LaunchDownloadModel          model;
    long                         totalLength;
    long                         downloadedBytes;
    boolean                      rangeSupported;

    /**
     * Filled by splitChunks; stop() and cancel() clear it after stopping each chunk.
     */
    private List<ChunkDownloader> chunks            = new ArrayList<>();
    /**
     * Null until run() reaches the split, so signalCancel() checks for null first.
     */
    private CountDownLatch       latch              ;

    public TaskListener(Builder builder){
        mUrl            = builder.mUrl;
        localPath       = builder.localPath;
        listeners       = builder.listeners;
        // The id depends only on URL plus local path, so two builds for the same pair find the
        // same stored record.
        mId             = TransferManager.getInstance().getFileNameGenerator().generateId(builder.mUrl + builder.localPath, null);
        mState          = 0;
        wifiOnly        = builder.wifiOnly;
        notifyEnabled   = builder.notifyEnabled;
        contentIntent   = builder.contentIntent;
        completeIntent  = builder.completeIntent;
        Thread.currentThread().setName(getClass().getSimpleName() + mId);

        model = new LaunchDownloadModel();

        // This local variable shadows the field: the stored record is read into it, while
        // this.model is the fresh object that gets persisted.
        LaunchDownloadModel model = FileUtils.getOrNull(TransferManager.getInstance().getStorageHelper().queryByTaskId(mId), 0);
        md5 = model == null ? null : model.getMd5();
        // state 7: finished earlier; if the local file still matches its md5, report state 8 (already exists)
        if (model != null
                && model.getState() == 7
                && FileUtils.isFileExist(model.getLocalPath())
                && md5 != null
                && md5.equals(FileUtils.computeFileMd5(model.getLocalPath()))){
            DownloadLogger.info("" + model.getLocalPath());
            this.model.setLocalPath(model.getLocalPath());
            // Reports state 8 to listeners, which dispatchState never writes to the database, so
            // the stored state 7 stays in place.
            updateState(8, null);
            alreadyDone = true;
            return;

        }else if (model != null){
            // A stored but unfinished or changed record: its offsets, validators and range flag
            // are copied so run() can send conditional headers.
            resumed = true;
            if (model.getState() == 7
                    && !FileUtils.computeFileMd5(localPath).equals(model.getMd5())
                    || !FileUtils.isFileExist(localPath)){
                // resetModel clears validators, md5 and byte count on the stored record, so the
                // values copied below start the download over.
                resetModel(model);
                DownloadLogger.error("", 12);
            }

            // Adopts the stored path, which can differ from the one given to the builder.
            localPath = model.getLocalPath();
            etag = model.getEtag();
            lastModified = model.getLastModified();
            connectionCount = model.getConnectionCount();
            totalLength = model.getTotal();
            rangeSupported = model.isRangeSupported();
            mState = model.getState();
            md5 = model.getMd5();
            downloadedBytes = model.getDownloadedBytes();

            this.model.setId(mId);
            this.model.setUrl(mUrl);
            this.model.setLocalPath(localPath);
            this.model.setEtag(etag);
            this.model.setLastModified(lastModified);
            this.model.setConnectionCount(connectionCount);
            this.model.setDownloadedBytes(downloadedBytes);
            this.model.setTotal(totalLength);
            this.model.setRangeSupported(rangeSupported);
            this.model.setState(mState);
            this.model.setMd5(md5);

        }else {
            resumed = false;
            this.model.setId(mId);
            this.model.setUrl(mUrl);
            this.model.setLocalPath(localPath);
            this.model.setDownloadedBytes(0);
            this.model.setState(mState);
            // Persists the new record with state 0 and notifies listeners.
            updateState(mState, null);
        }
        alreadyDone = false;

    }

    @Override
    public void run() {
        if(alreadyDone) {
            // Removes the task from both manager collections so the same URL and path can be
            // queued again.
            TransferManager.getInstance().getDownloadTasks().remove(getId());
            TransferManager.getInstance().removeTask(getId());
            DownloadLogger.info("已经下载完成了，不需要再下载");
            return;
        }

        if(cancelled) {
            updateState(3, null);
            DownloadLogger.error("整个文件的下载任务被取消", 13);
            return;
        }

        DownloadLogger.info("");
        updateState(1, null);
        Response response        = null;
        long startTime          = System.currentTimeMillis();
        DownloadLogger.info("" + mId);

        // Checked before any network call; the error goes out as state 9 with code 14.
        if (wifiOnly && !NetUtils.isWifi(FileTransfer.sContext)){
            DownloadLogger.error("试图在非wifi环境下，启动必须在wifi下传输的任务，已停止该任务", 14);
            dispatchState(9, new IllegalStateException("试图在非wifi环境下，启动必须在wifi下传输的任务，已停止该任务"), 14);
            return;
        }

        try {
            long startConnectTime = System.currentTimeMillis();
            try {
                response = openConnection();
            }catch (IllegalStateException e){
                DownloadLogger.error(e.getMessage()+"",99);
                dispatchState(9, e, 99);
                return;
            }

            DownloadLogger.info("连接文件资源所用时间 ---> " + (System.currentTimeMillis() - startConnectTime));
            if (response == null){
                return;
            }

            if (response.body() == null) {
                DownloadLogger.error("资源文件为空", 15);
                dispatchState(9, new IllegalStateException("资源文件为空"), 15);
                return;
            }

            finalUrl = response.request().url().toString();
            if(cancelled) {
                updateState(3, null);
                DownloadLogger.error("整个文件的下载任务被取消", 13);
                return;
            }

            // 304 can only follow the conditional request sent when resuming, so the stored total,
            // connection count and range flag are kept.
            if (response.code() == 304){
                DownloadLogger.info("服务器资源没有发生变化 ---> 使用之前的断点继续下载");
                notModified = true;

            }else {
                notModified = false;
                totalLength = response.body().contentLength();
                DownloadLogger.info("response code = " + response.code());

                // The resource changed since the stored record: old chunk records for that URL are
                // removed and the local file is recreated before starting over.
                if (resumed){
                    Bundle bundle = new Bundle();
                    bundle.putString("finalUrl", finalUrl);
                    bundle.putInt("connectionCount", connectionCount);
                    DataBaseService.enqueueOperation("removeAll", "launchDownload", bundle);
                    DownloadLogger.warn("");

                    FileUtils.createFile(model.getLocalPath());
                    DownloadLogger.warn("重新创建已缓存的文件");
                }

                // 206 means the server honoured the Range probe, so the strategy picks a
                // connection count from the size; 200 means no range support, so one connection.
                if (response.code() == 206){
                    rangeSupported = true;
                    connectionCount = TransferManager.getInstance().getDownloadStrategy().getConnectionCount(totalLength);

                }else if (response.code() == 200){
                    rangeSupported = false;
                    connectionCount = 1;

                }else {
                    DownloadLogger.error("意外的返回状态码，当做失败处理 ---> " + response.code(), 99);
                    dispatchState(9, new IllegalStateException("意外的返回状态码: " + response.code()), 99);
                    return;
                }

                // Stored so the next resume can send them as conditional headers.
                etag = response.header("etag");
                lastModified = response.header("last-modified");
                model.setEtag(etag);
                model.setLastModified(lastModified);
            }

            model.setTotal(totalLength);
            model.setConnectionCount(connectionCount);
            model.setRangeSupported(rangeSupported);

            // Persists total, count and range flag before chunks start, so an interrupted run can
            // resume from them.
            Bundle bundle = new Bundle();
            bundle.putString("taskId", mId);
            bundle.putParcelable("model", model);
            DataBaseService.enqueueOperation("modify", "launchDownload", bundle);

            // The probe response is closed here; each chunk opens its own request.
            response.close();
            // Guards splitChunks, which divides the total by this count; zero would throw
            // ArithmeticException.
            if (connectionCount <= 0){
                DownloadLogger.error("" , 16);
                dispatchState(9, new IllegalStateException("") , 16 );
                return;
            }

            if(cancelled) {
                updateState(3, null);
                DownloadLogger.error("整个文件的下载任务被取消", 13);
                return;
            }

            // One count per chunk; each chunk receives the latch through its builder, and
            // signalCancel() drains it.
            latch = new CountDownLatch(connectionCount);
            splitChunks(latch, finalUrl, totalLength, connectionCount, rangeSupported);

            // The return value is ignored: after a timeout, allChunksCompleted() decides success
            // or failure.
            latch.await(24, TimeUnit.HOURS);

            if(cancelled) {
                updateState(3, null);
                DownloadLogger.error("整个文件的下载任务被取消", 13);
                return;
            }

            if(!allChunksCompleted()) {
                updateState(9, null);
                DownloadLogger.error("某个文件块下载失败", 21);
                return;
            }

            updateState(7, null);
            TransferManager.getInstance().getDownloadTasks().remove(getId());
            TransferManager.getInstance().removeTask(getId());
            // The md5 lets a later constructor recognise the finished file and report state 8
            // instead of downloading again.
            model.setMd5(FileUtils.computeFileMd5(localPath));
            Bundle bundle1 = new Bundle();
            bundle1.putString("taskId", mId);
            bundle1.putParcelable("model", model);
            DataBaseService.enqueueOperation("modify", "launchDownload", bundle1);

            DownloadLogger.info("整个文件下载完成了 ---> 花费时间：" + (System.currentTimeMillis() - startTime));

        }catch (Exception e){
            e.printStackTrace();
            if (reportErrors){
                DownloadLogger.error((e.getMessage() + ""), 99);
                dispatchState(9, e, 99);
            }
        }
    }

    /**
     * Null entries are skipped, so an empty or all-null list counts as completed.
     */
    private boolean allChunksCompleted() {
        for (int i = 0; i < FileUtils.listSize(chunks); i++) {
            ChunkDownloader chunk = FileUtils.getOrNull(chunks, i);
            if (chunk == null){
                continue;
            }
            if (!chunk.isCompleted()){
                return false;
            }
        }
        return true;
    }

    /**
     * Makes one or two requests: a plain or conditional GET, then, unless that returned 304, a
     * second GET carrying a Range header from HttpClientHelper. The caller judges range support
     * from the second response's code and must close whatever is returned.
     */
    public Response openConnection() throws IOException, IllegalStateException {
        if(!FileUtils.isHttpUrl(mUrl)) {
            DownloadLogger.warn("下载失败 ---> 资源地址不是在线地址");
            throw new IllegalStateException( "资源地址不合法");
        }

        // Creates the target file up front so chunks have a file to write into.
        if (!ensureLocalFile()){
            DownloadLogger.warn("下载失败 ---> 本地文件创建失败");
            throw new IllegalStateException("本地文件创建失败");
        }

        Request.Builder builder = new Request.Builder().url(mUrl);
        Response response;
        if (resumed){
            if (etag != null) {
                builder.addHeader("If-None-Match", etag);
            }
            if (lastModified != null) {
                builder.addHeader("If-Modified-Since", lastModified);
            }
            DownloadLogger.info("mEtag: " + etag + "         mLastModified = " + lastModified);
            response = HttpClientHelper.getClient().newCall(builder.build()).execute();
        }else {
            response = HttpClientHelper.getClient().newCall(builder.build()).execute();
        }

        // resource changed or not cached: probe again with a range request
        if (response.code() != 304){
            response.close();
            Request.Builder builder2 = new Request.Builder().url(mUrl).addHeader("Range", HttpClientHelper.getRangeHeader(0, 0));
            response = HttpClientHelper.getClient().newCall(builder2.build()).execute();
        }

        return response;
    }

    /**
     * Non-error transitions carry error code 0.
     */
    private void updateState(int state, Exception e) {
        dispatchState(state, e, 0);
    }

    /**
     * The state travels as the handler message's what field, and the TransferTask carries
     * listeners, model, exception and error code. Every state except 8 is first written to the
     * model and queued as a database modify.
     */
    private void dispatchState(int state, Exception e, int errorCode){
        if (model != null){
            // state 8 (file already exists) is not written to the database
            if(state != 8) {
                mState = state;
                model.setState(state);
                Bundle bundle = new Bundle();
                bundle.putString("taskId", mId);
                bundle.putParcelable("model", model);
                DataBaseService.enqueueOperation("modify", "launchDownload", bundle);
            }

            TransferTask task = new TransferTask();
            // The type is always STATUS_WAITING here; the state itself is the message code.
            task.setType(TransferTask.STATUS_WAITING);
            task.setDownloadListeners(listeners);
            task.setLaunchDownloadModel(model);
            task.setException(e);
            task.setErrorCode(errorCode);
            FileTransferService.getHandler().obtainMessage(state, task).sendToTarget();
        }
    }

    /**
     * Reports state 9, then stops each chunk with reportErrors false. It does not call
     * signalCancel(), so releasing the latch is left to the chunks.
     */
    public void fail(Exception e, int errorCode){
        synchronized (this){
            dispatchState(9, e, errorCode);
            if (chunks != null){
                for (int i = 0; i < FileUtils.listSize(chunks); i++){
                    ChunkDownloader chunk = FileUtils.getOrNull(chunks, i);
                    if (chunk == null){
                        continue;
                    }
                    chunk.stop(false);
                }
            }
        }
    }

    /**
     * Sums each chunk's current position into downloadedBytes and dispatches state 5. It locks on
     * this object, the same lock fail() uses.
     */
    public void reportProgress(){
        synchronized (this){
            // If the file vanished mid-download, report error 12 and cancel, which also deletes
            // the database records.
            if (!FileUtils.isFileExist(localPath)){
                DownloadLogger.error(mId + "", 12);
                dispatchState(9, new IllegalStateException(mId + ""), 12);
                cancel();
                return;
            }

            if(cancelled) return;

            long currentPos = 0;
            for (int i = 0; i < FileUtils.listSize(chunks); i++){
                ChunkDownloader chunk = FileUtils.getOrNull(chunks, i);
                if (chunk == null){
                    continue;
                }
                currentPos += chunk.getCurrentPos();
            }

            model.setDownloadedBytes(currentPos);
            updateState(5, null);

            if (notifyEnabled){
                String fileName = "";
                // For example, "/data/files/b.bin" gives "b.bin"; a path without a slash leaves
                // the name empty.
                if (model.getLocalPath() != null && model.getLocalPath().contains("/")){
                    fileName = model.getLocalPath().substring(model.getLocalPath().lastIndexOf("/") + 1, model.getLocalPath().length());
                }

                // For example, 250 of 1000 bytes gives 25; the double arithmetic avoids truncating
                // to 0 before the division.
                int progress = (int) ((currentPos * 100.0) / model.getTotal());
                TransferNotifier.showProgressNotification(mId, true, fileName, progress + "", progress, contentIntent, completeIntent);
                // At 100 the notification is posted again after 500 ms.
                if (progress == 100) {
                    String finalFileName = fileName;
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            TransferNotifier.showProgressNotification(mId, true, finalFileName, progress + "", progress, contentIntent, completeIntent);
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Mutates the passed stored record rather than this.model, and queues removeAll keyed by its
     * URL and connection count to drop old chunk records.
     */
    private void resetModel(LaunchDownloadModel model) {
        if (model == null){
            return;
        }

        model.setState(0);
        model.setEtag("");
        model.setLastModified("");
        model.setDownloadedBytes(0);
        model.setMd5("");

        Bundle bundle = new Bundle();
        bundle.putString("finalUrl", model.getUrl());
        bundle.putInt("connectionCount", model.getConnectionCount());
        DataBaseService.enqueueOperation("removeAll", "launchDownload", bundle);
    }

    /**
     * Splits into equal steps by integer division. For example, total 1000 with 3 connections
     * gives step 333: chunk 1 covers 0–332, chunk 2 covers 333–665, and chunk 3 starts at 666 with
     * end offset 0 instead of a computed bound.
     */
    private void splitChunks(CountDownLatch latch,
                             String finalUrl,
                             long totalLength,
                             int time,
                             boolean rangeSupported) {
        DownloadLogger.info("开始计算拆分文件 ---> connectionCount = " + time);

        long step = totalLength / time;
        long startOffset, endOffset;

        for (int i = 0; i < time; i++) {
            startOffset = i * step;
            // Only the last chunk receives 0 as its end offset; every other chunk ends one byte
            // before the next one starts.
            endOffset = (i == time - 1) ? 0 : ((i + 1) * step - 1);

            ChunkDownloader downloader = new ChunkDownloader.Builder()
                    .setUrl(finalUrl)
                    .setChunkIndex(i + 1)
                    .setStartOffset(startOffset)
                    .setEndOffset(endOffset)
                    .setFilePath(localPath)
                    .setSupportsResume(rangeSupported)
                    .setCountDownLatch(latch)
                    .setChunks(listeners)
                    .build();
            // Gives each chunk a reference back to this task.
            downloader.setListener(this);

            // Each chunk is started as soon as it is built, so early chunks can run before later
            // ones exist.
            TransferManager.getInstance().getUploadExecutor().execute(downloader);
            chunks.add(downloader);
        }
    }

    /**
     * An existing file is reused as is; an empty or null path fails.
     */
    private boolean ensureLocalFile() {
        if (localPath == null || "".equals(localPath)){
            return false;
        }

        File localFile = new File(localPath);
        if (localFile.exists()){
            return true;
        }

        try {
            localFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Destructive cancel: it notifies listeners via onFinish, cancels chunks, deletes the task
     * record, the local file and the chunk records, and unregisters the task.
     */
    public void cancel(){
        for (int i = 0; i < FileUtils.listSize(listeners); i++) {
            DownloadListener l = FileUtils.getOrNull(listeners, i);
            if (l != null) {
                l.onFinish(model);
            }
        }

        if (chunks != null){
            for (int i = 0; i < FileUtils.listSize(chunks); i++) {
                ChunkDownloader chunk = FileUtils.getOrNull(chunks, i);
                if (chunk == null){
                    continue;
                }
                chunk.cancel();
            }
            chunks.clear();
        }

        signalCancel();
        Bundle bundle = new Bundle();
        bundle.putString("taskId", mId);
        DataBaseService.enqueueOperation("delete", "launchDownload", bundle);
        FileUtils.deleteFile(localPath);

        Bundle bundle1 = new Bundle();
        bundle1.putString("finalUrl", finalUrl);
        // finalUrl and connectionCount may still be null if cancel runs before the probe finishes.
        bundle1.putInt("connectionCount", connectionCount == null ? 0 : connectionCount);
        DataBaseService.enqueueOperation("removeAll", "launchDownload", bundle1);
        DownloadLogger.info("取消下载任务，删除数据库记录，删除本地文件");

        //从任务列表中移除此对象引用
        TransferManager.getInstance().removeTask(getId());
    }

    /**
     * Non-destructive stop: the file and database records are kept so a later instance can resume.
     * Listeners are notified via onDelete.
     */
    @Override
    public void stop(boolean reportErrors){
        for (int i = 0; i < FileUtils.listSize(listeners); i++) {
            DownloadListener l = FileUtils.getOrNull(listeners, i);
            if (l == null){
                continue;
            }
            l.onDelete(model);
        }

        if (chunks != null){
            for (int i = 0; i < FileUtils.listSize(chunks); i++) {
                ChunkDownloader chunk = FileUtils.getOrNull(chunks, i);
                if (chunk == null){
                    continue;
                }
                chunk.stop(reportErrors);
            }
            chunks.clear();
        }
        // Saved before signalCancel() wakes run(), so run()'s catch sees the new value.
        this.reportErrors = reportErrors;

        signalCancel();
        DownloadLogger.info("取消下载任务");
    }

    /**
     * Counts the latch all the way down so that run() returns from await immediately and then sees
     * cancelled.
     */
    public void signalCancel() {
        cancelled = true;
        if (latch != null && latch.getCount() != 0){
            for (long i = latch.getCount(); i > 0; i-- ) {
                latch.countDown();
            }
        }
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public Intent getContentIntent() {
        return contentIntent;
    }

    public String getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public List<DownloadListener> getListeners() {
        return listeners;
    }


    /**
     *  Builder for this class.
     */
    public static class Builder{

        public Builder withUrl(String url){
            mUrl = url;
            return this;
        }

        public Builder withLocalPath(String localPath){
            this.localPath = localPath;
            return this;
        }

        /**
         * @param listeners listeners notified on download events.
         * @return Builder itself
         */
        public Builder withListeners(List<DownloadListener> listeners){
            // Keeps the caller's list itself, and the built task shares it; addListener then
            // appends to that same list.
            this.listeners = listeners;
            return this;
        }

        /**
         * Add a listener notified on download events.
         * @return Builder itself
         */
        public Builder addListener(DownloadListener listener){
            // Creates the list lazily so addListener works without withListeners.
            if (this.listeners == null){
                this.listeners = new ArrayList<>();
            }
            this.listeners.add(listener);
            return this;
        }

        public Builder withWifiOnly(boolean wifiRequired){
            this.wifiOnly = wifiRequired;
            return this;
        }

        public Builder withNotifyEnabled(boolean notifyEnabled){
            this.notifyEnabled = notifyEnabled;
            return this;
        }

        public Builder withContentIntent(Intent actionIntent){
            this.contentIntent = actionIntent;
            return this;
        }

        public Builder withCompleteIntent(Intent actionIntent){
            this.completeIntent = actionIntent;
            return this;
        }

        /**
         * Construction immediately runs the stored-record lookup, so the result can already be in
         * the done state.
         */
        public TaskListener build(){
            return new TaskListener(this);
        }

        private String               mUrl;
        private List<DownloadListener> listeners;
        private String               localPath;
        private boolean      wifiOnly;
        private boolean      notifyEnabled;
        private Intent       contentIntent;
        private Intent       completeIntent;
    }
}
