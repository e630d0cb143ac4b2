package com.ralsavex.im.sdk.db.bean;

import com.ralsavex.im.sdk.db.greendao.DaoSession;

/**
 * One conversation (contact) row: the other party's uid, the latest message's id and time, the
 * unread count, and up to when the other party has read.
 */
public class ContactsVo {

    private Long uid;
    private Long time;
    private Integer unreadCount;
    private Integer type;
    private String draft;
    private Long targetReadTime;
    private String infoId;
    private String coterieId;
    private Long messageId;
    private Long sysMsgId;
    private Long smMsgClientId;
    private String reserve1;
    private String reserve2;
    private String reserve3;
    private String reserve4;
    private String reserve5;
    private Long stickyTopOperationTime;
    private String stickyTopMark;

    /** The session that loaded or stored this entity; null while detached. */
    private transient DaoSession daoSession;

    public ContactsVo() {
    }

    public ContactsVo(Long uid, Long time, Integer unreadCount, Integer type, String draft, Long targetReadTime, String infoId, String coterieId, Long messageId, Long sysMsgId, Long smMsgClientId, String reserve1, String reserve2, String reserve3, String reserve4, String reserve5, Long stickyTopOperationTime, String stickyTopMark) {
        this.uid = uid;
        this.time = time;
        this.unreadCount = unreadCount;
        this.type = type;
        this.draft = draft;
        this.targetReadTime = targetReadTime;
        this.infoId = infoId;
        this.coterieId = coterieId;
        this.messageId = messageId;
        this.sysMsgId = sysMsgId;
        this.smMsgClientId = smMsgClientId;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.reserve3 = reserve3;
        this.reserve4 = reserve4;
        this.reserve5 = reserve5;
        this.stickyTopOperationTime = stickyTopOperationTime;
        this.stickyTopMark = stickyTopMark;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public Long getTargetReadTime() {
        return targetReadTime;
    }

    public void setTargetReadTime(Long targetReadTime) {
        this.targetReadTime = targetReadTime;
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

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public Long getSysMsgId() {
        return sysMsgId;
    }

    public void setSysMsgId(Long sysMsgId) {
        this.sysMsgId = sysMsgId;
    }

    public Long getSmMsgClientId() {
        return smMsgClientId;
    }

    public void setSmMsgClientId(Long smMsgClientId) {
        this.smMsgClientId = smMsgClientId;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public String getReserve4() {
        return reserve4;
    }

    public void setReserve4(String reserve4) {
        this.reserve4 = reserve4;
    }

    public String getReserve5() {
        return reserve5;
    }

    public void setReserve5(String reserve5) {
        this.reserve5 = reserve5;
    }

    public Long getStickyTopOperationTime() {
        return stickyTopOperationTime;
    }

    public void setStickyTopOperationTime(Long stickyTopOperationTime) {
        this.stickyTopOperationTime = stickyTopOperationTime;
    }

    public String getStickyTopMark() {
        return stickyTopMark;
    }

    public void setStickyTopMark(String stickyTopMark) {
        this.stickyTopMark = stickyTopMark;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Points this contact at a chat message: its client id and time become the latest.
     */
    public void setLatestMessage(MessageVo message) {
        if (message == null) {
            return;
        }
        messageId = message.getClientId();
        time = message.getTime();
    }

    /**
     * Points this contact at an sm message: its client id and timestamp become the latest.
     */
    public void setLatestSmMessage(SmMessageVo message) {
        if (message == null) {
            return;
        }
        smMsgClientId = message.getClientId();
        time = message.getTimestamp();
    }

}
