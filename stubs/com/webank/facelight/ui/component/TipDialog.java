// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight), which is not served. Called members only.
package com.webank.facelight.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a text and two buttons.
 */
public class TipDialog extends Dialog {

    /** Told which button was pressed. */
    public interface ButtonListener {
        void onConfirm();

        void onCancel();
    }

    private String title;
    private String content;
    private String confirmText;
    private String cancelText;
    private ButtonListener listener;

    public TipDialog(Activity activity) {
        super(activity);
    }

    public TipDialog withTitle(String title) {
        this.title = title;
        return this;
    }

    public TipDialog withContent(String content) {
        this.content = content;
        return this;
    }

    public TipDialog withConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public TipDialog withCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public void setButtonListener(ButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 24);
        root.addView(text(title, 18));
        root.addView(text(content, 14));
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        TextView cancel = text(cancelText, 16);
        cancel.setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
        });
        TextView confirm = text(confirmText, 16);
        confirm.setTextColor(0xFF409EFF);
        confirm.setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
    }

    private TextView text(String value, int sp) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(sp);
        view.setPadding(16, 16, 16, 16);
        return view;
    }
}
