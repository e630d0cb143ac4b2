/*
 * Builds a pay parameter string and parses pay ext data back into a PayExtDataVo. buildPayParams
 * fills blank fields with defaults, puts them in a map and serializes it through the log provider.
 * parsePayExtData reads a JSON string through the file provider.
 */
package com.ralsavex.yige.wxapi;

import android.text.TextUtils;

import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.common.pay.vo.PayExtDataVo;

import java.util.HashMap;
import java.util.Map;

public class WXPayUtils {


    /**
     * Null or empty fields become a single space, except orderCategory and token, which default to
     * "0"; payType is stored as given. For example, orderId "" and token null yield orderId " "
     * and token "0".
     */
    public static String buildPayParams(String orderId, String payId, String cateId, String infoId,String infoPic,String totalMoney, String fromWhere, String payType, String orderCategory, String token) {
        if (TextUtils.isEmpty(orderId)) {
            orderId = " ";
        }
        if (TextUtils.isEmpty(payId)) {
            payId = " ";
        }
        if (TextUtils.isEmpty(cateId)) {
            cateId = " ";
        }
        if (TextUtils.isEmpty(infoId)) {
            infoId = " ";
        }
        if (TextUtils.isEmpty(infoPic)) {
            infoPic = " ";
        }
        if (TextUtils.isEmpty(totalMoney)) {
            totalMoney = " ";
        }
        if (TextUtils.isEmpty(fromWhere)) {
            fromWhere = " ";
        }
        if (TextUtils.isEmpty(orderCategory)) {
            orderCategory = "0";
        }
        if (TextUtils.isEmpty(token)) {
            token = "0";
        }

        Map<String, String> payParams = new HashMap<>();
        payParams.put("orderId", orderId);
        payParams.put("cateId", cateId);
        payParams.put("infoId", infoId);
        payParams.put("infoPic", infoPic);
        payParams.put("payId", payId);
        payParams.put("totalMoney", totalMoney);
        // The same amount is stored under both totalMoney and totalMoney_f.
        payParams.put("totalMoney_f", totalMoney);
        payParams.put("fromWhere", fromWhere);
        payParams.put("payType", payType);
        payParams.put("orderCategory", orderCategory);
        payParams.put("token", token);
        return AppUtils.getLogProvider().mapToString(payParams);
    }

    public static PayExtDataVo parsePayExtData(String extData) {
        // Null or empty extData returns null, so callers must check the result before reading it.
        if (!TextUtils.isEmpty(extData)) {
            return AppUtils.getFileProvider().fromJson(extData, PayExtDataVo.class);
        } else {
            return null;
        }
    }
}
