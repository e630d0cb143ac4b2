/*
 * Places watermark stickers over an image view and times when each appears and disappears.
 * addStickerView sizes a sticker from its design-space rectangle, maps it back into image
 * coordinates, then posts an add task on one background looper and, unless the end time equals
 * videoLength, a remove task on another. Both tasks change the overlay and the shared
 * hightlistViews list. setVideoLength must come first, since analyzeTime derives the delays from
 * it.
 */
package com.dortefen.watermask;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.parsedata.bean.WatermarkElements;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StickerModel {

    private Context mContext = null;
    /**
     * 需要显示的贴纸list
     */
    public List<StickerView> hightlistViews = new CopyOnWriteArrayList<StickerView>();

    public List<StickerView> tmpViews = new ArrayList<StickerView>();
    private ImageViewTouch imageView = null;
    /**
     * Most recently created sticker, the only one removeView takes out; posted tasks capture their
     * own copy in sticker.
     */
    StickerView hightlistView;
    private int resId;
    public WatermarkElements mWatermarkElements;
    private long videoLength;
    /**
     * 合并后的图片
     */
    private Bitmap resultBitmap = null;

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    public StickerModel(Context context, ImageViewTouch imageView) {
        this.mContext = context;
        this.imageView = imageView;
    }

    private HandlerThread startThread = null;
    Handler handler = null;
    private HandlerThread endThread = null;

    Runnable startRunnable = null;
    Runnable endRunnable = null;

    /**
     * Delays from analyzeTime are in milliseconds and count from this call, because postDelayed
     * measures from the moment of posting.
     */
    public void addStickerView(final WatermarkElements watermarkElements, int resId) {
        this.mWatermarkElements = watermarkElements;
        this.resId = resId;
        // resId must be stored before this call, because createStickerBitmap decodes it when the
        // rectangle has no size.
        final StickerDrawable drawable = new StickerDrawable(mContext.getResources(), createStickerBitmap(watermarkElements));
        hightlistView = new StickerView(imageView,watermarkElements,
                            this.resId);

        Matrix cropMatrix = imageView.getImageViewMatrix();

        imageView.getWidth();
        imageView.getHeight();

        int drawableWidth = 0;
        int drawableHeight = 0;

        // A non-zero design rectangle fixes the size; otherwise the drawable's intrinsic size is
        // used, both scaled from design width to view width.
        if (watermarkElements.rect.w != 0 && watermarkElements.rect.h != 0) {
            drawableWidth = scaleToView(watermarkElements.rect.w,watermarkElements);
            drawableHeight = scaleToView(watermarkElements.rect.h,watermarkElements);
        } else {
            drawableWidth = scaleToView((int) drawable.getContentWidth(),watermarkElements);
            drawableHeight = scaleToView((int) drawable.getContentHeight(),watermarkElements);
        }
        Log.d("crop", "drawable width:" + drawableWidth);
        Log.d("crop", "drawable height:" + drawableHeight);

        final int maxSize = Math.max(drawableWidth, drawableHeight);
        final int minSize = Math.min(imageView.getWidth(), imageView.getHeight());

        RectF clipRect = null;
        // Shrinks uniformly by the tighter ratio. Example: view 1080x1920 and drawable 1350x450
        // give ratios 0.8 and 4.27, so the size becomes 1080x360.
        if (maxSize > minSize) {
            final float widthRatio = (float) imageView.getWidth() / (float) drawableWidth;
            final float heightRatio = (float) imageView.getHeight() / (float) drawableHeight;

            float scale;
            if (widthRatio < heightRatio) {
                scale = widthRatio;
            } else {
                scale = heightRatio;
            }

            drawableWidth = (int) (drawableWidth * scale);
            drawableHeight = (int) (drawableHeight * scale);

            imageView.getWidth();
            imageView.getHeight();


            clipRect = new RectF(scaleToView(watermarkElements.rect.x,watermarkElements) * scale, 
                    scaleToView(watermarkElements.rect.y,watermarkElements) * scale,
               scaleToView(watermarkElements.rect.x,watermarkElements) * scale 
                    + drawableWidth, scaleToView(watermarkElements.rect.y,watermarkElements) * scale 
                    + drawableHeight);
        }

        int dx1 = 0;
        int dy1 = 0;

        if (clipRect != null) {
            dx1 = (int) clipRect.left;
            dy1 = (int) clipRect.top;
        } else {
            dx1 = scaleToView(watermarkElements.rect.x,watermarkElements);
            dy1 = scaleToView(watermarkElements.rect.y,watermarkElements);
        }

        // 将视图坐标映射回图片坐标
        Matrix inverseMatrix = new Matrix(cropMatrix);
        // Inverting the view matrix turns view pixels into image pixels; mapPoints then uses only
        // its scale and translation entries.
        inverseMatrix.invert(inverseMatrix);
        float[] pts = { dx1, dy1, dx1 + drawableWidth, dy1 +drawableHeight };
        MatrixUtils.mapPoints(inverseMatrix, pts);
        RectF frameRect = new RectF(pts[0], pts[1], pts[2], pts[3]);
        hightlistView.setup(cropMatrix, frameRect);
        final StickerView sticker = hightlistView;
        
        // The remove task is posted only when the computed end differs from videoLength, and it
        // runs on the start looper.
        if (analyzeTime(watermarkElements.timeRange.end, true) != videoLength) {
            if (startThread == null) {
                startThread = new HandlerThread("start");
                startThread.start();
            }
                handler = new Handler(startThread.getLooper());
                startRunnable = new Runnable() {

                    @Override
                    public void run() {
                        ((ImageViewOverlay) imageView).removeHightlightView(sticker);
                        // Removal runs on a background looper, so the redraw is handed to the UI
                        // thread; mContext must therefore be an Activity, or the cast throws.
                        hightlistViews.remove(sticker);
                        ((Activity) mContext).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ((ImageViewOverlay) imageView).invalidate();
                            }
                        });
                    }
                };
            handler.postDelayed(startRunnable, analyzeTime(watermarkElements.timeRange.end, true));
        }

        // The add task is always posted, on the end looper, at the start time.
        if (endThread == null) {
            endThread = new HandlerThread("end");
            endThread.start();
        }
            handler = new Handler(endThread.getLooper());
            endRunnable = new Runnable() {

                @Override
                public void run() {
                    // Only a sticker the overlay accepted is selected and counted in
                    // hightlistViews.
                    boolean result = ((ImageViewOverlay) imageView).addHighlightView(sticker);
                    if (result) {
                        ((ImageViewOverlay) imageView).setSelectedHighlightView(sticker);
                        hightlistViews.add(sticker);
                    }              
                    // Only the first add task to run after creation or removeView renders the
                    // snapshot; later adds leave it as it is.
                    if (resultBitmap == null) {
                        resultBitmap = saveStickerPicture();
                      }
                }
            };
        handler.postDelayed(endRunnable, analyzeTime(watermarkElements.timeRange.start, false));

    }

    /**
     * Acts only on hightlistView and drops resultBitmap, so the next add task renders a fresh
     * snapshot.
     */
    public void removeView() {
        ((ImageViewOverlay) imageView).removeHightlightView(hightlistView);
        hightlistViews.remove(hightlistView);
        ((ImageViewOverlay) imageView).invalidate();
        resultBitmap = null;
    }

    /**
     * Returns milliseconds. Empty or "0" means the full length for an end and 0 for a start; "%N"
     * is N percent of videoLength, "%-N" is N percent before its end, and other text must parse as
     * a whole number or NumberFormatException is thrown. Example with videoLength 20: "%25" gives
     * 5000, "%-25" gives 15000 and "7" gives 7000.
     */
    public long analyzeTime(String timeInfo, boolean end) {
        double totalTime = 0;
        if (end && (TextUtils.isEmpty(timeInfo) || timeInfo.equals("0"))) {
            return videoLength * 1000;
        } else {
            if (TextUtils.isEmpty(timeInfo) || timeInfo.equals("0")) {
                return 0;
            } else {
                if (timeInfo.startsWith("%")) {
                    String tempInfo = timeInfo.substring(timeInfo.indexOf("%") + 1, timeInfo.length());
                    if (tempInfo.startsWith("-")) {
                        String cc = timeInfo.substring(timeInfo.indexOf("-") + 1, timeInfo.length());
                        totalTime = Math.ceil(videoLength - videoLength * (Float.parseFloat(cc) / 100));
                    } else {
                        totalTime = Math.ceil(videoLength * (Float.parseFloat(tempInfo) / 100));
                    }
                } else { // 固定时长
                    totalTime = Long.parseLong(timeInfo);

                }
                return (long) totalTime * 1000;

            }

        }

    }

    /**
     * Clears the overlay only; hightlistViews keeps its entries until clear is called.
     */
    public void clearViews() {
         ((ImageViewOverlay) imageView).clearOverlays();
    }

    public Bitmap getResultBitmap() {
        return resultBitmap;
    }

    /**
     * With a sized rectangle this returns a blank bitmap scaled to the view; otherwise it decodes
     * resource resId. Both sides divide by design.w, so the rectangle's aspect ratio is kept.
     */
    private Bitmap createStickerBitmap(WatermarkElements watermarkElements) {
        Bitmap alphaBitmap = null;
        if (watermarkElements.rect.w != 0 && watermarkElements.rect.h != 0) {
            alphaBitmap = Bitmap
                    .createBitmap(
                            (int) Math
                                    .ceil((float) watermarkElements.rect.w / watermarkElements.design.w * imageView.getWidth()), 
                            (int) Math
                                    .ceil((float) watermarkElements.rect.h / watermarkElements.design.w * imageView.getWidth()),
                            Bitmap.Config.ARGB_8888);
        } else {
            // Decoding holds this object's monitor, so concurrent calls on the same model decode
            // one at a time.
            synchronized (this) {
                InputStream is = mContext.getResources().openRawResource(resId);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                alphaBitmap = BitmapFactory.decodeStream(is, null, options);
                return alphaBitmap;
            }
        }
        return alphaBitmap;
    }

    /**
     * Converts a design-space length to view pixels, rounding up. Example: with design width 720
     * and view width 1080, a length of 100 becomes 150.
     */
    private int scaleToView(int stickW,WatermarkElements watermarkElements) {
        double stick = Math.ceil((float)stickW / (float)watermarkElements.design.w * imageView.getWidth());
        return (int)stick;
    }

    /**
     * Renders every sticker in hightlistViews onto a transparent bitmap the size of the view,
     * without the background image.
     */
    public Bitmap saveStickerPicture() {
        Bitmap result = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        RectF orgRect = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
        applyOnSave(canvas, imageView);

        return result;
    }

    public void applyOnSave(final Canvas canvas, ImageViewTouch source) {
        Log.d("NYF","tmpViews:"+hightlistViews.size());
        for (StickerView view : hightlistViews) {
            drawSticker(canvas, source, view);
        }
    }

    /**
     * Content that is not a StickerDrawable is skipped. The sticker's own matrix is concatenated
     * so it lands where it shows on screen, and restoreToCount undoes it so the next sticker
     * starts from the caller's matrix.
     */
    private void drawSticker(final Canvas canvas, final ImageViewTouch source, StickerView views) {
        if (views != null && views.getContent() instanceof StickerDrawable) {
            views.invalidate();
            final StickerDrawable dr = (StickerDrawable) views.getContent();
            final RectF cropRect = views.getDrawRect();
            final Rect dstRect = new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
            final Matrix imageViewMatrix = views.getMatrix();
            final Matrix concatMatrix = new Matrix(source.getImageMatrix());
            concatMatrix.invert(concatMatrix);
            final int sc = canvas.save(Canvas.MATRIX_SAVE_FLAG);
            canvas.concat(imageViewMatrix);

            // The glow is hidden for the snapshot and isn't turned back on here, so it stays
            // hidden on screen too.
            dr.setOutlineVisible(false);
            views.getContent().setBounds(dstRect);
            views.getContent().draw(canvas);

            canvas.restoreToCount(sc);
        }
    }

    public boolean isEmpty() {
        // Also true when the list is null.
        return hightlistViews == null || hightlistViews.size() == 0;
    }

    public void clear() {
        if (hightlistViews != null) {
            hightlistViews.clear();
        }
    }
}
