/*
 * Turns a system message into dialog data by reading its original content as XML with a pull
 * parser and keeping the text of the k, v and title elements. The message itself is kept for its
 * id. getTargetPage maps the parsed k text through the parallel SERVER_K and LOCAL_K arrays to a
 * negative page type. It returns 0 when nothing matches.
 */
package com.ralsavex.yige.common.im.vo;

import androidx.annotation.Keep;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.sdk.db.bean.SystemMessageVo;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@Keep
public class DialogMsgVo {

    /**
     * Values parsed from the k, v and title tags of the system message content.
     */
    private String title;
    private String key;
    private String value;
    /**
     * Kept only so getMsgId can read the id of the source message; createInstance sets it before
     * parsing.
     */
    private SystemMessageVo systemMessageVo;


    /**
     * Returns null when the input is null or when any parse step throws, so callers must check the
     * result.
     */
    public static DialogMsgVo createInstance(SystemMessageVo systemMessageVo) {
        if (systemMessageVo == null) {
            return null;
        }
        DialogMsgVo vo = new DialogMsgVo();
        vo.systemMessageVo = systemMessageVo;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(
                    new ByteArrayInputStream(systemMessageVo.getOriginalContent().getBytes()),
                    "utf-8"
            );
            int eventType = xmlPullParser.getEventType();
            String nodeName;
            // Walks every event until the end of the document, so if a tag repeats, the text of
            // its last occurrence is the one kept.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        nodeName = xmlPullParser.getName();
                        // nextText reads the element's text and leaves the parser on its end tag;
                        // the next call to next() then moves past it.
                        if (nodeName.equals("k")) {
                            vo.key = xmlPullParser.nextText();
                        } else if (nodeName.equals("v")) {
                            vo.value = xmlPullParser.nextText();
                        } else if (nodeName.equals("title")) {
                            vo.title = xmlPullParser.nextText();
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // Logs the failure, then drops the partly filled object rather than returning it.
            ZLog.debug(TAG + " -> createInstance error. " + e);
            return null;
        }
        return vo;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A missing id is reported as 0 instead of throwing on unboxing.
     */
    public long getMsgId() {
        Long msgId = systemMessageVo.getMsgId();
        return msgId == null ? 0 : msgId;
    }

    public String getK() {
        return key;
    }

    public String getV() {
        return value;
    }

    /**
     * 获取对话页的title
     *
     * @return
     */
    public String getDialogTitle() {
        // Returns the same title field as getTitle.
        return title;
    }

    /**
     * 获取要跳转的页面类型
     *
     * @return
     */
    public int getTargetPage() {
        // Scans up to the shorter array length and returns the LOCAL_K entry at the matching
        // index, for example key "order" is at index 4, giving TYPE_ORDER_DETAIL (-5). A null or
        // unknown key returns 0.
        int i = 0;
        while (i < SERVER_K.length && i < LOCAL_K.length) {
            if (SERVER_K[i].equals(key)) {
                return LOCAL_K[i];
            }
            i++;
        }
        return 0;
    }

    @Keep
    public static class OrderDetailDialogMessage {
        String id;

        public String getId() {
            return id;
        }
    }


    public static final String TAG = "DialogMsgVo";
    /**
     * Index order must match LOCAL_K, since getTargetPage pairs the two arrays by position.
     */
    public static final String[] SERVER_K = {"buyed", "selled", "lmsg", "coupon", "order", "msg", "h5", "search", "village"};
    /**
     * The TYPE_ values are compile-time constants, so this array gets their real values even
     * though they are declared further down.
     */
    public static final int[] LOCAL_K = {DialogMsgVo.TYPE_MY_BUYED,
            DialogMsgVo.TYPE_MY_SELLED,
            DialogMsgVo.TYPE_LEFT_MESSAGE,
            DialogMsgVo.TYPE_MY_VOUCHER,
            DialogMsgVo.TYPE_ORDER_DETAIL,
            DialogMsgVo.TYPE_PRIVATE_MESSAGE,
            DialogMsgVo.TYPE_WEBSITE,
            DialogMsgVo.TYPE_SEARCH,
            DialogMsgVo.TYPE_VILLAGE};
    /**
     * 我买到的
     * buyed
     */
    public static final int TYPE_MY_BUYED = -1;
    /**
     * 我卖出的
     * selled
     */
    public static final int TYPE_MY_SELLED = -2;
    /**
     * 我的留言
     * lmsg
     */
    public static final int TYPE_LEFT_MESSAGE = -3;
    /**
     * 我的券
     * coupon
     */
    public static final int TYPE_MY_VOUCHER = -4;
    /**
     * 订单详情页
     * order
     */
    public static final int TYPE_ORDER_DETAIL = -5;
    /**
     * 私信详情
     * msg
     */
    public static final int TYPE_PRIVATE_MESSAGE = -6;
    /**
     * 网页
     * h5
     */
    public static final int TYPE_WEBSITE = -7;
    /**
     * 搜索
     * search
     */
    public static final int TYPE_SEARCH = -8;
    /**
     * village
     */
    public static final int TYPE_VILLAGE = -9;
}
