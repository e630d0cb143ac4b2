// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight), which is not served. Called members only.
package com.webank.facelight.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.webank.mbank.wecamera.view.WeCameraView;

/**
 * The camera area of a face screen: the preview, a blurred still over it, the upload wave and the
 * head border, kept at the preview's aspect ratio.
 */
public class PreviewFrameLayout extends FrameLayout {
    private final WeCameraView cameraView;
    private final ImageView blurImage;
    private final DynamicWave dynamicWave;
    private final HeadBorderView headBorderView;
    private double aspectRatio = 4d / 3d;
    private int previewWidth = 640;
    private int previewHeight = 480;

    public PreviewFrameLayout(Context context) {
        this(context, null);
    }

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraView = new WeCameraView(context);
        blurImage = new ImageView(context);
        blurImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        blurImage.setVisibility(View.GONE);
        dynamicWave = new DynamicWave(context);
        dynamicWave.setVisibility(View.GONE);
        headBorderView = new HeadBorderView(context);
        LayoutParams full = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(cameraView, full);
        addView(blurImage, new LayoutParams(full));
        addView(dynamicWave, new LayoutParams(full));
        addView(headBorderView, new LayoutParams(full));
    }

    public WeCameraView getCameraView() {
        return cameraView;
    }

    public DynamicWave getDynamicWave() {
        return dynamicWave;
    }

    public HeadBorderView getHeadBorderView() {
        return headBorderView;
    }

    public RectF getHeadBorderRect() {
        return headBorderView.getBorderRectF();
    }

    /** Height over width of the preview, e.g. 4/3 for a portrait 480x640 preview. */
    public void setAspectRatio(double ratio) {
        if (ratio > 0 && ratio != aspectRatio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    /** The camera's preview size (landscape, as the camera reports it). */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        setAspectRatio((double) Math.max(width, height) / Math.min(width, height));
    }

    public void setBlurImageView(Bitmap bitmap) {
        blurImage.setImageBitmap(bitmap);
    }

    public void showBlurImage() {
        blurImage.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a face rectangle in portrait preview-frame pixels to this view's pixels.
     */
    public RectF transformRect(Rect rect) {
        float sx = getWidth() / (float) Math.min(previewWidth, previewHeight);
        float sy = getHeight() / (float) Math.max(previewWidth, previewHeight);
        return new RectF(rect.left * sx, rect.top * sy, rect.right * sx, rect.bottom * sy);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * aspectRatio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
