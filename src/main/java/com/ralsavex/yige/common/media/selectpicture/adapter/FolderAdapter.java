/*
 * Shows one RecyclerView row per media folder, with a title derived from the folder name and a
 * 60dp thumbnail taken from a paired cover item. Data arrives as two parallel lists set together,
 * and taps are passed to an optional listener as the row's adapter position.
 */
package com.ralsavex.yige.common.media.selectpicture.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.uilib.vo.ImageViewVo;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.util.FileUtils;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter {

    /**
     * folderNames and images are parallel: images at index i is the cover for folder i.
     */
    private List<String> folderNames;
    private List<ImageViewVo> images;
    private OnFolderClickListener clickListener;

    /**
     * Does not notify the adapter, so the caller must call notifyDataSetChanged after it.
     */
    public void setData(List<String> folderNames, List<ImageViewVo> images) {
        this.folderNames = folderNames;
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    public FolderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(AppUtils.getApplicationProvider().getContext()).inflate(R.layout.dk, parent, false);
        FolderViewHolder folderViewHolder = new FolderViewHolder(itemView);
        folderViewHolder.thumbnailView = itemView.findViewById(R.id.a2d);
        folderViewHolder.titleView = itemView.findViewById(R.id.a7m);
        return folderViewHolder;
    }

    public void bindFolder(FolderViewHolder vh, int position) {
        // Rows out of range of either list, or with a null cover, are left unbound, so a recycled
        // holder keeps whatever it showed before.
        if (vh == null || folderNames == null || folderNames.size() <= position || images == null || images.size() <= position) {
            return;
        }

        String folderName = folderNames.get(position);
        ImageViewVo imageViewVo = images.get(position);
        if (imageViewVo == null) {
            return;
        }
        vh.titleView.setText(FileUtils.getFileName(folderName));

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        // Passing the old controller lets Fresco reuse it for this view; decoding is resized to
        // 60dp square, so full-size images are never decoded for a list row.
        vh.thumbnailView.setController(controllerBuilder.setOldController(vh.thumbnailView.getController())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + imageViewVo.getThumbnailPath()))
                        .setLocalThumbnailPreviewsEnabled(true)
                        .setResizeOptions(new ResizeOptions(AppUtils.getDisplayHelper().dp2px(60), AppUtils.getDisplayHelper().dp2px(60)))
                        .build())
                .build());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFolder((FolderViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // The row count follows folderNames only; bindFolder guards against images being shorter.
        return folderNames == null ? 0 : folderNames.size();
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {

        private ZZSimpleDraweeView thumbnailView;
        private ZZTextView titleView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item
                        // is not placed in the current layout, and the listener then receives -1.
                        clickListener.onFolderClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnFolderClickListener {
        void onFolderClick(int index);
    }

    public void setOnFolderClickListener(OnFolderClickListener listener) {
        this.clickListener = listener;
    }
}
