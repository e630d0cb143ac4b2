/*
 * Builds a RequestHandler of the requested type and binds it to a RequestBuilder through
 * setEntity. It first tries to instantiate the requested class itself. If that fails, it falls
 * back to an implementation class looked up in a static map. When neither path produces an
 * instance, it throws IllegalStateException.
 */
package com.ralsavex.netcontroller.factory;

import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.interfaces.ReqBase;
import com.ralsavex.netcontroller.interfaces.RequestHandler;

import java.util.HashMap;

public class CallerFactory {
    private static HashMap<Class<? extends RequestHandler>, Class<? extends ReqBase>> adapters = new HashMap<>();

    //创建接口对应的实现对象
    public static <T extends RequestHandler> T create(final Class<T> adapter, RequestBuilder reqBuilder) {
        if (adapters.get(adapter) == null) {
            //尝试主动创建
            try {
                // Works only when the requested class is concrete, has an accessible no-argument
                // constructor and extends ReqBase; an interface fails with InstantiationException,
                // which is printed and falls through to the map lookup, while a class outside
                // ReqBase throws ClassCastException out of this method.
                return (T) ((ReqBase) adapter.newInstance()).setEntity(reqBuilder);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (adapters.get(adapter) != null) {
            try {
                return (T) adapters.get(adapter).newInstance().setEntity(reqBuilder);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        throw new IllegalStateException("没有找到解口的实现类，是否添加了注解?" + adapter.getName());
    }

}
