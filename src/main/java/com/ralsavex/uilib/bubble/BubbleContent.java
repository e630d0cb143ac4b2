/*
 * Paints a speech-bubble background behind its children: a white rounded rectangle filling the
 * area inside the padding, plus a small triangular arrow drawn in the padding band on one side
 * with a blurred shadow. The side comes from arrowOrientation and the position along it from
 * arrowFlags, an int packed by ArrowConfig; setArrow stores both and they are read on the next
 * draw. Each onDraw transforms a fixed triangle template with the matrix from createArrowMatrix,
 * which asks computeArrowOffset where the tip goes. setRootViewManual swaps in a single content
 * child and, for wrap_content children, sizes the bubble to that child plus padding.
 */
package com.ralsavex.uilib.bubble;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.bubble.text.BaseBubble;
import com.ralsavex.util.impl.AppUtils;

/**
 * Func: 气泡样式的容器view
 */

public class BubbleContent extends LinearLayout {
    /**
     * ARROW_WIDTH is the arrow's base length along the bubble edge and ARROW_HEIGHT how far its
     * tip sticks out; like the other sizes here they are pixel values computed once when the class
     * loads.
     */
    public static final int ARROW_WIDTH = AppUtils.getDisplayHelper().dp2px(12);
    public static final int ARROW_HEIGHT = AppUtils.getDisplayHelper().dp2px(5);
    private static float blurRadius = AppUtils.getDisplayHelper().dp2px(5);
    private static int arrowMargin = AppUtils.getDisplayHelper().dp2px(21);
    private static float cornerRadius = AppUtils.getDisplayHelper().dp2px(8);
    private static int shadowColor = Color.parseColor("#19000000");
    /**
     * Default: measured from the end side, percentage mode, 50 percent, which puts the tip midway
     * between the guide boundaries computed in computeArrowOffset.
     */
    private int arrowFlags = ArrowConfig.packArrowConfig(false, false, 50);

    private Path arrowPath;
    private Path arrowTemplate;
    private BubbleArrowOrientation arrowOrientation = BubbleArrowOrientation.LEFT;
    private Paint fillPaint;
    private Paint shadowPaint;
    private PathEffect cornerEffect;
    private RectF contentRect;

    public BubbleContent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BubbleContent(Context context) {
        this(context, null);
    }

    public BubbleContent(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        arrowPath = new Path();
        arrowTemplate = new Path();
        fillPaint = new Paint(Paint.DITHER_FLAG);
        shadowPaint = new Paint(Paint.DITHER_FLAG);
        cornerEffect = new CornerPathEffect(cornerRadius);
        contentRect = new RectF();

        //everything default
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Giving a ViewGroup a background drawable is also what makes the framework call its
        // onDraw, which paints the bubble.
        setBackgroundResource(UiResources.DrawableRes.bubble_shadow);

        //triangle
        arrowTemplate.moveTo(0, 0);
        // Template triangle: tip at the origin and base ARROW_HEIGHT to the right spanning
        // ARROW_WIDTH, so it points left; createArrowMatrix rotates it for the other sides and
        // moves the tip into place.
        arrowTemplate.lineTo(ARROW_HEIGHT, -ARROW_WIDTH * 0.5f);
        arrowTemplate.lineTo(ARROW_HEIGHT, ARROW_WIDTH * 0.5f);
        arrowTemplate.close();

        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.BUTT);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeJoin(Paint.Join.MITER);
        // Software layer because the BlurMaskFilter on shadowPaint is not drawn under hardware
        // acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, fillPaint);

        shadowPaint.setColor(shadowColor);
        shadowPaint.setAntiAlias(true);
        // OUTER blur paints only outside the arrow's shape, so the shadow rings the arrow without
        // darkening its white fill.
        shadowPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float canvasWidth = canvas.getWidth();
        float canvasHeight = canvas.getHeight();
        // The rectangle is the canvas minus padding; the arrow is drawn in the padding outside it.
        contentRect.set(getPaddingLeft(), getPaddingTop(),
                canvasWidth - getPaddingRight(), canvasHeight - getPaddingBottom());

        // rewind drops the previous frame's arrow while keeping the path's storage for reuse.
        arrowPath.rewind();
        arrowPath.addPath(arrowTemplate, createArrowMatrix(canvasWidth, canvasHeight));

        shadowPaint.setPathEffect(null);
        canvas.drawPath(arrowPath, shadowPaint);

        // The arrow is filled without the corner effect so its tip stays sharp; the effect is set
        // only for the rectangle, whose corners are rounded by cornerRadius.
        fillPaint.setPathEffect(null);
        canvas.drawPath(arrowPath, fillPaint);
        fillPaint.setPathEffect(cornerEffect);
        canvas.drawRect(contentRect, fillPaint);

        // The bubble shapes are painted here first; children are drawn afterwards, on top of them.
        super.onDraw(canvas);
    }

    /**
     * 手动设置子itemview，以及手动inflate的itemlayout。
     *
     * @param view 手动inflate的itemlayout。
     */
    public void setRootViewManual(View view) {
        // Only one content child is kept; a null view just empties the bubble.
        removeAllViews();
        if (view != null) {
            addView(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // addView without params gives the child LinearLayout default params, so lp is set
            // here. Only if a dimension is wrap_content is the child measured with unspecified
            // specs (measure(0, 0)) and the bubble resized: a 100x40 child with 10px padding on
            // every side makes the bubble 120x60, replacing both of its dimensions.
            if (ViewGroup.LayoutParams.WRAP_CONTENT == lp.height || ViewGroup.LayoutParams.WRAP_CONTENT == lp.width) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                view.measure(0, 0);
                layoutParams.width = view.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
                layoutParams.height = view.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
                setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * A null bubbleItem returns early and keeps the current child, unlike passing a null View,
     * which clears it.
     */
    public void setRootViewManual(BaseBubble bubbleItem) {
        if (bubbleItem != null) {
            setRootViewManual(bubbleItem.inflateView(getContext()));
        }
    }

    @Nullable
    public View getRootViewManual() {
        if (getChildCount() > 0)
            return getChildAt(0);
        return null;
    }

    /**
     * For each side the tip is placed ARROW_HEIGHT outside the content edge, so the triangle's
     * base lands on that edge; rotating 180, 90 or 270 degrees about the tip turns the
     * left-pointing template right, up or down before the translation moves it. The arrow is fully
     * inside the view only when that side's padding is at least ARROW_HEIGHT.
     */
    private Matrix createArrowMatrix(float canvasWidth, float canvasHeight) {
        Matrix arrowMatrix = new Matrix();
        arrowMatrix.reset();
        float arrowStartX = 0;
        float arrowStartY = 0;
        switch (arrowOrientation) {
            case LEFT:
                arrowStartX = getPaddingLeft() - ARROW_HEIGHT;
                arrowStartY = computeArrowOffset(BubbleArrowOrientation.LEFT);
                break;
            case RIGHT:
                arrowStartX = canvasWidth - getPaddingRight() + ARROW_HEIGHT;
                arrowStartY = computeArrowOffset(BubbleArrowOrientation.RIGHT);
                arrowMatrix.postRotate(180);
                break;
            case TOP:
                arrowStartX = computeArrowOffset(BubbleArrowOrientation.TOP);
                arrowStartY = getPaddingTop() - ARROW_HEIGHT;
                arrowMatrix.postRotate(90);
                break;
            case BOTTOM:
                arrowStartX = computeArrowOffset(BubbleArrowOrientation.BOTTOM);
                arrowStartY = canvasHeight - getPaddingBottom() + ARROW_HEIGHT;
                arrowMatrix.postRotate(270);
                break;
        }
        arrowMatrix.postTranslate(arrowStartX, arrowStartY);
        return arrowMatrix;
    }

    /**
     * Returns the tip's coordinate along the arrow's side, from the view's left or top edge, using
     * the measured size, so it means something only after measuring. Guide boundaries keep the tip
     * away from each end by padding, half the arrow width and the corner radius; a null
     * orientation gives 0.
     */
    public float computeArrowOffset(BubbleArrowOrientation bubbleArrowOrientation) {
        if (bubbleArrowOrientation == null) {
            return 0;
        }
        float result;
        int guideBoundaryStart = 0;
        int guideBoundaryEnd = 0;
        int arrowTipTravelLength = 0;
        switch (bubbleArrowOrientation) {
            case TOP:
            case BOTTOM:
                arrowTipTravelLength = getMeasuredWidth();
                guideBoundaryStart = (int) (getPaddingLeft() + ARROW_WIDTH / 2 + cornerRadius);
                guideBoundaryEnd = (int) (getPaddingRight() + ARROW_WIDTH / 2 + cornerRadius);
                break;
            case RIGHT:
            case LEFT:
                arrowTipTravelLength = getMeasuredHeight();
                guideBoundaryStart = (int) (getPaddingTop() + ARROW_WIDTH / 2 + cornerRadius);
                guideBoundaryEnd = (int) (getPaddingBottom() + ARROW_WIDTH / 2 + cornerRadius);
                break;
        }

        boolean fromStart = ArrowConfig.isFromStart(arrowFlags);
        boolean isOffsetPixel = ArrowConfig.isPixelOffset(arrowFlags);
        int offset = ArrowConfig.getOffset(arrowFlags);

        // Percent mode spreads offset 0..100 over the span between the boundaries. Measured height
        // 200, padding 10, ARROW_WIDTH 36 and cornerRadius 24 give boundaries of 52 and a span of
        // 96; offset 25 from start yields 52 + 24 = 76, from end 200 - 24 - 52 = 124. Pixel mode
        // adds offset straight to the boundary.
        if (fromStart) {
            if (isOffsetPixel) {
                result = guideBoundaryStart + offset;
            } else {
                result = guideBoundaryStart + (int) (offset * 1.0f * (arrowTipTravelLength - guideBoundaryStart - guideBoundaryEnd) / 100);
            }
        } else {
            if (isOffsetPixel) {
                result = arrowTipTravelLength - offset - guideBoundaryEnd;
            } else {
                result = arrowTipTravelLength - (int) (offset * 1.0f * (arrowTipTravelLength - guideBoundaryStart - guideBoundaryEnd) / 100) - guideBoundaryEnd;
            }
        }
        // Clamps to 0 through the measured side length, so even a large pixel offset keeps the tip
        // within the view's span, though it may then sit over a corner or padding.
        return Math.max(0, Math.min(result, arrowTipTravelLength));
    }

    /**
     * 设置气泡样式，配置参数为枚举方向 和 箭头配置定位信息。
     *
     * @param direction {@link BubbleArrowOrientation}
     * @param config    {@link ArrowConfig}
     */
    public void setArrow(BubbleArrowOrientation direction, int config) {
        // Both values are only stored here; they take effect the next time onDraw runs.
        this.arrowOrientation = direction;
        arrowFlags = config;
    }

    public BubbleContent.BubbleArrowOrientation getArrowOrientation() {
        return arrowOrientation;
    }

    public enum BubbleArrowOrientation {
        TOP, LEFT, RIGHT, BOTTOM
    }

    /**
     * {@link BubbleContent#arrowFlags}
     */
    public static class ArrowConfig {
        /**
         * @param fromStart     箭头指向的目标点偏移的参考边界,
         *                      </p> true 以左（上）边界为参考，false以右（下）边为参考
         * @param isOffsetPixel 箭头指向的目标点距离气泡左（右）端边界的offset，是绝对值还是百分比,
         *                      </p>true 以像素为单位，false以百分比为单位
         * @param offset        偏移参数{@see fromStart，isOffsetPixel}
         */
        public static int packArrowConfig(boolean fromStart, boolean isOffsetPixel, int offset) {
            // Layout: bit 24 is fromStart, bit 16 pixel mode, the low 16 bits the offset. The
            // offset is OR'd in unmasked, so it must be 0 to 65535: larger values spill into the
            // flag bits and a negative one sets them all. (true, false, 30) packs to 0x0100001E.
            return (fromStart ? 0x1 << 24 : 0x0 << 24) | (isOffsetPixel ? 0x1 << 16 : 0x0 << 16) | offset;
        }

        public static boolean isFromStart(int flag) {
            return ((flag >> 24) & 0x1) == 1;
        }

        public static boolean isPixelOffset(int flag) {
            return (flag >> 16 & 0x1) == 1;
        }

        /**
         * 该函数返回的是offset参数，并非像素值或百分比。和{@link BubbleContent.ArrowConfig#isPixelOffset}结合使用，获得offset的语义
         */
        public static int getOffset(int flag) {
            // Masks to the low 16 bits so the flag bits never leak into the returned offset.
            return flag & 0xFFFF;
        }
    }
}
