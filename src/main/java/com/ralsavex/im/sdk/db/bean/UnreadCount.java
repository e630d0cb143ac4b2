package com.ralsavex.im.sdk.db.bean;

/**
 * Unread count of one sm conversation, keyed by its uid.
 */
public class UnreadCount {

    private Long uid;
    private Integer unreadCount;

    public UnreadCount() {
    }

    public UnreadCount(Long uid, Integer unreadCount) {
        this.uid = uid;
        this.unreadCount = unreadCount;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }


}
