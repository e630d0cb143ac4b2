/*
 * Base for the overlay a player places over its video. Subclasses build their views in init,
 * receive the player through setVideoPlayer, react to every state change through
 * onPlayStateChanged and return to a blank state in reset.
 */
package com.ralsavex.uilib.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 播放器上的控制层：播放器把自己交给它，并把每次状态变化通知它。构造时调用 {@link #init()}。
 */
public abstract class ZZControllerProtocol extends FrameLayout {

    protected Context mContext;

    public ZZControllerProtocol(Context context) {
        this(context, null);
    }

    public ZZControllerProtocol(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZZControllerProtocol(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // init runs inside this constructor, before subclass field initializers. Anything init
        // assigns to a subclass field that has an initializer is overwritten afterwards.
        init();
    }

    /** 填充控制层布局。 */
    protected abstract void init();

    protected abstract void setVideoPlayer(VideoPlayer player);

    /**
     * @param extra 附加信息（出错时为错误码）
     * @param state {@link VideoPlayer} 的状态值
     */
    protected abstract void onPlayStateChanged(int extra, int state);

    /** 播放器释放后复位。 */
    protected abstract void reset();

    /**
     * 毫秒转成 mm:ss，满一小时时为 h:mm:ss；负数按 0。
     */
    protected String formatTime(long milliseconds) {
        long totalSeconds = Math.max(0, milliseconds) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        // For example, 3725000 ms is 3725 s, which gives 1 h, 2 min and 5 s and formats as
        // "1:02:05"; 65000 ms gives "01:05". Locale.US keeps the digits ASCII.
        return hours > 0 ? String.format(java.util.Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(java.util.Locale.US, "%02d:%02d", minutes, seconds);
    }
}
