package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.util.Map;

/**
 * Another name of EventReporter, kept for the screens that call it.
 */
public final class EventTracker {
	public static void onEvent(String eventId, Map data) {
		EventReporter.report(eventId, data);
	}
}
