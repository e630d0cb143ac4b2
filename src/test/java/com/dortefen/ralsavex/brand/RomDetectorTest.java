/*
 * Each test sets system properties through ShadowSystemProperties, and device fields through
 * ShadowBuild, then calls RomDetector.getRomBrand. The static cachedBrand is cleared before and
 * after every test, because the detector otherwise returns its first answer for the rest of the
 * process.
 */
package com.dortefen.ralsavex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;

/**
 * RomDetector names the ROM from system properties read through the hidden SystemProperties.
 */
@RunWith(RobolectricTestRunner.class)
public class RomDetectorTest {

    /** The detector caches its answer for the process; each test starts undetected. */
    @Before
    @After
    public void forgetCachedBrand() throws Exception {
        // Setting cachedBrand to null makes the next getRomBrand call detect again.
        Field field = RomDetector.class.getDeclaredField("cachedBrand");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void miuiPropertyNamesMiuiWithItsVersion() {
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");

        RomBrand brand = RomDetector.getRomBrand();

        assertEquals(RomBrand.MIUI, brand);
        assertEquals("MIUI_V12", brand.getOs());
        // Detected once per process: later calls return the cached brand.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "");
        assertSame(brand, RomDetector.getRomBrand());
    }

    @Test
    public void detectedBrandKeepsTheDeviceModel() {
        ShadowBuild.setModel("MI 9");
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");

        // The model comes from the Build value set above.
        assertEquals("MI 9", RomDetector.getRomBrand().getModel());
    }

    @Test
    public void flymeDisplayIdIsPrefixedOnlyWhenItLacksTheName() throws Exception {
        ShadowSystemProperties.override("ro.meizu.product.model", "m3");
        ShadowSystemProperties.override("ro.build.display.id", "8.0.1");
        assertEquals(RomBrand.MEIZU, RomDetector.getRomBrand());
        assertEquals("Flyme_8.0.1", RomDetector.getRomBrand().getOs());

        // Without this reset, the cached MEIZU constant would still report "Flyme_8.0.1".
        forgetCachedBrand();
        ShadowSystemProperties.override("ro.build.display.id", "Flyme 8.0.1A");
        // A display id that already contains the Flyme name is kept exactly as it is.
        assertEquals("Flyme 8.0.1A", RomDetector.getRomBrand().getOs());
    }
}
