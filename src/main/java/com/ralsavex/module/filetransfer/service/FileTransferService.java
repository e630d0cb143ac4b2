/*
 * Relays transfer requests to TransferManager and delivers task events to listeners through one
 * shared Handler. Task code, such as ChunkUploadTask, posts a Message whose what selects the event
 * and whose obj is a TransferTask carrying a type, listener lists, models and an error.
 * handleMessage unpacks that TransferTask and calls the matching DownloadListener or
 * UploadListener method on every non-null listener. Binding registers the service with
 * NetStateReceiver and unbinding removes it, so network changes reach TransferManager only while a
 * client is bound. Clients reach the instance through LocalBinder and call the start and cancel
 * methods on it.
 */
package com.ralsavex.module.filetransfer.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.ralsavex.module.filetransfer.DownloadTask;
import com.ralsavex.module.filetransfer.FileUtils;
import com.ralsavex.module.filetransfer.TransferManager;
import com.ralsavex.module.filetransfer.download.db.ChunkDownloadModel;
import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel;
import com.ralsavex.module.filetransfer.listener.DownloadListener;
import com.ralsavex.module.filetransfer.listener.TransferTask;
import com.ralsavex.module.filetransfer.listener.UploadListener;
import com.ralsavex.module.filetransfer.logging.DownloadLogger;
import com.ralsavex.module.filetransfer.netmonitor.NetStateListener;
import com.ralsavex.module.filetransfer.netmonitor.NetStateReceiver;
import com.ralsavex.module.filetransfer.netmonitor.NetUtils;
import com.ralsavex.module.filetransfer.notification.TransferNotifier;
import com.ralsavex.module.filetransfer.upload.db.ChunkUploadModel;
import com.ralsavex.module.filetransfer.upload.db.LaunchUploadModel;

import java.util.List;

/**
 * 文件传输服务
 */
public class FileTransferService extends Service implements NetStateListener {

    /**
     * 供绑定方获取服务实例
     */
    private LocalBinder binder = new LocalBinder();

    /**
     * The Handler is static so tasks can reach it through getHandler without holding a service
     * reference. It is built without an explicit Looper, so it uses the Looper of the thread that
     * initialises the class, and every listener callback runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private static Handler sHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // These defaults stay in place when obj is null or is not a TransferTask: type 0 and
            // null lists, models and exception. The switch on msg.what still runs afterwards.
            TransferTask taskBean = null;
            int type = 0;
            List<DownloadListener> downloadListeners = null;
            List<UploadListener> uploadListeners = null;
            LaunchDownloadModel launchDownloadModel = null;
            ChunkDownloadModel chunkDownloadModel = null;
            LaunchUploadModel launchUploadModel = null;
            ChunkUploadModel chunkUploadModel = null;
            Exception exception = null;
            int statusCode = 0;
            // The getters are read in order. If one throws, the values read before it are kept and
            // the rest stay at their defaults.
            if(msg.obj != null) {
                try {
                    taskBean = (TransferTask)msg.obj;
                    type = taskBean.getType();
                    downloadListeners = taskBean.getDownloadListeners();
                    uploadListeners = taskBean.getUploadListeners();
                    launchDownloadModel = taskBean.getLaunchDownloadModel();
                    chunkDownloadModel = taskBean.getChunkDownloadModel();
                    launchUploadModel = taskBean.getLaunchUploadModel();
                    chunkUploadModel = taskBean.getChunkUploadModel();
                    exception = taskBean.getException();
                    statusCode = taskBean.getErrorCode();
                } catch (Exception e) {
                    DownloadLogger.warn("FileTransferService 中 handler 接收到消息，但消息中数据类型不正确");
                }
            }
            // msg.what picks the event, and type picks both the listener family and the callback.
            // The branches are tested in order, so a message reaches at most one family. Any
            // combination of what and type not listed below is dropped silently.
            switch (msg.what) {
                // what 0 maps to download onWait for STATUS_WAITING and upload onStart for
                // STATUS_PAUSED. The same number maps to different callbacks in the two families,
                // so check both columns when adding a sender.
                case 0:
                    if (type == TransferTask.STATUS_WAITING) {
                        // Each listener loop re-reads listSize on every pass and skips slots where
                        // getOrNull yields null.
                        for(int i = 0;i < FileUtils.listSize(downloadListeners);i++){
                            DownloadListener downloadListener = FileUtils.getOrNull(downloadListeners,i);
                            if(downloadListener != null){
                                downloadListener.onWait(launchDownloadModel);
                            }
                        }
                    } else if (type == TransferTask.STATUS_PAUSED) {
                        for(int i = 0;i < FileUtils.listSize(uploadListeners);i++){
                            UploadListener uploadListener = FileUtils.getOrNull(uploadListeners,i);
                            if(uploadListener != null){
                                uploadListener.onStart(launchUploadModel);
                            }
                        }
                    }
                    break;
                // what 1 maps to download onStart and upload onWait, the reverse of what 0.
                case 1:
                    if (type == TransferTask.STATUS_WAITING) {
                        for(int i = 0;i < FileUtils.listSize(downloadListeners);i++){
                            DownloadListener downloadListener = FileUtils.getOrNull(downloadListeners,i);
                            if(downloadListener != null){
                                downloadListener.onStart(launchDownloadModel);
                            }
                        }
                    } else if(type == TransferTask.STATUS_PAUSED){
                        for(int i = 0;i < FileUtils.listSize(uploadListeners);i++){
                            UploadListener uploadListener = FileUtils.getOrNull(uploadListeners,i);
                            if(uploadListener != null){
                                uploadListener.onWait(launchUploadModel);
                            }
                        }
                    }
                    break;
                // what 2 maps to onSuccess in both families, with the launch model.
                case 2:
                    if (type == TransferTask.STATUS_WAITING) {
                        for(int i = 0;i < FileUtils.listSize(downloadListeners);i++){
                            DownloadListener downloadListener = FileUtils.getOrNull(downloadListeners,i);
                            if(downloadListener != null){
                                downloadListener.onSuccess(launchDownloadModel);
                            }
                        }
                    } else if(type == TransferTask.STATUS_PAUSED){
                        for(int i = 0;i < FileUtils.listSize(uploadListeners);i++){
                            UploadListener uploadListener = FileUtils.getOrNull(uploadListeners,i);
                            if(uploadListener != null){
                                uploadListener.onSuccess(launchUploadModel);
                            }
                        }
                    }
                    break;
                // what 3 maps to download onDelete but upload onFinish.
                case 3:
                    if (type == TransferTask.STATUS_WAITING) {
                        for(int i = 0;i < FileUtils.listSize(downloadListeners);i++){
                            DownloadListener downloadListener = FileUtils.getOrNull(downloadListeners,i);
                            if(downloadListener != null){
                                downloadListener.onDelete(launchDownloadModel);
                            }
                        }
                    } else if(type == TransferTask.STATUS_PAUSED){
                        for(int i = 0;i < FileUtils.listSize(uploadListeners);i++){
                            UploadListener uploadListener = FileUtils.getOrNull(uploadListeners,i);
                            if(uploadListener != null){
                                uploadListener.onFinish(launchUploadModel);
                            }
                        }
                    }
                    break;
                // what 4 maps to download onFinish but upload onDelete, mirroring what 3.
                case 4:
                    if (type == TransferTask.STATUS_WAITING) {
                        for(int i = 0;i < FileUtils.listSize(downloadListeners);i++){
                            DownloadListener downloadListener = FileUtils.getOrNull(downloadListeners,i);
                            if(downloadListener != null){
                                downloadListener.onFinish(launchDownloadModel);
                            }
                        }
                    } else if(type == TransferTask.STATUS_PAUSED){
                        for(int i = 0;i < FileUtils.listSize(uploadListeners);i++){
                            UploadListener uploadListener = FileUtils.getOrNull(uploadListeners,i);
                            if(uploadListener != null){
                                uploadListener.onDelete(launchUploadModel);
                            }
                        }
                    }
                    break;
                // what 5 has two download branches. STATUS_WAITING calls onPause with the launch
                // model. STATUS_RUNNING calls onChunkStart with the chunk model. There is no
                // upload branch.
                case 5:
                    if (type == TransferTask.STATUS_WAITING) {
                        for(int i = 0;i < FileUtils.listSize(downloadListeners);i++){
                            DownloadListener downloadListener = FileUtils.getOrNull(downloadListeners,i);
                            if(downloadListener != null){
                                downloadListener.onPause(launchDownloadModel);
                            }
                        }
                    } else if(type == TransferTask.STATUS_RUNNING){
                        for(int i = 0;i < FileUtils.listSize(downloadListeners);i++){
                            DownloadListener downloadListener = FileUtils.getOrNull(downloadListeners,i);
                            if(downloadListener != null){
                                downloadListener.onChunkStart(chunkDownloadModel);
                            }
                        }
                    }
                    break;
                // what 6 has two upload branches. STATUS_PAUSED calls onPause. STATUS_FAILED calls
                // onChunkStart with the chunk model. ChunkUploadTask sends its throttled progress
                // reports as what 6 with type STATUS_FAILED, so those reports arrive here as
                // onChunkStart.
                case 6:
                    if (type == TransferTask.STATUS_PAUSED) {
                        for(int i = 0;i < FileUtils.listSize(uploadListeners);i++){
                            UploadListener uploadListener = FileUtils.getOrNull(uploadListeners,i);
                            if(uploadListener != null){
                                uploadListener.onPause(launchUploadModel);
                            }
                        }
                    } else if(type == TransferTask.STATUS_FAILED){
                        for(int i = 0;i < FileUtils.listSize(uploadListeners);i++){
                            UploadListener uploadListener = FileUtils.getOrNull(uploadListeners,i);
                            if(uploadListener != null){
                                uploadListener.onChunkStart(chunkUploadModel);
                            }
                        }
                    }
                    break;
                // what 7 has four branches: download onCancel or onChunkFinish, and upload
                // onCancel or onChunkFinish. ChunkUploadTask sends a finished chunk as what 7 with
                // type STATUS_FAILED, which lands on upload onChunkFinish.
                case 7:
                    if (type == TransferTask.STATUS_WAITING) {
                        for(int i = 0;i < FileUtils.listSize(downloadListeners);i++){
                            DownloadListener downloadListener = FileUtils.getOrNull(downloadListeners,i);
                            if(downloadListener != null){
                                downloadListener.onCancel(launchDownloadModel);
                            }
                        }
                    } else if(type == TransferTask.STATUS_RUNNING){
                        for(int i = 0;i < FileUtils.listSize(downloadListeners);i++){
                            DownloadListener downloadListener = FileUtils.getOrNull(downloadListeners,i);
                            if(downloadListener != null){
                                downloadListener.onChunkFinish(chunkDownloadModel);
                            }
                        }
                    } else if(type == TransferTask.STATUS_PAUSED){
                        for(int i = 0;i < FileUtils.listSize(uploadListeners);i++){
                            UploadListener uploadListener = FileUtils.getOrNull(uploadListeners,i);
                            if(uploadListener != null){
                                uploadListener.onCancel(launchUploadModel);
                            }
                        }
                    } else if(type == TransferTask.STATUS_FAILED){
                        for(int i = 0;i < FileUtils.listSize(uploadListeners);i++){
                            UploadListener uploadListener = FileUtils.getOrNull(uploadListeners,i);
                            if(uploadListener != null){
                                uploadListener.onChunkFinish(chunkUploadModel);
                            }
                        }
                    }
                    break;
                // what 8 maps to onRetry in both families, with the launch model.
                case 8:
                    if (type == TransferTask.STATUS_WAITING) {
                        for(int i = 0;i < FileUtils.listSize(downloadListeners);i++){
                            DownloadListener downloadListener = FileUtils.getOrNull(downloadListeners,i);
                            if(downloadListener != null){
                                downloadListener.onRetry(launchDownloadModel);
                            }
                        }
                    } else if (type == TransferTask.STATUS_PAUSED) {
                        for(int i = 0;i < FileUtils.listSize(uploadListeners);i++){
                            UploadListener uploadListener = FileUtils.getOrNull(uploadListeners,i);
                            if(uploadListener != null){
                                uploadListener.onRetry(launchUploadModel);
                            }
                        }
                    }
                    break;
                // An error message is delivered only when the TransferTask carries an exception;
                // with a null exception the message is dropped. The status code from getErrorCode
                // is passed along, or 0 if it was never read.
                case 9:
                    if(exception != null) {
                        if (type == TransferTask.STATUS_WAITING) {
                            for(int i = 0;i < FileUtils.listSize(downloadListeners);i++){
                                DownloadListener downloadListener = FileUtils.getOrNull(downloadListeners,i);
                                if(downloadListener != null){
                                    downloadListener.onError(launchDownloadModel,exception,statusCode);
                                }
                            }
                        } else if(type == TransferTask.STATUS_PAUSED){
                            for(int i = 0;i < FileUtils.listSize(uploadListeners);i++){
                                UploadListener uploadListener = FileUtils.getOrNull(uploadListeners,i);
                                if(uploadListener != null){
                                    uploadListener.onError(launchUploadModel,exception,statusCode);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Each bind adds this service as a network listener, and onUnbind removes it. Network
     * callbacks therefore flow only between those two calls.
     */
    @Override
    public IBinder onBind(Intent intent) {
        NetStateReceiver.addListener(this);
        return binder;
    }

    /**
     * The network type is forwarded as-is to TransferManager. This class keeps no network state of
     * its own.
     */
    @Override
    public void onNetConnected(NetUtils.NetType type) {
        TransferManager.getInstance().onNetworkChanged(type);
    }

    @Override
    public void onNetDisconnected() {
        TransferManager.getInstance().onNetworkDisconnected();
    }

    /**
     * getService hands back the outer service object directly. This only works for clients in the
     * same process, as with any plain Binder subclass.
     */
    public class LocalBinder extends Binder {
        public FileTransferService getService() {
            return FileTransferService.this;
        }
    }

    /**
     * Returns whatever id string TransferManager gives back. This call uses the overload without a
     * post-finish intent; startDownloadWithIntents adds launchAfterFinishIntent.
     */
    public String startDownload(String downloadUrl,String savePath,DownloadListener downloadListener,boolean breakPointSupport,boolean isShowNotification,Intent launchClassIntent){
        return TransferManager.getInstance().startDownload(downloadUrl,savePath,downloadListener,breakPointSupport,isShowNotification,launchClassIntent);
    }

    public String startDownloadWithIntents(String downloadUrl,String savePath,DownloadListener downloadListener,boolean breakPointSupport,boolean isShowNotification,Intent launchClassIntent,Intent launchAfterFinishIntent){
        return TransferManager.getInstance().startDownload(downloadUrl,savePath,downloadListener,breakPointSupport,
                isShowNotification,launchClassIntent,launchAfterFinishIntent);
    }

    /**
     * An unknown id does nothing, and the notification is left alone. For a known task,
     * stop(false) runs first with error reporting off, then the task leaves the manager, then its
     * notification is cancelled. For a ChunkUploadTask, passing false means the exception from the
     * cancelled call is not stored as state 9.
     */
    public void cancelTask(String id){
        DownloadTask downloadTask = TransferManager.getInstance().getTask(id);
        if (null != downloadTask) {
            downloadTask.stop(false);
            TransferManager.getInstance().removeTask(id);
            TransferNotifier.cancelNotification(id);
        }
    }

    /**
     * 获取service的handler
     */
    public static Handler getHandler(){
        // Every caller gets the same static instance, whether or not this service has been created
        // or bound yet.
        return sHandler;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // This removes the listener added in onBind, then returns the superclass result unchanged.
        NetStateReceiver.removeListener(this);
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks Android to recreate the service after the system kills it. The start
        // intent itself is ignored.
        return START_STICKY;
    }

}
