package com.fentenix.pay.mobile.iapppaysecservice.utils;

import com.fentenix.statistics.TracerFacade;

import java.util.Map;
import java.util.UUID;

/**
 * Statistics events: each is logged through TracerFacade.logEvent with the id of the current event group.
 * startInit (PayProxy.init) and startPay (PayProxy.startpay) each open a new group; report, onEvent and
 * reportEvent are one operation under the names the callers use.
 */
public final class EventReporter {
	private static volatile String groupId = "";

	public static void startInit() {
		groupId = UUID.randomUUID().toString();
	}

	public static void startPay() {
		groupId = UUID.randomUUID().toString();
	}

	public static String getGroupId() {
		return groupId;
	}

	public static void report(String eventId, Map data) {
		TracerFacade.logEvent(eventId, groupId, data);
	}

	public static void onEvent(String eventId, Map data) {
		report(eventId, data);
	}

	public static void reportEvent(String eventId, Map data) {
		report(eventId, data);
	}
}
