/*
 * Shows the privacy consent dialog and records the user's agreement. Choosing agree sets a boolean
 * flag in temp preferences and calls onAgree. Choosing disagree opens a second confirmation
 * dialog. From that dialog, the user either confirms the refusal, which triggers onDisagree, or
 * returns to the first dialog, which is reopened with showOption set to true. The two dialogs can
 * alternate any number of times, and the same callback is passed along each time.
 */
package com.ralsavex.yige.business.launch.helper;

import androidx.fragment.app.FragmentManager;

import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.util.impl.AppUtils;

/**
 * 作用：隐私协议弹框管理类
 */
public class PrivacyDialogHelper {

    /**
     * 隐私弹框回调接口
     */
    public interface PrivacyCallback {
        /**
         * 用户同意隐私政策时回调
         */
        void onAgree();

        /**
         * 用户不同意隐私政策时回调(经过二次确认后)
         */
        void onDisagree();
    }

    /**
     * 检查用户是否已同意隐私政策
     *
     * @return true表示已同意，false表示未同意
     */
    public static boolean hasPrivacyPermission() {
        // Defaults to false. The only place in this class that sets the flag is the agree branch,
        // which sets it to true.
        return AppUtils.getTempPreferences().getBoolean("key_privacy_permission", false);
    }

    /**
     * 显示隐私政策弹框(默认样式)
     * @param fragmentManager FragmentManager实例
     * @param callback 回调接口
     */
    public static void showPrivacyDialog(FragmentManager fragmentManager, PrivacyCallback callback) {
        // The default style is the optioned dialog with showOption set to false.
        showPrivacyDialogWithOption(fragmentManager, callback, false);
    }

    /**
     * 显示带选项的隐私政策弹框
     * @param fragmentManager FragmentManager实例
     * @param callback 回调接口
     * @param showOption 传给弹框的数据
     */
    public static void showPrivacyDialogWithOption(FragmentManager fragmentManager, PrivacyCallback callback, boolean showOption) {
        // Outside taps and the back key cannot dismiss the dialog, so it closes only through a
        // button result.
        DialogManager.create()
                .setDialogType("privacyInterrupt")
                .setDataRequest(new DialogBuilder().setData(showOption))
                .setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(false)
                        .setCancelableOnBack(false)
                        .setSlideAnimation(true)
                        .setDimBackground(false)
                        .setPosition(0))
                .setCallbackHandler(new DialogCallback() {
                    @Override
                    public void callback(DialogResult result) {
                        // A null result is ignored, so neither callback fires.
                        if (result == null) {
                            return;
                        }
                        // Position 1 means agree and position 2 means disagree. Any other position
                        // leaves the dialog flow without a callback.
                        switch (result.getPosition()) {
                            case 1:
                                // 用户同意隐私政策
                                AppUtils.getTempPreferences().setBoolean(
                                        "key_privacy_permission", true);
                                // The flag is written before onAgree runs, so code inside the
                                // callback already sees hasPrivacyPermission as true.
                                if (callback != null) {
                                    callback.onAgree();
                                }
                                break;
                            case 2:
                                // "不同意"按钮 - 显示二次确认对话框
                                showPrivacyInterruptDialog(fragmentManager, callback);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show(fragmentManager);
    }

    /**
     * 显示隐私政策中断弹框(二次确认)
     * @param fragmentManager FragmentManager实例
     * @param callback 回调接口
     */
    private static void showPrivacyInterruptDialog(FragmentManager fragmentManager, PrivacyCallback callback) {
        // The confirmation dialog uses the same non-dismissable layout as the first dialog.
        DialogManager.create()
                .setDialogType("titleContentLeftAndRightTwoBtnType")
                .setDataRequest(new DialogBuilder()
                        .setTitle("您需要同意本隐私政策\n才能继续使用示例应用")
                        .setContent("若您不同意本隐私政策，很遗憾我们将无法为您提供服务。")
                        .setButtons(new String[]{"仍不同意", "查看协议"}))
                .setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(false)
                        .setCancelableOnBack(false)
                        .setSlideAnimation(true)
                        .setDimBackground(false)
                        .setPosition(0))
                .setCallbackHandler(new DialogCallback() {
                    @Override
                    public void callback(DialogResult result) {
                        if (result == null) {
                            return;
                        }
                        switch (result.getPosition()) {
                            // Positions 1000 and 1001 are handled identically and both report
                            // onDisagree.
                            case 1000:
                            case 1001:
                                // 用户确认不同意
                                if (callback != null) {
                                    callback.onDisagree();
                                }
                                break;
                            case 1002:
                                // "查看协议"按钮 - 回到原始弹框
                                showPrivacyDialogWithOption(fragmentManager, callback, true);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show(fragmentManager);
    }
}
