/*
 * Shows the currently selected media in a RecyclerView: when a video is set it takes position 0 as
 * a header, and the ImageViewVo list follows. bindItem shifts positions past that header before
 * indexing the list, and getItemCount adds one for it. Image cells load thumbnails through one
 * shared Fresco request builder; their preview and remove taps go to a
 * PictureSelectedShowPresenter, while the header's taps go to an ItemActionListener. Every cell
 * uses the same layout, so a holder can move between header and image roles, and each bind resets
 * listeners and visibility.
 */
package com.ralsavex.yige.common.media.selectpicture.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ralsavex.uilib.image2.ImageSizeConfig;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.vo.ImageViewVo;
import com.ralsavex.uilib.vo.VideoVo;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.media.selectpicture.contract.PictureSelectedShowPresenter;

import java.util.List;

/**
 * Function:顶部图片展示列表
 */

public class PictureSelectedShowAdapter extends RecyclerView.Adapter {
    private static final int thumbSize = AppUtils.getDisplayHelper().dp2px(100f);

    /**
     * Copied into each holder at creation, so holders created before a later change keep the old
     * presenter.
     */
    private PictureSelectedShowPresenter itemListener;


    /*展示的数据列表*/
    private List<ImageViewVo> imageViewVos;

    /**
     * When set, the first image (not the video header) shows a badge.
     */
    private boolean showFirstBadge;


    private ItemActionListener selectCallback;
    private String fromSource;

    /**
     * Non-null means the list has a video header at position 0.
     */
    private VideoVo video;

    /**
     * Reused for every image cell: bindImageItem swaps in the source and builds a new request with
     * the constructor's decode and resize settings.
     */
    private final ImageRequestBuilder requestBuilder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedShowViewHolder viewHolder = (SelectedShowViewHolder) holder;
        bindItem(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSelectedShowViewHolder(parent,viewType);
    }

    public void setSelectCallback(ItemActionListener selectCallback) {
        this.selectCallback = selectCallback;
    }

    public void setVideo(VideoVo video) {
        this.video = video;
    }

    public PictureSelectedShowAdapter() {
        // For example, a 1080 px wide display gives 1080 / 4.2 = 257 px square thumbnails.
        int px = (int) (AppUtils.getDisplayProvider().getDisplayWidth() / 4.2f);
        ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder()
                .setDecodeAllFrames(false)
                .setForceStaticImage(true)
                .setDecodePreviewFrame(false)
                .build();
        requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.EMPTY)
                .setImageDecodeOptions(decodeOptions)
                .setLocalThumbnailPreviewsEnabled(false) //设置本地缩略图
                .setResizeOptions(new ResizeOptions(px, px));
    }

    /**
     * 创建 ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public SelectedShowViewHolder createSelectedShowViewHolder(ViewGroup parent, int viewType) {
        SelectedShowViewHolder holder;
        // There is a single layout, so viewType is not consulted.
        holder = createItemViewHolder(parent);
        holder.setItemListener(itemListener);
        holder.setFromSource(fromSource);
        return holder;
    }

    /**
     * 构建已选图片 view holder
     *
     * @param parent
     * @return
     */
    private SelectedShowViewHolder createItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(AppUtils.getApplicationProvider().getContext()).inflate(R.layout.iq, parent, false);
        SelectedShowViewHolder holder = new SelectedShowViewHolder(itemView);
        holder.image = itemView.findViewById(R.id.bt);
        holder.checkBox = itemView.findViewById(R.id.br);
        holder.closeView = itemView.findViewById(R.id.n0);
        holder.playIcon = itemView.findViewById(R.id.a9z);
        holder.firstBadge = itemView.findViewById(R.id.a7l);
        return holder;
    }


    /**
     * 绑定元素的数据
     *
     * @param viewHolder
     * @param position
     */
    public void bindItem(SelectedShowViewHolder viewHolder, int position) {
        // With a video header every image sits one position later, e.g. position 3 maps to list
        // index 2; without a video the position is the index.
        int inner = video != null ? position - 1 : position;
        if (video != null && position == 0) {
            bindVideoHeader(viewHolder);
        } else {
            bindImageItem(viewHolder, inner);
        }
    }

    /**
     * 绑定图片元素
     *
     * @param viewHolder
     * @param location
     */
    private void bindImageItem(SelectedShowViewHolder viewHolder, int location) {
        // location is the list index, so the badge marks the first image even when a video header
        // comes before it.
        if (location == 0 && showFirstBadge) {
            viewHolder.firstBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.firstBadge.setVisibility(View.GONE);
        }
        // Listeners are put back on the holder each time because a recycled holder may have been
        // the video header, which replaces them with its own.
        viewHolder.checkBox.setOnClickListener(viewHolder);
        viewHolder.image.setOnClickListener(viewHolder);
        viewHolder.closeView.setOnClickListener(viewHolder);
        // Reset before the early returns, so a cell reused from the header does not keep its play
        // icon.
        viewHolder.playIcon.setVisibility(View.GONE);

        /*处理目标位置*/
        if (imageViewVos == null || imageViewVos.size() <= location) {
            return;
        }
        ImageViewVo vo = imageViewVos.get(location);
        if (vo == null) {
            return;
        }
        //开始显示图片
        Uri uri = Uri.parse(vo.getSchemaThumbnailPath(ImageSizeConfig.baseSize));
        requestBuilder.setSource(uri);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(viewHolder.image.getController())
                .setImageRequest(requestBuilder.build())
                .setAutoPlayAnimations(false)
                .build();
        viewHolder.image.setController(controller);
        //设置item
        viewHolder.setItem(vo);
        if ("video".equals(vo.getType())) {
            viewHolder.playIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.playIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定item video头部
     *
     * @param viewHolder
     */
    private void bindVideoHeader(SelectedShowViewHolder viewHolder) {
        //显示文件视频截图
        String thumbUrl = ImageUtils.resizeUrlDefault(video.getPicUrl(), ImageSizeConfig.baseSize);
        ImageUtils.setImageWithFallback(viewHolder.image, video.getPicLocalPath(), thumbUrl);
        viewHolder.playIcon.setVisibility(View.VISIBLE);
        viewHolder.firstBadge.setVisibility(View.GONE);
        //点击缩略图事件
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectCallback != null) {
                    selectCallback.onVideoClick();
                }
            }
        });
        // The check box and close button share one listener, and both report onCloseClick.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LegoUtil.trace("pagePhotoAlbumChoose", "photoAlbumChooseCloseClick");
                if (selectCallback != null) {
                    selectCallback.onCloseClick();
                }
            }
        };
        viewHolder.checkBox.setOnClickListener(onClickListener);
        viewHolder.closeView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        // One for the video header if present, plus the list size; a null list adds nothing.
        int result = 0;
        if (video != null) {
            result++;
        }
        if (imageViewVos != null) {
            result += imageViewVos.size();
        }
        return result;
    }

    public void setImageList(List<ImageViewVo> imageViewVos) {
        this.imageViewVos = imageViewVos;
    }

    public void setItemListener(PictureSelectedShowPresenter itemListener) {
        this.itemListener = itemListener;
    }


    /**
     * Handles taps for image cells only; the video header installs its own listeners.
     */
    static class SelectedShowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView image;
        private View checkBox;
        private View closeView;

        private View playIcon;
        private View firstBadge;
        private PictureSelectedShowPresenter itemListener;
        private ImageViewVo item;

        private String fromSource;

        public SelectedShowViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            if (v == image) {
                onImageClick();
            }
            // Either control removes the item.
            if (v == checkBox || v == closeView) {
                onCloseClick();
            }
        }

        private void onImageClick() {
            if (itemListener != null) {
                itemListener.previewImage(item, fromSource);
            }
        }

        private void onCloseClick() {
            if (itemListener != null) {
                // The result of onImageUnselected is not used here.
                itemListener.onImageUnselected(item);
            }
            LegoUtil.trace("pagePhotoAlbumChoose", "photoAlbumChooseCloseClick");
        }

        public void setItemListener(PictureSelectedShowPresenter itemListener) {
            this.itemListener = itemListener;
        }

        public void setItem(ImageViewVo item) {
            this.item = item;
        }

        public void setFromSource(String fromSource) {
            this.fromSource = fromSource;
        }

    }

    public void setShowFirstBadge(boolean showFirstBadge) {
        this.showFirstBadge = showFirstBadge;
    }

    /**
     * Taps on the video header: the thumbnail, and the check box or close button.
     */
    public interface ItemActionListener {
        void onVideoClick();

        void onCloseClick();
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }
}
