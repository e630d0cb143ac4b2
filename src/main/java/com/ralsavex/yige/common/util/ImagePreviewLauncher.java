/*
 * Opens a LocalImageView through the given FragmentManager in "REVIEW_MODE" to show a set of
 * images, starting at the tapped position, with optional descriptions and a transparent header. A
 * null or empty URL list shows nothing.
 */
package com.ralsavex.yige.common.util;

import androidx.fragment.app.FragmentManager;

import com.ralsavex.base.preview.LocalImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewLauncher {
    /**
     * 查看大图
     *
     * @param imgUrls      大图链接
     * @param position     点击位置
     */
    public static void showImagePreview(FragmentManager fragmentManager, ArrayList<String> imgUrls, List<String> mediaDesList, boolean isTransparentHeader, int position) {
        if (imgUrls == null || imgUrls.size() == 0) {
            return;
        }
        LocalImageView localImageView = new LocalImageView();
        WeakReference<LocalImageView> localImageViewWeakView = new WeakReference<>(localImageView);
        localImageView.setMode("REVIEW_MODE");
        // The same URL list fills both image arguments, and its full size is passed as the count.
        localImageView.setImagesWithSelection(imgUrls, imgUrls, imgUrls.size());
        localImageView.setMediaDescriptions(mediaDesList);
        localImageView.setFirstPosition(position);
        localImageView.setTransparentHeader(isTransparentHeader);
        localImageView.show4(fragmentManager);
    }
}
