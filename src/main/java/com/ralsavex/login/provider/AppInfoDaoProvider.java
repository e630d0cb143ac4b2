/*
 * Declares a supplier of the AppInfoDao, injected through LoginModule.
 */
package com.ralsavex.login.provider;

import com.ralsavex.storagelibrary.dao.AppInfoDao;

public interface AppInfoDaoProvider {

    AppInfoDao fetch();

}
