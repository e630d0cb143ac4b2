/*
 * Draws one bitmap inside a rectangle computed from a centre point and a scale, and hit-tests
 * touches against that same rectangle, so moving the centre or changing the scale changes drawing
 * and touch together. The editable flag decides whether the frame and delete circle appear,
 * whether a move drags the sticker and whether the delete corner is hit; switching it off reports
 * onDismiss. The sticker info from bindSticker or setToken stays on the view so a listener can
 * tell which sticker it is.
 */
package com.ralsavex.module.live.liveroom.view.paster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralsavex.module.live.liveroom.vo.LiveStickerInfo;

/**
 * A sticker the anchor places on the live picture: its bitmap drawn around a centre point at a
 * scale. While editable it shows a frame with a delete corner (top left) and can be dragged.
 */
public class LiveStickerOperationView extends View {

    /** Taps on the delete corner, and the end of editing. */
    public interface OperationViewClickListener {
        void onDelete(LiveStickerOperationView view);

        void onDismiss();
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by imageRect so draws and touches do not allocate.
     */
    private final RectF imageRect = new RectF();
    /**
     * 10 dp in pixels, e.g. 30 at density 3; it sizes both the red circle and its touch area.
     */
    private final float deleteRadius;
    private Bitmap bitmap;
    private LiveStickerInfo token;
    private boolean editable;
    private float centerX;
    private float centerY;
    private float scale = 1f;
    /**
     * Last touch point, so each move shifts the centre by the distance since the previous event.
     */
    private float lastX;
    private float lastY;
    /**
     * Set by any move while editable, so the up ending a drag does not also click.
     */
    private boolean dragging;
    private OperationViewClickListener listener;

    public LiveStickerOperationView(Context context) {
        this(context, null);
    }

    public LiveStickerOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        deleteRadius = 10 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
    }

    /** Shows the bitmap for the sticker described by info. */
    public void bindSticker(Bitmap bitmap, LiveStickerInfo info) {
        this.bitmap = bitmap;
        this.token = info;
        invalidate();
    }

    public LiveStickerInfo getToken() {
        return token;
    }

    public void setToken(LiveStickerInfo token) {
        this.token = token;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        // Fires only on a change from editable to not editable.
        if (this.editable && !editable && listener != null) {
            listener.onDismiss();
        }
        this.editable = editable;
        invalidate();
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterPosition(float x, float y) {
        centerX = x;
        centerY = y;
        invalidate();
    }

    /** Width of the sticker as shown, 0 before a bitmap is bound. */
    public float getImageWidth() {
        // Scaled size, e.g. a 200 px wide bitmap at scale 0.5 is 100 wide.
        return bitmap == null ? 0 : bitmap.getWidth() * scale;
    }

    public float getImageHeight() {
        return bitmap == null ? 0 : bitmap.getHeight() * scale;
    }

    public int getBitmapWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public void setImageScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    public void setOperationViewClickListener(OperationViewClickListener listener) {
        this.listener = listener;
    }

    private RectF imageRect() {
        float halfW = getImageWidth() / 2;
        float halfH = getImageHeight() / 2;
        // Centre (300, 400) with a 100 by 60 image gives left 250, top 370, right 350, bottom 430.
        imageRect.set(centerX - halfW, centerY - halfH, centerX + halfW, centerY + halfH);
        return imageRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        RectF rect = imageRect();
        canvas.drawBitmap(bitmap, null, rect, null);
        if (editable) {
            canvas.drawRect(rect, framePaint);
            // The circle is centred on the top-left corner, so part of it lies outside the image.
            canvas.drawCircle(rect.left, rect.top, deleteRadius, deletePaint);
        }
    }

    /**
     * Touches outside the sticker pass through. Inside, a tap clicks (selects) the sticker; while
     * editable a tap on the delete corner deletes it and a move drags it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF rect = imageRect();
        float x = event.getX();
        float y = event.getY();
        // Recomputed on every event from the current rect. Example: radius 30, a touch 20 px left
        // of and 20 px above the corner is about 28 away and hits.
        boolean onDelete = editable && Math.hypot(x - rect.left, y - rect.top) <= deleteRadius;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false lets touches outside the sticker reach views below.
                if (!onDelete && !rect.contains(x, y)) {
                    return false;
                }
                lastX = x;
                lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (editable) {
                    dragging = true;
                    setCenterPosition(centerX + x - lastX, centerY + y - lastY);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // onDelete is taken from the up position, so the finger must lift inside the
                // circle.
                if (onDelete && listener != null) {
                    listener.onDelete(this);
                } else if (!dragging) {
                    // A tap without a drag, also while not editable, goes to performClick so an
                    // OnClickListener can select the sticker.
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
