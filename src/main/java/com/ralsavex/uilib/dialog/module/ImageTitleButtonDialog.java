/*
 * Shows a dialog made of a top image, an optional title and up to two action buttons, configured
 * from a request carrying an ImageDialogVo. initViews binds the views, registers this class as
 * their click listener and applies the image size. initDialog loads the image, sets the title and
 * labels the buttons. Both stop early when getDataRequest() is null. onClick turns each click into
 * a numeric code for callBack and dismisses for every view but the image.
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
 * 带有图片 标题   按钮的 dialog
 *
 */
public class ImageTitleButtonDialog extends DialogViewBase<ImageDialogVo> implements View.OnClickListener {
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
		// A nonzero vo height is used as given. When the vo is null or its height is 0, the height
		// falls back to the common_dialog_image_hight dimension. The width comes from
		// common_dialog_image_width in every case.
		int height = 0;
		if (vo != null) {
			height = vo.getDialogHeight();
		}
		int width = (int) AppUtils.getApplicationProvider().getDimension(UiResources.DimenRes.common_dialog_image_width);
		if (height == 0) {
			height = (int) AppUtils.getApplicationProvider().getDimension(UiResources.DimenRes.common_dialog_image_hight);
		}
		ViewGroup.LayoutParams params = topImage.getLayoutParams();
		// When params exist their fields are changed in place; when they are null, the layout's
		// own image size stays.
		if (params != null) {
			params.width = width;
			params.height = height;
		}
	}

	@Override
	protected int getLayoutId() {
		return UiResources.LayoutRes.common_dialog_layout_image_title_button_d;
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
		// The URL is checked first, so a non-empty URL hides any Uri. The image is set to GONE
		// only when both are absent.
		if (!StringUtils.isEmpty(imageUrl)) {
			ImageUtils.setImageUrl(topImage, imageUrl);
		} else if (imageUri != null) {
			ImageUtils.setPlainImageUri(topImage, imageUri);
		}else {
			topImage.setVisibility(View.GONE);
		}
		// The same transparent rounded drawable goes on both the root and the image, so neither
		// draws the default background behind the picture.
		if (vo != null && vo.isImageNeedTransparent()) {
			rootLayout.setBackgroundResource(UiResources.DrawableRes.common_dialog_no_bg_with_rounded_rectangle);
			topImage.setBackgroundResource(UiResources.DrawableRes.common_dialog_no_bg_with_rounded_rectangle);
		}
		if (StringUtils.isEmpty(title)) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setText(title);
		}
		// A null or empty array hides both buttons. Exactly two labels fill them in order. Any
		// other count keeps the layout labels and only shows a toast when UiLibConfig.isDebug is
		// set.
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
		// Codes are 1001 and 1002 for the buttons, 1000 for close and 1005 for the image. callBack
		// runs before dismiss, and an image tap does not close the dialog.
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
