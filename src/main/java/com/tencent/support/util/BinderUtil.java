/*
 * Writes each argument into a pooled Parcel with writeValue, sends it to the binder under the
 * given code with no reply parcel, and recycles it even when transact throws; a null binder is
 * ignored.
 */
package com.tencent.support.util;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderUtil {
	
	public static void transact(IBinder binder, int code, Object... objs) throws RemoteException {
		if (binder == null) {
			return;
		}
		Parcel data = Parcel.obtain();
		try {
			for (Object o : objs) {
				data.writeValue(o);
			}
			binder.transact(code, data, null, 0);
		} finally {
			data.recycle();
		}
	}
	
}
