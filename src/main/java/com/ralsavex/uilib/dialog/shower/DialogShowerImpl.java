/*
 * Shows a dialog in four steps. It looks up the DialogView registered for the type, gives it the
 * data request and callback, wraps it in a DialogFragmentV2 and copies the DialogConfig values
 * onto that fragment. It then adds the fragment under a tag built from the type plus the token. An
 * existing fragment with the same tag is removed in the same transaction, so each type-and-token
 * pair is shown at most once. Failures before the transaction return null; a failure inside it is
 * logged and the fragment is still returned.
 */
package com.ralsavex.uilib.dialog.shower;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dortefen.lego.util.StringUtils;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.config.DialogRegistry;
import com.ralsavex.uilib.dialog.page.DialogFragmentV2;
import com.ralsavex.uilib.dialog.page.DialogPage;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogView;
import com.ralsavex.util.impl.AppUtils;

/**
 * 弹窗展示接口的默认实现类
 */


public class DialogShowerImpl extends DialogShower {

    private final String TAG = "DialogShowerImpl%s";

    public DialogShowerImpl() {
    }

    @Override
    public DialogPage show(FragmentManager manager, DialogConfig dialogConfig,
                           DialogBuilder<?> dialogBuilder, String dialogType, DialogCallback dialogCallback) {
        if (AppUtils.getCommonHelper().isEmpty(dialogType, false)) {
            ZLog.warnFormat(TAG, "弹窗dialogType为空");
            return null;
        }
        // A type with no registered view yields null, so callers must check the result.
        DialogView dialogView = DialogRegistry.createDialog(dialogType);
        if (dialogView == null) {
            ZLog.warnFormat(TAG, "dialog实例为空");
            return null;
        }
        dialogView.setDataRequest(dialogBuilder);
        dialogView.setCallbackHandler(dialogCallback);
        DialogFragmentV2 dialogFragment = DialogFragmentV2.newInstance(dialogView);
        if (dialogFragment == null) {
            ZLog.warnFormat(TAG, "DialogFragmentV2实例为空");
            return null;
        }
        // With a null config none of these setters runs, and the fragment keeps the values
        // newInstance gave it.
        if (dialogConfig != null) {
            dialogFragment.setExtraTag(dialogType);
            dialogFragment.setShowMode(dialogConfig.getPosition());
            dialogFragment.setAllowCancel(dialogConfig.isOutsideCancelable());
            dialogFragment.setLayoutListener(dialogConfig.getListener());
            dialogFragment.setLayoutInCutout(dialogConfig.isSlideAnimation());
            dialogFragment.setLightStatusBar(dialogConfig.isDebug());
            dialogFragment.setHandleBackKey(dialogConfig.isCancelableOnBack());
            dialogFragment.setClickableGroup(dialogConfig.isDimBackground());
            dialogFragment.setSoftInputMode(dialogConfig.getSoftInputMode());
            dialogFragment.setShowMask(dialogConfig.isAnimateContentEnter());
            dialogFragment.setTouchPassThrough(dialogConfig.isAnimateContentExit());
            dialogFragment.setEnterAnim(dialogConfig.getContentEnterAnim());
            dialogFragment.setMaskStyle(dialogConfig.getBgEnterAnim());
            dialogFragment.setExitAnim(dialogConfig.getContentExitAnim());
            dialogFragment.setContentStyle(dialogConfig.getBgExitAnim());
            dialogFragment.setFrameVisible(dialogConfig.isKeepOnDismiss());
        }
        try {
            // Example: type "share" with token "7" gives the tag "share7". A null builder or an
            // empty token gives just "share", so such dialogs of one type replace each other.
            String tag = dialogType
                    + (dialogBuilder == null || StringUtils.isEmpty(dialogBuilder.getToken()) ? "" : dialogBuilder.getToken());
            FragmentTransaction t = manager.beginTransaction();
            //防止重复弹窗，在加入dialog的时候进行处理，移除弹窗栈中的相同dialog
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment != null) {
                t.remove(fragment);
                ZLog.warnFormat(TAG, "出现重复弹窗: " + dialogType);
            }
            // The remove and the add sit in one transaction, so the old copy is gone when the new
            // one appears.
            t.add(dialogFragment, tag);
            // Allowing state loss lets the add go through after the host has saved its state, for
            // example while the app is in the background. The add can then be lost if that state
            // is restored.
            t.commitAllowingStateLoss();
        } catch (Exception e) {
            // Caught so a failed transaction does not crash the caller, but the fragment returned
            // below may then never be shown.
            ZLog.warnFormat(TAG, "应用置后台时，弹窗出现崩溃: " + dialogType, e);
        }
        ZLog.infoFormat(TAG, "弹窗设置成功，开始展示弹窗，dialogType: " + dialogType);
        return dialogFragment;
    }
}
