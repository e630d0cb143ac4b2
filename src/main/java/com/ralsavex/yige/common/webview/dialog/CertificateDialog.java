/*
 * Binds the request's spanned title, content text and button labels into four injected views.
 * Clicks on those views become numeric codes passed to callBack, and the two buttons also dismiss
 * the dialog.
 */
package com.ralsavex.yige.common.webview.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.dialog.util.InjectView;
import com.ralsavex.uilib.dialog.util.ViewInjector;
import com.ralsavex.yige.R;

/**
 * SSL error prompt: the certificate summary (spanned title), a "view certificate" link (content)
 * and two buttons. Codes: 1001 first button (continue), 1002 second (cancel), 1010 the link,
 * which keeps the prompt open.
 */
public class CertificateDialog extends DialogViewBase<Object> {

    @InjectView(viewId = R.id.certificate_title)
    private TextView titleView;
    @InjectView(viewId = R.id.certificate_view, clickable = true)
    private TextView viewCertificate;
    @InjectView(viewId = R.id.certificate_first_btn, clickable = true)
    private TextView firstButton;
    @InjectView(viewId = R.id.certificate_second_btn, clickable = true)
    private TextView secondButton;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_certificate;
    }

    @Override
    protected void initViews(DialogViewBase<Object> dialog, @NonNull View view) {
        // Fills the annotated fields from the inflated layout by view id; this class assigns them
        // nowhere else, so initDialog and onClick depend on it.
        ViewInjector.injectViews(dialog, view);
    }

    @Override
    protected void initDialog() {
        // With no request the views keep whatever text the layout gives them.
        if (getDataRequest() == null) {
            return;
        }
        titleView.setText(getDataRequest().getTitleSpanned());
        viewCertificate.setText(getDataRequest().getContent());
        String[] buttons = getDataRequest().getButtons();
        // A missing or short button array leaves labels empty instead of failing, e.g.
        // {"Continue"} fills the first button and blanks the second.
        firstButton.setText(buttons != null && buttons.length > 0 ? buttons[0] : "");
        secondButton.setText(buttons != null && buttons.length > 1 ? buttons[1] : "");
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first for every click; ids other than the three below get no code
        // here.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.certificate_view) {
            callBack(1010);
        } else if (id == R.id.certificate_first_btn) {
            callBack(1001);
            dismiss();
        } else if (id == R.id.certificate_second_btn) {
            callBack(1002);
            dismiss();
        }
    }
}
