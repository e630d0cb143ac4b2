/*
 * Contract for a live game page: lifecycle calls, share, refresh and barrage actions, and the
 * player listener and hot words it reads.
 */
package com.ralsavex.module.live.game.presenter;

import android.os.Bundle;

import com.tencent.rtmp.ITXLivePlayListener;

import java.util.List;

public interface GamePresenter {

    void onCreate(Bundle data);

    void onPause();

    void onResume();

    void onDestroy();

    void share();

    void refresh();

    void sendBarrage(String content);

    ITXLivePlayListener getPlayListener();

    List<String> getHotWords();
}
