/*
 * Queues typed call entries per service and replays them in order through an ApiCallback. add keys
 * entries by its first argument, while send and remove look them up by the bean's serviceClass.
 * Queued entries are found only when those two strings match. Locking uses
 * ControllerReqCache.class, so this cache and ControllerReqCache block each other. remove discards
 * a service's whole list at once.
 */
package com.ralsavex.router.api.cache;

import android.os.RemoteException;
import android.text.TextUtils;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.router.api.ApiCallback;
import com.ralsavex.router.api.bean.ApiReq;
import com.ralsavex.router.api.bean.ApiResp;
import com.ralsavex.router.api.bean.ControllerBean;

import java.util.ArrayList;
import java.util.List;

public class ServiceReqCache extends ReqCache {

    private static volatile ServiceReqCache instance;

    private ServiceReqCache() {
    }

    /**
     * Double-checked locking on a volatile field yields a single shared instance.
     */
    public static ServiceReqCache getInstance() {
        if (instance == null) {
            synchronized (ServiceReqCache.class) {
                if (instance == null) {
                    instance = new ServiceReqCache();
                }
            }
        }
        return instance;
    }

    /**
     * An empty key or null request is ignored; type takes the same 1 to 5 codes as the other
     * caches.
     */
    public void add(String process, int type, Object request) {
        if (TextUtils.isEmpty(process) || request == null) {
            return;
        }
        ZLog.infoFormat("API ROUTER: add req to cache, req:%s", request.toString());
        // Uses the ControllerReqCache class lock, not this class, so adds here wait on any
        // ControllerReqCache operation in progress.
        synchronized (ControllerReqCache.class) {
            List<CacheEntry> reqList = requestCache.get(process);
            if (reqList == null) {
                reqList = new ArrayList<>();
                requestCache.put(process, reqList);
            }
            reqList.add(new CacheEntry(type, request));
        }
    }

    public void send(ControllerBean controllerBean, ApiCallback apiCallback) {
        // Only serviceClass is required here, unlike ControllerReqCache.send, which needs a fully
        // valid bean.
        if (controllerBean == null || TextUtils.isEmpty(controllerBean.getServiceClass()) || apiCallback == null) {
            return;
        }
        String controllerId = controllerBean.getServiceClass();
        synchronized (ControllerReqCache.class) {
            List<CacheEntry> reqList = requestCache.get(controllerId);
            if (reqList != null && !reqList.isEmpty()) {
                ZLog.infoFormat("API ROUTER: send api req cache, count:%d", reqList.size());
                // Replays entries in insertion order and leaves the list in place. Only
                // RemoteException is caught, so a payload that does not match its type code ends
                // the loop.
                for (CacheEntry entry : reqList) {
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
                    } catch (RemoteException e) {
                        ZLog.warnWithFormat("API ROUTER: api req cache call error,req:%s", entry.getPayload().toString());
                    }
                }
            }
        }
    }

    public void remove(ControllerBean controllerBean) {
        if (controllerBean == null || TextUtils.isEmpty(controllerBean.getServiceClass())) {
            return;
        }
        synchronized (ControllerReqCache.class) {
            // Drops every entry for the service at once; the bean's action list and module are not
            // consulted.
            requestCache.remove(controllerBean.getServiceClass());
        }
    }
}
