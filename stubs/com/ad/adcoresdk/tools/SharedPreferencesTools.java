package com.ad.adcoresdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the ad SDK, served by no registry.
 */
public class SharedPreferencesTools {

	static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("adcoresdk", Context.MODE_PRIVATE);
	}

	public static boolean getIsShowPrivacyDialog(Context context) {
		return preferences(context).getBoolean("showPrivacyDialog", true);
	}
}
