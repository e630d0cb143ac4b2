/*
 * Runs a bind-phone screen: the user types a mobile number, asks for a captcha, enters it, and the
 * number is bound to the WXInfo carried in loginData. Two text watchers enable the send and bind
 * buttons from input lengths, and a countdown helper sets captchaSent until its finish callback
 * clears it. Work moves through chained async requests: checkMobile, then requestCaptcha, which
 * stores the captcha ID and type in loginData; a bind click then runs verifyCaptcha, bindWxAccount
 * with a location lookup, and bindPhoneWithWx. onBindResult copies the returned account into
 * loginData and UserLoginInfo and, for a registered account, closes the page or jumps to the main
 * page.
 */
package com.ralsavex.login.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dortefen.lego.clientlog.ActionLogger;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.login.R;
import com.ralsavex.login.config.AgreementUrls;
import com.ralsavex.login.request.CheckMobileRequest;
import com.ralsavex.login.request.CaptchaRequest;
import com.ralsavex.login.request.LoginAndRegisterRequest;
import com.ralsavex.login.request.VerifyCaptchaRequest;
import com.ralsavex.login.helper.CountDownButtonHelper;
import com.ralsavex.login.helper.LoginFinishTracker;
import com.ralsavex.login.helper.LoginUtils;
import com.ralsavex.login.vo.AccountVo;
import com.ralsavex.login.vo.CaptchaVo;
import com.ralsavex.login.vo.CheckMobileVo;
import com.ralsavex.login.vo.LoginAndRegisterResultVo;
import com.ralsavex.login.vo.LoginViewData;
import com.ralsavex.login.vo.UserLoginInfo;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.storagelibrary.dao.WXInfo;
import com.ralsavex.storagelibrary.dao.WXInfoDao;
import com.ralsavex.uilib.common.ZZEditText;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.core.RouteBusFactory;

/**
 * Also acts as the countdown helper's finish listener, so finish() is the point where a sent
 * captcha stops locking the mobile-field gating.
 */
public class LoginOnlyBindPhoneFragment extends BaseFragment implements View.OnClickListener, CountDownButtonHelper.OnFinishListener {

    /**
     * The bind button is enabled only from a watcher that sees both flags true: mobileValid from
     * the mobile watcher and captchaValid from the captcha watcher.
     */
    private boolean mobileValid = false;
    private boolean captchaValid = false;
    /**
     * Set when a captcha request starts and cleared in finish(); while true, the mobile watcher
     * leaves buttons and mobileValid untouched.
     */
    private boolean captchaSent = false;
    /**
     * Minimum captcha input length, read from an integer resource before any watcher can fire.
     */
    private int captchaLength;

    private View mView;
    private Button bindButton;
    private ZZTextView sendCaptchaView;
    private ZZEditText mobileEdit, captchaEdit;
    private TextWatcher mobileWatcher, captchaWatcher;

    private CountDownButtonHelper captchaTimer;

    /**
     * Shared state across all requests: holds the captcha ID and type between sending and
     * verifying, the WXInfo used for binding, and the account fields written by onBindResult.
     */
    private LoginViewData loginData;

    private boolean isKick;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read first because captchaWatcher compares against it as soon as captchaEdit gets text.
        captchaLength = AppUtils.getApplicationProvider().getApplicationContext().getResources().getInteger(R.integer.validate_code_length);
        ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "PAGELOGIN", "rebindPhonePv");
        // The arguments must carry a LoginViewData under "data"; every click and request path
        // dereferences loginData without a null check.
        loginData = getArguments().getParcelable("data");
        mView = inflater.inflate(R.layout.loginlib_fragment_login_bind, container, false);
        // Watchers are built before initView because initView attaches the mobileWatcher and
        // captchaWatcher fields to the edit boxes.
        initTextWatchers();
        initView();
        // Created after initView because it needs sendCaptchaView; the 60 and 1 are passed as the
        // helper's count arguments.
        captchaTimer = new CountDownButtonHelper(sendCaptchaView, "", "重新发送", 60, 1);
        captchaTimer.setOnFinishListener(this);
        return mView;
    }


    private void initTextWatchers() {
        mobileWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once a captcha has been sent, edits to the number change neither mobileValid nor
                // the buttons until finish() clears captchaSent.
                if (!captchaSent) {
                    // Only length is checked here: at 10 characters both buttons are disabled; the
                    // 11th enables sending, and binding too if captchaValid is already true.
                    // Format is checked later by LoginUtils.isPhoneNumber on click.
                    if (s.length() < 11) {
                        sendCaptchaView.setEnabled(false);
                        bindButton.setEnabled(false);
                        mobileValid = false;
                    } else {
                        sendCaptchaView.setEnabled(true);
                        mobileValid = true;
                        if (captchaValid) {
                            bindButton.setEnabled(true);

                        }
                    }
                }
            }
        };

        captchaWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Below captchaLength the bind button is always disabled; at or above it, bind is
                // enabled only if the mobile watcher has already marked the number valid.
                if (s.length() < captchaLength) {
                    bindButton.setEnabled(false);
                    captchaValid = false;
                } else {
                    if (mobileValid) {
                        bindButton.setEnabled(true);
                    }
                    captchaValid = true;
                }
            }
        };
    }

    /**
     * Caches the views the watchers and click handler use, so it must run before any text can be
     * entered.
     */
    private void initView() {
        initHeadBar();
        bindButton = mView.findViewById(R.id.bt_bind);
        bindButton.setOnClickListener(this);
        sendCaptchaView = mView.findViewById(R.id.tv_send_captcha);
        sendCaptchaView.setOnClickListener(this);
        mView.findViewById(R.id.tv_get_capture_fail).setOnClickListener(this);
        mobileEdit = mView.findViewById(R.id.et_mobile);
        mobileEdit.addTextChangedListener(mobileWatcher);
        captchaEdit = mView.findViewById(R.id.et_captcha);
        captchaEdit.addTextChangedListener(captchaWatcher);

    }

    private void onBackClick(View v) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void initHeadBar() {
        mView.findViewById(R.id.img_head_bar_left).setOnClickListener((v) -> onBackClick(v));
        ((TextView) mView.findViewById(R.id.tv_head_bar_title)).setText("绑定手机号");
    }

    /**
     * Dispatches the three clickable views registered in initView by id.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.bt_bind) {
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "PAGELOGIN", "rebindVerifyCaptchaBtnClick");
            // The captcha ID exists only after requestCaptcha succeeds and is cleared again in
            // onMobileChecked, so this blocks verifying before a send completes.
            if (TextUtils.isEmpty(loginData.getCaptchaID())) {
                ToastUtil.makeText("请获取验证码", ToastStyle.INFO).show();
                return;
            }
            final String captcha = captchaEdit.getText().toString();
            if (StringUtils.isNullOrEmpty(captcha)) {
                ToastUtil.makeText(AppUtils.getApplicationProvider().getApplicationContext().getString(R.string.please_input_verification_code), ToastStyle.INFO).show();
                return;
            }
            // Busy state stays on through verifyCaptcha and is cleared by its callbacks.
            setOnBusy(true);
            verifyCaptcha(captcha);
        } else if (id == R.id.tv_send_captcha) {
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "PAGELOGIN", "rebindGetCaptchaBtnClick");
            final String mobile = mobileEdit.getText().toString();
            // Moving focus off the number field before validation.
            sendCaptchaView.requestFocus();
            mobileEdit.clearFocus();
            // Unlike the watcher, this applies LoginUtils.isPhoneNumber, so an 11-character string
            // can enable the send button yet still be rejected here.
            if (StringUtils.isNullOrEmpty(mobile) || !LoginUtils.isPhoneNumber(mobile)) {
                ToastUtil.makeText("请输入正确的手机号", ToastStyle.INFO).show();
                return;
            }
            setOnBusy(true);
            // Clearing the captcha fires captchaWatcher, which resets captchaValid and disables
            // binding until a new code is typed.
            captchaEdit.setText("");
            checkMobile(mobile);
        } else if (id == R.id.tv_get_capture_fail) {
            LoginUtils.showCaptureFailDialog(getFragmentManager());
        }
    }

    /**
     * Asks the server whether the number is already bound; success goes to onMobileChecked, while
     * failure or error clears busy, shows a toast and logs the check failure.
     */
    private void checkMobile(final String mobile) {
        RequestBuilder.create()
                .createHandler(CheckMobileRequest.class)
                .setMobile(mobile)
                .send(getCancellable(), new IReqWithEntityCaller<CheckMobileVo>() {
                    @Override
                    public void onSuccess(CheckMobileVo data, ReqInfo reqInfo) {
                        // Callbacks may arrive after the fragment has left its activity; skipping
                        // them avoids touching detached views.
                        if (getActivity() == null) {
                            return;
                        }
                        setOnBusy(false);
                        onMobileChecked(data, mobile);
                    }

                    @Override
                    public void onFail(ResponseInfo error, ReqInfo reqInfo) {
                        if (getActivity() == null) {
                            return;
                        }
                        setOnBusy(false);
                        // Prefers the server's message when a ResponseInfo is present, otherwise a
                        // fixed text.
                        ToastUtil.makeText(error == null ? "验证手机失败" : error.getMessage(), ToastStyle.INFO).show();
                        ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "PAGELOGIN", "rebindPhoneCheckFail");
                    }

                    @Override
                    public void onError(ReqError error, ReqInfo reqInfo) {
                        if (getActivity() == null) {
                            return;
                        }
                        setOnBusy(false);
                        ToastUtil.makeText("验证手机失败", ToastStyle.INFO).show();
                        ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "PAGELOGIN", "rebindPhoneCheckFail");
                    }
                });

    }

    /**
     * Decides whether a captcha is sent: immediately for an unbound number, or only after the user
     * confirms rebinding in a dialog.
     */
    private void onMobileChecked(CheckMobileVo data, String mobile) {
        if (data == null) {
            ToastUtil.makeText("服务器错误", ToastStyle.INFO).show();
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "PAGELOGIN", "rebindPhoneCheckFail");
            return;
        }
        ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "PAGELOGIN", "rebindPhoneCheckSuccess", "isBind", String.valueOf(data.isBind()));
        // 在发送验证码前清空CaptchaID
        loginData.setCaptchaID(null);
        // The countdown starts before the captcha request, so the send button counts down while
        // the request is in flight and is not stopped if it fails.
        if (!data.isBind()) {
            captchaSent = true;
            captchaTimer.start();
            requestCaptcha(mobile);
        } else {
            // Busy was already cleared by checkMobile, so the dialog is shown with the page idle;
            // cancelling leaves captchaSent false and the send button usable.
            DialogManager.create().setDialogType("titleContentTopAndBottomTwoBtnType").setDataRequest(new DialogBuilder().setTitle("此手机号已经绑定是否重新绑定？").setButtons(new String[]{"绑定", "取消"}))
                    .setLayoutParams(new DialogConfig().setPosition(0)).setCallbackHandler(new DialogCallback() {
                @Override
                public void callback(DialogResult result) {
                    switch (result.getPosition()) {
                        // Only this dialog result position sends the captcha; the fall-through
                        // into default just breaks, so it has no extra effect.
                        case 1003:
                            captchaSent = true;
                            captchaTimer.start();
                            requestCaptcha(mobile);
                        default:
                            break;
                    }
                }
            }).show(getFragmentManager());
        }
    }

    /**
     * Requests a captcha for the number with fixed type and level values; on success its ID and
     * type are kept in loginData for verifyCaptcha.
     */
    private void requestCaptcha(String mobile) {
        RequestBuilder.create()
                .createHandler(CaptchaRequest.class)
                .setType("1")
                .setLevel("4")
                .setMobile(mobile)
                .send(getCancellable(), new IReqWithEntityCaller<CaptchaVo>() {
                    @Override
                    public void onSuccess(CaptchaVo data, ReqInfo reqInfo) {
                        if (getActivity() == null) {
                            return;
                        }
                        // A null body clears busy but stores nothing, so the bind click keeps
                        // reporting that no captcha was obtained.
                        setOnBusy(false);
                        if (data != null) {
                            loginData.setCaptchaID(data.getId());
                            loginData.setCaptchaType(data.getType());
                            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "PAGELOGIN", "rebindGetCaptchaSuccess");
                        } else {
                            ToastUtil.makeText("服务器数据错误，请重试", ToastStyle.INFO).show();
                            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "PAGELOGIN", "rebindGetCaptchaFail");
                        }
                    }

                    @Override
                    public void onFail(ResponseInfo error, ReqInfo reqInfo) {
                        if (getActivity() == null) {
                            return;
                        }
                        setOnBusy(false);
                        ToastUtil.makeText(error == null ? "获取验证码失败" : error.getMessage(), ToastStyle.INFO).show();
                        ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "PAGELOGIN", "rebindGetCaptchaFail");
                    }

                    @Override
                    public void onError(ReqError error, ReqInfo reqInfo) {
                        if (getActivity() == null) {
                            return;
                        }
                        setOnBusy(false);
                        ToastUtil.makeText("获取验证码失败", ToastStyle.INFO).show();
                        ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "PAGELOGIN", "rebindGetCaptchaFail");
                    }
                });
    }

    /**
     * Sends the stored captcha ID and type with the typed code; only an explicit Boolean.TRUE
     * moves on to binding, and a null or false body is treated as a server data error.
     */
    private void verifyCaptcha(final String captcha) {
        // The mobile is read from the field at verification time, falling back to an empty string
        // if the view or its text is missing.
        final String mobile = mobileEdit != null && mobileEdit.getText() != null ? mobileEdit.getText().toString() : "";
        RequestBuilder.create()
                .createHandler(VerifyCaptchaRequest.class)
                .setType("1")
                .setXxzlCp(loginData.getCaptchaID())
                .setCaptchaType(loginData.getCaptchaType() + "")
                .setCaptchaInput(captcha)
                .setMobile(mobile)
                .send(getCancellable(), new IReqWithEntityCaller<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data, ReqInfo reqInfo) {
                        if (getActivity() == null) {
                            return;
                        }
                        setOnBusy(false);
                        // Boolean.TRUE.equals handles a null body without unboxing it.
                        if (Boolean.TRUE.equals(data)) {
                            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "PAGELOGIN", "rebindVerifyCaptchaSuccess", "isReg", String.valueOf(loginData.isRegister()), "isBind", String.valueOf(loginData.getIsBind()));
                            // Busy is set again right after being cleared so the page stays
                            // blocked through the location lookup and the bind request.
                            setOnBusy(true);
                            bindWxAccount(mobile);
                        } else {
                            ToastUtil.makeText("服务端数据异常", ToastStyle.INFO).show();
                            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "PAGELOGIN", "rebindVerifyCaptchaFail", "errMsg", "服务端数据异常");
                        }
                    }

                    @Override
                    public void onFail(ResponseInfo error, ReqInfo reqInfo) {
                        if (getActivity() == null) {
                            return;
                        }
                        setOnBusy(false);
                        String msg = error == null ? "验证码验证失败" : error.getMessage();
                        ToastUtil.makeText(msg, ToastStyle.INFO).show();
                        ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "PAGELOGIN", "rebindVerifyCaptchaFail", "errMsg", msg);
                    }

                    @Override
                    public void onError(ReqError error, ReqInfo reqInfo) {
                        if (getActivity() == null) {
                            return;
                        }
                        setOnBusy(false);
                        ToastUtil.makeText("验证码验证失败", ToastStyle.INFO).show();
                        ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "PAGELOGIN", "rebindVerifyCaptchaFail", "errMsg", "验证码验证失败");
                    }
                });
    }

    /**
     * Binding needs the WXInfo in loginData; without it the method returns before any request.
     */
    private void bindWxAccount(String mobile) {
        WXInfo wxInfo = loginData.getWxInfo();
        if (wxInfo == null) {
            return;
        }
        // The bind request is sent only from the location callback, with whatever latitude and
        // longitude strings LoginUtils hands back.
        LoginUtils.requestLocation((latitude, longitude) -> bindPhoneWithWx(mobile, wxInfo, latitude, longitude));
    }

    /**
     * Sends the mobile with the WXInfo union ID and location; all three outcomes go through
     * onBindResult before busy is cleared.
     */
    private void bindPhoneWithWx(String mobile, WXInfo wxInfo, String latitude, String longitude) {
        RequestBuilder.create().createHandler(LoginAndRegisterRequest.class)
                .setMobile(mobile)
                .setThirdPartyId(wxInfo.getUnionID())
                .setLatitude(latitude)
                .setLongitude(longitude)
                .send(getCancellable(), new IReqWithEntityCaller<LoginAndRegisterResultVo>() {
                    @Override
                    public void onSuccess(@Nullable LoginAndRegisterResultVo data, ReqInfo reqInfo) {
                        // These callbacks check hasCancelCallback() instead of getActivity() as
                        // the earlier requests do.
                        if (hasCancelCallback()) {
                            return;
                        }
                        // The raw result is stored in loginData before it is converted into the
                        // AccountVo that onBindResult reads.
                        loginData.setWXInfo(data);
                        onBindResult(LoginAndRegisterResultVo.convertToAccountVo(data), "请求成功", "0", "onSuccess");
                        setOnBusy(false);
                    }

                    @Override
                    public void onFail(ResponseInfo error, ReqInfo reqInfo) {
                        if (hasCancelCallback()) {
                            return;
                        }
                        // Null-safe extraction so a missing ResponseInfo still yields a message
                        // and the code "NO_CODE".
                        String errorSource = error == null ? "" : error.getSource();
                        String errorMsg = error == null ? "" : error.getMessage();
                        // An empty source gives the generic login-error text even when a message
                        // exists; for example source "" and message "x" shows the generic text,
                        // while source "a" and message "" shows the login-failed text.
                        String errorMessage = TextUtils.isEmpty(errorSource) ? "登录错误" : TextUtils.isEmpty(errorMsg) ? "登录失败" : errorMsg;
                        onBindResult(null, errorMessage, error == null ? "NO_CODE" : error.getRespCode() + "", "onFail");
                        setOnBusy(false);
                    }

                    @Override
                    public void onError(ReqError error, ReqInfo reqInfo) {
                        if (hasCancelCallback()) {
                            return;
                        }
                        onBindResult(null, "客户端错误，登录失败。", "NO_CODE", error == null ? "nullReqError" : error.toString());
                        setOnBusy(false);
                    }
                });
    }

    /**
     * Order matters: a punishment dialog wins over everything, a null account reports the error,
     * and only a non-null account reaches the success path below.
     */
    private void onBindResult(final AccountVo userInfo, String errorMessage, String errorCode, String errror) {
        // When alert info is present the dialog is shown and nothing is saved, so loginData and
        // UserLoginInfo keep their earlier values.
        if (userInfo != null && userInfo.getAlertWinInfo() != null) {
            LoginUtils.showPunishDialog(getActivity(), userInfo.getAlertWinInfo());
            return;
        }
        // The failure log carries the message, code and callback label passed by bindPhoneWithWx.
        if (userInfo == null) {
            ToastUtil.makeText(errorMessage, ToastStyle.DANGER).show();
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "PAGELOGIN", "rebindPhoneFail", "errMsg", errorMessage, "errCode", errorCode, "errExp", errror);
            return;
        } else {
            // Copying the account into loginData first lets saveWxInfo and syncUserLoginInfo read
            // it from one place.
            loginData.setPPU(userInfo.getPpu());
            loginData.setUID(userInfo.getUid());
            loginData.setHeaderImage(userInfo.getHeadImg());
            loginData.setNickName(userInfo.getNickName());
            // isBind is stored as 1 or 0 in loginData.
            if (userInfo.isBind()) {
                loginData.setIsBind(1);
            } else {
                loginData.setIsBind(0);
            }
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "PAGELOGIN", "rebindPhoneSuccess");
        }
        // 成功
        ToastUtil.makeText(AppUtils.getApplicationProvider().getApplicationContext().getString(R.string.bind_success), ToastStyle.SUCCESS).showImmediately();
        // Persists WXInfo and pushes the new identity into UserLoginInfo before any navigation.
        saveWxInfo();
        // For a non-registered account the page stays open after the success toast.
        if (userInfo.isRegister()) {
            LoginFinishTracker.markLoginFinished();
            loginData.setIsRegister(1);
            LoginUtils.notifyImLogin("login_rebind_phone");
            getActivity().setResult(Activity.RESULT_OK, null);
            // If the helper reports PRE_UID as empty, or it equals the new uid, the activity just
            // finishes; for example PRE_UID "u1" and new uid "u2" takes the main-page jump
            // instead.
            if (AppUtils.getCommonHelper().isEmpty(UserLoginInfo.getInstance().getPRE_UID(), false)
                    || UserLoginInfo.getInstance().getPRE_UID().equals(userInfo.getUid())) {
                getActivity().finish();
            } else {
                // The jump needs a live activity; NEW_TASK with CLEAR_TASK starts the main page in
                // a fresh task before this activity finishes.
                if (isAdded()) {
                    RouteBusFactory.createJumpBus()
                            .setTradeLine("core").setPageType("mainPage").setAction("jump")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .navigate(getActivity());
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        }
    }

    /**
     * The DAO comes from a provider that may be absent; without it the database step is skipped
     * but the in-memory sync still runs.
     */
    private void saveWxInfo() {
        WXInfoDao wxInfoDao;
        if (AgreementUrls.wxInfoDaoProvider == null) {
            wxInfoDao = null;
        } else {
            wxInfoDao = AgreementUrls.wxInfoDaoProvider.fetch();
        }

        if (wxInfoDao != null) {
            // deleteAll before insertOrReplace leaves only the current WXInfo row in the table.
            try {
                wxInfoDao.deleteAll();
                wxInfoDao.insertOrReplace(loginData.getWxInfo());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        syncUserLoginInfo();
    }

    /**
     * Pushes the account fields written into loginData by onBindResult into the UserLoginInfo
     * singleton.
     */
    private void syncUserLoginInfo() {
        UserLoginInfo.getInstance().setPPU(loginData.getPPU());
        UserLoginInfo.getInstance().setUID(loginData.getUID());
        UserLoginInfo.getInstance().setPortrait(loginData.getHeaderImage());
        UserLoginInfo.getInstance().setNickName(loginData.getNickName());
    }

    /**
     * Called when the captcha countdown ends: clearing captchaSent lets the mobile watcher drive
     * the buttons again.
     */
    @Override
    public void finish() {
        captchaSent = false;
        // Re-enables sending for any non-empty number, without the 11-character check the watcher
        // applies.
        if (!TextUtils.isEmpty(mobileEdit.getText())) {
            sendCaptchaView.setEnabled(true);
        }
    }

    void setKick(boolean kick) {
        isKick = kick;
    }

    /**
     * Cancels the countdown so it stops driving sendCaptchaView and the finish callback after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A local copy is read once, so the null check and the cancel call use the same reference.
        CountDownButtonHelper captchaTimer = this.captchaTimer;
        if (captchaTimer != null) {
            captchaTimer.cancel();
        }
    }
}
