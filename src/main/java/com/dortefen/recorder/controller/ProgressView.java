/*
 * Custom Android view that draws the recording progress bar: a background strip, one segment per
 * RecordClip scaled by its duration against the configured maximum, a minimum-duration marker and
 * a blinking cursor bitmap. The owner supplies the shared clip list, a ClipController, a
 * ProgressListener and an IWBVideoView. On each draw, onDraw reads the clip states, advances
 * state-3 clips through a timed fill that resetStartTime starts, and reports the recorded duration
 * to the video view. A Handler flips cursor visibility every 500 ms and invalidates, and this loop
 * stops while the window is hidden.
 */
package com.dortefen.recorder.controller;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dortefen.recorder.ProgressListener;
import com.dortefen.recorder.RecordClip;
import com.dortefen.recorder.RecordConfiguration;
import com.dortefen.recorder.util.ScreenUtil;
import com.dortefen.recorder.util.ViewUtil;
import com.dortefen.video.IWBVideoView;
import com.dortefen.video.R;

import java.util.LinkedList;

/**
 * ProgressView
 *
 */
public class ProgressView extends View {
    /** CLASSNAME */
    @SuppressWarnings("unused")
    private static final String TAG = "ProgressView";

    // 进度条集合
    private LinkedList<RecordClip> clips;

    private Paint backgroundPaint; //背景画笔
    private Paint progressPaint; //进度块画笔
    private Paint minMarkPaint; //最小间隔画笔
    /**
     * pausePaint and minMarkPaint get the same pause color in initPaints; one marks clip ends, the
     * other the minimum-duration position.
     */
    private Paint pausePaint; //间隔画笔
    private Paint pendingPaint; //待上传画笔

    /**
     * These insets bound the top and bottom of every rectangle and of the cursor; nothing here
     * changes them from zero.
     */
    private int paddingTop = 0; //上部内间距
    private int paddingBottom = 0; //下部内间距

    private int backgroundColor; //背景颜色
    private int progressColor; //进度颜色
    private int pendingColor; //待上传颜色

    //最小录制时长对应的进度值
    private int minDurationPx;

    //当前进度位置(像素)
    public int progressPosition;

    //滚动动画开始时间戳
    private long startTime;

    //录制游标
    private Bitmap cursorBitmap = null;
    /**
     * Flipped by blinkRunnable; onDraw shows the cursor only in the visible phase unless the host
     * is recording.
     */
    private boolean cursorVisible;
    private int cursorImageRes;
    private Handler mHandler;

    /**
     * While its isRecording2 returns true, the cursor is drawn whatever the blink phase.
     */
    private ClipController host;
    private Context mContext;
    // 录制回调接口(录制进图条)
    private ProgressListener listener;
    /**
     * Gets onRecordProgress with the rounded duration on every draw.
     */
    private IWBVideoView videoView;
    // 录制区域宽度
    private int screenWidth;
    /**
     * 录制游标闪烁
     */
    private Runnable blinkRunnable = new Runnable() {

        @Override
        public void run() {
            // The runnable re-posts itself, so the cursor keeps toggling every 500 ms until
            // removeCallbacks; invalidate makes onDraw show the new phase.
            cursorVisible = !cursorVisible;
            mHandler.postDelayed(blinkRunnable, 500);
            invalidate();
        }
    };

    /**
     * initAttributes must run before initPaints, because initPaints decodes cursorImageRes and
     * applies the colors read from the attributes.
     */
    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // 自定义属性
        initAttributes(context, attrs);
        // 初始化画笔
        initPaints(context);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // 自定义属性
        initAttributes(context, attrs);
        // 初始化画笔
        initPaints(context);
    }

    /**
     * 录制进图条进度回调
     */
    public void setProgressCallback(IWBVideoView videoView) {
        // Only stored here; onDraw calls it with the current duration.
        this.videoView = videoView;
    }

    /**
     * 初始化自定义属性
     * @param context 上下文对象
     * @param attrs 属性集合
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // 读取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WBVS_ProgressStyle);
        // 进度游标图片
        cursorImageRes = a.getResourceId(R.styleable.WBVS_ProgressStyle_cursorImage, R.mipmap.wbvs_record_progress_cursor);
        // 进度条颜色
        progressColor = a.getColor(R.styleable.WBVS_ProgressStyle_progressColor,
                getResources().getColor(R.color.wbvs_recorder_progress_pink));
        // 进度条背景颜色
        backgroundColor = a.getColor(R.styleable.WBVS_ProgressStyle_backgroundColor,
                getResources().getColor(R.color.wbvs_recorder_progress_bg));
        // 待上传颜色
        pendingColor = a.getColor(R.styleable.WBVS_ProgressStyle_pendingColor,
                getResources().getColor(R.color.wbvs_recorder_progress_pendding));
    }

    /**
     * 初始化画笔
     * @param context 上下文对象
     */
    private void initPaints(Context context) {
        // 初始化用于绘制各个元素的画笔 Paint
        backgroundPaint = new Paint();
        progressPaint = new Paint();
        minMarkPaint = new Paint();
        pausePaint = new Paint();
        pendingPaint = new Paint();
        // 初始化默认配置值
        progressPosition = 0;
        // Stays null until setProgressClipList; onDraw treats null like an empty list and reports
        // zero progress.
        clips = null;

        // new Handler() binds to the constructing thread's Looper, so the view must be built on a
        // thread that has one, normally the UI thread.
        mHandler = new Handler();
        cursorVisible = false;

        // Decoded once and reused by every draw.
        cursorBitmap = BitmapFactory.decodeResource(context.getResources(), cursorImageRes);

        // 设置背景色及画笔填充模式
        setBackgroundColor(getResources().getColor(R.color.wbvs_black));

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);
        pausePaint.setStyle(Paint.Style.FILL);
        pausePaint.setColor(getResources().getColor(R.color.wbvs_recorder_progress_pause));
        minMarkPaint.setStyle(Paint.Style.FILL);
        minMarkPaint.setColor(getResources().getColor(R.color.wbvs_recorder_progress_pause));
        pendingPaint.setStyle(Paint.Style.FILL);
        pendingPaint.setColor(pendingColor);

        // 获取屏幕宽度
        screenWidth = ViewUtil.getScreenWidthPixels(getContext());

        // Starts the blink loop right away, before the view is attached.
        mHandler.postDelayed(blinkRunnable, 500);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // A hidden window stops the blink loop so it stops forcing redraws; any other visibility
        // posts it again.
        if (null != mHandler && (
                View.GONE == visibility || View.INVISIBLE == visibility)) {
            Log.d("NYF","onWindowVisibilityChanged" + "gone");
            mHandler.removeCallbacks(blinkRunnable);
        } else {
            Log.d("NYF","onWindowVisibilityChanged" + "visible");
            mHandler.postDelayed(blinkRunnable, 500);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 进度条背景
        canvas.drawRect(0, paddingTop, getMeasuredWidth(), getMeasuredHeight() - paddingBottom, backgroundPaint);

        // 转换视频最小剪辑时间为进度值
        minDurationPx = Math.round(screenWidth * 1f * RecordConfiguration.getInstance(getContext()).minDuration / RecordConfiguration.getInstance(getContext()).maxDuration);

        // 存在待上传片段时不显示闪烁游标
        boolean needAnimation = false;

        // A null or empty list takes the else branch, which sets progress to 0 and reports 0.
        if (null != clips && !clips.isEmpty()) {
            // clipStartX is the running left edge; clips are laid end to end from x = 0.
            int clipStartX = 0;
            int processedX = 0;

            // Each clip's end x is its start plus screenWidth * duration / maxDuration, e.g. 1080
            // px, 5000 and 15000 give a 360 px segment.
            for (RecordClip clip : clips) {
                // 进度条目的末尾x坐标
                // duration是某个视频片段的时长
                long clipEndX = clipStartX + screenWidth * (clip.duration) / RecordConfiguration.getInstance(mContext).maxDuration;

                // State codes: 0 a plain segment, 1 a segment with a pause divider, 2 a
                // pending-color segment that hides the blinking cursor, 3 an animated fill; any
                // other value draws nothing but still advances x.
                switch (clip.state) {
                    case 0:
                        canvas.drawRect(clipStartX, paddingTop, clipEndX, getMeasuredHeight() - paddingBottom, progressPaint);
                        break;

                    case 1:
                        // 片段末尾绘制间隔
                        canvas.drawRect(clipStartX, paddingTop, clipEndX, getMeasuredHeight() - paddingBottom, progressPaint);
                        // The divider fills the last 2 px inside the segment rather than adding
                        // width.
                        canvas.drawRect(clipEndX - 2, paddingTop, clipEndX, getMeasuredHeight() - paddingBottom, pausePaint);
                        break;

                    case 2:
                        // 待上传片段
                        canvas.drawRect(clipStartX, paddingTop, clipEndX, getMeasuredHeight() - paddingBottom, pendingPaint);
                        needAnimation = true;
                        break;

                    case 3:
                        // Elapsed time since resetStartTime; if that was never called, startTime
                        // is 0, so the interval is huge and the clip completes at once.
                        long interval = System.currentTimeMillis() - startTime;
                        // Completion is decided by a fixed 1000 ms, while the partial fill below
                        // scales by uploadAnimDuration.
                        if (interval >= 1000) {
                            // 修改状态，避免重复绘制
                            clip.state = 1;

                            canvas.drawRect(clipStartX, paddingTop, clipEndX, getMeasuredHeight() - paddingBottom, progressPaint);
                            canvas.drawRect(clipEndX - 2, paddingTop, clipEndX, getMeasuredHeight() - paddingBottom, pausePaint);

                            if (null != listener) {
                                // Runs inside onDraw on the drawing thread.
                                listener.onAnimationEnd();
                            }
                        } else {
                            // 按动画进度绘制片段
                            clipEndX = clipStartX + interval * screenWidth * clip.duration / RecordConfiguration.getInstance(mContext).uploadAnimDuration
                                    / RecordConfiguration.getInstance(mContext).maxDuration;

                            // The fill grows with the interval: duration 5000, maxDuration 15000,
                            // width 1080, uploadAnimDuration 1000 and interval 500 give 180 px of
                            // the clip's 360.
                            canvas.drawRect(clipStartX, paddingTop, clipEndX, getMeasuredHeight() - paddingBottom, progressPaint);
                            // Asking for another frame from inside onDraw keeps the animation
                            // going until the 1000 ms branch is taken.
                            invalidate();
                        }
                        break;

                    default:
                        break;
                }

                // 标识进度条末尾坐标(用于计算游标位置)
                processedX = (int) clipEndX;
                // The next clip starts where this one ended, so during a state-3 fill every later
                // clip shifts with the partial width.
                clipStartX = processedX;
            }

            // Public; the cursor, the minimum-marker check and isFull all read this value.
            progressPosition = processedX;
            if (null != videoView && null != mContext) {
                // 向下取整(超过100时取整到100的倍数)
                float recordDuration = ((float)progressPosition / ScreenUtil.getWidth(mContext) * RecordConfiguration.getInstance(mContext).maxDuration);
                // The pixel position is turned back into a duration using ScreenUtil.getWidth
                // rather than screenWidth. Values above 100 floor to a multiple of 100 (5234.7
                // becomes 5200); smaller ones floor to a whole number (87.6 becomes 87).
                if (recordDuration > 100) {
                    recordDuration = (int)Math.floor(recordDuration) / 100 * 100;
                } else {
                    recordDuration = (int)Math.floor(recordDuration);
                }

                // 防止最大录制时长超出
                if (recordDuration > RecordConfiguration.getInstance(mContext).maxDuration) {
                    // Clamped so rounding or a full bar never reports more than the maximum.
                    recordDuration = RecordConfiguration.getInstance(mContext).maxDuration;
                }

                // Sent on every frame, including each frame of a fill animation.
                videoView.onRecordProgress((int)recordDuration);
            }
        } else {
            progressPosition = 0;
            if (null != videoView && null != mContext) {
                videoView.onRecordProgress(progressPosition);
            }
        }

        // minDurationPx is recomputed above as screenWidth * minDuration / maxDuration, e.g. 1080
        // px, 3000 and 15000 give 216. The 8 px marker is drawn only until progress reaches it.
        if (progressPosition < minDurationPx) {
            // 最小视频时长标记
            canvas.drawRect(minDurationPx, paddingTop, minDurationPx + 8, getMeasuredHeight() - paddingBottom, minMarkPaint);
        }

        // 进度游标
        if ((!needAnimation && cursorVisible) || (null != host && host.isRecording2())) {
            // The bitmap is scaled into a 32 px wide box from 20 px left to 12 px right of the
            // progress position.
            canvas.drawBitmap(cursorBitmap, null,
                    new Rect(progressPosition - 20, paddingTop, progressPosition + 12, getMeasuredHeight() - paddingBottom), null);
        }
    }

    /**
     * 重置滚动动画的开始时间戳
     */
    public void resetStartTime() {
        // Must be called when a clip enters state 3, since onDraw measures that clip's fill from
        // this timestamp.
        startTime = System.currentTimeMillis();
    }

    /**
     * 判断视频剪辑进度条是否已满
     * @return true = 进度条到头
     */
    public boolean isFull() {
        // Compares against ScreenUtil.getWidth, not screenWidth; without a context the bar never
        // counts as full.
        if (null != mContext) {
            return (progressPosition >= ScreenUtil.getWidth(mContext));
        }

        return false;
    }

    /**
     * 判断视频剪辑时长是否达到要求<br>
     * （这里的逻辑为：进度条走过的长度与最小时长等值，即可录制）
     * @return true = 已达到最小时长
     */
    public boolean isMinDurationReached() {
        // Sums each clip's full pixel width from its duration, ignoring any partial fill.
        // minDurationPx is set only in onDraw, so before the first draw it is 0 and any non-empty
        // list counts as reached.
        boolean enough = false;
        int sum = 0;

        // 累计计算最小视频剪辑
        if (null != clips && !clips.isEmpty()) {
            for (RecordClip clip : clips) {
                sum += screenWidth * (clip.duration) / RecordConfiguration.getInstance(mContext).maxDuration;
            }
            if (sum >= minDurationPx) {
                enough = true;
            }
        }

        return enough;
    }

    /**
     * 设置进度条集合
     * @param clips 进度条集合
     */
    public void setProgressClipList(LinkedList<RecordClip> clips) {
        // The list is kept by reference, so later changes by the owner appear on the next draw.
        this.clips = clips;
    }

    /**
     * 设置进度条监听器
     * @param listener 进度条监听器
     */
    public void setLisenter(ProgressListener listener) {
        // Called once for each state-3 clip when its fill completes.
        this.listener = listener;
    }

    /**
     * 设置ProgressView的ClipController
     * @param controller clipController
     */
    public void setParent(ClipController controller) {
        // Used only to ask whether recording is in progress when choosing to draw the cursor.
        host = controller;
    }
}
