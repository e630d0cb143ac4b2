// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): the draw callback type.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * Holds the callback a danmaku view reports its drawing progress to.
 */
public class DrawHandler {

    /** Drawing progress of a danmaku view. */
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
