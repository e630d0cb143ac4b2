/*
 * Static entry point that forwards download and stop requests to a bound FileTransferService and
 * binds it on demand. While the service field is null, each request is wrapped in a PendingAction,
 * appended to pendingActions, and a bind is requested. onServiceConnected stores the service and
 * replays the queued actions; they then reach the service directly because the field is no longer
 * null. init must run first, because the queuing path uses pendingActions and binding uses
 * sContext, and both are set there. release unbinds and clears the service, so later calls queue
 * and bind again.
 */
package com.ralsavex.module.filetransfer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralsavex.module.filetransfer.listener.DownloadListener;
import com.ralsavex.module.filetransfer.logging.DownloadLogger;
import com.ralsavex.module.filetransfer.netmonitor.NetStateReceiver;
import com.ralsavex.module.filetransfer.service.FileTransferService;

import java.util.ArrayList;
import java.util.List;

public class FileTransfer {
    /**
     * Set only by onServiceConnected and cleared by onServiceDisconnected and release; null means
     * requests must be queued.
     */
    private static FileTransferService service;
    /**
     * Requests made before the service is bound, kept in call order; created by init and emptied
     * after each replay.
     */
    private static volatile List<PendingAction> pendingActions;
    public static Context sContext;

    /**
     * 初始化，注册网络监听广播
     *
     * @param context Application Context
     */
    public static void init(Context context) {
        // Stored first because bindTransferService and TransferManager.onNetworkChanged read this
        // context.
        FileTransfer.sContext = context;
        TransferManager.getInstance().init(context);
        pendingActions = new ArrayList<>();
        NetStateReceiver.register(context);
    }

    /**
     * 以默认参数调用 {@link FileTransfer#download(String, String, DownloadListener, boolean, boolean, Intent)}
     *
     * @param url      下载url
     * @param path     本地文件路径
     * @param listener 监听
     * @return 生成的任务id
     */
    public static String download(String url, String path, DownloadListener listener) {
        return FileTransfer.download(url, path, listener, false, false, null);
    }

    /**
     * 下载文件
     *
     * @param url           下载url
     * @param path          本地文件路径
     * @param listener      监听
     * @param wifiOnly      是否wifi下下载
     * @param notifyEnabled 是否显示通知
     * @param contentIntent 通知使用的 Intent
     * @return 生成的任务id
     */
    public static String download(final String url, final String path, final DownloadListener listener, final boolean wifiOnly, final boolean notifyEnabled, final Intent contentIntent) {
        // Read once into a local so the null test and the call below see the same reference even
        // if the connection callback clears the field in between.
        FileTransferService service = FileTransfer.service;
        if (service == null) {
            pendingActions.add(new PendingAction() {
                @Override
                public void execute() {
                    download(url, path, listener, wifiOnly, notifyEnabled, contentIntent);
                }
            });
            bindTransferService();
            // Returned before the download exists: the id is computed from the URL alone with a
            // null path, and the id returned by the replayed call is discarded.
            return TransferManager.getInstance().getFileNameGenerator().generateId(url, null);
        } else {
            return service.startDownload(url, path, listener, wifiOnly, notifyEnabled, contentIntent);
        }
    }

    /**
     * 下载文件
     *
     * @param url           下载url
     * @param path          本地文件路径
     * @param listener      监听
     * @param wifiOnly      是否wifi下下载
     * @param notifyEnabled 是否显示通知
     * @param contentIntent 通知使用的 Intent
     * @param completeIntent 下载完成使用的 Intent
     * @return 生成的任务id
     */
    public static String download(final String url, final String path, final DownloadListener listener, final boolean wifiOnly, final boolean notifyEnabled, final Intent contentIntent, final Intent completeIntent) {
        FileTransferService service = FileTransfer.service;
        if (service == null) {
            pendingActions.add(new PendingAction() {
                @Override
                public void execute() {
                    download(url, path, listener, wifiOnly, notifyEnabled, contentIntent, completeIntent);
                }
            });
            bindTransferService();
            // Same queue-and-bind path as the six-argument overload; completeIntent is captured so
            // the replay passes it on.
            return TransferManager.getInstance().getFileNameGenerator().generateId(url, null);
        } else {
            return service.startDownloadWithIntents(url, path, listener, wifiOnly, notifyEnabled, contentIntent, completeIntent);
        }
    }

    /**
     * 停止任务
     *
     * @param taskId 任务id
     */
    public static void stopTask(final String taskId) {
        FileTransferService service = FileTransfer.service;
        if (service == null) {
            pendingActions.add(new PendingAction() {
                @Override
                public void execute() {
                    FileTransfer.stopTask(taskId);
                }
            });
            bindTransferService();
            // Nothing to return; the cancel happens when the queued action replays after binding.
            return;
        }
        service.cancelTask(taskId);
    }

    public static void bindTransferService() {
        Intent intent = new Intent(sContext, FileTransferService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. Each queued request issues its
        // own bind call, and the connection is reported through serviceConnection.
        sContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * PendingAction 是对服务绑定成功后要进行的命令执行实现
     * {@link FileTransfer#pendingActions} 存放在绑定服务成功前命令的执行实现
     * 当服务绑定成功后，会遍历 {@link FileTransfer#pendingActions} 执行提前添加的命令
     */
    private interface PendingAction {
        void execute();
    }

    static ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast requires the binder to be a FileTransferService.LocalBinder; the field is
            // set before the replay so replayed calls take the direct branch instead of queuing
            // again.
            FileTransfer.service = ((FileTransferService.LocalBinder) binder).getService();
            if (pendingActions != null) {
                for (PendingAction r : pendingActions) {
                    if (r != null) {
                        r.execute();
                    }
                }
                // Cleared after the loop so each queued action runs only once.
                pendingActions.clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Back to null so later requests queue and trigger a fresh bind.
            FileTransfer.service = null;
        }
    };

    public static void setDebug(boolean debug) {
        DownloadLogger.setDebug(debug);
    }

    public static void release(){
        if (service != null) {
            // Unbinds only when a service is held; pending actions are left in the list.
            sContext.unbindService(serviceConnection);
            service = null;
        }
    }
}
