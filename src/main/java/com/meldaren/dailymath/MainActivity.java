/*
 * Registers this activity with the AdvEvent singleton when it is created, so that later ad
 * requests from the game have an activity on which to run UI work and in which to show ads.
 */
package com.meldaren.dailymath;

import android.app.Activity;
import android.os.Bundle;

import com.meldaren.dailymath.adv.AdvEvent;

/**
 * The game's page. The game engine that fills it in the shipped app is not part of this project.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdvEvent.getInstance().setActivity(this);
	}
}
