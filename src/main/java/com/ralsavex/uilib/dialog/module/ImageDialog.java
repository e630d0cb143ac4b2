/*
 * Shows an image-only dialog with a close icon, sized from an ImageDialogVo and loaded from the
 * request's image url or uri. Unlike the other dialogs here, initViews already reads
 * getDataRequest to size the image and its background, so the request must be in place before the
 * views are built. initDialog then loads the picture and applies the transparent background
 * option. Tapping the image reports 1005 and tapping close reports 1000, and both taps dismiss.
 */
package com.ralsavex.uilib.dialog.module;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.lego.util.StringUtils;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image2.ZZImageView;
import com.ralsavex.util.impl.AppUtils;

public class ImageDialog extends DialogViewBase<ImageDialog.ImageDialogVo> implements View.OnClickListener {
    private SimpleDraweeView topImage;
    private ZZRelativeLayout backgroundLayout;
    private ZZImageView mIvClose;

    /**
     * Sizing and background options for one dialog; a width or height of zero means the default
     * size is used.
     */
    public static class ImageDialogVo {
        @Keep
        private boolean isImageNeedTransparent;

        @Keep
        private int dialogWidth;
        @Keep
        private int dialogHeight;

        public boolean isImageNeedTransparent() {
            return isImageNeedTransparent;
        }

        public void setImageNeedTransparent(final boolean imageNeedTransparent) {
            isImageNeedTransparent = imageNeedTransparent;
        }

        public int getDialogWidth() {
            return dialogWidth;
        }

        public void setDialogWidth(final int dialogWidth) {
            this.dialogWidth = dialogWidth;
        }

        public int getDialogHeight() {
            return dialogHeight;
        }

        public void setDialogHeight(final int dialogHeight) {
            this.dialogHeight = dialogHeight;
        }
    }

    @Override
    protected int getLayoutId() {
        return UiResources.layout.common_dialog_layout_image;
    }

    @Override
    protected void initViews(DialogViewBase<ImageDialogVo> dialog, @NonNull View view) {
        mIvClose = (ZZImageView) view.findViewById(UiResources.id.common_dialog_close_btn);
        mIvClose.setOnClickListener(this);
        topImage = (SimpleDraweeView) view.findViewById(UiResources.id.common_dialog_top_image);
        topImage.setOnClickListener(this);
        backgroundLayout = (ZZRelativeLayout) view.findViewById(UiResources.id.common_dialog_background);

        // Without a request, the sizes from the layout are kept.
        if (getDataRequest() == null) {
            return;
        }
        final ImageDialogVo data = getDataRequest().getData();
        int width = 0;
        int height = 0;
        if (data != null) {
            width = data.getDialogWidth();
            height = data.getDialogHeight();
        }
        // Zero falls back to the defaults: the common_dialog_root_width dimension for the width
        // and 370dp for the height.
        if (width == 0) {
            width = (int) AppUtils.getApplicationProvider().getDimension(UiResources.dimen.common_dialog_root_width);
        }
        if (height == 0) {
            height = AppUtils.getDisplayHelper().dpToPx(370.0F);
        }
        final ViewGroup.LayoutParams topImageLayoutParams = topImage.getLayoutParams();
        if(topImageLayoutParams != null) {
            topImageLayoutParams.width = width;
            topImageLayoutParams.height = height;
        }

        // The background is 72dp taller than the image and just as wide; the default 370dp image
        // gives a 442dp background.
        height += AppUtils.getDisplayHelper().dpToPx(72.0F);

        final ViewGroup.LayoutParams backGroundLayoutParams = backgroundLayout.getLayoutParams();
        if(backGroundLayoutParams != null) {
            backGroundLayoutParams.width = width;
            backGroundLayoutParams.height = height;
        }
    }

    @Override
    protected void initDialog() {
        if (getDataRequest() == null) {
            return;
        }
        String pictureUrl = getDataRequest().getImageUrl();
        Uri pictureUri = getDataRequest().getImageUri();
        final ImageDialogVo data = getDataRequest().getData();
        // A url is preferred over a uri; with neither, the image keeps what the layout sets,
        // whereas ImageContentDialog hides it.
        if (!StringUtils.isEmpty(pictureUrl)) {
            ImageUtils.setImageUrl(topImage, pictureUrl);
        } else if (pictureUri != null) {
            ImageUtils.setPlainImageUri(topImage, pictureUri);
        }
        // When transparency is requested, both the background and the image get the rounded
        // no-background drawable.
        if (data != null && data.isImageNeedTransparent()) {
            backgroundLayout.setBackgroundResource(UiResources.drawable.common_dialog_no_bg_with_rounded_rectangle);
            topImage.setBackgroundResource(UiResources.drawable.common_dialog_no_bg_with_rounded_rectangle);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == UiResources.id.common_dialog_top_image) {
            callBack(1005);
            this.dismiss();
        } else if (v.getId() == UiResources.id.common_dialog_close_btn) {
            callBack(1000);
            this.dismiss();
        }
    }
}
