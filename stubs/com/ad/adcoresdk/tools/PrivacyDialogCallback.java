package com.ad.adcoresdk.tools;

/**
 * Stand-in for the ad SDK, served by no registry.
 */
public interface PrivacyDialogCallback {
	void onAgree();

	void onRefuse();
}
