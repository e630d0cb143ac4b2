/*
 * Builds the event-class to handler-class table read by EventManager.dispatchEvent; each call
 * replaces the map, and a handler class that fails to load is printed and left out rather than
 * failing init.
 */
package com.ralsavex.yige.common.event;

import com.ralsavex.yige.common.abtest.AbTestConfigEvent;
import com.ralsavex.yige.common.abtest.AbTestConfigHandler;

import java.util.HashMap;
import java.util.Map;

public class ModuleRegistry {
    /** key = Event模型类; value = Module模型类数组 */
    static Map<Class, Class[]> moduleMap;

    /**
     * 登记Event与处理它的Module的对应关系
     */
    static void registerModules() {
        moduleMap = new HashMap<>();
        try {
            //Module类添加，EventConfig事件找到对应类
            moduleMap.put(AbTestConfigEvent.class, new Class[]{AbTestConfigHandler.class});

        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }
}
