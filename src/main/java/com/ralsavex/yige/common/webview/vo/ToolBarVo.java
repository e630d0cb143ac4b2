/*
 * Describes a web page toolbar: a type code, a shopping cart count and link, and a seller chat
 * name, icon and link. Gson maps the JSON keys chatText, chatIcon and chatJumpUrl onto the seller
 * fields, so the JSON names and the Java names differ. It is Serializable with a fixed version id,
 * so stored copies stay readable after compatible changes.
 */
package com.ralsavex.yige.common.webview.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class ToolBarVo implements Serializable {

    private static final long serialVersionUID = -8238913594041346048L;

    /**
     * 购物车
     */
    public static final String BUY_CAR = "1";

    /**
     * 工具栏类型
     */
    private String toolBarType;


    /**
     * 购物车数量
     */
    private int shoppingCount;

    /**
     * 购物车跳转url
     */
    private String shoppingJumpUrl;

    /**
     * 商家名称
     */
    @SerializedName("chatText")
    private String sellerName;

    /**
     * 商家icon
     */
    @SerializedName("chatIcon")
    private String sellerIcon;

    /**
     * 商家跳转url
     */
    @SerializedName("chatJumpUrl")
    private String sellerJumpUrl;

    /**
     * The type is a string code, so compare it with BUY_CAR using equals.
     */
    public String getToolBarType() {
        return toolBarType;
    }

    public void setToolBarType(String toolBarType) {
        this.toolBarType = toolBarType;
    }

    /**
     * A primitive int, so it reads 0 when the count is absent; negative values are not turned
     * away.
     */
    public int getShoppingCount() {
        return shoppingCount;
    }

    public void setShoppingCount(int shoppingCount) {
        this.shoppingCount = shoppingCount;
    }

    public String getShoppingJumpUrl() {
        return shoppingJumpUrl;
    }

    public void setShoppingJumpUrl(String shoppingJumpUrl) {
        this.shoppingJumpUrl = shoppingJumpUrl;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSellerIcon() {
        return sellerIcon;
    }

    public void setSellerIcon(String sellerIcon) {
        this.sellerIcon = sellerIcon;
    }

    public String getSellerJumpUrl() {
        return sellerJumpUrl;
    }

    public void setSellerJumpUrl(String sellerJumpUrl) {
        this.sellerJumpUrl = sellerJumpUrl;
    }
}
