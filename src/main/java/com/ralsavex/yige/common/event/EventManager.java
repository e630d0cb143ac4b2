/*
 * Routes EventResult objects to handler modules over the default greenrobot EventBus.
 * dispatchEvent maps an event's class to module classes via ModuleRegistry.moduleMap, takes a
 * pooled instance not in use or builds one by reflection, marks it busy, registers it and posts
 * the event. releaseModule later unregisters the instance and removes it from the pool. init must
 * run first, since the pool map is null until then, and every pool change holds the EventManager
 * class lock.
 */
package com.ralsavex.yige.common.event;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Event事件转发器
 */
public class EventManager {

    /**
     * Module 映射
     */
    private static Map<Class, List<EventModule>> modulesByEvent;
    private static boolean initialized;

    //只初始化一次
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        ModuleRegistry.registerModules();
        // Keyed by module class; synchronizedMap guards single calls, while check-then-act steps
        // rely on the class lock.
        modulesByEvent = Collections.synchronizedMap(new HashMap<Class, List<EventModule>>());
        initialized = true;
    }


    /**
     * 直接弹回
     */
    public synchronized static void postResult(EventResult eventResult) {
        if (eventResult == null) {
            return;
        }
        // Skips the pool: only subscribers already registered for the result's type receive it.
        EventBus.getDefault().post(eventResult);
    }

    /**
     * Same as {@link #postResult(EventResult)}, under the name the tab bar calls.
     */
    public static void post(EventResult eventResult) {
        postResult(eventResult);
    }

    /**
     * 直接抛出
     */
    public static void postEvent(Object event) {
        if (event == null) {
            return;
        }
        EventBus.getDefault().post(event);
    }

    /**
     * 分发Event
     *
     * @param event 某个特定的事件
     */
    public synchronized static void dispatchEvent(EventResult event) {
        if (event == null) {
            new Exception("Event为null").printStackTrace();
            return;
        }
        boolean containsKey;
        try {
            // An exception here, such as the NullPointerException when init has not run, is
            // printed and the event dropped.
            containsKey = ModuleRegistry.moduleMap.containsKey(event.getClass());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (!containsKey) {
            new Exception("没有找到Event对应的Module").printStackTrace();
            return;
        }
        Class[] modules = ModuleRegistry.moduleMap.get(event.getClass());
        // One event can map to several module classes; each gets an instance and its own post, and
        // each post reaches every subscriber registered for the event's type.
        for (Class module : modules) {
            EventModule moduleTarget = null;
            if (modulesByEvent.containsKey(module)) {
                List<EventModule> targets = modulesByEvent.get(module);
                for (EventModule target : targets) {
                    //取出第一个可用的
                    if (!target.isInUse()) {
                        moduleTarget = target;
                        break;
                    }
                }
                // All instances busy: a new one joins the pool, unless creation failed.
                if (moduleTarget == null) {
                    moduleTarget = createModule(module);
                    if (moduleTarget != null) {
                        targets.add(moduleTarget);
                    }
                }
            } else {
                List<EventModule> targets = new ArrayList<>();
                EventModule created = createModule(module);
                if (created != null) {
                    targets.add(created);
                    modulesByEvent.put(module, targets);
                    moduleTarget = created;
                }
            }
            if (moduleTarget != null) {
                moduleTarget.setInUse(true);
                // The module's token is the event's toString(), Object's class-and-hash form
                // unless a subclass overrides it.
                moduleTarget.setToken(event.toString());
                EventManager.register(moduleTarget);

                try {
                    EventBus.getDefault().post(event);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                new Exception("Module没有准备好，请检查EventConfig").printStackTrace();
            }
        }
    }

    private static EventModule createModule(Class clazz) {
        try {
            // Needs an accessible no-argument constructor; instantiation or access failures yield
            // null, an exception from the constructor itself propagates, and a class that is not
            // an EventModule fails the cast.
            return (EventModule) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 有需要控制release情况的，需要用此方法
     */
    public static void releaseModule(EventModule module) {
        synchronized (EventManager.class) {
            if (module == null) {
                return;
            }
            if (modulesByEvent.containsKey(module.getClass())) {
                List<EventModule> targets = modulesByEvent.get(module.getClass());

                EventManager.unregister(module);
                if (targets.size() > 0) {
                    // Walking backwards keeps indexes valid while removing every entry equal to
                    // module and marking it not in use.
                    for (int i = targets.size() - 1; i >= 0; i--) {
                        EventModule eventModule = targets.get(i);
                        if (module.equals(eventModule)) {
                            targets.remove(i);
                            eventModule.setInUse(false);
                        }
                    }
                }
            }
        }

    }

    public synchronized static void register(Object object) {
        if (object == null) {
            return;
        }
        // Registering twice is skipped, so a reused instance is not registered again.
        if (EventBus.getDefault().isRegistered(object)) {
            return;
        }
        EventBus.getDefault().register(object);
    }

    public synchronized static void unregister(Object object) {
        if (object == null) {
            return;
        }
        if (!EventBus.getDefault().isRegistered(object)) {
            return;
        }
        EventBus.getDefault().unregister(object);
    }

}
