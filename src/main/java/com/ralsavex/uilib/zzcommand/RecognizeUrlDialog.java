/*
 * Dialog for pasting a URL to recognize, or for switching to QR recognition. initViews sizes the
 * dialog, wires the buttons, toggles the link icon and label colour as the text becomes empty or
 * non-empty, and pre-fills the field from the clipboard. initDialog stores the caller's source
 * code, which every logged click carries. Clicks are reported to the owner through
 * callBack/callbackWithMessage: -1 on close, 3 with the trimmed text on recognize, and 4 followed
 * by -1 for QR.
 */
package com.ralsavex.uilib.zzcommand;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZEditText;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.image2.ZZImageView;
import com.ralsavex.util.impl.AppUtils;

/**
 * 粘贴网址并识别的口令弹窗
 */
public class RecognizeUrlDialog extends DialogViewBase<Integer> implements View.OnClickListener {

    private View mView;
    private int mWidth;
    private ZZEditText editText;
    /**
     * 超链接的图标
     */
    private ZZImageView iconView;
    /**
     * "识别此网址"
     */
    private ZZTextView recognizeTextView;
    /**
     * 调用来源
     */
    private int mFrom;

    @Override
    protected void initViews(DialogViewBase dialog, @NonNull View parent) {
        // Width is 64/75 of the screen width in pixels, as in the other command dialogs.
        mWidth = AppUtils.getApplicationProvider().getApplicationContext()
                .getResources().getDisplayMetrics().widthPixels * 64 / 75;
        mView = parent;
        mView.setLayoutParams(new ViewGroup.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText = (ZZEditText) mView.findViewById(UiResources.id.dialog_zzcommand_content);
        iconView = (ZZImageView) mView.findViewById(UiResources.id.dialog_zzcommand_recognize_url_iv);
        recognizeTextView = (ZZTextView) mView.findViewById(UiResources.id.dialog_zzcommand_recognize_url_tv);

        mView.findViewById(UiResources.id.dialog_zzcommand_close).setOnClickListener(this);
        mView.findViewById(UiResources.id.dialog_zzcommand_recognize_url).setOnClickListener(this);
        mView.findViewById(UiResources.id.dialog_zzcommand_recognize_qr_code).setOnClickListener(this);
        // The empty field starts with the disabled look.
        iconView.setImageResource(UiResources.drawable.ico_link_disable);
        recognizeTextView.setTextColor(AppUtils.getApplicationProvider().getColor(
                UiResources.ColorRes2.red_btn_disable_click_text_color));
        // The watcher is added before the clipboard pre-fill below, so pasted text switches the
        // icon and label to the enabled look straight away.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0) {
                    iconView.setImageResource(UiResources.drawable.ico_link);
                    recognizeTextView.setTextColor(AppUtils.getApplicationProvider().
                            getColor(UiResources.ColorRes2.zzWhiteColorForButtonText));
                } else {
                    iconView.setImageResource(UiResources.drawable.ico_link_disable);
                    recognizeTextView.setTextColor(AppUtils.getApplicationProvider().
                            getColor(UiResources.ColorRes2.red_btn_disable_click_text_color));
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Done hides the keyboard only when the field has non-blank text; otherwise a hint
                // toast is shown and the event is left unhandled.
                boolean handled = false;
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (hasValidUrl()) {
                        AppUtils.getInputMethodProvider().hideSoftInput(editText.getWindowToken());
                        handled = true;
                    }
                }
                return handled;
            }
        });

        // API 11 and above reads only the first item of the primary clip; older platforms use the
        // legacy text clipboard.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cm = (ClipboardManager) AppUtils.getApplicationProvider().getApplicationContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm.hasPrimaryClip()) {
                ClipData clipData = cm.getPrimaryClip();
                if (clipData != null && clipData.getItemCount() > 0) {
                    editText.setText(clipData.getItemAt(0).getText());
                }
            }
        } else {
            android.text.ClipboardManager cm = (android.text.ClipboardManager) AppUtils.getApplicationProvider().
                    getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (!TextUtils.isEmpty(cm.getText())) {
                editText.setText(cm.getText());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return UiResources.layout.dialog_zzcommand;
    }

    @Override
    protected void initDialog() {
        DialogBuilder<Integer> dly = getDataRequest();
        if (dly != null) {
            // The source code is used only when logging clicks.
            mFrom = dly.getData();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == UiResources.id.dialog_zzcommand_close) {
            // 关闭
            if (editText != null) {
                editText.clearFocus();
                AppUtils.getInputMethodProvider().hideSoftInput(editText.getWindowToken());
            }
            callBack(-1);
            reportClick("3");
        } else if (id == UiResources.id.dialog_zzcommand_recognize_url) {//识别此网址
            if (hasValidUrl()) {
                callbackWithMessage(3, editText.getText().toString().trim());
            }
            reportClick("1");
        } else if (id == UiResources.id.dialog_zzcommand_recognize_qr_code) {//识别二维码
            // Signals 4 and then -1 in that order.
            callBack(4);
            callBack(-1);
            reportClick("2");
        }
    }

    /**
     * Checks only that the trimmed text is non-empty, not that it is a well-formed URL, and shows
     * a hint toast when it is empty.
     */
    private boolean hasValidUrl() {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtil.makeText(editText.getContext(), "请将要识别的网址粘贴到输入框内哦", ToastStyle.INFO).show();
            return false;
        }
        return true;
    }

    /**
     * 记录点击行为的日志
     *
     * @param operation 点击按钮
     */
    private void reportClick(String operation) {
        // Operation codes are "1" recognize URL, "2" recognize QR and "3" close.
        CommandWindow.logEvent("zzCmdDialogClick", "from",
                String.valueOf(mFrom), "operation", operation);
    }
}
