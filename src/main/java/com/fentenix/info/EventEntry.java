package com.fentenix.info;

import android.util.Log;

import com.fentenix.network.AppContext;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventEntry {
	public String eventId;
	public String category;
	public Map eventData;
	public String tag;
	String groupId;

	/**
	 * A null eventId becomes an empty string, while groupId and eventData are kept as passed, null
	 * included.
	 */
	public EventEntry(String eventId, String groupId, Map eventData) {
		this.tag = "";
		this.eventId = "";
		this.category = "";
		this.eventData = null;
		this.groupId = "";
		this.eventId = (eventId == null ? "" : eventId);
		this.eventData = eventData;
		this.groupId = groupId;
	}

	/**
	 * Returns one JSON line ending in a newline, or null when building the object fails.
	 */
	public final String toJson() {
		JSONObject json = new JSONObject();
		String line = null;
		try {
			json.put("sessionId", AppContext.getSessionId());
			json.put("eventId", this.eventId);
			json.put("groupID", this.groupId);
			// occurTime is taken when serialising, not when the entry was created.
			json.put("occurTime", System.currentTimeMillis());
			if (this.eventData != null) {
				JSONObject data = new JSONObject();

				for (Iterator iterator = this.eventData.entrySet().iterator(); iterator
						.hasNext();) {
					Map.Entry entry = (Map.Entry) iterator.next();
					// Keys must be strings, because a non-string key throws ClassCastException,
					// which is not caught here.
					data.put((String) entry.getKey(), entry.getValue());
				}
				json.put("eventData", data);
			}

			line = json.toString() + "\n";
		} catch (JSONException e) {
			Log.e("EventEntry", "to jason fail why?", e);
			line = null;
		}
		return line;
	}
}
