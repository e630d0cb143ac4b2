package com.ralsavex.base.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.Gson;
import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.remotecaller.CallerClient;
import com.ralsavex.remotecaller.RemoteContentProvider;
import com.ralsavex.util.api.UtilExport;
import com.ralsavex.util.setup.UtilModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The A/B store takes the server's test list and answers lookups by key, falling back to the
 * registered defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class ABTestJobTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Set up first, because UtilExport.getPreferences is read in the first test.
        new UtilModule().execute(new ModuleConfig.Builder().setApplication(app).build(), null);
        // As the app starts it: the log-upload parameter goes out through the remote caller.
        Robolectric.setupContentProvider(RemoteContentProvider.class, app.getPackageName() + ".RemoteContentProvider");
        // Initialised after the provider is registered, so its calls find it under the package's
        // authority.
        CallerClient.getInstance().init(app);
    }

    private static GetABTestConfigResponseVo parse(String json) {
        // Gson fills the response from the "testdata" list of "abtk"/"abtv"/"para" objects.
        return new Gson().fromJson(json, GetABTestConfigResponseVo.class);
    }

    @Test
    public void updatedConfigIsReadBackCaseInsensitively() {
        ABTestManager.getInstance().updateConfig(parse("{\"testdata\":["
                + "{\"abtk\":\"cameraTest\",\"abtv\":\"0\"},"
                + "{\"abtk\":\"logupload\",\"abtv\":\"1\",\"para\":\"level=2\"}]}"));
        assertEquals("0", ABTestManager.getInstance().getValue("CAMERATEST"));
        assertEquals("1", ABTestManager.getInstance().getValue("logUpload"));
        // The "para" of the logupload test is stored under zLogParaKey.
        assertEquals("level=2", UtilExport.getPreferences().getString("zLogParaKey", null));
    }

    @Test
    public void missingKeysFallBackToDefaultsAndUpdatesReplaceTheSet() {
        ABTestManager manager = ABTestManager.getInstance();
        manager.updateConfig(parse("{\"testdata\":[{\"abtk\":\"home\",\"abtv\":\"1\"}]}"));
        // Registered default for a key the server did not send; unknown keys give null.
        assertEquals("0", manager.getValue("homeClickRecommend"));
        assertNull(manager.getValue("noSuchTest"));

        manager.updateConfig(parse("{\"testdata\":[{\"abtk\":\"detail\",\"abtv\":\"1\"}]}"));
        assertEquals("1", manager.getValue("detail"));
        // "home" is gone from the new set, so its registered default "0" answers again.
        assertEquals("0", manager.getValue("home"));

        // A response without test data keeps the stored set.
        manager.updateConfig(parse("{}"));
        // A null response, like the empty one above it, leaves "detail" as it is.
        manager.updateConfig(null);
        assertEquals("1", manager.getValue("detail"));
    }
}
