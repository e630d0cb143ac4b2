/*
 * Fills a title, content and up-to-two-button dialog from the base class's data request and
 * reports clicks through callBack. initViews binds the views from the layout given by getLayoutId,
 * and initDialog then writes into them, so initViews must run before initDialog. When only one of
 * title or content is present, that text goes into the content view with adjusted margins and the
 * title view is hidden. Subclasses reuse this logic and change only the layout id and, in some,
 * the click codes, so each of their layouts must contain the same view ids.
 */
package com.ralsavex.uilib.dialog.module;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.crouton.CroutonToast;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.image2.ZZImageView;
import com.ralsavex.util.impl.AppUtils;

/**
 * 纯文本Dialog
 */
public class CommonContentDialog extends DialogViewBase implements View.OnClickListener {
    /**
     * Bound in initViews; the buttons and close icon get listeners without a null check, so every
     * layout used must define these ids.
     */
    protected ZZTextView titleText;
    protected ZZTextView contentText;
    protected ZZTextView operateOneButton;
    protected ZZTextView operateTwoButton;
    protected View middleDivider;
    protected ZZImageView mIvClose;

    /**
     * Set from the request's cancelable flag in initDialog, and stays true when there is no
     * request. When false, the operate buttons leave the dialog open, but the close icon still
     * dismisses it.
     */
    protected boolean autoDismiss = true;


    /**
     * Registers this object as click listener for both buttons and the close icon. The close icon
     * starts hidden until initDialog reads the request.
     */
    @Override
    protected void initViews(DialogViewBase dialog, @NonNull View rootView) {
        titleText = rootView.findViewById(UiResources.id.common_dialog_title_text);
        contentText = rootView.findViewById(UiResources.id.common_dialog_content_text);
        operateOneButton = rootView.findViewById(UiResources.id.common_dialog_operate_one_btn);
        operateOneButton.setOnClickListener(this);
        operateTwoButton = rootView.findViewById(UiResources.id.common_dialog_operate_two_btn);
        operateTwoButton.setOnClickListener(this);
        mIvClose = rootView.findViewById(UiResources.id.common_dialog_close_btn);
        mIvClose.setOnClickListener(this);
        mIvClose.setVisibility(View.GONE);
        middleDivider = rootView.findViewById(UiResources.id.common_dialog_btn_middle_divider);
    }

    /**
     * Subclasses override only this to run the same binding and filling logic on another layout.
     */
    @Override
    protected int getLayoutId() {
        return UiResources.layout.uilib_common_dialog_layout_content;
    }

    @Override
    protected void initDialog() {
        // Without a request nothing is filled, and the views keep their layout text with the close
        // icon hidden.
        if (getDataRequest() == null) {
            return;
        }
        mIvClose.setVisibility(getDataRequest().isShowCloseBtn() ? View.VISIBLE : View.GONE);
        autoDismiss = getDataRequest().isCancelable();

        String title = getDataRequest().getTitle();
        Spanned spTitle = getDataRequest().getTitleSpanned();
        String content = getDataRequest().getContent();
        Spanned spContent = getDataRequest().getContentSpanned();
        String[] opButtons = getDataRequest().getButtons();

        // 如果原本就是只有Title没有内容 或者 原本就是只有内容没有Title 则需要将字体垂直居中显示
        String titleShow = null;
        Spanned spTitleShow = null;
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(spTitle)) {
            // 表示Title一定为空
            if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(spContent)) {
                // 表示内容一定不为空
                // 需要将 内容垂直居中
                titleShow = content;
                spTitleShow = spContent;
            }
        }
        // For example, title "Notice" with no content skips the first block, and this one sets
        // titleShow to "Notice" and spTitleShow to the null spanned title.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(spContent)) {
            // 表示内容一定为空
            if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(spTitle)) {
                // 表示标题一定不为空
                // 需要将 内容垂直居中
                titleShow = title;
                spTitleShow = spTitle;
            }
        }

        // The plain string wins over the spanned one. Margins come from dimension resources, and
        // font padding is removed so the lone text sits evenly in the content view.
        if (!TextUtils.isEmpty(titleShow) || !TextUtils.isEmpty(spTitleShow)) {
            titleText.setVisibility(View.GONE);
            if (contentText != null && contentText.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                if (!TextUtils.isEmpty(titleShow)) {
                    contentText.setText(titleShow);
                } else if (!TextUtils.isEmpty(spTitleShow)) {
                    contentText.setText(spTitleShow);
                }
                contentText.setIncludeFontPadding(false);
                ViewGroup.MarginLayoutParams params  = (ViewGroup.MarginLayoutParams) contentText.getLayoutParams();
                // getDimension returns pixels as a float, and the cast drops the fraction.
                params.topMargin = (int) AppUtils.getApplicationProvider().getDimension(UiResources.dimen.common_dialog_content_margin_top);
                params.bottomMargin = (int) AppUtils.getApplicationProvider().getDimension(UiResources.dimen.common_dialog_content_margin_bottom);
                contentText.setGravity(Gravity.CENTER_HORIZONTAL);
                // Editing the params fields in place does not relayout by itself, so this makes
                // the new margins take effect.
                contentText.requestLayout();
            }
        } else {
            // 表示当前的标题和内容都不为空，或者都为空
            if (!AppUtils.getCommonHelper().isEmpty(title, false)) {
                titleText.setText(title);
            } else if (spTitle != null) {
                titleText.setText(spTitle);
            }
            // Only null is tested for the spanned content, so an empty but non-null Spanned keeps
            // the content view visible.
            if (AppUtils.getCommonHelper().isEmpty(content, false) && spContent == null) {
                contentText.setVisibility(View.GONE);
            } else {
                if (!AppUtils.getCommonHelper().isEmpty(content, false)) {
                    contentText.setText(content);
                } else if (spContent != null) {
                    contentText.setText(spContent);
                }
            }
        }

        // The divider is left as the layout defines it here.
        if (opButtons == null || opButtons.length == 0) {
            // 没有底部button
            operateOneButton.setVisibility(View.GONE);
            operateTwoButton.setVisibility(View.GONE);
        } else if (1 == opButtons.length) {
            // 只有一个button
            operateTwoButton.setVisibility(View.GONE);
            // A single label takes the bottom-button background and hides the divider. An empty
            // label hides the button as well.
            if (!AppUtils.getCommonHelper().isEmpty(opButtons[0], false)) {
                operateOneButton.setText(opButtons[0]);
                operateOneButton.setBackgroundResource(UiResources.drawable.common_dialog_bottom_button_background);
                middleDivider.setVisibility(View.GONE);
            } else {
                operateOneButton.setVisibility(View.GONE);
                middleDivider.setVisibility(View.GONE);
            }
        } else if (2 == opButtons.length) {
            // 有两个button
            if (!AppUtils.getCommonHelper().isEmpty(opButtons[0], false) && !AppUtils.getCommonHelper().isEmpty(opButtons[1], false)) {
                // 两个都不隐藏
                operateOneButton.setText(opButtons[0]);
                operateTwoButton.setText(opButtons[1]);
            } else if (!AppUtils.getCommonHelper().isEmpty(opButtons[0], false) && AppUtils.getCommonHelper().isEmpty(opButtons[1], false)) {
                // 第一个不会隐藏，第二个隐藏
                operateOneButton.setText(opButtons[0]);
                // The surviving button takes the bottom-button background. If both labels are
                // empty, no branch matches and both buttons keep their layout text.
                operateOneButton.setBackgroundResource(UiResources.drawable.common_dialog_bottom_button_background);
                middleDivider.setVisibility(View.GONE);
                operateTwoButton.setVisibility(View.GONE);
            } else if (AppUtils.getCommonHelper().isEmpty(opButtons[0], false) && !AppUtils.getCommonHelper().isEmpty(opButtons[1], false)) {
                // 第一个会隐藏，第二个不隐藏
                operateTwoButton.setText(opButtons[1]);
                operateTwoButton.setBackgroundResource(UiResources.drawable.common_dialog_bottom_button_background);
                middleDivider.setVisibility(View.GONE);
                operateOneButton.setVisibility(View.GONE);
            }
        } else {
            // Three or more labels apply no button text and leave the buttons as the layout
            // defines them.
            CroutonToast.makeToast(AppUtils.getApplicationProvider().getApplicationContext(), "参数异常，最多只支持两个button", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Codes passed to callBack are 1001 for the first button, 1002 for the second and 1000 for
     * close. callBack always runs before dismiss.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == UiResources.id.common_dialog_operate_one_btn) {
            // 获取第一个Button的内容
            callBack(1001);
            if (autoDismiss) {
                dismiss();
            }
        } else if (view.getId() == UiResources.id.common_dialog_operate_two_btn) {
            callBack(1002);
            if (autoDismiss) {
                dismiss();
            }
        } else if (view.getId() == UiResources.id.common_dialog_close_btn) {
            // 获取关闭按钮的处理逻辑
            callBack(1000);
            dismiss();
        }
    }
}
