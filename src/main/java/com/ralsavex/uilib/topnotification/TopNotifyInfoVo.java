/*
 * Holds what one top notification shows and does: title and content text with optional line
 * limits, image sources, a placeholder drawable, the URI opened on click, and the fields logged
 * with that click. TopNotifyHelper passes it to TopNotifyPop, which reads it to fill its views and
 * to route and log clicks.
 */
package com.ralsavex.uilib.topnotification;

import androidx.annotation.Keep;

import com.ralsavex.uilib.UiResources;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面顶部工作台会消息通知data对象
 */
@Keep
public class TopNotifyInfoVo {
    private String type;

    private String title;

    private String content;

    /**
     * When non-null it is parsed as a URI and loaded; a non-empty picture in valueVo is loaded
     * after it and replaces it.
     */
    private String pic;

    /**
     * Opened through the router when the pop is clicked, and also logged as the clicked target.
     */
    private String jumpUri;

    /**
     * Its button text decides whether the pop shows a button and which fields the click log
     * carries.
     */
    private TopNotifyMsgVo valueVo;

    /**
     * Defaults to the push-message icon; TopNotifyPop sets a placeholder only when this is
     * non-zero, so 0 means none.
     */
    private int placeId = UiResources.drawable.icon_push_message;

    /**
     * TopNotifyPop applies this only when it is above 1; 0 or 1 leaves the layout's own line
     * setting.
     */
    private int titleMaxLines;

    private int contentMaxLines;

    private String stationId;

    private Map<String, String> traceMap;

    private String pageId;

    /**
     * The map is created even when the pair is then rejected, so after any call getTraceMap
     * returns a map, and before the first call it returns null. Null keys or values are dropped,
     * and a repeated key overwrites the old value.
     */
    public void addTraceMap(String key, String value){

        if(traceMap==null){
            traceMap = new HashMap<>();
        }
        if(key==null||value==null){
            return;
        }
        traceMap.put(key,value);
    }
    public Map<String, String> getTraceMap(){
        return traceMap;
    }
    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public int getPlaceId() {
        return placeId;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getJumpUri() {
        return jumpUri;
    }

    public void setJumpUri(String jumpUri) {
        this.jumpUri = jumpUri;
    }

    public TopNotifyMsgVo getValueVo() {
        return valueVo;
    }

    public void setValueVo(TopNotifyMsgVo valueVo) {
        this.valueVo = valueVo;
    }

    public int getTitleMaxLines() {
        return titleMaxLines;
    }

    public void setTitleMaxLines(int titleMaxLines) {
        this.titleMaxLines = titleMaxLines;
    }

    public int getContentMaxLines() {
        return contentMaxLines;
    }

    public void setContentMaxLines(int contentMaxLines) {
        this.contentMaxLines = contentMaxLines;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
