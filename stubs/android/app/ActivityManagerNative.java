/*
 * Compile-time declaration only, not a replacement: the hidden ActivityManagerNative members that
 * ActivityManagerNativeCompat calls, the pre-4.2 broadcastStickyIntent among them. javac reads
 * this file before android-all's class and writes no class for it; at run time the device's
 * framework (under test, Robolectric's android-all) serves the real class.
 */
package android.app;

import android.content.Intent;

public abstract class ActivityManagerNative
{
	/**
	 * Declared native here; the framework's getDefault is ordinary Java code.
	 */
	public static native IActivityManager getDefault();

	public static native void broadcastStickyIntent(Intent intent, String permission, int userId);

	public static native void broadcastStickyIntent(Intent intent, String permission);
}
