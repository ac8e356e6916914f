/*
 * Stages of one ad, sent by name as the "event" field of a statistics report.
 */
package com.meldaren.dailymath.adv;

public enum AdvEventType {
	REQUEST, SHOW, CLICK
}
