/*
 * Runs a queue of images through a small pool of PublishImageUploadTask workers and relays their
 * results to one UploadListener on the thread that built the manager. startUpload may first ask
 * for confirmation through a dialog before calling runTasks, which starts up to three tasks. Each
 * task reports back through the TaskCallback methods. scheduleNext then hands a finished task the
 * next queued entity, or, once the queue is empty, counts it down until the last one triggers
 * onComplete. All listener calls travel as UploadHandler messages, and every notify method goes
 * silent once reset sets the cancelled flag. The queue, task list, counters and concurrency are
 * changed under the manager's lock in appendEntities, reset, runTasks and scheduleNext.
 */
package com.ralsavex.imageupload.upload;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.imageupload.ConfigHolder;
import com.ralsavex.imageupload.R2;
import com.ralsavex.imageupload.vo.PublishImageUploadEntity;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.util.impl.AppUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Desc 图片上传管理器
 */
public class PublishImageUploadManager implements PublishImageUploadTask.TaskCallback {

    /**
     * 监听器
     */
    public interface UploadListener {

        /**
         * 开始上传
         */
        void startUpload();

        /**
         * 上传完成
         */
        void onComplete();

        /**
         * 上传进度改变回调
         *
         * @param progress 总的进度
         */
        void onTotalProgress(double progress);

        /**
         * Fires twice for each image a task starts with: once when runTasks submits it and again
         * when the task's run begins. Images handed over later by scheduleNext fire it only from
         * run.
         */
        void onImageStart(PublishImageUploadEntity entity);

        /**
         * 图片上传改变
         *
         * @param entity
         */
        void onImageUpdate(PublishImageUploadEntity entity);

        /**
         * Delivered after the entity's code has been set to 1 and after its final update and
         * progress messages were queued.
         */
        void onImageSuccess(PublishImageUploadEntity entity);

        /**
         * 图片上传失败回调
         *
         * @param entity
         */
        void onImageFailed(@Nullable PublishImageUploadEntity entity);

        /**
         * Sent when the confirmation dialog returns result position 1001; no upload is started and
         * the queue is kept.
         */
        void onUploadNotwifiCancel();
    }

    /**
     * 待上传的图片
     */
    private LinkedList<PublishImageUploadEntity> pendingEntities = new LinkedList<>();

    /**
     * 正在上传的的task,可能有多个
     */
    private List<PublishImageUploadTask> tasks = new LinkedList<>();

    /**
     * 图片上传并发量
     */
    private volatile int concurrency = 3;

    /**
     * UI更新handler
     */
    private UploadHandler uiHandler = new UploadHandler();

    /**
     * 本地图片数量
     */
    private int totalCount;

    /**
     * 上传管理器监听器
     */
    private UploadListener listener;

    /**
     * 非Wifi模式下图片过大时是否需要弹框确认
     */
    private boolean allowMobileUpload = true;
    /**
     * 总的上传进度
     */
    private double totalProgress;
    /**
     * 全部上传完成时用来做通知的参数
     */
    private volatile int runningCount;

    /**
     * 上传线程池
     */
    private ExecutorService threadPool = Executors.newFixedThreadPool(3);
    /**
     * Used only by startUpload to show the confirmation dialog; when it is null the dialog is
     * skipped.
     */
    private FragmentManager fragmentManager;
    /**
     * 保存不同图片的上传进度
     */
    private ConcurrentHashMap<String, Double> progressByPath = new ConcurrentHashMap<>();

    /**
     * 是否已取消
     */
    private volatile boolean cancelled;

    /**
     * 构造函数
     *
     * @param entities        待上传的entity
     * @param listener        监听器
     * @param fragmentManager
     */
    public PublishImageUploadManager(List<PublishImageUploadEntity> entities, UploadListener listener, FragmentManager fragmentManager) {
        // The entities are copied into the manager's own queue, so later changes to the caller's
        // list do not reach the manager.
        pendingEntities.addAll(entities);
        this.listener = listener;
        // totalCount is the divisor that notifyProgress uses to turn the summed per-image
        // fractions into one overall ratio.
        this.totalCount = AppUtils.getStringProvider().getSize(pendingEntities);
        this.fragmentManager = fragmentManager;
    }

    /**
     * 添加待上传图片
     */
    private synchronized void appendEntities(List<PublishImageUploadEntity> entities) {
        // Runs under the lock so that a worker in scheduleNext never sees the new entities without
        // the matching totalCount increase.
        pendingEntities.addAll(entities);
        totalCount += entities.size();
    }

    /**
     * While a batch is running, the added images are simply picked up by scheduleNext as tasks
     * free up. Once cancelAll or a finished batch has set cancelled, runTasks is called to start a
     * fresh round. A null list is ignored.
     */
    public void addEntities(List<PublishImageUploadEntity> entities) {
        if (null == entities) {
            return;
        }
        appendEntities(entities);
        if (cancelled) {
            // 之前调用过cancel
            runTasks();
        }
    }

    /**
     * 设置非wifi下是否弹框确认
     *
     * @param allowMobileUpload 若为{@code true}，则非wifi且图片过大时先弹框确认，否则直接上传
     */
    public void setAllowMobileUpload(boolean allowMobileUpload) {
        this.allowMobileUpload = allowMobileUpload;
    }

    /**
     * 释放正在上传队列，同时做好必要的重置工作
     */
    public void cancelAll() {
        // reset runs first so the cancelled flag silences callbacks from the workers before
        // shutdownNow interrupts them; interrupted tasks stop at their isInterrupted checks.
        reset();
        if (!threadPool.isShutdown()) {
            threadPool.shutdownNow();
        }
    }

    /**
     * 重置上传状态
     */
    private synchronized void reset() {
        // Setting cancelled makes every notify method and TaskCallback handler a no-op.
        // concurrency goes back to 3 because runTasks may have lowered it to the queue size.
        cancelled = true;
        tasks.clear();
        pendingEntities.clear();
        progressByPath.clear();
        totalProgress = 0;
        totalCount = 0;
        runningCount = 0;
        concurrency = 3;
    }

    /**
     * 检查是否需要弹框提示
     *
     * @return
     */
    private boolean needsWifiConfirm() {
        // The size check decodes the bounds of every queued image, so it sits last in the chain,
        // where it only runs when the dialog is enabled and wifi is off.
        return allowMobileUpload && !AppUtils.getDisplayProvider().isWifi() && isTooLargeForMobile();
    }

    public void startUpload() {
        // Without a FragmentManager no dialog can be shown, so uploads start at once even when
        // confirmation would have been needed.
        if (!needsWifiConfirm() || null == fragmentManager) {//非wifi状态下，如果原始图片过大，弹框提醒用户是否继续发送
            runTasks();
            return;
        }
        DialogManager.create()
                .setDialogType("titleContentLeftAndRightTwoBtnType")
                .setDataRequest(
                        new DialogBuilder()
                                .setContent("当前网络不是wifi网络，确定继续上传吗")
                                .setButtons(new String[]{
                                        AppUtils.getApplicationProvider().getString(R2.string.dialog_default_cancel),
                                        AppUtils.getApplicationProvider().getString(R2.string.dialog_default_ok)
                                })
                )
                .setLayoutParams(new DialogConfig().setPosition(0))
                .setCallbackHandler(new DialogCallback<DialogResult>() {
                    @Override
                    public void callback(DialogResult result) {
                        // Result position 1001 reports onUploadNotwifiCancel and leaves the queue
                        // untouched, 1002 starts the uploads, and any other result does nothing.
                        switch (result.getPosition()) {
                            case 1001:
                                notifyNoWifiCancel();
                                break;
                            case 1002:
                                runTasks();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show(fragmentManager);
    }

    /**
     * 执行上传任务
     */
    private void runTasks() {
        // 锁住全局变量，runTask和taskDone都需要对全局变量进行增删查改
        synchronized (this) {
            // Clearing cancelled re-enables the notify methods that an earlier reset or cancelAll
            // had silenced.
            cancelled = false;
            //先发生开始回调
            if (null != listener) {
                listener.startUpload();
            }
            // Never starts more tasks than there are images. With 2 queued and concurrency 3, two
            // tasks start and runningCount is 2, so scheduleNext's countdown reaches zero after
            // exactly those two run out of work.
            if (concurrency > pendingEntities.size()) {
                concurrency = pendingEntities.size();
            }
            runningCount = concurrency;
            tasks.clear();
            if (concurrency != 0) {
                for (int i = 0; i < concurrency; i++) {
                    // cancelAll shuts the pool down with shutdownNow, so restarting after it needs
                    // a new pool of three threads.
                    if (threadPool.isTerminated() || threadPool.isShutdown()) {
                        threadPool = Executors.newFixedThreadPool(3);
                    }
                    // Cannot be null here, because the loop runs at most as many times as there
                    // are queued entities.
                    PublishImageUploadEntity entity = takeNextEntity();
                    PublishImageUploadTask task = new PublishImageUploadTask(entity, this);
                    tasks.add(task);
                    notifyImageStart(entity);
                    task.execute(threadPool);
                }
            } else {
                //没有待上传的图片
                notifyAllComplete();
                // Placed after notifyAllComplete because reset sets cancelled, which would have
                // silenced that message.
                reset();
            }
        }
    }

    /**
     * 检查传输的文件是否过大（默认上限2M)
     *
     * @return true表示过大，需要用户确认是否继续发送
     */
    private boolean isTooLargeForMobile() {
        if (null == pendingEntities) {
            return false;
        }
        // Estimates the decoded memory of all queued images at 4 bytes per pixel, with each side
        // capped at the configured maximum image size, and compares the sum with 2,097,152 bytes.
        // With a cap of 1080, a 4000x3000 image counts 1080*1080*4 = 4,665,600 and passes the
        // limit on its own. A 500x2000 image counts 500*1080*4 = 2,160,000 and also passes.
        BitmapFactory.Options options = new BitmapFactory.Options();
        int target = ConfigHolder.getInstance().getMaxImageSize();
        int minimumSum = 0;
        for (PublishImageUploadEntity entity : pendingEntities) {
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels; the
            // same Options object is reused for each entity.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(entity.getLocalImagePath(), options);
            options.inJustDecodeBounds = false;
            if (options.outHeight > target && options.outWidth > target) {
                minimumSum += target * target * 4;
            } else if (options.outHeight > target && options.outWidth < target) {
                minimumSum += options.outWidth * target * 4;
            } else if (options.outHeight < target && options.outWidth > target) {
                minimumSum += options.outHeight * target * 4;
            } else {
                minimumSum += options.outHeight * options.outWidth * 4;
            }
        }
        return minimumSum > 2 * 1024 * 1024;
    }

    @Override
    public void onEntityFailed(PublishImageUploadTask task, PublishImageUploadEntity imageUploadEntity) {
        // After a cancel, failures from tasks still running are dropped and no next entity is
        // scheduled for them.
        if (cancelled) {
            return;
        }
        notifyImageFailed(imageUploadEntity);
        scheduleNext(task);
    }

    @Override
    public void onEntityStart(PublishImageUploadEntity entity) {
        if (cancelled) {
            return;
        }
        notifyImageStart(entity);
    }

    @Override
    public void onEntitySuccess(PublishImageUploadTask task, PublishImageUploadEntity entity) {
        if (cancelled) {
            return;
        }
        if (null != entity) {
            // A finished image always counts as exactly 1 toward the total, whatever fraction the
            // send loop last reported.
            entity.setProgress(1);
        }
        //先更新进度，后回调
        notifyImageUpdate(entity);
        notifyProgress(entity);
        //触发图片上传成功的回调
        notifyImageSuccess(entity);
        scheduleNext(task);
    }

    @Override
    public void onProgress(float progress, PublishImageUploadTask task, PublishImageUploadEntity entity) {
        if (cancelled) {
            return;
        }
        if (null != entity) {
            entity.setProgress(progress);
        }
        notifyImageUpdate(entity);
        notifyProgress(entity);
    }

    /**
     * 调度器
     */
    private void scheduleNext(PublishImageUploadTask task) {
        if (cancelled) {
            return;
        }
        // 锁住全局变量，因为这里需要对全局变量进行操作
        synchronized (this) {
            // The finished task is reused: reset clears its retry count and file, and it is
            // submitted again with the next queued entity, so the number of active tasks stays the
            // same.
            if (pendingEntities.size() > 0) {
                // 对于空闲的线程，取一个待上传的图片路径继续上传
                task.reset(takeNextEntity());
                task.execute(threadPool);
                return;
            }
            // 上传队列为空，准备所有图片上传完成
            runningCount--;
            if (runningCount == 0) {
                notifyAllComplete();
                reset();
            }
        }
    }

    /**
     * 获取本地文件路径的线程不安全
     *
     * @return
     */
    private PublishImageUploadEntity takeNextEntity() {
        // Not locked itself; it is called only inside the manager's lock in runTasks and
        // scheduleNext. It returns null when the queue is empty.
        return pendingEntities.pollFirst();
    }

    private void notifyProgress(PublishImageUploadEntity entity) {
        if (cancelled) {
            return;
        }
        // totalProgress stays equal to the sum of each path's last fraction because only the
        // change is added: an image reported at 0.4 and then 0.9 adds 0.4 and then 0.5. With 4
        // images and a sum of 2.0, the message carries 0.5. Entities that share a local path share
        // one map entry.
        double entityProgress = 0;
        if (null != entity) {
            Double value = progressByPath.get(entity.getLocalImagePath());
            entityProgress = null == value ? 0 : value;
            totalProgress += entity.getProgress() - entityProgress;
            progressByPath.put(entity.getLocalImagePath(), entity.getProgress());
        }
        Message message = Message.obtain();
        message.what = UploadHandler.NOTIFY_PROGRESS;
        // The double branch makes the whole conditional a double, so even the zero case boxes as a
        // Double and the cast in handleMessage holds.
        message.obj = (totalCount == 0) ? 0 : totalProgress / totalCount;
        uiHandler.sendMessage(message);
    }

    /**
     * 发送某个图片上传失败的消息
     */
    private void notifyImageFailed(@Nullable PublishImageUploadEntity entity) {
        if (cancelled) {
            return;
        }
        if (null != entity) {
            // After a failure the entity carries code -1; notifyImageSuccess sets 1 after a
            // success.
            entity.setCode(-1);
        }
        Message message = Message.obtain();
        message.what = UploadHandler.NOTIFY_IMAGE_FAILED;
        message.obj = entity;
        uiHandler.sendMessage(message);
    }

    private void notifyImageSuccess(PublishImageUploadEntity entity) {
        if (cancelled) {
            return;
        }
        if (null != entity) {
            entity.setCode(1);
        }
        Message message = Message.obtain();
        message.what = UploadHandler.NOTIFY_IMAGE_SUCCESS;
        message.obj = entity;
        uiHandler.sendMessage(message);
    }

    private void notifyAllComplete() {
        if (cancelled) {
            return;
        }
        Message message = Message.obtain();
        message.what = UploadHandler.NOTIFY_ALL_COMPLETE;
        uiHandler.sendMessage(message);
    }

    private void notifyImageStart(PublishImageUploadEntity entity) {
        if (cancelled) {
            return;
        }
        Message message = Message.obtain();
        message.what = UploadHandler.NOTIFY_IMAGE_START;
        message.obj = entity;
        uiHandler.sendMessage(message);
    }

    private void notifyImageUpdate(PublishImageUploadEntity entity) {
        if (cancelled) {
            return;
        }
        Message message = Message.obtain();
        message.what = UploadHandler.NOTIFY_IMAGE_UPDATE;
        message.obj = entity;
        uiHandler.sendMessage(message);
    }

    private void notifyNoWifiCancel() {
        if (cancelled) {
            return;
        }
        Message message = Message.obtain();
        message.what = UploadHandler.NOTIFY_NOWIFI_CANCEL;
        uiHandler.sendMessage(message);
    }

    /**
     * Built with the no-argument Handler constructor in a field initializer, so it binds to the
     * Looper of the thread constructing the manager. Every listener call runs on that thread, and
     * the manager must be created on a thread that has a Looper.
     */
    private class UploadHandler extends Handler {
        public static final int NOTIFY_PROGRESS = 1;
        public static final int NOTIFY_IMAGE_SUCCESS = 2;
        public static final int NOTIFY_ALL_COMPLETE = 3;
        public static final int NOTIFY_IMAGE_START = 4;
        public static final int NOTIFY_IMAGE_UPDATE = 5;
        public static final int NOTIFY_NOWIFI_CANCEL = 6;
        public static final int NOTIFY_IMAGE_FAILED = 7;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no listener, every message is dropped.
            if (null == listener) {
                return;
            }
            // Update messages, sent on every progress step, are kept out of the debug log.
            if (msg.what != NOTIFY_IMAGE_UPDATE) {
                ZLog.debugFormat("test", (msg.obj == null ? "null" : msg.obj));
            }
            switch (msg.what) {
                case NOTIFY_PROGRESS:
                    listener.onTotalProgress((Double) msg.obj);
                    break;
                case NOTIFY_IMAGE_SUCCESS:
                    listener.onImageSuccess((PublishImageUploadEntity) msg.obj);
                    break;
                case NOTIFY_ALL_COMPLETE:
                    listener.onComplete();
                    break;
                case NOTIFY_IMAGE_START:
                    listener.onImageStart((PublishImageUploadEntity) msg.obj);
                    break;
                case NOTIFY_IMAGE_UPDATE:
                    listener.onImageUpdate((PublishImageUploadEntity) msg.obj);
                    break;
                case NOTIFY_NOWIFI_CANCEL:
                    listener.onUploadNotwifiCancel();
                    break;
                case NOTIFY_IMAGE_FAILED:
                    listener.onImageFailed((PublishImageUploadEntity) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
