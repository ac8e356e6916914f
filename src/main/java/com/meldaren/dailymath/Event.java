/*
 * Static entry point that answers a "getChannelId" request with the ad dispatcher's channel id,
 * forwards any other id the dispatcher recognises, and returns an empty string for them.
 */
package com.meldaren.dailymath;

import android.util.Log;

import com.meldaren.dailymath.adv.AdvEvent;

public class Event {

    public static String SendEventToNative(String eventId, String eventData) {
        Log.i("Unity", String.format("SendEventToNative eventId: %s  eventData: %s", eventId, eventData));

        if("getChannelId".equals(eventId)) {
            return AdvEvent.getInstance().getChannelId();
        }
		if(AdvEvent.getInstance().hasEventId(eventId)) {
			AdvEvent.getInstance().distributeEvent(eventId, eventData);
		}
        return "";
    }
}
