/*
 * Extends the KitKat app-ops compat class with only pass-through constructors, taking a Context or
 * a package name, plus static fields annotated with AppOpsManager as their target. Each of these
 * fields carries a typed value in its annotation. There are thirteen op codes with consecutive
 * int32 values from 43 to 55 and thirteen op strings of the form "android:<name>", one for each
 * code. A mode constant carries int32 = -1.
 */
package com.tencent.support.app;

import android.app.AppOpsManager;
import android.content.Context;

import com.tencent.support.annotation.SafeField;

public class AppOpsManagerImplMiui extends AppOpsManagerComptKitKat
{
	/**
	 * Codes run in steps of one, from OP_WIFI_CHANGE at 43 to OP_DELETE_CALL_LOG at 55, in the
	 * same order as the string fields below.
	 */
	@SafeField(target = AppOpsManager.class, int32 = 43)
	public static int OP_WIFI_CHANGE;
	@SafeField(target = AppOpsManager.class, int32 = 44)
	public static int OP_BLUETOOTH_CHANGE;
	@SafeField(target = AppOpsManager.class, int32 = 45)
	public static int OP_DATA_CONNECT_CHANGE;
	@SafeField(target = AppOpsManager.class, int32 = 46)
	public static int OP_SEND_MMS;
	@SafeField(target = AppOpsManager.class, int32 = 47)
	public static int OP_READ_MMS;
	@SafeField(target = AppOpsManager.class, int32 = 48)
	public static int OP_WRITE_MMS;
	@SafeField(target = AppOpsManager.class, int32 = 49)
	public static int OP_BOOT_COMPLETED;
	@SafeField(target = AppOpsManager.class, int32 = 50)
	public static int OP_AUTO_START;
	@SafeField(target = AppOpsManager.class, int32 = 51)
	public static int OP_NFC_CHANGE;
	@SafeField(target = AppOpsManager.class, int32 = 52)
	public static int OP_DELETE_SMS;
	@SafeField(target = AppOpsManager.class, int32 = 53)
	public static int OP_DELETE_MMS;
	@SafeField(target = AppOpsManager.class, int32 = 54)
	public static int OP_DELETE_CONTACTS;
	@SafeField(target = AppOpsManager.class, int32 = 55)
	public static int OP_DELETE_CALL_LOG;
	
	/**
	 * Each string pairs with the code that has the same suffix; for example, OPSTR_WIFI_CHANGE
	 * "android:wifi_change" goes with OP_WIFI_CHANGE 43, and OPSTR_DELETE_CALL_LOG with 55.
	 */
	@SafeField(target = AppOpsManager.class, string = "android:wifi_change")
	public static String OPSTR_WIFI_CHANGE;
	@SafeField(target = AppOpsManager.class, string = "android:bluetooth_change")
	public static String OPSTR_BLUETOOTH_CHANGE;
	@SafeField(target = AppOpsManager.class, string = "android:data_connect_change")
	public static String OPSTR_DATA_CONNECT_CHANGE;
	@SafeField(target = AppOpsManager.class, string = "android:send_mms")
	public static String OPSTR_SEND_MMS;
	@SafeField(target = AppOpsManager.class, string = "android:read_mms")
	public static String OPSTR_READ_MMS;
	@SafeField(target = AppOpsManager.class, string = "android:write_mms")
	public static String OPSTR_WRITE_MMS;
	@SafeField(target = AppOpsManager.class, string = "android:boot_completed")
	public static String OPSTR_BOOT_COMPLETED;
	@SafeField(target = AppOpsManager.class, string = "android:auto_start")
	public static String OPSTR_AUTO_START;
	@SafeField(target = AppOpsManager.class, string = "android:nfc_change")
	public static String OPSTR_NFC_CHANGE;
	@SafeField(target = AppOpsManager.class, string = "android:delete_sms")
	public static String OPSTR_DELETE_SMS;
	@SafeField(target = AppOpsManager.class, string = "android:delete_mms")
	public static String OPSTR_DELETE_MMS;
	@SafeField(target = AppOpsManager.class, string = "android:delete_contacts")
	public static String OPSTR_DELETE_CONTACTS;
	@SafeField(target = AppOpsManager.class, string = "android:delete_call_log")
	public static String OPSTR_DELETE_CALL_LOG;
	
	/**
	 * Carries int32 = -1, a negative value that cannot be confused with the non-negative op codes
	 * above.
	 */
	@SafeField(target = AppOpsManager.class, int32 = -1)
	public static int MODE_UNKNOWN;
	
	/**
	 * Both constructors only forward their argument to the superclass.
	 */
	public AppOpsManagerImplMiui(Context context)
	{
		super(context);
	}
	
	public AppOpsManagerImplMiui(String packageName)
	{
		super(packageName);
	}
}
