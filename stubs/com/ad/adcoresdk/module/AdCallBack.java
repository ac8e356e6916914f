package com.ad.adcoresdk.module;

import android.view.View;

/**
 * Stand-in for the ad SDK, served by no registry.
 */
public interface AdCallBack {
	void onError(int code, String message);

	void onShow(View view, int type);

	void onClick(View view, int type);

	void onClose();

	void onSkip();

	void onLoaded();
}
