// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): the list-backed danmaku set.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * Danmakus kept in the order they were added.
 */
public class Danmakus implements IDanmakus {
    /**
     * Insertion order here; the library's Danmakus sorts items by time by default.
     */
    private final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public synchronized boolean addItem(BaseDanmaku item) {
        return item != null && items.add(item);
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized BaseDanmaku last() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    @Override
    public synchronized void clear() {
        items.clear();
    }

    /** A copy of the items, for drawing. */
    public synchronized List<BaseDanmaku> snapshot() {
        return new ArrayList<>(items);
    }
}
