// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): the playback clock.
package master.flame.danmaku.danmaku.model;

/**
 * Current danmaku time in milliseconds.
 */
public class DanmakuTimer {
    public long currMillisecond;
}
