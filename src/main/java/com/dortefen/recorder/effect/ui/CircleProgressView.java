/*
 * Draws a circular progress ring of fixed size: a translucent full-circle track, then a clockwise
 * arc from the top covering the current percentage. The circleType attribute, read when the view
 * is built, picks the stroke width and box size, and those fix the arc rectangle and the measured
 * size. Colours come from a second styleable, with resource defaults. Calling setProgress stores
 * the value and triggers a redraw.
 */
package com.dortefen.recorder.effect.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.video.R;

public class CircleProgressView extends View{

    /**
     * 1 selects the small ring (4dp stroke, 45dp box); any other value selects the large one (8dp
     * stroke, 65dp box).
     */
    private int circleType = 0;

    private int strokeWidth;
    private int mProgress;
    private int viewSize;

    private int backgroundColor;
    private int progressColor;

    private RectF arcBounds;
    private Paint paint;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCircle(context, attrs);
        loadColors(context, attrs);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCircle(context, attrs);
        loadColors(context, attrs);
    }

    private void initCircle(Context context, AttributeSet attrs){

        if(null != attrs){
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.WBVS_CircleProgressViewAttr);
            circleType = a
                    .getInt(
                            R.styleable.WBVS_CircleProgressViewAttr_circleType, 0);

            if (null != a) {
                a.recycle();
            }
        }

        mProgress = 0;

        float bounds = 65;

        if(circleType == 1)
        {
            strokeWidth = dip2px(context, 4);
            bounds = 45;
        }
        else
            strokeWidth = dip2px(context, 8);

        // The stroke is centred on the rectangle's edge, so the half-stroke inset on the left and
        // top keeps it inside the view; at density 2 the large ring gets a rectangle from 8 to 130
        // px.
        arcBounds = new RectF(strokeWidth /2, strokeWidth /2, dip2px(context, bounds), dip2px(context, bounds));

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        // Adds the other half-stroke so the right and bottom of the stroke fit: 130 + 8 = 138 px
        // square at density 2.
        viewSize = dip2px(context, bounds) + (strokeWidth /2);
        setBackgroundColor(getResources().getColor(R.color.wbvs_transparent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(backgroundColor);
        // Set after setColor, so the track is drawn at alpha 160 of 255 whatever alpha
        // backgroundColor has.
        paint.setAlpha(160);
        canvas.drawArc(arcBounds, 270, 360, false, paint); // 指定绘图区域，从X轴顶部开始顺时针

        if(mProgress > 0) {
            // setColor below replaces the whole ARGB value, so the arc uses progressColor's own
            // alpha, not this zero.
            paint.setAlpha(0);
            paint.setColor(progressColor);
            // Integer sweep: progress 33 gives 11880 / 100 = 118 degrees.
            canvas.drawArc(arcBounds, 270, (360 * mProgress / 100), false, paint); // 绘进度圆弧  
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Ignores the parent's measure specs and reports the fixed square size.
        setMeasuredDimension(viewSize, viewSize);

    }

    /**
     * Expected range is 0 to 100; invalidate leads to onDraw redrawing the arc.
     */
    public void setProgress(int progress){
        this.mProgress = progress;
        invalidate();
    }

    private void loadColors(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WBVS_CircleProgressStyle);
        progressColor = typedArray.getColor(R.styleable.WBVS_CircleProgressStyle_circleprogressColor,
                getResources().getColor(R.color.wbvs_video_download_progress_red));

        backgroundColor = typedArray.getColor(
                R.styleable.WBVS_CircleProgressStyle_circlebackgroundColor,
                getResources().getColor(R.color.wbvs_video_download_progress_bg));
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 65dp at density
     * 1.5 is 97.5 + 0.5 = 98 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);
    }
}
