/*
 * Routed login page that reads its options from intent extras, picks a login fragment and reports
 * the outcome when it finishes. If AgreementUrls.enabled is set and no PPU is stored, it shows
 * AccountLoginFragment; otherwise it shows a LoginFragment set up from the extras. Leaving with an
 * empty back stack clears the user info when a real login is required. Each finish() logs the
 * state, posts a LoginTypeInfoVo on the router bus and flushes LoginFinishTracker.
 */
package com.ralsavex.login.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dortefen.lego.clientlog.ActionLogger;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.login.config.AgreementUrls;
import com.ralsavex.login.helper.LoginFinishTracker;
import com.ralsavex.login.helper.LoginTypeHolder;
import com.ralsavex.login.vo.LoginTypeInfoVo;
import com.ralsavex.login.vo.UserLoginInfo;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.annotation.Route;
import com.ralsavex.zzrouter.annotation.RouteAuth;

import java.io.Serializable;

@Route(action = "jump", pageType = "login", tradeLine = "core")
@RouteAuth(auth = 1L)
public class LoginActivity extends BaseActivity {

    /**
     * Operation code read from OPERATE_TYPE; a value of 2 marks the finish message as a kick.
     */
    private int operateType = 0;
    public static String needRealLoginKey = "isNeedRealLogin";
    /**
     * True unless the intent passes false under needRealLoginKey; only then does leaving the page
     * keep the stored user info.
     */
    private boolean needRealLogin = true;
    private int loginSource = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != getIntent().getExtras() && getIntent().hasExtra("OPERATE_TYPE")) {
            operateType = getIntent().getExtras().getInt("OPERATE_TYPE", 0);
        }

        if (null != getIntent().getExtras() && getIntent().hasExtra(needRealLoginKey)) {
            needRealLogin = getIntent().getExtras().getBoolean(needRealLoginKey, true);
        }

        if (null != getIntent().getExtras() && getIntent().hasExtra("LOGIN_SOURCE")) {
            loginSource = getIntent().getExtras().getInt("LOGIN_SOURCE", 0);
        }

        // Type 6 is stored before any fragment runs, and reportLoginFinish sends whatever type is
        // held at finish time, so a later setLoginType call replaces it.
        LoginTypeHolder.setLoginType(6);

        if (AgreementUrls.enabled && TextUtils.isEmpty(UserLoginInfo.getInstance().getPpu())) {
            // Runs only on a fresh create, because after recreation the fragment manager restores
            // the added fragment and adding it again would stack a second copy.
            if (savedInstanceState == null) {
                AccountLoginFragment accountLoginFragment = new AccountLoginFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, accountLoginFragment)
                        .commitAllowingStateLoss();
            }
        } else {
            LoginFragment loginFragment = new LoginFragment();
            loginFragment.setLoginSource(operateType);
            loginFragment.setStandalone(needRealLogin);
            loginFragment.setPageType(loginSource);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, loginFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // An empty back stack means no fragment is left to pop, so this press leaves the page and
        // the user info is cleared first.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            removeUserInfo();
        }

        super.onBackPressed();
    }

    private void reportLoginFinish(){
        ActionLogger.logPairs(
                AppUtils.getApplicationProvider().getApplicationContext(),
                "keyInfo",
                "loginfinish",
                "hasLogin",
                "" + UserLoginInfo.getInstance().haveLogged());
        //发送登录回调消息
        LoginTypeInfoVo loginTypeInfoVo = new LoginTypeInfoVo();
        loginTypeInfoVo.setType(LoginTypeHolder.getLoginType());
        // Kick is true only for operateType 2; the token is null unless the starter passed a
        // non-empty one, and the target may be null.
        loginTypeInfoVo.setKick(operateType == 2);
        loginTypeInfoVo.setIsLoginSuccess(UserLoginInfo.getInstance().haveLogged());
        loginTypeInfoVo.setLoginToken(getIntent().getStringExtra("LOGIN_TOKEN"));
        loginTypeInfoVo.setObjects(getIntent().getSerializableExtra("TARGET"));
        Bundle bundle = new Bundle();
        bundle.putParcelable("vo", loginTypeInfoVo);
        // Posted whether or not the login succeeded; isLoginSuccess carries the outcome.
        ApiRouter.getInstance().createBus().setModule("login").setController("state").setMethod("success").setBundle(bundle).post();
        LoginFinishTracker.logLoginFinish();
        // The reset comes after the log, so this session's flags are reported and then cleared for
        // the next page.
        LoginFinishTracker.resetLoginState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setOnBusy(false);
    }

    /**
     * 焦点在输入框时，触摸页面其他区域收起键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final View view = getCurrentFocus();
        if (view instanceof EditText) {
            AppUtils.getInputMethodProvider().hideSoftInput(view.getWindowToken());
        }
        // Always consumes the touch, after hiding the keyboard when an EditText has focus.
        return true;

    }

    @Override
    public void onSlideFinished() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            removeUserInfo();
        }

        super.onSlideFinished();
    }

    @Override
    public void finish() {
        // Runs on each finish() call, so the report is sent before the activity closes, whichever
        // caller finished it.
        reportLoginFinish();
        super.finish();
    }

    private void removeUserInfo() {
        if (needRealLogin) {
            UserLoginInfo.getInstance().removeUserInfo(false);
        }
    }

    public static void startLoginPage(Context context, int operateType) {
        startLoginWithSource(context, operateType, 0, null, null, 0);
    }

    public static void launch(Context context, int operateType) {
        startLoginPage(context, operateType);
    }

    /**
     * @param token       登录token
     */
    public static void launchWithToken(Context context, int operateType, int targetType, String token, Serializable target) {
        startLoginWithSource(context, operateType, targetType, token, target, 0);
    }

    /**
     * The token is added only when it is non-empty; TARGET is always added, even when it is null.
     */
    public static void startLoginWithSource(Context context, int operateType, int targetType, String token, Serializable target, int loginSource) {
        Intent intent = new Intent(context, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("OPERATE_TYPE", operateType);
        if (!StringUtils.isNullOrEmpty(token)) {
            bundle.putString("LOGIN_TOKEN", token);
        }
        bundle.putSerializable("TARGET", target);
        bundle.putInt("LOGIN_SOURCE", loginSource);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startLoginWithRealCheck(Context context, boolean needRealLogin) {
        Intent intent = new Intent(context, LoginActivity.class);
        Bundle bundle = new Bundle();
        // Only the real-login flag is set, so OPERATE_TYPE and LOGIN_SOURCE fall back to 0 in
        // onCreate.
        bundle.putBoolean(needRealLoginKey, needRealLogin);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
