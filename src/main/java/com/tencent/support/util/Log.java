/*
 * Logging facade that joins a message with extra arguments, sends the text to android.util.Log and
 * can mirror it to a caller-supplied stream. The five level methods all go through println, which
 * builds the text and then hands it to printlnInternal for the stream copy. setLogPriority and
 * setOutputStream change static state read by every later call, and a stream that reports an error
 * is dropped until another one is set.
 */
package com.tencent.support.util;

import android.util.SparseArray;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public final class Log {
    // Log priority from android.util.Log.
    private final static SparseArray<String> PRIORITY_TAG = new SparseArray<String>();
    static {
        PRIORITY_TAG.put(android.util.Log.VERBOSE, "V");
        PRIORITY_TAG.put(android.util.Log.DEBUG, "D");
        PRIORITY_TAG.put(android.util.Log.INFO, "I");
        PRIORITY_TAG.put(android.util.Log.WARN, "W");
        PRIORITY_TAG.put(android.util.Log.ERROR, "E");
    }

    // When set, overrides the priority passed to android.util.Log.
    private static Integer sPriority = null;
    /**
     * Destination of the mirrored copy; null turns mirroring off, and printlnInternal sets it back
     * to null after any failure.
     */
    private static PrintStream sOut = null;

    // Use to separate each log element.
    private final static String SEPARATOR = " ";

    // Log output switch.
    private static final boolean LOG_SWITCH_ON = true;

    public static void setLogPriority(int priority) {
        sPriority = Integer.valueOf(priority);
    }

    /**
     * Other streams are wrapped in a PrintStream so that checkError can expose write failures.
     */
    public static void setOutputStream(OutputStream out) {
        if (out == null) {
            sOut = null;
        } else if(out instanceof PrintStream){
            sOut = (PrintStream)out;
        } else {
            sOut = new PrintStream(out);
        }
    }

    public static void v(String tag, String msg, Object... etc) {
        if (LOG_SWITCH_ON) {
            println(android.util.Log.VERBOSE, tag, msg, etc);
        }
    }

    public static void d(String tag, String msg, Object... etc) {
        if (LOG_SWITCH_ON) {
            println(android.util.Log.DEBUG, tag, msg, etc);
        }
    }

    public static void i(String tag, String msg, Object... etc) {
        if (LOG_SWITCH_ON) {
            println(android.util.Log.INFO, tag, msg, etc);
        }
    }

    public static void w(String tag, String msg, Object... etc) {
        if (LOG_SWITCH_ON) {
            println(android.util.Log.WARN, tag, msg, etc);
        }
    }

    public static void e(String tag, String msg, Object... etc) {
        if (LOG_SWITCH_ON) {
            println(android.util.Log.ERROR, tag, msg, etc);
        }
    }

    static void println(int priority, String tag, String msg, Object... etc) {
        // The message and then every extra argument are each followed by a space, so msg "open"
        // with extras 3 and "x" gives "open 3 x "; a null msg makes the StringBuilder constructor
        // throw.
        StringBuilder sb = new StringBuilder(msg);
        sb.append(SEPARATOR);
        for (int i = 0, len = etc.length; i != len; i++) {
            // Only a Throwable in the last position is expanded to its stack trace; one earlier in
            // the list prints through its toString.
            if ((len - 1) == i && etc[i] instanceof Throwable) {
                Throwable tr = (Throwable) etc[i];
                sb.append(android.util.Log.getStackTraceString(tr)).append(SEPARATOR);
            } else {
                sb.append(etc[i]).append(SEPARATOR);
            }
        }
        // The system log is written first, so the line still appears there when the stream copy
        // fails.
        android.util.Log.println((sPriority != null) ? sPriority.intValue() : priority, tag, sb.toString());
        printlnInternal(priority, tag, sb.toString());
    }
    
    private static void printlnInternal(int priority, String tag, String msg) {
        try {
            if (sOut != null) {
                // Stream lines read like "W/tag: text" and use the call's own priority, not the
                // override.
                sOut.println(String.format("%1$s/%2$s: %3$s", priorityIntToTag(priority), tag, msg));
                // PrintStream keeps its own failures; checkError() is how they show.
                if (sOut.checkError()) {
                    throw new IOException("output stream error");
                }
            }
        } catch (Throwable t) {
            // Any failure drops the stream so later calls stop using it; the error itself goes to
            // the system log only.
            sOut = null;
            android.util.Log.e(tag, "printlnInternal err: ", t);
        }
    }
    
    private static String priorityIntToTag(int priority) {
        String out = PRIORITY_TAG.get(priority);
        // Priorities outside the five mapped levels, such as ASSERT, print as "?".
        if (out == null) {
            return "?";
        } else {
            return out;
        }
    }
}
