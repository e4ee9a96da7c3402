/*
 * Drives a few library calls end to end under Robolectric and asserts nothing. It mirrors Log to
 * System.out and reports whether the platform has app ops. It then builds an AppOpsManagerImplMiui
 * and logs this app's camera mode, tries to start an activity through the default activity
 * manager, and dumps AppOpsManagerImplMiui's fields. Finally it detaches the log stream so later
 * code does not keep writing to System.out.
 */
package com.tencent.support;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.tencent.support.app.ActivityManagerNativeCompat;
import com.tencent.support.app.AppOpsManagerComptKitKat;
import com.tencent.support.app.AppOpsManagerImplMiui;
import com.tencent.support.os.AndroidCompat;
import com.tencent.support.util.Log;
import com.tencent.support.util.ReflectHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shows the library at work in an app's process, its Log mirrored to System.out. Run it with
 * mvn -B test -Dtest=SupportExample; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportExample {
    private static final String TAG = "SupportExample";

    @Test
    public void run() {
        Log.setOutputStream(System.out);
        Application context = RuntimeEnvironment.getApplication();
        // Log takes values after the message and writes each one followed by a space, as LogTest
        // shows.
        Log.i(TAG, "app ops service:", AndroidCompat.isCompatAppOps());
        // The ROM's compat is made first: it binds its op codes once for the process.
        AppOpsManagerComptKitKat appOps = new AppOpsManagerImplMiui(context);
        // The NoThrow form is used, so an errored mode is logged as a number rather than raised as
        // an exception.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_CAMERA, Process.myUid(), context.getPackageName());
        Log.i(TAG, "camera mode for " + context.getPackageName() + ":", mode);
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName(context, "a.b.MainActivity");
        Log.i(TAG, "activity started:",
                ActivityManagerNativeCompat.startActivity(ActivityManagerNativeCompat.getDefault(), intent));
        ReflectHelper.dumpFields(AppOpsManagerImplMiui.class, false);
        // Passing null stops the mirroring; LogTest checks that nothing more reaches the old
        // stream.
        Log.setOutputStream(null);
    }
}
