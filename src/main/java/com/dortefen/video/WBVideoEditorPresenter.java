/*
 * Drives the edit screen by forwarding each lifecycle, playback, export and filter-reset call to
 * one VideoEditorModel. The model is built in the constructor from the view, the key string and
 * the record config. Only the two filter-list getters do more than forward, and each of them
 * creates a new object on every call.
 */
package com.dortefen.video;

import com.dortefen.recorder.controller.VideoRecordConfig;
import com.dortefen.recorder.effect.FilterListAdapter;
import com.dortefen.recorder.effect.VideoEditorModel;

/**
 * 视频编辑界面的Presenter，主要是合成操作，滤镜切换等
 */
public class WBVideoEditorPresenter implements IWBVideoEditorPresenter{

    private VideoEditorModel mVideolModel;
    private IWBVideoEditorView mIWBVideoEditorView;

    public WBVideoEditorPresenter(IWBVideoEditorView iWBVideoEditorView, String sampley,
                                  VideoRecordConfig size) {
        mIWBVideoEditorView = iWBVideoEditorView;
        mRecorderSize = size;
        mVideolModel = new VideoEditorModel(mIWBVideoEditorView,sampley, mRecorderSize);
    }

    /**
     * Declared below the constructor, yet the constructor sets it before building the model, and
     * it is read only in that call.
     */
    private VideoRecordConfig mRecorderSize;

    @Override
    public void onNextClick() {
        mVideolModel.exportVideo();
    }

    @Override
    public void onResume() {
        mVideolModel.onResume();
    }

    @Override
    public void onPause() {
        mVideolModel.onPause();
    }

    @Override
    public void onDestroy() {
        mVideolModel.onDestroy();
    }

    @Override
    public void startPlay() {
        mVideolModel.startPlay();
    }

    @Override
    public void controlPlay() {
        mVideolModel.controlPlay();
    }

    @Override
    public void resetNormalFilter() {
        mVideolModel.resetToNormalFilter();
    }

    @Override
    public FilterListAdapter getEffectAdapter() {
        return new FilterListAdapter(mIWBVideoEditorView.getContext());
    }

    @Override
    public VideoEditorModel.OnEffectItemClickListener getEffectItemClickListener() {
        // Creates a new inner-class listener on each call, bound to this presenter's model, so
        // filter clicks reach the same model that plays and exports.
        return mVideolModel.new OnEffectItemClickListener();
    }
}
