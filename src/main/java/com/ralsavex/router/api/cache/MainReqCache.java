/*
 * Singleton holding one unkeyed list of typed call entries. flush replays them through an
 * ApiCallback in the order they were added. Its log text ties it to a connection event. flush
 * keeps the entries, so clear is the only way to empty the list. All access locks
 * MainReqCache.class, separate from the lock the keyed caches share.
 */
package com.ralsavex.router.api.cache;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.router.api.ApiCallback;
import com.ralsavex.router.api.bean.ApiReq;
import com.ralsavex.router.api.bean.ApiResp;
import com.ralsavex.router.api.bean.ControllerBean;

import java.util.ArrayList;
import java.util.List;

public class MainReqCache {

    private static volatile MainReqCache instance;

    /**
     * Reuses ReqCache.CacheEntry but not the ReqCache map: entries here have no key and are all
     * replayed together.
     */
    private List<ReqCache.CacheEntry> pendingRequests = new ArrayList<>();

    private MainReqCache() {
    }

    public static MainReqCache getInstance() {
        if (instance == null) {
            synchronized (MainReqCache.class) {
                if (instance == null) {
                    instance = new MainReqCache();
                }
            }
        }
        return instance;
    }

    /**
     * type uses the same codes as the keyed caches, from 1 register through 5 response. A null
     * request is ignored, so every stored payload is non-null.
     */
    public void add(int type, Object request) {
        if (request == null) {
            return;
        }
        ZLog.infoFormat("API ROUTER: add main req to cache, req:%s", request.toString());
        synchronized (MainReqCache.class) {
            pendingRequests.add(new ReqCache.CacheEntry(type, request));
        }
    }

    public void flush(ApiCallback apiCallback) {
        if (apiCallback == null) {
            ZLog.warn("API ROUTER: onConnected, api service is null");
            return;
        }
        synchronized (MainReqCache.class) {
            // An empty list is reported as a warning rather than treated as a normal case.
            if (pendingRequests.isEmpty()) {
                ZLog.warn("API ROUTER: onConnected, cache list is empty");
                return;
            }

            ZLog.infoFormat("API ROUTER: send main api req cache, count:%d", pendingRequests.size());
            // Same replay mapping as ControllerReqCache.send. The catch here takes any Exception,
            // so a wrong cast on one entry is logged and the rest still run.
            for (ReqCache.CacheEntry entry : pendingRequests) {
                try {
                    switch (entry.getType()) {
                        case 1:
                            apiCallback.registerController((ControllerBean) entry.getPayload());
                            break;
                        case 2:
                            apiCallback.unregisterController((ControllerBean) entry.getPayload());
                            break;
                        case 3:
                            apiCallback.sendRequest((ApiReq) entry.getPayload());
                            break;
                        case 4:
                            apiCallback.sendRequestOneWay((ApiReq) entry.getPayload());
                            break;
                        case 5:
                            apiCallback.sendResponse((ApiResp) entry.getPayload());
                            break;
                        default:
                    }
                } catch (Exception e) {
                    ZLog.warnWithFormat("API ROUTER: api main req cache call error,req:%s", entry.getPayload().toString());
                }
            }
        }
    }

    /**
     * Calling flush again without clear in between would replay the same entries a second time.
     */
    public void clear() {
        synchronized (MainReqCache.class) {
            if (!pendingRequests.isEmpty()) {
                pendingRequests.clear();
            }
        }
    }
}
