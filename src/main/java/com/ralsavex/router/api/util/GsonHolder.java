package com.ralsavex.router.api.util;

import com.google.gson.Gson;

/**
 * Description: gson对象辅助类
 * <p>
 */
public class GsonHolder {

    /**
     * gson解析对象
     */
    private static Gson gson = new Gson();

    /**
     * 获取gson对象
     *
     * @return gson对象
     */
    public static Gson getGson() {
        // Every caller gets this one shared Gson instance.
        return gson;
    }
}
