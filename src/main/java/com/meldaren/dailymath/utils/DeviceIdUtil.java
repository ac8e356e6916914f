/*
 * Reads the device's Android ID from secure settings, giving an empty string in place of null so
 * that callers never see null.
 */
package com.meldaren.dailymath.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtil {

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
