// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): one danmaku item.
package master.flame.danmaku.danmaku.model;

/**
 * One flying comment: its text, look, owner, priority and the time it appears.
 */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    public final int type;
    public CharSequence text;
    public int textColor;
    public int textShadowColor;
    public float textSize;
    public int padding;
    public int userId;
    public int priority;
    public boolean isLive;
    public float paintWidth;
    public float paintHeight;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
