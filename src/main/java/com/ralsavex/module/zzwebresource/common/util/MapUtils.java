/*
 * Emptiness check that counts a null map as empty.
 */
package com.ralsavex.module.zzwebresource.common.util;

import java.util.Map;

public class MapUtils {
    public static boolean isEmpty(Map map){
        if (map == null || map.isEmpty()){
            return true;
        }
        return false;
    }
}
