package com.ralsavex.uilib.image.zoomable.subscale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可缩放的大图：双指缩放、双击放大/还原（1~3 倍），单击区分点在图片上还是图片外。
 * 图片宽高由 {@link #update(int, int)} 给出，按居中适配计算显示区域；缩放在
 * {@link #setEnableDraweeMatrix(boolean)} 打开时生效。
 */
public class ExcellentDraweeView extends SimpleDraweeView {

    /**
     * 1 is the fitted, unzoomed state; 3 is the largest zoom.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final Matrix matrix = new Matrix();
    private final RectF imageRect = new RectF();
    private boolean enableDraweeMatrix = true;
    private int imageWidth;
    private int imageHeight;
    private PhotoTapListener photoTapListener;
    private PhotoViewTapListener viewTapListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public ExcellentDraweeView(Context context) {
        super(context);
        init(context);
    }

    public ExcellentDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExcellentDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (enableDraweeMatrix) {
                    // Toggles on double tap. Any zoom above 1 returns to 1, otherwise zooms to 3
                    // around the tap point; at 1.5 a double tap goes back to 1.
                    float target = getScale() > MIN_SCALE ? MIN_SCALE : MAX_SCALE;
                    scaleBy(target / getScale(), e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags only move the image while zoomed. At scale 1 the event is left unhandled.
                if (enableDraweeMatrix && getScale() > MIN_SCALE) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    invalidate();
                    return true;
                }
                return false;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (enableDraweeMatrix) {
                    scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoViewTapListener listener) {
        this.viewTapListener = listener;
    }

    /**
     * 是否按缩放矩阵绘制；关闭时（如图片加载中）按原样绘制。
     */
    public void setEnableDraweeMatrix(boolean enable) {
        this.enableDraweeMatrix = enable;
        invalidate();
    }

    /**
     * 图片加载完成后给出图片宽高，缩放复位。
     */
    public void update(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        matrix.reset();
        invalidate();
    }

    public float getScale() {
        // Only the X scale is read; every scale applied here is uniform, so it holds for both
        // axes.
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        // Clamps the result to 1..3. At scale 2.5 with factor 1.5 the target is 3, so 1.2 is
        // applied.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * factor));
        float applied = target / getScale();
        matrix.postScale(applied, applied, focusX, focusY);
        // Reaching scale 1 resets the matrix, dropping any leftover translation so the image
        // re-centres.
        if (target == MIN_SCALE) {
            matrix.reset();
        }
        invalidate();
    }

    /**
     * 图片在视图中的显示区域：居中适配后再经缩放矩阵映射；不知道图片大小时为整个视图。
     */
    private RectF getDisplayRect() {
        float w = getWidth();
        float h = getHeight();
        if (imageWidth > 0 && imageHeight > 0 && w > 0 && h > 0) {
            // Centre-fit example: view 1080x1920, image 2000x1000. fit = 0.54, so the rect is
            // 1080x540 with top at 690.
            float fit = Math.min(w / imageWidth, h / imageHeight);
            float dw = imageWidth * fit;
            float dh = imageHeight * fit;
            imageRect.set((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
        } else {
            // With unknown sizes (0 or negative) the whole view counts as the image.
            imageRect.set(0, 0, w, h);
        }
        // Mapped only when onDraw applies the matrix, so hit-testing matches what is drawn.
        if (enableDraweeMatrix) {
            matrix.mapRect(imageRect);
        }
        return imageRect;
    }

    private void onTap(float x, float y) {
        RectF rect = getDisplayRect();
        // Relative coordinates run 0..1. The width and height checks avoid division by zero. Taps
        // outside the image, or with no photo listener, go to the view listener.
        if (photoTapListener != null && rect.contains(x, y) && rect.width() > 0 && rect.height() > 0) {
            photoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        } else if (viewTapListener != null) {
            viewTapListener.onViewTap(this, x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, scale detector first.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // 放大时由本视图处理拖动，不让 ViewPager 翻页
            getParent().requestDisallowInterceptTouchEvent(enableDraweeMatrix && getScale() > MIN_SCALE);
        }
        // Always consumes the event, so the rest of the gesture is delivered here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (enableDraweeMatrix) {
            // Restoring the save count keeps the matrix from affecting drawing after this view.
            int saveCount = canvas.save();
            canvas.concat(matrix);
            super.onDraw(canvas);
            canvas.restoreToCount(saveCount);
        } else {
            super.onDraw(canvas);
        }
    }
}
