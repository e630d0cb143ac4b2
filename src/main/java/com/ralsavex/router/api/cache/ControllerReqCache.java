/*
 * Singleton that queues calls waiting on a controller, keyed by controller id. add appends typed
 * entries to that controller's list. send replays a controller's entries, in the order they were
 * added, through an ApiCallback. remove drops entries tied to a controller bean. send leaves the
 * list in place, so entries go away only through remove. Every list change is made while holding
 * the ControllerReqCache class lock, which ServiceReqCache also uses.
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
import java.util.Iterator;
import java.util.List;

public class ControllerReqCache extends ReqCache {

    private static volatile ControllerReqCache instance;

    private ControllerReqCache() {
    }

    /**
     * Double-checked locking on a volatile field, so concurrent first calls still share one
     * instance.
     */
    public static ControllerReqCache getInstance() {
        if (instance == null) {
            synchronized (ControllerReqCache.class) {
                if (instance == null) {
                    instance = new ControllerReqCache();
                }
            }
        }
        return instance;
    }

    /**
     * type selects the replay method in send: 1 register, 2 unregister, 3 request, 4 one-way
     * request, 5 response. An empty id or a null request is silently ignored.
     */
    public void add(String controllerId, int type, Object request) {
        if (TextUtils.isEmpty(controllerId) || request == null) {
            return;
        }
        ZLog.infoFormat("API ROUTER: add req to cache, req:%s", request.toString());
        synchronized (ControllerReqCache.class) {
            // The lookup and put happen under the lock, so two concurrent adds for a new id cannot
            // each create their own list and lose one entry.
            List<CacheEntry> reqList = requestCache.get(controllerId);
            if (reqList == null) {
                reqList = new ArrayList<>();
                requestCache.put(controllerId, reqList);
            }
            reqList.add(new CacheEntry(type, request));
        }
    }

    public void send(ControllerBean controllerBean, ApiCallback apiCallback) {
        if (!ControllerBean.isValid(controllerBean) || apiCallback == null) {
            return;
        }
        String controllerId = controllerBean.getId();
        synchronized (ControllerReqCache.class) {
            List<CacheEntry> reqList = requestCache.get(controllerId);
            if (reqList != null && !reqList.isEmpty()) {
                ZLog.infoFormat("API ROUTER: send api req cache, count:%d", reqList.size());
                // Each payload is cast to the class its type implies. A mismatched payload throws
                // ClassCastException, which this loop does not catch, and that ends the replay.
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
                            // Unknown type codes are skipped without logging.
                            default:
                        }
                    } catch (RemoteException e) {
                        // A RemoteException on one entry is logged and the loop moves on, so later
                        // entries are still replayed.
                        ZLog.warnWithFormat("API ROUTER: api req cache call error,req:%s", entry.getPayload().toString());
                    }
                }
            }
        }
    }

    public void remove(ControllerBean controllerBean) {
        if (!ControllerBean.isValid(controllerBean)) {
            return;
        }
        String controllerId = controllerBean.getId();
        List<String> actionList = controllerBean.getActions();
        // Without an action list only ControllerBean entries can match, and every cached ApiReq
        // for this controller is kept.
        boolean hasActionList = actionList != null && !actionList.isEmpty();
        synchronized (ControllerReqCache.class) {
            List<CacheEntry> reqList = requestCache.get(controllerId);
            if (reqList != null && !reqList.isEmpty()) {
                // An explicit iterator allows removing entries while walking the list without
                // ConcurrentModificationException.
                Iterator<CacheEntry> iterator = reqList.iterator();
                while (iterator.hasNext()) {
                    CacheEntry entry = iterator.next();
                    if (entry.getPayload() instanceof ControllerBean) {
                        ControllerBean cBean = (ControllerBean) entry.getPayload();
                        // Both register and unregister entries with the same serviceClass are
                        // dropped, whatever their type code.
                        if (cBean.getServiceClass().equals(controllerBean.getServiceClass())) {
                            iterator.remove();
                        }
                    } else if (entry.getPayload() instanceof ApiReq && hasActionList) {
                        ApiReq req = (ApiReq) entry.getPayload();
                        for (String action : actionList) {
                            // The full action id, built as module, controller and action, is
                            // compared with each list element. The list must therefore hold full
                            // action ids for any request to match. The break stops checking once
                            // this entry is already removed.
                            if (req.getActionId().equals(action)) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

}
