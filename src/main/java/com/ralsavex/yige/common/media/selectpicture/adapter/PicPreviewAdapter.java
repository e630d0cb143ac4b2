/*
 * Pages through ImageViewVo items in a ViewPager, each page showing one zoomable image loaded
 * through Fresco with a progress wheel that shows a percentage. The page count is cached and only
 * recomputed by notifyDataSetChanged. Each page view is tagged with its position, so refreshItem
 * can make getItemPosition report that single page as changed and have it rebuilt. Network images
 * are requested through a resized URL and local ones by their schema path, with an optional local
 * thumbnail shown first.
 */
package com.ralsavex.yige.common.media.selectpicture.adapter;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.uilib.common.ProgressWheel;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image.zoomable.subscale.ExcellentDraweeView;
import com.ralsavex.uilib.vo.ImageViewVo;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.util.ContextUtils;

import java.util.List;

public class PicPreviewAdapter extends PagerAdapter {

    private List<ImageViewVo> images;
    /**
     * Cached count: list changes are not seen by the pager until notifyDataSetChanged recomputes
     * it, which keeps getCount stable between notifications.
     */
    private int size;

    public PicPreviewAdapter(List<ImageViewVo> images) {
        this.images = images;
        this.size = images == null ? 0 : images.size();
    }

    private int refreshPosition = -1;

    /**
     * ViewPager calls getItemPosition synchronously inside notifyDataSetChanged, so
     * refreshPosition is set only for that call and then reset to -1. Example: refreshItem(3)
     * makes the page tagged 3 report POSITION_NONE, so the pager destroys and recreates it while
     * the other pages stay.
     */
    public void refreshItem(int position) {
        refreshPosition = position;
        notifyDataSetChanged();
        refreshPosition = -1;
    }

    @Override
    public void notifyDataSetChanged() {
        this.size = images == null ? 0 : images.size();
        super.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page's root view as its key, so the key and the view are
        // compared directly.
        return arg0.equals(arg1);
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(AppUtils.getApplicationProvider().getContext()).inflate(R.layout.ef, container, false);
        // getItemPosition reads this tag to find the page named by refreshItem.
        view.setTag(position);
        final ImageViewVo imageViewVo = images.get(position);
        if (imageViewVo == null) {
            return view;
        }
        final ProgressWheel progressWheel = view.findViewById(R.id.zb);
        progressWheel.setProgress(0);
        progressWheel.setText("0%");
        final ExcellentDraweeView photoView = view.findViewById(R.id.ng);
        String path = imageViewVo.getSchemaActualPath();

        // Network pictures use a server-resized URL, and every image is decoded at no more than
        // 800x800, so large images are downscaled.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageViewVo.isNetworkPic()? ImageUtils.resizeUrlDefault(path, 800) : path))
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(new ResizeOptions(800, 800))
                .build();
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        progressWheel.setVisibility(View.GONE);
                        photoView.setEnableDraweeMatrix(true);
                        if (imageInfo != null) {
                            photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        super.onIntermediateImageSet(id, imageInfo);
                        photoView.setEnableDraweeMatrix(true);
                        if (imageInfo != null) {
                            photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        super.onIntermediateImageFailed(id, throwable);
                        progressWheel.setVisibility(View.GONE);
                        photoView.setEnableDraweeMatrix(false);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        progressWheel.setVisibility(View.GONE);
                        photoView.setEnableDraweeMatrix(false);
                    }
                })
                .setTapToRetryEnabled(false)
                .setOldController(photoView.getController());

        // A local thumbnail, when present, is loaded as the low-resolution image shown until the
        // main request finishes.
        if (!StringUtils.isNullOrEmpty(imageViewVo.getRealThumbnailPath()))
            controllerBuilder.setLowResImageRequest(ImageRequest.fromUri("file://" + imageViewVo.getRealThumbnailPath()));

        AbstractDraweeController controller = controllerBuilder.build();

        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(ContextUtils.getContext().getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setFailureImage(ContextUtils.getContext().getResources().getDrawable(R.drawable.qd), ScalingUtils.ScaleType.FIT_XY)
                .setProgressBarImage(new ProgressBarDrawable() {
                    @Override
                    protected boolean onLevelChange(int level) {
                        // Fresco reports progress as a level from 0 to 10000; the wheel takes
                        // degrees and the text a percent. Example: level 2500 gives 360 * 0.25 =
                        // 90 degrees and 2500 / 100 = 25, shown as 25%; integer division also
                        // shows 2599 as 25%.
                        progressWheel.setProgress((int) (360 * (level / 10000.0)));
                        progressWheel.setText(level / 100 + "%");
                        return true;
                    }
                })
                .build();
        try {
            photoView.setController(controller);
            photoView.setHierarchy(hierarchy);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The page is added to the container before it is returned, and destroyItem later removes
        // this same view.
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages not tagged with refreshPosition fall through to the default, POSITION_UNCHANGED,
        // so they survive a notify.
        if (object instanceof View) {
            View view = (View) object;
            if (view.getTag() instanceof Integer) {
                int i = ((Integer) view.getTag()).intValue();
                if (refreshPosition == i) {
                    return POSITION_NONE;
                }
            }
        }
        return super.getItemPosition(object);
    }

}
