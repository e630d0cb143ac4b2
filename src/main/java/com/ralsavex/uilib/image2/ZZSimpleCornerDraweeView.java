/*
 * Drawee view that clips its image to rounded corners, using a radius read from the corner
 * attribute. Below API 21 it masks by hand: onMeasure builds a rounded-rect path once, and onDraw
 * draws the image into an off-screen layer, then paints that path with DST_IN. From API 21 on, it
 * clips the view to an outline from CornerOutlineProvider instead.
 */
package com.ralsavex.uilib.image2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.outline.CornerOutlineProvider;

public class ZZSimpleCornerDraweeView extends SimpleDraweeView {
    /**
     * In pixels. It stays 15 when the view is built without attributes; with attributes but no
     * corner value it defaults to 15dp, e.g. 30 px at density 2.
     */
    private float radius = 15f;
    private Path mPath;
    private RectF mRect;
    private PorterDuffXfermode xfermode;
    private Paint mPaint;

    public ZZSimpleCornerDraweeView(Context context) {
        super(context);
        init(null);
    }

    public ZZSimpleCornerDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ZZSimpleCornerDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        // Mask objects are created only below API 21, the only case that draws the mask.
        if (Build.VERSION.SDK_INT < 21) {
            mPath = new Path();
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        }

        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, UiResources.styleable.ZZSimpleCornerDraweeView, 0, 0);
        radius = a.getDimensionPixelSize(
                UiResources.styleable.ZZSimpleCornerDraweeView_corner,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, getResources().getDisplayMetrics())
        );
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT < 21){
            // DST_IN keeps image pixels only where the path is painted, so everything outside the
            // rounded rectangle becomes transparent before restore merges the layer back.
            canvas.saveLayer(mRect, null, Canvas.ALL_SAVE_FLAG);

            super.onDraw(canvas);
            mPaint.setXfermode(xfermode);
            canvas.drawPath(mPath, mPaint);
            mPaint.setXfermode(null);
            canvas.restore();
        } else {
            super.onDraw(canvas);
            applyOutlineClip();
        }

    }

    @TargetApi(21)
    private void applyOutlineClip() {
        this.setClipToOutline(true);
        this.setOutlineProvider(new CornerOutlineProvider(radius));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (Build.VERSION.SDK_INT < 21){
            // The rect and path are created on the first measure only, from that pass's measured
            // size. The pre-21 onDraw needs them, so it relies on measurement having run.
            if (mRect == null) {
                mRect = new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
                mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
            }
        }
    }
}
