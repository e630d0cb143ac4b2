/*
 * Describes one entry of a pop-up menu shown over a web page: its label, an operation code, an
 * optional link and whether the action needs login. Codes are strings, so operateId has to be
 * compared against the constants with equals, not ==. Gson reads the label from the JSON key
 * itemText, and @Keep preserves the names that reflection relies on.
 */
package com.ralsavex.yige.common.webview.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class PopWindowItemVo implements Serializable {

    /**
     * A fixed version id keeps already-serialized instances readable after compatible changes such
     * as added fields.
     */
    private static final long serialVersionUID = -5722548633384444736L;

    /**
     * 站内信
     */
    public static final String MESSAGE = "1";

    /**
     * 我的求
     */
    public static final String MY_WANT = "2";

    /**
     * 举报
     */
    public static final String REPORT = "3";

    /**
     * 分享
     */
    public static final String SHARE = "101";

    /**
     * 编辑
     */
    public static final String EDIT = "102";

    /**
     * 投诉
     */
    public static final String COMPLAINTS = "103";

    /**
     * 拉黑
     */
    public static final String BLOCK_FRIEND = "104";

    /**
     * 取消置顶
     */
    public static final String CANCEL_TOP = "301";

    /**
     * 置顶
     */
    public static final String ORDER_TOP = "302";

    /**
     * 下架
     */
    public static final String CLOSE_DOWN = "303";

    /**
     * 移动分区
     */
    public static final String MOVE_SECTION = "304";

    /**
     * 推荐
     */
    public static final String RECOMMEND = "305";

    /**
     * 取消推荐
     */
    public static final String CANCEL_RECOMMEND = "306";

    /**
     * 编辑-退出群组
     */
    public static final String QUIT = "51";

    /**
     * 群裙-TC
     */
    public static final String QZ_TC = "311";

    /**
     * 群-星汇玩
     */
    public static final String QZ_XHW = "312";

    /**
     * 群-邀请入群
     */
    public static final String QZ_YQRQ = "313";

    /**
     * 想买车
     */
    public static final String BUY_CAR = "601";
    
    /**
     * title
     */
    @SerializedName("itemText")
    private String title;

    /**
     * operateId
     *
     * 101 => 详情：分享
     * 102 => 详情：编辑
     * 103 => 详情：投诉
     * 104 => 详情：拉黑
     *
     * 301 => 置顶：取消置顶
     * 302 => 置顶：置顶
     * 303 => 置顶：下架
     * 304 => 置顶：移到分区
     * 305 => 置顶：推荐
     * 306 => 置顶：取消推荐
     */
    private String operateId;

    /**
     * 跳转链接
     */
    private String jumpUrl;

    /**
     * 操作是否需要登录
     */
    private boolean isNeedLogin = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOperateId() {
        return operateId;
    }

    /**
     * Any string is stored; a code with no matching constant is not turned away here.
     */
    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }

    /**
     * The field initializer sets this to true, and with the implicit no-arg constructor Gson runs
     * that initializer, so an item whose JSON omits the flag still requires login.
     */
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

    /**
     * Only title and operateId appear in the text; jumpUrl and the login flag are left out.
     */
    @Override
    public String toString() {
        return "PopWindowItemVo{" +
                "title='" + title + '\'' +
                ", operateId='" + operateId + '\'' +
                '}';
    }
}
