/*
 * Process-wide singleton that creates, runs and tracks transfer tasks. startDownload builds a
 * TaskListener from its arguments, stops any task already running under the same id, submits the
 * new one to a fixed download pool and records it in runningTasks and downloadTasks. removeTask
 * drops an id from all three maps. The network callbacks act on these maps: on disconnect every
 * running task is stopped while keeping its record, and on reconnect the stored download and
 * upload entries are stopped, rebuilt from their own settings and resubmitted. Thread pools, maps,
 * the database helper and the default generators and strategy are created lazily on first access.
 */
package com.ralsavex.module.filetransfer;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ralsavex.module.filetransfer.download.ChunkIdGenerator;
import com.ralsavex.module.filetransfer.download.DefaultFileSizeLevelProvider;
import com.ralsavex.module.filetransfer.download.LaunchThreadIdGenerator;
import com.ralsavex.module.filetransfer.download.TaskListener;
import com.ralsavex.module.filetransfer.listener.DownloadListener;
import com.ralsavex.module.filetransfer.logging.DownloadLogger;
import com.ralsavex.module.filetransfer.netmonitor.NetUtils;
import com.ralsavex.module.filetransfer.upload.UploadTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransferManager {
    public static float progressRatio;
    /**
     * Set by init; getStorageHelper passes it to TransferDatabase, so init must run before the
     * first database access.
     */
    public static Context mAppContext;
    /**
     * Holds both downloads and uploads by id, since onNetworkChanged stores UploadTask instances
     * here too; getTask and onNetworkDisconnected read it.
     */
    private static Map<String, DownloadTask> runningTasks;
    /**
     * At most three downloads run at once; further submissions wait in the pool's queue.
     */
    private static int downloadPoolSize = 3;
    /**
     * Size of the fixed pool behind getUploadExecutor.
     */
    private static int uploadPoolSize = 5;
    private ExecutorService downloadExecutor;
    private ExecutorService uploadExecutor;
    /**
     * Keeps each download's settings so onNetworkChanged can rebuild the task. removeTask drops
     * the entry.
     */
    private Map<String, TaskListener> downloadTasks;
    /**
     * Upload settings by id, read by onNetworkChanged to rebuild uploads.
     */
    private Map<String, UploadTask> uploadTasks;
    /**
     * Override slot: when non-null, the matching getter returns it instead of the default; the
     * generator fields below follow the same pattern.
     */
    private DownloadStrategy downloadStrategy;
    private DefaultFileSizeLevelProvider defaultDownloadStrategy;
    private IdGenerator fileNameGenerator;
    private LaunchThreadIdGenerator defaultFileNameGenerator;
    private IdGenerator tempFileNameGenerator;
    private ChunkIdGenerator defaultTempFileNameGenerator;
    private TransferDatabase storageHelper;

    /**
     * 获取实例
     *
     * @return TransferManager
     */
    public static TransferManager getInstance() {
        // The holder class is initialized on the first call, and JVM class initialization runs
        // once, so every caller gets the same instance.
        return TransferManager.InstanceHolder.instance;
    }

    public void init(Context appContext) {
        mAppContext = appContext;
    }

    /**
     * 启动下载
     *
     * @param url           下载链接
     * @param localPath     需要保存在本地的路径
     * @param listener      回调监听
     * @param wifiOnly      是否仅在 {@link ConnectivityManager#TYPE_WIFI} 网络环境下下载
     * @param notifyEnabled 是否在通知栏显示通知
     * @return 任务id
     */
    public String startDownload(String url, String localPath,
                                DownloadListener listener, boolean wifiOnly, boolean notifyEnabled, Intent contentIntent) {
        TaskListener task = new TaskListener.Builder()
                .withUrl(url).withLocalPath(localPath).addListener(listener)
                .withWifiOnly(wifiOnly).withNotifyEnabled(notifyEnabled).withContentIntent(contentIntent).build();
        // The id comes from the built task, so a second call that yields the same id finds the
        // earlier task here.
        DownloadTask running = getTask(task.getId());
        if (running != null) {
            DownloadLogger.warn("该任务正在运行，重复启动会覆盖结束上一个任务，开始新的任务");
            // keepRecord is false, and the put below then overwrites the old entry, so only the
            // new task stays reachable by this id.
            running.stop(false);
        }
        // Submission comes before registration, so a pool thread may start the task before getTask
        // can find it.
        getDownloadExecutor().execute(task);
        String taskId = task.getId();
        getRunningTasks().put(taskId, task);
        getDownloadTasks().put(taskId, task);

        return taskId;
    }

    /**
     * 启动下载
     *
     * @param url           下载链接
     * @param localPath     需要保存在本地的路径
     * @param listener      回调监听
     * @param wifiOnly      是否仅在 {@link ConnectivityManager#TYPE_WIFI} 网络环境下下载
     * @param notifyEnabled 是否在通知栏显示通知
     * @return 任务id
     */
    public String startDownload(String url, String localPath,
                                DownloadListener listener, boolean wifiOnly, boolean notifyEnabled,
                                Intent contentIntent, Intent completeIntent) {
        TaskListener task = new TaskListener.Builder()
                .withUrl(url).withLocalPath(localPath).addListener(listener)
                .withWifiOnly(wifiOnly).withNotifyEnabled(notifyEnabled).withContentIntent(contentIntent)
                .withCompleteIntent(completeIntent).build();
        // Same steps as the six-argument overload, with completeIntent added to the task.
        DownloadTask running = getTask(task.getId());
        if (running != null) {
            DownloadLogger.warn("该任务正在运行，重复启动会覆盖结束上一个任务，开始新的任务");
            running.stop(false);
        }
        getDownloadExecutor().execute(task);
        String taskId = task.getId();
        getRunningTasks().put(taskId, task);
        getDownloadTasks().put(taskId, task);

        return taskId;
    }

    public static boolean isSplitAllowed(long fileLength, long remainNo) {
        // Both limits are strict. A 65,536-byte file is not split, while 65,537 bytes with
        // remainNo 101 is; 100,000 bytes with remainNo 100 gives false.
        return fileLength > 64 * 1024 && remainNo > 100;
    }

    /**
     * @return download thread pool
     */
    public ExecutorService getDownloadExecutor() {
        if (downloadExecutor == null) {
            // Created on first use, so no threads exist until the first task is submitted.
            downloadExecutor = Executors.newFixedThreadPool(downloadPoolSize);
        }
        return downloadExecutor;
    }

    /**
     * @return upload thread pool
     */
    public ExecutorService getUploadExecutor() {
        if (uploadExecutor == null) {
            uploadExecutor = Executors.newFixedThreadPool(uploadPoolSize);
        }
        return uploadExecutor;
    }

    /**
     * @return 当前下载任务列表
     */
    public Map<String, TaskListener> getDownloadTasks() {
        if (downloadTasks == null) {
            // Created lazily so the getter never returns null.
            downloadTasks = new HashMap<>();
        }
        return downloadTasks;
    }

    /**
     * @return 当前上传任务列表
     */
    public Map<String, UploadTask> getUploadTasks() {
        if (uploadTasks == null) {
            uploadTasks = new HashMap<>();
        }
        return uploadTasks;
    }

    /**
     * @return 根据文件大小决定开启的线程数量
     */
    public DownloadStrategy getDownloadStrategy() {
        if (defaultDownloadStrategy == null) {
            defaultDownloadStrategy = InstanceHolder.defaultDownloadStrategy;
        }
        // The default instance comes from InstanceHolder and is cached here; it is returned only
        // while no override is set.
        return downloadStrategy == null ? defaultDownloadStrategy : downloadStrategy;
    }

    /**
     * @return 最后会保存的文件名生成器
     */
    public IdGenerator getFileNameGenerator() {
        if (defaultFileNameGenerator == null) {
            defaultFileNameGenerator = InstanceHolder.defaultFileNameGenerator;
        }
        // Same override-or-default pattern; this generator also produces the ids that
        // FileTransfer.download returns while the service is unbound.
        return fileNameGenerator == null ? defaultFileNameGenerator : fileNameGenerator;
    }

    /**
     * @return 生成分块临时文件名
     */
    public IdGenerator getTempFileNameGenerator() {
        if (defaultTempFileNameGenerator == null) {
            defaultTempFileNameGenerator = InstanceHolder.defaultTempFileNameGenerator;
        }
        return tempFileNameGenerator == null ? defaultTempFileNameGenerator : tempFileNameGenerator;
    }

    /**
     * @return 存储
     */
    public TransferDatabase getStorageHelper() {
        if (storageHelper == null) {
            // Constructed once with mAppContext, which is null before init.
            storageHelper = new TransferDatabase(mAppContext);
        }
        return storageHelper;
    }

    /**
     * @return 当前正在进行的所有任务
     */
    public Map<String, DownloadTask> getRunningTasks() {
        if (runningTasks == null) {
            runningTasks = new HashMap<>();
        }
        return runningTasks;
    }

    /**
     * @param id 任务 id{@link IdGenerator#generateId(String, String)}}
     * @return {@link DownloadTask}
     */
    public DownloadTask getTask(String id) {
        // Returns null when no task is registered under the id.
        return getRunningTasks().get(id);
    }

    /**
     * 当任务完成后，需要从{@link TransferManager#runningTasks} 中移除
     *
     * @param id 任务 id{@link IdGenerator#generateId(String, String)}
     */
    public void removeTask(String id) {
        // The entry is dropped from runningTasks and from the settings in downloadTasks and uploadTasks.
        if (this.getRunningTasks().containsKey(id)) {
            this.getRunningTasks().remove(id);
        }
        // Removing an absent key has no effect, so calling removeTask twice, or with an upload id,
        // changes nothing more.
        this.getDownloadTasks().remove(id);
        this.getUploadTasks().remove(id);
    }

    /**
     * 当网络恢复时，先判断当前网络类型：
     * 如果恢复的是wifi: 重新启动所有任务
     * 如果恢复的非wifi: 判断当前任务是否允许非wifi网络执行， 如果允许继续；不允许过滤该任务
     *
     * @param type 网络类型
     */
    public void onNetworkChanged(NetUtils.NetType type) {
        // With no connection, nothing is restarted and all entries are kept for a later call.
        if (!NetUtils.isNetworkConnected(FileTransfer.sContext)) {
            return;
        }
        // Either the reported type or a fresh check of the active network counts as Wi-Fi; in that
        // case every task is restarted regardless of wifiOnly.
        if (type == NetUtils.NetType.WIFI || NetUtils.isWifi(FileTransfer.sContext)) {
            for (Map.Entry<String, TaskListener> entry : getDownloadTasks().entrySet()) {
                TaskListener task = entry.getValue();
                if (task == null) continue;
                // The old task is stopped with keepRecord false before the replacement is built
                // from its URL, path, listeners and flags.
                task.stop(false);
                TaskListener newTask = new TaskListener.Builder()
                        .withUrl(task.getUrl())
                        .withLocalPath(task.getLocalPath())
                        .withListeners(task.getListeners())
                        .withWifiOnly(task.isWifiOnly())
                        .withNotifyEnabled(task.isNotifyEnabled())
                        .withContentIntent(task.getContentIntent())
                        .build();
                getDownloadExecutor().execute(newTask);
                String taskId = newTask.getId();
                getRunningTasks().put(taskId, newTask);
                // The replacement is stored under its own id; when that id equals the old key, the
                // entry is overwritten.
                getDownloadTasks().put(taskId, newTask);
            }

            for (Map.Entry<String, UploadTask> entry : getUploadTasks().entrySet()) {
                UploadTask task = entry.getValue();
                if (task == null) continue;
                task.stop(false);
                UploadTask newTask = new UploadTask
                        .Builder<>()
                        .withHost(task.getHost())
                        .withLocalPath(task.getLocalPath())
                        .withBlockSize(task.getBlockSize())
                        .withRemoteName(task.getRemoteName())
                        .withExtra(task.getExtra())
                        .withFlag(task.getFlag())
                        .withWifiOnly(task.isWifiOnly())
                        .build();
                // Restarted uploads are submitted to the download pool, not the upload pool.
                getDownloadExecutor().execute(newTask);
                String taskId = newTask.getId();
                getRunningTasks().put(taskId, newTask);
                getUploadTasks().put(taskId, newTask);
            }
        } else {
            // On a non-Wi-Fi connection only tasks whose wifiOnly flag is false are restarted.
            // wifiOnly tasks are logged and left in the map, so a later Wi-Fi change restarts
            // them.
            for (Map.Entry<String, TaskListener> entry : getDownloadTasks().entrySet()) {
                TaskListener task = entry.getValue();
                if (!task.isWifiOnly()) {
                    if (task != null) {
                        task.stop(false);
                        TaskListener newTask = new TaskListener.Builder()
                                .withUrl(task.getUrl())
                                .withLocalPath(task.getLocalPath())
                                .withListeners(task.getListeners())
                                .withWifiOnly(task.isWifiOnly())
                                .withNotifyEnabled(task.isNotifyEnabled())
                                .withContentIntent(task.getContentIntent())
                                .build();
                        getDownloadExecutor().execute(newTask);
                        String taskId = newTask.getId();
                        getRunningTasks().put(taskId, newTask);
                        getDownloadTasks().put(taskId, newTask);
                    }
                } else {
                    DownloadLogger.warn("网络恢复为" + type + ",但是该任务只能在wifi下运行，所以不能执行");
                }
            }

            // Uploads follow the same wifiOnly rule as the downloads above.
            for (Map.Entry<String, UploadTask> entry : getUploadTasks().entrySet()) {
                UploadTask task = entry.getValue();
                if (!task.isWifiOnly()) {
                    if (task != null) {
                        task.stop(false);
                        UploadTask newTask = new UploadTask
                                .Builder<>()
                                .withHost(task.getHost())
                                .withLocalPath(task.getLocalPath())
                                .withBlockSize(task.getBlockSize())
                                .withRemoteName(task.getRemoteName())
                                .withExtra(task.getExtra())
                                .withFlag(task.getFlag())
                                .withWifiOnly(task.isWifiOnly())
                                .build();
                        getDownloadExecutor().execute(newTask);
                        String taskId = newTask.getId();
                        getRunningTasks().put(taskId, newTask);
                        getUploadTasks().put(taskId, newTask);
                    }
                } else {
                    DownloadLogger.warn("网络恢复为" + type + ",但是该任务只能在wifi下运行，所以不能执行");
                }
            }
        }
    }

    /**
     * 当网络断开时，停止所有的上传/下载任务
     */
    public void onNetworkDisconnected() {
        DownloadLogger.warn("网络断开，停止所有的上传/下载任务");
        // Stops each task with keepRecord true and removes nothing from the maps, so
        // onNetworkChanged can rebuild the stored entries when a connection returns.
        for (Map.Entry<String, DownloadTask> entry : getRunningTasks().entrySet()) {
            DownloadTask task = entry.getValue();
            task.stop(true);
        }
    }

    /**
     * 懒加载按需初始化
     */
    private static class InstanceHolder {
        /**
         * Created when the holder class is first used, which is the first getInstance call.
         */
        static TransferManager instance = new TransferManager();

        /**
         * Defaults for getFileNameGenerator, getTempFileNameGenerator and getDownloadStrategy,
         * created together with the instance.
         */
        static LaunchThreadIdGenerator defaultFileNameGenerator = new LaunchThreadIdGenerator();

        static ChunkIdGenerator defaultTempFileNameGenerator = new ChunkIdGenerator();

        static DefaultFileSizeLevelProvider defaultDownloadStrategy = new DefaultFileSizeLevelProvider();

        static Gson gson = new Gson();
    }
}
