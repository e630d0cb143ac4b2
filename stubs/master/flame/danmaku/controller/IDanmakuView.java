// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): the danmaku view contract.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * A view that scrolls danmakus (flying comments) over a video.
 */
public interface IDanmakuView {

    /** Clicks on danmakus or on the empty view. */
    interface OnDanmakuClickListener {
        boolean onDanmakuClick(IDanmakus danmakus);

        boolean onDanmakuLongClick(IDanmakus danmakus);

        boolean onViewClick(IDanmakuView view);
    }

    void setCallback(DrawHandler.Callback callback);

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    void showFPS(boolean show);

    void enableDanmakuDrawingCache(boolean enable);

    void start();

    void pause();

    void resume();

    void show();

    void hide();

    void release();

    long getCurrentTime();

    void addDanmaku(BaseDanmaku item);

    void clearDanmakusOnScreen();

    boolean isShown();
}
