/*
 * Exercises ReflectHelper on a small Parent/Child pair. It covers finding a private superclass
 * method and making it accessible, and field-name lists that add values only for static final
 * fields. It also covers dumps of fields, methods and whole classes, written line by line through
 * Log, and the dump of a class when a requested field or super method is absent. Log is pointed at
 * a byte buffer, and tearDown detaches it after each test.
 */
package com.tencent.support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReflectHelperTest {
    static class Parent {
        /**
         * Private and declared only in Parent, so reflectMethod must look through superclasses and
         * make the method accessible to return it for Child.
         */
        private int hidden() {
            return 7;
        }
    }

    static class Child extends Parent {
        /**
         * One field of each kind (static final, static, instance), which the name lists and dumps
         * tell apart.
         */
        static final int FIXED = 1;
        static int counter = 2;
        int own;

        void run() {
        }
    }

    @After
    public void tearDown() {
        Log.setOutputStream(null);
    }

    /**
     * isAccessible is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    @Test
    public void reflectMethodFindsTheSuperclassMethodOrThrows() throws Exception {
        Method method = ReflectHelper.reflectMethod(Child.class, "hidden");
        assertEquals(Parent.class, method.getDeclaringClass());
        assertTrue(method.isAccessible());
        assertThrows(NoSuchMethodException.class, () -> ReflectHelper.reflectMethod(Child.class, "absent"));
    }

    @Test
    public void fieldNamesCarryValuesOfStaticFinalFieldsOnly() {
        assertEquals(Arrays.asList("FIXED", "counter", "own"), ReflectHelper.getFieldNames(Child.class));
        // Only FIXED gets " = 1"; counter is static but not final, so it appears by name alone.
        assertEquals(Arrays.asList("FIXED = 1", "counter", "own"), ReflectHelper.getFieldNamesWithValue(Child.class));
    }

    @Test
    public void dumpsWriteTheirLinesToTheLog() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Log.setOutputStream(out);
        ReflectHelper.dumpFields(Child.class, false);
        ReflectHelper.dumpMethods(Parent.class);
        ReflectHelper.dumpClass(Child.class.getName(), true);
        String text = out.toString();
        // dumpFields does print counter's value, which getFieldNamesWithValue leaves out.
        assertTrue(text, text.contains("  - static int counter = 2 \n"));
        assertTrue(text, text.contains("  - int hidden() \n"));
        assertTrue(text, text.contains("ReflectHelperTest.Parent \n"));
    }

    @Test
    public void missingMembersDumpTheClassWhenAsked() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Log.setOutputStream(out);
        // Neither member exists, so the calls dump Child instead: both its fields and its own run
        // method show up.
        ReflectHelper.setFieldAccessible(Child.class, "absent", true);
        ReflectHelper.setSuperMethodAccessible(Child.class, "absent", new Class<?>[0], true);
        String text = out.toString();
        assertTrue(text, text.contains("  - static final int FIXED = 1 \n"));
        assertTrue(text, text.contains("  - void run() \n"));
    }
}
