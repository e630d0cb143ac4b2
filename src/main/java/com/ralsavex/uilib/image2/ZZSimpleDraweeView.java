/*
 * Drawee view that ensures Fresco is initialized and checks, after each final image is set, how
 * the decoded image size compares with the view size. Each constructor calls initFresco, which
 * initializes Fresco with FrescoConfig's pipeline config only if it is not yet up. setImageURI
 * attaches a controller listener whose onFinalImageSet calls reportImageSize. That method posts a
 * runnable which reads the measured sizes later, and onDetach removes the last posted runnable.
 * Size mismatches go to ActionLogger and, in debug builds, to ZLog.
 */
package com.ralsavex.uilib.image2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.dortefen.lego.clientlog.ActionLogger;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.uilib.UiLibConfig;
import com.ralsavex.util.impl.AppUtils;

public class ZZSimpleDraweeView extends SimpleDraweeView {

    /**
     * Free-form tag set by callers; it appears only in the debug log line.
     */
    private String traceTag;

    public ZZSimpleDraweeView(Context context) {
        super(context);
        initFresco();
    }

    public ZZSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFresco();
    }

    public ZZSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFresco();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // 无论聚合可见性如何，都保持 Drawable 为可见状态
        if (getDrawable() != null) {
            // The false argument asks the drawable not to restart an animation when it is made
            // visible.
            getDrawable().setVisible(true, false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public static void initFresco(){
        // Skips when Fresco is already initialized, so only the first view built runs the setup. A
        // failed initialize is printed and swallowed.
        if (Fresco.hasBeenInitialized())
            return;
        try {
            Fresco.initialize(AppUtils.getApplicationProvider().getApplicationContext(), FrescoConfig.getImagePipelineConfig());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setImageDrawableId(int id) {
        setImageURI(Uri.parse("res://"+getContext().getPackageName()+"/" + id));
    }

    @Override
    public void setImageURI(final Uri uri, Object callerContext) {
        try {
            // The current controller is passed as the old one so the builder can reuse it for this
            // view. Only onFinalImageSet has a body; it reports with the URI string as the path,
            // or null for a null URI.
            setController(
                    getControllerBuilder()
                            .setControllerListener(new ControllerListener<ImageInfo>() {
                                @Override
                                public void onSubmit(String id, Object callerContext) {

                                }

                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                    String originPath = null;
                                    if (uri != null) {
                                        originPath = uri.toString();
                                    }
                                    reportImageSize(id, originPath, imageInfo);
                                }

                                @Override
                                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                                }

                                @Override
                                public void onIntermediateImageFailed(String id, Throwable throwable) {

                                }

                                @Override
                                public void onFailure(String id, Throwable throwable) {

                                }

                                @Override
                                public void onRelease(String id) {

                                }
                            })
                            .setCallerContext(callerContext)
                            .setUri(uri)
                            .setOldController(getController())
                            .build()
            );
        } catch (Exception e) {
            // If building the controller throws, the plain SimpleDraweeView path sets the URI
            // without the size listener.
            super.setImageURI(uri, callerContext);
            e.printStackTrace();
        }
    }

    /**
     * Holds only the most recently posted check; onDetach removes that one.
     */
    private Runnable pendingSizeCheck;

    private void cancelPendingSizeCheck() {
        if (pendingSizeCheck != null) {
            removeCallbacks(pendingSizeCheck);
        }
    }

    public void setTraceTag(String traceTag) {
        this.traceTag = traceTag;
    }

    private void reportImageSize(final String id, final String url, final ImageInfo imageInfo) {
        // Posting defers the check to the view's message queue, so the measured width and height
        // are read later rather than at callback time.
        pendingSizeCheck = new Runnable() {

            @Override
            public void run() {
                Context context = getContext();
                // Canonical name of the context's class, which can be a context wrapper rather
                // than the activity itself.
                String activityName = context == null ? null : context.getClass().getCanonicalName();
                int viewWidth = getMeasuredWidth();
                int viewHeight = getMeasuredHeight();
                int imageWidth = imageInfo == null ? 0 : imageInfo.getWidth();
                int imageHeight = imageInfo == null ? 0 : imageInfo.getHeight();

                // Views not yet measured, and images with either side 200 px or less, are never
                // reported.
                if (viewWidth > 0 && viewHeight > 0 && imageWidth > 200 && imageHeight > 200) {
                    String type = "";
                    float factorW = imageWidth * 1f / viewWidth;
                    // Both ratios must fall on the same side. A 1000x800 image in a 400x300 view
                    // gives 2.5 and 2.67, which is BigSize; 300x240 in the same view gives 0.75
                    // and 0.8, which is SmallSize. Mixed ratios such as 2.5 and 1.0 log nothing.
                    if (factorW >= 2 && imageHeight * 1f / viewHeight >= 2) {
                        type = "BigSize";
                    } else if (factorW <= 0.8f && imageHeight * 1f / viewHeight <= 0.8f) {
                        type = "SmallSize";
                    }
                    if (!TextUtils.isEmpty(type)) {
                        ActionLogger.logPairs(
                                AppUtils.getApplicationProvider().getApplicationContext(),
                                "ImageSize", type,
                                "imageWidth", String.valueOf(imageWidth),
                                "imageHeight", String.valueOf(imageHeight),
                                "viewWidth", String.valueOf(viewWidth),
                                "viewHeight", String.valueOf(viewHeight),
                                "vc", activityName,
                                "url", url
                        );
                        if (UiLibConfig.isDebug) {
                            ZLog.info("ZZSimpleDraweeView 图片异常展示 (%s)" +
                                            " -->  activityName = %s , traceTag = %s , viewWidth = %s" +
                                            " , viewHeight = %s , imageWidth = %s , imageHeight = %s" +
                                            " , path = %s",
                                    type, activityName, traceTag, viewWidth, viewHeight, imageWidth, imageHeight, url);
                        }
                    }
                }
            }
        };
        post(pendingSizeCheck);
    }

    @Override
    protected void onAttach() {
        super.onAttach();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        // Removing the callback keeps a queued check from running on a detached view.
        cancelPendingSizeCheck();
    }
}
