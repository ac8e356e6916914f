/*
 * Robolectric tests that drive SplashActivity and MainActivity against the local ControlServer on
 * port 18765. They steer each run by rewriting the "meizu_math" switch entry. They then check
 * dialogs, started activities, toasts, added ad views and the statistics the server recorded.
 * Background HTTP threads run for real, so await polls and idles the main looper until the
 * expected state appears.
 */
package com.meldaren.dailymath;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.*;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import stubs.ControlServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	static HttpServer server;

	@Before
	public void setUp() throws Exception {
		// The server is static, so it is started once and shared by every test in the JVM. Only
		// the recorded statistics are reset before each test.
		if (server == null) server = ControlServer.start(18765);
		ControlServer.statis.clear();
	}

	/**
	 * Polls up to 100 times, 50 ms apart, about 5 seconds in all, and fails after that. Idling the
	 * main looper runs any UI work the background threads have posted.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 100);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * A null event matches reports that carry no event field, such as the login report.
	 */
	static boolean stat(String type, String event) {
		return ControlServer.statis.stream().anyMatch(m -> type.equals(m.get("type")) && Objects.equals(event, m.get("event")));
	}

	static boolean mainStarted(Activity activity) {
		// getNextStartedActivity consumes the intent, so each started activity can be seen only
		// once.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent != null && new ComponentName(activity, MainActivity.class).equals(intent.getComponent());
	}

	/**
	 * Sets the channel's privacy-dialog and splash values with every other ad at 0. It grants both
	 * permissions before the activity is built and set up.
	 */
	static SplashActivity start(String privacyDialog, String splash) {
		ControlServer.table.put("meizu_math", "{\"PrivacyDialog\":\"" + privacyDialog + "\",\"Splash\":\"" + splash
				+ "\",\"Banner\":\"0\",\"Interstitial\":\"0\",\"RewardVideo\":\"0\"}");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_PHONE_STATE");
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	@Test
	public void start() throws Exception {
		// "1" asks for the privacy dialog and "100" makes the splash ad always pass its roll.
		SplashActivity splash = start("1", "100");
		assertNotEquals(0, splash.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		await(() -> stat("login", null) && ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ViewGroup container = splash.findViewById(R.id.splash_container);
		await(() -> container.getChildCount() == 1 && stat("SPLASH", "REQUEST") && stat("SPLASH", "SHOW"));
		// After 3 seconds of looper time MainActivity must have started with the fade-in
		// animation. After 5 more the splash must be finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(mainStarted(splash));
		assertEquals(R.anim.alpha_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(splash.isFinishing());

		// Agreeing earlier stored the preference, so this run must show no new dialog; the latest
		// dialog is still the old one.
		SplashActivity again = start("1", "0");
		await(() -> mainStarted(again));
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void permissionsAskedThenGrantedOrDeniedAndResultNotZero() throws Exception {
		// Without the channel entry the server answers result "1".
		ControlServer.table.remove("meizu_math");
		// The first permission is always granted. The second is granted in the first round and
		// denied in the second.
		for (int result : new int[] {PERMISSION_GRANTED, PERMISSION_DENIED}) {
			int requests = ControlServer.controlRequests.get();
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			String[] permissions = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
			// Discards any activity already started, so that mainStarted below sees only the one
			// that follows the result.
			shadowOf(splash).getNextStartedActivity();
			// 10000 is the request code passed back to SplashActivity.
			splash.onRequestPermissionsResult(10000, permissions, new int[] {PERMISSION_GRANTED, result});
			await(() -> mainStarted(splash));
			assertEquals(requests + 1, ControlServer.controlRequests.get());
			// The failure toast is expected only when a permission was denied; with both granted
			// there is no toast.
			assertEquals(result == PERMISSION_GRANTED ? null : "获取权限失败", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void noPrivacyDialogNoSplashAdBadProbabilityAndServerDown() throws Exception {
		SplashActivity splash = start("0", "0");
		await(() -> mainStarted(splash));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A splash value of "x" is not a number, and a dialog is expected to appear.
		start("0", "x");
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		server.stop(0);
		try {
			start("0", "0");
			// With the server stopped, a dialog other than the previous one is expected.
			await(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		} finally {
			// The restart runs even if the test fails, so later tests still have a server, and the
			// switch table is reloaded from the file.
			server = ControlServer.start(18765);
		}
	}

	@Test
	public void gameBridge() throws Exception {
		// The static percentages are set directly, so the interstitial always passes and the
		// banner never does.
		SplashActivity.interstitialProbability = 100;
		SplashActivity.bannerProbability = 0;
		ViewGroup content = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(android.R.id.content);
		// "264" is the build's channel id.
		assertEquals("264", Event.SendEventToNative("getChannelId", ""));
		assertEquals("", Event.SendEventToNative("showInterstitial", "{}"));
		await(() -> content.getChildCount() == 1);
		// Clicking the placeholder ad is what produces the CLICK report.
		content.getChildAt(0).performClick();
		await(() -> stat("INTERSTITIAL", "REQUEST") && stat("INTERSTITIAL", "SHOW") && stat("INTERSTITIAL", "CLICK"));

		assertEquals("", Event.SendEventToNative("showBanner", ""));
		assertEquals("", Event.SendEventToNative("unknown", ""));
		// The banner rolls 0 and the unknown id is ignored, so idling adds no view. The
		// interstitial is still there because idle() does not move the clock past its 3-second
		// close.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, content.getChildCount());
	}
}
