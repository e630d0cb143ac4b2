/*
 * save walks the page's class chain up to the first class whose name starts with "android" and
 * stores each AutoSaveField value under a "declaringClass.field" key inside one nested Bundle;
 * restore walks the same chain and sets back only the keys it finds. put chooses how each value is
 * stored. An object that is neither Parcelable nor Serializable becomes a Bundle of its fields,
 * tagged with its class name, and read rebuilds it from that Bundle by reflection. Because keys
 * include the declaring class name, save and restore must see the same class chain.
 */
package com.ralsavex.yige.common.dnka;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Reflective state save of the DNKA pages: {@link AutoSaveField} fields of a page go into its saved
 * state. Parcelable and Serializable values are stored as they are; other objects are stored field by
 * field (their own classes only, not java.* superclasses), recursing into their {@link ForceSave} fields and leaving out {@link SkipSave} ones.
 */
final class StateSaver {
    /**
     * All of a page's saved fields sit in this one nested Bundle, apart from the other keys in the
     * same state Bundle.
     */
    private static final String KEY = "dnka_auto_save";
    /**
     * Marks a Bundle as an object stored field by field; read returns a Bundle without this key as
     * a plain value.
     */
    private static final String CLASS_KEY = "dnka_class";

    private StateSaver() {
    }

    /** Writes the page's {@link AutoSaveField} fields into outState. */
    static void save(Object page, Bundle outState) {
        Bundle state = new Bundle();
        // With "class.field" keys, two classes in the chain that both declare a field named title
        // get separate entries.
        for (Class<?> c = page.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(AutoSaveField.class)) {
                    // deep is true here, so a top-level field that is neither Parcelable nor
                    // Serializable is still stored; a value that get cannot read comes back null,
                    // which put skips.
                    put(state, c.getName() + "." + f.getName(), get(f, page), true);
                }
            }
        }
        outState.putBundle(KEY, state);
    }

    /** Sets the page's {@link AutoSaveField} fields back from savedState; does nothing without one. */
    static void restore(Object page, Bundle savedState) {
        // A first start (null state) or a state without KEY returns here and leaves every field at
        // its initial value.
        Bundle state = savedState == null ? null : savedState.getBundle(KEY);
        if (state == null) {
            return;
        }
        // Lets the platform unparcel Parcelable and Serializable values whose classes come from
        // the page's own loader.
        state.setClassLoader(page.getClass().getClassLoader());
        for (Class<?> c = page.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                String key = c.getName() + "." + f.getName();
                // A field that was null at save time has no entry, because put skips null, and it
                // keeps the value the page gave it.
                if (f.isAnnotationPresent(AutoSaveField.class) && state.containsKey(key)) {
                    set(f, page, read(state, key));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void put(Bundle b, String key, Object value, boolean deep) {
        if (value == null) {
            return;
        }
        // A non-empty ArrayList whose items are all Parcelable is stored as a Parcelable list. Any
        // other ArrayList falls through to the Serializable branch.
        if (value instanceof ArrayList && allParcelable((ArrayList<?>) value)) {
            b.putParcelableArrayList(key, (ArrayList<Parcelable>) value);
        } else if (value instanceof Parcelable) {
            b.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            b.putSerializable(key, (Serializable) value);
        } else if (deep) {
            Bundle fields = new Bundle();
            fields.putString(CLASS_KEY, value.getClass().getName());
            // Stops at the first java.* superclass. Static, transient and SkipSave fields are
            // skipped, and each remaining field recurses with deep only when it carries ForceSave.
            for (Class<?> c = value.getClass(); c != null && !c.getName().startsWith("java."); c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())
                            || f.isAnnotationPresent(SkipSave.class)) {
                        continue;
                    }
                    put(fields, c.getName() + "." + f.getName(), get(f, value), f.isAnnotationPresent(ForceSave.class));
                }
            }
            b.putBundle(key, fields);
        }
    }

    private static boolean allParcelable(ArrayList<?> list) {
        for (Object item : list) {
            if (!(item instanceof Parcelable)) {
                return false;
            }
        }
        // An empty list returns false even though no item failed the check.
        return !list.isEmpty();
    }

    private static Object read(Bundle b, String key) {
        Object value = b.get(key);
        // Only a Bundle tagged by put's deep branch is rebuilt; any other stored value is returned
        // as it is.
        if (!(value instanceof Bundle) || !((Bundle) value).containsKey(CLASS_KEY)) {
            return value;
        }
        Bundle fields = (Bundle) value;
        try {
            // Any failure while loading the class, creating the object or setting its fields makes
            // the whole object null.
            Class<?> type = Class.forName(fields.getString(CLASS_KEY), true, StateSaver.class.getClassLoader());
            Object obj = newInstance(type);
            for (Class<?> c = type; c != null && !c.getName().startsWith("java."); c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    String k = c.getName() + "." + f.getName();
                    // Fields with no saved key keep what the constructor, or the zeroed
                    // allocation, gave them.
                    if (fields.containsKey(k) && !Modifier.isStatic(f.getModifiers())) {
                        set(f, obj, read(fields, k));
                    }
                }
            }
            return obj;
        } catch (Exception e) {
            return null;
        }
    }

    /** Uses the no-argument constructor when there is one, else allocates without running a constructor. */
    private static Object newInstance(Class<?> type) throws Exception {
        try {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (NoSuchMethodException e) {
            // Only a missing no-argument constructor takes this path. The object's fields start at
            // zero or null until read fills them. Other exceptions go on to read's catch.
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            return unsafeClass.getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null), type);
        }
    }

    private static Object get(Field f, Object target) {
        try {
            // A field that cannot be read yields null, which put then leaves out.
            f.setAccessible(true);
            return f.get(target);
        } catch (Exception e) {
            return null;
        }
    }

    private static void set(Field f, Object target, Object value) {
        try {
            f.setAccessible(true);
            f.set(target, value);
        } catch (Exception ignored) {
            // A value that no longer fits the field is left out.
        }
    }
}
