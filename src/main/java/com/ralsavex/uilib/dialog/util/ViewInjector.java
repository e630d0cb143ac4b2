/*
 * Binds views to fields by reflection. injectViews gathers the declared fields of the object's
 * class and every superclass. For each field marked InjectView it stores the view found under the
 * given root, and attaches the object as click listener when asked. findParameterTypes separately
 * reports a method's parameter types by name.
 */
package com.ralsavex.uilib.dialog.util;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通过注解 的方式 设置 该类 的所有 属性
 */

public class ViewInjector {

    /**
     * 返回 Mtd 的 参数
     */
    public static Class[] findParameterTypes(Class clz, String mtdName) {
        // Stays null when no declared method matches, because inherited methods are not searched.
        // With overloads, the last match in getDeclaredMethods order wins, and that order is
        // unspecified.
        Class[] paramTypeArr = null;
        Method[] mtdArr = clz.getDeclaredMethods();
        for (Method mtd : mtdArr) {
            if (mtd.getName().equals(mtdName)) {
                paramTypeArr = mtd.getParameterTypes();
            }
        }
        return paramTypeArr;
    }

    /**
     * InjectView 注解
     */
    public static void injectViews(Object obj, View view) {
        if (obj == null || view == null) {
            return;
        }
        List<Field> fieldList = new ArrayList<>();
        Class cls = obj.getClass();
        // 循环找到所有 obj 的 属性
        do {
            Field[] fieldArr = cls.getDeclaredFields();
            if (fieldArr != null) {
                fieldList.addAll(Arrays.asList(fieldArr));
            }
            cls = cls.getSuperclass();
        } while (cls != null);

        for (Field field : fieldList) {
            // Needed so private fields in subclasses and superclasses can be written.
            field.setAccessible(true);
            try {
                InjectView injectView = field.getAnnotation(InjectView.class);
                if (injectView != null) {
                    int viewId = injectView.viewId();
                    // findViewById gives null for an ID that is not in the layout, and that null
                    // is stored in the field with no listener attached.
                    View fieldView = view.findViewById(viewId);
                    field.set(obj, fieldView);
                    //设置成监听
                    if (injectView.clickable()
                        && field.get(obj) instanceof View
                        && obj instanceof View.OnClickListener) {
                        ((View) field.get(obj))
                            .setOnClickListener((View.OnClickListener) obj);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
