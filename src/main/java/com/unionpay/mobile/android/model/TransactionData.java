/*
 * Carries the state of one payment session as public mutable fields that callers read and write
 * directly, with no accessors or checks. Most JSON, list and text fields start as null, but some
 * strings start empty and some flags and counters start at false or 0, so callers must check for
 * null on the ones that have no default. Only the constructor creates objects: a PluginState and
 * an empty card list.
 */
package com.unionpay.mobile.android.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.unionpay.mobile.android.plugin.PluginState;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TransactionData {

    public String title = null;

    public String message = null;

    public JSONArray itemsArray = null;

    public JSONObject requestJson = null;

    public JSONObject responseJson = null;

    public String cardNumber = null;

    /**
     * Starts empty rather than null, like serverUrl, sessionId, version, amount and the other
     * empty-string fields, so these can be concatenated without a null check.
     */
    public String payerName = "";

    public HashMap<String, String> params = null;

    public List<CardListItem> cardList = null;

    public String orderNumber = null;

    public String currency = null;

    public JSONArray bankList = null;

    public String bankId = null;

    public JSONObject bankJson = null;

    public JSONObject pluginJson = null;

    public JSONObject extraJson = null;

    public String transNumber = null;

    public JSONArray tokens = null;

    public String serverUrl = "";

    public String sessionId = "";

    public JSONObject userJson = null;

    public JSONArray menuList = null;

    public String version = "";

    public boolean loggedIn = false;

    public JSONObject headerJson = null;

    public JSONArray pageList = null;

    public PluginState pluginState = null;

    public boolean needRetry = false;

    public boolean cancelable = false;

    /**
     * Kept as a string whose default is "0", not as a number.
     */
    public String transType = "0";

    public int retryCount = 0;

    public String amount = "";

    public String phone = null;

    public String email = null;

    public String remark = "";

    public String expireDate = "";

    public JSONArray cardArray = null;

    public boolean hasCvn = false;

    public String cvn2 = null;

    public String expDate = null;

    public JSONArray coupons = null;

    public JSONObject priceJson = null;

    public JSONObject discountJson = null;

    public JSONObject bonusJson = null;

    /**
     * Unlike cardList, this list is not created by the constructor and stays null until it is
     * assigned.
     */
    public List<CardListItem> cardItems = null;

    public JSONArray historyArray = null;

    public String lastError = null;

    public String cardBin = "";

    public String bankCode = "";

    public int pageIndex = 0;

    public String verifyCode = "";

    public String token = "";

    public String smsCode = "";

    public JSONObject configJson = null;

    public JSONObject statusJson = null;

    public String callbackUrl = null;

    public int status = 0;

    public String orderTitle = "";

    public String notice = null;

    public String channel = null;

    public String appId = null;

    public boolean autoSubmit = false;

    public int timeout = 0;

    /**
     * Only pluginState and cardList are created here; every other reference field keeps the
     * initializer shown at its declaration.
     */
    public TransactionData() {

	pluginState = new PluginState();

	// The capacity of 1 is only an initial size, and the list still grows as cards are added.
	cardList = new ArrayList<CardListItem>(1);

    }

}
