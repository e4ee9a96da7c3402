/*
 * Static wrappers over the hidden android.os.ServiceManager registry for looking up, checking,
 * listing and registering binder services by name.
 */
package com.tencent.support.os;

import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.tencent.support.util.Log;

public class ServiceManagerCompat {
	private static final String LOG_TAG = "jdoe:ServiceManagerCompat";

	public static IBinder getService(String name) {
		return ServiceManager.getService(name);
	}
	
	public static void addService(String name, IBinder service) {
		ServiceManager.addService(name, service);
	}
	
	public static void addService(String name, IBinder service, boolean allowIsolated) {
		// The three-argument form is used only from API 16 up; below that, or when it throws, the
		// two-argument form registers the service without the isolated flag, with a warning logged
		// only in the failure case, and an exception from that fallback reaches the caller.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				ServiceManager.addService(name, service, allowIsolated);
			} else {
				ServiceManager.addService(name, service);
			}
		} catch (Exception e) {
			Log.w(LOG_TAG, "addService allowIsolated not compatible");
			ServiceManager.addService(name, service);
		}
	}
	
	public static IBinder checkService(String name){
		return ServiceManager.checkService(name);
	}
	
	public static String[] listServices() throws RemoteException {
		return ServiceManager.listServices();
	}

}
