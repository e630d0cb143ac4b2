/*
 * Singleton dispatcher for contact records. notifyContactAdded and notifyContactUpdated each post
 * a Runnable through ThreadUtils.runOnUiThread. That Runnable passes the given ContactsVo to
 * onContactAdded or onContactUpdated of every registered ContactsListener.
 */
package com.ralsavex.im.sdk.core.event.dispatcher;

import com.ralsavex.im.sdk.core.listener.ContactsListener;
import com.ralsavex.im.sdk.db.bean.ContactsVo;
import com.ralsavex.im.sdk.utils.ThreadUtils;

public class ContactsDispatcher extends BaseDispatcher<ContactsListener> {
    private static volatile ContactsDispatcher instance = null;

    private ContactsDispatcher() {

    }

    public static ContactsDispatcher getInstance() {
        if (instance == null) {
            synchronized (ContactsDispatcher.class) {
                if (instance == null) {
                    instance = new ContactsDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 通知有新的会话记录
     *
     * @param contactsVo
     */
    public void notifyContactAdded(ContactsVo contactsVo){
        // contactsVo is captured by the anonymous Runnable as an effectively final parameter, so
        // it is read when the Runnable runs.
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ContactsListener listener : ContactsDispatcher.this.getListeners()) {
                    // Every listener receives the same ContactsVo reference. A change one listener
                    // makes to it is seen by the listeners called after it.
                    listener.onContactAdded(contactsVo);
                }
            }
        });
    }

    /**
     * 通知已有的会话记录被更新
     *
     * @param contactsVo
     */
    public void notifyContactUpdated(ContactsVo contactsVo){
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ContactsListener listener : ContactsDispatcher.this.getListeners()) {
                    // Same flow as notifyContactAdded. Only the listener callback differs.
                    listener.onContactUpdated(contactsVo);
                }
            }
        });
    }
}
