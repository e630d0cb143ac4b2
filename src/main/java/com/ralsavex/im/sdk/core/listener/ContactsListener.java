package com.ralsavex.im.sdk.core.listener;

import com.ralsavex.im.sdk.db.bean.ContactsVo;

/**
 * 用户信息、会话（联系人）信息发生变化用
 */
public interface ContactsListener extends BaseListener {
    /**
     * 新建一个联系人
     * @param contact 联系人
     */
    void onContactAdded(ContactsVo contact);

    /**
     * 联系人信息发生变化
     * @param contact 变化联系人
     */
    void onContactUpdated(ContactsVo contact);
}
