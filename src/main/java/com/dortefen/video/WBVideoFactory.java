package com.dortefen.video;

import com.dortefen.recorder.controller.VideoRecordConfig;

/**
 * 以静态方法的形式提供录视频，编辑界面的Presenter
 */
public class WBVideoFactory {

    /**
     * 创建录制视频的Presenter
     *
     * @param iWBVideoView 录制界面的View接口
     * @return Presenter的接口
     */
    public static IWBVideoPresenter createVideoPresenter(IWBVideoView iWBVideoView) {
        // Every call creates a new presenter with its own RecordController.
        return new WBVideoPresenter(iWBVideoView);
    }

    /**
     * 创建编辑视频的Presenter
     *
     * @param iWBVideoEditorView 编辑界面的View接口
     * @param storageKey         编辑状态的视频合成用到的参数
     * @param config             编辑状态的视频合成用到的参数
     * @return Presenter的接口
     */
    public static IWBVideoEditorPresenter createVideoEditorPresenter(IWBVideoEditorView iWBVideoEditorView,
                                                                     String storageKey, VideoRecordConfig config) {
        // storageKey is passed on as the sampley argument of the model; each call makes a new
        // presenter.
        return new WBVideoEditorPresenter(iWBVideoEditorView,storageKey,config);
    }
}
