/*
 * Saves system messages in ImDatabase's SystemMessageVoDao and, if asked, tells ChangeDispatcher;
 * unlike the chat and sm managers it touches no conversation.
 */
package com.ralsavex.im.sdk.db.manager;

import com.ralsavex.im.sdk.core.event.dispatcher.ChangeDispatcher;
import com.ralsavex.im.sdk.db.bean.SystemMessageVo;
import com.ralsavex.im.sdk.db.greendao.ImDatabase;
import com.ralsavex.im.sdk.db.greendao.SystemMessageVoDao;

/**
 * Reads and stores system messages, keyed by message id.
 */
public class SystemMessageDaoManager {
    private static final SystemMessageDaoManager instance = new SystemMessageDaoManager();

    public static SystemMessageDaoManager getInstance() {
        return instance;
    }

    private SystemMessageVoDao dao() {
        return ImDatabase.getSession().getSystemMessageVoDao();
    }

    public boolean exists(Long msgId) {
        // A null id gives false without querying.
        return msgId != null && dao().load(msgId) != null;
    }

    public void saveMessage(SystemMessageVo message, boolean notifyChange) {
        // Replaces any stored message with the same id.
        dao().insertOrReplace(message);
        if (notifyChange) {
            ChangeDispatcher.getInstance().notifyChanged();
        }
    }
}
