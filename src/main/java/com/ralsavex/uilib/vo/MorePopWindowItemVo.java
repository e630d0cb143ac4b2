/*
 * Holds one entry of a pop-up menu as a plain bean that Gson can fill from JSON and Java
 * serialization can store: the display text, an operate id string matched against the constants
 * below, an optional jump URL, red-point fields and a login requirement. Code outside this class
 * decides what each id does; the class itself only carries values through getters and setters.
 */
package com.ralsavex.uilib.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 更多弹出框中的菜单项，按operateId区分功能
 */
public class MorePopWindowItemVo implements Serializable {
    /**
     * Fixed so that instances serialized before compatible field changes here can still be read;
     * changing the number makes older serialized data fail to load.
     */
    private static final long serialVersionUID = -5722548633384444736L;
    // 删除
    public static final String QUIT = "51";
    // 编辑
    public static final String EDIT = "102";
    // 分享
    public static final String SHARE = "101";
    // 安全与投诉
    public static final String COMPLAINTS = "103";
    // 拉黑对方
    public static final String BLOCK_FRIEND = "104";
    // 旧消息
    public static final String MESSAGE = "1";
    // 我想要
    public static final String MY_WANT = "2";
    // 举报
    public static final String REPORT = "3";
    public static final String BUY_CAR = "601";
    // 取消推荐
    public static final String CANCEL_RECOMMEND = "306";
    // 取消置顶
    public static final String CANCEL_TOP = "301";
    // 订单置顶
    public static final String ORDER_TOP = "302";
    // 关闭下单
    public static final String CLOSE_DOWN = "303";
    // 移到区
    public static final String MOVE_SECTION = "304";
    // 推荐
    public static final String RECOMMEND = "305";
    public static final String QZ_TC = "311";
    public static final String QZ_XHW = "312";
    public static final String QZ_YQRQ = "313";
    /**
     * json中对应itemText字段
     */
    @SerializedName("itemText")
    private String title;
    /**
     * A string, so matching it against constants such as EDIT ("102") needs equals rather than ==;
     * the numeric-looking text is never parsed here.
     */
    private String operateId;
    private String jumpUrl;
    // 是否显示红点
    private boolean hasRedPoint;
    // 红点数量
    private String count;
    /**
     * Starts true, and since the class has an implicit no-argument constructor Gson keeps this
     * default when the JSON omits the field, so an item requires login unless told otherwise.
     */
    private boolean isNeedLogin = true;

    @Override
    public String toString() {
        // Prints only title and operateId; the URL, red-point and login fields are left out.
        return "MorePopWindowItemVo{" +
                "title='" + title + '\'' +
                ", operateId='" + operateId + '\'' +
                '}';
    }

    public boolean isHasRedPoint() {
        return hasRedPoint;
    }

    public void setHasRedPoint(boolean hasRedPoint) {
        this.hasRedPoint = hasRedPoint;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOperateId() {
        return operateId;
    }

    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }

    public boolean isNeedLogin() {
        return isNeedLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        isNeedLogin = needLogin;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
