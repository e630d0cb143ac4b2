/*
 * Draws the overlay laid over the camera preview: a centered 320 by 214 dp rounded frame, a filled
 * mask over everything outside it, a reference picture for the chosen side inside the frame and a
 * tip line below. setSideAndTip sets the side and text and triggers a redraw. Both bitmaps are
 * decoded once when the view is built and recycled on detach. onDraw reuses the frame rectangle as
 * the picture's destination, so its values change partway through each draw.
 */
package com.ralsavex.yige.business.realpersonauth.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;

public class IDCardCoverView extends View {

    Path framePath = new Path();
    Path maskPath = new Path();
    Paint mPaint = new Paint();
    RectF rect = new RectF();
    Rect srcRect = new Rect();
    boolean isFront;
    String tip;
    /**
     * Eight values because addRoundRect reads an x and y radius for each of the four corners; all
     * are 14 dp.
     */
    float[] cornerRadii = new float[]{
            AppUtils.getDisplayHelper().dp2px(14f),
            AppUtils.getDisplayHelper().dp2px(14f),
            AppUtils.getDisplayHelper().dp2px(14f),
            AppUtils.getDisplayHelper().dp2px(14f),
            AppUtils.getDisplayHelper().dp2px(14f),
            AppUtils.getDisplayHelper().dp2px(14f),
            AppUtils.getDisplayHelper().dp2px(14f),
            AppUtils.getDisplayHelper().dp2px(14f),
    };
    /**
     * Decoded from application resources when the view is constructed; a null result is checked in
     * onDraw before drawing.
     */
    Bitmap frontBitmap = BitmapFactory.decodeResource(AppUtils.getApplicationProvider().getContext().getResources(), R.drawable.n1);
    Bitmap backBitmap = BitmapFactory.decodeResource(AppUtils.getApplicationProvider().getContext().getResources(), R.drawable.n0);
    Matrix mMatrix = new Matrix();

    public IDCardCoverView(Context context) {
        super(context);
    }

    public IDCardCoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSideAndTip(boolean isFront, String tip) {
        this.isFront = isFront;
        this.tip = tip;
        // onDraw reads both fields on the next pass, so invalidate is enough for the new side and
        // tip to appear.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight(), width = getWidth();
        // Example: width 1080 px with dp2px(320) giving 960 puts rectLeft at 60, leaving 60 px on
        // each side; a view narrower than the frame gives a negative left.
        int rectLeft = (width - AppUtils.getDisplayHelper().dp2px(320f)) / 2;
        int rectTop = (height - AppUtils.getDisplayHelper().dp2px(214f)) / 2;
        int rectBottom = rectTop + AppUtils.getDisplayHelper().dp2px(214f);
        int rectRight = rectLeft + AppUtils.getDisplayHelper().dp2px(320f);
        rect.left = rectLeft;
        rect.top = rectTop;
        rect.bottom = rectBottom;
        rect.right = rectRight;
        // Reset each draw because addRoundRect appends, and the mask step below overwrites
        // framePath with the mask shape.
        framePath.reset();
        /*** 绘制需要裁剪的区域 ***/
        framePath.addRoundRect(rect, cornerRadii, Path.Direction.CW);
        /*** 绘制圆角矩形边框 ***/
        mPaint.setAntiAlias(true);
        mPaint.setColor(AppUtils.getApplicationProvider().getColorById(R.color.ls));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(AppUtils.getDisplayHelper().dp2px(0.5f));
        canvas.drawPath(framePath, mPaint);
        /*** 绘制阴影区域 ***/
        mPaint.setColor(AppUtils.getApplicationProvider().getColorById(R.color.ag));
        mPaint.setStyle(Paint.Style.FILL);
        // Path.op exists only from KitKat; older versions get the same mask by clipping out the
        // frame and filling the rest of the canvas.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            maskPath.reset();
            maskPath.addRect(0, 0, width, height, Path.Direction.CW);
            // REVERSE_DIFFERENCE keeps maskPath minus framePath, the whole view with the card
            // window cut out, and stores it back in framePath.
            framePath.op(framePath, maskPath, Path.Op.REVERSE_DIFFERENCE);
            canvas.drawPath(framePath, mPaint);
        } else {
            canvas.save();
            canvas.clipPath(framePath, Region.Op.DIFFERENCE);
            canvas.drawColor(AppUtils.getApplicationProvider().getColorById(R.color.ag));
            canvas.restore();
        }
        /*** 绘制参考边框 ***/
        mMatrix.reset();
        if (isFront) {
            if (frontBitmap != null && !frontBitmap.isRecycled()) {
                // The front picture is 120 by 115 dp, anchored 20 dp inside the frame's right edge
                // and 58 dp above its bottom.
                rect.right = rectRight - AppUtils.getDisplayHelper().dp2px(20f);
                rect.bottom = rectBottom - AppUtils.getDisplayHelper().dp2px(58f);
                rect.left = rect.right - AppUtils.getDisplayHelper().dp2px(120f);
                rect.top = rect.bottom - AppUtils.getDisplayHelper().dp2px(115f);
                srcRect.left = 0;
                srcRect.top = 0;
                srcRect.right = frontBitmap.getWidth();
                srcRect.bottom = frontBitmap.getHeight();
                canvas.drawBitmap(frontBitmap, srcRect, rect, mPaint);
            }
        } else {
            if (backBitmap != null && !backBitmap.isRecycled()) {
                // The back picture is 67 by 71 dp, placed 16 dp inside the frame's top-left
                // corner.
                rect.left = rectLeft + AppUtils.getDisplayHelper().dp2px(16f);
                rect.top = rectTop + AppUtils.getDisplayHelper().dp2px(16f);
                rect.right = rect.left + AppUtils.getDisplayHelper().dp2px(67f);
                rect.bottom = rect.top + AppUtils.getDisplayHelper().dp2px(71f);
                srcRect.left = 0;
                srcRect.top = 0;
                srcRect.right = backBitmap.getWidth();
                srcRect.bottom = backBitmap.getHeight();
                canvas.drawBitmap(backBitmap, srcRect, rect, mPaint);
            }
        }
        /*** 绘制提示文字 ***/
        if (TextUtils.isEmpty(tip)) {
            if (isFront) {
                tip = "将身份证正面置于此区域，拍摄身份证";
            } else {
                tip = "将身份证反面置于此区域，拍摄身份证";
            }
        }
        mPaint.setColor(AppUtils.getApplicationProvider().getColorById(R.color.lv));
        mPaint.setTextSize(AppUtils.getDisplayHelper().dp2px(15f));
        mPaint.setTextAlign(Paint.Align.CENTER);
        // With CENTER alignment x marks the middle of the text; the baseline sits 24 dp below the
        // frame.
        canvas.drawText(tip, width / 2, rectBottom + AppUtils.getDisplayHelper().dp2px(24f), mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once recycled, the isRecycled checks in onDraw skip the pictures, so a view drawn again
        // after detach shows no reference image.
        if (frontBitmap != null && !frontBitmap.isRecycled()) {
            frontBitmap.recycle();
        }
        if (backBitmap != null && !backBitmap.isRecycled()) {
            backBitmap.recycle();
        }
    }
}
