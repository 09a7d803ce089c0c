package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pay SDK's store of small settings, in the shared preferences file PREFS: the server's config parameters
 * (the passport's ParamList, stored with putString under their ParamName: terminal_hard_info_switch,
 * terminal_soft_info_switch, is_must_lead_reg, yingyongdou_unit, query_pertime_period, query_max_times, dianka_num
 * and dianka_i, ...), the last pay type ("last_pety_type_key"), the "remembered" choices of the free-use notice
 * (key "remembered_" + the user's key), the current order key ("current_key") and the terminal report flags
 * that NetworkUtil keeps.
 */
public class PreferenceStore {
	public static final String PREFS = "fentenix_pay";
	private final SharedPreferences prefs;

	public PreferenceStore(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public String getParam(String key, String def) {
		return getString(key, def);
	}

	/** The stored number, 0 when none is stored. */
	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public void setCurrentKey(String key) {
		putString("current_key", key);
	}

	public boolean isRemembered(String key) {
		return prefs.getBoolean("remembered_" + key, false);
	}

	public void setRemembered(String key, boolean remembered) {
		prefs.edit().putBoolean("remembered_" + key, remembered).commit();
	}
}
