/*
 * Declares a supplier of the WXInfoDao, injected through LoginModule.
 */
package com.ralsavex.login.provider;

import com.ralsavex.storagelibrary.dao.WXInfoDao;

public interface WXInfoDaoProvider {
    WXInfoDao fetch();
}
