/*
 * Runs the real-person verification flow against a backend served from files. Before each test,
 * two JSON answers are written into a fresh temporary folder, StubBackend is started on that
 * folder, and the camera, storage and audio permissions are granted. The test starts
 * RealPersonAuthManager.startAuth on a BaseActivity and pumps the main looper until the SDK
 * failure callback fires. It then checks the error code, the agreement number, the order number
 * held by the SDK singleton, the toast text, that both backend paths were requested, and that the
 * error report carries the flow's auth type.
 */
package com.webank.facelight.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.yige.business.realpersonauth.RealPersonAuthManager;
import com.ralsavex.yige.business.realpersonauth.vo.UserAuthCallbackVo;
import com.ralsavex.yige.business.realpersonauth.vo.UserAuthErrorToastVo;
import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.stub.StubBackend;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Real-person verification from RealPersonAuthManager: the sign comes from the stand-in backend of the
 * debug env, the face SDK is started with it and refuses the keyLicence, and the app reports the SDK
 * error back to the backend and to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class RealPersonAuthLicenceTest {

    /**
     * TemporaryFolder gives each test its own data folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = tmp.newFolder("backend");
        // Each file is named after the request path it answers; agreementNo A100 is asserted later
        // both as the callback's agreement number and as the SDK's order number.
        Files.write(new File(data, "getsdkuserauthsign.json").toPath(), ("{\"agreementNo\":\"A100\",\"openApiAppId\":\"app1\","
                + "\"openApiNonce\":\"n1\",\"openApiUserId\":\"u1\",\"openApiSign\":\"s1\",\"keyLicence\":\"LICENCE-TEXT\"}")
                .getBytes(StandardCharsets.UTF_8));
        // The copywriting text written here is what the test expects to find in the toast passed
        // to the failure callback.
        Files.write(new File(data, "getsdkuserautherrormsg.json").toPath(), "{\"copywriting\":\"认证服务暂不可用\"}"
                .getBytes(StandardCharsets.UTF_8));
        backend = ShellTestSupport.startBackend(data);
        // The permissions are granted on the application before any activity is built, so the flow
        // runs with them already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void startAuthReachesTheFaceSdkWhichRefusesTheLicence() throws Exception {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        // The theme is set on the activity before setup(), so it is in place when onCreate runs.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        BaseActivity activity = controller.setup().get();
        // The anonymous callback writes its results here and the polling loop reads them, so they
        // cannot be plain local variables.
        AtomicReference<WbFaceError> error = new AtomicReference<>();
        AtomicReference<String> agreement = new AtomicReference<>();
        AtomicReference<UserAuthErrorToastVo> toast = new AtomicReference<>();

        RealPersonAuthManager.getInstance().startAuth("src1", "strategy1", "张三", "110101199001011234", "1", activity,
                new RealPersonAuthManager.VerifyCallback() {
                    @Override
                    public void startVerifySdkFailCallback(WbFaceError e, UserAuthErrorToastVo vo, String agreementNo) {
                        error.set(e);
                        toast.set(vo);
                        agreement.set(agreementNo);
                    }

                    @Override
                    public void verifyResultCallback(WbFaceVerifyResult result, UserAuthCallbackVo vo, String agreementNo) {
                        // Throwing here fails the test if the flow ever gets past the licence to a
                        // verification result.
                        throw new AssertionError("no verification may run without an accepted licence");
                    }
                });

        // The loop has a 20-second wall-clock limit. Each round idles the main looper and then
        // sleeps 10 ms, giving work on other threads time to post back; the timeout message lists
        // the backend requests seen so far.
        long end = System.currentTimeMillis() + 20000;
        while (error.get() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out, requests " + backend.requests(), System.currentTimeMillis() < end);
            Thread.sleep(10);
        }

        assertEquals("LICENCE_REFUSED", error.get().getCode());
        assertEquals("A100", agreement.get());
        // The SDK singleton was handed the agreement number as its order number.
        assertEquals("A100", WbCloudFaceVerifySdk.getInstance().getOrderNo());
        assertNotNull(toast.get());
        assertEquals("认证服务暂不可用", toast.get().getCopywriting());
        List<String> requests = backend.requests();
        assertTrue(requests.toString(), requests.contains("POST /app/transfer/getsdkuserauthsign"));
        assertTrue(requests.toString(), requests.contains("POST /app/transfer/getsdkuserautherrormsg"));
        // The error report names the flow's auth type ("1" above), not the sign.
        String report = "";
        // Every received request is scanned, so if the error path was called more than once, the
        // last body is the one checked.
        for (StubBackend.Received r : backend.received()) {
            if (r.path.equals("/app/transfer/getsdkuserautherrormsg")) {
                report = new String(r.body, StandardCharsets.UTF_8);
            }
        }
        assertTrue(report, report.contains("authtype=1"));
    }
}
