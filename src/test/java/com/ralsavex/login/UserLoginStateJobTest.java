/*
 * Checks that the UserLoginInfo singleton reads the login state back from AppInfo and WXInfo rows,
 * and that logout clears that state. setUp runs the util, storage and login modules in that order
 * on one config, then logs out so each test starts logged out. The first test writes rows straight
 * through the DAOs and checks the getters. The second sets values through the setters, logs out,
 * and checks that the previous uid is kept and the AppInfo table is emptied.
 */
package com.ralsavex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.login.module.LoginModule;
import com.ralsavex.login.vo.UserLoginInfo;
import com.ralsavex.storagelibrary.dao.AppInfo;
import com.ralsavex.storagelibrary.dao.DaoSession;
import com.ralsavex.storagelibrary.dao.DaoSessionUtil;
import com.ralsavex.storagelibrary.dao.WXInfo;
import com.ralsavex.storagelibrary.module.StorageModule;
import com.ralsavex.util.setup.UtilModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * UserLoginInfo reads the login state the app keeps in the AppInfo and WXInfo tables, through the
 * DAO providers the login module is given.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginStateJobTest {

    /**
     * Fetched after StorageModule has run, so its DAOs point at the same database that
     * UserLoginInfo reads.
     */
    private DaoSession session;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ModuleConfig config = new ModuleConfig.Builder().setApplication(app).setServerUrl("http://127.0.0.1/").build();
        // The DAO providers given to LoginModule are lambdas, so they look up DaoSessionUtil each
        // time they are called, not when they are built.
        new UtilModule().execute(config, null);
        new StorageModule().execute(config, null);
        // The providers as the app hands them over (AppInitializer).
        new LoginModule(() -> DaoSessionUtil.getDaoSessionUtil().getAppInfoDao(),
                () -> DaoSessionUtil.getDaoSessionUtil().getWXInfoDao(), false).execute(config, null);
        session = DaoSessionUtil.getDaoSessionUtil();
        // The singleton outlives a single test, so any login an earlier test stored is removed
        // here before each test.
        UserLoginInfo.getInstance().removeUserInfo(false);
    }

    @Test
    public void storedLoginIsReadBack() {
        assertFalse(UserLoginInfo.getInstance().haveLogged());
        // These raw keys are the ones the getters read: the row under LOGIN_INFO_UID_KEY comes
        // back from getUid as "1001".
        session.getAppInfoDao().insertOrReplace(new AppInfo("LOGIN_INFO_PPU_KEY", "ppu-value"));
        session.getAppInfoDao().insertOrReplace(new AppInfo("LOGIN_INFO_UID_KEY", "1001"));
        WXInfo wx = new WXInfo();
        wx.setOpenID("open-9");
        wx.setUnionID("union-9");
        session.getWXInfoDao().insertOrReplace(wx);
        // The stored uid and ppu rows plus this authorized flag turn haveLogged from false (as
        // asserted above) to true.
        UserLoginInfo.getInstance().setIsAuthorized(true);

        UserLoginInfo info = UserLoginInfo.getInstance();
        assertEquals("1001", info.getUid());
        assertEquals("ppu-value", info.getPpu());
        assertEquals("union-9", info.getUnionID());
        assertTrue(info.haveLogged());
        // The int 1001 is matched against the uid stored as the string "1001".
        assertTrue(info.isUserHimself(1001));
    }

    @Test
    public void logoutClearsStateAndWxUpdatesNeedARow() {
        UserLoginInfo info = UserLoginInfo.getInstance();
        info.setUID("7");
        info.setPPU("p");
        info.setIsAuthorized(true);
        assertTrue(info.haveLogged());

        info.removeUserInfo(true);
        // After logout the uid reads "0", but getPRE_UID still holds the uid that was logged in,
        // "7".
        assertEquals("7", info.getPRE_UID());
        assertFalse(info.haveLogged());
        assertEquals("0", info.getUid());
        assertEquals(0, session.getAppInfoDao().count());

        // WeChat setters change the existing row only; with no row the value is dropped.
        info.setAccessToken("token");
        assertEquals("", info.getAccessToken());
        // A row holding only an openID is enough: after it is inserted, the same setter call is
        // kept.
        WXInfo wx = new WXInfo();
        wx.setOpenID("open-1");
        session.getWXInfoDao().insertOrReplace(wx);
        info.setAccessToken("token");
        assertEquals("token", info.getAccessToken());
    }
}
