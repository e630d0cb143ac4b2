/*
 * Presents a dialog with a top image, an optional title and two buttons, inflated from
 * common_dialog_layout_image_title_button_c. initViews keeps references to the views, makes this
 * class the click listener for close, image and both buttons, and sizes the image from the
 * request. initDialog later loads the image and sets the title and both button labels from that
 * request, using the fields initViews stored. Clicks are mapped to codes handed to callBack: 1001
 * and 1002 for the buttons, 1000 for close and 1005 for the image. The code is identical to
 * ImageTitleTwoButtonDialog except for the layout id.
 */
package com.ralsavex.uilib.dialog.module;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.lego.util.StringUtils;
import com.ralsavex.uilib.R;
import com.ralsavex.uilib.UiLibConfig;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.image2.ZZImageView;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;

/**
 * 说明：图片、标题、两个按钮的弹窗，与 {@link ImageTitleTwoButtonDialog} 相同，使用另一套布局 <br/>
 */
public class ImageTitleTwoButtonAltDialog extends DialogViewBase<ImageDialogVo> implements View.OnClickListener {
    /**
     * Root view whose background is replaced by the rounded no-background drawable when the image
     * is marked transparent.
     */
    private ZZRelativeLayout backgroundLayout;

    private ZZLinearLayout contentLayout;

    private ZZTextView titleText;//标题

    private SimpleDraweeView topImage;//顶部图片

    private ZZTextView buttonOne;//按钮1

    private ZZTextView buttonTwo;//按钮2

    private ZZImageView mIvClose;//关闭按钮

    /**
     * All four listeners are set before the request is checked, so a dialog without a request
     * still responds to clicks and keeps the XML image size.
     */
    @Override
    protected void initViews(DialogViewBase<ImageDialogVo> thisDialog, @NonNull View rootView) {
        mIvClose = rootView.findViewById(R.id.common_dialog_close_btn);
        mIvClose.setOnClickListener(this);
        topImage = rootView.findViewById(R.id.common_dialog_top_image);
        topImage.setOnClickListener(this);
        backgroundLayout = rootView.findViewById(R.id.background);
        contentLayout = rootView.findViewById(R.id.common_dialog_linear_layout);
        titleText = rootView.findViewById(R.id.common_dialog_title_text);
        buttonOne = rootView.findViewById(R.id.common_dialog_operate_one_btn);
        buttonOne.setOnClickListener(this);
        buttonTwo = rootView.findViewById(R.id.common_dialog_operate_two_btn);
        buttonTwo.setOnClickListener(this);
        if (getDataRequest() == null) {
            return;
        }
        ImageDialogVo imageDialogVo = getDataRequest().getData();
        // Remains 0 without an ImageDialogVo, which makes the default height apply.
        int height = 0;
        if (imageDialogVo != null) {
            height = imageDialogVo.getDialogHeight();
        }
        //获取图片宽度
        int imageWidth = (int) AppUtils.getApplicationProvider().getDimension(R.dimen.common_dialog_image_width);
        // Only exactly 0 uses the default dimension; negative LayoutParams constants such as -1
        // (MATCH_PARENT) pass through unchanged. Example: a height of 540 gives a 540 px tall
        // image, while 0 uses common_dialog_image_hight. Casting to int drops fractions, so 399.9
        // becomes 399.
        if (height == 0) {
            //获取图片默认高度
            height = (int) AppUtils.getApplicationProvider().getDimension(R.dimen.common_dialog_image_hight);
        }
        ViewGroup.LayoutParams layoutParams = topImage.getLayoutParams();
        // The width is always the dimension resource; the request can change only the height.
        // Missing params leave the XML size.
        if (layoutParams != null) {
            layoutParams.width = imageWidth;
            layoutParams.height = height;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_dialog_layout_image_title_button_c;
    }

    /**
     * Uses the views stored by initViews, so initViews must run first on this instance.
     */
    @Override
    protected void initDialog() {
        if (getDataRequest() == null) {
            return;
        }
        String title = getDataRequest().getTitle();
        getDataRequest().getContent();
        String[] buttonTextArr = getDataRequest().getButtons();
        String imageUrl = getDataRequest().getImageUrl();
        Uri localImageUri = getDataRequest().getImageUri();
        ImageDialogVo imageDialogVo = getDataRequest().getData();
        // Image source priority is a non-empty URL, then a local Uri; with neither, the image is
        // hidden, so its 1005 click cannot happen.
        if (!StringUtils.isEmpty(imageUrl)) {
            ImageUtils.setImageUrl(topImage, imageUrl);
        } else if (localImageUri != null) {
            //本地图片
            ImageUtils.setPlainImageUri(topImage, localImageUri);
        } else {
            topImage.setVisibility(View.GONE);
        }
        //图片透明时去掉背景
        if (imageDialogVo != null && imageDialogVo.isImageNeedTransparent()) {
            // Giving the root and the image the same no-background drawable keeps anything from
            // showing behind a transparent image.
            backgroundLayout.setBackgroundResource(R.drawable.common_dialog_no_bg_with_rounded_rectangle);
            topImage.setBackgroundResource(R.drawable.common_dialog_no_bg_with_rounded_rectangle);
        }
        if (StringUtils.isEmpty(title)) {
            // GONE rather than blank text, so an empty title takes no space.
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
        }

        // A null or empty array hides both buttons together.
        if (buttonTextArr == null || buttonTextArr.length == 0) {
            buttonOne.setVisibility(View.GONE);
            buttonTwo.setVisibility(View.GONE);
        } else if (2 == buttonTextArr.length) {
            buttonOne.setText(buttonTextArr[0]);
            buttonTwo.setText(buttonTextArr[1]);
        } else if (1 == buttonTextArr.length) {
            //调试时toast提示
            if (UiLibConfig.isDebug) {
                Toast.makeText(AppUtils.getApplicationProvider().getApplicationContext(), "参数异常，必须有两个button", Toast.LENGTH_SHORT).show();
            }
        } else {
            //调试时toast提示
            if (UiLibConfig.isDebug) {
                Toast.makeText(AppUtils.getApplicationProvider().getApplicationContext(), "参数异常，最多只支持两个button", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 点击事件监听
     *
     * @param v 点击的view
     */
    @Override
    public void onClick(View v) {
        // Each button reports its own code (1001 or 1002), and close reports 1000; all three then
        // dismiss. The image reports 1005 and leaves the dialog showing. Other ids are ignored.
        if (v.getId() == R.id.common_dialog_operate_one_btn) {
            callBack(1001);
            dismiss();
        } else if (v.getId() == R.id.common_dialog_operate_two_btn) {
            callBack(1002);
            dismiss();
        } else if (v.getId() == R.id.common_dialog_top_image) {
            callBack(1005);
        }else if (v.getId() == R.id.common_dialog_close_btn) {
            callBack(1000);
            dismiss();
        }
    }

}
