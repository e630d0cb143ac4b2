// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): creates danmaku items.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Creates danmakus of the types the view can show.
 */
public class DanmakuFactory {

    /** A new danmaku of the type, or null for a type this stand-in does not draw. */
    public BaseDanmaku createDanmaku(int type) {
        // The library also creates bottom, left-to-right and special types; here those give null.
        if (type != BaseDanmaku.TYPE_SCROLL_RL && type != BaseDanmaku.TYPE_FIX_TOP) {
            return null;
        }
        return new BaseDanmaku(type);
    }
}
