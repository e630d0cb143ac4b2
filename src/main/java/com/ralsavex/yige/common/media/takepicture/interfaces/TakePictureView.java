/*
 * Declares what a photo-taking screen offers to whatever drives it: replacing, inserting, removing
 * and swapping images, reporting the photo count, refreshing, showing the empty state and toasts,
 * and giving its hosting activity.
 */
package com.ralsavex.yige.common.media.takepicture.interfaces;

import androidx.fragment.app.FragmentActivity;

import com.ralsavex.uilib.vo.ImageViewVo;

import java.util.List;

public interface TakePictureView {
    void setImages(List<ImageViewVo> imageList, boolean reset);

    void addImage(ImageViewVo imageViewVo, int position);

    void removeImage(int adapterPosition);

    void showToast(final String msg);

    int getPhotoCount();

    void refreshView();

    FragmentActivity getActivity();

    void showEmptyView();

    void swapItems(int fromPosition, int toPosition);
}
