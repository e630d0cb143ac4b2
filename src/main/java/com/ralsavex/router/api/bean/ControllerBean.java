/*
 * Describes one controller registration as a Parcelable. module and controller combine into its
 * id, serviceClass names the service that hosts it, and actions lists the action ids it serves.
 * The caches use these fields in different ways. ControllerReqCache keys queued calls by getId,
 * and ServiceReqCache keys them by serviceClass. ControllerReqCache.remove uses actions to decide
 * which queued requests to drop.
 */
package com.ralsavex.router.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralsavex.router.api.util.RouteUrlBuilder;

import java.util.List;

public class ControllerBean implements Parcelable {

    private String module;
    private String controller;
    private String serviceClass;
    private List<String> actions;

    public ControllerBean() {
    }

    protected ControllerBean(Parcel in) {
        module = in.readString();
        controller = in.readString();
        serviceClass = in.readString();
        actions = in.createStringArrayList();
    }

    /**
     * Recomputed on each call from module and controller, not stored, so it follows later setter
     * changes.
     */
    public String getId() {
        return RouteUrlBuilder.buildBaseUrl(module, controller);
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public String getServiceClass() {
        return serviceClass;
    }

    public void setServiceClass(String serviceClass) {
        this.serviceClass = serviceClass;
    }

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    /**
     * Checks the built id rather than module and controller themselves; actions may be null or
     * empty and the bean is still valid.
     */
    public static boolean isValid(ControllerBean controllerBean) {
        return controllerBean != null && !TextUtils.isEmpty(controllerBean.getId()) && !TextUtils.isEmpty(controllerBean.getServiceClass());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(module);
        dest.writeString(controller);
        dest.writeString(serviceClass);
        // A null actions list is written and read back by the paired createStringArrayList,
        // keeping field order with the constructor.
        dest.writeStringList(actions);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ControllerBean) {
            ControllerBean controllerBean = (ControllerBean) obj;
            // Requires the other bean to be valid and compares module, controller and
            // serviceClass. actions is ignored, so beans differing only in their action lists are
            // equal.
            return isValid(controllerBean) && controllerBean.module.equals(module) && controllerBean.controller.equals(controller) && controllerBean.serviceClass.equals(serviceClass);
        }
        return false;
    }

    @Override
    public String toString() {
        // actions is omitted, so log lines do not show which actions a controller serves.
        return "ControllerBean{" +
                "module='" + module + '\'' +
                ", controller='" + controller + '\'' +
                ", serviceClass='" + serviceClass + '\'' +
                '}';
    }

    public static final Creator<ControllerBean> CREATOR = new Creator<ControllerBean>() {
        @Override
        public ControllerBean createFromParcel(Parcel in) {
            return new ControllerBean(in);
        }

        @Override
        public ControllerBean[] newArray(int size) {
            return new ControllerBean[size];
        }
    };
}
