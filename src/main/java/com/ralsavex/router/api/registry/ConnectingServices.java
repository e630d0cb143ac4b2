/*
 * Records connected controllers, keyed by service class name with the controller id as value.
 * addController and removeController act only on a ControllerBean that passes
 * ControllerBean.isValid. addControllerName reserves a name with an empty id, and the two contains
 * methods check keys or values.
 */
package com.ralsavex.router.api.registry;

import android.text.TextUtils;

import com.ralsavex.router.api.bean.ControllerBean;

import java.util.concurrent.ConcurrentHashMap;

public class ConnectingServices {
    private volatile static ConnectingServices instance;

    public static ConnectingServices getInstance() {
        if (instance == null) {
            synchronized (ConnectingServices.class) {
                if (instance == null) {
                    instance = new ConnectingServices();
                }
            }
        }
        return instance;
    }

    private final ConcurrentHashMap<String, String> controllerIds = new ConcurrentHashMap<String, String>();

    private ConnectingServices() {
    }

    public boolean containsControllerId(String controllerId) {
        if (!TextUtils.isEmpty(controllerId)) {
            synchronized (ConnectingServices.this) {
                // containsValue scans every entry, so this check grows with the number of
                // controllers.
                return controllerIds.containsValue(controllerId);
            }
        }
        return false;
    }

    public boolean containsControllerName(String controllerName) {
        if (!TextUtils.isEmpty(controllerName)) {
            synchronized (ConnectingServices.this) {
                return controllerIds.containsKey(controllerName);
            }
        }
        return false;
    }

    public void addController(ControllerBean controller) {
        if (ControllerBean.isValid(controller)) {
            synchronized (ConnectingServices.this) {
                // A later controller with the same service class overwrites the earlier id.
                controllerIds.put(controller.getServiceClass(), controller.getId());
            }
        }
    }

    public void addControllerName(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        } else {
            synchronized (ConnectingServices.this) {
                // Only an absent name is filled, so the empty placeholder never replaces an id set
                // by addController; the lock keeps this check and put together against other
                // callers.
                if (!controllerIds.containsKey(name)) {
                    controllerIds.put(name, "");
                }
            }
        }
    }

    public void removeController(ControllerBean controller) {
        if (ControllerBean.isValid(controller)) {
            synchronized (ConnectingServices.this) {
                controllerIds.remove(controller.getServiceClass());
            }
        }
    }

}
