/*
 * Wraps hidden activity manager calls so that failures come back as false, null or -1 instead of
 * exceptions. getDefault supplies the manager object that the other methods take as am and cast to
 * IActivityManager; each of them rejects a null am first. Where AndroidCompat.isCompatMultiUser()
 * holds, the overload with an extra trailing -1 argument is called. startActivity picks a typed
 * overload by SDK level and, on NoSuchMethodError, falls back to a reflectively found
 * startActivity whose argument array is built once and kept in static fields.
 * killBackgroundProcesses confirms its result through getRunningAppProcPid.
 */
package com.tencent.support.app;

import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.IActivityController;
import android.app.IActivityManager;
import android.content.IIntentReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.support.os.AndroidCompat;
import com.tencent.support.util.Log;

import java.lang.reflect.Method;
import java.util.List;

public class ActivityManagerNativeCompat
{
	private static final String LOG_TAG = "devuser:ActivityManagerNativeCompat";
	
	/**
	 * Returns null when the framework call throws, and every method below returns early on that
	 * null.
	 */
	public static Object getDefault()
	{
		Object ret = null;
		try
		{
			ret = ActivityManagerNative.getDefault();
		} catch(Throwable e)
		{
			Log.e(LOG_TAG, "getDefault err: ", e);
		}
		return ret;
	}
	
	/**
	 * Returns true only when the broadcast call came back without throwing; a null permission is
	 * passed on unchanged.
	 */
	public static boolean broadcastStickyIntent(Intent intent, String requiredPermission)
	{
		if(intent == null)
		{
			Log.w(LOG_TAG, "broadcastStickyIntent null");
			return false;
		}
		boolean ret = false;
		try
		{
			Log.i(LOG_TAG, "broadcastStickyIntent " + intent.toString());
			if(AndroidCompat.isCompatMultiUser())
			{
				ActivityManagerNative.broadcastStickyIntent(intent
						, requiredPermission, -1);
			}else
			{
				ActivityManagerNative.broadcastStickyIntent(intent
						, requiredPermission);
			}
			ret = true;
		} catch(Throwable e)
		{
			Log.e(LOG_TAG, String.format("broadcastStickyIntent intent: %1$s err: ", intent.toString()), e);
		}
		return ret;
	}
	
	/**
	 * A null watcher is allowed and logged as "null". A SecurityException whose message names
	 * SET_ACTIVITY_WATCHER is logged only as a warning; any other Exception, including a
	 * ClassCastException from a wrong am, is logged as an error. Both cases return false.
	 */
	public static boolean setActivityController(Object am, IActivityController watcher)
	{
		if(am == null)
		{
			Log.w(LOG_TAG, "setActivityController null");
			return false;
		}
		boolean ret = false;
		try
		{
			Log.i(LOG_TAG, String.format("setActivityController %1$s", (watcher == null ? "null" : watcher.toString())));
			((IActivityManager) am).setActivityController(watcher);
			ret = true;
		} catch(Exception e)
		{
			if(e instanceof SecurityException)
			{
				String desc = e.getMessage();
				if(desc != null
					&& desc.contains("android.permission.SET_ACTIVITY_WATCHER"))
				{
					Log.w(LOG_TAG, "SecurityException: setActivityController"
							+ " permission denied: android.permission.SET_ACTIVITY_WATCHER");
					return false;
				}
			}
			Log.e(LOG_TAG, "setActivityController err: ", e);
		}
		return ret;
	}
	
	private static final String METHOD_NAME_startActivity = "startActivity";
	/**
	 * Resolved lazily by startActivityCompatImpl on the first fallback and reused for the life of
	 * the process.
	 */
	private static Method METHOD_startActivity;
	
	/**
	 * Argument array for the reflective call, sized and filled on first use, then reused so that
	 * only the intent slot changes between calls.
	 */
	private static Object[] sVarArgs;
	// position of the Intent parameter in sVarArgs
	private static int sIndexOfIntent;
	
	public static boolean startActivity(Object am, Intent intent)
	{
		if(am == null
			|| intent == null )
		{
			Log.w(LOG_TAG, "startActivity null");
			return false;
		}
		boolean ret = false;
		try
		{
			Log.i(LOG_TAG, "startActivity " + intent.toString());
			try
			{
				// Overload by level: 18 and above takes 11 arguments with the intent third; 16 and
				// 17 take 10 with it second; 15 takes 13; anything older takes 10.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
				{// 4.3
					((IActivityManager) am).startActivity(null, null, intent, null, null, null, 0, 0, null, null, null);
				}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				{// 4.1
					((IActivityManager) am).startActivity(null, intent, null, null, null, 0, 0, null, null, null);
				} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
				{// 4.0.3
					((IActivityManager) am).startActivity(null
							, intent, null, null, 0, null, null, 0, false, false, null, null, false);
				} else 
				{
					((IActivityManager) am).startActivity(null
							, intent, null, null, 0, null, null, 0, false, false);
				}
				ret = true;
			}catch(Throwable e)
			{
				// Only NoSuchMethodError, a framework without this form, falls back to the
				// reflective path. Anything else is rethrown to the outer catch and logged.
				if(e instanceof NoSuchMethodError)
				{// compat scheme
					ret = startActivityCompatImpl(am, intent);
				}else
				{
					throw e;
				}
			}
		} catch(Throwable e)
		{
			Log.e(LOG_TAG, "startActivity err: ", e);
		}
		return ret;
	}
	
	public static boolean registerReceiver(Object am, IIntentReceiver receiver, IntentFilter filter)
	{
		return registerReceiver(am, receiver, filter, null);
	}
	
	public static boolean registerReceiver(Object am, IIntentReceiver receiver, IntentFilter filter, String permission)
	{
		if(am == null
			|| receiver == null 
			|| filter == null)
		{
			Log.w(LOG_TAG, "registerReceiver null");
			return false;
		}
		boolean ret = false;
		try
		{
			// Returns true when the call completes without throwing; the filter is required, but
			// permission may be null.
			Log.i(LOG_TAG, "registerReceiver " + filter.toString());
			if(AndroidCompat.isCompatMultiUser())
			{
				((IActivityManager) am).registerReceiver(null, null, receiver, filter, permission, -1);
			}else
			{
				((IActivityManager) am).registerReceiver(null, null, receiver, filter, permission);
			}
			ret = true;
		} catch(Throwable e)
		{
			Log.e(LOG_TAG, "registerReceiver err: ", e);
		} 
		return ret;
	}
	
	public static boolean killBackgroundProcesses(Object am, String pkg)
	{
		if(am == null
			|| TextUtils.isEmpty(pkg))
		{
			Log.w(LOG_TAG, "killBackgroundProcesses null");
			return false;
		}
		boolean ret = false;
		try
		{
			Log.i(LOG_TAG, "killBackgroundProcesses pkg: "+pkg);
			// On multi-user builds the extra -1 argument is passed as well.
			if(AndroidCompat.isCompatMultiUser())
			{
				((IActivityManager) am).killBackgroundProcesses(pkg, -1);
			}else
			{
				((IActivityManager) am).killBackgroundProcesses(pkg);
			}
			// true once the process is no longer listed as running
			int pid = getRunningAppProcPid(am, pkg);
			if(pid < 0)
			{
				ret = true;
			}
		}catch(Throwable e)
		{
			Log.e(LOG_TAG, "killBackgroundProcesses err: ", e);
		}
		return ret;
	}
	
	/**
	 * Matches processName exactly, so a process named "pkg:remote" does not count for "pkg".
	 * Returns -1 when nothing matches, when am is null, or when the list could not be fetched.
	 */
	public static int getRunningAppProcPid(Object am, String pkg)
	{
		int pid = -1;
		List<ActivityManager.RunningAppProcessInfo> processInfos = getRunningAppProcesses(am);
		if(processInfos != null)
		{
			for(ActivityManager.RunningAppProcessInfo info : processInfos)
			{
				if(info.processName.equals(pkg))
				{
					pid = info.pid;
					break;
				}
			}
		}
		return pid;
	}
	
	/**
	 * Returns null either for a null am or when the remote call throws; callers cannot tell the
	 * two apart.
	 */
	public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Object am)
	{
		List<ActivityManager.RunningAppProcessInfo> processInfos = null;
		if(am == null)
		{
			Log.w(LOG_TAG, "getRunningAppProcesses null");
			return null;
		}
		try
		{
			processInfos = ((IActivityManager) am).getRunningAppProcesses();
		} catch(Throwable e)
		{
			Log.e(LOG_TAG, "getRunningAppProcesses err: ", e);
		}
		return processInfos;
	}
	
	/**
	 * Scans IActivityManager's public methods for one named exactly startActivity. Names that only
	 * begin with it are logged and skipped. The first exact match is cached and made accessible
	 * before any invocation.
	 */
	private static boolean startActivityCompatImpl(Object am, Intent intent)
	{
		if(am == null || intent == null)
		{
			Log.w(LOG_TAG, "startActivity: null");
			return false;
		}
		boolean ret = false;
		if(METHOD_startActivity == null)
		{
			Log.i(LOG_TAG, "METHOD_startActivity reflect init");
			for(Method method : IActivityManager.class.getMethods())
			{
				String name = method.getName();
				if(name.startsWith(METHOD_NAME_startActivity))
				{
					Log.v(LOG_TAG
							, String.format("CLASS_IActivityManager reflect method: %1$s", name));
					if(name.equals(METHOD_NAME_startActivity))
					{
						METHOD_startActivity = method;
						break;
					}
				}
			}
			METHOD_startActivity.setAccessible(true);
		}
		if(METHOD_startActivity != null)
		{
			try
			{
				initVarArgs(intent);
				
				// Any reflective failure, including bad argument types, is caught below and turns
				// into false.
				METHOD_startActivity.invoke(am, sVarArgs);
				ret = true;
			} catch(Exception e)
			{
				Log.e(LOG_TAG, "startActivity err: ", e);
			}
		}else
		{
			Log.w(LOG_TAG, "METHOD_startActivity reflect: null");
		}
		return ret;
	}
	
	/**
	 * On the first call, primitive boolean parameters get false and every other primitive gets 0;
	 * object parameters stay null. The index of the parameter whose type equals the intent's
	 * runtime class is recorded, and if several match, the last one wins. For example, parameters
	 * (IApplicationThread, Intent, String, int) give index 1 and args [null, intent, null, 0].
	 */
	private static void initVarArgs(Intent intent)
	{
		if(METHOD_startActivity == null)
		{
			return;
		}
		if(sVarArgs == null)
		{
			Class<?>[] paramTypes = METHOD_startActivity.getParameterTypes();
			int len = paramTypes.length;
			sVarArgs = new Object[len];
			StringBuilder logTemp = new StringBuilder();
			logTemp.append(" (");
			for(int i = 0; i != len; ++i)
			{
				Class<?> clz = paramTypes[i];
				if(clz.isPrimitive())
				{
					if(clz.equals(Boolean.TYPE))
					{
						sVarArgs[i] = false;
					}else
					{
						sVarArgs[i] = 0;
					}
				}else
				{
					if(clz.equals(intent.getClass()))
					{
						sIndexOfIntent = i;
					}
				}
				logTemp.append(clz.getName()).append(", ");
			}
			// Overwrites the comma of the trailing ", " with ')', turning " (a, b, " into " (a, b)
			// ".
			logTemp.setCharAt(logTemp.length()-2, ')');
			Log.v(LOG_TAG
					, String.format("METHOD_startActivity reflect method: %1$s%2$s"
							, METHOD_startActivity.getName(), logTemp.toString()));
		}
		// Each call replaces only the intent slot; the other slots keep their first-call values.
		sVarArgs[sIndexOfIntent] = intent;
		// dump
		dumpVarArgs();
	}
	
	private static void dumpVarArgs()
	{
		if(sVarArgs == null)
		{
			return;
		}
		int len = sVarArgs.length;
		StringBuilder temp = new StringBuilder();
		for(int i = 0; i != len; ++i)
		{
			temp.append(sVarArgs[i]).append(", ");
		}
		// Removes the trailing ", " left by the loop.
		temp.setLength(temp.length()-2);
		temp.trimToSize();
		Log.i(LOG_TAG
				, String.format("METHOD_startActivity indexOfIntent: %1$d args: %2$s"
						, sIndexOfIntent, temp.toString()));
	}
}
