/*
 * Turns game event ids into ad requests and reports each step of every ad to a statistics
 * endpoint. distributeEvent maps the id to an AdvType and rolls against that type's percentage in
 * SplashActivity. If the roll passes, it reports REQUEST and asks AdManager on the UI thread to
 * show the ad, reporting SHOW and CLICK from the callback. Every report is a form POST made on its
 * own thread. setActivity must run before distributeEvent, because the stored activity supplies
 * both the UI thread and the ad's host.
 */
package com.meldaren.dailymath.adv;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.ad.adcoresdk.manager.AdManager;
import com.ad.adcoresdk.module.AdCallBack;
import com.meldaren.dailymath.BuildConfig;
import com.meldaren.dailymath.MyApplication;
import com.meldaren.dailymath.SplashActivity;
import com.meldaren.dailymath.utils.HttpUtils;
import com.meldaren.dailymath.utils.PGSoulUtil;

import java.util.HashMap;
import java.util.Map;

public class AdvEvent {
	private static final String TAG = "---AdvEvent";
	/**
	 * The control URL with every "getcontrol" replaced by "statis". It is computed once, when the
	 * class is loaded, so later changes to controlUrl are not seen.
	 */
	static final String statisUrl = SplashActivity.controlUrl.replace("getcontrol", "statis");
	private static final AdvEvent instance = new AdvEvent();

	private Activity activity;

	public static AdvEvent getInstance() {
		return instance;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public String getChannelId() {
		return BuildConfig.CHANNELID;
	}

	public boolean hasEventId(String eventId) {
		return advType(eventId) != null;
	}

	public void distributeEvent(String eventId, String eventData) {
		final AdvType type = advType(eventId);
		// Each type has its own static percentage, so tests or config can tune them separately.
		// For example, interstitialProbability 100 always passes and bannerProbability 0 never
		// does.
		int probability = type == AdvType.BANNER ? SplashActivity.bannerProbability
				: type == AdvType.INTERSTITIAL ? SplashActivity.interstitialProbability : SplashActivity.rewardVideoProbability;
		if (!PGSoulUtil.canPlayAdv(probability)) {
			return;
		}
		sendAdvStatis(type, AdvEventType.REQUEST);
		// These are the type codes handed to AdManager: 1 for banner, 2 for interstitial, 4 for
		// reward video.
		final int adType = type == AdvType.BANNER ? 1 : type == AdvType.INTERSTITIAL ? 2 : 4;
		// The ad SDK adds views, and distributeEvent may be called off the main thread, so the
		// show call is posted to the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null container with zero width and height leaves placement to the SDK.
				AdManager.getInstance().showAd(adType, activity, new AdCallBack() {
					@Override
					public void onError(int i, String s) {
						Log.e(TAG, "AdCallBack: onError,code=" + i + ",message=" + s);
					}

					@Override
					public void onShow(View view, int i) {
						sendAdvStatis(type, AdvEventType.SHOW);
					}

					@Override
					public void onClick(View view, int i) {
						sendAdvStatis(type, AdvEventType.CLICK);
					}

					@Override
					public void onClose() {
					}

					@Override
					public void onSkip() {
					}

					@Override
					public void onLoaded() {
					}
				}, null, 0, 0);
			}
		});
	}

	private static AdvType advType(String eventId) {
		return "showBanner".equals(eventId) ? AdvType.BANNER : "showInterstitial".equals(eventId) ? AdvType.INTERSTITIAL
				: "showRewardVideo".equals(eventId) ? AdvType.REWARD_VIDEO : null;
	}

	public static void sendLoginStatis(String deviceId) {
		send("login", "deviceId", deviceId);
	}

	public static void sendAdvStatis(AdvType type, AdvEventType event) {
		send(type.name(), "event", event.name());
	}

	/**
	 * Every report carries the channel "ch" and a "type", plus one extra key. The POST runs on a
	 * new thread because Android forbids network calls on the main thread. The response is
	 * ignored, so failures are silent.
	 */
	private static void send(String type, String key, String value) {
		final Map<String, String> params = new HashMap<>();
		params.put("ch", MyApplication.ch);
		params.put("type", type);
		params.put(key, value);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpUtils.submitPostData(statisUrl, params, "utf-8");
			}
		}).start();
	}
}
