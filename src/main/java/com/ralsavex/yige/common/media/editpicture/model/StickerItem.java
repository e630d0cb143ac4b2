package com.ralsavex.yige.common.media.editpicture.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * A sticker placed on the {@link com.ralsavex.yige.common.media.editpicture.widget.StickerView}: its
 * bitmap centred on (centerX, centerY), scaled to at most half the view, with the delete button drawn
 * at its top-right corner.
 */
public class StickerItem {
    private final Bitmap bitmap;
    private final Bitmap deleteBitmap;
    private final Matrix matrix = new Matrix();
    private final RectF bounds = new RectF();
    private final RectF deleteBounds = new RectF();

    public StickerItem(Bitmap bitmap, int centerX, int centerY, Bitmap deleteBitmap, int viewWidth, int viewHeight) {
        this.bitmap = bitmap;
        this.deleteBitmap = deleteBitmap;
        float scale = 1f;
        if (viewWidth > 0 && viewHeight > 0) {
            // Only shrinks, never enlarges. For example, a 400x200 bitmap in a 600x800 view gives
            // min(1, 300/400, 400/200) = 0.75. Before the view has a size, the scale stays 1.
            scale = Math.min(1f, Math.min(viewWidth / 2f / bitmap.getWidth(), viewHeight / 2f / bitmap.getHeight()));
        }
        matrix.setScale(scale, scale);
        // Translating after scaling centres the scaled bitmap. For example, width 400 at scale
        // 0.75 is 300, so centerX 500 puts the left edge at 350.
        matrix.postTranslate(centerX - bitmap.getWidth() * scale / 2f, centerY - bitmap.getHeight() * scale / 2f);
        updateBounds();
    }

    /** Moves the sticker by (dx, dy). */
    public void offset(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        updateBounds();
    }

    public boolean contains(float x, float y) {
        return bounds.contains(x, y);
    }

    /** Whether (x, y) hits the delete button. */
    public boolean hitsDelete(float x, float y) {
        // With no delete bitmap, nothing ever hits delete.
        return deleteBitmap != null && deleteBounds.contains(x, y);
    }

    /** Draws the sticker; the delete button only when withControls is set. */
    public void draw(Canvas canvas, boolean withControls) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (withControls && deleteBitmap != null) {
            canvas.drawBitmap(deleteBitmap, deleteBounds.left, deleteBounds.top, null);
        }
    }

    private void updateBounds() {
        // Bounds are recomputed from the matrix after every change, so hit tests follow the
        // sticker as it moves.
        bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        if (deleteBitmap != null) {
            // The button is centred on the sticker's top-right corner and uses its width for both
            // sides, so it reaches outside the sticker's bounds.
            float half = deleteBitmap.getWidth() / 2f;
            deleteBounds.set(bounds.right - half, bounds.top - half, bounds.right + half, bounds.top + half);
        }
    }
}
