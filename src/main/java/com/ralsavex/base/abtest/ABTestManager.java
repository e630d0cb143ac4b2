/*
 * Keeps one process-wide store of A/B test values. updateConfig replaces the whole "abtest_sp"
 * preferences file with the keys from a server response, and getValue reads a key back
 * case-insensitively, falling back to a default from ABTestConfigs. While debug is on, enabled
 * mock items from ABTestDebugFragment win over stored values, and each update asks that fragment
 * to resync its mock list. A "logupload" entry is handled specially: its para is saved under
 * zLogParaKey and forwarded through BasePageApi when it differs from the previous one.
 */
package com.ralsavex.base.abtest;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortefen.ralsavex.modulebasepageapi.BasePageApi;
import com.ralsavex.remotecaller.CallerClient;
import com.ralsavex.util.api.UtilExport;

import java.util.List;
import java.util.Map;

/**
 * Holds the A/B test values from the last updateConfig in the "abtest_sp" preferences file. In
 * debug mode, enabled mock values take precedence over them.
 */
public class ABTestManager {

    private boolean debug = false;

    private SharedPreferences preferences;

    /**
     * The nested holder class is initialised only on the first getInstance call, so the instance
     * and its preferences lookup are created lazily and once.
     */
    private static class SingletonHolder {
        private static ABTestManager instance = new ABTestManager();
    }

    public static ABTestManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Needs UtilExport.getApp() to already return the application, since the preferences file is
     * opened here at construction.
     */
    ABTestManager() {
        Context app = UtilExport.getApp().getApplicationContext();
        preferences = app.getSharedPreferences("abtest_sp", Context.MODE_PRIVATE);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public void updateConfig(@Nullable GetABTestConfigResponseVo responseVo) {
        if (responseVo == null || responseVo.getTestdata() == null) {
            return;
        }
        String tn = "logupload";
        String oldPara = UtilExport.getPreferences().getString("zLogParaKey", null);
        // Stays empty when no "logupload" entry arrives, so zLogParaKey is then overwritten with
        // an empty string.
        String para = "";
        SharedPreferences.Editor editor = preferences.edit();
        // Clearing first means keys missing from the new response are dropped rather than kept
        // with stale values.
        editor.clear();
        // keys are stored lower-cased so lookups are case-insensitive
        for (ABTestVo vo : responseVo.getTestdata()) {
            if (vo == null) {
                continue;
            }
            String abtk = vo.getAbtk();
            if (abtk != null) {
                abtk = abtk.toLowerCase();
            }
            if (tn.toLowerCase().equals(abtk)) {
                para = vo.getPara();
            }
            editor.putString(abtk, vo.getAbtv());
        }
        editor.apply();

        UtilExport.getPreferences().setString("zLogParaKey", para);
        String newPara = UtilExport.getPreferences().getString("zLogParaKey", null);
        // pass the log upload parameter on only when it changed
        if (!UtilExport.getStringUtil().isEqual(oldPara, newPara)) {
            CallerClient.getInstance().getOneToOneProxy(BasePageApi.class).setTitle(newPara);
        }

        if (this.debug) {
            ABTestDebugFragment.syncMockItems();
        }
    }

    @Nullable
    public String getValue(@NonNull String abtk) {
        if (abtk != null) {
            abtk = abtk.toLowerCase();
        }
        // Mock items are checked in list order, and the first one whose lower-cased key matches
        // and whose mock value is non-null is returned. For example, a mock key "ColorTest" with
        // value "b" answers getValue("colortest").
        if (debug) {
            ABTestMockVo mockVo = ABTestDebugFragment.readMockVo();
            List<ABTestItem> list = mockVo == null ? null : mockVo.getItemList();
            boolean mockEnabled = mockVo != null && mockVo.isEnabled();
            if (mockEnabled) {
                for (int i = 0; i < UtilExport.getStringProvider().getSize(list); i++) {
                    ABTestItem item = UtilExport.getStringProvider().getItem(list, i);
                    String itemAbtk = null;
                    if (item != null && item.getKey() != null) {
                        itemAbtk = item.getKey().toLowerCase();
                    }
                    if (item != null && UtilExport.getStringUtil().isEqual(abtk, itemAbtk)) {
                        String val = item.getMockValue();
                        if (val != null) {
                            return val;
                        }
                    }
                }
            }
        }
        String defVal = null;
        ABTestItem item = ABTestConfigs.get(abtk);
        if (item != null) {
            defVal = item.getDefaultValue();
        }
        // Stored values win over the ABTestConfigs default, which is returned only when the key
        // was absent from the last response.
        return preferences.getString(abtk, defVal);
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

}
