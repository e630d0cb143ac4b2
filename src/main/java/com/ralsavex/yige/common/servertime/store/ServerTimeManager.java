/*
 * Keeps a process-wide offset between the server and device clocks so callers can estimate the
 * current server time. init sends one server-time request. On success with a nonzero time, that
 * time is stored. A null or zero time, a failure or an error stores the local clock instead, which
 * makes the offset about zero. Until a callback runs, the offset stays 0 and getCurrentServerTime
 * equals local time.
 */
package com.ralsavex.yige.common.servertime.store;

import android.util.Log;

import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.yige.common.servertime.model.ServerTime;
import com.ralsavex.yige.common.servertime.request.ServerTimeRequest;

public class ServerTimeManager {

    private static long serverTime;
    private static long timeDiff;

    /**
     * Returns the last stored value, not a live estimate.
     */
    public static long getServerTime() {
        return serverTime;
    }

    public static void setServerTime(long serverTime) {
        ServerTimeManager.serverTime = serverTime;
        // For example, a server time of 1,000,500 set at local time 1,000,000 gives timeDiff 500,
        // and getCurrentServerTime then returns the local time plus 500.
        ServerTimeManager.timeDiff = ServerTimeManager.serverTime - System.currentTimeMillis();
        Log.d("ServerTime", "serverTime:" + ServerTimeManager.serverTime + ", timeDiffBetweenServerAndLocal:" + timeDiff);
    }

    public static long getTimeDiff() {
        return ServerTimeManager.timeDiff;
    }

    public static long getCurrentServerTime() {
        return System.currentTimeMillis() + getTimeDiff();
    }

    public static void init() {
        RequestBuilder.create().createHandler(ServerTimeRequest.class)

                .send(null, new IReqWithEntityCaller<ServerTime>() {
                    @Override
                    public void onSuccess(ServerTime serverTime, ReqInfo reqInfo) {
                        handleTime(serverTime, reqInfo);
                    }

                    public void handleTime(ServerTime time, ReqInfo reqInfo) {
                        if(time == null || time.getTime()==0) setServerTime(System.currentTimeMillis());
                        else setServerTime(time.getTime());
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo failedReqInfo) {
                        setServerTime(System.currentTimeMillis());
                    }

                    @Override
                    public void onError(ReqError error, ReqInfo reqInfo) {
                        setServerTime(System.currentTimeMillis());
                    }
                });
    }
}
