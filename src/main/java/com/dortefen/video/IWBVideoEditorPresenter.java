/*
 * Declares what an edit screen calls on its presenter: export on next, lifecycle forwarding,
 * playback control, filter reset, and the filter list wiring.
 */
package com.dortefen.video;

import com.dortefen.recorder.effect.FilterListAdapter;
import com.dortefen.recorder.effect.VideoEditorModel;

/**
 * 视频编辑界面的Presenter操作接口
 */
public interface IWBVideoEditorPresenter {

    void onNextClick();
    void onResume();
    void onPause();
    void onDestroy();

    void startPlay();
    void controlPlay();
    void resetNormalFilter();

    FilterListAdapter getEffectAdapter();
    VideoEditorModel.OnEffectItemClickListener getEffectItemClickListener();

}
