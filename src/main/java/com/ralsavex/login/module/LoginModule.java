/*
 * Registers the login module with the base module system. The constructor copies the injected
 * providers and the enabled flag into AgreementUrls. execute then copies the server URL and debug
 * flag from the config, registers the capture-fail dialog and reports the result to the listener.
 */
package com.ralsavex.login.module;

import com.ralsavex.baselib.core.BaseModule;
import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.baselib.core.ModuleListener;
import com.ralsavex.login.config.AgreementUrls;
import com.ralsavex.login.dialog.CaptureFailDialog;
import com.ralsavex.login.provider.AppInfoDaoProvider;
import com.ralsavex.login.provider.WXInfoDaoProvider;
import com.ralsavex.uilib.dialog.config.DialogRegistry;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;

public class LoginModule implements BaseModule {
    @Override
    public ArrayList<String> getRequiredModules() {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<String> getOptionalModules() {
        // Lists six dependency module names. None is required, since getRequiredModules returns an
        // empty list.
        ArrayList<String> list = new ArrayList<>();
        list.add("com.ralsavex.base:core");
        list.add("com.ralsavex.util:core");
        list.add("com.ralsavex.netcontroller:core");
        list.add("com.ralsavex.okhttpcontroller:core");
        list.add("com.ralsavex.basepage:core");
        list.add("com.ralsavex.uilib:core");
        return list;
    }

    public LoginModule(AppInfoDaoProvider appInfoDaoProvider, WXInfoDaoProvider wxInfoDaoProvider, boolean enabled) {
        AgreementUrls.appInfoDaoProvider = appInfoDaoProvider;
        AgreementUrls.wxInfoDaoProvider = wxInfoDaoProvider;
        AgreementUrls.enabled = enabled;
    }

    @Override
    public FutureTask<Boolean> execute(ModuleConfig config, ModuleListener listener) {
        // A null config reports false and leaves serverUrl and debug unset, so request URLs would
        // start with "null".
        if (config == null) {
            notifyResult(listener, false);
            return null;
        }
        AgreementUrls.serverUrl = config.getServerUrl();
        AgreementUrls.debug = config.isDebug();
        // Binds the dialog key to CaptureFailDialog, with Object as its data type.
        DialogRegistry.register("getCaptureFailDialog", CaptureFailDialog.class, Object.class);
        notifyResult(listener, true);
        // Work is done synchronously, so no FutureTask is returned in either branch.
        return null;
    }

    /**
     * Reports the result through onDebugChanged and does nothing when the listener is null.
     */
    private void notifyResult(ModuleListener listener, boolean result) {
        if (listener != null) {
            listener.onDebugChanged(result);
        }
    }

    @Override
    public String getName() {
        return "com.ralsavex.login:core";
    }
}
