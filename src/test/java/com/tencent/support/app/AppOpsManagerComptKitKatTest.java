/*
 * Checks AppOpsManagerComptKitKat and its subclasses against Robolectric's AppOpsManager. A mode
 * set on the framework is what the compat's ops answer and what its listener hears, and the
 * package-name constructor also reaches the service. SafeField binding keeps annotation defaults
 * where the framework lacks a field and takes framework values where it has one. Tests that need a
 * fresh bind reset the shared sInit flag first, because a compat built earlier in the same process
 * would already have set it.
 */
package com.tencent.support.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppOpsManagerComptKitKatTest
{
	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * The same service the Context constructor wraps, so setMode on it is what the compat reads
	 * back.
	 */
	private final AppOpsManager framework = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
	private final int uid = Process.myUid();
	private final String pkg = context.getPackageName();
	
	@Test
	public void opsAnswerTheModeSetAndListenersHearChanges()
	{
		AppOpsManagerComptKitKat compat = new AppOpsManagerComptKitKat(context);
		final List<String> heard = new ArrayList<String>();
		compat.startWatchingMode(AppOpsManager.OPSTR_CAMERA, pkg, (op, packageName) -> heard.add(op + " " + packageName));
		// Set after the listener is registered so that the change is heard.
		framework.setMode(AppOpsManager.OPSTR_CAMERA, uid, pkg, AppOpsManager.MODE_IGNORED);
		assertEquals(AppOpsManager.MODE_IGNORED, compat.checkOpNoThrow(AppOpsManager.OPSTR_CAMERA, uid, pkg));
		assertEquals(AppOpsManager.MODE_IGNORED, compat.noteOpNoThrow(AppOpsManager.OPSTR_CAMERA, uid, pkg));
		assertTrue(heard.toString(), heard.contains(AppOpsManager.OPSTR_CAMERA + " " + pkg));
	}
	
	@Test
	public void aPackageNameAloneReachesTheAppOpsService()
	{
		AppOpsManagerComptKitKat compat = new AppOpsManagerComptKitKat(pkg);
		// The manager built over the appops binder answers MODE_ALLOWED for camera.
		assertEquals(AppOpsManager.MODE_ALLOWED, compat.checkOpNoThrow(AppOpsManager.OPSTR_CAMERA, uid, pkg));
	}
	
	@Test
	public void miuiOpsKeepTheirDefaultsWhereTheFrameworkLacksThem()
	{
		// Without this reset, a compat built by an earlier test would make init skip binding
		// AppOpsManagerImplMiui's fields.
		AppOpsManagerComptKitKat.sInit = false;
		new AppOpsManagerImplMiui(context);
		// 43 and 55 are the annotation defaults, kept because the framework has no fields of these
		// names.
		assertEquals(43, AppOpsManagerImplMiui.OP_WIFI_CHANGE);
		assertEquals(55, AppOpsManagerImplMiui.OP_DELETE_CALL_LOG);
		assertEquals("android:wifi_change", AppOpsManagerImplMiui.OPSTR_WIFI_CHANGE);
		assertEquals("android:delete_call_log", AppOpsManagerImplMiui.OPSTR_DELETE_CALL_LOG);
		assertEquals(-1, AppOpsManagerImplMiui.MODE_UNKNOWN);
		// The framework does have _NUM_OP, so the bound value replaces the default.
		assertEquals(AppOpsManager._NUM_OP, AppOpsManagerComptKitKat._NUM_OP);
	}
	
	@Test
	public void strictOpsAreRefusedWithoutSOpStrict()
	{
		AppOpsManagerComptKitKat.sInit = false;
		IllegalStateException e = assertThrows(IllegalStateException.class, () -> new AppOpsManagerBase(context));
		// The message carries the expected length, AppOpsManager._NUM_OP.
		assertEquals("sOpStrict length missing should be " + AppOpsManager._NUM_OP, e.getMessage());
	}
}
