/*
 * Manages the signed-in user's session data and turns it into HTTP headers and WebView cookies. A
 * singleton wraps the shared UserLoginInfo store behind accessors. Static helpers read UID and PPU
 * back from it to build a cookie string, request headers, or per-domain WebView cookies, and to
 * clear them again. A WeChat auto-login path looks up a stored WeChat record, exchanges its union
 * ID for an account through a network request, saves the result and then logs into the IM service.
 * Two methods are exposed through ApiRouter so other modules can query login status and trigger IM
 * login.
 */
package com.ralsavex.yige.common.login;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortefen.lego.clientlog.Lego;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.im.sdk.SdkContext;
import com.ralsavex.im.sdk.core.CoreFacade;
import com.ralsavex.im.sdk.core.model.UserInfo;
import com.ralsavex.im.sdk.core.proxy.LoginProxy;
import com.ralsavex.login.helper.LoginTypeHolder;
import com.ralsavex.login.page.LoginActivity;
import com.ralsavex.login.request.LoginAndRegisterRequest;
import com.ralsavex.login.vo.AccountVo;
import com.ralsavex.login.vo.LoginAndRegisterResultVo;
import com.ralsavex.login.vo.UserLoginInfo;
import com.ralsavex.module.live.liveroom.core.listener.RoomManager;
import com.ralsavex.module.zzwebresource.WebResource;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.router.api.annotation.ApiMethod;
import com.ralsavex.router.api.annotation.ApiModule;
import com.ralsavex.router.api.bean.ApiReq;
import com.ralsavex.storagelibrary.dao.DaoSessionUtil;
import com.ralsavex.storagelibrary.dao.WXInfo;
import com.ralsavex.util.core.UtilProviders;
import com.ralsavex.yige.business.launch.helper.PrivacyDialogHelper;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.im.util.ImSessionManager;
import com.ralsavex.yige.common.login.launch.LoginStateReset;
import com.ralsavex.yige.common.login.result.LoginStateEvent;
import com.ralsavex.yige.common.servertime.store.ServerTimeManager;
import com.ralsavex.yige.common.util.AppUtils;
import com.ralsavex.yige.common.util.DeviceInfo;
import com.ralsavex.yige.common.util.NetworkSetup;
import com.ralsavex.yige.common.util.UrlUtil;
import com.ralsavex.yige.common.webview.WebDomainResolver;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description : Cookie同步以及用户登录信息管理
 *
 */
@ApiModule(group = "mainApp", name = "loginInfo")
public class LoginInfoManager {
    /**
     * Besides tagging, this value is the persistent-preferences key that logout removes.
     */
    public static final String TAG = "";

    /**
     * Volatile so the double-checked locking in getInstance reads the field consistently across
     * threads.
     */
    private static volatile LoginInfoManager instance;
    /**
     * Process-wide counter written as seq= into every cookie string; getAndIncrement gives each
     * call its own value, starting at 0 and wrapping to negative after Integer.MAX_VALUE.
     */
    private static AtomicInteger requestSeq = new AtomicInteger(0);

    /**
     * Shared login store that every accessor below delegates to; it is bound once, inside
     * getInstance.
     */
    private UserLoginInfo userLoginInfo;

    private LoginInfoManager() {

    }

    public static LoginInfoManager getInstance() {
        if (instance == null) {
            synchronized (LoginInfoManager.class) {
                if (instance == null) {
                    instance = new LoginInfoManager();
                    ApiRouter.getInstance().register(instance);
                    instance.userLoginInfo = UserLoginInfo.getInstance();
                }
            }
        }
        return instance;
    }


    /**
     * 微信自动登录
     */
    public void loginWithWeChat(final String token, final Context context) {
        // Passes a null callback, so a successful IM login only starts the IM session.
        loginWeChatAndCallback(token, context, null);
    }

    /**
     * 微信自动登录
     */
    public void loginWeChatAndCallback(final String token, final Context context, final LoginCallback callback) {
        //微信登录
        //来判断获取了微信登录，才操作下面的，否则跳转到登录页
        List<WXInfo> wxInfoList = null;
        // A failing database read leaves the list null, which is handled the same as having no
        // WeChat record: the user is sent to the login page.
        try {
            wxInfoList = DaoSessionUtil.getDaoSessionUtil().getWXInfoDao()
                    .queryBuilder()
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (wxInfoList != null && wxInfoList.size() > 0) {
            // When several WeChat records exist, only the first one is used.
            WXInfo wxInfo = wxInfoList.get(0);
            // The request is keyed only by the stored union ID; the token argument is not sent
            // here.
            RequestBuilder.create()
                    .createHandler(LoginAndRegisterRequest.class)
                    .setThirdPartyIdAlt(wxInfo.getUnionID())
                    .send(null, new IReqWithEntityCaller<LoginAndRegisterResultVo>() {
                        @Override
                        public void onSuccess(@Nullable LoginAndRegisterResultVo entity, ReqInfo origin) {
                            handleResult(entity, origin);
                        }

                        public void handleResult(@Nullable LoginAndRegisterResultVo entity, ReqInfo origin) {
                            AccountVo accountVo = LoginAndRegisterResultVo.convertToAccountVo(entity);
                            // Success needs a non-null account with a non-empty UID; anything else
                            // ends in onLoginFailed. Inside that, an empty PPU means no session
                            // was issued, so the PPU is cleared and the login page is opened
                            // instead.
                            if (null != accountVo && !TextUtils.isEmpty(accountVo.getUid())) {
                                //保存信息
                                if (!TextUtils.isEmpty(accountVo.getPpu())) {
                                    // Credentials must be stored before the IM login below,
                                    // because loginImProxy reads the UID and PPU back from this
                                    // manager.
                                    LoginInfoManager.getInstance().setPPU(accountVo.getPpu());
                                    LoginInfoManager.getInstance().setUID(accountVo.getUid());
                                    LoginInfoManager.getInstance().setPortrait(accountVo.getHeadImg());
                                    LoginInfoManager.getInstance().setNickName(accountVo.getNickName());
                                    // The same login type value is set on both success and
                                    // failure.
                                    LoginTypeHolder.setLoginType(5);
                                    LoginStateReset.postLoginState(null, null);
                                    loginImWithCallback(token, callback);
                                    LoginStateEvent event = new LoginStateEvent();
                                    // State 1 marks success; onLoginFailed and the fallback in
                                    // gotoLoginPage post state 2.
                                    event.setState(1);
                                    EventManager.postResult(event);

                                } else {
                                    // Clears the PPU with the flag set, the same call that
                                    // onLoginFailed and the no-record branch make.
                                    LoginInfoManager.getInstance().setPPU(null, true);
                                    gotoLoginPage(context);
                                }
                            }else {
                                onLoginFailed();
                            }
                        }

                        @Override
                        public void onFail(ResponseInfo info, ReqInfo origin) {
                            // Request failures and errors both go to onLoginFailed, which posts a
                            // failure event but opens no page, unlike the empty-PPU case.
                            onLoginFailed();
                        }

                        @Override
                        public void onError(ReqError error, ReqInfo origin) {
                            onLoginFailed();
                        }
                    });

        } else {
            //未登录用户，走登录
            LoginInfoManager.getInstance().setPPU(null, true);
            gotoLoginPage(context);
        }
    }

    /**
     * Common failure path: clears the PPU, posts state 2 and resets the login type and state,
     * without navigating anywhere.
     */
    private void onLoginFailed() {
        ZLog.debug("");
        LoginInfoManager.getInstance().setPPU(null, true);
        LoginStateEvent event = new LoginStateEvent();
        event.setState(2);
        EventManager.postResult(event);
        LoginTypeHolder.setLoginType(5);
        LoginStateReset.postLoginState(null, null);
    }

    @NonNull
    public static Map<String, String> getRequestHeaders() {
        // Builds the header map from getCookieString, which consumes one seq value, plus the
        // User-Agent. A further header carrying the token is added only when parsePpuToken finds a
        // non-empty token.
        Map<String, String> cookies = new HashMap<>();
        String cookieStringAll = getCookieString();
        cookies.put("Cookie", cookieStringAll);
        cookies.put("User-Agent", NetworkSetup.getUserAgent());

        String ppu = getInstance().getPpu();
        String token = parsePpuToken(ppu);
        if (!TextUtils.isEmpty(token)) {
            cookies.put("", token);
        }
        return cookies;
    }

    public static String getCookieString() {
        String ppu = getInstance().getPpu();
        StringBuilder cookieStringBuf = new StringBuilder();
        // Every entry ends with ";" and has no space after it, and the entries are always appended
        // in this fixed order.
        cookieStringBuf.append("").append("56").append(";");
        cookieStringBuf.append("").append(ServerTimeManager.getServerTime()).append(";");
        cookieStringBuf.append("").append(UtilProviders.getDisplayProvider().getDeviceId()).append(";");
        // The IMEI is included only after the privacy dialog has been accepted.
        if (PrivacyDialogHelper.hasPrivacyPermission()) {
            cookieStringBuf.append("imei=").append(UtilProviders.getDisplayProvider().getImei()).append(";");
        }
        cookieStringBuf.append("").append(AppUtils.getAppVersion()).append(";");
        cookieStringBuf.append("channelid=").append(AppUtils.getChannel()).append(";");
        cookieStringBuf.append("lat=").append(AppUtils.getLat()).append(";");
        cookieStringBuf.append("lon=").append(AppUtils.getLng()).append(";");
        cookieStringBuf.append("").append(Build.VERSION.SDK_INT).append(";");
        // Model and brand are URL-encoded; a null Build field becomes the literal "undefined".
        cookieStringBuf.append("model=").append(Build.MODEL != null ? UrlUtil.encode(Build.MODEL) : "undefined").append(";");
        cookieStringBuf.append("brand=").append(Build.BRAND != null ? UrlUtil.encode(Build.BRAND) : "undefined").append(";");
        // Each call consumes one sequence value, so two calls in a row, for example
        // getRequestHeaders and then getEscapedCookieString, produce strings that differ in seq.
        cookieStringBuf.append("seq=").append(requestSeq.getAndIncrement()).append(";");
        String uid = getInstance().getUid();
        // A UID of "0" is left out of the cookie.
        if (!"0".equals(uid)) {
            cookieStringBuf.append("uid=").append(uid).append(";");
        }
        if (!TextUtils.isEmpty(ppu)) {
            // The PPU is appended verbatim as the last entry, so it must already be in cookie
            // form; parsePpuToken splits this same value on ";".
            cookieStringBuf.append(ppu).append(";");
        }
        return cookieStringBuf.toString();
    }

    public static String getEscapedCookieString() {
        // Each double quote becomes two backslashes followed by a quote, so a"b turns into a\\"b,
        // for embedding the string inside quoted script text.
        final String cookie = getCookieString();
        // 对Cookie中的双引号进行转义
        return cookie.replace("\"", "\\\\\"");
    }

    /**
     * 设置具有登录态的Cookies
     */
    public static void setLoginCookies(CookieManager cookieManager, String url, String host) {
        // Max-Age 1209600 seconds is 14 days. Domain and Path=/ are added to every cookie so each
        // one is scoped to the given host.
        String expirationStr = ";Max-Age=1209600;Domain=" + host + ";Path=/";

        // One setCookie call writes one cookie. Unlike getCookieString, there is no imei or seq
        // entry, and networktype and isoffline are added.
        cookieManager.setCookie(url, "" + expirationStr);
        cookieManager.setCookie(url, "" + UtilProviders.getDisplayProvider().getDeviceId() + expirationStr);
        cookieManager.setCookie(url, "" + AppUtils.getAppVersion() + expirationStr);
        cookieManager.setCookie(url, "channelid=" + AppUtils.getChannel() + expirationStr);
        cookieManager.setCookie(url, "lat=" + AppUtils.getLat() + expirationStr);
        cookieManager.setCookie(url, "lon=" + AppUtils.getLng() + expirationStr);
        cookieManager.setCookie(url, "" + Build.VERSION.SDK_INT + expirationStr);
        cookieManager.setCookie(url, "model=" + (Build.MODEL != null ? UrlUtil.encode(Build.MODEL) : "undefined") + expirationStr);
        cookieManager.setCookie(url, "brand=" + (Build.BRAND != null ? UrlUtil.encode(Build.BRAND) : "undefined") + expirationStr);
        cookieManager.setCookie(url, "networktype=" + DeviceInfo.getNetworkType() + expirationStr);
        // isoffline is "1" when the offline resource path is non-empty and "0" otherwise.
        cookieManager.setCookie(url, "isoffline=" + (UtilProviders.getStringProvider().isEmpty(WebResource.getOfflineManager().getOfflinePath()) ? "0" : "1") + expirationStr);

        // UID
        String uid = getInstance().getUid();
        if (!"0".equals(uid)) {
            cookieManager.setCookie(url, "uid=" + uid + expirationStr);
        }

        // PPU
        String ppu = getInstance().getPpu();
        if (!TextUtils.isEmpty(ppu)) {
            cookieManager.setCookie(url, ppu + expirationStr);
        }

        if (ZLog.isDebug()) {
            ZLog.debug("", cookieManager.getCookie(url));
        }
    }

    /**
     * Rewrites the same cookie names with empty values and the same attributes, so the stored
     * values are overwritten instead of expired.
     */
    private static void clearLoginCookies(CookieManager cookieManager, String url, String host) {
        String expirationStr = ";Max-Age=1209600;Domain=" + host + ";Path=/";

        cookieManager.setCookie(url, "" + expirationStr);
        cookieManager.setCookie(url, "" + expirationStr);
        cookieManager.setCookie(url, "" + expirationStr);
        cookieManager.setCookie(url, "channelid=" + expirationStr);
        cookieManager.setCookie(url, "lat=" + expirationStr);
        cookieManager.setCookie(url, "lon=" + expirationStr);
        cookieManager.setCookie(url, "" + expirationStr);
        cookieManager.setCookie(url, "model=" + expirationStr);
        cookieManager.setCookie(url, "brand=" + expirationStr);
        cookieManager.setCookie(url, "networktype=" + expirationStr);
        cookieManager.setCookie(url, "isoffline=" + expirationStr);
        cookieManager.setCookie(url, "uid=" + expirationStr);
        cookieManager.setCookie(url, "" + expirationStr);

        if (ZLog.isDebug()) {
            ZLog.debug("", cookieManager.getCookie(url));
        }
    }

    /**
     * 同步登录相关的Cookie
     */
    public static void syncCookies(Context context, String url) {
        // A null URL is ignored silently.
        if (url == null) {
            return;
        }
        try {
            // Calling createInstance first is what lets CookieSyncManager.getInstance below work
            // on old API levels.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            String host = null;
            Uri uri = Uri.parse(url);
            if (uri != null) {
                // The cookie domain is resolved from the URL's host. When it is null, nothing is
                // written, whereas clearCookies falls back to the raw host.
                host = WebDomainResolver.getInstance().matchCookieDomain(uri.getHost());
            }
            if (host != null) {
                // The same set of cookies is written three times against the same URL, each time
                // with a different Domain attribute.
                setLoginCookies(cookieManager, url, host);
                // 其他域名也设置一遍Cookies
                setLoginCookies(cookieManager, url, "");
                setLoginCookies(cookieManager, url, "");

                // Below Lollipop the cookies are persisted with CookieSyncManager.sync, and from
                // Lollipop on with CookieManager.flush.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }

                ZLog.debug("syncCookies, domain=%s url=%s", host, url);
            }

        } catch (Throwable t) {
            // Any Throwable is reported instead of thrown, so callers carry on even if cookie
            // setup fails.
            UtilProviders.getAppHolderProvider().reportError("login info syncCookies", t);
        }
    }

    /**
     * 清除登录Cookie
     */
    public static void clearCookies(Context context, String url) {
        if (url == null) {
            return;
        }
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            // 获取当前Url的Cookies串
            boolean hasReset = false;
            // hasReset set to true means clearing is skipped. With no cookies for the URL there is
            // nothing to clear; a cookie string holding the current uid= entry goes on to
            // clearing; otherwise checks that include the current app version entry decide.
            String cookiesStr = cookieManager.getCookie(url);
            if (cookiesStr != null) {
                if (cookiesStr.contains("uid=" + LoginInfoManager.getInstance().getUid())) {
                    hasReset = false;
                    ZLog.debug("clearCookies clear phase1");
                } else if (!cookiesStr.contains("") && !cookiesStr.contains("" + AppUtils.getAppVersion() + ";")) {
                    hasReset = true;
                    Pattern pattern = Pattern.compile("");
                    Matcher matcher = pattern.matcher(cookiesStr);
                    // Scans regex matches in the cookie string; a match containing UID= with the
                    // current UID, among other conditions, switches the decision back to clearing.
                    while (matcher.find()) {
                        String matcherStr = matcher.group();
                        if (matcherStr == null) {
                            continue;
                        }
                        if (matcherStr.contains("") || matcherStr.contains("UID=" + LoginInfoManager.getInstance().getUid())) {
                            hasReset = false;
                            ZLog.debug("clearCookies clear phase3");
                            break;
                        }
                    }
                } else {
                    ZLog.debug("clearCookies clear phase2");
                    hasReset = false;
                }
            } else {
                hasReset = true;
            }

            ZLog.debug("clearCookies clear hasReset=%s, url=%s", hasReset, url);

            if (hasReset) {
                return;
            }

            String host = null;
            Uri uri = Uri.parse(url);
            if (uri != null) {
                host = WebDomainResolver.getInstance().matchCookieDomain(uri.getHost());
                // Falls back to the raw URI host when no cookie domain matched.
                if (host == null || host.isEmpty()) {
                    host = uri.getHost();
                }
            }
            if (host != null) {
                // Clearing depends on this host check, while the flush and log below run whether
                // it matched or not.
                if (host.endsWith("")) {
                    clearLoginCookies(cookieManager, url, "");
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }
                ZLog.debug("clearCookies, domain=%s url=%s", host, url);
            }
        } catch (Throwable t) {
            UtilProviders.getAppHolderProvider().reportError("login info clearCookies", t);
        }
    }

    /**
     * Runs clearAllCookies on a new thread and gives no completion signal, so callers cannot
     * assume the cookies are gone when this returns. A failure to start the thread is only
     * printed.
     */
    public static void clearAllCookiesAsync(final Context context) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    clearAllCookies(context);
                }
            }).start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除所有的Cookie
     */
    public static void clearAllCookies(Context context) {
        // Removes every WebView cookie and then persists the removal the same way as syncCookies
        // does.
        try {
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().removeAllCookie();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the Activity that was passed in, then the current foreground activity. With neither
     * available it posts state 2, so listeners learn the login did not go ahead.
     */
    private void gotoLoginPage(Context context) {
        if (null != context && context instanceof Activity) {
            LoginActivity.startLoginPage(context, 0);
        } else if (BaseActivity.getCurrentFragmentActivity() != null) {
            LoginActivity.startLoginPage(BaseActivity.getCurrentFragmentActivity(), 0);
        } else {
            LoginStateEvent event = new LoginStateEvent();
            event.setState(2);
            EventManager.postResult(event);
        }
    }

    /**
     * The accessors synchronize on this manager, which serializes reads and writes made through
     * it; setIsAuthorized and haveLogged do not take the lock.
     */
    public synchronized void setPortrait(String portrait) {
        userLoginInfo.setPortrait(portrait);
    }

    public synchronized void setNickName(String nickName) {
        userLoginInfo.setNickName(nickName);
    }

    public synchronized void setPPU(String ppu) {
        userLoginInfo.setPPU(ppu);
    }

    public synchronized void setPPU(String ppu, boolean logicOut) {
        userLoginInfo.setPPU(ppu, logicOut);
    }

    public synchronized String getPpu() {
        return userLoginInfo.getPpu();
    }

    public synchronized void setUID(String uid) {
        userLoginInfo.setUID(uid);
    }

    public synchronized String getUid() {
        return userLoginInfo.getUid();
    }

    public synchronized void removeUserInfo(boolean logicOut) {
        userLoginInfo.removeUserInfo(logicOut);
    }


    public synchronized String getReserve1() {
        return userLoginInfo.getReserve1();
    }

    /**
     * 设置是否授权过
     */
    public void setIsAuthorized(boolean isAuthorized) {
        userLoginInfo.setIsAuthorized(isAuthorized);
    }

    public boolean haveLogged() {
        return userLoginInfo.haveLogged();
    }

    /**
     * Exposed through the router off the main thread and answers with a boolean through
     * apiReq.callback; a null request is ignored.
     */
    @ApiMethod(isMainThread = false, action = "isLogin")
    public void isLogin(ApiReq apiReq) {
        if (apiReq != null) {
            apiReq.callback(userLoginInfo.haveLogged());
        }
    }

    /**
     * Has only a success notification, so callers hear nothing when a login fails.
     */
    public interface LoginCallback {
        void onSuccess();
    }

    /**
     * Holds the callback strongly, unlike loginIm, and does not check isImOnline first.
     */
    private static void loginImWithCallback(final String uid, final LoginCallback callback) {

        loginImProxy(uid, new LoginProxy.LoginListener() {
            @Override
            public void onLoginSuccess() {
                ImSessionManager.start();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Logs into IM only when the SDK is initialized, the IM user is not valid and the app-level
     * login exists; the source is prefixed with "im_not_init:" and no callback is passed.
     */
    public static void checkLoginIm(String source) {
        if (SdkContext.isInitialized()) {
            if (!UserInfo.getInstance().isValid() && LoginInfoManager.getInstance().haveLogged()) {
                loginIm("im_not_init:" + source, null);
                ZLog.debug("checkLoginIm init");
            }
        }
    }

    @ApiMethod(isMainThread = false, action = "loginImRemote")
    public void loginImRemote(ApiReq apiReq) {
        // A missing request or missing params is a no-op; the caller tag comes from the params and
        // defaults to "".
        if (null == apiReq || apiReq.getParams() == null) {
            return;
        }
        loginIm(apiReq.getParams().getString("apiBradgeLoginIMParamsType", ""), null);
    }

    /**
     * If IM is already online, the callback runs at once on the calling thread and no login
     * request is made.
     */
    public static void loginIm(final String caller, final LoginCallback callback) {
        ZLog.verbose("loginIm() start");
        //已经登录过的，直接返回
        if (isImOnline()) {
            if (callback != null) {
                callback.onSuccess();
            }
            ZLog.verbose("loginIm() is Online");
            return;
        }

        // The callback is held only weakly, so the caller must keep its own reference or it may be
        // collected before the login finishes.
        WeakReference<LoginCallback> callbackRef = new WeakReference<>(callback);
        loginImProxy(caller, new LoginProxy.LoginListener() {
            @Override
            public void onLoginSuccess() {
                ImSessionManager.start();
                LoginCallback loginCallback = callbackRef.get();
                if (loginCallback != null) {
                    loginCallback.onSuccess();
                }
            }
        });
    }

    /**
     * 注销登录状态
     */
    public void logout(boolean logicOut) {
        // Logs out of IM first, then removes the preference entry and the user info (passing the
        // inverted flag), clears cookies in the background, resets cached live-room events and
        // finally clears the analytics UID.
        ImSessionManager.logout();
        UtilProviders.getPersistentPreferences().remove(TAG);
        LoginInfoManager.getInstance().removeUserInfo(!logicOut);
        //清除cookie
        clearAllCookiesAsync(UtilProviders.getApplicationProvider().getContext());
        //清除直播间缓存的事件
        RoomManager.getInstance().resetRoomEvents();

        Lego.getInstance().setUid(null);
    }

    /**
     * Reports the IM SDK's online state, which may differ from haveLogged.
     */
    public static boolean isImOnline() {
        return UserInfo.getInstance().isOnline();
    }

    /**
     * Splits the PPU on ";" and trims each segment. In a qualifying segment it takes the text
     * between the first and last double quote, splits that on "&", and returns the first
     * qualifying piece longer than 3 characters without its first three, so a six-character piece
     * "abcxyz" yields "xyz". It returns "" when nothing qualifies.
     */
    private static String parsePpuToken(String ppu) {
        if (TextUtils.isEmpty(ppu)) {
            return "";
        }

        //extract ppu={...}, token=***
        String ppuExtract = "";
        for (String s1 : ppu.split(";")) {
            if (s1 != null) {
                String s2 = s1.trim();
                if (s2.startsWith("")) {
                    // With no quote, index1 is 0 and the guard fails. ppuExtract is then left as
                    // it was, which is "" or the value from an earlier segment.
                    int index1 = s2.indexOf('\"') + 1;
                    int index2 = s2.lastIndexOf('\"');
                    if (index1 > 0 && index2 > index1 && index2 <= s2.length()) {
                        ppuExtract = s2.substring(index1, index2);
                    }
                    // {...}
                    for (String s3 : ppuExtract.split("&")) {
                        if (s3 != null && s3.startsWith("") && s3.length() > 3) {
                            return s3.substring(3);
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * The stored UID is parsed to a long, defaulting to 0 when it cannot be parsed, and is sent
     * with the PPU, device ID and app version to the IM login proxy.
     */
    private static void loginImProxy(final String uidALt, final LoginProxy.LoginListener listener) {
        CoreFacade.getLoginProxy().login(com.ralsavex.util.impl.AppUtils.getNumberParser().parseLong(getInstance().getUid(), 0L),
                getInstance().getPpu(), UtilProviders.getDisplayProvider().getDeviceId(), AppUtils.getAppVersion(), listener);
    }

}
