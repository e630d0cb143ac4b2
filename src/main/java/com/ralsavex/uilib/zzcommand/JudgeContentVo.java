/*
 * Read-only judgeurl result with a list of buttons; only touid can change after creation, through
 * its setter. @Keep stops code shrinking from removing or renaming the class and its members, so
 * the field names stay as written.
 */
package com.ralsavex.uilib.zzcommand;

import androidx.annotation.Keep;

import java.util.List;

/**
 * judgeurl 接口返回的识别结果：结果标题、内容、图标、按钮；judgeType 为 "schoolBook" 且带 jumpUrl 时直接跳转。
 */
@Keep
public class JudgeContentVo {

    private String judgeType;

    private String jumpUrl;

    private String resultTitle;

    private String content;

    private String iconUrl;

    private List<ZZCmdButtonVo> buttons;

    /**
     * 被举报的用户 id，只在本地设置（来源 3）。
     */
    private String touid;

    public String getJudgeType() {
        return judgeType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getResultTitle() {
        return resultTitle;
    }

    public String getContent() {
        return content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<ZZCmdButtonVo> getButtons() {
        return buttons;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }
}
