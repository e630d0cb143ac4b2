// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight), which is not served. Called members only.
package com.webank.facelight.ui.component;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * A non-cancelable waiting indicator.
 */
public class LogoProgressDialog extends DialogFragment {

    public static LogoProgressDialog newInstance() {
        return new LogoProgressDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(new ProgressBar(getActivity()));
        setCancelable(false);
        return dialog;
    }
}
