/*
 * Shows a dialog made of a top image, an optional title and one button, using
 * common_dialog_layout_image_title_button. initViews stores the views, attaches this class as
 * click listener to the close button, image and button, and sets the image size from the request.
 * initDialog reads the same request to load the image, set the title and label the button, so it
 * uses the fields that initViews filled. Clicks are reported through callBack as codes: 1001 for
 * the button, 1000 for close and 1005 for the image. ImageTitleSingleButtonAltDialog repeats this
 * code with another layout.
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
 * 说明：图片、标题、一个按钮的弹窗 <br/>
 */
public class ImageTitleSingleButtonDialog extends DialogViewBase<ImageDialogVo> implements View.OnClickListener {
    /**
     * Its background is swapped for the rounded no-background drawable when the image is flagged
     * as transparent.
     */
    private ZZRelativeLayout backgroundLayout;
    private ZZLinearLayout contentLayout;
    private ZZTextView titleText;//标题
    private SimpleDraweeView topImage;//顶部图片
    private ZZTextView buttonOne;//按钮1
    private ZZImageView mIvClose;//关闭按钮

    /**
     * Listeners are attached before the null check on the request, so the dialog stays clickable
     * without data; only the sizing below is skipped.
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
        if (getDataRequest() == null) {
            return;
        }
        ImageDialogVo imageDialogVo = getDataRequest().getData();
        // Stays 0 when the request has no ImageDialogVo, which selects the default height below.
        int height = 0;
        if (imageDialogVo != null) {
            height = imageDialogVo.getDialogHeight();
        }
        //获取图片宽度
        int imageWidth = (int) AppUtils.getApplicationProvider().getDimension(R.dimen.common_dialog_image_width);
        // Only a value of exactly 0 falls back to common_dialog_image_hight. Any other height is
        // used unchanged, so -2 (WRAP_CONTENT) lets the image size itself. Example: a height of
        // 480 gives a 480 px image at the resource width. The int cast truncates, so 320.5 becomes
        // 320.
        if (height == 0) {
            //获取图片默认高度
            height = (int) AppUtils.getApplicationProvider().getDimension(R.dimen.common_dialog_image_hight);
        }
        ViewGroup.LayoutParams layoutParams = topImage.getLayoutParams();
        // The params are edited in place; if the view has none, it keeps its XML size. The width
        // is never taken from the request.
        if (layoutParams != null) {
            layoutParams.width = imageWidth;
            layoutParams.height = height;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_dialog_layout_image_title_button;
    }

    /**
     * Relies on the views looked up in initViews, which must already have run on this instance.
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
        // A URL that is neither null nor empty wins over a local Uri. With neither, the image is
        // set to GONE and can no longer be clicked for code 1005.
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
            // The same drawable is applied to the root and the image so that a transparent picture
            // shows no background behind it.
            backgroundLayout.setBackgroundResource(R.drawable.common_dialog_no_bg_with_rounded_rectangle);
            topImage.setBackgroundResource(R.drawable.common_dialog_no_bg_with_rounded_rectangle);
        }
        // A null or empty title hides the title view entirely.
        if (StringUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
        }
        //本页面只处理一个按钮
        if (buttonTextArr == null || buttonTextArr.length == 0) {
            // A null or empty array hides the button, and one entry sets its text. Two or more
            // entries leave the layout's text on the button, with a toast only when
            // UiLibConfig.isDebug is true.
            buttonOne.setVisibility(View.GONE);
        } else if (1 == buttonTextArr.length) {
            buttonOne.setText(buttonTextArr[0]);
        } else {
            //调试时toast提示
            if (UiLibConfig.isDebug) {
                Toast.makeText(AppUtils.getApplicationProvider().getApplicationContext(), "参数异常，最多只支持一个button", Toast.LENGTH_SHORT).show();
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
        // Button (1001) and close (1000) always dismiss after calling back. The image (1005) never
        // dismisses. Other ids do nothing.
        if (v.getId() == R.id.common_dialog_operate_one_btn) {
            callBack(1001);
            dismiss();
        } else if (v.getId() == R.id.common_dialog_top_image) {
            callBack(1005);
        } else if (v.getId() == R.id.common_dialog_close_btn) {
            callBack(1000);
            dismiss();
        }
    }

}
