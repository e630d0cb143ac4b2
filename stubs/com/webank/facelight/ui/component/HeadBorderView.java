// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight), which is not served. Called members only.
package com.webank.facelight.ui.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * The round frame the face must fit in: an outer mask with a round hole, an inner ring and a
 * border whose colour tells how the face is placed.
 */
public class HeadBorderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderColor = 0xFF409EFF;
    private int innerColor = 0xFFFFFFFF;
    private int outerColor = 0xFF000000;
    private boolean showInfo;
    private RectF faceRect;

    public HeadBorderView(Context context) {
        this(context, null);
    }

    public HeadBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return the border's square on screen: 70% of the screen width, centred, its top at a fifth
     *         of the screen height
     */
    public static Rect getBorderRect(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int size = (int) (dm.widthPixels * 0.7f);
        int left = (dm.widthPixels - size) / 2;
        int top = dm.heightPixels / 5;
        return new Rect(left, top, left + size, top + size);
    }

    public RectF getBorderRectF() {
        int size = (int) (getWidth() * 0.7f);
        float left = (getWidth() - size) / 2f;
        float top = getHeight() / 5f;
        return new RectF(left, top, left + size, top + size);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setInnerColor(int color) {
        innerColor = color;
        invalidate();
    }

    public void setOuterColor(int color) {
        outerColor = color;
        invalidate();
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    public void setFaceRect(RectF faceRect) {
        this.faceRect = faceRect;
        if (showInfo) {
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF border = getBorderRectF();
        Path mask = new Path();
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addOval(border, Path.Direction.CCW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(outerColor);
        canvas.drawPath(mask, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(innerColor);
        canvas.drawOval(border, paint);
        paint.setColor(borderColor);
        paint.setStrokeWidth(3);
        canvas.drawOval(border, paint);
        if (showInfo && faceRect != null) {
            canvas.drawRect(faceRect, paint);
        }
    }
}
