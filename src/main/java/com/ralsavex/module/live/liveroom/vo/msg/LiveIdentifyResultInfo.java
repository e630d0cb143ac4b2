/*
 * Data for an identification result card: ID, image, title, button label and link, labels, body
 * text, type, a countdown kept as a string, and a jump URL.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LiveIdentifyResultInfo {
    /**
     * 鉴定ID
     */
    public String id;
    /**
     * 鉴定图片
     */
    public String pic;
    /**
     * 鉴定鉴定标题
     */
    public String title;
    /**
     * 鉴定按钮文字
     */
    public String button;

    /**
     * 鉴定卡片的跳转
     */
    public String buttonUrl;

    /**
     * 标签文字
     */
    public List<String> labels;
    /**
     * 正文
     */
    public String normalText;
    /**
     * 类型
     */
    public String type;

    /**
     * 倒计时秒数
     */
    public String countSeconds;

    /**
     * 跳转链接
     */
    public String jumpUrl;

    @Override
    public String toString() {
        return "LiveIdentifyResultInfo{" +
                "id='" + id + '\'' +
                ", pic='" + pic + '\'' +
                ", title='" + title + '\'' +
                ", button='" + button + '\'' +
                ", buttonUrl='" + buttonUrl + '\'' +
                ", labels=" + labels +
                ", normalText='" + normalText + '\'' +
                ", type='" + type + '\'' +
                ", countSeconds='" + countSeconds + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                '}';
    }
}
