/*
 * Reflection helpers that make non-public fields and methods accessible and print a class's
 * structure to the log. The setFieldAccessible and setMethodAccessible overloads each lead into
 * one worker that looks up a declared member, calls setAccessible, and logs instead of throwing on
 * failure, optionally dumping the class's members when the member is missing. The per-class
 * listing and dump methods read only members the given class declares itself, adding static values
 * where they can be read. reflectMethod is the throwing variant and tries the direct superclass
 * when the class lacks the method.
 */
package com.tencent.support.util;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class ReflectHelper {
    private static final String LOG_TAG = "jdoe:ReflectHelper";
    
    public static void setFieldAccessible(Class<?> cls, String name) {
        setFieldAccessible(cls, name, false);
    }
    
    public static void setFieldAccessible(Class<?> cls, String name, boolean dumpIfNoSuchField) {
        // A null class or a null or empty name returns without logging anything.
        if (cls == null || TextUtils.isEmpty(name)) {
            return;
        }
        Log.v(
              LOG_TAG,
              String.format("setFieldAccessible cls: %1$s name: %2$s dumpIfNoSuchField: %3$b",
                            cls, name, dumpIfNoSuchField));
        try {
            // getDeclaredField sees only fields declared by cls itself, so an inherited field ends
            // in NoSuchFieldException.
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
        } catch (Exception e) {
            Log.w(LOG_TAG, "setFieldAccessible failed caused by ", e);
            // The member dump runs only for a missing field, not for access or other failures.
            if (dumpIfNoSuchField && e instanceof NoSuchFieldException) {
                dumpFields(cls);
            }
        }
    }
    
    public static ArrayList<String> getFieldNames(String clsName) throws ClassNotFoundException {
        // Class.forName loads the class through this class's loader and runs its static
        // initializers.
        Class<?> cls = Class.forName(clsName);
        return getFieldNames(cls);
    }
    
    public static ArrayList<String> getFieldNames(Class<?> cls) {
        // Inherited fields are not included, and the order is whatever getDeclaredFields returns.
        ArrayList<String> out = new ArrayList<String>();
        Field[] fields = cls.getDeclaredFields();
        for (Field f : fields) {
            out.add(f.getName());
        }
        return out;
    }
    
    public static ArrayList<String> getFieldNamesWithValue(String clsName) throws ClassNotFoundException {
        Class<?> cls = Class.forName(clsName);
        return getFieldNamesWithValue(cls);
    }
    
    public static ArrayList<String> getFieldNamesWithValue(Class<?> cls) {
        ArrayList<String> out = new ArrayList<String>();
        Field[] fields = cls.getDeclaredFields();
        for (Field f : fields) {
            StringBuilder name = new StringBuilder();
            name.append(f.getName());
            int modifiers = f.getModifiers();
            // Only static final fields get a value appended, as in "MAX = 10"; others, and any
            // whose read throws, appear by name alone.
            if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)) {
                try {
                    f.setAccessible(true);
                    Object value = f.get(null);
                    name.append(" = ").append(value);
                } catch (Exception e) {}
            }
            out.add(name.toString());
        }
        return out;
    }
    
    public static void dumpClass(String clsName, boolean dumpSuperCls) throws ClassNotFoundException, Exception {
        // The name is logged first, then each interface the named class directly implements, then
        // the class and each superclass up to but not including Object.
        if (dumpSuperCls) {
            Class<?> cls = Class.forName(clsName);
            Log.i(LOG_TAG, cls.getCanonicalName());
            for (Class<?> c : cls.getInterfaces()) {
                dumpClass(c);
            }
            while(cls != null && !cls.equals(Object.class)) {
                dumpClass(cls);
                cls = cls.getSuperclass();
            }
        } else {
            dumpClass(clsName);
        }
    }
    
    public static void dumpClass(String clsName) throws ClassNotFoundException, Exception {
        Class<?> cls = Class.forName(clsName);
        dumpClass(cls);
    }
    
    /**
     * The header is logged at info level while the field and method lines go out at verbose level.
     */
    public static void dumpClass(Class<?> cls) throws ClassNotFoundException, Exception {
        Log.i(LOG_TAG, cls.getCanonicalName());
        dumpFields(cls);
        dumpMethods(cls);
    }
    
    public static void dumpFields(Class<?> cls) {
        dumpFields(cls, true);
    }
    
    // When isFinal is set, only values of static final fields are printed.
    public static void dumpFields(Class<?> cls, boolean isFinal) {
        Log.v(LOG_TAG, cls.getCanonicalName());
        Field[] fields = cls.getDeclaredFields();
        for (Field f : fields) {
            StringBuilder name = new StringBuilder();
            name.append("  - ");
            name.append(Modifier.toString(f.getModifiers()));
            name.append(' ');
            name.append(f.getType().getSimpleName());
            name.append(' ');
            name.append(f.getName());
            int modifiers = f.getModifiers();
            // Instance fields never show a value since get(null) needs a static field; with
            // isFinal false every static field is read, giving lines such as "  - private static
            // final int MAX = 10".
            if (Modifier.isStatic(modifiers) && (!isFinal || Modifier.isFinal(modifiers))) {
                try {
                    f.setAccessible(true);
                    Object value = f.get(null);
                    name.append(" = ").append(value);
                } catch (Exception e) {}
            }
            Log.v(LOG_TAG, name.toString());
        }
    }
    
    public static void setSuperMethodAccessible(Class<?> cls, String name, Class<?>... parameterTypes) {
        setSuperMethodAccessible(cls, name, parameterTypes, false);
    }
    
    public static void setSuperMethodAccessible(Class<?> cls, String name, Class<?>[] parameterTypes, boolean dumpIfNoSuchMethod) {
        // Passing superFlag true makes the worker search the direct superclass instead of cls.
        setMethodAccessible(cls, name, parameterTypes, true, dumpIfNoSuchMethod);
    }
    
    public static void setMethodAccessible(Class<?> cls, String name, Class<?>... parameterTypes) {
        setMethodAccessible(cls, name, parameterTypes, false);
    }
    
    public static void setMethodAccessible(Class<?> cls, String name, Class<?>[] parameterTypes, boolean dumpIfNoSuchMethod) {
        setMethodAccessible(cls, name, parameterTypes, false, dumpIfNoSuchMethod);
    }
    
    public static void setMethodAccessible(Class<?> cls, String name, Class<?>[] parameterTypes, boolean superFlag, boolean dumpIfNoSuchMethod) {
        if (cls == null || TextUtils.isEmpty(name)) {
            return;
        }
        Log.v(
            LOG_TAG,
            String.format("setMethodAccessible cls: %1$s name: %2$s superFlag: %3$b dumpIfNoSuchMethod: %4$b",
                            cls, name, superFlag, dumpIfNoSuchMethod));
        try {
            Method method = null;
            if (superFlag) {
                // getSuperclass returns null for Object, interfaces and primitives, and the
                // resulting exception is logged like any other failure.
                method = cls.getSuperclass().getDeclaredMethod(name, parameterTypes);
            } else {
                method = cls.getDeclaredMethod(name, parameterTypes);
            }
            method.setAccessible(true);
        } catch (Exception e) {
            Log.w(LOG_TAG, "setMethodAccessible failed caused by ", e);
            // The dump lists the methods of cls itself, even when the superclass was the one
            // searched.
            if (dumpIfNoSuchMethod && e instanceof NoSuchMethodException) {
                dumpMethods(cls);
            }
        }
    }
    
    public static void dumpMethods(Class<?> cls) {
        Log.v(LOG_TAG, cls.getCanonicalName());
        Method[] methods = cls.getDeclaredMethods();
        for (Method m : methods) {
            Class<?>[] params = m.getParameterTypes();
            StringBuilder name = new StringBuilder();
            name.append("  - ");
            // The return type prints through Class.toString while parameters use getName, so a
            // line reads "  - void run(int, java.lang.String)" or "  - class java.lang.String
            // name()".
            name.append(m.getReturnType());
            name.append(' ');
            name.append(m.getName());
            name.append('(');
            for (int i = 0, len = params.length; i != len; i++) {
                name.append(params[i].getName());
                if (i != (len-1)) {
                    name.append(", ");
                }
            }
            name.append(')');
            Log.v(LOG_TAG, name.toString());
        }
    }
    
    public static Method reflectMethod(String clsName, String methodName, Class<?>... parameterTypes) throws Exception {
        Class<?> cls = Class.forName(clsName);
        return reflectMethod(cls, methodName, parameterTypes);
    }
    
    public static Method reflectMethod(Class<?> cls, String name, Class<?>... parameterTypes) throws Exception {
        Method method = null;
        try {
            // Only cls and then its direct superclass are searched; methods declared further up
            // are not found.
            method = cls.getDeclaredMethod(name, parameterTypes);
        } catch (Exception e) {
            // If cls has no superclass the first exception is rethrown; otherwise a failing
            // superclass lookup throws its own exception in place of the first.
            if (method == null && cls.getSuperclass() != null) {
                method = cls.getSuperclass().getDeclaredMethod(name, parameterTypes);
            }
            if (method == null) {
                throw e;
            }
        }
        // The returned Method is already accessible, so callers can invoke non-public methods
        // directly.
        method.setAccessible(true);
        return method;
    }
}
