/*
 * Wraps an upload manager for a list of local image paths and turns its per-entity events into
 * index-based callbacks. The constructor gives each path an entity whose token is its list index
 * as a string, and the listener methods parse that token back, so callers see positions rather
 * than entities. Nothing uploads until start() is called; the manager then drives the listener
 * methods, while this class counts successes and, on completion, collects upload URLs in input
 * order.
 */
package com.ralsavex.imageupload.upload;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ralsavex.imageupload.vo.PublishImageUploadEntity;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageUploadTask implements PublishImageUploadManager.UploadListener {

    /**
     * Entities in the same order as the input paths; the same list is handed to the manager, and
     * onComplete reads upload URLs back from it.
     */
    private List<PublishImageUploadEntity> entities;
    private PublishImageUploadManager uploader;
    /**
     * Number of images reported successful so far; sent along with each total-progress update.
     */
    private int uploadedCount;
    private UploadCallback callback;

    public interface UploadCallback {
        /**
         * 开始上传
         */
        void startUpload();

        /**
         * 单张图片上传进度
         * @param index 图片索引
         * @param percent 完成百分比
         *
         */
        void onLoadingPercent(int index, float percent);

        /**
         * 单张图片上传成功
         *
         * @param index 索引位置
         */
        void onSuccess(int index);

        /**
         * 全部完成
         *
         * @param sources 上传成功的结果集
         */
        void onComplete(String[] sources);

        /**
         * 上传进度
         *
         * @param totalProgress 总进度
         * @param completeCount 已完成张数
         */
        void update(float totalProgress, int completeCount);

        /**
         * 单张图片开始上传回调
         *
         * @param position 图片位置
         */
        void onStart(int position);

        /**
         * 非wifi环境上传取消
         */
        void onUploadNotwifiCancel();


    }

    /**
     * For example, paths [a, b] become entities with tokens "0" and "1", which later map back to
     * indices 0 and 1.
     */
    public ImageUploadTask(List<String> localPath, UploadCallback callback, FragmentManager fm) {
        int count = AppUtils.getStringProvider().getSize(localPath);
        this.entities = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PublishImageUploadEntity entity = new PublishImageUploadEntity();
            entity.setToken(String.valueOf(i));
            entity.setLocalImagePath(localPath.get(i));

            entities.add(entity);
        }
        this.callback = callback;
        // Every listener method checks callback for null, so a null callback only silences the
        // events.
        this.uploader = new PublishImageUploadManager(entities, this, fm);
    }

    /**
     * 开始上传
     */
    public void start() {
        uploader.startUpload();
    }

    /**
     * 是否允许在非wifi环境上传
     * @param allow 是否允许
     */
    public void setAllowMobile(boolean allow){
        // Only forwards the flag; the network decision is made inside the manager.
        uploader.setAllowMobileUpload(allow);
    }

    public void cancelAll() {
        uploader.cancelAll();
    }

    @Override
    public void startUpload() {
        if (callback != null) {
            callback.startUpload();
        }
    }

    @Override
    public void onTotalProgress(double totalProgress) {
        if (callback != null) {
            callback.update((float) totalProgress, uploadedCount);
        }
    }

    @Override
    public void onImageSuccess(PublishImageUploadEntity entity) {
        if (callback != null) {
            callback.onSuccess(AppUtils.getNumberParser().parseInt(entity.getToken()));
        }
        // Counted only here, so update() reports finished successes, not started or failed images.
        uploadedCount++;
    }

    @Override
    public void onComplete() {
        // Entities that are null or have an empty upload URL are skipped, so the array can be
        // shorter than the input and its positions need not match the indices given to onSuccess;
        // e.g. if entity 1 of 3 has no URL, the URLs of entities 0 and 2 sit at positions 0 and 1.
        int count = AppUtils.getStringProvider().getSize(entities);
        List<String> sources = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            PublishImageUploadEntity entity = entities.get(i);
            if (entity != null && !TextUtils.isEmpty(entity.getUploadUrl())) {
                sources.add(entity.getUploadUrl());
            }
        }
        if (callback != null) {
            callback.onComplete(sources.toArray(new String[sources.size()]));
        }
    }

    @Override
    public void onImageFailed(@Nullable PublishImageUploadEntity entity) {


    }

    @Override
    public void onImageStart(PublishImageUploadEntity entity) {
        if (callback != null) {
            callback.onStart(AppUtils.getNumberParser().parseInt(entity.getToken()));
        }
    }

    @Override
    public void onImageUpdate(PublishImageUploadEntity entity) {
        if (callback != null) {
            // The index comes from the token as in the other callbacks; the entity's own progress
            // value is cast to float.
            callback.onLoadingPercent(AppUtils.getNumberParser().parseInt(entity.getToken()), (float) entity.getProgress());
        }
    }

    @Override
    public void onUploadNotwifiCancel() {
        if (callback != null) {
            callback.onUploadNotwifiCancel();
        }
    }
}
