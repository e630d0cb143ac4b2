/*
 * Draws a scanner overlay around a fixed square that is computed from the display size at
 * construction, without consulting any camera framing provider. Semi-transparent bands cover
 * everything outside the square, short orange L-shaped strokes mark its corners, and a horizontal
 * gradient line is drawn at row laserY when that row lies inside the square. The paint and
 * resultBitmap used here are inherited from ViewfinderView, and a non-null resultBitmap replaces
 * the corners and line. The Handler is the only shown code that changes laserY: each message
 * copies nextLaserY into it and calls invalidate(), so the next onDraw places the line on the new
 * row.
 */
package com.ralsavex.uilib.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class QRCodeFinderView extends ViewfinderView {
    /**
     * Stroke width of the corner marks; halfBorderWidth shifts each corner line inward so its
     * centered stroke ends flush with the square's edge instead of spilling outside.
     */
    private static final int BORDER_WIDTH = AppUtils.getDisplayHelper().dp2px(2.0F);
    private static final int halfBorderWidth = BORDER_WIDTH / 2;
    private static final int cornerLength = AppUtils.getDisplayHelper().dp2px(15.0F);
    private static final int laserMargin = AppUtils.getDisplayHelper().dp2px(20.0F);
    /**
     * Darkened regions outside the square, built on the first onDraw from that canvas's size and
     * reused on every later draw, so a later change in canvas size or in framingRect is not
     * reflected in them.
     */
    private List<Rect> maskRects;
    /**
     * 黑色半透明
     */
    private int mBackgroundColor = 0xc8000000;
    /**
     * 橙色
     */
    private int cornerColor = 0xffff5647;

    private Shader mShader = null;

    /**
     * Row of the laser line in view pixels; the initial -1 is above any square with a non-negative
     * top, so no line is drawn until a row inside the square is set.
     */
    private int laserY = -1;

    private int nextLaserY = -1;

    private Rect framingRect;

    // Moves the laser line to its next position and redraws
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Copying the staged row and then invalidating makes the next onDraw draw the line at
            // nextLaserY; a row outside the square makes that draw skip the line.
            laserY = nextLaserY;
            invalidate();
            return true;
        }
    });

    public QRCodeFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The square's side is 48/75 (0.64) of the screen width and its left edge is at 135/750
        // (0.18), leaving 0.18 on each side so it is centered horizontally; at 750 px wide this
        // gives x=135, width=480, right=615.
        int width = (int) (48 * metrics.widthPixels / 75f);
        int x = (int) (135 * metrics.widthPixels / 750f);

        int topOffset = AppUtils.getDisplayHelper().dp2px(20.0F);
        // Centers the square in the height minus topOffset, which lifts it by half of topOffset;
        // e.g. height 1334 with topOffset 40 and width 480 gives y=(1334-40-480)/2=407.
        int y = (metrics.heightPixels - topOffset - width) / 2;
        framingRect = new Rect(x, y, width+x, width+y);
    }


    /**
     * Returns the same Rect instance that onDraw reads, not a copy; the cached mask rectangles and
     * gradient shader keep the bounds it had when they were built.
     */
    public Rect getFramingRect() {
        return framingRect;
    }


    @Override
    public void onDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        if (null == maskRects) {
            maskRects = new ArrayList<>();

            // Side strips cover only the square's rows and are added only when there is room
            // beside it, so they never overlap the full-width top and bottom bands and no pixel
            // gets the semi-transparent color twice.
            if (framingRect.left > 0) {
                Rect rect1 = new Rect(0, framingRect.top, framingRect.left, framingRect.bottom);
                maskRects.add(rect1);
            }
            if (framingRect.right < width) {
                Rect rect1 = new Rect(framingRect.right, framingRect.top, width, framingRect.bottom);
                maskRects.add(rect1);
            }
            Rect rect2 = new Rect(0, 0, width, framingRect.top);
            maskRects.add(rect2);
            Rect rect3 = new Rect(0, framingRect.bottom, width, height);
            maskRects.add(rect3);
        }

        paint.setColor(mBackgroundColor);
        for (Rect rect : maskRects) {
            canvas.drawRect(rect, paint);
        }

        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(255);
            // setAlpha after setColor leaves the paint at full alpha, so the bitmap is not faded
            // by the mask color's 0xc8 alpha.
            canvas.drawBitmap(resultBitmap, framingRect.left, framingRect.top, paint);
        } else {
            // Draw the four corners of the framing rect
            paint.setColor(cornerColor);
            // Each corner is two lines of cornerLength; vertical lines sit halfBorderWidth inside
            // the left or right edge and horizontal ones halfBorderWidth inside the top or bottom
            // edge. With a 4 px border the shift is 2, so the left stroke covers left..left+4.
            paint.setStrokeWidth(BORDER_WIDTH);

            // left top
            canvas.drawLine(framingRect.left + halfBorderWidth,
                    framingRect.top, framingRect.left + halfBorderWidth, framingRect.top + cornerLength, paint);
            canvas.drawLine(framingRect.left, framingRect.top + halfBorderWidth,
                    framingRect.left + cornerLength, framingRect.top + halfBorderWidth, paint);
            // right top
            canvas.drawLine(framingRect.right - halfBorderWidth,
                    framingRect.top, framingRect.right - halfBorderWidth, framingRect.top + cornerLength, paint);
            canvas.drawLine(framingRect.right, framingRect.top + halfBorderWidth,
                    framingRect.right - cornerLength, framingRect.top + halfBorderWidth, paint);
            // left bottom
            canvas.drawLine(framingRect.left + halfBorderWidth,
                    framingRect.bottom, framingRect.left + halfBorderWidth, framingRect.bottom - cornerLength, paint);
            canvas.drawLine(framingRect.left, framingRect.bottom - halfBorderWidth
                    , framingRect.left + cornerLength, framingRect.bottom - halfBorderWidth, paint);
            // right bottom
            canvas.drawLine(framingRect.right, framingRect.bottom - halfBorderWidth,
                    framingRect.right - cornerLength, framingRect.bottom - halfBorderWidth, paint);
            canvas.drawLine(framingRect.right - halfBorderWidth,
                    framingRect.bottom, framingRect.right - halfBorderWidth, framingRect.bottom - cornerLength, paint);

            // Skips the gradient line while laserY is outside the square's vertical span,
            // including the initial -1; the shader is then never set, so nothing needs clearing.
            if (laserY < framingRect.top || laserY > framingRect.bottom) {
                return;
            }

            // 绘制线性渐变
            if (null == mShader) {
                // Built once and cached, spanning left+laserMargin to right-laserMargin with seven
                // evenly spaced stops (null positions). Alpha rises from 0x00 to 0xCC at the
                // center and back, so the line fades out at both ends; CLAMP holds the end colors
                // beyond the span.
                mShader = new LinearGradient(
                        framingRect.left + laserMargin, 0
                        , framingRect.right - laserMargin, 0
                        , new int[]{0x00FF5647, 0x22FF5647, 0x77FF5647, 0xCCFF5647, 0x77FF5647, 0x22FF5647, 0x00FF5647}
                        , null, Shader.TileMode.CLAMP);
            }
            paint.setShader(mShader);
            canvas.drawLine(framingRect.left + laserMargin, laserY, framingRect.right - laserMargin, laserY, paint);
            // paint is shared with the mask and corner drawing; if the shader stayed set, the next
            // draw would fill those with the gradient instead of their setColor colors.
            paint.setShader(null);
        }
    }
}
