/*
 * Builds a dialog with a top image, an optional title and up to two action buttons, driven by a
 * request whose data is an ImageDialogVo. initViews binds the views, wires every clickable one to
 * this class and sizes the image. initDialog fills the image, title and buttons from
 * getDataRequest(). Both methods stop early when that request is null. A single onClick maps each
 * view to a numeric code passed to callBack, and every view except the image also dismisses the
 * dialog.
 */
package com.ralsavex.uilib.dialog.module;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.lego.util.StringUtils;
import com.ralsavex.uilib.UiLibConfig;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image2.ZZImageView;
import com.ralsavex.util.impl.AppUtils;

/**
 * 带有图片 标题无文字描述   按钮的 dialog
 *
 */
public class ImageTitleButtonD2Dialog extends DialogViewBase<ImageDialogVo> implements View.OnClickListener {
	private SimpleDraweeView topImage;
	private ZZImageView mIvClose;
	private ZZTextView titleText;
	private ZZTextView operateOneButton;
	private ZZTextView operateTwoButton;
	private ZZLinearLayout contentLayout;
	private ZZRelativeLayout rootLayout;

	@Override
	protected void initViews(DialogViewBase<ImageDialogVo> dialogViewBase,@NonNull View contentView) {
		mIvClose = contentView.findViewById(UiResources.IdRes.common_dialog_close_btn);
		mIvClose.setOnClickListener(this);
		topImage = contentView.findViewById(UiResources.IdRes.common_dialog_top_image);
		topImage.setOnClickListener(this);
		rootLayout = contentView.findViewById(UiResources.IdRes.background);
		contentLayout = contentView.findViewById(UiResources.IdRes.common_dialog_linear_layout);
		titleText = contentView.findViewById(UiResources.IdRes.common_dialog_title_text);
		operateOneButton = contentView.findViewById(UiResources.IdRes.common_dialog_operate_one_btn);
		operateOneButton.setOnClickListener(this);
		operateTwoButton = contentView.findViewById(UiResources.IdRes.common_dialog_operate_two_btn);
		operateTwoButton.setOnClickListener(this);

		if (getDataRequest() == null) {
			return;
		}
		ImageDialogVo vo = getDataRequest().getData();
		// Height comes from the vo when it is nonzero. A null vo or a getDialogHeight() of 0 both
		// fall back to the common_dialog_image_hight dimension. Width is always taken from its
		// dimension, whatever the vo holds.
		int height = 0;
		if (vo != null) {
			height = vo.getDialogHeight();
		}
		int width = (int) AppUtils.getApplicationProvider().getDimension(UiResources.DimenRes.common_dialog_image_width);
		if (height == 0) {
			height = (int) AppUtils.getApplicationProvider().getDimension(UiResources.DimenRes.common_dialog_image_hight);
		}
		ViewGroup.LayoutParams params = topImage.getLayoutParams();
		// Without layout params the image keeps its layout-defined size; otherwise the existing
		// params object is modified in place without calling setLayoutParams.
		if (params != null) {
			params.width = width;
			params.height = height;
		}
	}

	@Override
	protected int getLayoutId() {
		return UiResources.LayoutRes.common_dialog_layout_image_title_button_d2;
	}


	@Override
	protected void initDialog() {
		if (getDataRequest() == null) {
			return;
		}
		String title = getDataRequest().getTitle();
		String content = getDataRequest().getContent();
		String[] buttonText = getDataRequest().getButtons();
		String imageUrl = getDataRequest().getImageUrl();
		Uri imageUri = getDataRequest().getImageUri();
		ImageDialogVo vo = getDataRequest().getData();
		// A non-empty URL wins over the Uri even when both are set; with neither, the image view
		// is hidden.
		if (!StringUtils.isEmpty(imageUrl)) {
			ImageUtils.setImageUrl(topImage, imageUrl);
		} else if (imageUri != null) {
			ImageUtils.setPlainImageUri(topImage, imageUri);
		}else {
			topImage.setVisibility(View.GONE);
		}
		if (vo != null && vo.isImageNeedTransparent()) {
			rootLayout.setBackgroundResource(UiResources.DrawableRes.common_dialog_no_bg_with_rounded_rectangle);
			topImage.setBackgroundResource(UiResources.DrawableRes.common_dialog_no_bg_with_rounded_rectangle);
		}
		if (StringUtils.isEmpty(title)) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setText(title);
		}
		// Text is applied only for exactly two labels. One label, or more than two, leaves both
		// buttons visible with their layout text; in debug builds a toast is also shown. For
		// example, a three-element array sets no button text at all.
		if (buttonText == null ||buttonText.length == 0) {
			operateOneButton.setVisibility(View.GONE);
			operateTwoButton.setVisibility(View.GONE);
		} else if (2 == buttonText.length) {
			operateOneButton.setText(buttonText[0]);
			operateTwoButton.setText(buttonText[1]);
		} else if (1 == buttonText.length) {
			if(UiLibConfig.isDebug) {
				Toast.makeText(AppUtils.getApplicationProvider().getApplicationContext(), "参数异常，必须有两个button", Toast.LENGTH_SHORT).show();
			}
		} else {
			if(UiLibConfig.isDebug) {
				Toast.makeText(AppUtils.getApplicationProvider().getApplicationContext(), "参数异常，最多只支持两个button", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The two action buttons and the close button report 1001, 1002 and 1000 before
		// dismissing. An image click reports 1005 and leaves the dialog open. Clicks on any other
		// view are ignored.
		if (v.getId() == UiResources.IdRes.common_dialog_operate_one_btn) {
			callBack(1001);
			dismiss();
		} else if (v.getId() == UiResources.IdRes.common_dialog_operate_two_btn) {
			callBack(1002);
			dismiss();
		} else if (v.getId() == UiResources.IdRes.common_dialog_top_image) {
			callBack(1005);
		} else if (v.getId() == UiResources.IdRes.common_dialog_close_btn){
			callBack(1000);
			dismiss();
		}
	}
}
