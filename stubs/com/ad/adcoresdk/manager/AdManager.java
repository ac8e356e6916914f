package com.ad.adcoresdk.manager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ad.adcoresdk.module.AdCallBack;

/**
 * Stand-in for the ad SDK, served by no registry.
 * init holds one ad and sends message 100; showAd shows a plain "AD" placeholder that closes itself.
 */
public class AdManager {
	private static final AdManager instance = new AdManager();
	private boolean hasAd;

	public static AdManager getInstance() {
		return instance;
	}

	public void init(Activity activity, Handler handler) {
		hasAd = true;
		handler.sendEmptyMessage(100);
	}

	public boolean hasAd() {
		return hasAd;
	}

	public void showAd(int type, Activity activity, AdCallBack callBack, ViewGroup container, int width, int height) {
		hasAd = false;
		ViewGroup parent = container != null ? container : (ViewGroup) activity.findViewById(android.R.id.content);
		TextView ad = new TextView(activity);
		ad.setText("AD");
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.rgb(230, 120, 0));
		ad.setGravity(Gravity.CENTER);
		ad.setOnClickListener(view -> callBack.onClick(view, type));
		parent.addView(ad, new ViewGroup.LayoutParams(-1, type == 1 ? 150 : -1));
		callBack.onLoaded();
		callBack.onShow(ad, type);
		ad.postDelayed(() -> {
			parent.removeView(ad);
			callBack.onClose();
		}, 3000);
	}
}
