/*
 * Starts the util and storage modules on the Robolectric application before each test, then works
 * the greenDAO layer through AppInfoDaoUtil's key-value rows and the WXInfo entity DAO. The tests
 * cover write-then-read round trips, that writing a key twice leaves one row holding the last
 * value, and what empty and unknown keys give back.
 */
package com.ralsavex.storagelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.storagelibrary.dao.AppInfoDaoUtil;
import com.ralsavex.storagelibrary.dao.DaoSessionUtil;
import com.ralsavex.storagelibrary.dao.WXInfo;
import com.ralsavex.storagelibrary.dao.WXInfoDao;
import com.ralsavex.storagelibrary.module.StorageModule;
import com.ralsavex.util.setup.UtilModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The storage module publishes the app context; the greenDAO database opens on it and keeps
 * AppInfo and WXInfo rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageDaoJobTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ModuleConfig config = new ModuleConfig.Builder().setApplication(app).setServerUrl("http://127.0.0.1/").build();
        new UtilModule().execute(config, null);
        // Both modules take the same config; the DAO singletons used below depend on this setup
        // having run in every test.
        new StorageModule().execute(config, null);
    }

    @Test
    public void appInfoAndWxInfoRowsAreSavedAndReadBack() {
        AppInfoDaoUtil.getInstance().insertOrReplace("LAST_CITY", "杭州");
        assertEquals("杭州", AppInfoDaoUtil.getInstance().queryUnique("LAST_CITY").getValue());

        WXInfo wx = new WXInfo();
        wx.setOpenID("open-1");
        wx.setUnionID("union-1");
        wx.setNickName("小集");
        wx.setSex(2);
        wx.setCity("杭州");
        WXInfoDao dao = DaoSessionUtil.getDaoSessionUtil().getWXInfoDao();
        dao.insertOrReplace(wx);
        // Clearing the session drops its cached entities, so the query below reads the row back
        // from the database instead of returning the object just saved.
        DaoSessionUtil.getDaoSessionUtil().clear();

        List<WXInfo> rows = dao.queryBuilder().list();
        assertEquals(1, rows.size());
        assertEquals("union-1", rows.get(0).getUnionID());
        assertEquals("小集", rows.get(0).getNickName());
        assertEquals(Integer.valueOf(2), rows.get(0).getSex());
        // The access token was never set, so it is stored as null and read back as null.
        assertNull(rows.get(0).getAccessToken());
    }

    @Test
    public void keysAreReplacedAndEmptyKeysNotStored() {
        AppInfoDaoUtil util = AppInfoDaoUtil.getInstance();
        util.insertOrReplace("VERSION", "1");
        util.insertOrReplace("VERSION", "2");
        assertEquals(1, util.query("VERSION").size());
        assertEquals("2", util.queryUnique("VERSION").getValue());

        // An empty key leaves no row behind, and queryUnique on a key never written returns null
        // rather than throwing.
        util.insertOrReplace("", "x");
        assertEquals(0, util.query("").size());
        assertNull(util.queryUnique("MISSING"));
    }
}
