/*
 * Client side of a cross-process call layer: it gets an ICallerService binder and hands out
 * dynamic proxies. Each proxy call is turned into a method description built from type names plus
 * serialized arguments, then sent through that service. The client also exposes its own callback
 * stub, through which the remote side invokes objects registered here or callback instances passed
 * out earlier. Arguments that are CallerService instances are not serialized; they are kept
 * locally under a numeric id, and incoming arguments with a positive id become proxies that call
 * back by that id. Each entry point checks the binding first and rebinds once if the service
 * reference is null.
 */
package com.ralsavex.remotecaller;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.remotecaller.bean.SerializeMethod;
import com.ralsavex.remotecaller.bean.SerializeObject;
import com.ralsavex.remotecaller.service.CallerService;
import com.ralsavex.remotecaller.service.ServiceBase;
import com.ralsavex.remotecaller.util.CallerExecutor;
import com.ralsavex.remotecaller.util.CallerProvider;
import com.ralsavex.remotecaller.util.Serializer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton; init should run first, because every rebind in ensureBound reads the
 * context it stores.
 */
public class CallerClient {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to threads that skip the lock.
     */
    private static volatile CallerClient sInstance = null;

    /**
     * Null until a bind succeeds; written in bindService and read in isBound under the
     * CallerClient class lock, and volatile so invoke and the runnables see the latest value.
     */
    private volatile ICallerService service;
    private Context context;

    private CallerClient() {
    }

    public static CallerClient getInstance() {
        if(sInstance == null) {
            synchronized (CallerClient.class) {
                // Second check inside the lock keeps two threads that both saw null from creating
                // two instances.
                if(sInstance == null) {
                    sInstance = new CallerClient();
                }
            }
        }
        return sInstance;
    }

    /**
     * Binds synchronously on the calling thread; calling it again replaces both the context and
     * the service reference.
     */
    public void init(Context context) {
        this.context = context;
        bindService();
    }

    /**
     * If the provider yields null, the client stays unbound and the next ensureBound tries again.
     */
    private void bindService() {
        ZLog.info("RemoteCaller: start bind");
        synchronized (CallerClient.class) {
            service = CallerProvider.getCallerService(context);
        }
        ZLog.info("RemoteCaller: bind complete");
    }

    /**
     * objId becomes the handler's callbackId: -1 sends calls to callCaller by interface name, a
     * positive remote id sends them to callCallback for that one remote object.
     */
    private Object createProxy(long objId, Class cls, boolean one2One) {
        return Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new CallerInvocationHandler(objId, cls.getCanonicalName(), one2One));
    }

    /**
     * The one2One flag travels with every call; in this class's own stub it means the first
     * registered object answers and its serialized result is returned.
     */
    public <T extends ServiceBase> T getOneToOneProxy(Class<T> cls) {
        return ((T) createProxy(-1,cls, true));
    }

    /**
     * With one2One false, this class's stub invokes every registered object for the interface and
     * returns null.
     */
    public <T extends ServiceBase> T getOneToManyProxy(Class<T> cls) {
        return ((T) createProxy(-1,cls, false));
    }

    /**
     * Turns each proxy method call into a remote call; the fields fix which remote path is used.
     */
    public class CallerInvocationHandler implements InvocationHandler {
        private long callbackId;
        private String className;
        private boolean oneToOne = false;

        public CallerInvocationHandler(long callbackId, String className, boolean oneToOne) {
            this.callbackId = callbackId;
            this.className = className;
            this.oneToOne = oneToOne;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            ZLog.infoFormat("RemoteCaller: Invocation, id:%d, cls:%s, oneToOne:%b", callbackId, className, oneToOne);
            // With no service even after a rebind, nothing is sent and the proxy method yields
            // null.
            if (!ensureBound()) {
                return null;
            }

            ZLog.info("RemoteCaller: Invocation, Method -> SerializeMethod");
            // The method is described only by its name, return-type canonical name and parameter
            // canonical names; findMethod on the receiving end needs the identical strings, so
            // overloads are told apart only by these names.
            Class[] parameterTypes = method.getParameterTypes();
            String[] strings = new String[parameterTypes.length];
            for (int i = 0; i < parameterTypes.length; i++) {
                strings[i] = parameterTypes[i].getCanonicalName();
            }
            SerializeMethod serializeMethod = new SerializeMethod(method.getName(),
                    method.getReturnType().getCanonicalName(), strings);

            SerializeObject[] objects = null;
            ZLog.info("RemoteCaller: Invocation, Object[] -> SerializeObject[]");
            // With no arguments, objects stays null, and a null argument leaves its slot null;
            // toJavaArgs on the receiving side keeps such slots null too.
            if (args != null && args.length > 0) {
                objects = new SerializeObject[args.length];
                for (int i = 0; i < args.length; i++) {
                    if(args[i] == null) {
                        continue;
                    }
                    Class<?> cls = args[i].getClass();
                    if(args[i] instanceof CallerService) {
                        // Callback arguments stay local and are sent as an id the remote side calls back with
                        long id = System.nanoTime();
                        // Registered synchronously before the call is sent, so the id is already
                        // stored locally and announced to the service when the remote side calls
                        // back.
                        registerCallback(id, (CallerService)args[i]);

                        // Only the class's directly declared interfaces are searched; the first
                        // one extending CallerService names the type, and if none does, the slot
                        // stays null.
                        Class[] interfaces = cls.getInterfaces();
                        for(Class interClass : interfaces) {
                            if(CallerService.class.isAssignableFrom(interClass)) {
                                objects[i] = new SerializeObject(id, interClass.getCanonicalName(), null);
                                break;
                            }
                        }
                    } else {
                        // Plain values carry id -1, which toJavaArgs reads as a payload to
                        // deserialize.
                        objects[i] = new SerializeObject(-1, cls.getCanonicalName(), Serializer.serialize(args[i]));
                    }
                }
            }

            ZLog.info("RemoteCaller: Invocation, call service");
            try {
                // A positive callbackId means this proxy stands for a remote callback and calls
                // back by that id; caller proxies use -1 and go to callCaller.
                byte[] bytes = callbackId > 0 ?
                        service.callCallback(
                                callbackId,className, serializeMethod, objects
                                ) :
                        service.callCaller(
                                className,
                                serializeMethod,
                                objects,
                                oneToOne);
                Class<?> returnType = method.getReturnType();
                // The reply bytes are decoded by the declared return type's canonical name, for
                // example "void" or "java.lang.String".
                return Serializer.deserialize(bytes, returnType == null ? null : returnType.getCanonicalName());
            } catch (Throwable e) {
                ZLog.warnThrowable("RemoteCaller: Invocation, call service error", e);
            }

            return null;
        }
    }

    /**
     * Binder object handed to the service with each registration; through it, the remote side
     * reaches objects held in CallerRegistry and callback instances held in CallbackManager.
     */
    private ICallerCallback.CallerCallbackStub callbackStub = new ICallerCallback.CallerCallbackStub() {
        @Override
        public byte[] callCaller(String clsName, SerializeMethod method, SerializeObject[] serializeObjects, boolean one2One) throws RemoteException {
            ZLog.infoFormat("RemoteCaller: CallerClient call, cls:%s, oneToOne:%b", clsName, one2One);
            // An empty class name or an invalid method description is answered with null before
            // any lookup.
            if(TextUtils.isEmpty(clsName) || !SerializeMethod.isValid(method)) {
                ZLog.warn("RemoteCaller: CallerClient param invalid");
                return null;
            }

            ZLog.info("RemoteCaller: CallerClient call, SerializeObject[] -> Object[]");
            Object[] objects = toJavaArgs(serializeObjects);

            ZLog.info("RemoteCaller: CallerClient call, SerializeMethod -> Method");
            Object value = null;
            // Every object registered under the interface name is tried. One-to-one returns after
            // the first object whether or not it had a matching method, so a miss gives serialized
            // null. One-to-many invokes all of them and returns null.
            List<Object> objectList = CallerRegistry.getInstance().getObjects(clsName);
            for (Object object : objectList) {
                Method invokeMethod = findMethod(object, method);
                if(invokeMethod != null) {
                    try {
                        ZLog.infoFormat("RemoteCaller: CallerClient call, invoke method:%s", invokeMethod.getName());
                        // An exception from one object is logged, value keeps its previous
                        // content, and the loop goes on.
                        value = invokeMethod.invoke(object, objects);
                    } catch (Throwable e) {
                        ZLog.warnThrowable("RemoteCaller: CallerClient call, invoke method error", e);
                    }
                }

                if (one2One) {
                    return Serializer.serialize(value);
                }
            }

            ZLog.info("RemoteCaller: CallerClient call, return null");
            return null;
        }

        @Override
        public byte[] callCallback(long id, String clsName, SerializeMethod method, SerializeObject[] serializeObjects) throws RemoteException {
            ZLog.infoFormat("RemoteCaller: CallerClient callback, id:%d, cls:%s", id, clsName);
            // Ids at or below zero are rejected, since non-positive ids mark plain values rather
            // than callbacks.
            if(id <= 0 || TextUtils.isEmpty(clsName) || !SerializeMethod.isValid(method)) {
                ZLog.warn("RemoteCaller: CallerClient callback, param invalid");
                return null;
            }

            ZLog.info("RemoteCaller: CallerClient callback, SerializeObject[] -> Object[]");
            Object[] objects = toJavaArgs(serializeObjects);

            ZLog.info("RemoteCaller: CallerClient callback, SerializeMethod -> Method");
            // The id is the one invoke chose when it passed this callback out.
            Object callback = CallbackManager.getInstance().getCallback(id);
            Method invokeMethod = findMethod(callback, method);
            if(invokeMethod != null) {
                try {
                    ZLog.infoFormat("RemoteCaller: CallerClient callback, invoke method:%s", invokeMethod.getName());
                    return Serializer.serialize(invokeMethod.invoke(callback, objects));
                } catch (Throwable e) {
                    ZLog.warnThrowable("RemoteCaller: CallerClient callback, invoke method error", e);
                }
            }

            ZLog.info("RemoteCaller: CallerClient callback, return null");
            return null;
        }

        @Override
        public void unregisterCallback(long id) throws RemoteException {
            ZLog.infoFormat("RemoteCaller: CallerClient unregister callback, id:%d", id);
            // Reached from the remote side; only the local CallbackManager entry is dropped.
            CallbackManager.getInstance().removeCallback(id);
        }
    };

    /**
     * Returns before the object is reachable, since the work runs on CallerExecutor. Each
     * ServiceBase interface from the class and its superclasses is registered locally and then
     * with the service under its canonical name. A RemoteException for one name does not stop the
     * rest.
     */
    public void register(final ServiceBase serviceBase) {
        ZLog.info("RemoteCaller: start register");
        if (serviceBase == null) {
            return;
        }

        CallerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!ensureBound()) {
                    return;
                }

                List<Class> classes = getCallerInterfaces(serviceBase.getClass());
                if (classes == null || classes.isEmpty()) {
                    ZLog.warn("RemoteCaller: register caller, empty");
                    return;
                }

                for (Class cls : classes) {
                    String name = cls.getCanonicalName();
                    CallerRegistry.getInstance().register(name, serviceBase);
                    try {
                        ZLog.infoFormat("RemoteCaller: register caller:%s", name);
                        service.registerCaller(name, callbackStub);
                    } catch (RemoteException e) {
                        ZLog.warnThrowable("RemoteCaller: register error", e);
                    }
                }
            }
        });
    }

    /**
     * Mirror of register: runs on CallerExecutor and removes each interface name locally, then
     * from the service, continuing past a RemoteException for any single name.
     */
    public void unregister(final ServiceBase serviceBase) {
        ZLog.info("RemoteCaller: start unregister");
        if (serviceBase == null) {
            return;
        }

        CallerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!ensureBound()) {
                    return;
                }

                List<Class> classes = getCallerInterfaces(serviceBase.getClass());
                if (classes == null || classes.isEmpty()) {
                    ZLog.warn("RemoteCaller: unregister caller, empty");
                    return;
                }

                for (Class cls : classes) {
                    String name = cls.getCanonicalName();
                    CallerRegistry.getInstance().unregister(name, serviceBase);
                    try {
                        ZLog.infoFormat("RemoteCaller: unregister caller:%s", name);
                        service.unregisterCaller(name, callbackStub);
                    } catch (RemoteException e) {
                        ZLog.warnThrowable("RemoteCaller: unregister error", e);
                    }
                }
            }
        });
    }

    /**
     * Runs its Runnable directly on the calling thread, unlike register, so invoke sends nothing
     * until the callback is stored and announced.
     */
    private void registerCallback(final long id, final CallerService callback) {
        ZLog.info("RemoteCaller: start register callback");
        if (callback == null) {
            return;
        }

        new Runnable() {
            @Override
            public void run() {
                if (!ensureBound()) {
                    return;
                }

                List<Class> classes = getCallerInterfaces(callback.getClass());
                if (classes == null || classes.isEmpty()) {
                    ZLog.warn("RemoteCaller: register callback, empty");
                    return;
                }

                // The callback is filed under the first ServiceBase interface found, starting with
                // the class's own interfaces before those of superclasses.
                String name = classes.get(0).getCanonicalName();
                CallbackManager.getInstance().addCallback(id, name, callback);
                try {
                    ZLog.infoFormat("RemoteCaller: register callback :%s", name);
                    service.registerCallback(id, name, callbackStub);
                } catch (RemoteException e) {
                    ZLog.warnThrowable("RemoteCaller: register callback error", e);
                }
            }
        }.run();
    }

    /**
     * Only informs the service, asynchronously; the local CallbackManager entry is removed by the
     * stub's unregisterCallback.
     */
    public void unregisterCallback(final long id) {
        ZLog.info("RemoteCaller: start unregister callback");
        if(id <= 0) {
            return;
        }

        CallerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if(!ensureBound()) {
                    return;
                }

                try {
                    ZLog.info("RemoteCaller: unregister callback, id:%d", id);
                    service.unregisterCallback(id);
                } catch (RemoteException e) {
                    ZLog.warnThrowable("RemoteCaller: unregister callback error", e);
                }
            }
        });
    }

    /**
     * Returns the first public method, inherited ones included, whose name, return-type canonical
     * name (compared with getSignature) and parameter canonical names all equal the description's
     * strings; returns null if none matches.
     */
    private Method findMethod(Object object, SerializeMethod method) {
        Method[] _methods = object.getClass().getMethods();
        for (Method _method : _methods) {
            if (!_method.getName().equals(method.getMethodName())) {
                continue;
            }

            Class<?> returnType = _method.getReturnType();
            if (returnType == null || !returnType.getCanonicalName().equals(method.getSignature())) {
                continue;
            }

            boolean valid = true;
            Class<?>[] paramTypes = _method.getParameterTypes();
            // A count mismatch skips the method before comparing names one by one.
            if (paramTypes.length != method.getParameterTypes().length) {
                continue;
            }

            for (int i = 0, len = paramTypes.length; i < len; i++) {
                if (!paramTypes[i].getCanonicalName().equals(method.getParameterTypes()[i])) {
                    valid = false;
                    break;
                }
            }

            if (valid) {
                return _method;
            }
        }

        return null;
    }

    /**
     * A null array gives null. A null entry leaves its slot null. A creation failure is logged and
     * also leaves a slot null, so the invoked method may see nulls.
     */
    private Object[] toJavaArgs(SerializeObject[] serializeObjects) {
        Object[] args = null;
        if (serializeObjects != null) {
            args = new Object[serializeObjects.length];
            for (int i = 0, length = serializeObjects.length; i < length; i++) {
                SerializeObject obj = serializeObjects[i];
                if (obj == null) {
                    continue;
                }
                // A non-positive id means a plain value whose payload is decoded by its class
                // name.
                if (obj.getObjectId() <= 0) {
                    args[i] = Serializer.deserialize(obj.getPayload(), obj.getClassName());
                } else {
                    // A positive id marks a remote callback: wrap it in a proxy that calls back by that id
                    ZLog.infoFormat("RemoteCaller: CallerClient param contains callback, id:%d, cls:%s", obj.getObjectId(), obj.getClassName());
                    try {
                        Class<?> cls = loadCallbackClass(obj.getClassName());
                        Object value = createProxy(obj.getObjectId(), cls, false);
                        // Each callback proxy is recorded in CallbackRegistry under its remote id.
                        CallbackRegistry.getInstance().add(obj.getObjectId(), value);
                        args[i] = value;
                    } catch (Throwable e) {
                        ZLog.warnThrowable("RemoteCaller: CallerClient create callback proxy error", e);
                    }
                }
            }
        }
        return args;
    }

    /**
     * Canonical names write nested classes with dots, but loadClass needs the binary name with
     * '$'. On each miss the last remaining dot is replaced, so "a.b.Outer.Inner" fails and is
     * retried as "a.b.Outer$Inner". When no dot is left, the last ClassNotFoundException is
     * rethrown.
     */
    private Class<?> loadCallbackClass(String name) throws ClassNotFoundException {
        ClassLoader loader = CallerClient.class.getClassLoader();
        String binaryName = name;
        while (true) {
            try {
                return loader.loadClass(binaryName);
            } catch (ClassNotFoundException e) {
                int dot = binaryName.lastIndexOf('.');
                if (dot < 0) {
                    throw e;
                }
                binaryName = binaryName.substring(0, dot) + '$' + binaryName.substring(dot + 1);
            }
        }
    }

    /**
     * Returns null only for a null class, otherwise a list that may be empty.
     */
    private List<Class> getCallerInterfaces(Class cls) {
        if (cls == null) {
            return null;
        }

        List<Class> classes = new ArrayList<Class>();
        collectInterfaces(cls, classes);
        return classes;
    }

    /**
     * Walks the class and then each superclass until getSuperclass returns null. Only directly
     * declared interfaces that extend ServiceBase are kept. Interfaces inherited through other
     * interfaces are not expanded, and an interface declared at two levels appears twice.
     */
    private void collectInterfaces(Class cls, List<Class> classList) {
        if (cls == null) {
            return;
        }

        Class[] interfaces = cls.getInterfaces();
        int length;
        if (interfaces != null && (length = interfaces.length) > 0) {
            for (int i = 0; i < length; i++) {
                Class tmp = interfaces[i];
                if (ServiceBase.class.isAssignableFrom(tmp)) {
                    classList.add(tmp);
                }
            }
        }
        collectInterfaces(cls.getSuperclass(), classList);
    }

    /**
     * One rebind attempt per call; false means the caller must give up, and no retry is scheduled.
     */
    private boolean ensureBound() {
        ZLog.info("RemoteCaller: checkOrBindIfNeed");
        if (isBound()) {
            return true;
        } else {
            bindService();
            if (isBound()) {
                return true;
            } else {
                ZLog.warn("RemoteCaller: checkOrBindIfNeed, failed");
                return false;
            }
        }
    }

    private boolean isBound() {
        // Shares the class lock with bindService, so a check never sees a half-finished bind.
        synchronized (CallerClient.class) {
            return service != null;
        }
    }
}
