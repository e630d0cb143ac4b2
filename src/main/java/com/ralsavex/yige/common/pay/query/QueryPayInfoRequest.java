/*
 * Builds the queryPayInfo request on the transfer base URL; the chained with-methods add mchId and
 * payId to the inherited entity, skip the parameter silently when entity is null, and return this
 * either way.
 */
package com.ralsavex.yige.common.pay.query;

import com.ralsavex.netcontroller.interfaces.ReqBase;
import com.ralsavex.yige.common.config.EnvConfig;

public class QueryPayInfoRequest extends ReqBase {
    @Override
    public String url() {
        return EnvConfig.transferUrl + "queryPayInfo";
    }

    public QueryPayInfoRequest withMchId(String mchId){
        if(null != entity){
            entity.addParam("mchId",mchId);
        }
        return this;
    }

    public QueryPayInfoRequest withPayId(String payId){
        if(null != entity){
            entity.addParam("payId", payId);
        }
        return this;
    }
}
