/*
 * Tests ActivityManagerNativeCompat against a dynamic proxy of IActivityManager. The proxy records
 * each call's name and arguments in calls, answers getRunningAppProcesses from the mutable running
 * list, and returns 0 for int methods and null for all others. The tests check the arguments each
 * compat method sends, that null or non-activity-manager inputs give false or null with no call
 * made, and how process lookups read the running list.
 */
package com.tencent.support.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.IActivityManager;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityManagerNativeCompatTest
{
	// Each call the activity manager receives: its name, then its arguments.
	private final List<List<Object>> calls = new ArrayList<List<Object>>();
	private final List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<ActivityManager.RunningAppProcessInfo>();
	
	/**
	 * Every proxy shares this instance's calls and running lists, so a test may change running
	 * after creating the proxy and the next call sees the change.
	 */
	private Object am()
	{
		return Proxy.newProxyInstance(IActivityManager.class.getClassLoader(), new Class<?>[] {IActivityManager.class},
				(proxy, method, args) -> {
					List<Object> call = new ArrayList<Object>();
					call.add(method.getName());
					// The proxy handler gets null args for no-argument methods such as
					// getRunningAppProcesses, and Arrays.asList of a null array would throw, hence
					// the empty array.
					call.addAll(Arrays.asList(args == null ? new Object[0] : args));
					calls.add(call);
					if(method.getName().equals("getRunningAppProcesses"))
					{
						return running;
					}
					// Returning 0 for int methods matters: a null returned for a primitive int
					// result would fail on unboxing.
					return method.getReturnType() == int.class ? 0 : null;
				});
	}
	
	/**
	 * Adds a fake running process; process queries made afterwards see every entry added so far.
	 */
	private void run(String processName, int pid)
	{
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.processName = processName;
		info.pid = pid;
		running.add(info);
	}
	
	@Test
	public void startActivityHandsEachIntentOn()
	{
		Intent first = new Intent("a.b.First");
		Intent second = new Intent("a.b.Second");
		Object am = am();
		assertTrue(ActivityManagerNativeCompat.startActivity(am, first));
		assertTrue(ActivityManagerNativeCompat.startActivity(am, second));
		// Each intent is sent as the third of ten arguments, with every other argument null except
		// two zeros.
		assertEquals(Arrays.asList(
				Arrays.asList("startActivity", null, null, first, null, null, null, 0, 0, null, null),
				Arrays.asList("startActivity", null, null, second, null, null, null, 0, 0, null, null)), calls);
		assertTrue(ActivityManagerNativeCompat.startActivity(ActivityManagerNativeCompat.getDefault(), first));
	}
	
	@Test
	public void nullArgumentsGiveFalseAndNoCall()
	{
		Object am = am();
		// Each guard rejects its input before the proxy is reached, which is why calls is still
		// empty at the end.
		assertFalse(ActivityManagerNativeCompat.startActivity(null, new Intent("a.b.C")));
		assertFalse(ActivityManagerNativeCompat.startActivity(am, null));
		assertFalse(ActivityManagerNativeCompat.killBackgroundProcesses(am, ""));
		assertFalse(ActivityManagerNativeCompat.registerReceiver(am, null, new IntentFilter("a.b.C")));
		assertFalse(ActivityManagerNativeCompat.setActivityController(null, null));
		assertNull(ActivityManagerNativeCompat.getRunningAppProcesses(null));
		assertEquals(0, calls.size());
	}
	
	@Test
	public void killBackgroundProcessesAnswersWhetherTheProcessIsGone()
	{
		Object am = am();
		run("a.pkg", 42);
		// With a.pkg still in running, the answer is false even though the kill was sent with
		// a.pkg and -1 as its arguments.
		assertFalse(ActivityManagerNativeCompat.killBackgroundProcesses(am, "a.pkg"));
		assertEquals(Arrays.asList("killBackgroundProcesses", "a.pkg", -1), calls.get(0));
		running.clear();
		// After clear() no process is named a.pkg, so the same call now answers true.
		assertTrue(ActivityManagerNativeCompat.killBackgroundProcesses(am, "a.pkg"));
	}
	
	@Test
	public void runningProcessPidIsFoundByName()
	{
		Object am = am();
		run("other", 7);
		run("a.pkg", 42);
		// Matches on processName, skipping "other" to return 42; a name with no match gives -1.
		assertEquals(42, ActivityManagerNativeCompat.getRunningAppProcPid(am, "a.pkg"));
		assertEquals(-1, ActivityManagerNativeCompat.getRunningAppProcPid(am, "none"));
	}
	
	@Test
	public void stickyBroadcastNeedsAnIntent()
	{
		assertNotNull(ActivityManagerNativeCompat.getDefault());
		// Uses the default manager; only the null intent below gives false.
		assertTrue(ActivityManagerNativeCompat.broadcastStickyIntent(new Intent("a.b.C"), null));
		assertFalse(ActivityManagerNativeCompat.broadcastStickyIntent(null, null));
	}
	
	@Test
	public void anAmThatIsNoActivityManagerGivesFalse()
	{
		// A plain Object is not an IActivityManager, so each call gives false or null instead of
		// throwing.
		assertFalse(ActivityManagerNativeCompat.killBackgroundProcesses(new Object(), "a.pkg"));
		assertFalse(ActivityManagerNativeCompat.startActivity(new Object(), new Intent("a.b.C")));
		assertNull(ActivityManagerNativeCompat.getRunningAppProcesses(new Object()));
	}
}
