/*
 * Decides which urls a web page may load, which get cookies synced and which may open a file
 * chooser, by matching the url's host or prefix against domain lists. The lists are read from
 * persistent preferences, or from built-in default text, when the single shared instance is first
 * created. fetchWhiteList replaces them from a server response, persisting each non-empty list and
 * clearing the cache that depends on it, and once one fetch has succeeded, later calls report
 * success without a request. Lookups go through small LRU caches keyed by url, so a list change
 * reaches a url only after its cache is cleared. fetchWhiteList is synchronized and makes a second
 * caller wait while a request is in flight.
 */
package com.ralsavex.yige.common.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.common.trace.LegoUtil;
import com.ralsavex.yige.common.servertime.store.ServerTimeManager;
import com.ralsavex.yige.common.webview.request.HostListRequest;
import com.ralsavex.yige.common.webview.vo.WebDomainWhiteVo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebDomainResolver {

    /**
     * volatile so the double-checked creation in getInstance cannot publish a partly built
     * instance.
     */
    private static volatile WebDomainResolver sInstance;

    /**
     * One hour, 3,600,000 ms: the minimum gap between a failed fetch and the next attempt.
     */
    private final long updateIntervalMs = 60 * 60 * 1000;

    /**
     * Lazy match from the first "//" to the next "/", which extractHost trims to the host text
     * between them.
     */
    private Pattern hostPattern = Pattern.compile("//.*?/");
    private Pattern querySplitPattern = Pattern.compile("\\?");
    /**
     * updating is true while a fetch request is in flight; hostsAuthorized stays null until the
     * first fetch ends in a response or failure; lastUpdateTime is the server time of the last
     * failed or empty fetch, 0 before any.
     */
    private boolean updating = false;
    private Boolean hostsAuthorized;
    private long lastUpdateTime;

    private final String defaultDomainList = "trade.example,portal.example,.trade.example,.portal.example,.wolaidai.com,.alipay.com,.jd.com,.sinaquyong.com,.sf-express.com,.xiaoying.com,.cmbimg.com,.koofenqi.com,.cainiao.com,.megvii.com,.webank.com,.tianxiaxinyong.com,.au32.cn,.taobaocdn.com,.qq.com,.tradestatic.example,.fenqile.com,.duiba.com.cn,.fbcare.cn,.anjuke.com,.10010.com,.tenpay.com,.wjx.cn,.jdpay.com,.wld.net,.cyberpolice.cn,.daojia.com,.url.cn,.alipayobjects.com,.portalcdn.example,.ppdai.com,.8684.com,.portalcar.example,.cmbchina.com,.xinchong.com,.mikecrm.com,.fadada.com,.95508.com,.9fbank.com";
    /**
     * Default text for the loaded-url list when nothing is stored under domainWhiteListKey; the
     * two defaults below play the same role for the cookie sync and cookie ban lists.
     */
    private final String defaultUrlDomainList = "[trade.example,portal.example,udesk.cn,duiba.com.cn,youdemai.com,lipin.com,portalcdn.example]";
    private final String defaultCookieDomainList = "[.trade.example,.portal.example]";
    private final String defaultBanCookieDomainList = "[daikuan.portal.example,m.m.portal.example,passport.portal.example]";
    /**
     * Persistent preference keys for the three lists; the two keys below live in temporary
     * preferences and are written only by a successful fetch.
     */
    public final String domainWhiteListKey = "webview_domain_white_list";
    public final String cookieWhiteListKey = "webview_domain_white_list_xiijue";
    public final String banCookieWhiteListKey = "webview_domain_white_list_xiijue_xxd";
    private final String urlDomainWhiteListKey = "webview_url_domain_white_list";
    private final String openFileChooserWhiteListKey = "webview_open_file_chooser_dialog_url_domain_white_list";

    /**
     * Each LruCache keeps the verdicts of the eight most recently used urls.
     */
    private LruCache<String, Boolean> urlDomainCache;
    // 网络url白名单
    private List<String> domainWhiteList;
    // 缓存
    private LruCache<String, Boolean> domainCache;
    private List<String> cookieWhiteList;
    private LruCache<String, Boolean> cookieCache;

    private List<String> banCookieWhiteList;

    /**
     * Each list is read as stored text parsed into a String list, falling back to its default
     * text; the ArrayList assigned just before is replaced at once by the parsed result.
     */
    private WebDomainResolver() {
        urlDomainCache = new LruCache<>(8);
        domainWhiteList = new ArrayList<>();
        domainWhiteList = AppUtils.getFileProvider().parseList(AppUtils.getPersistentPreferences().
                getString(domainWhiteListKey, defaultUrlDomainList), String.class);

        domainCache = new LruCache<>(8);
        cookieWhiteList = new ArrayList<>();
        cookieWhiteList = AppUtils.getFileProvider().parseList(AppUtils.getPersistentPreferences().
                getString(cookieWhiteListKey, defaultCookieDomainList), String.class);
        cookieCache = new LruCache<>(8);

        banCookieWhiteList = new ArrayList<>();
        banCookieWhiteList = AppUtils.getFileProvider().parseList(AppUtils.getPersistentPreferences().
                getString(banCookieWhiteListKey, defaultBanCookieDomainList), String.class);
    }

    /**
     * The unsynchronized check keeps later calls lock-free, and the inner check stops two threads
     * that both saw null from building two instances.
     */
    public static WebDomainResolver getInstance() {
        if (sInstance == null) {
            synchronized (WebDomainResolver.class) {
                if (sInstance == null) {
                    sInstance = new WebDomainResolver();
                }
            }
        }
        return sInstance;
    }

    /**
     * A cached false is still a hit, because only a missing entry returns null.
     */
    private boolean isDomainCached(String domain) {
        return !TextUtils.isEmpty(domain) && domainCache.get(domain) != null;
    }

    /**
     * null, meaning no fetch has finished yet, counts as not authorized.
     */
    public boolean isHostsAuthorized() {
        return hostsAuthorized == null ? false : hostsAuthorized;
    }

    /**
     * 地址是否在白名单内
     *
     * @param url 需要访问的的地址
     * @return 是否在白名单内
     */
    public boolean isUrlAllowed(String url) {
        if (url == null) {
            return false;
        }
        try {
            // Everything from the first "?" on is dropped, so the cache key and host match ignore
            // the query.
            url = querySplitPattern.split(url)[0];
        } catch (Throwable e) {
            // ArrayIndexOutOfBoundsException
            ZLog.warn(e.toString());
        }
        if (isDomainCached(url)) {
            return domainCache.get(url);
        }
        boolean result = matchesAnyDomain(extractHost(url), domainWhiteList);
        domainCache.put(url, result);
        if (!result) {
            // Only fresh denials are logged; a cached denial returns above without logging again.
            AppUtils.getAppHolderProvider().logEvent("webUrlAuthFailed", url);
        }
        return result;
    }


    /**
     * 地址是否需要同步cookie
     *
     * @param url 需要访问的的地址
     * @return 是否同步cookie
     */
    public boolean shouldSyncCookie(String url) {
        if (url == null) {
            ZLog.debug("isSyncCookie false, url is empty");
            return false;
        }

        // The cache key is the full url including its query, unlike isUrlAllowed, because the
        // notAddZZCookie parameter changes the result.
        Boolean isSyncCookie = cookieCache.get(url);
        if (isSyncCookie != null) {
            ZLog.debug("isSyncCookie %s, from cache, url=%s", isSyncCookie, url);
            return isSyncCookie;
        }

        String domain = extractHost(url);
        if (domain == null) {
            ZLog.debug("isSyncCookie false, domain is empty, " + "url=%s", url);
            return false;
        }

        // 在禁黑名单内，那么直接返回false
        if (matchesAnyDomain(domain, banCookieWhiteList)) {
            ZLog.debug("isSyncCookie phase0=false");
            // A ban-list match is cached as false and wins over the sync list.
            cookieCache.put(url, false);
            return false;
        }

        boolean result = matchesAnyDomain(domain, cookieWhiteList);
        if (result) {
            ZLog.debug("isSyncCookie phase1=true, in white list");
            // url带notAddZZCookie参数，则不同步cookie
            Uri uri = Uri.parse(url);
            if (uri != null) {
                result = !"1".equals(uri.getQueryParameter("notAddZZCookie"));
                ZLog.debug("isSyncCookie phase2=%s", result);
            }
        }
        cookieCache.put(url, result);
        ZLog.debug("isSyncCookie %s, full check, url=%s", result, url);
        return result;
    }


    /**
     * 获取对应的cookie url
     *
     * @return 对应的Cookie域名
     */
    public String matchCookieDomain(String url) {
        if (url != null && cookieWhiteList != null) {
            for (String domain : cookieWhiteList) {
                if (domain != null && url.endsWith(domain)) {
                    return domain;
                }
            }
        }
        return null;
    }

    /**
     * 判断是否可以调用打开文件选择器H5方法
     * @param url 当前页面的url
     * @return 打开文件选择器权限
     */
    public boolean isOpenFileChooserAllowed(String url) {
        if (AppUtils.getCommonHelper().isEmpty(url)) {
            return false;
        }
        boolean result = false;
        // The allowed prefixes are the "+"-joined text fetchWhiteList writes into temporary
        // preferences; while that entry is empty, every url is refused.
        String urls = AppUtils.getTempPreferences()
                .getString(openFileChooserWhiteListKey, "");
        if (AppUtils.getCommonHelper().isEmpty(urls)) {
            return false;
        }
        // Only an http or https scheme is stripped, so filters are written without one; any other
        // scheme stays on the url and must then be part of the filter to match.
        if (url.startsWith("http://")) {
            url = url.substring(7);
        } else if (url.startsWith("https://")){
            url = url.substring(8);
        }
        String[] filterUrls = urls.split("\\+");
        // Returns true on the first filter that matches, and false once all have been tried.
        for (String filter : filterUrls) {
            if (filter == null) {
                result = false;
            } else if (startsWithHost(url, filter)) {
                result = true;
            }
            if (result) {
                return true;
            }
        }
        return result;
    }

    /**
     * The url starts with the filter, and a filter without a path ends at a host boundary.
     */
    private boolean startsWithHost(String url, String filter) {
        if (!url.startsWith(filter)) {
            return false;
        }
        // A filter holding a "/" is a plain prefix; a bare host filter must be followed by the end
        // of the url or one of / ? # :, so filter a.example accepts a.example/x and a.example:8080
        // but not a.example.org.
        if (filter.indexOf('/') >= 0 || url.length() == filter.length()) {
            return true;
        }
        return "/?#:".indexOf(url.charAt(filter.length())) >= 0;
    }

    /**
     * Entry trade.example accepts trade.example and m.trade.example, while entry .trade.example
     * accepts m.trade.example but not the bare trade.example; xtrade.example matches neither.
     */
    private boolean matchesAnyDomain(String src, List<String> ds) {
        if (ds == null || src == null) {
            return false;
        }
        for (String d : ds) {
            // 域名完全相同，或是其子域名
            if (d != null && (src.equals(d) || src.endsWith(d.startsWith(".") ? d : "." + d))) {
                return true;
            }
        }
        return false;
    }

    private String extractHost(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = hostPattern.matcher(url);
        if (matcher.find()) {
            url = url.substring(matcher.start(), matcher.end());
            return url.substring(2, url.length() - 1);
        }
        return null;
    }

    /**
     * 预加载数据
     */
    public void preloadWhiteList() {
        // Runs fetchWhiteList on an io thread, where it may block waiting for a running fetch, and
        // ignores every outcome.
        rx.Observable.just("")
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(String s) {
                        WebDomainResolver.getInstance().fetchWhiteList(new UpdateCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFrequently() {

                            }

                            @Override
                            public void onFailed() {

                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }
                });
    }

    /**
     * Outcomes of fetchWhiteList: onSuccess once lists are known, onFrequently when throttled,
     * onFailed on a failed or empty response, onError on a request error.
     */
    interface UpdateCallback {
        void onSuccess();
        void onFrequently();
        void onFailed();
        void onError();
    }

    /**
     * 更新白名单
     */
    public synchronized void fetchWhiteList(final UpdateCallback updateCallback) {
        // wait releases the monitor so the request callbacks, which lock this same object, can
        // finish and call notifyAll; this caller then goes on to the checks below.
        if (updating) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (isHostsAuthorized()) {
            // 已经拿过域名了，直接返回成功
            updateCallback.onSuccess();
            return;
        }

        // The throttle follows failures only: lastUpdateTime is set by onFail and by an empty
        // response, not by onError or success, so a failure at server time T blocks retries until
        // T + 3,600,000 ms.
        if (lastUpdateTime != 0 && ServerTimeManager.getCurrentServerTime() - lastUpdateTime < updateIntervalMs) {
            // 太频繁更新了
            updateCallback.onFrequently();
            ZLog.debug("get hosts on frequently");
            return;
        }

        // Set before sending so concurrent callers wait in fetchWhiteList until a callback clears
        // it.
        updating = true;
        LegoUtil.traceParams("webWhiteAuth", "webHostsUpdateStart");
        RequestBuilder.create()
                .createLoader(HostListRequest.class)
                .send(null, new IReqWithEntityCaller() {

                    @Override
                    public void onSuccess(Object o, ReqInfo reqInfo) {
                        handleWhiteListResponse((WebDomainWhiteVo) o, reqInfo);
                    }

                    @Override
                    public void onFail(ResponseInfo response, ReqInfo reqInfo) {
                        // Each callback locks the instance before touching shared state, pairing
                        // with the wait in fetchWhiteList, and ends with notifyAll to wake any
                        // waiter.
                        synchronized (WebDomainResolver.this) {
                            hostsAuthorized = false;
                            lastUpdateTime = ServerTimeManager.getCurrentServerTime();
                            updateCallback.onFailed();
                            updating = false;
                            // 埋点字段type=1
                            LegoUtil.traceParams("webWhiteAuth", "webHostsUpdateFailed", "type", "1", "code", response != null ? response.getRespCode() + "" : "", "msg", response != null ? response.getMessage() : "");
                            WebDomainResolver.this.notifyAll();
                        }
                    }

                    @Override
                    public void onError(ReqError e, ReqInfo reqInfo) {
                        synchronized (WebDomainResolver.this) {
                            // An error clears the in-flight flag without touching hostsAuthorized
                            // or lastUpdateTime, so the next call retries at once.
                            updating = false;
                            updateCallback.onError();
                            // 埋点字段type=2
                            LegoUtil.traceParams("webWhiteAuth", "webHostsUpdateFailed", "type", "2");
                            WebDomainResolver.this.notifyAll();
                        }
                    }

                    public void handleWhiteListResponse(WebDomainWhiteVo content, ReqInfo reqInfo) {
                        synchronized (WebDomainResolver.this) {
                            if (content != null)
                            {
                                // Any non-null response marks the hosts as authorized, even when
                                // every list in it is empty.
                                hostsAuthorized = true;
                                // 当获取成功，并且vo中字段有空值的时候，保留原有白名单
                                if (!AppUtils.getStringProvider().isEmpty(content.getHosts())) {
                                    // Stored as the list's toString text, which the constructor
                                    // parses on the next start; the in-memory list and its cache
                                    // are replaced together so no stale verdict survives.
                                    AppUtils.getPersistentPreferences().putString(domainWhiteListKey, content.getHosts().toString());
                                    domainWhiteList = content.getHosts();
                                    domainCache.evictAll();
                                }
                                if (!AppUtils.getStringProvider().isEmpty(content.getCookies())) {
                                    AppUtils.getPersistentPreferences().putString(cookieWhiteListKey, content.getCookies().toString());
                                    cookieWhiteList = content.getCookies();
                                    cookieCache.evictAll();
                                }
                                if (!AppUtils.getStringProvider().isEmpty(content.getBanCookies())) {
                                    AppUtils.getPersistentPreferences().putString(banCookieWhiteListKey, content.getBanCookies().toString());
                                    banCookieWhiteList = content.getBanCookies();
                                    // The ban list also feeds shouldSyncCookie, so its change
                                    // clears the cookie cache too.
                                    cookieCache.evictAll();
                                }
                                if (!AppUtils.getStringProvider().isEmpty(content.getUrlDomainWhiteList())) {
                                    AppUtils.getTempPreferences().setString(urlDomainWhiteListKey, AppUtils.getStringProvider()
                                            .join(content.getUrlDomainWhiteList(), ","));
                                    urlDomainCache.evictAll();
                                }
                                // Unlike the other lists, the file chooser list is written on
                                // every non-null response, joined with "+" because
                                // isOpenFileChooserAllowed splits on that character.
                                AppUtils.getTempPreferences().setString(openFileChooserWhiteListKey, AppUtils.getStringProvider()
                                        .join(content.openFileChooserUrls, "+"));
                                // One commit persists all the persistent-preference writes above.
                                AppUtils.getPersistentPreferences().commit();
                                updateCallback.onSuccess();
                                LegoUtil.traceParams("webWhiteAuth", "webHostsUpdateSuccess");
                            }
                            else
                            {
                                // 当获取失败，使用本地默认数据
                                hostsAuthorized = false;
                                lastUpdateTime = ServerTimeManager.getCurrentServerTime();
                                updateCallback.onFailed();
                                LegoUtil.traceParams("webWhiteAuth", "webHostsUpdateFailed");
                            }
                            // Reached on both branches, so waiters are woken whether the response
                            // had content or not.
                            updating = false;
                            WebDomainResolver.this.notifyAll();
                        }
                    }
                });
    }
}
