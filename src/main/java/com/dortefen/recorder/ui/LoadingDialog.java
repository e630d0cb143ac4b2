/*
 * Shows a centered loading dialog with a message line you can set, and dismisses it whenever its
 * window loses focus.
 */
package com.dortefen.recorder.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dortefen.video.R;

public class LoadingDialog extends Dialog {
    TextView mMsgView;

    /**
     * This constructor sets no content view, so mMsgView stays null and setMsgViewText needs the
     * themed constructor.
     */
    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.wbvs_g_loading_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        mMsgView = (TextView) findViewById(R.id.msg);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus to any other window closes the dialog.
        if (!hasFocus) {
            dismiss();
        }
    }

    public void setMsgViewText(String msgViewText) {
        mMsgView.setText(msgViewText);
    }
}
