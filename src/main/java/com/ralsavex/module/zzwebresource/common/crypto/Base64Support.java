package com.ralsavex.module.zzwebresource.common.crypto;

import android.util.Base64;

public abstract class Base64Support {

    /**
     * base64解码
     *
     * @param key base64的key
     * <p/>
     * @return 解码后的byte数组
     * <p/>
     * @throws Exception 异常
     */
    public static byte[] decodeBase64(String key) throws Exception {
        // DEFAULT tolerates line breaks in the key. Malformed input throws
        // IllegalArgumentException.
        return Base64.decode(key, Base64.DEFAULT);
    }
}
