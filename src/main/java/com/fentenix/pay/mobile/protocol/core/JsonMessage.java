package com.fentenix.pay.mobile.protocol.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request whose Body is a JSON object: BaseMessage puts toJson() into its envelope.
 */
public interface JsonMessage {
	JSONObject toJson() throws JSONException;
}
