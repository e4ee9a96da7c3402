/*
 * Binds Bound's SafeField fields from Target and checks each fallback: a value present in the
 * target wins, while a null or absent target field leaves the annotation default.
 */
package com.tencent.support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.support.annotation.SafeField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnnotationUtilTest {
    static class Target {
        static int VALUE = 7;
        /**
         * Null here, so NAME takes "default name" instead of copying the null.
         */
        static String NAME = null;
    }

    static class Bound {
        @SafeField(target = Target.class, int32 = 1)
        static int VALUE;
        @SafeField(target = Target.class, string = "default name")
        static String NAME;
        @SafeField(target = Target.class, bool = true)
        static boolean MISSING;
        @SafeField(target = Target.class, int32 = 5)
        int instanceValue = 9;
    }

    @Test
    public void bindsTargetValuesAndFallsBackToDefaults() {
        AnnotationUtil.init(Bound.class);
        assertEquals(7, Bound.VALUE);
        assertEquals("default name", Bound.NAME);
        assertTrue(Bound.MISSING);
        // The instance field keeps its initializer's 9, not Target's or the annotation's value:
        // binding leaves it alone.
        assertEquals(9, new Bound().instanceValue);
    }
}
