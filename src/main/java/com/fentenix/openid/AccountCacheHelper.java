package com.fentenix.openid;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The accounts signed in on this device, most recent first, kept in the app's private preferences file PREFS as a
 * JSON array of {"name", "dc"}. The login dialog offers the first one.
 */
public class AccountCacheHelper {
	static final String PREFS = "fentenix_accounts";
	static final String KEY = "accounts";
	private static final AccountCacheHelper INSTANCE = new AccountCacheHelper();

	public static AccountCacheHelper getInstance() {
		return INSTANCE;
	}

	/** The remembered accounts, most recent first; empty when there are none. */
	public synchronized ArrayList<AccountBean> getAccountList(Context context) {
		ArrayList<AccountBean> accounts = new ArrayList<>();
		try {
			JSONArray array = new JSONArray(prefs(context).getString(KEY, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject account = array.getJSONObject(i);
				accounts.add(new AccountBean(account.getString("name"), account.optString("dc", null)));
			}
		} catch (JSONException e) {
			Logger.log("AccountCacheHelper", "getAccountList", e.toString());
		}
		return accounts;
	}

	/** Puts the account first, in place of an earlier entry of the same name. */
	public synchronized void saveAccount(Context context, AccountBean account) {
		JSONArray array = new JSONArray();
		try {
			array.put(new JSONObject().put("name", account.getUsername()).put("dc", account.getUserDc()));
			for (AccountBean other : getAccountList(context)) {
				if (!other.getUsername().equals(account.getUsername())) {
					array.put(new JSONObject().put("name", other.getUsername()).put("dc", other.getUserDc()));
				}
			}
		} catch (JSONException e) {
			Logger.log("AccountCacheHelper", "saveAccount", e.toString());
			return;
		}
		prefs(context).edit().putString(KEY, array.toString()).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
