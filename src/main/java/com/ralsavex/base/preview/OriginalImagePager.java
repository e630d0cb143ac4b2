package com.ralsavex.base.preview;

import android.content.Context;

import com.ralsavex.uilib.vo.MediaVo;

import java.util.List;

/**
 * Pager of the original-image preview: the media pager, told the start page up front, and
 * reporting a tap on the image to its host.
 */
public class OriginalImagePager extends LocalMediaPagerV2 {

    /** Told when the image is tapped in review mode. */
    public interface OnPreviewImageClickListener {
        void onPreviewBackClick();
    }

    public OriginalImagePager(Context context) {
        super(context);
    }

    /**
     * Shows images with the secondary media marked as selected, starting at startIndex.
     */
    public void setImagesWithSelection(List<MediaVo> images, List<MediaVo> selected, int startIndex) {
        // The media list goes in before the selection and start index that refer to it.
        setMedia(images);
        // A null selected leaves the current selection as it is.
        if (selected != null) {
            setSelectedChange(selected);
        }
        setImagePosition(startIndex);
    }

    public void setImages(List<MediaVo> images) {
        setMedia(images);
    }

    public void setOnPreviewImageClickListener(final OnPreviewImageClickListener listener) {
        // Even a null listener installs this dismiss listener, which then does nothing.
        setOnDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onPreviewBackClick();
                }
            }
        });
    }
}
