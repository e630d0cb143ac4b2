/*
 * Backs a picture-picker grid in a RecyclerView: up to two leading tiles (a camera tile when
 * photos can be taken, a video tile when video can be taken), then one cell per ImageViewVo in the
 * list. getItemCount and getItemViewType both derive from the two flags, and bindPhotoItem
 * subtracts the same leading count to map a position back into the list. Photo cells load local
 * thumbnails through one shared Fresco request builder and report preview and check-box taps to a
 * PictureSelectedShowPresenter. The video tile reports its taps to a PictureSelectCallback. The
 * presenter and source string are copied into each holder when it is created, so set them before
 * the list first lays out.
 */
package com.ralsavex.yige.common.media.selectpicture.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image2.ImageSizeConfig;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.vo.ImageViewVo;
import com.ralsavex.uilib.vo.VideoVo;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.im.util.TimeUtils;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.media.selectpicture.contract.PictureSelectedShowPresenter;
import com.ralsavex.yige.common.util.ContextUtils;

import java.util.List;

/**
 * Function: 图片选择器
 */

public class PictureSelectAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * View type ids returned by getItemViewType; TYPE_PHOTO and TYPE_OTHER both get a photo holder
     * and photo binding.
     */
    private static final int TYPE_CAMERA_PHOTO = 0;
    private static final int TYPE_PHOTO = 1;
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_OTHER = 2;

    /**
     * Receives preview, selection and camera-tip events; it is handed to each holder at creation,
     * so holders made earlier keep the previous value.
     */
    private PictureSelectedShowPresenter itemListener;
    /**
     * 展示的数据列表
     */
    private List<ImageViewVo> imageViewVos;
    /**
     * 是否可以拍摄视频
     */
    private boolean canTakeVideo = false;
    /**
     * 是否可以拍摄照片
     */
    private boolean canTakePhoto = true;
    /**
     * Set the first time the video tile is bound without a valid video, so the show trace is sent
     * at most once per adapter.
     */
    private boolean videoHintShown = false;

    /**
     * Receives the video tile's taps; the click listeners read this field at tap time, so it may
     * be set after binding.
     */
    private PictureSelectCallback selectCallback;
    private String fromSource;

    /**
     * Recorded video; the tile shows its preview only when isVideoValid accepts it.
     */
    private VideoVo video;
    private String hint;

    /**
     * Reused for every photo cell: bindPhotoItem swaps in the source and builds a new request,
     * while the decode and resize settings set in the constructor stay fixed.
     */
    private final ImageRequestBuilder requestBuilder;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PictureViewHolder viewHolder = (PictureViewHolder) holder;
        bindItem(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPictureViewHolder(parent,viewType);
    }

    public PictureSelectAdapter(Activity activity) {
        // Target decode size is a bit under a quarter of the display width, e.g. 1080 / 4.2 = 257
        // px, so thumbnails are decoded near cell size instead of at full resolution.
        int px = (int) (AppUtils.getDisplayProvider().getDisplayWidth() / 4.2f);
        // Forces a static decode, so animated images appear as still pictures in the grid.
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
     * 设置是否可以拍摄视频
     *
     * @param canTakeVideo
     */
    public void setCanTakeVideo(boolean canTakeVideo) {
        this.canTakeVideo = canTakeVideo;
    }

    /**
     * 设置是否可拍摄图片
     *
     * @param canTakePhoto
     */
    public void setCanTakePhoto(boolean canTakePhoto) {
        this.canTakePhoto = canTakePhoto;
    }

    /**
     * 创建 ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public PictureViewHolder createPictureViewHolder(ViewGroup parent, int viewType) {
        PictureViewHolder holder;
        // Unknown types, including TYPE_OTHER, fall through to the photo layout.
        switch (viewType) {
            case TYPE_CAMERA_PHOTO:
                holder = createCameraViewHolder(parent);
                break;
            case TYPE_PHOTO:
                holder = createPhotoViewHolder(parent);
                break;
            case TYPE_VIDEO:
                holder = createVideoViewHolder(parent);
                break;
            default:
                holder = createPhotoViewHolder(parent);
                break;
        }
        // These values are copied into the holder, so later calls to setItemListener or
        // setFromSource do not reach holders that already exist.
        holder.setItemListener(itemListener);
        holder.setFromSource(fromSource);
        return holder;
    }

    /**
     * 构造视频拍摄的view holder
     *
     * @param parent
     * @return
     */
    private PictureViewHolder createVideoViewHolder(ViewGroup parent) {
        // The tile tap itself is set on the whole item view in bindVideoItem; the container holds
        // the recorded video's thumbnail and delete button.
        View itemView = LayoutInflater.from(ContextUtils.getContext()).inflate(R.layout.io, parent, false);
        PictureViewHolder holder = new PictureViewHolder(itemView);
        holder.videoContainer = itemView.findViewById(R.id.a_1);
        holder.videoThumb = itemView.findViewById(R.id.a_2);
        holder.videoDeleteView = itemView.findViewById(R.id.a0c);
        holder.hintView = itemView.findViewById(R.id.a93);
        return holder;
    }

    /**
     * 构建图片 view holder
     *
     * @param parent
     * @return
     */
    private PictureViewHolder createPhotoViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(ContextUtils.getContext()).inflate(R.layout.im, parent, false);
        PictureViewHolder holder = new PictureViewHolder(itemView);
        holder.image = itemView.findViewById(R.id.bt);
        holder.checkBox = itemView.findViewById(R.id.br);
        // Taps land on an area around the check box, and the holder recognises that area by its id
        // because it keeps no reference to it.
        View checkBoxClickArea = itemView.findViewById(R.id.bs);
        checkBoxClickArea.setOnClickListener(holder);
        holder.image.setOnClickListener(holder);
        holder.durationView = itemView.findViewById(R.id.ix);
        holder.playIcon = itemView.findViewById(R.id.a9z);
        return holder;
    }

    /**
     * 构造相机 view holder
     *
     * @param parent
     * @return
     */
    private PictureViewHolder createCameraViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(ContextUtils.getContext()).inflate(R.layout.in, parent, false);
        PictureViewHolder holder = new PictureViewHolder(itemView);
        holder.cameraView = itemView.findViewById(R.id.bu);
        holder.cameraView.setOnClickListener(holder);
        return holder;
    }

    /**
     * 绑定元素的数据
     *
     * @param viewHolder
     * @param position
     */
    public void bindItem(PictureViewHolder viewHolder, int position) {
        /*绑定数据*/
        int viewType = getItemViewType(position);
        // The camera tile has no data to bind.
        switch (viewType) {
            case TYPE_CAMERA_PHOTO:
                break;
            case TYPE_VIDEO:
                bindVideoItem(viewHolder, position);
                break;
            default:
                bindPhotoItem(viewHolder, position);
                break;
        }
    }

    private void bindVideoItem(PictureViewHolder viewHolder, int position) {
        // Listeners are set on every bind because holders are recycled.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LegoUtil.sendTrace("pagePhotoAlbumChoose", "takeVideoClick", "fromSource", fromSource);
                if (selectCallback != null) {
                    selectCallback.onVideoClick();
                }
            }
        });
        // An empty hint leaves whatever text the view already has.
        if (!StringUtils.isNullOrEmpty(hint)) {
            viewHolder.hintView.setText(hint);
        }
        if (isVideoValid(video)) {
            viewHolder.videoContainer.setVisibility(View.VISIBLE);
            //显示文件视频截图
            String thumbUrl = ImageUtils.resizeUrlDefault(video.getPicUrl(), ImageSizeConfig.baseSize);
            // Both the local picture path and the resized remote URL are passed, so the thumbnail
            // can come from either source.
            ImageUtils.setImageWithFallback(viewHolder.videoThumb, video.getPicLocalPath(), thumbUrl);
            //删除事件
            viewHolder.videoDeleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LegoUtil.trace("pagePhotoAlbumChoose", "takeVideoDeleteClick");
                    if (selectCallback != null) {
                        selectCallback.onVideoDeleteClick();
                    }
                }
            });
            viewHolder.videoThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectCallback != null) {
                        selectCallback.onVideoThumbClick();
                    }
                }
            });
        } else {
            viewHolder.videoContainer.setVisibility(View.GONE);
            if (!videoHintShown) {
                //只发送一次
                LegoUtil.trace("pagePhotoAlbumChoose", "takeVideoShow");
                videoHintShown = true;
            }
        }
    }

    /**
     * A video counts as valid only with a picture (local or remote) and a video file (local or
     * remote). For example, a local video with no picture at all is rejected, and the tile then
     * shows no preview.
     */
    private boolean isVideoValid(VideoVo videoVo) {
        if (videoVo == null) {
            return false;
        }
        //存在本地图片或者远程图片，那么图片有效
        if (!StringUtils.isNotEmpty(videoVo.getPicLocalPath())
                && !StringUtils.isNotEmpty(videoVo.getPicUrl())) {
            return false;
        }
        return StringUtils.isNotEmpty(videoVo.getVideoLocalPath())
                || StringUtils.isNotEmpty(videoVo.getVideoUrl());
    }

    private void bindPhotoItem(PictureViewHolder viewHolder, int position) {
        /*处理目标位置*/
        int index = position - getCameraCount();
        // Out-of-range or null entries return early and leave the recycled holder's previous image
        // and item in place.
        if (imageViewVos == null || index < 0 || index >= imageViewVos.size()) {
            return;
        }
        ImageViewVo vo = imageViewVos.get(index);
        if (vo == null) {
            return;
        }
        //开始显示图片
        Uri uri = Uri.parse("file://" + vo.getThumbnailPath());
        requestBuilder.setSource(uri);
        // Passing the old controller lets Fresco reuse it for the recycled view; animation
        // autoplay stays off.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(viewHolder.image.getController())
                .setImageRequest(requestBuilder.build())
                .setAutoPlayAnimations(false)
                .build();
        viewHolder.image.setController(controller);
        //设置选中
        viewHolder.checkBox.setSelected(vo.isSelected());
        //设置item
        viewHolder.setItem(vo);
        // Both branches set visibility because a recycled holder may last have shown a video.
        if ("video".equals(vo.getType())) {
            viewHolder.durationView.setText(TimeUtils.formatDuration(vo.getDuringTime()));
            viewHolder.durationView.setVisibility(View.VISIBLE);
            viewHolder.playIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.durationView.setVisibility(View.GONE);
            viewHolder.playIcon.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return getCameraCount() + AppUtils.getStringProvider().getSize(imageViewVos);
    }

    /**
     * Number of leading tiles: 0, 1 or 2, depending on the two capability flags.
     */
    private int getCameraCount() {
        int count = 0;
        if (canTakePhoto) count++;
        if (canTakeVideo) count++;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions follow the same order as getCameraCount: the camera tile first if enabled,
        // then the video tile if enabled. With only photos enabled, position 0 is the camera and
        // position 1 is the first list item, typed TYPE_PHOTO. With only video, position 0 is the
        // video tile. Every later position is TYPE_OTHER, which is bound the same way as
        // TYPE_PHOTO.
        if (canTakePhoto) {
            if (canTakeVideo) {
                switch (position) {
                    case 0:
                        return TYPE_CAMERA_PHOTO;
                    case 1:
                        return TYPE_VIDEO;
                    default:
                        return TYPE_OTHER;
                }
            }
            switch (position) {
                case 0:
                    return TYPE_CAMERA_PHOTO;
                case 1:
                    return TYPE_PHOTO;
                default:
                    return TYPE_OTHER;
            }
        }
        if (canTakeVideo) {
            switch (position) {
                case 0:
                    return TYPE_VIDEO;
                case 1:
                    return TYPE_PHOTO;
                default:
                    return TYPE_OTHER;
            }
        }
        return TYPE_OTHER;
    }

    public void setImageList(List<ImageViewVo> imageViewVos) {
        this.imageViewVos = imageViewVos;
    }

    public void setItemListener(PictureSelectedShowPresenter itemListener) {
        this.itemListener = itemListener;
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * One holder class serves all three layouts; only the fields found in its own layout are set,
     * and the rest stay null.
     */
    static class PictureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView image;
        private View checkBox;
        private ZZTextView durationView;
        private View cameraView;
        private PictureSelectedShowPresenter itemListener;
        private ImageViewVo item;

        private View videoContainer;
        private SimpleDraweeView videoThumb;
        private View videoDeleteView;
        private TextView hintView;
        private ImageView playIcon;

        private String fromSource;

        public PictureViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            // Views are matched by reference, except the check-box area, which is matched by id.
            if (v == cameraView) {
                onCameraClick();
                LegoUtil.sendTrace("pagePhotoAlbumChoose", "photoAlbumChooseCameraClick", "fromSource", fromSource);
            }
            if (v == image) {
                onImageClick();
            }
            if (v.getId() == R.id.bs) {
                onCheckClick();
            }
        }

        private void onImageClick() {
            if (itemListener != null) {
                itemListener.previewImage(item, fromSource);
            }
        }

        private void onCameraClick() {
            if (itemListener != null) {
                itemListener.onTipChanged(fromSource);
            }
        }

        private void onCheckClick() {
            //获取点击后的预期的选中信息
            boolean expectSelected = !checkBox.isSelected();
            boolean setResult;
            // Selecting asks canSelectItem and unselecting asks onImageUnselected; with no
            // presenter the toggle always succeeds.
            if (itemListener != null) {
                if (expectSelected) {
                    setResult = itemListener.canSelectItem(item);
                } else {
                    setResult = itemListener.onImageUnselected(item);
                }
            } else {
                setResult = true;
            }
            //展示状态依赖处理结果
            checkBox.setSelected(setResult == expectSelected);
            LegoUtil.sendTrace("pagePhotoAlbumChoose", "photoAlbumChooseCheckBoxClick", "fromSource", fromSource);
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

    public void setVideo(VideoVo video) {
        this.video = video;
    }

    public void setSelectCallback(PictureSelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Taps on the video tile, its delete button and its thumbnail.
     */
    public interface PictureSelectCallback {
        void onVideoClick();

        void onVideoDeleteClick();

        void onVideoThumbClick();
    }
}
