/*
 * Turns offline package configuration into bizid values. One method collects the non-empty bizids
 * of a config array in array order. The other finds where a given bizid sits in a package config
 * list, and fails when it is absent.
 */
package com.ralsavex.module.zzwebresource.ability.offline;

import android.text.TextUtils;

import com.ralsavex.module.zzwebresource.common.exception.ZZWebResourceRuntimeException;
import com.ralsavex.module.zzwebresource.entity.OfflineConfig;
import com.ralsavex.module.zzwebresource.entity.PackageConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Bizid一些工具方法
 */
public class BizidUtils {
    /**
     * 获取Bizid列表
     *
     * @return 返回Bizid列表，可能为空列表，不会是null。
     */
    public static List<String> getBizids(OfflineConfig[] offlineConfigs) {
        List<String> bizids = new ArrayList<String>();
        if (offlineConfigs != null) {
            for (OfflineConfig offlineConfig : offlineConfigs) {
                // Null and empty bizids are dropped, and a null array gives an empty list.
                if (!TextUtils.isEmpty(offlineConfig.getBizid())) {
                    bizids.add(offlineConfig.getBizid());
                }
            }
        }
        return bizids;
    }

    public static int indexOfBizid(List<PackageConfig> packageConfigs, String bizid) {
        for (int i = 0; i < packageConfigs.size(); i++) {
            // The first match wins and null entries are skipped. A null bizid argument throws at
            // the first non-null entry.
            if (packageConfigs.get(i) != null && bizid.equals(packageConfigs.get(i).getBizid())) {
                return i;
            }
        }
        // Reaching here means no entry matched, so callers must check membership beforehand.
        throw new ZZWebResourceRuntimeException("必须确保packageConfigs中包含这个bizid");
    }
}
