/*
 * Splash screen that gates entry to MainActivity behind permissions, a remote ad-control switch,
 * an optional privacy dialog and a splash ad. onCreate sets the ad SDK's channel and product, then
 * checks permissions; granting or denying them both lead to getSplashAdvControl, which posts to
 * the control URL on a worker thread. The parsed percentages are kept in static fields, and the
 * PrivacyDialog flag decides whether showPrivacyDialog runs before requestSplashAdv. The ad SDK is
 * given mHandler, whose messages either show the ad or go straight on; ad error, close and skip
 * all end in startNextActivity.
 */
package com.meldaren.dailymath;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ad.adcoresdk.manager.AdManager;
import com.ad.adcoresdk.manager.ReadAssetsConfig;
import com.ad.adcoresdk.module.AdCallBack;
import com.ad.adcoresdk.tools.PrivacyDialog;
import com.ad.adcoresdk.tools.PrivacyDialogCallback;
import com.ad.adcoresdk.tools.SharedPreferencesTools;
import com.meldaren.dailymath.adv.AdvEvent;
import com.meldaren.dailymath.adv.AdvEventType;
import com.meldaren.dailymath.adv.AdvType;
import com.meldaren.dailymath.utils.DeviceIdUtil;
import com.meldaren.dailymath.utils.HttpUtils;
import com.meldaren.dailymath.utils.MyEasyPermissions;
import com.meldaren.dailymath.utils.PGSoulUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements MyEasyPermissions.PermissionCallbacks {
	private static final String TAG = "---SplashActivity";

	private FrameLayout mSplashContainer;
	/**
	 * Host comes from the "control.host" system property, falling back to the default, and is
	 * resolved once when the class loads.
	 */
	public static final String controlUrl = System.getProperty("control.host", "https://control.example") + "/1.0/1.0.0/getcontrol_prd.php";

	/**
	 * These four stay 0 until a control response parses; they are static so other code can read
	 * them after this activity finishes.
	 */
	public static int bannerProbability;
	public static int rewardVideoProbability;
	public static int interstitialProbability;
	public static int splashProbability;


	/**
	 * Runs on the main looper and is handed to AdManager.init, so the ad SDK's messages arrive
	 * here. Any Throwable while handling a message falls back to startNextActivity, so a failing
	 * ad call never leaves the user on the splash.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Log.e(TAG, "handleMessage: msg.what=" + msg.what);
			try {
				switch (msg.what) {
					// show the full-screen splash ad
					case 100:
						Log.e(TAG, "handleMessage: AppHandlerMsg.SHOW_FULL_AD");
						// The ad is placed in mSplashContainer; onShow and onClick only record
						// statistics, while onError, onClose and onSkip each move on to the main
						// screen.
						AdManager.getInstance().showAd(3, SplashActivity.this, new AdCallBack() {
							@Override
							public void onError(int i, String s) {
								Log.e(TAG, "AdCallBack: onError,code=" + i + ",message=" + s);
								startNextActivity();
							}

							@Override
							public void onShow(View view, int i) {
								Log.e(TAG, "AdCallBack: onShow");
								AdvEvent.sendAdvStatis(AdvType.SPLASH, AdvEventType.SHOW);
							}

							@Override
							public void onClick(View view, int i) {
								Log.e(TAG, "AdCallBack: onClick");
								AdvEvent.sendAdvStatis(AdvType.SPLASH, AdvEventType.CLICK);

							}

							@Override
							public void onClose() {
								Log.e(TAG, "AdCallBack: onClose");
								startNextActivity();
							}

							@Override
							public void onSkip() {
								Log.e(TAG, "AdCallBack: onSkip");
								startNextActivity();
							}

							@Override
							public void onLoaded() {
								Log.e(TAG, "AdCallBack: onLoaded");
							}
						}, mSplashContainer, 0, 0);
						break;
					// go on to the next page
					case 101:
						Log.e(TAG, "handleMessage: AppHandlerMsg.GO_NEXT_PAGE");
						startNextActivity();
						break;
				}
			} catch (Throwable throwable) {
				throwable.printStackTrace();
				startNextActivity();
			}

			super.handleMessage(msg);
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_ad);
		// The container must be found before any path can reach startNextActivity, which reads its
		// child count.
		mSplashContainer = findViewById(R.id.splash_container);

		Log.e(TAG, "--- SplashActivity onCreate");
		PGSoulUtil.hideNavigationBar(this);

		// Channel and product are set before any ad SDK initialisation that happens later in
		// requestSplashAdv.
		setSDKChannelAndProduct();
		requestPermissions();
		// Login statistics are sent with the device id straight away, whatever the permission
		// result turns out to be.
		AdvEvent.sendLoginStatis(DeviceIdUtil.getDeviceId(this));
	}


	private void requestPermissions() {
		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE};
		if (MyEasyPermissions.hasPermissions(this, permissions)) {
			Log.e(TAG, "-------have Permissions");
			getSplashAdvControl();
		} else {
			// Request code 10000 is the one both permission callbacks check; the rationale text is
			// empty.
			MyEasyPermissions.requestPermissions(this, "", 10000, permissions);
		}
	}

	void setSDKChannelAndProduct() {
		ReadAssetsConfig.setKeyChannel(BuildConfig.yehuo_sdk_channel);
		ReadAssetsConfig.setKeyProduct(BuildConfig.yehuo_sdk_product);
	}

	private void getSplashAdvControl() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<>();
				params.put("idg","20200708");
				params.put("env","PRD");
				params.put("version", BuildConfig.VERSION_NAME);
				params.put("ch", MyApplication.ch);
				params.put("plf","Android");
				// Blocking POST, which is why this runs on its own thread and not on the main
				// thread.
				String response = HttpUtils.submitPostData(controlUrl, params, "utf-8");
				Log.e(TAG, "---------getSplashAdvControl:" + response);

				try {
					JSONObject responseJsonObject = new JSONObject(response);
					// Only result "0" is accepted; SwitchControl holds a JSON string that is
					// parsed a second time. Any other result skips ads and the dialog.
					if ("0".equals( responseJsonObject.getString("result"))) {
						JSONObject advControlJsonObject = new JSONObject(responseJsonObject.getString("SwitchControl"));

						// Each value arrives as a string, e.g. "Splash":"50" gives
						// splashProbability 50. A non-numeric value throws part way through, so
						// fields set before it keep their new values.
						splashProbability = Integer.parseInt(advControlJsonObject.getString("Splash"));
						bannerProbability = Integer.parseInt(advControlJsonObject.getString("Banner"));
						interstitialProbability = Integer.parseInt(advControlJsonObject.getString("Interstitial"));
						rewardVideoProbability = Integer.parseInt(advControlJsonObject.getString("RewardVideo"));

						// Only "1" shows the privacy dialog; any other value goes straight to the
						// ad request.
						if("1".equals(advControlJsonObject.getString("PrivacyDialog"))) {
							enablePrivacyDialog();
							Log.i(TAG, "隐私政策开");
						} else{
							Log.i(TAG, "隐私政策关");
							requestSplashAdv();
						}
					} else {
						startNextActivity();
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					// A malformed response leads to the privacy dialog path, not to skipping it.
					enablePrivacyDialog();
				}
			}
		});
		thread.start();
	}

	private void requestSplashAdv() {
		// canPlayAdv decides from the Splash percentage; when it declines, no ad SDK is
		// initialised and the main screen opens at once.
		if(PGSoulUtil.canPlayAdv(splashProbability)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "requestSplashAdv: start");
                    // Initialising with mHandler is what later triggers message 100 or 101.
                    AdManager.getInstance().init(SplashActivity.this, mHandler);
                    AdvEvent.sendAdvStatis(AdvType.SPLASH, AdvEventType.REQUEST);
                }
            });
        } else {
		    startNextActivity();
        }
	}

	private void enablePrivacyDialog() {
		// Called from the control worker thread, so the dialog is shown via the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showPrivacyDialog();
			}
		});
	}

	private void startNextActivity() {
		// Any ad view left in the container is removed before leaving.
		if (mSplashContainer.getChildCount() > 0) {
			mSplashContainer.removeAllViews();
		}

		Log.e(TAG, "startNextActivity");
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Fade animations are looked up by name; a missing one resolves to 0.
		overridePendingTransition(getResourceId("alpha_in", "anim"), getResourceId("alpha_out", "anim"));
		// The splash is finished only 5000 ms later, on the main looper, not at once.
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				SplashActivity.this.finish();
				Log.e(TAG, "run:  SplashActivity.this.finish()");
			}
		}, 5000);
	}



	private void showPrivacyDialog() {
		Log.e(TAG, "showPrivacyDialog: AdManager.getInstance().hasAd()=" + AdManager.getInstance().hasAd());
		Log.e(TAG, "showPrivacyDialog: getIsShowPrivacyDialog=" + SharedPreferencesTools.getIsShowPrivacyDialog(getApplicationContext()));
		// The dialog is shown only when the ad manager has no ad and the stored preference still
		// asks for it; otherwise the ad request goes ahead directly.
		if (!AdManager.getInstance().hasAd() && SharedPreferencesTools.getIsShowPrivacyDialog(getApplicationContext())) {
			Log.e(TAG, "showPrivacyDialog");
			PrivacyDialog.showPrivacyDialog(getApplicationContext(), SplashActivity.this, new PrivacyDialogCallback() {
				@Override
				public void onAgree() {
				    requestSplashAdv();
				}

				@Override
				public void onRefuse() {
					// Refusing ends the whole process, not just this activity.
					System.exit(0);
				}
			});
		} else {
            requestSplashAdv();
		}
	}

	private int getResourceId(String name, String defType) {
		// getIdentifier returns 0 when no resource of that name and type exists in this package.
		return getResources().getIdentifier(name, defType, getPackageName());
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		Log.e(TAG, "-------onPermissionsGranted:" + requestCode);
		// Results for other request codes are ignored.
		if (requestCode == 10000) {
			getSplashAdvControl();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		Log.e(TAG, "-------onPermissionsDenied:" + requestCode);
		// Denial only shows a toast; the control request still runs, so the app continues without
		// the permissions.
		Toast.makeText(this,"获取权限失败", Toast.LENGTH_LONG).show();
		if (requestCode == 10000) {
			getSplashAdvControl();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The system result is passed on with this activity as the callbacks receiver, which leads
		// to the granted or denied handlers above.
		MyEasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
}
