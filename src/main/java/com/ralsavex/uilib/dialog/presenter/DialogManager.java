/*
 * Collects a dialog's type, data request, layout config and callback through chained setters, then
 * hands all four to a new DialogShowerImpl when show is called. The setters may be called in any
 * order and any may be skipped, because show passes along whatever is held, including null.
 */
package com.ralsavex.uilib.dialog.presenter;

import androidx.fragment.app.FragmentManager;

import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.page.DialogPage;
import com.ralsavex.uilib.dialog.shower.DialogShower;

/**
 * 弹窗管理类，用于收集弹窗的构造参数，设置信息，并执行弹窗
 */

public class DialogManager {

    private DialogConfig layoutParams;

    private DialogCallback callbackHandler;

    private String dialogType;

    private DialogBuilder dataRequest;

    public DialogManager setDialogType(String dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    public DialogManager setDataRequest(DialogBuilder dataRequest) {
        this.dataRequest = dataRequest;
        return this;
    }

    public DialogManager setLayoutParams(DialogConfig layoutParams) {
        this.layoutParams = layoutParams;
        return this;
    }

    public DialogManager setCallbackHandler(DialogCallback callbackHandler) {
        this.callbackHandler = callbackHandler;
        return this;
    }

    /**
     * Returns null when the type is empty or has no registered view. Otherwise the page comes back
     * before the fragment transaction has run, because the commit is scheduled rather than run at
     * once.
     */
    public DialogPage show(FragmentManager fragmentManager) {
        return DialogShower.getDefault().show(fragmentManager, this.layoutParams, this.dataRequest, this.dialogType, this.callbackHandler);
    }

    public static DialogManager create() {
        return new DialogManager();
    }
}
