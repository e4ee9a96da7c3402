/*
 * Variant of the KitKat app-ops compat class in which every check, note and start call returns
 * MODE_ERRORED, while finishOp and startWatchingMode do nothing, whatever the arguments. Its
 * fields carry SafeField annotations targeting AppOpsManager. init also insists that sOpStrict
 * hold exactly _NUM_OP entries.
 */
package com.tencent.support.app;

import android.app.AppOpsManager;
import android.content.Context;

import com.tencent.support.annotation.SafeField;
import com.tencent.support.util.Log;

public class AppOpsManagerBase extends AppOpsManagerComptKitKat
{
	/**
	 * Annotated with int32 = 3.
	 */
	@SafeField(target = AppOpsManager.class, int32 = 3)
	public static int MODE_ASK;
	
	@SafeField(target = AppOpsManager.class)
	private static boolean[] sOpStrict;
	
	public AppOpsManagerBase(Context context)
	{
		super(context);
	}
	
	public AppOpsManagerBase(String packageName)
	{
		super(packageName);
	}
	
	/**
	 * Skips all work once the inherited sInit flag is set. Otherwise it runs super.init first and
	 * then validates sOpStrict against _NUM_OP. A null array produces the message "sOpStrict
	 * length missing should be N"; a wrong length throws in the same way. On success, each entry
	 * is logged by index.
	 */
	@Override
	protected void init()
	{
		if(sInit)
		{
			return;
		}
		super.init();
		if(sOpStrict == null
				|| sOpStrict.length != _NUM_OP)
		{
			throw new IllegalStateException("sOpStrict length "
					+ (sOpStrict == null ? "missing" : sOpStrict.length) + " should be " + _NUM_OP);
		}
		
		Log.i(LOG_TAG, "sOpStrict");
		for(int i = 0; i != _NUM_OP; ++i)
		{
			Log.v(LOG_TAG, String.format("%1$d %2$s", i, (sOpStrict == null ? "null" : sOpStrict[i])));
		}
	}

	/**
	 * Ignores op, uid and packageName; the other overrides below do the same.
	 */
	@Override
	public int checkOp(String op, int uid, String packageName)
	{
		return MODE_ERRORED;
	}

	@Override
	public int checkOpNoThrow(String op, int uid, String packageName)
	{
		return MODE_ERRORED;
	}

	@Override
	public void finishOp(String op, int uid, String packageName)
	{
	}

	@Override
	public int noteOp(String op, int uid, String packageName)
	{
		return MODE_ERRORED;
	}

	@Override
	public int noteOpNoThrow(String op, int uid, String packageName)
	{
		return MODE_ERRORED;
	}

	@Override
	public int startOp(String op, int uid, String packageName)
	{
		return MODE_ERRORED;
	}

	@Override
	public int startOpNoThrow(String op, int uid, String packageName)
	{
		return MODE_ERRORED;
	}

	@Override
	public void startWatchingMode(String op, String packageName,
			OnOpChangedListener callback)
	{
	}
}
