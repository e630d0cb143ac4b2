/*
 * A fluent request builder on top of ApiReq. The with* and set* calls fill in module, controller,
 * action and a params Bundle, and toRouteService addresses the request. post registers a callback,
 * gets a unique request id and hands the bus to ApiRouter.sendBus. cancel and the no-argument
 * sends go to notifyBus as one-way messages. Only ApiReq's fields are parceled.
 */
package com.ralsavex.router.api;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralsavex.router.api.bean.ApiReq;
import com.ralsavex.router.api.service.ApiRouteService;

public class ApiBus extends ApiReq implements Parcelable {

    /**
     * Kept only in the posting process: writeToParcel delegates to ApiReq alone, so a bus rebuilt
     * from a Parcel has a null callback.
     */
    private ApiCallback2 callback;

    public ApiBus() {
    }


    protected ApiBus(Parcel in) {
        super(in);
    }

    public ApiBus withModule(String module) {
        this.module = module;
        return this;
    }

    public ApiBus withController(String controller) {
        this.controller = controller;
        return this;
    }

    public ApiBus withAction(String action) {
        this.action = action;
        return this;
    }

    public ApiBus toRouteService() {
        this.fromService = ApiRouteService.class.getCanonicalName();
        return this;
    }

    /**
     * Replaces the whole params Bundle, so extras added earlier with putExtra are lost if this is
     * called after them.
     */
    public ApiBus withBundle(Bundle bundle) {
        this.params = bundle;
        return this;
    }

    public ApiBus putExtra(String key, String value) {
        // The Bundle is created on first use, so putExtra works without an earlier withBundle.
        if (params == null) {
            params = new Bundle();
        }

        params.putString(key, value);
        return this;
    }

    /**
     * Caller names of the with* setters: group, target and module name the module; name the
     * controller; method the action.
     */
    public ApiBus setModule(String module) {
        return withModule(module);
    }

    public ApiBus setGroup(String module) {
        return withModule(module);
    }

    public ApiBus setTarget(String module) {
        return withModule(module);
    }

    public ApiBus setController(String controller) {
        return withController(controller);
    }

    public ApiBus setName(String controller) {
        return withController(controller);
    }

    public ApiBus setAction(String action) {
        return withAction(action);
    }

    public ApiBus setMethod(String action) {
        return withAction(action);
    }

    public ApiBus setParams(Bundle bundle) {
        return withBundle(bundle);
    }

    public ApiBus setBundle(Bundle bundle) {
        return withBundle(bundle);
    }

    public ApiBus putParam(String key, String value) {
        return putExtra(key, value);
    }

    /**
     * Finishes the request by addressing it to the route service ({@link #toRouteService}).
     */
    public ApiBus build() {
        return toRouteService();
    }

    /**
     * Caller names of {@link #post(ApiCallback2)}.
     */
    public void send(ApiCallback2 callback) {
        post(callback);
    }

    public void request(ApiCallback2 callback) {
        post(callback);
    }

    /**
     * One-way sends without a callback, as {@link #cancel}.
     */
    public void post() {
        cancel();
    }

    public void call() {
        cancel();
    }

    public ApiCallback2 getCallback() {
        return callback;
    }

    public void post(ApiCallback2 callback){
        // Posting requires a target service name, which toRouteService or build sets. Without it,
        // this throws before any callback is stored.
        if (TextUtils.isEmpty(fromService)) {
            throw new IllegalArgumentException("must call fromService() or fromMainService() method");
        }
        this.callback = callback;
        // needCallback marks this request as expecting a response, unlike requests sent on the
        // one-way cancel path.
        this.needCallback = true;
        // For example, actionId X posted at 1000 ms gets request id X1000; a later post in the
        // same millisecond gets the next millisecond instead, so ids never repeat.
        this.requestId = getActionId() + nextRequestTime();// 用actionId加当前时间作为每次请求的id
        // sendBus stores the callback under requestId, so requestId must be set before this call.
        ApiRouter.getInstance().sendBus(this);
    }

    /**
     * The last request time handed out, shared by every bus in the process.
     */
    private static long lastRequestTime;

    /**
     * Static and synchronized, so posts from different threads never get the same value. If the
     * clock moves backwards, the values keep rising by 1 from the last one.
     */
    private static synchronized long nextRequestTime() {
        lastRequestTime = Math.max(System.currentTimeMillis(), lastRequestTime + 1);
        return lastRequestTime;
    }

    public void cancel(){
        // No fromService check and no callback here; ApiRouter.notifyBus sends the bus one-way.
        ApiRouter.getInstance().notifyBus(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<ApiBus> CREATOR = new Creator<ApiBus>() {
        @Override
        public ApiBus createFromParcel(Parcel in) {
            return new ApiBus(in);
        }

        @Override
        public ApiBus[] newArray(int size) {
            return new ApiBus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
