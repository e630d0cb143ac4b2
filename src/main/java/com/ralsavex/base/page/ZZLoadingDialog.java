/*
 * Builds the busy dialog's view in code: a vertical, centred, padded layout holding a spinner and
 * a white text line on a translucent black panel, in a window with a transparent background. The
 * builder collects the cancelable flag, text and style, and applies cancelable and
 * no-outside-cancel after construction. On back, the dialog either follows the normal cancel rules
 * or, when finishOnBackKey is set, dismisses itself and finishes the hosting activity.
 */
package com.ralsavex.base.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Busy dialog: a spinner with an optional line of text. Built with {@link ZZLoadingDialogBuilder}.
 */
public class ZZLoadingDialog extends Dialog {

    private boolean finishOnBackKey;
    private final TextView textView;

    private ZZLoadingDialog(Context context, String text, boolean busyStyle) {
        super(context);
        // requestWindowFeature has to come before setContentView, because Dialog rejects it once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 16dp to pixels: density 2.0 gives 32 px, and since the cast truncates, density
        // 1.5 gives 24.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        // Null or empty text hides the line and leaves only the spinner; getText then returns an
        // empty string.
        textView.setVisibility(TextUtils.isEmpty(text) ? TextView.GONE : TextView.VISIBLE);
        layout.addView(textView);
        // An alpha of 0xCC is about 80 % opacity, so the page shows faintly through the panel.
        layout.setBackgroundColor(0xCC000000);
        setContentView(layout);
        if (getWindow() != null) {
            // A transparent window background means only the layout's own dark panel is drawn.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The busy style keeps the page behind undimmed.
            if (busyStyle) {
                getWindow().setDimAmount(0f);
            }
        }
    }

    public String getText() {
        return textView.getText().toString();
    }

    /**
     * When set, back closes the dialog and finishes the page that shows it.
     */
    public void setFinishOnBackKey(boolean finishOnBackKey) {
        this.finishOnBackKey = finishOnBackKey;
    }

    @Override
    public void onBackPressed() {
        if (finishOnBackKey) {
            dismiss();
            Context context = getContext();
            // A dialog's context may be a wrapper, such as a theme wrapper around the activity.
            // Unwrapping base contexts until an Activity or a non-wrapper is reached finds the
            // page to finish; if there is none, only the dialog closes.
            while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            return;
        }
        // Default handling cancels only when the dialog is cancelable, as the builder set it.
        super.onBackPressed();
    }

    /**
     * Builder of {@link ZZLoadingDialog}.
     */
    public static class ZZLoadingDialogBuilder {
        private final Context context;
        /**
         * Defaults to true, so back cancels the dialog unless the builder turns this off.
         */
        private boolean cancelable = true;
        private String text;
        private boolean busyStyle;

        public ZZLoadingDialogBuilder(Context context) {
            this.context = context;
        }

        public ZZLoadingDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ZZLoadingDialogBuilder setText2(String text) {
            this.text = text;
            return this;
        }

        public ZZLoadingDialogBuilder setBusyStyle(boolean busyStyle) {
            this.busyStyle = busyStyle;
            return this;
        }

        public ZZLoadingDialog build() {
            ZZLoadingDialog dialog = new ZZLoadingDialog(context, text, busyStyle);
            dialog.setCancelable(cancelable);
            // Touches outside never cancel the dialog, whatever the cancelable flag says.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
