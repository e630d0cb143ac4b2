/*
 * Restores the login state at startup from the WeChat record stored in the local database.
 * launch() reads that record and asks the server for the matching account by union ID. When a
 * non-empty PPU comes back, it writes the account into LoginInfoManager and then logs into IM.
 * With no stored record the chain just completes; with a missing account or empty PPU it posts the
 * current state and logs into IM only if a login already exists. The request callbacks hand their
 * result to the blocked fetch step through the static accountVo and respCode fields and a latch.
 */
package com.ralsavex.yige.common.login.launch;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.login.helper.LoginTypeHolder;
import com.ralsavex.login.page.LoginActivity;
import com.ralsavex.login.request.LoginAndRegisterRequest;
import com.ralsavex.login.vo.AccountVo;
import com.ralsavex.login.vo.LoginAndRegisterResultVo;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.storagelibrary.dao.DaoSession;
import com.ralsavex.storagelibrary.dao.DaoSessionUtil;
import com.ralsavex.storagelibrary.dao.WXInfo;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.login.LoginInfoManager;
import com.ralsavex.yige.common.login.result.EventBase;
import com.ralsavex.yige.common.login.result.LoginInfoEvent;
import com.ralsavex.yige.common.trace.TraceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

// 启动时根据本地保存的微信信息重新登录，并刷新登录状态
public class LoginStateReset {

    public static EventBase loginConfig;
    public static List<String> pendingIds = new ArrayList<>();
    public static int noRespCode = -1;
    public static int retryCount;

    /**
     * Order: read stored WeChat info, fetch the account by blocking on a network call, check it on
     * the main thread, apply it, then log into IM in onNext. The fetch and apply steps run on
     * Schedulers.io() because fetchAccount waits up to 10 seconds.
     */
    public static void launch() {
        // The source emits at most one WXInfo and then completes. With no DAO session or no stored
        // row it only completes, so no later step and no onNext run.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                queryLocalWxInfo(subscriber);
            }
        }).observeOn(Schedulers.io()).map(info -> fetchAccount((WXInfo) info))
                .observeOn(AndroidSchedulers.mainThread()).filter(accountVo -> checkAccount(accountVo))
                .observeOn(Schedulers.io()).map(accountVo -> applyAccount(accountVo))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AccountVo>() {
                    @Override
                    public void onCompleted() {
                    }

                    // An exception thrown in any step above ends the chain here and is dropped, so
                    // login state stays as the steps before it left it.
                    @Override
                    public void onError(Throwable e) {
                    }

                    // Reached only for an account that passed checkAccount and has been stored by
                    // applyAccount.
                    @Override
                    public void onNext(AccountVo o) {
                        // 获取到新的Account后重新登录IM
                        LoginInfoManager.loginIm("launch_has_fresh_ppu", null);
                    }
                });
    }

    private static void queryLocalWxInfo(Subscriber<? super Object> subscriber) {
        DaoSession daoSession = DaoSessionUtil.getDaoSessionUtil();
        boolean nullWxInfo = false;
        if (daoSession != null) {
            // Takes the single stored WeChat row, or null when the table is empty.
            WXInfo wxInfo = daoSession.getWXInfoDao().queryBuilder().unique();
            if (wxInfo != null) {
                // Labels and values are joined with no separators, e.g. openId "a", unionId "b"
                // and city "c" give "openIdaunionIdbcityc".
                TraceUtil.traceParams("PAGELOGIN", "LOGINLAUNCHQUERYDB", "wxInfo", "openId" + wxInfo.getOpenID()
                        + "unionId" + wxInfo.getUnionID()
                        + "city" + wxInfo.getCity());
                // Emitted as Object, so the next step casts it back to WXInfo.
                subscriber.onNext(wxInfo);
            }
            if (wxInfo == null) nullWxInfo = true;
        }
        TraceUtil.traceParams("PAGELOGIN", "LOGINLAUNCHQUERYDB",
                "daoSession", (daoSession == null) ? "null" : "valid",
                "wxInfo", nullWxInfo ? "null" : "valid");
        // Completion is signalled on every path, including the one where nothing was emitted.
        subscriber.onCompleted();
    }

    /**
     * A false result drops the item, so applyAccount and onNext do not run for it. Before
     * returning false it still sets login type 4, posts the state, and, if a login already exists,
     * logs into IM with the "launch_has_local_ppu" tag.
     */
    private static Boolean checkAccount(AccountVo accountVo) {
        boolean hasPpu = true;
        if (accountVo == null || TextUtils.isEmpty(accountVo.getPpu())) {
            hasPpu = false;
            LoginTypeHolder.setLoginType(4);
            postLoginState(null, null);
            if (LoginInfoManager.getInstance().haveLogged()) {
                LoginInfoManager.loginIm("launch_has_local_ppu", null);
            }
        }
        return hasPpu;
    }

    /**
     * Runs only for accounts that passed checkAccount, so accountVo and its PPU are non-null here.
     * postLoginState is called before the setters, so the posted success flag reflects
     * haveLogged() as it was before this account is stored.
     */
    private static com.ralsavex.login.vo.AccountVo applyAccount(AccountVo accountVo) {
        LoginTypeHolder.setLoginType(4);
        postLoginState(null, null);
        // 把Account重新set一次
        LoginInfoManager.getInstance().setPPU(accountVo.getPpu());
        LoginInfoManager.getInstance().setUID(accountVo.getUid());
        LoginInfoManager.getInstance().setPortrait(accountVo.getHeadImg());
        LoginInfoManager.getInstance().setNickName(accountVo.getNickName());
        // The same test sets the authorization flag below: a non-empty getReserve1() gives true,
        // while null or "" gives false.
        TraceUtil.traceParams("PAGELOGIN", "LOGINLAUNCHAUTHORIZEDRESULT", "isAuth", String.valueOf(!TextUtils.isEmpty(LoginInfoManager.getInstance().getReserve1())));
        if (!TextUtils.isEmpty(LoginInfoManager.getInstance().getReserve1())) {
            ZLog.debug("WXInfoDao中有版本号且refreshToken未过期");
            LoginInfoManager.getInstance().setIsAuthorized(true);
        } else {
            ZLog.debug("WXInfoDao中没有版本号或refreshToken已过期");
            LoginInfoManager.getInstance().setIsAuthorized(false);
        }
        ZLog.debug("Launch登录成功，微信授权成功");
        return accountVo;
    }

    /**
     * Written by the request callbacks and read by fetchAccount once the latch wait ends.
     */
    private static com.ralsavex.login.vo.AccountVo accountVo;
    private static int respCode = 0;

    private static com.ralsavex.login.vo.AccountVo fetchAccount(WXInfo wxInfo) {
        // Stays 0 unless onFail runs, so an onError or an unanswered request never matches the -10
        // check below.
        respCode = 0;
        // A count of one means whichever of the three callbacks runs first releases the wait.
        CountDownLatch countDownLatch = new CountDownLatch(1);

        RequestBuilder.create().createHandler(LoginAndRegisterRequest.class)
                .setThirdPartyIdAlt(wxInfo.getUnionID())
                .send(null, new IReqWithEntityCaller<LoginAndRegisterResultVo>() {
                    @Override
                    public void onSuccess(@Nullable LoginAndRegisterResultVo resultFetch, ReqInfo reqInfo) {
                        // The converted account may still lack a PPU; checkAccount decides whether
                        // it goes on.
                        accountVo = LoginAndRegisterResultVo.convertToAccountVo(resultFetch);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        accountVo = null;
                        respCode = responseInfo.getRespCode();
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        accountVo = null;
                        countDownLatch.countDown();
                    }
                });

        try {
            // Waits at most 10 seconds, and the fields are read right after, whether or not a
            // callback came.
            countDownLatch.await(10L, TimeUnit.SECONDS);
            TraceUtil.traceParams("PAGELOGIN", "LOGINLAUNCHINVOKELOGINRESULT", "accountVo",
                    (accountVo == null) ? "null" : "valid", "respCode", String.valueOf(respCode));
            // Only this case clears authorization and opens the login page; e.g. onFail with code
            // -10 opens it, while onError leaves respCode 0 and opens nothing.
            if (accountVo == null && -10 == respCode) {
                LoginInfoManager.getInstance().setIsAuthorized(false);
                openLoginPageIf(true);
            }
        } catch (InterruptedException e) {
            // After an interrupt the method still returns the current accountVo field.
            e.printStackTrace();
        }
        return accountVo;
    }

    /**
     * Opens the login page only when check is true and a current fragment activity exists;
     * otherwise nothing happens.
     */
    private static void openLoginPageIf(boolean check) {
        if (check) {
            if (BaseActivity.getCurrentFragmentActivity() != null) {
                LoginActivity.startLoginPage(BaseActivity.getCurrentFragmentActivity(), 0);
            }
        }
    }

    /**
     * The event takes the login type and haveLogged() at the moment of the call, so the order
     * relative to the LoginInfoManager setters decides what is posted. Both callers in this class
     * pass null for the token and the params.
     */
    public static void postLoginState(String loginToken, Object params) {
        LoginInfoEvent loginInfoEvent = new LoginInfoEvent();
        loginInfoEvent.setType(LoginTypeHolder.getLoginType());
        loginInfoEvent.setLoginToken(loginToken);
        loginInfoEvent.setIsLoginSuccess(LoginInfoManager.getInstance().haveLogged());
        loginInfoEvent.setObjects(params);
        EventManager.postResult(loginInfoEvent);
    }
}
