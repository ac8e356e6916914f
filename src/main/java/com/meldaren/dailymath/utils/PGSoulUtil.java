/*
 * Window helpers and a shared random percentage roll that decides whether an ad is attempted.
 */
package com.meldaren.dailymath.utils;

import android.app.Activity;
import android.view.View;

import java.util.Random;

public class PGSoulUtil {
	private static final Random random = new Random();

	public static void hideNavigationBar(Activity activity) {
		// Sticky immersive mode hides the navigation bar, lets it come back briefly on a swipe,
		// then hides it again.
		activity.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/** 0 never, 100 always. */
	public static boolean canPlayAdv(int percent) {
		// nextInt(100) gives 0 to 99, so a percent of 30 passes for 0 to 29, 30 times in 100.
		// Negative values never pass and values of 100 or more always pass.
		return random.nextInt(100) < percent;
	}
}
