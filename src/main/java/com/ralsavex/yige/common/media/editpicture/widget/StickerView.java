package com.ralsavex.yige.common.media.editpicture.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralsavex.yige.common.media.editpicture.model.StickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picture being edited with the stickers placed on it. A sticker is dragged by touch and
 * removed through its delete button; {@link #getSaveBitmap()} renders the stickers into the picture.
 */
public class StickerView extends View {
    private Bitmap bitmap;
    private final List<StickerItem> stickers = new ArrayList<>();
    private final Matrix imageMatrix = new Matrix();
    private StickerItem touched;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the picture to decorate and drops the stickers placed so far. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Sticker positions are in view coordinates laid out for the old picture, so they are
        // dropped with it.
        stickers.clear();
        invalidate();
    }

    public void addSticker(StickerItem item) {
        stickers.add(item);
        invalidate();
    }

    /** The picture with the stickers drawn in, at the picture's own size; null without a picture. */
    public Bitmap getSaveBitmap() {
        if (bitmap == null) {
            return null;
        }
        // Stickers are drawn onto a copy; the shown picture is left untouched.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix inverse = new Matrix();
        // The inverse turns view positions into picture pixels and also scales the stickers. For
        // example, at a fit scale of 0.5 a 100 px sticker becomes 200 px in the saved picture.
        fitMatrix().invert(inverse);
        canvas.concat(inverse);
        for (StickerItem item : stickers) {
            // false leaves the delete buttons out of the saved picture.
            item.draw(canvas, false);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, fitMatrix(), null);
        }
        for (StickerItem item : stickers) {
            // On screen each sticker carries its delete button.
            item.draw(canvas, true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = null;
                // Stickers are walked from the last one, which is drawn on top, so the top one
                // wins. Delete is checked before the body because the button reaches past the
                // bounds.
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    StickerItem item = stickers.get(i);
                    if (item.hitsDelete(x, y)) {
                        stickers.remove(i);
                        invalidate();
                        // A delete uses up the gesture; touched stays null, so the moves that
                        // follow drag nothing.
                        return true;
                    }
                    if (item.contains(x, y)) {
                        touched = item;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched != null) {
                    touched.offset(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            default:
                break;
        }
        // Updated on every event, the down included, so the first move is measured from the down
        // point.
        lastX = x;
        lastY = y;
        // Always true, so the moves still arrive after a down that hit nothing.
        return true;
    }

    /** Maps the picture into the view, centred and scaled to fit. */
    private Matrix fitMatrix() {
        imageMatrix.reset();
        // Without a picture or before layout, the matrix is the identity.
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        return imageMatrix;
    }
}
