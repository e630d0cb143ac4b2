/*
 * Reads a system message's XML with a DOM parser and copies data from the first msg element onto
 * the SystemMessageVo. parse2 first records the element's tid. For any tid other than zz001 it
 * stops there, returns true, and sets the flag that isNonDefaultTid reports. For zz001 it walks
 * the direct children of msg, filling display and jump fields from the JSON in v and the business
 * code from businessCode.
 */
package com.ralsavex.im.sdk.core.parser;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.module.SocketEventLogger;
import com.ralsavex.im.sdk.db.bean.SystemMessageVo;
import com.ralsavex.im.sdk.utils.JsonUtils;
import com.ralsavex.im.sdk.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 系统消息xml解析器
 */
public class SystemMessageXmlParser {

    private SystemMessageVo systemMessage;
    /**
     * Set only when parse2() meets a tid other than zz001. It is never reset, so read it after
     * parse2().
     */
    private boolean nonDefaultTid = false;

    public SystemMessageXmlParser(SystemMessageVo systemMessage) {
        this.systemMessage = systemMessage;
    }

    public boolean isNonDefaultTid() {
        return nonDefaultTid;
    }

    /**
     * Returns false for a null message, empty content, a missing or empty tid, a v element whose
     * JSON does not map to an object, or any exception. Fields copied before a false return stay
     * on the message.
     */
    public boolean parse2() {
        if (systemMessage == null ||
                StringUtils.isNullOrEmpty(systemMessage.getOriginalContent())) {
            return false;
        }
        ZLog.debugFormat("system message xml: %s", systemMessage.getOriginalContent());

        InputStream inputStream = null;

        try {
            inputStream = new ByteArrayInputStream(systemMessage.getOriginalContent().getBytes());

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // 禁止 DOCTYPE，防止外部实体注入；不支持该特性的实现忽略即可
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);

            // A document without a msg element gives null here. The resulting NullPointerException
            // is caught below, and parse2() returns false.
            Element msgElement = (Element) document.getElementsByTagName("msg").item(0);
            NodeList nodeList = msgElement.getChildNodes();

            // DOM returns an empty string for an absent attribute, so a msg element without tid
            // leads to false.
            String tid = msgElement.getAttribute("tid");
            if (StringUtils.isNullOrEmpty(tid)) {
                return false;
            } else {
                systemMessage.setTid(tid);
                // 非系统默认tid
                if (!tid.equals("zz001")) {
                    nonDefaultTid = true;
                    return true;
                }
            }

            Node item;
            // Only direct children of msg are visited, and text, comment and other non-element
            // nodes are skipped. When there are several v elements, each one overwrites the fields
            // copied by the one before.
            for (int i = 0; i < nodeList.getLength(); i++) {
                item = nodeList.item(i);
                if (item.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                if (item.getNodeName().equals("v") && item.getTextContent() != null) {
                    SystemMessageVo systemMessageVo = JsonUtils.fromJson(item.getTextContent().trim(), SystemMessageVo.class);
                    if (systemMessageVo != null) {
                        systemMessage.setCoverSrc(systemMessageVo.getCoverSrc());
                        systemMessage.setShowCount(systemMessageVo.getShowCount());
                        systemMessage.setJumpType(systemMessageVo.getJumpType());
                        systemMessage.setJumpKey(systemMessageVo.getJumpKey());
                        systemMessage.setJumpValue(systemMessageVo.getJumpValue());
                        systemMessage.setSubTitle(systemMessageVo.getSubTitle());
                        systemMessage.setSubContent(systemMessageVo.getSubContent());
                        systemMessage.setSubImage(systemMessageVo.getSubImage());
                        systemMessage.setSubImageWidth(systemMessageVo.getSubImageWidth());
                        systemMessage.setSubImageHeight(systemMessageVo.getSubImageHeight());
                        systemMessage.setSubType(systemMessageVo.getSubType());
                        systemMessage.setRouterUrl(systemMessageVo.getRouterUrl());
                        // The group id is filled only while it is still null, with 100 when the
                        // JSON has none. A group id set before parsing, or by an earlier v child,
                        // is kept.
                        if(systemMessage.getGroupId() == null) {
                            systemMessage.setGroupId(systemMessageVo.getGroupId() == null ? 100L : systemMessageVo.getGroupId().longValue());
                        }
                    } else {
                        // One v element that fails to map aborts with false, even if earlier
                        // children were already applied.
                        return false;
                    }
                } else if (item.getNodeName().equals("businessCode") && item.getTextContent() != null) {
                    String businessCode = item.getTextContent().trim();
                    systemMessage.setBusinessCode(businessCode);
                }
            }

            return true;
        } catch (Exception e) {
            ZLog.warnThrowable("system message parse error", e);
            // The event also carries the raw XML, so a failure can be traced back to the content
            // that caused it.
            SocketEventLogger.logEvent("imParser", "sysMsg", "error", e.toString(), "xml", systemMessage.getOriginalContent());
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ZLog.warnThrowable("system message inputStream close error", e);
                }
            }
        }
    }
}
