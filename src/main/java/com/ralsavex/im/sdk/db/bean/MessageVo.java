/*
 * Holds one chat message as a mutable bean of nullable boxed fields, filled either through the
 * no-argument constructor and setters or through the all-field constructor, and read back through
 * plain getters. The five location columns also serve as general slots: package-private reserve
 * accessors alias them, and the quick-hint and goods-metric accessors here, like the card and
 * goods wrappers in this package, keep their own values in those same columns. Because several
 * named accessors share one slot, a value written under one name is read back under every other
 * name mapped to that slot. Only one message kind's meaning can occupy those columns at a time.
 */
package com.ralsavex.im.sdk.db.bean;

/**
 * 扩展消息实体
 */
public class MessageVo {
    /**
     * Every field is a boxed type, so any of them is null until set; unknowType is the only field
     * that starts with a value.
     */
    private Long clientId;

    private Long serverId;
    private Long targetUid;
    private Long time;
    private Integer type;
    private Boolean isReceived;
    private Integer sendStatus;
    private Integer readStatus;
    private String textContent;

    private String supportText;
    private String imgMd5;
    private String imgUrl;
    private String imgLocalPath;
    private Integer imgWidth;
    private Integer imgHeight;

    /**
     * imgSize is a String, unlike the numeric imgWidth and imgHeight; the business-card wrapper
     * stores its raw payload in this column.
     */
    private String imgSize;
    private String imgOriginal;
    private String faceGid;
    private String faceSid;

    /**
     * The video columns from videoPicMd5 through videoUrl, together with imgLocalPath and imgMd5
     * above, are reused by the business-card wrapper for contact and score text, so on card
     * messages they hold no media data.
     */
    private String videoPicMd5;
    private String videoPicUrl;
    private String videoLocalPicPath;
    private String videoMd5;
    private String videoUrl;
    private String videoLocalPath;
    private Long videoSize;
    private Long videoLength;
    private String riskTipJson;
    private String infoId;
    private String coterieId;
    /**
     * 原始数据
     */
    private String originalContent;
    private String extend;
    private String fromName;
    /**
     * A bean made with the no-argument constructor reports false here, while the full constructor
     * overwrites this with whatever is passed, including null.
     */
    private Boolean unknowType = false;

    /**
     * These five columns are also read and written as reserve1 to reserve5, in the order lon, lat,
     * zoom, name, info, so quick-hint, contact-card, business-card and goods data written through
     * those accessors replaces a stored location.
     */
    private String locationLon;
    private String locationLat;
    private String locationZoom;
    private String locationName;
    private String locationInfo;
    private String mapImgUrl;
    private String goodsTitle;
    private String goodsPic;
    /**
     * goodsPrice and goodsPriceCent below are independent strings; nothing here converts one into
     * the other, so a caller that reads both must set both.
     */
    private String goodsPrice;
    private String goodsId;
    private Integer canPoke;
    private Long triggerMsgId;
    private String pokeId;
    private Integer pokeType;
    private Long pokeTime;
    private Integer pokeReadStatus;
    private String pokeTitle;
    private String pokeSceneType;
    private String goodsPriceCent;

    //voice
    private String voiceFromStatusText;
    private String voiceToStatusText;
    private String voiceStatusType;
    private String voiceExtend;
    private Boolean isBackward;
    private Long triggerMsgClientId;
    private String phash;
    private Integer showStatus;
    /**
     * metric is its own column; getGoodsMetric does not read it but reads locationLon through
     * reserve1.
     */
    private String metric;
    /**
     * longitude and latitude are separate from locationLon and locationLat, so the reserve
     * aliasing never touches them.
     */
    private String longitude;
    private String latitude;
    private String orderId;


    /**
     * Leaves every field null except unknowType, which stays false; the rest are filled through
     * setters.
     */
    public MessageVo() {
    }

    /**
     * Parameters do not follow field declaration order: fromName comes right after targetUid, and
     * imgOriginal comes before imgSize. Both pairs are Strings, so passing them in declaration
     * order still compiles but puts each value into the other field; callers must match this
     * signature exactly.
     */
    public MessageVo(Long clientId, Long serverId, Long targetUid, String
            fromName, Long time, Integer type, Boolean isReceived, Integer sendStatus, Integer readStatus, String textContent, String supportText, String imgMd5, String imgUrl, String imgLocalPath, Integer imgWidth, Integer imgHeight, String imgOriginal, String imgSize, String faceGid, String faceSid, String videoPicMd5, String videoPicUrl, String videoLocalPicPath, String videoMd5, String videoUrl, String videoLocalPath, Long videoSize, Long videoLength, String riskTipJson, String infoId, String coterieId, String originalContent, String extend, Boolean unknowType, String locationLon, String locationLat, String locationZoom, String locationName, String locationInfo, String mapImgUrl, String goodsTitle, String goodsPic, String goodsPrice, String goodsId, Integer canPoke, Long triggerMsgId, String pokeId, Integer pokeType, Long pokeTime, Integer pokeReadStatus, String pokeTitle, String pokeSceneType, String goodsPriceCent, String voiceFromStatusText, String voiceToStatusText, String voiceStatusType, String voiceExtend, Boolean isBackward, Long triggerMsgClientId, String phash, Integer showStatus, String metric, String longitude, String latitude, String orderId) {
        this.clientId = clientId;
        this.serverId = serverId;
        this.targetUid = targetUid;
        this.fromName = fromName;
        this.time = time;
        this.type = type;
        this.isReceived = isReceived;
        this.sendStatus = sendStatus;
        this.readStatus = readStatus;
        this.textContent = textContent;
        this.supportText = supportText;
        this.imgMd5 = imgMd5;
        this.imgUrl = imgUrl;
        this.imgLocalPath = imgLocalPath;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        this.imgOriginal = imgOriginal;
        this.imgSize = imgSize;
        this.faceGid = faceGid;
        this.faceSid = faceSid;
        this.videoPicMd5 = videoPicMd5;
        this.videoPicUrl = videoPicUrl;
        this.videoLocalPicPath = videoLocalPicPath;
        this.videoMd5 = videoMd5;
        this.videoUrl = videoUrl;
        this.videoLocalPath = videoLocalPath;
        this.videoSize = videoSize;
        this.videoLength = videoLength;
        this.riskTipJson = riskTipJson;
        this.infoId = infoId;
        this.coterieId = coterieId;
        this.originalContent = originalContent;
        this.extend = extend;
        // Unlike the default, a null argument leaves unknowType null, and getUnknowType then
        // returns null.
        this.unknowType = unknowType;
        this.locationLon = locationLon;
        this.locationLat = locationLat;
        this.locationZoom = locationZoom;
        this.locationName = locationName;
        this.locationInfo = locationInfo;
        this.mapImgUrl = mapImgUrl;
        this.goodsTitle = goodsTitle;
        this.goodsPic = goodsPic;
        this.goodsPrice = goodsPrice;
        this.goodsId = goodsId;
        this.canPoke = canPoke;
        this.triggerMsgId = triggerMsgId;
        this.pokeId = pokeId;
        this.pokeType = pokeType;
        this.pokeTime = pokeTime;
        this.pokeReadStatus = pokeReadStatus;
        this.pokeTitle = pokeTitle;
        this.pokeSceneType = pokeSceneType;
        this.goodsPriceCent = goodsPriceCent;
        this.voiceFromStatusText = voiceFromStatusText;
        this.voiceToStatusText = voiceToStatusText;
        this.voiceStatusType = voiceStatusType;
        this.voiceExtend = voiceExtend;
        this.isBackward = isBackward;
        this.triggerMsgClientId = triggerMsgClientId;
        this.phash = phash;
        this.showStatus = showStatus;
        this.metric = metric;
        this.longitude = longitude;
        this.latitude = latitude;
        this.orderId = orderId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public Long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(Long targetUid) {
        this.targetUid = targetUid;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Returns the boxed value, which is null when never set; unboxing it straight to boolean would
     * throw NullPointerException.
     */
    public Boolean getIsReceived() {
        return isReceived;
    }

    public void setIsReceived(Boolean isReceived) {
        this.isReceived = isReceived;
    }

    public Integer getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(Integer sendStatus) {
        this.sendStatus = sendStatus;
    }

    public Integer getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getSupportText() {
        return supportText;
    }

    public void setSupportText(String supportText) {
        this.supportText = supportText;
    }

    public String getImgMd5() {
        return imgMd5;
    }

    public void setImgMd5(String imgMd5) {
        this.imgMd5 = imgMd5;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }

    public Integer getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(Integer imgWidth) {
        this.imgWidth = imgWidth;
    }

    public Integer getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(Integer imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getFaceGid() {
        return faceGid;
    }

    public void setFaceGid(String faceGid) {
        this.faceGid = faceGid;
    }

    public String getFaceSid() {
        return faceSid;
    }

    public void setFaceSid(String faceSid) {
        this.faceSid = faceSid;
    }

    public String getVideoPicMd5() {
        return videoPicMd5;
    }

    public void setVideoPicMd5(String videoPicMd5) {
        this.videoPicMd5 = videoPicMd5;
    }

    public String getVideoPicUrl() {
        return videoPicUrl;
    }

    public void setVideoPicUrl(String videoPicUrl) {
        this.videoPicUrl = videoPicUrl;
    }

    public String getVideoLocalPicPath() {
        return videoLocalPicPath;
    }

    public void setVideoLocalPicPath(String videoLocalPicPath) {
        this.videoLocalPicPath = videoLocalPicPath;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public Long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(Long videoSize) {
        this.videoSize = videoSize;
    }

    public Long getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(Long videoLength) {
        this.videoLength = videoLength;
    }

    public String getRiskTipJson() {
        return riskTipJson;
    }

    public void setRiskTipJson(String riskTipJson) {
        this.riskTipJson = riskTipJson;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getCoterieId() {
        return coterieId;
    }

    public void setCoterieId(String coterieId) {
        this.coterieId = coterieId;
    }

    public String getOriginalContent() {
        return originalContent;
    }

    public void setOriginalContent(String originalContent) {
        this.originalContent = originalContent;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * Returns false by default, but null if the full constructor or the setter was given null.
     */
    public Boolean getUnknowType() {
        return unknowType;
    }

    public void setUnknowType(Boolean unknowType) {
        this.unknowType = unknowType;
    }

    /**
     * Returns the same value as getReserve1, getQuickHintSelectAnswerReply and getGoodsMetric,
     * since all of them read locationLon.
     */
    public String getLocationLon() {
        return locationLon;
    }

    public void setLocationLon(String locationLon) {
        this.locationLon = locationLon;
    }

    /**
     * locationLat is shared with reserve2, with both quick-hint getters on that slot, and with
     * wrapper fields such as the contact card's risk tip.
     */
    public String getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public String getLocationZoom() {
        return locationZoom;
    }

    public void setLocationZoom(String locationZoom) {
        this.locationZoom = locationZoom;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public String getMapImgUrl() {
        return mapImgUrl;
    }

    public void setMapImgUrl(String mapImgUrl) {
        this.mapImgUrl = mapImgUrl;
    }

    public String getImgOriginal() {
        return imgOriginal;
    }

    public void setImgOriginal(String imgOriginal) {
        this.imgOriginal = imgOriginal;
    }

    public String getImgSize() {
        return imgSize;
    }

    public void setImgSize(String imgSize) {
        this.imgSize = imgSize;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getCanPoke() {
        return canPoke;
    }

    public void setCanPoke(Integer canPoke) {
        this.canPoke = canPoke;
    }

    public Long getTriggerMsgId() {
        return triggerMsgId;
    }

    public void setTriggerMsgId(Long triggerMsgId) {
        this.triggerMsgId = triggerMsgId;
    }

    public String getPokeId() {
        return pokeId;
    }

    public void setPokeId(String pokeId) {
        this.pokeId = pokeId;
    }

    public Integer getPokeType() {
        return pokeType;
    }

    public void setPokeType(Integer pokeType) {
        this.pokeType = pokeType;
    }

    public Long getPokeTime() {
        return pokeTime;
    }

    public void setPokeTime(Long pokeTime) {
        this.pokeTime = pokeTime;
    }

    public Integer getPokeReadStatus() {
        return pokeReadStatus;
    }

    public void setPokeReadStatus(Integer pokeReadStatus) {
        this.pokeReadStatus = pokeReadStatus;
    }

    public String getPokeTitle() {
        return pokeTitle;
    }

    public void setPokeTitle(String pokeTitle) {
        this.pokeTitle = pokeTitle;
    }

    public String getPokeSceneType() {
        return pokeSceneType;
    }

    public void setPokeSceneType(String pokeSceneType) {
        this.pokeSceneType = pokeSceneType;
    }

    public String getGoodsPriceCent() {
        return goodsPriceCent;
    }

    public void setGoodsPriceCent(String goodsPriceCent) {
        this.goodsPriceCent = goodsPriceCent;
    }


    // 预留字段复用 location 相关列
    String getReserve1() {
        // Package-private so the wrappers in this package can reach the slot. For example,
        // setGoodsMetric("m") followed by getLocationLon() yields "m".
        return locationLon;
    }

    /**
     * Writes straight into locationLon with no check of the message type; whichever accessor
     * writes last wins.
     */
    void setReserve1(String reserve1) {
        this.locationLon = reserve1;
    }

    String getReserve2() {
        return locationLat;
    }

    void setReserve2(String reserve2) {
        this.locationLat = reserve2;
    }

    String getReserve3() {
        return locationZoom;
    }

    void setReserve3(String reserve3) {
        this.locationZoom = reserve3;
    }

    String getReserve4() {
        return locationName;
    }

    void setReserve4(String reserve4) {
        this.locationName = reserve4;
    }

    /**
     * Private, unlike reserve1 to reserve4, so the wrappers cannot use locationInfo; within this
     * class only the quick-hint answer-reply accessors call it.
     */
    private String getReserve5() {
        return locationInfo;
    }

    private void setReserve5(String reserve5) {
        this.locationInfo = reserve5;
    }

    // 快捷回复字段存放在预留字段中
    public String getQuickHintNeedGuide() {
        // Need-guide and reply-text both map to reserve2; after setQuickHintReplyText("x") this
        // returns "x".
        return getReserve2();
    }

    public void setQuickHintNeedGuide(String quickHintNeedGuide) {
        this.setReserve2(quickHintNeedGuide);
    }

    public String getQuickHintQuestion() {
        // Shares reserve3 (locationZoom) with getQuickHintReplyType.
        return getReserve3();
    }

    public void setQuickHintQuestion(String quickHintQuestion) {
        this.setReserve3(quickHintQuestion);
    }

    public String getQuickHintAnswers() {
        // Shares reserve4 (locationName) with getQuickHintReplyAuto.
        return getReserve4();
    }

    public void setQuickHintAnswers(String quickHintAnswers) {
        this.setReserve4(quickHintAnswers);
    }

    public String getQuickHintAnswerReplys() {
        // The only caller of reserve5; apart from it, locationInfo is reached only through
        // getLocationInfo, setLocationInfo and the full constructor.
        return getReserve5();
    }

    public void setQuickHintAnswerReplys(String quickHintAnswerReplys) {
        this.setReserve5(quickHintAnswerReplys);
    }

    public String getQuickHintSelectAnswerReply() {
        // Reads locationLon, the same slot as getGoodsMetric, so a goods metric and a selected
        // answer reply cannot both be kept on one message.
        return getReserve1();
    }

    public void setQuickHintSelectAnswerReply(String quickHintSelectAnswerReply) {
        this.setReserve1(quickHintSelectAnswerReply);
    }

    public String getQuickHintReplyText() {
        // Same slot as getQuickHintNeedGuide; writing either one replaces the other.
        return getReserve2();
    }

    public void setQuickHintReplyText(String quickHintReplyText) {
        this.setReserve2(quickHintReplyText);
    }

    public String getQuickHintReplyType() {
        // Same slot as getQuickHintQuestion; writing either one replaces the other.
        return getReserve3();
    }

    public void setQuickHintReplyType(String quickHintReplyType) {
        this.setReserve3(quickHintReplyType);
    }

    public String getQuickHintReplyAuto() {
        // Same slot as getQuickHintAnswers; writing either one replaces the other.
        return getReserve4();
    }

    public void setQuickHintReplyAuto(String quickHintReplyAuto) {
        this.setReserve4(quickHintReplyAuto);
    }

    public String getVoiceFromStatusText() {
        return voiceFromStatusText;
    }

    public void setVoiceFromStatusText(String voiceFromStatusText) {
        this.voiceFromStatusText = voiceFromStatusText;
    }

    public String getVoiceToStatusText() {
        return voiceToStatusText;
    }

    public void setVoiceToStatusText(String voiceToStatusText) {
        this.voiceToStatusText = voiceToStatusText;
    }

    public String getVoiceStatusType() {
        return voiceStatusType;
    }

    public void setVoiceStatusType(String voiceStatusType) {
        this.voiceStatusType = voiceStatusType;
    }

    public String getVoiceExtend() {
        return voiceExtend;
    }

    public void setVoiceExtend(String voiceExtend) {
        this.voiceExtend = voiceExtend;
    }

    public String getGoodsMetric() {
        // Reads locationLon via reserve1, not the metric field, so setMetric has no effect on the
        // result.
        return getReserve1();
    }

    /**
     * Also overwrites locationLon and the quick-hint selected answer reply.
     */
    public void setGoodsMetric(String goodsMetric) {
        this.setReserve1(goodsMetric);
    }

    public Boolean getIsBackward() {
        return isBackward;
    }

    public void setIsBackward(Boolean isBackward) {
        this.isBackward = isBackward;
    }

    public Long getTriggerMsgClientId() {
        return triggerMsgClientId;
    }

    public void setTriggerMsgClientId(Long triggerMsgClientId) {
        this.triggerMsgClientId = triggerMsgClientId;
    }

    public String getPhash() {
        return phash;
    }

    public void setPhash(String phash) {
        this.phash = phash;
    }

    public Integer getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(Integer showStatus) {
        this.showStatus = showStatus;
    }

    public String getMetric() {
        return metric;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
