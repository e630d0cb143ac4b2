/*
 * Fades a FrameLayout's children out toward transparent at chosen edges. Each child is drawn into
 * an offscreen layer. A strip filled with a vertical gradient, opaque through to transparent over
 * edgeWidth, is then drawn on it with DST_OUT, which erases the child's pixels in step with the
 * gradient's alpha. To reach the other edges the canvas is rotated about its center, so the same
 * top strip lands on each chosen side. The position attribute is a bit mask (1 top, 2 bottom, 4
 * left, 8 right), and 0 selects all four edges.
 */
package com.ralsavex.module.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ralsavex.module.live.LiveResources;

public class EdgeTransparentView extends FrameLayout {
    private Paint mPaint;
    private int mWidth, mHeight;
    private int position = 0;
    private float edgeWidth = 0;

    /**
     * Edge bits checked against position: top 1, bottom 2, left 4, right 8.
     */
    private int flagTop = 1;
    private int flagBottom = flagTop << 1;
    private int flagLeft = flagTop << 2;
    private int flagRight = flagTop << 3;

    /**
     * Full alpha at the edge erases the child completely, and alpha 0 at edgeWidth leaves it
     * untouched.
     */
    private int[] gradientColors = {0xFFFFFFFF, 0x00000000};
    private float[] gradientPositions = {0, 1};

    public EdgeTransparentView(Context context) {
        this(context, null);
    }

    public EdgeTransparentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeTransparentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // Position and width are read from XML only once; nothing changes them after construction.
        TypedArray array = context.obtainStyledAttributes(attrs, LiveResources.StyleableResources.EdgeTransparentView);
        position = array.getInt(LiveResources.StyleableResources.EdgeTransparentView_edge_position, 0);
        edgeWidth = array.getDimension(LiveResources.StyleableResources.EdgeTransparentView_edge_width, 0);
        array.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shader depends only on edgeWidth; the stored size is used by drawChild to place the
        // strips.
        updateShader();
        mWidth = getWidth();
        mHeight = getHeight();
    }

    private void updateShader() {
        Shader shader = new LinearGradient(0f, 0f, 0f, edgeWidth, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
        mPaint.setShader(shader);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The separate layer makes DST_OUT erase only this child's pixels, not whatever lies
        // behind the view.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);//离屏绘制
        boolean ret = super.drawChild(canvas, child, drawingTime);//绘制子view

        if (position == 0 || (flagTop & position) != 0) {
            canvas.drawRect(0, 0, mWidth, edgeWidth, mPaint);
        }

        if (position == 0 || (flagBottom & position) != 0) {
            int save = canvas.save();
            // A 180° turn about the center moves the top strip onto the bottom edge.
            canvas.rotate(180, mWidth / 2f, mHeight / 2f);
            canvas.drawRect(0, 0, mWidth, edgeWidth, mPaint);
            canvas.restoreToCount(save);
        }

        // After a 90° or 270° turn about the center, translating by this amount puts the strip's
        // top on the side edge, and widening it by the same amount on each side makes it as long
        // as the height: width 100 and height 300 give padding 100 and a strip 300 long.
        float padding = (mHeight - mWidth) / 2f;
        if (position == 0 || (flagLeft & position) != 0) {
            int save = canvas.save();
            canvas.rotate(270, mWidth / 2f, mHeight / 2f);
            canvas.translate(0, padding);
            canvas.drawRect(0 - padding, 0, mWidth + padding, edgeWidth, mPaint);
            canvas.restoreToCount(save);
        }


        if (position == 0 || (flagRight & position) != 0) {
            int save = canvas.save();
            canvas.rotate(90, mWidth / 2f, mHeight / 2f);
            canvas.translate(0, padding);
            canvas.drawRect(0 - padding, 0, mWidth + padding, edgeWidth, mPaint);
            canvas.restoreToCount(save);
        }

        // Merges the faded layer back onto the view's canvas.
        canvas.restoreToCount(sc);//融合离屏绘制的画布到当前画布。
        return ret;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
