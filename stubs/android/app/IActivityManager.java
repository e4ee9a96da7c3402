/*
 * Compile-time declaration only, not a replacement: the hidden IActivityManager members in the
 * API 14-19 forms that ActivityManagerNativeCompat calls. javac reads this file before
 * android-all's class and writes no class for it; at run time the device's framework (under test,
 * Robolectric's android-all) serves the real interface.
 */
package android.app;

import android.content.IIntentReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.util.List;

/**
 * Unlike the framework's interface, this declaration does not extend IInterface.
 */
public interface IActivityManager
{
	void setActivityController(IActivityController watcher) throws RemoteException;

	// 4.3 and later
	int startActivity(IApplicationThread caller, String callingPackage, Intent intent,
			String resolvedType, IBinder resultTo, String resultWho, int requestCode, int flags,
			String profileFile, ParcelFileDescriptor profileFd, Bundle options) throws RemoteException;

	// 4.1
	int startActivity(IApplicationThread caller, Intent intent, String resolvedType,
			IBinder resultTo, String resultWho, int requestCode, int flags, String profileFile,
			ParcelFileDescriptor profileFd, Bundle options) throws RemoteException;

	// 4.0.3
	int startActivity(IApplicationThread caller, Intent intent, String resolvedType,
			Uri[] grantedUriPermissions, int grantedMode, IBinder resultTo, String resultWho,
			int requestCode, boolean onlyIfNeeded, boolean debug, String profileFile,
			ParcelFileDescriptor profileFd, boolean autoStopProfiler) throws RemoteException;

	// before 4.0.3
	int startActivity(IApplicationThread caller, Intent intent, String resolvedType,
			Uri[] grantedUriPermissions, int grantedMode, IBinder resultTo, String resultWho,
			int requestCode, boolean onlyIfNeeded, boolean debug) throws RemoteException;

	Intent registerReceiver(IApplicationThread caller, String callerPackage,
			IIntentReceiver receiver, IntentFilter filter, String requiredPermission, int userId)
			throws RemoteException;

	Intent registerReceiver(IApplicationThread caller, String callerPackage,
			IIntentReceiver receiver, IntentFilter filter, String requiredPermission)
			throws RemoteException;

	void killBackgroundProcesses(String packageName, int userId) throws RemoteException;

	void killBackgroundProcesses(String packageName) throws RemoteException;

	List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() throws RemoteException;
}
