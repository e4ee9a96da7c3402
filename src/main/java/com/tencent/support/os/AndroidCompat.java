/*
 * Reports whether the running device supports given platform features by comparing its SDK level
 * against fixed thresholds, and for app ops also probes the service registry through
 * ServiceManagerCompat.
 */
package com.tencent.support.os;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.IBinder;

public class AndroidCompat {

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static boolean isCompatAppOps() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return false;
		}
		// The lookup only runs from API 18 up, and any Throwable it raises counts as unsupported,
		// so a failing registry gives false instead of a crash.
		try {
			IBinder service = ServiceManagerCompat.getService("appops");
			return service != null;
		} catch (Throwable t) {
			return false;
		}
	}

	public static boolean isCompatMultiUser() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	public static boolean isCompatImplIcs() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
	
	public static boolean isCompatImplHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
	
	public static boolean isCompatImplFroyo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

}
