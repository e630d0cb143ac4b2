/*
 * Carries one routed call between processes as a Parcelable. module, controller and action address
 * the target, and params holds its arguments. requestId, fromService and needCallback describe the
 * caller and whether a reply is wanted. callback turns a handler's result into an ApiResp on a
 * background thread and sends it through ApiRouter. It uses code 0 on success and code 2 when Gson
 * cannot encode the result. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.ralsavex.router.api.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.router.api.util.GsonHolder;
import com.ralsavex.router.api.util.RouteUrlBuilder;
import com.ralsavex.router.api.util.ThreadDispatcher;

public class ApiReq implements Parcelable {

    protected String module;
    protected String controller;
    protected String action;
    protected Bundle params;
    protected String requestId;
    protected String fromService;
    protected boolean needCallback = false;

    public ApiReq() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side alone
     * would shift every later field.
     */
    protected ApiReq(Parcel in) {
        module = in.readString();
        controller = in.readString();
        action = in.readString();
        params = in.readBundle();
        requestId = in.readString();
        fromService = in.readString();
        needCallback = in.readByte() != 0;
    }

    public String getModule() {
        return module;
    }

    public String getController() {
        return controller;
    }

    public String getAction() {
        return action;
    }

    public Bundle getParams() {
        return params;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean getNeedCallback() {
        return needCallback;
    }

    public String getFromService() {
        return fromService;
    }

    /**
     * Built from module and controller only, so all actions of one controller share this id. The
     * same id keys ControllerReqCache.
     */
    public String getControllerId() {
        return RouteUrlBuilder.buildBaseUrl(module, controller);
    }

    /**
     * Adds the action to the controller id. ControllerReqCache.remove compares this string against
     * a ControllerBean's actions list.
     */
    public String getActionId() {
        return RouteUrlBuilder.buildUrl(module, controller, action);
    }

    /**
     * Null and empty strings both fail through TextUtils.isEmpty. params, requestId and
     * fromService are not checked, so a request with no params still passes.
     */
    public static boolean isValid(ApiReq apiReq) {
        if (apiReq == null || TextUtils.isEmpty(apiReq.getModule()) || TextUtils.isEmpty(apiReq.getController())
                || TextUtils.isEmpty(apiReq.getAction())) {
            ZLog.warn("API ROUTER: apiReq is invalid");
            return false;
        }
        return true;
    }

    /**
     * A null result is sent as a null result string with code 0, not as an error. The work runs on
     * a parallel thread, so the caller returns before the response is sent.
     */
    public void callback(final Object result) {
        ThreadDispatcher.getInstance().executeParallel(new Runnable() {
            @Override
            public void run() {
                try {
                    String resultStr = null;
                    if (result != null) {
                        resultStr = GsonHolder.getGson().toJson(result);
                    }
                    // code 0: success
                    ApiRouter.getInstance().sendResponse(ApiResp.create()
                            .setRequest(ApiReq.this)
                            .setCode(0)
                            .setMsg(null)
                            .setResult(resultStr));
                } catch (Exception e) {
                    // code 2: result could not be encoded
                    ApiRouter.getInstance().sendResponse(ApiResp.create()
                            .setRequest(ApiReq.this)
                            .setCode(2)
                            .setMsg("api result encode error, message:" + e.getMessage())
                            .setResult(null));
                    ZLog.warnThrowable("API ROUTER: api result encode error, actionId:"
                            + ApiReq.this.getActionId(), e);
                }
            }
        });
    }

    @Override
    public String toString() {
        // params and requestId are left out of the text; only the addressing fields and
        // fromService appear in logs.
        return "ApiReq{" +
                "module='" + module + '\'' +
                ", controller='" + controller + '\'' +
                ", action='" + action + '\'' +
                ", fromService='" + fromService + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(module);
        dest.writeString(controller);
        dest.writeString(action);
        dest.writeBundle(params);
        dest.writeString(requestId);
        dest.writeString(fromService);
        // needCallback travels as one byte, 1 or 0, which the Parcel constructor turns back into
        // true for any nonzero value.
        dest.writeByte((byte) (needCallback ? 1 : 0));
    }

    public static final Creator<ApiReq> CREATOR = new Creator<ApiReq>() {
        @Override
        public ApiReq createFromParcel(Parcel in) {
            return new ApiReq(in);
        }

        @Override
        public ApiReq[] newArray(int size) {
            return new ApiReq[size];
        }
    };
}
