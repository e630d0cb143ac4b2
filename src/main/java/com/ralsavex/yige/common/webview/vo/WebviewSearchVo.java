/*
 * Holds search and filter settings passed from a web page: city, category, sort order, price
 * range, list layout, service ids, a keyword and the source page. Unset city, category and sort
 * type default to the string "0", both prices to -1 and the list type to 0.
 */
package com.ralsavex.yige.common.webview.vo;

import androidx.annotation.Keep;

@Keep
public class WebviewSearchVo {

    /**
     * 城市id
     */
    private String cityId = "0";

    /**
     * 一级类目id
     */
    private String cateId = "0";

    /**
     * 0:综合排序 1:距离优先 2:价格优先 3:上新优先
     */
    private String sortType = "0";

    /**
     * 起始价格，默认-1
     */
    private int startPrice = -1;

    /**
     * 结束价格
     */
    private int endPrice = -1;

    /**
     * 列表切换，0:大列表，2:小列表
     */
    private int listType = 0;

    /**
     * 服务分类id
     */
    private String serviceIds;

    /**
     * 搜索关键词
     */
    private String keyWorld;

    /**
     * 来源类型
     *
     * 可以知道是来自哪个页面的过滤跳转
     */
    private String from;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     * Both bounds default to -1, distinct from a real price of 0; nothing checks that startPrice
     * is at most endPrice.
     */
    public int getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(int startPrice) {
        this.startPrice = startPrice;
    }

    public int getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(int endPrice) {
        this.endPrice = endPrice;
    }

    public int getListType() {
        return listType;
    }

    /**
     * Accepts any int; only 0 and 2 appear in the field comment, and other values are stored
     * unchanged.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    public String getServiceIds() {
        return serviceIds;
    }

    public void setServiceIds(String serviceIds) {
        this.serviceIds = serviceIds;
    }

    public String getKeyWorld() {
        return keyWorld;
    }

    public void setKeyWorld(String keyWorld) {
        this.keyWorld = keyWorld;
    }

    /**
     * from has a getter but no setter, so it stays null unless filled by reflection.
     */
    public String getFrom() {
        return from;
    }
}
