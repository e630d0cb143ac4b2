/*
 * At dialog set-up, adds one centred, 48dp-high TextView row per button text to the injected
 * container. Each row's listener keeps its own index, reports it through callBack and dismisses
 * the sheet.
 */
package com.ralsavex.yige.common.webview.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.dialog.util.InjectView;
import com.ralsavex.uilib.dialog.util.ViewInjector;
import com.ralsavex.yige.R;

/**
 * Bottom sheet with one row per button text and a cancel row. A row reports its index and closes
 * the sheet; cancel just closes it.
 */
public class SingleSelectBottomDialog extends DialogViewBase<Object> {

    @InjectView(viewId = R.id.single_select_container)
    private LinearLayout container;
    @InjectView(viewId = R.id.single_select_cancel, clickable = true)
    private TextView cancelView;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_single_select_bottom;
    }

    @Override
    protected void initViews(DialogViewBase<Object> dialog, @NonNull View view) {
        ViewInjector.injectViews(dialog, view);
    }

    @Override
    protected void initDialog() {
        // With no request or no button array the container keeps only its layout content; an empty
        // array adds no rows.
        String[] buttons = getDataRequest() == null ? null : getDataRequest().getButtons();
        if (buttons == null) {
            return;
        }
        int height = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < buttons.length; i++) {
            // Copied into a final local so each anonymous listener keeps its own row's index, e.g.
            // the third row reports 2.
            final int position = i;
            TextView row = new TextView(getContext());
            row.setText(buttons[i]);
            row.setGravity(android.view.Gravity.CENTER);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack(position);
                    dismiss();
                }
            });
            container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel passes no code to callBack here; it only dismisses.
        super.onClick(view);
        if (view.getId() == R.id.single_select_cancel) {
            dismiss();
        }
    }
}
