// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): the danmaku settings.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

/**
 * Settings of a danmaku view: style, speed, text scale, line limits, overlap rules, margin and
 * the stuffer that draws each item.
 */
public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public int danmakuStyle;
    public float danmakuStyleValue;
    public boolean duplicateMergingEnabled;
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public BaseCacheStuffer cacheStuffer = new SpannedCacheStuffer();
    public BaseCacheStuffer.Proxy cacheStufferProxy;
    public Map<Integer, Integer> maximumLines = new HashMap<>();
    public Map<Integer, Boolean> overlappingEnabled = new HashMap<>();
    public int danmakuMargin;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /**
     * Setters in this stub only store the value, while the library's also pass changes on to its
     * displayer, filters and listeners; for example, setMaximumLines there registers a line-limit
     * filter.
     */
    public DanmakuContext setDanmakuStyle(int style, float value) {
        danmakuStyle = style;
        danmakuStyleValue = value;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        cacheStufferProxy = proxy;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        maximumLines = lines;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> enabled) {
        overlappingEnabled = enabled;
        return this;
    }

    public DanmakuContext setDanmakuMargin(int margin) {
        danmakuMargin = margin;
        return this;
    }
}
