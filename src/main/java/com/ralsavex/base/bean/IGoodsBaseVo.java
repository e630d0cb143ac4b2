package com.ralsavex.base.bean;

import java.util.List;

/**
 * The goods fields a goods item offers: id, pictures, title, description, status and prices
 * (in fen, and as formatted text).
 */
public interface IGoodsBaseVo {

    int getGoodsStatus();

    void setGoodsStatus(int goodsStatus);

    long getGoodsId();

    void setGoodsId(long goodsId);

    String getGoodsImageUrl();

    void setGoodsImageUrl(String goodsImageUrl);

    List<String> getGoodsImageUrlList();

    void setGoodsImageUrlList(List<String> goodsImageUrlList);

    String getGoodsTitle();

    void setGoodsTitle(String goodsTitle);

    String getGoodsDesc();

    void setGoodsDesc(String goodsDesc);

    /**
     * Prices in fen fit an int up to 2147483647 fen, about 21.4 million yuan.
     */
    int getGoodsPrice();

    void setGoodsPrice(int goodsPrice);

    int getGoodsOriginalPrice();

    void setGoodsOriginalPrice(int goodsOriginalPrice);

    /**
     * The _f text is a separate property. The interface does not derive it from the int price, so
     * both may need setting.
     */
    String getGoodsPrice_f();

    void setGoodsPrice_f(String goodsPrice_f);

    String getGoodsOriginalPrice_f();

    void setGoodsOriginalPrice_f(String goodsOriginalPrice_f);
}
