/*
 * A dialog with an optional top image, title, content and up to two buttons, filled from the
 * request's title, content, button labels and image url or uri. initViews binds every view and
 * sends the image, both buttons and the close icon to onClick. initDialog hides each part that has
 * no data and picks a one-button or two-button arrangement. onClick reports fixed codes through
 * callBack: 1001 and 1002 for the buttons, 1000 for close and 1005 for the image.
 */
package com.ralsavex.uilib.dialog.module;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.lego.util.StringUtils;
import com.ralsavex.uilib.UiLibConfig;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.common.ZZView;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image2.ZZImageView;
import com.ralsavex.util.impl.AppUtils;

/**
 * 顶部图片 + 标题 + 内容 + 按钮的弹窗
 */

public class ImageContentDialog extends DialogViewBase implements View.OnClickListener {

    private SimpleDraweeView topImage;

    private ZZTextView titleText;

    private ZZTextView contentText;

    private ZZTextView operateOneButton;

    private ZZTextView operateTwoButton;

    private ZZView buttonDivider;

    @Keep
    private ZZImageView mIvClose;

    /**
     * Copied from the request's isCancelable; it decides whether the buttons dismiss after
     * reporting. It is protected so that the style subclasses read it in their own onClick.
     */
    protected boolean autoDismiss;

    @Override
    protected int getLayoutId() {
        return UiResources.layout.common_dialog_layout_image_content;
    }

    @Override
    protected void initViews(DialogViewBase dialog, @NonNull View view) {
        topImage = (SimpleDraweeView) view.findViewById(UiResources.id.common_dialog_top_image);
        topImage.setOnClickListener(this);
        titleText = (ZZTextView) view.findViewById(UiResources.id.common_dialog_title_text);
        contentText = (ZZTextView) view.findViewById(UiResources.id.common_dialog_content_text);
        operateOneButton = (ZZTextView) view.findViewById(UiResources.id.common_dialog_operate_one_btn);
        operateOneButton.setOnClickListener(this);
        operateTwoButton = (ZZTextView) view.findViewById(UiResources.id.common_dialog_operate_two_btn);
        operateTwoButton.setOnClickListener(this);
        mIvClose = (ZZImageView) view.findViewById(UiResources.id.common_dialog_close_btn);
        mIvClose.setOnClickListener(this);
        // The close icon starts hidden, so its click branch only runs once the icon is shown.
        mIvClose.setVisibility(View.GONE);
        buttonDivider = (ZZView) view.findViewById(UiResources.id.common_dialog_btn_middle_divider);
    }

    @Override
    protected void initDialog() {
        if (getDataRequest() == null) {
            return;
        }
        // autoDismiss is set before any click can read it.
        autoDismiss = getDataRequest().isCancelable();
        String title = getDataRequest().getTitle();
        String content = getDataRequest().getContent();
        String[] buttonText = getDataRequest().getButtons();
        String pictureUrl = getDataRequest().getImageUrl();
        Uri pictureUri = getDataRequest().getImageUri();
        // A url wins over a uri; with neither, the image view is hidden.
        if (!StringUtils.isEmpty(pictureUrl)) {
            ImageUtils.setImageUrl(topImage, pictureUrl);
        } else if (pictureUri != null) {
            ImageUtils.setPlainImageUri(topImage, pictureUri);
        } else {
            topImage.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
        }
        if (StringUtils.isEmpty(content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setText(content);
        }
        // With zero labels both buttons are hidden. With one label, the second button and the
        // divider are hidden and the first button gets the single-button background. With two
        // labels, both buttons are filled in order.
        if (buttonText == null || buttonText.length == 0) {
            operateOneButton.setVisibility(View.GONE);
            operateTwoButton.setVisibility(View.GONE);
        } else if (1 == buttonText.length) {
            operateTwoButton.setVisibility(View.GONE);
            operateOneButton.setText(buttonText[0]);
            operateOneButton.setBackgroundResource(UiResources.drawable.common_dialog_bottom_button_background);
            buttonDivider.setVisibility(View.GONE);
        } else if (2 == buttonText.length) {
            operateOneButton.setText(buttonText[0]);
            operateTwoButton.setText(buttonText[1]);
        } else {
            // More than two labels leave the buttons as the layout sets them; a toast appears only
            // when UiLibConfig.isDebug is set.
            if (UiLibConfig.isDebug) {
                Toast.makeText(AppUtils.getApplicationProvider().getApplicationContext(), "参数异常，最多只支持两个button", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The buttons dismiss only when autoDismiss is set. Close always dismisses. An image tap
        // only reports 1005 and leaves the dialog open.
        if (v.getId() == UiResources.id.common_dialog_operate_one_btn) {
            callBack(1001);
            if (this.autoDismiss) {
                this.dismiss();
            }
        } else if (v.getId() == UiResources.id.common_dialog_operate_two_btn) {
            callBack(1002);
            if (this.autoDismiss) {
                this.dismiss();
            }
        } else if (v.getId() == UiResources.id.common_dialog_close_btn) {
            callBack(1000);
            this.dismiss();
        } else if (v.getId() == UiResources.id.common_dialog_top_image) {
            callBack(1005);
        }
    }

}
