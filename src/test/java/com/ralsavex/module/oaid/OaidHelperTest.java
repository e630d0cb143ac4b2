package com.ralsavex.module.oaid;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * The OAID is asked of the MSA SDK on supported brands; a device without OAID support answers at
 * once with no identifier.
 */
@RunWith(RobolectricTestRunner.class)
public class OaidHelperTest {

    @Test
    public void oaidIsAskedAndAnsweredWithoutIdentifier() {
        Context context = RuntimeEnvironment.getApplication();
        // Xiaomi is one of the brands that are asked.
        ShadowBuild.setBrand("Xiaomi");
        OaidHelper.initLibrary(context);
        long start = System.currentTimeMillis();
        // Under Robolectric the SDK has no identifier to give, so null comes back.
        assertNull(OaidHelper.requestOaid(context));
        // the SDK's "device not supported" code is not a success code, so there is no 6 s wait
        assertTrue(System.currentTimeMillis() - start < 3000);
    }

    @Test
    public void onlyListedBrandsAreAskedAndDelayedResultCountsAsSuccess() {
        ShadowBuild.setBrand("OPPO");
        assertTrue(OaidHelper.isOaidSupported());
        ShadowBuild.setBrand("lenovo");
        assertFalse(OaidHelper.isOaidSupported());
        // A missing brand is treated as unsupported rather than failing.
        ShadowBuild.setBrand(null);
        assertFalse(OaidHelper.isOaidSupported());
        assertFalse(OaidHelper.isSuccessCode(1008612));
        assertTrue(OaidHelper.isSuccessCode(1008614));
    }
}
