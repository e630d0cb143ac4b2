package com.ralsavex.yige;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.FileProvider;

import com.ralsavex.module.filetransfer.service.FileTransferService;
import com.ralsavex.module.live.ShadowTim;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.router.api.service.ApiRouteService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The application under Robolectric (loaded in place of the manifest's App by name). Where
 * Robolectric differs from a phone in a way App's start depends on:
 * <ul>
 * <li>ApplicationInfo.nativeLibraryDir is empty, which Fresco's SoLoader reads when App starts it;</li>
 * <li>the process id is 0, which BaseApp takes for "not the main process", so App's own start would
 * be skipped;</li>
 * <li>bindService connects only to services a test registers: the app's own services that it binds
 * (ApiRouteService at start, FileTransferService for transfers) are registered here;</li>
 * <li>Bugly, which App starts with the placeholder app id, installs a crash handler that ends the
 * JVM (and reports to Tencent's servers) when any background thread dies: the handler from before
 * App started is put back;</li>
 * <li>each test is a new app on new data directories in the same JVM, but FileProvider keeps the
 * roots it read first in a static cache: the cache is emptied, as a new process starts with it;
 * the same for the IM stand-in's state (ShadowTim: SDK init, login, groups) and for the ApiRouter
 * singleton, whose bind to ApiRouteService belongs to the app that made it (an earlier app's bind
 * left connecting would hold every later request back);</li>
 * <li>Robolectric registers every receiver of the manifest, a disabled one too (XiaomiPushReceiver
 * from Android 8, where BaseApp registers it itself): the disabled ones are unregistered;</li>
 * <li>a phone's runtime sets the http.agent property, which the upload sends as User-Agent: it is
 * set here in a phone runtime's form.</li>
 * </ul>
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // Filled only when missing. The cache dir gives SoLoader a directory that exists.
        if (getApplicationInfo().nativeLibraryDir == null) {
            getApplicationInfo().nativeLibraryDir = getCacheDir().getAbsolutePath();
        }
        // A real process id, so the running-process entry of the package matches this process.
        ShadowProcess.setPid(android.os.Process.FIRST_APPLICATION_UID + 1);
        // Set before super.onCreate(), so everything App's start reads already sees it.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        // Registered before super.onCreate(), because App binds ApiRouteService during its start.
        answerBind(ApiRouteService.class);
        answerBind(FileTransferService.class);
        // These include the manifest receivers Robolectric registered.
        for (ShadowApplication.Wrapper receiver : shadowOf(this).getRegisteredReceivers()) {
            try {
                if (!getPackageManager().getReceiverInfo(new ComponentName(this, receiver.broadcastReceiver.getClass()),
                        PackageManager.MATCH_DISABLED_COMPONENTS).enabled) {
                    unregisterReceiver(receiver.broadcastReceiver);
                }
            } catch (PackageManager.NameNotFoundException registeredInCode) {
                // not a receiver of the manifest
            }
        }
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ShadowTim.reset();
        ReflectionHelpers.setStaticField(ApiRouter.class, "instance", null);
        // Read before super.onCreate() and put back right after it. The handler installed during
        // App's start is never left in place.
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /** Lets the app's own bindService(new Intent(app, cls)) connect to a created instance of cls. */
    private void answerBind(Class<? extends Service> cls) {
        Intent bind = new Intent(this, cls);
        // The service is only created and is never destroyed. Its onBind binder, obtained once
        // here, is what every bind with this intent receives.
        Service service = Robolectric.buildService(cls, bind).create().get();
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
    }
}
