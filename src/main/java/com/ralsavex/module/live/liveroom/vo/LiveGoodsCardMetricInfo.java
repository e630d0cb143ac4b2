/*
 * Single read-only metric string for a goods card.
 */
package com.ralsavex.module.live.liveroom.vo;

import androidx.annotation.Keep;

@Keep
public class LiveGoodsCardMetricInfo {

    private String metric;

    public String getMetric() {
        return metric;
    }
}
