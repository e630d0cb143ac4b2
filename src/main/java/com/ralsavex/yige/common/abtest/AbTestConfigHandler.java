/*
 * Fetches the A/B test configuration when an AbTestConfigEvent reaches this module, posting a form
 * request with no parameters to the transfer host's abtest path through the event's own request
 * queue. Each outcome sets a result code on the event, traces it, sends the event back to the main
 * thread and then releases this module: 1 when the response has test data, 0 when it is null or
 * its list is empty, -1 on a failure message and -2 on a network error. Only the success path
 * hands the response to ABTestManager.
 */
package com.ralsavex.yige.common.abtest;

import com.android.volley.VolleyError;
import com.ralsavex.base.abtest.ABTestManager;
import com.ralsavex.base.abtest.GetABTestConfigResponseVo;
import com.ralsavex.module.zzwebresource.common.util.ListUtil;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.common.event.EventModule;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.network.request.ApiRequest;
import com.ralsavex.yige.common.network.request.FormPostRequest;

import java.util.HashMap;

public class AbTestConfigHandler extends EventModule {

    public void onEventBackgroundThread(final AbTestConfigEvent event) {
        dispatch(event);
        HashMap<String, String> params = new HashMap<>();

        FormPostRequest request = FormPostRequest.create(
                EnvConfig.transferUrl + "abtest",
                params, new ApiRequest<GetABTestConfigResponseVo>(
                        GetABTestConfigResponseVo.class) {

                    @Override
                    public void onSuccess(GetABTestConfigResponseVo sResponse) {
                        handleResult(sResponse);
                    }

                    public void handleResult(GetABTestConfigResponseVo vo) {
                        // Null and empty responses both take the success callback and differ only
                        // by code, 0 instead of 1, so listeners must check the code rather than
                        // which callback ran.
                        if (vo != null && !ListUtil.isEmpty(vo.getTestdata())) {
                            event.setResultCode(1);
                            LegoUtil.traceParams("pageABTest", "abtestConfigFetchSuccess", "type", "1");
                        } else {
                            event.setResultCode(0);
                            LegoUtil.traceParams("pageABTest", "abtestConfigFetchSuccess", "type", "0");
                        }
                        event.setPageName(getRawResponse());
                        event.setResult(vo);
                        event.callBackToMainThread();
                        // Runs for codes 0 and 1 alike, so a null or empty response is also passed
                        // to updateConfig; it runs after the event has been sent back to the main
                        // thread.
                        ABTestManager.getInstance().updateConfig(vo);
                        // release() comes last in each of the three callbacks, after the event has
                        // been handed back.
                        AbTestConfigHandler.this.release();
                    }

                    @Override
                    public void onFail(String msg) {
                        LegoUtil.traceParams("pageABTest", "abtestConfigFetchFailure", "type", "1");
                        // Clears any result left from an earlier use of the event; only this
                        // branch records an error message, the error branch below leaves it as it
                        // was.
                        event.setResult(null);
                        event.setErrMsg(msg);
                        event.setResultCode(-1);
                        event.callBackToMainThread();
                        AbTestConfigHandler.this.release();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        LegoUtil.traceParams("pageABTest", "abtestConfigFetchFailure", "type", "2");
                        event.setResult(null);
                        event.setResultCode(-2);
                        event.callBackToMainThread();
                        AbTestConfigHandler.this.release();
                    }
                }, event.getRequestQueue(), null);

        // The request is built with the same queue it is added to, so the event must carry a queue
        // before dispatch; initServices in AppInitializer sets one before dispatching.
        event.getRequestQueue().add(request);

    }
}
