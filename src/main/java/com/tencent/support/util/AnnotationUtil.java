/*
 * Fills static fields of a class from a mirror class. init scans the class's static fields, and
 * each one carrying a SafeField annotation gets the same-named static field read from the
 * annotation's target class. When that read fails or yields null, setValue writes instead the
 * annotation's default that matches the field's type.
 */
package com.tencent.support.util;

import com.tencent.support.annotation.SafeField;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class AnnotationUtil {
    private static final String LOG_TAG = "jdoe:AnnotationUtil";
    
    public static void init(Class<?> cls) {
        if (cls == null) {
            return;
        }
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            int modifiers = field.getModifiers();
            // Instance fields are skipped because values are read and written with a null
            // receiver, which only works for static fields.
            if (!Modifier.isStatic(modifiers)) {
                continue;
            }
            Annotation[] as = field.getDeclaredAnnotations();
            for (Annotation a : as) {
                try {
                    if (a instanceof SafeField) {
                        SafeField af = (SafeField) a;
                        try {
                            Class<?> targetCls = af.target();
                            // The source is found by the annotated field's own name; a missing
                            // field, a non-static one or a denied read all end in the catch below.
                            Field targetField = targetCls.getDeclaredField(field.getName());
                            targetField.setAccessible(true);
                            Object value = targetField.get(null);
                            if (value == null) {
                                Log.w(LOG_TAG, "get null value of field: " + field.getName());
                                // A null source value is treated like a missing one, so a String
                                // field gets af.string() rather than null.
                                setValue(field, af);
                            } else {
                                setValue(field, value);
                            }
                        } catch (Exception e) {
                            // Any failure above, including setValue rejecting the copied value,
                            // falls back to the annotation defaults.
                            setValue(field, af);
                        }
                        // After a successful write, the field's remaining annotations are not
                        // examined.
                        break;
                    }
                } catch (Exception e) {
                    // Reached only when the default write fails too; the break is then skipped, so
                    // later annotations on the same field are still tried.
                    Log.e(LOG_TAG, "init err: ", e);
                }
            }
        }
    }

    private static void setValue(Field field, Object value)
        throws IllegalArgumentException, IllegalAccessException {
        if (field == null) {
            return;
        }
        field.setAccessible(true);
        Class<?> fieldClass = field.getType();
        // A SafeField argument picks the annotation member matching the field type, for example a
        // static long field receives af.int64() and a static double receives af.float64().
        if (value instanceof SafeField) {
            SafeField af = (SafeField) value;
            if (int.class.equals(fieldClass)) {
                field.set(null, af.int32());
            } else if(boolean.class.equals(fieldClass)) {
                field.set(null, af.bool());
            } else if(String.class.equals(fieldClass)) {
                field.set(null, af.string());
            } else if(float.class.equals(fieldClass)) {
                field.set(null, af.float32());
            } else if(long.class.equals(fieldClass)) {
                field.set(null, af.int64());
            } else if(double.class.equals(fieldClass)) {
                field.set(null, af.float64());
            } else {
                // Types without an annotation member get no default: other primitives get their
                // zero and reference types get null.
                if (fieldClass.isPrimitive()) {
                    // The type's own zero, as a boxed int does not narrow to byte, short or char.
                    field.set(null, Array.get(Array.newInstance(fieldClass, 1), 0));
                } else {
                    field.set(null, null);
                }
            }
        } else {
            // Any other value is written as is, so it must be assignable or unwrappable to the
            // field type, otherwise set throws IllegalArgumentException.
            field.set(null, value);
        }
    }
}
