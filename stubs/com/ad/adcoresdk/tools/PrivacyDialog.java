package com.ad.adcoresdk.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the ad SDK, served by no registry.
 * A plain dialog; agreeing stores that it need not ask again.
 */
public class PrivacyDialog {

	public static void showPrivacyDialog(Context context, Activity activity, PrivacyDialogCallback callback) {
		new AlertDialog.Builder(activity).setMessage("Privacy policy")
				.setCancelable(false)
				.setPositiveButton("Agree", (dialog, which) -> {
					SharedPreferencesTools.preferences(context).edit().putBoolean("showPrivacyDialog", false).apply();
					callback.onAgree();
				})
				.setNegativeButton("Refuse", (dialog, which) -> callback.onRefuse()).show();
	}
}
