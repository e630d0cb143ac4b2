// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a plain View that scrolls
// its danmakus from right to left, one line per item in turn, drawn by the context's stuffer.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Danmaku view. Time starts at 0 on {@link #start()} and stands still while paused.
 */
public class DanmakuView extends View implements IDanmakuView {
    /** Time (ms) a scrolling danmaku takes to cross the view at speed factor 1. */
    private static final long DURATION = 3800;

    private final Danmakus danmakus = new Danmakus();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private DanmakuContext config = DanmakuContext.create();
    private boolean started;
    private boolean paused;
    private long startUptime;
    private long pausedAt;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every tap goes to onViewClick here, while the library hit-tests touches and calls
        // onDanmakuClick or onDanmakuLongClick for a danmaku under the finger.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onViewClick(DanmakuView.this);
                }
            }
        });
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    /** Takes the parser's danmakus and reports prepared() on the next loop. */
    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        IDanmakus parsed = parser.getDanmakus();
        if (parsed instanceof Danmakus) {
            for (BaseDanmaku item : ((Danmakus) parsed).snapshot()) {
                danmakus.addItem(item);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    /**
     * Does nothing here, while the library draws a frame-rate readout when this is on.
     */
    @Override
    public void showFPS(boolean show) {
    }

    /**
     * Does nothing here, while the library caches drawn danmakus in bitmaps when this is on.
     */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void start() {
        started = true;
        paused = false;
        startUptime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = getCurrentTime();
        }
    }

    @Override
    public void resume() {
        if (started && paused) {
            paused = false;
            startUptime = SystemClock.uptimeMillis() - pausedAt;
            invalidate();
        }
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Hides the whole view here, while the library keeps the view visible and only stops showing
     * danmakus.
     */
    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void release() {
        started = false;
        clearDanmakusOnScreen();
    }

    @Override
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return paused ? pausedAt : SystemClock.uptimeMillis() - startUptime;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        danmakus.addItem(item);
        invalidate();
    }

    @Override
    public void clearDanmakusOnScreen() {
        for (BaseDanmaku item : danmakus.snapshot()) {
            if (config.cacheStufferProxy != null) {
                config.cacheStufferProxy.releaseResource(item);
            }
        }
        danmakus.clear();
        invalidate();
    }

    /** The danmakus waiting or on screen. */
    public IDanmakus getDanmakus() {
        return danmakus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        Integer maxLines = config.maximumLines == null ? null : config.maximumLines.get(BaseDanmaku.TYPE_SCROLL_RL);
        // With no limit set, this stub uses five lines and puts the i-th item on line i mod lines,
        // so items can overlap; the library places each one to avoid collisions and sets no line
        // limit by default.
        int lines = maxLines == null || maxLines <= 0 ? 5 : maxLines;
        long duration = (long) (DURATION / Math.max(0.1f, config.scrollSpeedFactor));
        List<BaseDanmaku> items = danmakus.snapshot();
        for (int i = 0; i < items.size(); i++) {
            BaseDanmaku item = items.get(i);
            long elapsed = now - item.getTime();
            if (elapsed < 0) {
                continue;
            }
            if (item.paintWidth == 0) {
                config.cacheStuffer.measure(item, paint, false);
            }
            float travel = getWidth() + item.paintWidth;
            float left = getWidth() - travel * elapsed / duration;
            if (elapsed > duration) {
                continue;
            }
            float top = (i % lines) * (item.paintHeight + config.danmakuMargin);
            if (config.cacheStufferProxy != null) {
                config.cacheStufferProxy.prepareDrawing(item, false);
            }
            config.cacheStuffer.drawBackground(item, canvas, left, top);
            config.cacheStuffer.drawText(item, canvas, left, top, paint);
        }
        if (callback != null) {
            callback.drawingFinished();
        }
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }
}
