/*
 * Fills a MessageVo from the XML in its original content: parse walks the document with a pull
 * parser and hands each start tag to parseElement, which copies that element's attributes onto the
 * message or into its card wrappers, and then resolveType picks the final message type. Text from
 * every text element is gathered in one builder and written to the message once, at the end. The
 * face name and quickHintType are kept in fields until resolveType reads them. None of this state
 * is reset between calls, so each instance is meant for a single parse.
 */
package com.ralsavex.im.sdk.core.parser;

import android.text.TextUtils;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.module.SocketEventLogger;
import com.ralsavex.im.sdk.core.validate.ValueValidator;
import com.ralsavex.im.sdk.db.bean.MessageVo;
import com.ralsavex.im.sdk.db.bean.MessageVoWrapperBusinessCard;
import com.ralsavex.im.sdk.db.bean.MessageVoWrapperContactCard;
import com.ralsavex.im.sdk.db.bean.MessageVoWrapperGoodsInfo;
import com.ralsavex.im.sdk.utils.HashUtils;
import com.ralsavex.im.sdk.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 消息Xml解析器
 */
public class MessageXmlParser {

    /** 解析的消息 */
    private MessageVo message;

    /**
     * Stays null until the first text element, so a message without any text element keeps
     * whatever text content it already had.
     */
    private StringBuilder textContent;
    /**
     * Name from the last zzface element; it is used only when resolveType chooses the face type,
     * where it becomes the bracketed text.
     */
    private String faceName;

    /** 由节点指定的消息类型 */
    private int quickHintType;

    public MessageXmlParser(MessageVo message) {
        this.message = message;
    }

    /**
     * Returns true once the whole document has been walked and the type resolved. Any exception,
     * including malformed XML or a null original content, is logged locally and to the socket
     * event log, and the method returns false; fields set before the failure stay on the message.
     */
    public boolean parse() {
        ZLog.debugFormat("parse message xml : %s", message.getOriginalContent());

        InputStream inputStream = null;

        try {
            inputStream = new ByteArrayInputStream(message.getOriginalContent().getBytes());

            XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
            pullParser.setInput(inputStream, "utf-8");

            int eventCode = pullParser.getEventType();
            // Only start tags are acted on; end tags and text between tags are passed over, so all
            // data has to come from attributes.
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        String nodeName = pullParser.getName();
                        // A start tag with an empty name is skipped rather than being treated as
                        // an unknown element.
                        if (!StringUtils.isNullOrEmpty(nodeName)) {
                            parseElement(pullParser, nodeName);
                        }
                        break;
                    default:
                        break;
                }
                eventCode = pullParser.next();
            }

            // Written only when at least one text element was seen; resolveType may later replace
            // it with a bracketed label.
            if (textContent != null) {
                message.setTextContent(textContent.toString());
            }
            // Must run after the text content is set, because its last rule chooses type 1 from
            // that text.
            resolveType();
            ZLog.debugFormat("message parsed type:%d, content:%s", message.getType(), message.getTextContent());

            return true;

        } catch (Exception e) {
            ZLog.warnThrowable("message parse xml error", e);
            SocketEventLogger.logEvent("imParser", "message", "error", e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ZLog.warnThrowable("message input stream close error", e);
                }
            }
        }

        return false;
    }

    /**
     * Dispatches on the element name, reading attributes with an empty namespace. A name not
     * listed here marks the message as unknown type but does not stop parsing, so later elements
     * are still read.
     */
    private void parseElement(XmlPullParser pullParser, String element) {

        if (element.equals("msg")) {
            // msg 节点，解析消息拥有者和 is_backward
            String fromName = pullParser.getAttributeValue("", "n");
            // A missing or empty n attribute falls back to the fixed visitor label.
            message.setFromName(StringUtils.isNullOrEmpty(fromName) ? "访客" : fromName);

            // True only when is_backward is exactly "1"; an absent attribute or any other value
            // gives false.
            message.setIsBackward("1".equals(pullParser.getAttributeValue("", "is_backward")));

        } else if (element.equals("text")) {
            // text 节点，解析文本内容
            String content = pullParser.getAttributeValue("", "c");

            // Text elements are joined in document order, so c="ab" followed by c="cd" gives
            // "abcd". A text element without c adds nothing, but it still creates the builder, so
            // the text content is then set, possibly to an empty string.
            if (textContent == null) {
                textContent = new StringBuilder();
            }
            textContent.append(StringUtils.isNullOrEmpty(content) ? "" : content);

        } else if (element.equals("zzface")) {
            // zzface 节点，解析表情内容、表情名字
            message.setFaceGid(pullParser.getAttributeValue("", "gid"));
            message.setFaceSid(pullParser.getAttributeValue("", "sid"));
            faceName = pullParser.getAttributeValue("", "n");

        } else if (element.equals("capimg")) {
            // capimg 节点，解析图片消息的内容
            message.setImgUrl(pullParser.getAttributeValue("", "url"));
            message.setImgMd5(pullParser.getAttributeValue("", "s"));
            message.setImgWidth(HashUtils.parseInt(pullParser.getAttributeValue("", "w")));
            message.setImgHeight(HashUtils.parseInt(pullParser.getAttributeValue("", "h")));
            message.setImgOriginal(pullParser.getAttributeValue("", "original"));
            message.setImgSize(pullParser.getAttributeValue("", "size"));
            message.setPhash(pullParser.getAttributeValue("", "phash"));

        } else if (element.equals("zzvideo")) {
            // zzvideo 节点，解析视频消息的内容
            message.setVideoPicMd5(pullParser.getAttributeValue("", "picMd5"));
            message.setVideoPicUrl(pullParser.getAttributeValue("", "picUrl"));
            message.setVideoMd5(pullParser.getAttributeValue("", "videoMd5"));
            message.setVideoUrl(pullParser.getAttributeValue("", "videoUrl"));
            message.setVideoSize(HashUtils.parseLong(pullParser.getAttributeValue("", "videoSize")));
            message.setVideoLength(HashUtils.parseLong(pullParser.getAttributeValue("", "videoLength")));

        } else if (element.equals("userdata")) {
            // userdata 节点，解析 infoId、coterieId、orderId
            message.setInfoId(pullParser.getAttributeValue("", "sid"));
            message.setCoterieId(pullParser.getAttributeValue("", "cid"));
            message.setOrderId(pullParser.getAttributeValue("", "oid"));
        } else if (element.equals("zzbell")) {
            // bell 节点，解析消息风控相关标识
            String spamTip = pullParser.getAttributeValue("", "spam");
            // A received message stores the raw spam attribute as it is, even when it is null. A
            // sent message stores only the selfMsgNew string from the JSON, and keeps its previous
            // risk tip when the attribute is missing, is not JSON, or lacks that key.
            if (message.getIsReceived()) {
                // 接收的消息，直接存储风控标识
                message.setRiskTipJson(spamTip);
            } else if (spamTip != null) {
                // 发送的消息，取 selfMsgNew 作为风控tip
                String selfMsgNewTip = null;
                try {
                    JSONObject spamTipObj = new JSONObject(spamTip);
                    if (spamTipObj.has("selfMsgNew")) {
                        selfMsgNewTip = spamTipObj.getString("selfMsgNew");
                    }
                } catch (JSONException e) {
                    ZLog.warnThrowable("MessageXmlParser zzbell", e);
                }
                if (selfMsgNewTip != null) {
                    message.setRiskTipJson(selfMsgNewTip);
                }
            }
        } else if (element.equals("zzlocation")) {
            // zzlocation 节点，解析位置消息的内容
            message.setLocationLon(pullParser.getAttributeValue("", "lon"));
            message.setLocationLat(pullParser.getAttributeValue("", "lat"));
            message.setLocationZoom(pullParser.getAttributeValue("", "zoom"));
            message.setLocationName(pullParser.getAttributeValue("", "locationName"));
            message.setLocationInfo(pullParser.getAttributeValue("", "locationInfo"));
            message.setMapImgUrl(pullParser.getAttributeValue("", "mapImgUrl"));

        } else if (element.equals("zzgoods")) {
            // zzgoods 节点，解析宝贝消息的内容
            message.setGoodsId(pullParser.getAttributeValue("", "goodsId"));
            message.setGoodsTitle(pullParser.getAttributeValue("", "goodsTitle"));
            message.setGoodsPic(pullParser.getAttributeValue("", "goodsPic"));
            message.setGoodsPrice(pullParser.getAttributeValue("", "goodsPrice"));
            message.setGoodsPriceCent(pullParser.getAttributeValue("", "goodsPriceCent"));
            message.setGoodsMetric(pullParser.getAttributeValue("", "metric"));
            // 附加字段
            Integer originalType = message.getType();
            message.setType(6);
            MessageVoWrapperGoodsInfo goodsInfo = MessageVoWrapperGoodsInfo.getInstance(message);
            if (goodsInfo != null) {
                goodsInfo.setComBtnRaw(pullParser.getAttributeValue("", "comBtnRaw"));
                goodsInfo.setHunterRaw(pullParser.getAttributeValue("", "hunterRaw"));
            }
            message.setType(originalType);

        } else if (element.equals("zzquickhint")) {
            // zzquickhint 节点，解析引导消息的内容
            message.setQuickHintNeedGuide(pullParser.getAttributeValue("", "needGuide"));
            message.setQuickHintQuestion(pullParser.getAttributeValue("", "question"));
            message.setQuickHintAnswers(pullParser.getAttributeValue("", "answers"));
            message.setQuickHintAnswerReplys(pullParser.getAttributeValue("", "answerReplys"));
            message.setQuickHintSelectAnswerReply(pullParser.getAttributeValue("", "selectAnswerReply"));
            // A recorded 7 becomes the type only when the question attribute was non-empty; see
            // resolveType.
            quickHintType = 7;

        } else if (element.equals("zzquickhintreply")) {
            // zzquickhintreply 节点，解析引导回复消息的内容
            message.setQuickHintReplyText(pullParser.getAttributeValue("", "replyText"));
            message.setQuickHintReplyType(pullParser.getAttributeValue("", "replyType"));
            quickHintType = 8;

        } else if (element.equals("zzvoice")) {
            // zzvoice 节点，解析语音状态提示消息的内容
            message.setVoiceFromStatusText(pullParser.getAttributeValue("", "fromStatusText"));
            message.setVoiceToStatusText(pullParser.getAttributeValue("", "toStatusText"));
            message.setVoiceStatusType(pullParser.getAttributeValue("", "statusType"));
            message.setVoiceExtend(pullParser.getAttributeValue("", "extend"));

        } else if (element.equals("zzwxcard")) {
            // zzwxcard 节点
            // 附加字段
            Integer originalType = message.getType();
            message.setType(10);
            MessageVoWrapperContactCard contactCard = MessageVoWrapperContactCard.getInstance(message);
            // The card is filled only while its type is empty, so a card whose type is already
            // set, for example by an earlier zzcontactcard element, is not replaced; filling it
            // also marks the type as wechat.
            if (contactCard != null && TextUtils.isEmpty(contactCard.getType())) {
                contactCard.setType("wechat");
                contactCard.setName(pullParser.getAttributeValue("", "wxName"));
                contactCard.setRiskTip(pullParser.getAttributeValue("", "riskTip"));
                contactCard.setSendTip(pullParser.getAttributeValue("", "sendWxcardTip"));
                contactCard.setReceiveTip(pullParser.getAttributeValue("", "receiveWxcardTip"));
            }
            message.setType(originalType);
            // Unlike 7 and 8, a recorded 10 becomes the type unconditionally in resolveType, even
            // when no wrapper was returned.
            quickHintType = 10;

        } else if (element.equals("zzcontactcard")) {
            // zzcontactcard 节点
            // 附加字段
            Integer originalType = message.getType();
            message.setType(10);
            MessageVoWrapperContactCard contactCard = MessageVoWrapperContactCard.getInstance(message);
            if (contactCard != null) {
                // The card type is copied straight from the type attribute, with no wechat default
                // as in zzwxcard.
                contactCard.setType(pullParser.getAttributeValue("", "type"));
                contactCard.setName(pullParser.getAttributeValue("", "name"));
                contactCard.setRiskTip(pullParser.getAttributeValue("", "riskTip"));
                contactCard.setSendTip(pullParser.getAttributeValue("", "sendTip"));
                contactCard.setReceiveTip(pullParser.getAttributeValue("", "receiveTip"));
            }
            message.setType(originalType);
            quickHintType = 10;

        } else if (element.equals("zzbusinesscard")) {
            Integer originalType = message.getType();
            message.setType(11);
            MessageVoWrapperBusinessCard businessCard = MessageVoWrapperBusinessCard.getInstance(message);
            if (businessCard != null) {
                businessCard.setNickname(pullParser.getAttributeValue("", "nickname"));
                businessCard.setHeadImgUrl(pullParser.getAttributeValue("", "headImgUrl"));
                businessCard.setUserLevelImgUrl(pullParser.getAttributeValue("", "userLevelImgUrl"));
                businessCard.setUserIdLabels(pullParser.getAttributeValue("", "userIdLabels"));
                businessCard.setSalesInfo(pullParser.getAttributeValue("", "salesInfo"));

                businessCard.setCatesInfo(pullParser.getAttributeValue("", "catesInfo"));
                businessCard.setWechat(pullParser.getAttributeValue("", "wechat"));
                businessCard.setMobile(pullParser.getAttributeValue("", "mobile"));
                businessCard.setAvgScore(pullParser.getAttributeValue("", "avgScore"));
                businessCard.setDescScore(pullParser.getAttributeValue("", "descScore"));
                businessCard.setAttitudeScore(pullParser.getAttributeValue("", "attitudeScore"));
                businessCard.setRaw(pullParser.getAttributeValue("", "raw"));
            }
            message.setType(originalType);
            // Like 10, a recorded 11 becomes the type without any further check.
            quickHintType = 11;

        } else if (element.equals("zzmodifyevaluation")){
            // 12 has no branch of its own in resolveType; it becomes the type only if
            // ValueValidator.isInRange accepts it.
            quickHintType = 12;
            // extend 为修改评价卡片的raw数据
            message.setExtend(pullParser.getAttributeValue("", "raw"));
        } else if (element.equals("font")) {
            // 暂时什么都不做
        } else {
            // Only the flag is set here; quickHintType is left as it was, so a known element
            // elsewhere in the document still decides the type.
            message.setUnknowType(true);
        }
    }

    /**
     * Uses the first rule that matches, in a fixed order: hint and card types recorded by
     * parseElement, then face, video, image, location, goods, voice status, and finally plain
     * text. Once a rule matches, no later rule runs, so a message with both image fields and a
     * goodsId becomes an image. Face, video, image, location and goods also replace the text
     * content with a bracketed label. If nothing matches, the type stays as it was before parsing.
     */
    private void resolveType() {
        // A 7 or 8 whose required text is empty does not stop here; it falls through to the range
        // check on the same value and then to the later rules.
        if (7 == quickHintType && !StringUtils.isNullOrEmpty(message.getQuickHintQuestion())) {
            message.setType(7);
        } else if (8 == quickHintType && !StringUtils.isNullOrEmpty(message.getQuickHintReplyText())) {
            message.setType(8);

        } else if (10 == quickHintType) {
            message.setType(10);
        } else if (11 == quickHintType) {
            message.setType(11);
        } else if (ValueValidator.isInRange(quickHintType)) {
            //如果是有效的id，则直接使用
            message.setType(quickHintType);
        } else if (!StringUtils.isNullOrEmpty(message.getFaceGid()) && !StringUtils.isNullOrEmpty(message.getFaceSid())) {
            // 表情消息
            message.setType(3);
            // The label uses the name from the last zzface element.
            message.setTextContent("[" + faceName + "]");

        } else if (!StringUtils.isNullOrEmpty(message.getVideoMd5()) && !StringUtils.isNullOrEmpty(message.getVideoUrl())
                && !StringUtils.isNullOrEmpty(message.getVideoPicMd5()) && !StringUtils.isNullOrEmpty(message.getVideoPicUrl())) {
            // 视频消息
            message.setType(4);
            message.setTextContent("[视频消息]");

        } else if (!StringUtils.isNullOrEmpty(message.getImgMd5()) && !StringUtils.isNullOrEmpty(message.getImgUrl())) {
            // 图片消息
            message.setType(2);
            message.setTextContent("[图片消息]");

        } else if (!StringUtils.isNullOrEmpty(message.getLocationLon()) && !StringUtils.isNullOrEmpty(message.getLocationLat())
                && !StringUtils.isNullOrEmpty(message.getLocationZoom()) && !StringUtils.isNullOrEmpty(message.getLocationName())
                && !StringUtils.isNullOrEmpty(message.getLocationInfo()) && !StringUtils.isNullOrEmpty(message.getMapImgUrl())) {
            // 位置消息
            message.setType(5);
            message.setTextContent("[位置消息]");

        } else if (!StringUtils.isNullOrEmpty(message.getGoodsId())) {
            // 宝贝消息
            message.setType(6);
            message.setTextContent("[宝贝分享]");

        } else if (!StringUtils.isNullOrEmpty(message.getVoiceStatusType())) {
            // 语音状态提示消息
            message.setType(9);

        } else if (!StringUtils.isNullOrEmpty(message.getTextContent())) {
            // Reached only when text content is non-empty and every richer rule failed.
            message.setType(1);

        }
    }
}
