/*
 * Draws a circular progress indicator: a filled circle, a rim ring, a contour ring just outside
 * the rim, a progress arc and centred multi-line text. onMeasure forces a square content area;
 * onSizeChanged records the new size, rebuilds all bounds and re-applies paint settings from the
 * colour and width fields. In the normal mode the arc sweeps clockwise from twelve o'clock by
 * progress degrees; while spinning is true, each onDraw advances progress and schedules the next
 * frame, so the animation continues by itself. Attributes are read only by the two-argument
 * constructor, and the padding getters are overridden so layout math sees the field values with
 * centering applied.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.ralsavex.uilib.R;

/**
 * 圆环进度条，可转圈
 */
public class ProgressWheel extends View {

    /**
     * Set in onSizeChanged and read by initBounds to find the square to centre.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;

    /**
     * Sweep in degrees of the moving segment, used only while spinning.
     */
    private int barLength = 60;
    private int barWidth = 20;
    private int outerRadius = 100;

    //circle
    private int circleRadius = 80;

    private int rimWidth = 20;
    private int textSize = 20;
    /**
     * Stroke width of the contour ring; it also decides how far contourBounds sits outside
     * barBounds.
     */
    private float contourSize = 0;
    private int paddingTop = 5;
    private int paddingBottom = 5;
    private int paddingLeft = 5;
    private int paddingRight = 5;
    /**
     * Last horizontal and vertical excess beyond the square, kept so initBounds can take out the
     * old centering before adding the new one.
     */
    private int centerOffsetHorizontal = 0;
    private int centerOffsetVertical = 0;
    private int barColor = 0xAA000000;
    //contour
    private int contourColor = 0xAA000000;
    private int circleColor = Color.TRANSPARENT;
    private int rimColor = 0xAADDDDDD;
    private int textColor = 0xFF000000;
    private Paint barPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint rimPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint contourPaint = new Paint();
    private RectF outerBounds = new RectF();
    private RectF barBounds = new RectF();
    //contour
    private RectF contourBounds = new RectF();
    private RectF rimBounds = new RectF();
    /**
     * The amount of degrees per draw
     */
    private float spinSpeed = 2;
    /**
     * The number of milliseconds to wait in between each draw
     */
    private int delayMillis = 10;

    /**
     * In degrees: the sweep when not spinning, the start angle of the segment when spinning.
     */
    private float progress = 0;
    /**
     * Package-visible; within this class only setProgress changes it, setting it to false.
     */
    boolean spinning = false;
    private String text = "";
    private String[] textLines = {};

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // parseAttributes recycles the TypedArray after reading every value.
        parseAttributes(context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int viewWidth = this.getMeasuredWidth();
        int viewHeight = this.getMeasuredHeight();

        int finalWidth, finalHeight;
        // These calls go to the overridden getters, so they return the padding fields, including
        // any centering initBounds has added.
        int contentWidth = viewWidth - this.getPaddingLeft() - this.getPaddingRight();
        int contentHeight = viewHeight - this.getPaddingTop()
                - this.getPaddingBottom();

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // If either dimension is unconstrained the larger content side is used, otherwise the
        // smaller, e.g. exact content of 200 by 300 becomes 200 by 200 plus padding.
        if (widthMode == MeasureSpec.UNSPECIFIED
                || heightMode == MeasureSpec.UNSPECIFIED) {
            finalWidth = Math.max(contentHeight, contentWidth);
        } else {
            finalWidth = contentHeight > contentWidth ? contentWidth
                    : contentHeight;
        }
        finalHeight = finalWidth;
        setMeasuredDimension(finalWidth + this.getPaddingLeft() + this.getPaddingRight(),
                finalHeight + this.getPaddingTop() + this.getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Bounds depend on the new size and paddings; initPaints re-applies the colour and width
        // fields to the paints.
        initBounds();
        initPaints();
        invalidate();
    }

    private void initPaints() {
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        contourPaint.setColor(contourColor);
        contourPaint.setAntiAlias(true);
        contourPaint.setStyle(Paint.Style.STROKE);
        contourPaint.setStrokeWidth(contourSize);
    }

    private void initBounds() {
        //实际显示的正方形范围
        int squareLength = Math.min(this.viewWidth, this.viewHeight);
        int horizontal = this.viewWidth - squareLength;
        int vertical = this.viewHeight - squareLength;
        // Half the old offset is removed and half the new one added. Example with base padding 5:
        // a 300 by 200 view gives horizontal 100 and paddingLeft 5 + 50 = 55; a later resize to
        // 200 by 200 gives 55 - 50 + 0 = 5 again. An odd excess such as 101 adds 50 and later
        // removes the same 50.
        this.paddingTop = this.getPaddingTop() - centerOffsetVertical / 2 + vertical / 2;
        this.paddingBottom = this.getPaddingBottom() - centerOffsetVertical / 2 + vertical / 2;
        this.paddingLeft = this.getPaddingLeft() - centerOffsetHorizontal / 2 + horizontal / 2;
        this.paddingRight = this.getPaddingRight() - centerOffsetHorizontal / 2 + horizontal / 2;
        this.centerOffsetVertical = vertical;
        this.centerOffsetHorizontal = horizontal;

        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();

        // Filled circle, inset one and a half bar widths from the padded square.
        outerBounds = new RectF(paddingLeft + barWidth * 1.5f,
                paddingTop + barWidth * 1.5f,
                viewWidth - paddingRight - barWidth * 1.5f,
                viewHeight - paddingBottom - barWidth * 1.5f);

        // Path for both the rim and the bar strokes; a stroke is centred on the path, so half its
        // width falls outside this rect.
        barBounds = new RectF(paddingLeft + barWidth, paddingTop + barWidth,
                viewWidth - paddingRight - barWidth, viewHeight
                - paddingBottom - barWidth);

        rimBounds = new RectF(barBounds.left + rimWidth / 2.0f + contourSize / 2.0f, barBounds.top + rimWidth / 2.0f + contourSize / 2.0f, barBounds.right - rimWidth / 2.0f - contourSize / 2.0f, barBounds.bottom - rimWidth / 2.0f - contourSize / 2.0f);
        // Grown by half the rim plus half the contour width, so the contour stroke's inner edge
        // meets the rim stroke's outer edge.
        contourBounds = new RectF(barBounds.left - rimWidth / 2.0f - contourSize / 2.0f, barBounds.top - rimWidth / 2.0f - contourSize / 2.0f, barBounds.right + rimWidth / 2.0f + contourSize / 2.0f, barBounds.bottom + rimWidth / 2.0f + contourSize / 2.0f);
        outerRadius = ((viewWidth - paddingRight) - barWidth) / 2;
        circleRadius = outerRadius - barWidth + 1;
    }

    private void parseAttributes(TypedArray a) {
        // getDimension converts units to pixels; the result is truncated to int and the field's
        // value is the default.
        barWidth = (int) a.getDimension(R.styleable.ProgressWheel_barWidthPw,
                barWidth);

        rimWidth = (int) a.getDimension(R.styleable.ProgressWheel_rimWidthPw,
                rimWidth);

        // Read as a dimension, so density scaling applies before truncation, e.g. "3dp" at density
        // 2 gives 6 degrees per frame.
        spinSpeed = (int) a.getDimension(R.styleable.ProgressWheel_spinSpeedPw,
                spinSpeed);

        barLength = (int) a.getDimension(R.styleable.ProgressWheel_barLengthPw,
                barLength);

        delayMillis = a.getInteger(R.styleable.ProgressWheel_delayMillisPw,
                delayMillis);
        // A negative delay falls back to 10 ms.
        if (delayMillis < 0) {
            delayMillis = 10;
        }

        // Guarded because setText splits its argument; without a value the text stays empty.
        if (a.hasValue(R.styleable.ProgressWheel_textPw)) {
            setText(a.getString(R.styleable.ProgressWheel_textPw));
        }

        barColor = a.getColor(R.styleable.ProgressWheel_barColorPw,
                barColor);
        textColor = a.getColor(R.styleable.ProgressWheel_textColorPw,
                textColor);
        rimColor = a.getColor(R.styleable.ProgressWheel_rimColorPw,
                rimColor);
        circleColor = a.getColor(R.styleable.ProgressWheel_circleColorPw, circleColor);
        contourColor = a.getColor(R.styleable.ProgressWheel_contourColorPw, contourColor);
        textSize = (int) a.getDimension(R.styleable.ProgressWheel_textSizePw,
                textSize);
        contourSize = a.getDimension(R.styleable.ProgressWheel_contourSizePw, contourSize);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A sweep of 360 draws the whole oval, so each of these three calls draws a complete
        // circle or ring.
        canvas.drawArc(outerBounds, 360, 360, false, circlePaint);
        canvas.drawArc(barBounds, 360, 360, false, rimPaint);
        canvas.drawArc(contourBounds, 360, 360, false, contourPaint);
        if (spinning) {
            // Android angles start at three o'clock and run clockwise, so progress - 90 makes
            // progress 0 start at twelve o'clock.
            canvas.drawArc(barBounds, progress - 90, barLength, false,
                    barPaint);
        } else {
            // E.g. progress 90 sweeps from twelve to three o'clock.
            canvas.drawArc(barBounds, -90, progress, false, barPaint);
        }
        // ascent is negative, so textHeight is the full line height, and verticalTextOffset shifts
        // the baseline so one line is centred vertically.
        float textHeight = textPaint.descent() - textPaint.ascent();
        float verticalTextOffset = (textHeight / 2) - textPaint.descent();
        for (int i = 0; i < textLines.length; i++) {
            String line = textLines[i];
            float horizontalTextOffset = textPaint.measureText(line) / 2;
            // Lines are spread around the centre: three lines get offsets -1, 0 and 1 times
            // textHeight, two lines get -0.5 and 0.5.
            float lineOffset = (i - (textLines.length - 1) / 2f) * textHeight;
            canvas.drawText(line, this.getWidth() / 2 - horizontalTextOffset, this.getHeight() / 2 + verticalTextOffset + lineOffset, textPaint);
        }
        // Advanced after drawing, so this frame shows the current angle and the next frame the new
        // one.
        if (spinning) {
            advanceProgress();
        }
    }

    /**
     * Wraps only once above 360: at speed 2, 358 goes to 360 and the next step from 362 to 0.
     * postInvalidateDelayed triggers another onDraw, which calls this again while spinning stays
     * true.
     */
    private void advanceProgress() {
        progress += spinSpeed;
        if (progress > 360) {
            progress = 0;
        }
        postInvalidateDelayed(delayMillis);
    }

    /**
     * Switches to the normal mode with progress taken as degrees; postInvalidate works from any
     * thread.
     */
    public void setProgress(int i) {
        spinning = false;
        progress = i;
        postInvalidate();
    }

    /**
     * text must be non-null; this does not invalidate, so new text shows on the next draw.
     */
    public void setText(String text) {
        this.text = text;
        // String.split drops trailing empty strings, so a final newline adds no blank line.
        this.textLines = this.text.split("\n");
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(int circleRadius) {
        // Overwritten by initBounds on the next size change.
        this.circleRadius = circleRadius;
    }

    public int getBarLength() {
        return barLength;
    }

    public void setBarLength(int barLength) {
        this.barLength = barLength;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        // Paint setters take effect on the next draw; none of them invalidates.
        this.barWidth = barWidth;
        if (barPaint != null) {
            this.barPaint.setStrokeWidth(this.barWidth);
        }
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        if (this.textPaint != null) {
            this.textPaint.setTextSize(this.textSize);
        }
    }

    /**
     * Overrides View's padding getters: onMeasure and initBounds read these fields, and initBounds
     * replaces the previous centering offset in them with the new one on each size change.
     */
    @Override
    public int getPaddingTop() {
        return paddingTop;
    }

    /**
     * Sets only the field; initBounds adds or removes centering on top of it at the next size
     * change, and View's own padding is untouched.
     */
    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    @Override
    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    @Override
    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        if (this.barPaint != null) {
            this.barPaint.setColor(this.barColor);
        }
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        if (this.circlePaint != null) {
            this.circlePaint.setColor(this.circleColor);
        }
    }

    public int getRimColor() {
        return rimColor;
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        if (this.rimPaint != null) {
            this.rimPaint.setColor(this.rimColor);
        }
    }

    public Shader getRimShader() {
        return rimPaint.getShader();
    }

    public void setRimShader(Shader shader) {
        // initPaints does not touch the shader, so it stays across size changes.
        this.rimPaint.setShader(shader);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        if (this.textPaint != null) {
            this.textPaint.setColor(this.textColor);
        }
    }

    public float getSpinSpeed() {
        return spinSpeed;
    }

    public void setSpinSpeed(float spinSpeed) {
        this.spinSpeed = spinSpeed;
    }

    public int getRimWidth() {
        return rimWidth;
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        if (this.rimPaint != null) {
            this.rimPaint.setStrokeWidth(this.rimWidth);
        }
    }

    public int getDelayMillis() {
        return delayMillis;
    }

    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public int getContourColor() {
        return contourColor;
    }

    public void setContourColor(int contourColor) {
        this.contourColor = contourColor;
        if (contourPaint != null) {
            this.contourPaint.setColor(this.contourColor);
        }
    }

    public float getContourSize() {
        return contourSize;
    }

    public void setContourSize(float contourSize) {
        // contourBounds depends on this value but is rebuilt only on the next size change.
        this.contourSize = contourSize;
        if (contourPaint != null) {
            this.contourPaint.setStrokeWidth(this.contourSize);
        }
    }

    public int getProgress() {
        // Fractional degrees are truncated.
        return (int) progress;
    }
}
