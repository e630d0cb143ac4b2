// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a set of danmakus.
package master.flame.danmaku.danmaku.model;

/**
 * An ordered set of danmakus.
 */
public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    int size();

    BaseDanmaku last();

    void clear();
}
