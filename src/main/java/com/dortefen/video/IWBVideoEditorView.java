/*
 * Declares the callbacks an edit presenter uses on its screen: the overlay, sticker model, GL
 * preview and Context it reads, plus filter selection, the export result path or failure, a
 * progress percentage, enabling the playing view and reporting play errors.
 */
package com.dortefen.video;

import android.content.Context;

import com.dortefen.recorder.effect.FilterResourceID;
import com.dortefen.recorder.ui.CustomGLSurfaceView;
import com.dortefen.watermask.ImageViewOverlay;
import com.dortefen.watermask.StickerModel;

/**
 * 视频编辑界面的View操作接口，包括水印控制，Filter操作等
 */
public interface IWBVideoEditorView {

    //获取编辑过程中的相关数据
    ImageViewOverlay getOverlay();

    StickerModel getStickModel();

    CustomGLSurfaceView getPreview();

    Context getContext();

    //滤镜相关
    void setFilterIconAndSelectId(FilterResourceID resid);

    void setOnItemClick(int filterId, String groupId, String scenes);

    //视频合成结果回调
    void getVideoEditPath(String outputFile);

    void setGenVideoFailed();

    void setEffectProgress(int percentage);

    void setPlayingViewEnable(boolean enable);

    void showMediaPlayError();
}
