package com.fentenix.info;

import android.util.Log;

import org.json.JSONObject;

public final class UserInfo {
	private String userId;
	private String age;
	private String gender;
	private String level;
	private String role;
	private String server;

	/**
	 * All six values are stored as given, null included, replacing the empty defaults.
	 */
	public UserInfo(String userId, String age, String gender, String level,
			String role, String server) {
		this.userId = "";
		this.age = "";
		this.gender = "";
		this.level = "";
		this.role = "";
		this.server = "";

		this.userId = userId;
		this.age = age;
		this.gender = gender;
		this.level = level;
		this.role = role;
		this.server = server;
	}

	/**
	 * Returns null if building fails, so callers must check for null.
	 */
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", this.userId);
			json.put("age", this.age);
			json.put("gender", this.gender);
			json.put("level", this.level);
			json.put("role", this.role);
			json.put("server", this.server);
		} catch (Exception e) {
			Log.e("UserInfo", "to jason fail why?", e);
			json = null;
		}
		return json;
	}
}
