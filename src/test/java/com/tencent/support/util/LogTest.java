/*
 * Checks Log's mirroring to an output stream: the line format, that a raised priority does not
 * hold back mirrored lines, that a trailing Throwable is written as its stack trace, and that a
 * null stream stops mirroring.
 */
package com.tencent.support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LogTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @After
    public void tearDown() {
        // Log's stream and priority are static, so both go back to their defaults for the next
        // test.
        Log.setOutputStream(null);
        Log.setLogPriority(android.util.Log.VERBOSE);
    }

    @Test
    public void mirrorsEachLineWithTheCalledLevel() {
        Log.setOutputStream(out);
        Log.i("t", "msg", 1, "x");
        // The warning below is still mirrored despite the ERROR priority: the expected text holds
        // its W line.
        Log.setLogPriority(android.util.Log.ERROR);
        Log.w("t", "after");
        // Each value is followed by one space, giving "msg 1 x " and a space before every newline.
        assertEquals("I/t: msg 1 x \nW/t: after \n", out.toString());
    }

    @Test
    public void writesATrailingThrowableAsItsStackTrace() {
        Log.setOutputStream(out);
        Log.e("t", "failed", new IllegalStateException("boom"));
        String text = out.toString();
        // The exception's toString follows the message on the same line, then its stack frames.
        assertTrue(text, text.startsWith("E/t: failed java.lang.IllegalStateException: boom\n\tat "));
    }

    @Test
    public void nullStreamStopsMirroring() {
        Log.setOutputStream(out);
        Log.setOutputStream(null);
        Log.d("t", "unseen");
        assertEquals("", out.toString());
    }
}
