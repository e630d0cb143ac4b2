/*
 * setSrcBitmap builds a blocky copy of the picture once, and strokes recorded in view coordinates
 * paint that copy through a BitmapShader. onDraw and getMosaicBitmap both map picture space to
 * view space through fitMatrix. Strokes therefore land correctly in the saved bitmap only when the
 * view size is the same as when they were drawn.
 */
package com.ralsavex.yige.common.media.editpicture.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Mosaic brush: the finger paints a pixelated copy of the picture over it. {@link #getMosaicBitmap()}
 * gives the picture with the painted strokes, at the picture's own size.
 */
public class MosaicView3 extends View {
    /** Edge of one mosaic cell, in picture pixels. */
    private static final int CELL = 16;
    private Bitmap srcBitmap;
    private Bitmap mosaicBitmap;
    private final Path path = new Path();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix fit = new Matrix();

    public MosaicView3(Context context) {
        super(context);
        init();
    }

    public MosaicView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // Three cells wide, 48 units in the path's view coordinates; when saving, the inverse
        // matrix scales the width into picture pixels.
        strokePaint.setStrokeWidth(CELL * 3);
    }

    /** Sets the picture and clears earlier strokes. */
    public void setSrcBitmap(Bitmap bitmap) {
        srcBitmap = bitmap;
        path.reset();
        mosaicBitmap = null;
        if (bitmap != null) {
            // Shrinking by CELL and stretching back without filtering makes 16 px blocks:
            // 1600x1200 becomes 100x75, then 1600x1200 again. Math.max keeps a picture under 16 px
            // from getting a zero size.
            Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / CELL), Math.max(1, bitmap.getHeight() / CELL), false);
            mosaicBitmap = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false);
            // CLAMP repeats the edge pixels if the path runs past the picture.
            strokePaint.setShader(new BitmapShader(mosaicBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        invalidate();
    }

    /** The picture with the mosaic strokes applied; null without a picture. */
    public Bitmap getMosaicBitmap() {
        if (srcBitmap == null) {
            return null;
        }
        Bitmap result = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix inverse = new Matrix();
        // The path is in view coordinates. The inverse of fitMatrix maps it into picture pixels,
        // while the shader gets fitMatrix itself, so the two cancel and the shader samples the
        // mosaic at matching picture pixels.
        fitMatrix().invert(inverse);
        canvas.concat(inverse);
        // The shader is shared with onDraw, so its local matrix is set again here before drawing.
        strokePaint.getShader().setLocalMatrix(fitMatrix());
        canvas.drawPath(path, strokePaint);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (srcBitmap == null) {
            return;
        }
        canvas.drawBitmap(srcBitmap, fitMatrix(), null);
        canvas.save();
        // Places the mosaic copy exactly over the picture drawn through fitMatrix, so each stroke
        // shows the blocks of the pixels underneath.
        strokePaint.getShader().setLocalMatrix(fitMatrix());
        canvas.drawPath(path, strokePaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (srcBitmap == null) {
            return false;
        }
        // DOWN starts a new contour, so separate strokes are not joined by a line; other actions
        // only redraw.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            path.moveTo(event.getX(), event.getY());
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            path.lineTo(event.getX(), event.getY());
        }
        invalidate();
        // Returning true claims the gesture, so the following MOVE events reach this view.
        return true;
    }

    private Matrix fitMatrix() {
        fit.reset();
        // Before layout, or without a picture, the matrix stays identity and picture and view
        // coordinates are the same.
        if (srcBitmap != null && getWidth() > 0 && getHeight() > 0) {
            fit.setRectToRect(new RectF(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        return fit;
    }
}
