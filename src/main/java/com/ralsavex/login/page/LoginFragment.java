/*
 * Runs a WeChat login screen. It shows two Lottie animations and an agreement checkbox, and sends
 * a WeChat auth request when the login button is tapped. The result comes back through the router
 * action authFinish, which works only while this instance is registered on the ApiRouter (onCreate
 * to onDestroy). A success code is sent with the device location to the login/register request,
 * and the response is copied into loginViewData. From there it either opens the bind page for an
 * unbound account or stores the session and closes the activity. The host-set standalone flag
 * switches to an embedded mode that auto-starts login, publishes the third-party id and finishes;
 * waitingForWeChat keeps the busy state across the trip to WeChat.
 */
package com.ralsavex.login.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.dortefen.lego.clientlog.ActionLogger;
import com.dortefen.lego.log.Logger;
import com.dortefen.ralsavex.modulebasepageapi.PageRefreshCallback;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.base.share.framework.WxApiHolder;
import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.login.R;
import com.ralsavex.login.config.AgreementUrls;
import com.ralsavex.login.request.LoginAndRegisterRequest;
import com.ralsavex.login.helper.LoginFinishTracker;
import com.ralsavex.login.helper.LoginTypeHolder;
import com.ralsavex.login.helper.LoginUtils;
import com.ralsavex.login.vo.AccountVo;
import com.ralsavex.login.vo.LoginAndRegisterResultVo;
import com.ralsavex.login.vo.LoginViewData;
import com.ralsavex.login.vo.UserBasicInfo;
import com.ralsavex.login.vo.UserLoginInfo;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.remotecaller.CallerClient;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.router.api.annotation.ApiMethod;
import com.ralsavex.router.api.annotation.ApiModule;
import com.ralsavex.router.api.bean.ApiReq;
import com.ralsavex.storagelibrary.dao.WXInfoDao;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.image.StatusBarUtils;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.core.RouteBusFactory;

@ApiModule(getGroup = "login", getName = "pageOne")
public final class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Per-instance holder filled from the server response; it is later handed to the bind page as
     * a Parcelable and copied into UserLoginInfo.
     */
    private LoginViewData loginViewData = new LoginViewData();

    /**
     * Static slot set in the unbound-account branch just before the bind page starts; it outlives
     * this fragment until it is replaced.
     */
    private static LoginViewData sharedViewData;
    /**
     * Set when the auth request is sent and cleared on a non-zero errorCode, a fail or error
     * callback, or a standalone success; onResume reads it to show the busy state again when the
     * user comes back from WeChat.
     */
    private boolean waitingForWeChat = false;

    public static void setSharedViewData(LoginViewData sharedViewData) {
        LoginFragment.sharedViewData = sharedViewData;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.loginlib_fragment_login, container, false);
        initView();
        // embedded use: start the WeChat login automatically after a short delay
        if (savedInstanceState == null && !standalone && loginButtonLayout != null) {
            // Runs only on a first creation, not a restore, so a recreated fragment does not send
            // a second auth request; it needs the views that initView has just bound.
            loginButtonLayout.postDelayed(this::autoAcceptAndLogin, 300L);
        }
        return mView;
    }

    /**
     * Marks both the checkbox and the button as accepted, then simulates a tap so the same onClick
     * path runs, with its logging and acceptance check.
     */
    private void autoAcceptAndLogin() {
        if (readTipSelect != null) {
            readTipSelect.setSelected(true);
        }
        loginButtonLayout.setSelected(true);
        loginButtonLayout.performClick();
    }

    private View mView;
    private LottieAnimationView bearAnimationView;
    private LottieAnimationView logoAnimationView;
    private RelativeLayout loginButtonLayout;
    private ImageButton readTipSelect;

    private ViewStub redPackageStub;

    /**
     * A value of 2 selects login type 1 and is passed as a flag to the bind page; any other value
     * gives login type 6.
     */
    private int loginSource = 0;

    /**
     * Defaults to the full flow; setStandalone(false) must be called before onCreateView for the
     * automatic login to be scheduled.
     */
    private boolean standalone = true;

    private int pageType = 0;

    private void initView() {
        initHeadBar();
        bearAnimationView = mView.findViewById(R.id.lav_bear_clockwork);
        logoAnimationView = mView.findViewById(R.id.lav_logo_icon);
        redPackageStub = mView.findViewById(R.id.lav_red_package);
        bearAnimationView.setSpeed(0.4f);
        logoAnimationView.setSpeed(1f);
        bearAnimationView.playAnimation();
        logoAnimationView.playAnimation();
        mView.findViewById(R.id.tv_agree).setOnClickListener(this);
        mView.findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        loginButtonLayout = mView.findViewById(R.id.rl_login_btn_layout);
        loginButtonLayout.setOnClickListener(this);
        readTipSelect = mView.findViewById(R.id.ib_read_tip_select);
        readTipSelect.setOnClickListener(this);
        // 默认选中
        readTipSelect.setSelected(true);
        // onClick gates login on this selected state, so it starts in step with the checkbox.
        loginButtonLayout.setSelected(true);

        ((ZZTextView) mView.findViewById(R.id.tv_slogan)).setText(
                AppUtils.getApplicationProvider().getApplicationContext().getString(R.string.login_slogan_tip));

        ZZRelativeLayout subRootView = mView.findViewById(R.id.rl_sub_root_view);
        ViewGroup.LayoutParams param = subRootView.getLayoutParams();
        // Fills the space under the header: for example a 2340 px display minus an 80 px status
        // bar minus a 144 px head tab gives 2116 px.
        param.height = (int) (AppUtils.getDisplayProvider().getDisplayHeight() - StatusBarUtils.getStatusBarHeight()
                - AppUtils.getApplicationProvider().getDimension(R.dimen.head_tab_height));
        subRootView.setLayoutParams(param);
    }

    private void initHeadBar() {
        mView.findViewById(R.id.img_head_bar_left).setOnClickListener(view -> onBackClick(view));
        ((TextView) mView.findViewById(R.id.tv_head_bar_title)).setText("登录");
        TextView tvHeaderBarRight = (TextView) mView.findViewById(R.id.tv_head_bar_right);
        // When the debug flag is set, the right header text becomes a red bold entry that onClick
        // routes to the debug QR-code login page.
        if (AgreementUrls.debug) {
            tvHeaderBarRight.setOnClickListener(this);
            tvHeaderBarRight.setTextColor(0xffff5555);
            tvHeaderBarRight.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvHeaderBarRight.setText("微信扫码登录");
            tvHeaderBarRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In standalone mode the stored user info is removed with removeUserInfo(false) before the
     * activity closes; embedded mode just closes it.
     */
    private void onBackClick(View view) {
        if (standalone) {
            UserLoginInfo.getInstance().removeUserInfo(false);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_head_bar_right) {
            RouteBusFactory.createJumpBus().setGroup("debug").setPage("qrlogin").setAction("jump").navigateFrom(this);
        } else if (id == R.id.rl_login_btn_layout) {
            // Logged before the acceptance check, so refused taps are counted too.
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "PAGELOGIN", "LOGINWXBUTTON");
            if (!loginButtonLayout.isSelected()) {
                ToastUtil.makeText("登录前请阅读并接受以下条款", ToastStyle.INFO).show();
                ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "keyInfo", "wechatStartLoginNotAcceptRule");
                return;
            }
            startWeChatLogin();
        } else if (id == R.id.tv_agree) {
            RouteBusFactory.parseUri(Uri.parse(AgreementUrls.activityUrlTwo)).navigate(getActivity());
        } else if (id == R.id.tv_privacy_policy) {
            RouteBusFactory.parseUri(Uri.parse(AgreementUrls.activityUrlOne)).navigate(getActivity());
        } else if (id == R.id.ib_read_tip_select) {
            // Toggles the checkbox and enables or disables the login button to match.
            if (readTipSelect.isSelected()) {
                readTipSelect.setSelected(false);
                loginButtonLayout.setEnabled(false);
            } else {
                readTipSelect.setSelected(true);
                loginButtonLayout.setEnabled(true);
            }
        }
    }


    /**
     * Busy and waitingForWeChat are set before sendReq so that the busy state survives the pause
     * and resume around WeChat. The state field carries AgreementUrls.appName, and after sending,
     * every PageRefreshCallback is told to refresh through the one-to-many proxy. With no API
     * holder or no installed app, the signature check picks which of two toasts to show.
     */
    public void startWeChatLogin() {
        if (WxApiHolder.getWxApi() != null && WxApiHolder.getWxApi().isWXAppInstalled()) {
            setOnBusy(true);
            waitingForWeChat = true;
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo,snsapi_friend";
            req.state = AgreementUrls.appName;
            WxApiHolder.getWxApi().sendReq(req);
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "keyInfo", "wechatStartLogin");

            CallerClient.getInstance().getOneToManyProxy(PageRefreshCallback.class).refresh();
        } else {
            if (LoginUtils.isWechatSignatureInvalid()) {
                ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "keyInfo", "wechatStartLoginNotInstalledNotOfficialWX");
                ToastUtil.makeText("请从正规渠道安装微信客户端", ToastStyle.INFO).show();
            } else {
                ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "keyInfo", "wechatStartLoginNotInstallWX");
                ToastUtil.makeText("请先安装微信客户端", ToastStyle.INFO).show();
            }
        }
    }

    /**
     * Runs on a non-main thread as the router action authFinish and reads the errorCode and
     * respCode params. An errorCode of "0" starts the token request, and any throwable from
     * starting it is printed so the second log still runs. Any other code clears the waiting flag
     * and the busy state if still attached. A null request or null params returns with the busy
     * state untouched.
     */
    @ApiMethod(isMainThread = false, action = "authFinish")
    public @Keep
    void authFinish(final ApiReq apiReq) {
        if (apiReq == null || apiReq.getParams() == null) {
            return;
        }
        final String errorCode = apiReq.getParams().getString("errorCode");
        final String authCode = apiReq.getParams().getString("respCode");
        ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "keyInfo", "wechatAccessStartGetToken1",
                "activityIsNull", getActivity() == null ? "1" : "0", "errCode", errorCode);
        if ("0".equals(errorCode)) {
            try {
                requestWeChatToken(authCode);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "keyInfo", "wechatAccessStartGetToken2",
                    "params", apiReq.getParams().toString());
        } else {
            waitingForWeChat = false;
            if (getActivity() != null) {
                setOnBusy(false);
            }
        }

    }

    private void requestWeChatToken(final String authCode) {
        // Location is fetched first and the login request is sent from its callback with the
        // latitude and longitude strings it supplies.
        LoginUtils.requestLocation((lat, log) -> requestLogin(authCode, lat, log));
    }

    private void requestLogin(final String authCode, final String latitude, final String longitude) {
        // The request is bound to getCancellable(), and each callback checks cancellation or
        // detachment before touching the UI.
        RequestBuilder.create()
                .createHandler(LoginAndRegisterRequest.class)
                .setAuthCode(authCode)
                .setLongitude(longitude)
                .setLatitude(latitude)
                .send(getCancellable(), new IReqWithEntityCaller<LoginAndRegisterResultVo>() {
                    @Override
                    public void onSuccess(@Nullable LoginAndRegisterResultVo responseResult, ReqInfo reqInfo) {
                        if (hasCancelCallback()) {
                            return;
                        }
                        if (responseResult != null) {
                            // Embedded mode sends the third-party id as a union-id event, then
                            // closes without storing any login data.
                            if (!standalone) {
                                final UserBasicInfo ui = responseResult.getUserBasicInfo();
                                if (ui != null) {
                                    LoginTypeHolder.sendUnionIdEvent(ui.getThirdPartyId());
                                }
                                finish();
                                return;
                            }
                            // The raw result is kept so saveWxInfo can store it, then it is
                            // converted to an AccountVo for the shared handling path.
                            loginViewData.setWXInfo(responseResult);
                            handleLoginResult(LoginAndRegisterResultVo.convertToAccountVo(responseResult),
                                    "请求成功", "0", "onSuccess");
                            setOnBusy(false);
                            waitingForWeChat = false;
                        } else {
                            // A null result is handled as a failure with code NO_CODE and extra
                            // respIsNull.
                            handleLoginResult(null, "登录失败", "NO_CODE", "respIsNull");
                        }
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        if (getActivity() == null) {
                            return;
                        }
                        String source = responseInfo == null ? "" : responseInfo.getSource();
                        String message = responseInfo == null ? "" : responseInfo.getMessage();
                        // An empty source gives the generic error text, a source with an empty
                        // message gives the generic failure text, and a source with message
                        // "blocked" shows "blocked".
                        String errMsg = TextUtils.isEmpty(source) ? "登录错误"
                                : TextUtils.isEmpty(message) ? "登录失败" : message;
                        // The numeric response code is turned into a string by concatenation; a
                        // missing response logs NO_CODE.
                        handleLoginResult(null, errMsg, responseInfo == null ? "NO_CODE" : responseInfo.getRespCode() + "", "onFail");
                        setOnBusy(false);
                        waitingForWeChat = false;
                    }

                    @Override
                    public void onError(ReqError error, ReqInfo reqInfo) {
                        if (getActivity() == null) {
                            return;
                        }
                        // The ReqError text, or nullReqError, goes into the log extra while the
                        // user sees a fixed client-error message.
                        handleLoginResult(null, "客户端错误，登录失败。", "NO_CODE", error == null ? "nullReqError" : error.toString());
                        setOnBusy(false);
                        waitingForWeChat = false;
                    }
                });
    }

    private void handleLoginResult(AccountVo accountVo, String authErrMsg, String errCode, String extra) {
        // Alert info wins over everything else: the punishment dialog is shown and nothing is
        // stored.
        if (accountVo != null && accountVo.getAlertWinInfo() != null) {
            LoginUtils.showPunishDialog(getActivity(), accountVo.getAlertWinInfo());
            return;
        }
        if (accountVo != null) {
            loginViewData.setPPU(accountVo.getPpu());
            loginViewData.setUID(accountVo.getUid());
            loginViewData.setHeaderImage(accountVo.getHeadImg());
            loginViewData.setNickName(accountVo.getNickName());
            if (accountVo.isBind()) {
                loginViewData.setIsBind(1);
            } else {
                loginViewData.setIsBind(0);
            }
            // Logs the PPU length, or -1 when it is null, rather than the token itself.
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "PAGELOGIN", "LOGININVOKELOGINSUCCESS",
                    "isReg", String.valueOf(accountVo.isRegister()),
                    "isBind", String.valueOf(accountVo.isBind),
                    "ppuSize", accountVo.getPpu() == null ? "-1" : String.valueOf(accountVo.getPpu().length()),
                    "userstatus", String.valueOf(accountVo.getUserstatus()));
            // Unbound account: the session is saved in memory, the disk cache of login data is
            // cleared, and the data is shared statically and as a parcel with the bind page;
            // loginSource 2 sets the page's flag.
            if (!accountVo.isBind()) {
                loginViewData.setIsRegister(accountVo.isRegister() ? 1 : 0);
                saveUserLoginInfo();
                UserLoginInfo.getInstance().clearLoginDataDiskCache();
                setSharedViewData(loginViewData);
                Bundle arg = new Bundle();
                arg.putParcelable("data", loginViewData);
                LoginBindActivity.startBindForResult(this, arg, loginSource == 2);
            } else {
                // Bound account: saveWxInfo also saves the user info, then the login is marked
                // finished and the IM layer is notified.
                saveWxInfo();
                LoginFinishTracker.markLoginFinished();
                loginViewData.setIsRegister(1);
                LoginUtils.notifyImLogin("login_isRegister");
                if (loginSource == 2) {
                    LoginTypeHolder.setLoginType(1);
                } else {
                    LoginTypeHolder.setLoginType(6);
                }
                // another account was logged in before: restart from the main page
                if (!StringUtils.isNullOrEmpty(UserLoginInfo.getInstance().getPRE_UID())
                        && !UserLoginInfo.getInstance().getPRE_UID().equals(accountVo.getUid())) {
                    // Navigation needs an attached activity. NEW_TASK with CLEAR_TASK drops the
                    // current task so the main page starts fresh for the new account, and the same
                    // user or no previous user simply closes this page.
                    if (isAdded()) {
                        RouteBusFactory.createJumpBus().setGroup("core").setPage("mainPage").setAction("jump")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigate(getActivity());
                        if (getActivity() != null) {
                            finish();
                        }
                    }
                } else {
                    finish();
                }
            }
        } else {
            ToastUtil.makeText(authErrMsg, ToastStyle.INFO).show();
            Logger.debug("testzds", "fail .. ", new Object[0]);
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "PAGELOGIN", "LOGININVOKELOGINFAIL",
                    "errMsg", authErrMsg, "errCode", errCode, "errExp", extra);
        }
    }

    /**
     * Replaces every stored WeChat info row with the single current record. A missing provider or
     * DAO skips the database, and database errors are printed and ignored, so the user info is
     * saved in every case.
     */
    private void saveWxInfo() {
        com.ralsavex.storagelibrary.dao.WXInfoDao dao
                = (AgreementUrls.wxInfoDaoProvider) == null ? null : AgreementUrls.wxInfoDaoProvider.fetch();
        try {
            if (dao != null) {
                dao.deleteAll();
                dao.insertOrReplace(loginViewData.getWxInfo());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        saveUserLoginInfo();
    }

    /**
     * Copies the four session fields into the UserLoginInfo singleton; callers decide whether to
     * clear the disk cache afterwards.
     */
    private void saveUserLoginInfo() {
        UserLoginInfo.getInstance().setPPU(loginViewData.getPPU());
        UserLoginInfo.getInstance().setUID(loginViewData.getUID());
        UserLoginInfo.getInstance().setPortrait(loginViewData.getHeaderImage());
        UserLoginInfo.getInstance().setNickName(loginViewData.getNickName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate so the router can deliver authFinish to this
        // instance; onDestroy unregisters it.
        ApiRouter.getInstance().register(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiRouter.getInstance().unregister(this);
        // Animations are cancelled and the button and checkbox references are dropped once the
        // fragment is destroyed.
        if (bearAnimationView != null) {
            bearAnimationView.cancelAnimation();
        }
        if (logoAnimationView != null) {
            logoAnimationView.cancelAnimation();
        }
        loginButtonLayout = null;
        readTipSelect = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from WeChat resumes this fragment, so the busy state is shown again while
        // the result is still pending.
        if (waitingForWeChat) {
            setOnBusy(true);
        }
        if (bearAnimationView != null) {
            bearAnimationView.resumeAnimation();
        }
        if (logoAnimationView != null) {
            logoAnimationView.resumeAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The animations are paused, not cancelled, so onResume can continue them from the same
        // frame.
        if (bearAnimationView != null) {
            bearAnimationView.pauseAnimation();
        }
        if (logoAnimationView != null) {
            logoAnimationView.pauseAnimation();
        }
    }

    /**
     * Callbacks may arrive after detachment, so a missing activity makes this a no-op.
     */
    private void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void setLoginSource(int loginSource) {
        this.loginSource = loginSource;
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the bind page returned successfully
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // Closes the login activity along with the bind page once binding completes.
            finish();
        }
    }
}
