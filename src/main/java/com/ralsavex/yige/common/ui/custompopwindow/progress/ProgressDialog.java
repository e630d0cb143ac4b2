/*
 * A Dialog subclass whose protected constructor only passes the context on.
 */
package com.ralsavex.yige.common.ui.custompopwindow.progress;

import android.app.Dialog;
import android.content.Context;

public class ProgressDialog extends Dialog {

    protected ProgressDialog(Context context) {
        super(context);
    }

}
