/*
 * Asks the update endpoint whether a newer build exists and, if so, offers it in a dialog that can
 * start UpdateDownloader. checkUpdate sends the channel and the current version, stores the
 * reported version name in persistent preferences, and passes each outcome to the optional caller.
 * It then posts a CheckUpgradeRequest event and uses hasNewVersion to decide whether to call
 * showUpdateDialog. The dialog is forced or optional depending on the update type. On the forced
 * one, any result other than position 1002 ends the process through exitAndKill.
 */
package com.ralsavex.yige.common.upgrade;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.netcontroller.entity.ReqMethod;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.upgrade.check.CheckUpgradeRequest;
import com.ralsavex.yige.common.upgrade.remind.UpdateRemindRequest;
import com.ralsavex.yige.common.upgrade.vo.CheckApkUpdateResultVo;
import com.ralsavex.yige.common.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class UpgradeChecker {
    /**
     * The request is tied to the activity's cancellable. showBusy both toggles the busy state and
     * decides whether failures are toasted; without it, a failed check reaches only the callback.
     */
    public static void checkUpdate(final BaseActivity activity, final boolean showBusy, final IReqWithEntityCaller<CheckApkUpdateResultVo> callback) {
        if (activity == null) {
            return;
        }
        if (showBusy) {
            activity.setOnBusy(true);
        }

        // Both values go into one map, which is serialized through the file provider and sent as
        // the single "arg" parameter of a GET.
        final Map<String, String> params = new HashMap<>();
        params.put("channelId", AppUtils.getApplicationProvider().getChannel());
        params.put("versionCode", AppUtils.getApplicationProvider().getAppVersion());
        RequestBuilder.create()
                .setMethod(ReqMethod.GET)
                .addParam("arg", AppUtils.getFileProvider().serialize(params))
                .createHandler(UpdateRemindRequest.class)
                .send(activity.getCancellable(), new IReqWithEntityCaller<CheckApkUpdateResultVo>() {
                    @Override
                    public void onSuccess(@Nullable CheckApkUpdateResultVo checkApkUpdateResultVo, ReqInfo reqInfo) {
                        if (showBusy) {
                            activity.setOnBusy(false);
                        }
                        // A null result stores an empty string, replacing any earlier online
                        // version name.
                        AppUtils.getPersistentPreferences().setString("ONLINE_VERSION_NAME", checkApkUpdateResultVo == null ? "" : checkApkUpdateResultVo.getVersionNumber());
                        if (callback != null) {
                            // The caller is notified before the event is posted and before any
                            // dialog appears, whether or not an update exists.
                            callback.onSuccess(checkApkUpdateResultVo, reqInfo);
                        }
                        EventManager.postResult(new CheckUpgradeRequest());
                        // hasNewVersion also rejects null, so a null result shows no dialog.
                        if (hasNewVersion(checkApkUpdateResultVo)) {
                            showUpdateDialog(activity, checkApkUpdateResultVo);
                        }
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        if (showBusy) {
                            activity.setOnBusy(false);
                        }
                        if (callback != null) {
                            callback.onFail(responseInfo, reqInfo);
                        }
                        if (showBusy) {
                            // Falls back to the generic network-failure string when the server
                            // message is empty.
                            if (TextUtils.isEmpty(responseInfo.getMessage())) {
                                ToastUtil.makeText(AppUtils.getApplicationProvider().getString(R.string.network_request_failed), ToastStyle.DANGER).show();
                            } else {
                                ToastUtil.makeText(responseInfo.getMessage(), ToastStyle.DANGER).show();
                            }
                        }
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        if (showBusy) {
                            activity.setOnBusy(false);
                        }
                        if (callback != null) {
                            callback.onError(reqError, reqInfo);
                        }
                        if (showBusy) {
                            // Errors never show a server message, only the generic string.
                            ToastUtil.makeText(AppUtils.getApplicationProvider().getString(R.string.network_request_failed), ToastStyle.DANGER).show();
                        }
                    }
                });
    }


    private static void showUpdateDialog(final BaseActivity activity, final CheckApkUpdateResultVo updateInfo) {
        // Without update info no dialog is shown.
        if (updateInfo == null) {
            return;
        }

        /**
         * update_type 传值 => 1: 强制更新, 其他: 非强制更新
         */
        if ("1".equals(updateInfo.getUpdateType())) {
            // Forced update: neither back nor an outside tap dismisses it, and the buttons read
            // exit and update.
            DialogManager.create()
                    .setDialogType("titleContentLeftGravityLeft_AndRightTwoBtnType")
                    .setDataRequest(new DialogBuilder()
                            .setTitle("更新提示")
                            .setContent(updateInfo.getDescription())
                            .setButtons(new String[]{"退出示例应用", "立即更新"})
                    )
                    .setLayoutParams(new DialogConfig()
                            .setCancelableOnBack(false)
                            .setOutsideCancelable(false))
                    .setCallbackHandler(new DialogCallback() {
                        @Override
                        public void callback(DialogResult result) {
                            super.callback(result);

                            // Only position 1002 starts the download. For example, version "2.3.0"
                            // is saved as yige2.3.0.apk.
                            if (result.getPosition() == 1002) {
                                UpdateDownloader downloader = new UpdateDownloader(activity, updateInfo, "yige" + updateInfo.getVersionNumber() + ".apk");
                                downloader.startDownload();
                                // The activity is then put into the busy state, which the optional
                                // branch does not do.
                                activity.setOnBusy(true, false);
                            } else {
                                // Any other position finishes the task's activities and kills the
                                // process.
                                exitAndKill(activity);
                            }
                        }
                    }).show(activity.getSupportFragmentManager());
        } else {
            // Optional update: back can dismiss it, but an outside tap cannot.
            DialogManager.create()
                    .setDialogType("titleContentLeftGravityLeft_AndRightTwoBtnType")
                    .setDataRequest(new DialogBuilder()
                            .setTitle("更新提示")
                            .setContent(updateInfo.getDescription())
                            .setButtons(new String[]{"下次再说", "立即更新"})
                    )
                    .setLayoutParams(new DialogConfig()
                            .setCancelableOnBack(true)
                            .setOutsideCancelable(false))
                    .setCallbackHandler(new DialogCallback() {
                        @Override
                        public void callback(DialogResult result) {
                            super.callback(result);

                            // Any position other than 1002 only closes the dialog, with no
                            // download.
                            if (result.getPosition() == 1002) {
                                UpdateDownloader downloader = new UpdateDownloader(activity, updateInfo, "yige" + updateInfo.getVersionNumber() + ".apk");
                                downloader.startDownload();
                            }
                        }
                    }).show(activity.getSupportFragmentManager());
        }
    }

    private static void exitAndKill(BaseActivity activity) {
        if (activity != null) {
            // Activity.finishAffinity exists from API 16; older releases use the compat helper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity.finishAffinity();
            } else {
                ActivityCompat.finishAffinity(activity);
            }
            // Kills this process right after asking the activities to finish, without waiting for
            // their teardown.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public static boolean hasNewVersion(CheckApkUpdateResultVo updateInfo) {
        // Needs a non-empty download URL and a negative compareVersion(current, online). For
        // example, an empty URL means no update even when the reported version is higher.
        return updateInfo != null
                && !TextUtils.isEmpty(updateInfo.getUrl())
                && CommonUtils.compareVersion(CommonUtils.getAppVersion(), updateInfo.getVersionNumber()) < 0;
    }
}
