package com.fentenix.softlist;

import com.fentenix.proxy.TraceTransport;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Posts a terminal or app report to the report server as the text prefix + JSON ("TERMINAL4HARD:{...}",
 * "TERMINAL4SOFT:{...}", "APPINFO:{...}"), and gives the HTTP status (-1 when nothing came back).
 */
final class RequestSender {
	static final String REPORT_URL = "http://data.acme.example:8083/report";

	static int send(String prefix, JSONObject json) {
		return TraceTransport.send(REPORT_URL, "POST", (prefix + json).getBytes(StandardCharsets.UTF_8), null);
	}
}
