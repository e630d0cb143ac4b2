/*
 * Robolectric tests that open the mass database through a DaoSessionProvider, build a session from
 * MassDaoMaster and publish it as the static shared session. Query helpers and entities that read
 * that shared session then see the test data. Each test inserts rows through the session's DAOs,
 * then reads them back through a query helper or an entity the session did not load.
 */
package com.dortefen.ralsavex.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dortefen.ralsavex.dao.BrandInfo;
import com.dortefen.ralsavex.dao.CateBrand;
import com.dortefen.ralsavex.dao.LabInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The mass database (schema 12) opened through DaoSessionProvider, as the storage module does.
 */
@RunWith(RobolectricTestRunner.class)
public class MassDbTest {

    private DaoSession session;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        DaoSessionProvider provider = new DaoSessionProvider(context);
        session = new MassDaoMaster(provider.getWritableDb()).newSession();
        DaoSessionProvider.setDaoSession(session);
    }

    @After
    public void close() {
        // Clearing the static session keeps later tests from reaching this test's session.
        DaoSessionProvider.setDaoSession(null);
    }

    @Test
    public void labelIsLookedUpByItsShowId() {
        LabInfo label = new LabInfo();
        label.setLabelShowId("show-7");
        label.setLabelId("7");
        label.setContent("Verified");
        label.setWidth(48);
        label.setHeight(16);
        label.setLabelImage("https://img.example/7.png");
        label.setPosition(2);
        session.getLabInfoDao().insert(label);

        LabInfoQuery query = new LabInfoQuery(DaoSessionProvider.getDaoSession());
        // Detaching clears the DAO's identity scope, so the lookup below reads the row from the
        // database instead of returning the object just inserted.
        session.getLabInfoDao().detachAll();
        LabInfo found = query.findLabInfo("show-7");

        assertNotNull(found);
        assertEquals("7", found.getLabelId());
        assertEquals("Verified", found.getContent());
        assertEquals(Integer.valueOf(48), found.getWidth());
        assertEquals(2, found.getPosition());
        assertNull(query.findLabInfo("show-8"));
        // A helper built with a null session must return null rather than throw.
        assertNull(new LabInfoQuery(null).findLabInfo("show-7"));
    }

    @Test
    public void detachedCategoryBrandLoadsItsBrandsThroughTheSharedSession() {
        session.getCateBrandDao().insert(new CateBrand("c1", "Phones", 1));
        session.getBrandInfoDao().insert(new BrandInfo(null, "c1", "b1", "Alpha", "alpha", null, 1));
        session.getBrandInfoDao().insert(new BrandInfo(null, "c1", "b2", "Beta", "beta", null, 2));
        session.getBrandInfoDao().insert(new BrandInfo(null, "c2", "b3", "Gamma", "gamma", null, 1));

        // Built with new rather than loaded, so its brand list has to come through the session
        // published in open(); brand b3 belongs to category c2 and must not be counted.
        CateBrand detached = new CateBrand("c1", "Phones", 1);
        List<BrandInfo> brands = detached.getBrandList();

        assertEquals(2, brands.size());
        CateBrand loaded = session.getCateBrandDao().load("c1");
        assertEquals("Phones", loaded.getBrandTitle());
        assertEquals(2, loaded.getBrandList().size());
    }
}
