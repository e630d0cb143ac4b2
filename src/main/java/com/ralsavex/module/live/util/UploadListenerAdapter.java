/*
 * Supplies empty bodies for eight UploadListener callbacks, so a subclass overrides only the
 * events it needs. The class is abstract and is used only through subclasses.
 */
package com.ralsavex.module.live.util;

import androidx.annotation.Nullable;

import com.ralsavex.imageupload.upload.PublishImageUploadManager;
import com.ralsavex.imageupload.vo.PublishImageUploadEntity;

public abstract class UploadListenerAdapter implements PublishImageUploadManager.UploadListener {
    @Override
    public void startUpload() {

    }

    @Override
    public void onTotalProgress(double percent) {

    }

    @Override
    public void onImageStart(PublishImageUploadEntity entity) {

    }

    @Override
    public void onImageUpdate(PublishImageUploadEntity entity) {

    }

    @Override
    public void onImageSuccess(PublishImageUploadEntity entity) {

    }

    /**
     * The entity may be null here, so overrides must check it before use.
     */
    @Override
    public void onImageFailed(@Nullable PublishImageUploadEntity entity) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onUploadNotwifiCancel() {

    }
}
