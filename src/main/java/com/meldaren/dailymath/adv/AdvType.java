/*
 * Ad kinds, sent by name as the "type" field of a statistics report; BANNER, INTERSTITIAL and
 * REWARD_VIDEO are the ones game event ids map to.
 */
package com.meldaren.dailymath.adv;

public enum AdvType {
	SPLASH, BANNER, INTERSTITIAL, REWARD_VIDEO
}
