/*
 * Routes calls between processes. Each process registers its ICallerCallback under caller
 * interface names and callback ids, and calls that name those are forwarded to the matching
 * process. Two maps hold the routes under this object's lock. Forwarding happens only after the
 * targets are copied or read under the lock, so a slow remote call does not block registrations.
 * Remote failures are logged and turned into a null result.
 */
package com.ralsavex.remotecaller.service;

import android.os.RemoteException;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.remotecaller.ICallerCallback;
import com.ralsavex.remotecaller.ICallerService;
import com.ralsavex.remotecaller.bean.SerializeMethod;
import com.ralsavex.remotecaller.bean.SerializeObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The caller service of the main process: it keeps which process answers for each caller
 * interface and each callback id, and forwards calls to them.
 */
public class CallerServiceHub extends ICallerService.CallerServiceStub {
    private final Map<String, List<ICallerCallback>> callers = new HashMap<>();
    private final Map<Long, ICallerCallback> callbacks = new HashMap<>();

    @Override
    public synchronized void registerCaller(String clsName, ICallerCallback callback) {
        if (clsName == null || callback == null) {
            return;
        }
        List<ICallerCallback> list = callers.get(clsName);
        if (list == null) {
            list = new ArrayList<>();
            callers.put(clsName, list);
        }
        for (ICallerCallback item : list) {
            // Binders are compared rather than wrappers, because each registration may arrive as a
            // new proxy for the same remote binder; a duplicate is ignored.
            if (item.asBinder() == callback.asBinder()) {
                return;
            }
        }
        list.add(callback);
    }

    @Override
    public synchronized void unregisterCaller(String clsName, ICallerCallback callback) {
        List<ICallerCallback> list = callers.get(clsName);
        if (list == null || callback == null) {
            return;
        }
        // Iterates from the end so that removing an entry does not skip the next one.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).asBinder() == callback.asBinder()) {
                list.remove(i);
            }
        }
        // An emptied list is dropped, so the map keeps no empty names.
        if (list.isEmpty()) {
            callers.remove(clsName);
        }
    }

    @Override
    public synchronized void registerCallback(long id, String clsName, ICallerCallback callback) {
        if (callback != null) {
            // A later register with the same id replaces the owner; clsName is not kept.
            callbacks.put(id, callback);
        }
    }

    /**
     * Drops the callback and tells the process that owns it.
     */
    @Override
    public void unregisterCallback(long id) throws RemoteException {
        ICallerCallback owner;
        synchronized (this) {
            // The entry is removed under the lock, and the remote call is made outside it.
            owner = callbacks.remove(id);
        }
        if (owner != null) {
            owner.unregisterCallback(id);
        }
    }

    /**
     * One-to-one calls return the first process's answer; one-to-many calls reach every process
     * registered for the interface and return null.
     */
    @Override
    public byte[] callCaller(String clsName, SerializeMethod method, SerializeObject[] serializeObjects, boolean one2One) {
        List<ICallerCallback> targets;
        synchronized (this) {
            List<ICallerCallback> list = callers.get(clsName);
            // Copied under the lock, so registrations may change while the remote calls run.
            targets = list == null ? new ArrayList<ICallerCallback>() : new ArrayList<>(list);
        }
        for (ICallerCallback target : targets) {
            try {
                byte[] result = target.callCaller(clsName, method, serializeObjects, one2One);
                // In one-to-one mode, a target that throws is skipped and the next one is tried;
                // for example, with targets A and B, a failing A makes B's answer the result.
                if (one2One) {
                    return result;
                }
            } catch (Throwable e) {
                ZLog.warnThrowable("RemoteCaller: hub call caller error, cls:" + clsName, e);
            }
        }
        return null;
    }

    @Override
    public byte[] callCallback(long id, String clsName, SerializeMethod method, SerializeObject[] serializeObjects) {
        ICallerCallback owner;
        synchronized (this) {
            owner = callbacks.get(id);
        }
        if (owner == null) {
            // An unknown or already removed id yields null, the same as a failed call.
            ZLog.warnFormat("RemoteCaller: hub has no callback, id:%d", id);
            return null;
        }
        try {
            return owner.callCallback(id, clsName, method, serializeObjects);
        } catch (Throwable e) {
            ZLog.warnThrowable("RemoteCaller: hub call callback error, cls:" + clsName, e);
        }
        return null;
    }
}
