/*
 * Builds the request for the home page's recommended product list. url() appends a fixed path to
 * EnvConfig.mainUrl. setParam turns a Param into JSON and attaches it to the inherited entity as
 * the "arg" parameter. The caller builds a Param, calls setParam, and then sends the request,
 * whose response is read as HomeLiveTaskInfo.
 */
package com.ralsavex.yige.business.maintab.home.request;

import androidx.annotation.Keep;

import com.ralsavex.netcontroller.interfaces.RequestLoader;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.business.maintab.home.vo.HomeLiveTaskInfo;
import com.ralsavex.yige.common.config.EnvConfig;

/**
 * 获取首页推荐商品列表接口
 *
 */
public class HomeRecommendRequest extends RequestLoader<HomeLiveTaskInfo> {
    @Override
    public String url() {
        // mainUrl is read each time url() runs, so the request uses whatever base address
        // EnvConfig holds at that moment.
        return EnvConfig.mainUrl + "/zzopen/tobtoollogic/getTobProductList";
    }

    public HomeRecommendRequest setParam(Param param) {
        // The Param is serialized when this method is called, so setter changes made to it
        // afterwards are not sent unless setParam is called again.
        String json = AppUtils.getFileProvider().toJson(param);
        // When entity is null the JSON is built but dropped, and the request goes out without
        // "arg". The method still returns this, so chained calls keep working.
        if (entity != null)
            entity.addParam("arg", json);
        return this;
    }

    @Keep
    public static class Param {
        /**
         * All eight values must be given up front and are stored as passed, with no defaults or
         * checks. Flags such as needLive are strings, not booleans.
         */
        public Param(int pageNo, int pageSize, String positionId, String recommendTrans, String needLive, String type, String cateId, String metricFrom) {
            this.pageNo = pageNo;
            this.pageSize = pageSize;
            this.positionId = positionId;
            this.recommendTrans = recommendTrans;
            this.needLive = needLive;
            this.type = type;
            this.cateId = cateId;
            this.metricFrom = metricFrom;
        }

        private int pageNo;
        private int pageSize;
        private String positionId;
        private String recommendTrans;
        private String needLive;
        private String type;
        private String cateId;
        private String metricFrom;

        /**
         * The setters let one Param be reused for paging, for example by bumping pageNo and
         * calling setParam again.
         */
        public int getPageNo() { return pageNo;}
        public void setPageNo(int pageNo) {this.pageNo = pageNo;}

        public int getPageSize() { return pageSize;}
        public void setPageSize(int pageSize) {this.pageSize = pageSize;}

        public String getPositionId() { return positionId;}
        public void setPositionId(String positionId) { this.positionId = positionId;}

        public String getRecommendTrans() { return recommendTrans;}
        public void setRecommendTrans(String recommendTrans) {this.recommendTrans = recommendTrans;}

        public String getNeedLive() { return needLive;}
        public void setNeedLive(String needLive) {this.needLive = needLive;}

        public String getType() { return type;}
        public void setType(String type) { this.type = type;}

        public String getCateId() { return cateId;}
        public void setCateId(String cateId) { this.cateId = cateId;}

        public String getMetricFrom() { return metricFrom;}
        public void setMetricFrom(String metricFrom) { this.metricFrom = metricFrom;}
    }
}
