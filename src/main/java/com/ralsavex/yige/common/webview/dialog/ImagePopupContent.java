/*
 * Builds the popup view in code: a 280dp Fresco image centred in a frame, with a 32dp close icon
 * at its top right, and both send clicks to this one listener. The popup host hands in a dismiss
 * handle through bindData. A click reports its result to the optional callback, opens the url if
 * the image was tapped, then dismisses through whichever of two Dismissable types the handle is.
 */
package com.ralsavex.yige.common.webview.dialog;

import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.ui.custompopwindow.PopWindowCallback;
import com.ralsavex.yige.common.ui.custompopwindow.PopWindowResult;
import com.ralsavex.yige.common.ui.custompopwindow.callback.DataBindable;
import com.ralsavex.yige.common.ui.custompopwindow.callback.PopupContent;
import com.ralsavex.yige.common.webview.WebActivity;

/**
 * An activity picture over a web page: tapping it opens its url and reports 1, the close button
 * reports -1; both close the popup.
 */
public class ImagePopupContent implements PopupContent, DataBindable, View.OnClickListener {

    private final String imageUrl;
    private final String url;
    private final PopWindowCallback callback;
    /**
     * Handle set by bindData; it is typed Object because it may be either of two Dismissable
     * interfaces, and anything else makes callBack do nothing.
     */
    private Object dismissable;
    /**
     * The image view is kept so onClick can tell it apart from the close icon.
     */
    private View imageView;

    public ImagePopupContent(String imageUrl, String url, PopWindowCallback callback) {
        this.imageUrl = imageUrl;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public View inflateView(View root) {
        // Without a root there is no context to build views from.
        if (root == null) {
            return null;
        }
        FrameLayout layout = new FrameLayout(root.getContext());
        SimpleDraweeView image = new SimpleDraweeView(root.getContext());
        image.setImageURI(Uri.parse(imageUrl));
        image.setOnClickListener(this);
        // Density turns dp into pixels: at density 3.0 the image is 840 px square and the close
        // icon 96 px.
        int size = (int) (280 * root.getResources().getDisplayMetrics().density);
        layout.addView(image, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        ImageView close = new ImageView(root.getContext());
        close.setImageResource(R.drawable.rm);
        close.setOnClickListener(this);
        int closeSize = (int) (32 * root.getResources().getDisplayMetrics().density);
        layout.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.RIGHT));
        imageView = image;
        return layout;
    }

    @Override
    public void bindData(Object data) {
        dismissable = data;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the image, the close icon included, counts as closing.
        boolean openPage = v == imageView;
        if (callback != null) {
            callback.callback(PopWindowResult.ofPosition(openPage ? 1 : -1));
        }
        if (openPage) {
            WebActivity.openUrl(v.getContext(), url, null);
        }
        callBack();
    }

    @Override
    public void callBack() {
        if (dismissable instanceof com.ralsavex.uilib.dialog.controller.Dismissable) {
            ((com.ralsavex.uilib.dialog.controller.Dismissable) dismissable).dismiss(null);
        } else if (dismissable instanceof com.ralsavex.yige.common.ui.custompopwindow.animation.Dismissable) {
            ((com.ralsavex.yige.common.ui.custompopwindow.animation.Dismissable) dismissable).dismiss(null);
        }
    }

    @Override
    public void onAttached(PopupWindow pw) {
    }

    @Override
    public void start() {
    }

    @Override
    public void end() {
    }
}
