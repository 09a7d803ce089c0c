/*
 * Builds the JSON body of an authentication request with command id 7, copying in only the fields
 * a caller has set. authType is boxed so that an unset value stays null and AuthType is then left
 * out. Name and password are skipped when null or empty.
 */
package com.fentenix.pay.mobile.message;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthRequest extends BaseMessage {
	private Integer authType;
	private String authName;
	private String password;
	private String userName;

	public AuthRequest() {
		commandId = 7;
	}

	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		if (authType != null)
			json.put("AuthType", authType);
		if (!TextUtils.isEmpty(authName))
			json.put("AuthName", authName);
		if (!TextUtils.isEmpty(password))
			json.put("Password", password);
		if (!TextUtils.isEmpty(userName))
			json.put("UserName", userName);
		return json;
	}

	public final void setAuthType(int authType) {
		this.authType = Integer.valueOf(authType);
	}

	public final void setAuthName(String authName) {
		this.authName = authName;
	}

	public final void setPassword(String password) {
		this.password = password;
	}
}
