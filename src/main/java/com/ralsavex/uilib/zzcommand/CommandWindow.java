/*
 * Shows a command dialog, sends the text it returns or a QR scan result to a content-recognition
 * request, and then either opens a returned link or shows a result dialog. Before asking the main
 * group to open the scanner, the window registers itself with ApiRouter. It unregisters when a
 * "result" call arrives carrying its own token, so results meant for other windows are ignored.
 * commandDialogShowing and resultDialogShowing, together with the global DialogState flags, decide
 * whether a new command dialog may open. commandActionListener gets onPrimaryAction when a request
 * starts and onSecondaryAction when it ends, and gets the same calls from the result dialog's
 * positions 1 and 2.
 */
package com.ralsavex.uilib.zzcommand;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dortefen.lego.clientlog.ActionLogger;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.router.api.annotation.ApiMethod;
import com.ralsavex.router.api.annotation.ApiModule;
import com.ralsavex.router.api.bean.ApiReq;
import com.ralsavex.uilib.R;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.page.DialogPage;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.dialog.state.DialogState;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.lang.ref.WeakReference;

@ApiModule(group = "main", name = "QRScan")
public class CommandWindow {

    private final static String LOG_TAG = "zzCmdDialog";
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs
     * this window, and that thread must have one.
     */
    private Handler mHandler = new Handler();
    /**
     * The activity is held weakly, and every use reads it again and skips its work when the
     * activity is gone.
     */
    private WeakReference<FragmentActivity> activityRef;
    /**
     * Holds the construction time in milliseconds as text. It is sent with the scan request and
     * compared with the token in onQRScanResult to tell this window's scan result apart from
     * others.
     */
    private String mToken;
    /**
     * This value is passed to the command dialog, the result dialog and every log event, and
     * recognizeContentFrom can overwrite it.
     */
    private int mFrom;
    private String touid;
    private DialogPage commandDialog;
    /**
     * Tracked separately from commandDialog, because case 4 clears this flag while keeping the
     * dialog reference.
     */
    private boolean commandDialogShowing = false;
    private DialogPage resultDialog;
    private boolean resultDialogShowing = false;
    private CommandActionListener commandActionListener;

    public CommandWindow(FragmentActivity activity, int from) {
        this.activityRef = new WeakReference<>(activity);
        this.mToken = String.valueOf(System.currentTimeMillis());
        this.mFrom = from;
    }

    public void showCommandDialog() {
        FragmentActivity activity = this.activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Refuses while any dialog is shown or animating across the app, or while either of this
        // window's own dialogs is flagged, so a second call does not stack another dialog.
        if (DialogState.isShow || DialogState.animating || isDialogShowing()) {
            return;
        }

        logEvent("zzCmdDialogShow", "from", String.valueOf(mFrom));
        commandDialogShowing = true;

        commandDialog = DialogManager.create()
                .setDialogType("zzCommandControllerDialog")
                .setDataRequest(new DialogBuilder().setData(Integer.valueOf(mFrom)))
                .setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(false)
                        .setCancelableOnBack(true)
                        .setPosition(0))
                .setCallbackHandler(new DialogCallback() {
                    @Override
                    public void callback(DialogResult dialogResult) {
                        onCommandDialogResult(dialogResult);
                    }
                })
                .show(activity.getSupportFragmentManager());
    }

    /**
     * The callback reports a position: -1 closes the dialog, 3 carries text to recognize, 4 starts
     * a scan and 1000 clears state; any other position is ignored.
     */
    private void onCommandDialogResult(DialogResult dialogResult) {
        switch (dialogResult.getPosition()) {
            case -1: {
                // This only closes the dialog; the reference and the showing flag are cleared in
                // the 1000 case.
                if (commandDialog != null) {
                    commandDialog.close();
                }
            }
            break;
            case 3: {
                String result = dialogResult.getValue();
                if (!TextUtils.isEmpty(result)) {
                    // Null or empty values are dropped; source 1 marks content that came from this
                    // dialog in the log.
                    recognizeContent(result, 1);
                }
            }
            break;
            case 4: {
                // Without the activity, no scan is started and the window is not registered.
                if (activityRef.get() == null) {
                    break;
                }
                // Registering before the request is sent lets the router deliver the "result" call
                // to onQRScanResult, which unregisters once the matching token arrives.
                ApiRouter.getInstance().register(this);
                Bundle params = new Bundle();
                params.putString("token", mToken);
                params.putInt("from", mFrom);
                ApiRouter.getInstance()
                        .createBus()
                        .setGroup("main")
                        .setName("ApiBradge")
                        .setAction("jumpToQRScan")
                        .build()
                        .setParams(params)
                        .send(null);
                // Only the flag is cleared, so isDialogShowing stops counting this dialog while
                // the scanner is up. commandDialog is kept so handleJudgeResult can close it
                // later.
                commandDialogShowing = false;
            }
            break;
            case 1000: {
                // After this, isDialogShowing no longer counts the command dialog.
                commandDialog = null;
                commandDialogShowing = false;
            }
            break;
            default:
                break;
        }
    }

    /**
     * Unlike showCommandDialog, this ignores the animating flag and this window's own flags; a
     * null result shows nothing.
     */
    private void showResultDialog(JudgeContentVo judgeContentVo) {
        FragmentActivity activity = this.activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (DialogState.isShow || judgeContentVo == null) {
            return;
        }
        logEvent("zzCmdResultDialogShow", "from", String.valueOf(mFrom), "result", judgeContentVo.getResultTitle());
        resultDialogShowing = true;

        resultDialog = DialogManager.create()
                .setDialogType("zzCommandControllerResultDialog")
                .setDataRequest(new DialogBuilder().setData(judgeContentVo).setContent(String.valueOf(mFrom)))
                .setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(false)
                        .setCancelableOnBack(true)
                        .setPosition(0))
                .setCallbackHandler(new DialogCallback() {
                    @Override
                    public void callback(DialogResult dialogResult) {
                        onResultDialogResult(dialogResult);
                    }
                })
                .show(activity.getSupportFragmentManager());
    }

    /**
     * Positions 1 and 2 forward to the listener's primary and secondary actions, while -1 closes
     * the dialog and 1000 clears the reference and flag, as with the command dialog.
     */
    private void onResultDialogResult(DialogResult dialogResult) {
        switch (dialogResult.getPosition()) {
            case -1: {
                if (resultDialog != null) {
                    resultDialog.close();
                }
            }
            break;
            case 1: {
                if (commandActionListener != null) {
                    commandActionListener.onPrimaryAction();
                }
            }
            break;
            case 2: {
                if (commandActionListener != null) {
                    commandActionListener.onSecondaryAction();
                }
            }
            break;
            case 1000: {
                resultDialog = null;
                resultDialogShowing = false;
            }
            break;
            default:
                break;
        }
    }

    /**
     * Reached through ApiRouter for this module's "result" action. Params whose token differs from
     * mToken belong to another window and are ignored, and this window stays registered.
     */
    @ApiMethod(action = "result", isMainThread = false)
    public void onQRScanResult(ApiReq apiRequest) {
        if (apiRequest == null || apiRequest.getParams() == null) {
            return;
        }

        Bundle params = apiRequest.getParams();
        String token = params.getString("token");
        if (!AppUtils.getCommonHelper().isEqual(token, mToken)) {
            return;
        }

        // Undoes the register call made when the scan was requested, now that this window's token
        // has matched.
        ApiRouter.getInstance().unregister(this);

        String result = params.getString("result");
        if (!TextUtils.isEmpty(result)) {
            // Source 2 marks scanner content in the log.
            recognizeContent(result, 2);
        }
    }

    /**
     * Calls the listener's primary action, logs, and submits the content to JudgeContentRequest.
     * Both callbacks begin with onSecondaryAction, so each request pairs one primary call with one
     * secondary call.
     */
    public void recognizeContent(String judgeContent, int recognizeFrom) {
        if (commandActionListener != null) {
            commandActionListener.onPrimaryAction();
        }
        logEvent("zzCmdRecogizeContent", "from", String.valueOf(mFrom), "source", String.valueOf(recognizeFrom));

        RequestBuilder.create()
                .createHandler(JudgeContentRequest.class)
                .setJudgeContent(judgeContent)
                .submit(null, new JudgeCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        JudgeContentVo judgeContentVo = (JudgeContentVo) o;
                        handleJudgeResult(judgeContentVo);
                    }

                    @Override
                    public void onFail(String msg) {
                        // A non-empty message is shown as a danger toast while the activity is
                        // still there; otherwise the packaged network error string is shown as an
                        // alert.
                        if (commandActionListener != null) {
                            commandActionListener.onSecondaryAction();
                        }
                        if (!AppUtils.getCommonHelper().isEmpty(msg, false) &&
                                activityRef.get() != null) {
                            ToastUtil.makeText(activityRef.get(), msg, ToastStyle.DANGER)
                                    .show();
                        } else {
                            ToastUtil.makeText(activityRef.get(), R.string.dialog_zzcommand_network_error, ToastStyle.ALERT)
                                    .show();
                        }
                    }

                    // Closes and forgets the command dialog whether it is still flagged or was set
                    // aside for the scanner, then either routes or shows a result.
                    public void handleJudgeResult(JudgeContentVo judgeContentVo) {
                        if (commandActionListener != null) {
                            commandActionListener.onSecondaryAction();
                        }
                        if (commandDialog != null) {
                            commandDialogShowing = false;
                            commandDialog.close();
                            commandDialog = null;
                        }
                        // For type "schoolBook" with a non-empty jump URL, the URL is opened
                        // through the router and no result dialog follows; any other type, or a
                        // missing URL, falls through.
                        if (activityRef.get() != null &&
                                judgeContentVo != null &&
                                "schoolBook".equals(judgeContentVo.getJudgeType()) &&
                                !TextUtils.isEmpty(judgeContentVo.getJumpUrl())) {
                            RouteBusFactory.parseUri(Uri.parse(judgeContentVo.getJumpUrl())).navigate(activityRef.get());
                            return;
                        }

                        // When mFrom is 3, the window's touid is copied onto the result before it
                        // is displayed.
                        if (mFrom == 3 && judgeContentVo != null) {
                            judgeContentVo.setTouid(touid);
                        }
                        postShowResultDialog(judgeContentVo);
                    }

                });
    }

    /**
     * Overwrites mFrom for this and every later dialog and log of this window, then recognizes the
     * content as usual.
     */
    public void recognizeContentFrom(String judgeContent, int recognizeFrom, int from) {
        this.mFrom = from;
        recognizeContent(judgeContent, recognizeFrom);
    }

    /**
     * Waits 100 ms on mHandler's thread before calling showResultDialog, which still returns early
     * if DialogState.isShow is set at that moment.
     */
    private void postShowResultDialog(JudgeContentVo judgeContentVo) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showResultDialog(judgeContentVo);
            }
        }, 100);
    }

    /**
     * Returns true while either dialog is flagged. The flags are cleared by the 1000 callbacks, by
     * case 4 and by handleJudgeResult.
     */
    public boolean isDialogShowing() {
        return commandDialogShowing || resultDialogShowing;
    }

    /**
     * Callable without an instance. Empty event names are dropped, and data is passed on as given;
     * the calls here fill it as key-then-value pairs.
     */
    public static void logEvent(String event, String... data) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(),LOG_TAG, event, data);
    }

    /**
     * Callbacks the window raises around each recognition request and from the result dialog's
     * positions 1 and 2.
     */
    public interface CommandActionListener {
        void onPrimaryAction();
        void onSecondaryAction();
    }
}
