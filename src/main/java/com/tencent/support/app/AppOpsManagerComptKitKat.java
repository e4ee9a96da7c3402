/*
 * Wraps the framework AppOpsManager: each constructor first runs init to bind the SafeField
 * statics, then obtains a manager, either as the Context's system service or by reflectively
 * building one over the appops binder. Every op method hands its arguments to that manager
 * unchanged and returns its answer. The static sInit flag is shared by this class and every
 * subclass, so the first instance built in a process decides which subclass's SafeField fields are
 * bound.
 */
package com.tencent.support.app;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.IBinder;

import com.android.internal.app.IAppOpsService;
import com.tencent.support.annotation.SafeField;
import com.tencent.support.os.ServiceManagerCompat;
import com.tencent.support.util.AnnotationUtil;
import com.tencent.support.util.Log;

import java.lang.reflect.Constructor;

/**
 * App ops in the form KitKat (API 19) offers. Each op call hands on to the framework's
 * AppOpsManager and returns its answer, so the throwing forms throw as the framework does.
 */
public class AppOpsManagerComptKitKat
{
	protected static final String LOG_TAG = "devuser:AppOpsManagerComptKitKat";
	
	/**
	 * Bound by init from AppOpsManager's static MODE_ERRORED when the framework has that field;
	 * otherwise it keeps 2, the annotation's int32 default.
	 */
	@SafeField(target = AppOpsManager.class, int32 = 2)
	public static int MODE_ERRORED;
	
	/**
	 * Takes the framework's _NUM_OP when present, else 43; the tests check that it equals
	 * AppOpsManager._NUM_OP after binding.
	 */
	@SafeField(target = AppOpsManager.class, int32 = 43)
	public static int _NUM_OP;
	
	/**
	 * One static flag for the whole hierarchy: after any constructor has run init, later
	 * constructors of any subclass skip binding, so a subclass built second never binds its own
	 * SafeField fields. The tests set it back to false to force a fresh bind.
	 */
	protected static boolean sInit;
	
	/**
	 * Stays null if the package-name constructor fails to build it; the op methods use it without
	 * a check, so each would then throw NullPointerException.
	 */
	protected AppOpsManager mAppOpsManager;
	protected String mPackageName;
	
	/**
	 * Adds no members to the framework listener; it gives startWatchingMode a parameter type in
	 * this package, and the tests pass it a lambda.
	 */
	public interface OnOpChangedListener extends AppOpsManager.OnOpChangedListener
	{
	}
	
	public AppOpsManagerComptKitKat(Context context)
	{
		init();
		mPackageName = context.getPackageName();
		mAppOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
	}
	
	/**
	 * For a process with no Context: the framework's AppOpsManager is built over the "appops"
	 * binder through its hidden (Context, IAppOpsService) constructor.
	 */
	public AppOpsManagerComptKitKat(String packageName)
	{
		init();
		mPackageName = packageName;
		try
		{
			// If no appops binder is found this is null, and asInterface then yields null as well.
			IBinder service = ServiceManagerCompat.getService("appops");
			Constructor<AppOpsManager> constructor = AppOpsManager.class
					.getDeclaredConstructor(Context.class, IAppOpsService.class);
			constructor.setAccessible(true);
			// The hidden constructor receives a null Context; any reflection failure (constructor
			// missing, access refused) lands in the catch below and leaves the manager null.
			mAppOpsManager = constructor.newInstance(null, IAppOpsService.Stub.asInterface(service));
		} catch(Exception e)
		{
			Log.e(LOG_TAG, "AppOpsManager err: ", e);
		}
	}
	
	/**
	 * Binds the SafeField fields of this class and of the running subclass once a process.
	 */
	protected void init()
	{
		if(sInit)
		{
			return;
		}
		AnnotationUtil.init(AppOpsManagerComptKitKat.class);
		// Runs after the base class is bound; when getClass() is the base class itself, this
		// repeats the first call.
		AnnotationUtil.init(getClass());
		sInit = true;
	}
	
	public int checkOp(String op, int uid, String packageName)
	{
		// The framework's checkOp throws SecurityException when the mode is MODE_ERRORED, while
		// checkOpNoThrow returns that mode instead; the same split holds for noteOp and startOp.
		return mAppOpsManager.checkOp(op, uid, packageName);
	}
	
	public int checkOpNoThrow(String op, int uid, String packageName)
	{
		return mAppOpsManager.checkOpNoThrow(op, uid, packageName);
	}
	
	public int noteOp(String op, int uid, String packageName)
	{
		return mAppOpsManager.noteOp(op, uid, packageName);
	}
	
	public int noteOpNoThrow(String op, int uid, String packageName)
	{
		return mAppOpsManager.noteOpNoThrow(op, uid, packageName);
	}
	
	public int startOp(String op, int uid, String packageName)
	{
		// A started op stays active until finishOp is called with the same op, uid and package
		// name.
		return mAppOpsManager.startOp(op, uid, packageName);
	}
	
	public int startOpNoThrow(String op, int uid, String packageName)
	{
		return mAppOpsManager.startOpNoThrow(op, uid, packageName);
	}
	
	public void finishOp(String op, int uid, String packageName)
	{
		mAppOpsManager.finishOp(op, uid, packageName);
	}
	
	public void startWatchingMode(String op, String packageName, OnOpChangedListener callback)
	{
		mAppOpsManager.startWatchingMode(op, packageName, callback);
	}
}
