package com.fentenix.pay.mobile.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the pricing reply's PaytypeList: the pay type and, for type 7 (balance), the user's balance.
 * Only what the compiled code reads is here so far; the pay screens add their slots.
 */
public final class OrderInfo implements Serializable {
    public int payType;
    public int amount;

    /** A missing or null key leaves its field unchanged. */
    public final void parseJson(JSONObject json) throws JSONException {
        if (!json.isNull("PayType"))
            this.payType = json.getInt("PayType");
        if (!json.isNull("Amount"))
            this.amount = json.getInt("Amount");
    }

    @Override
    public final String toString() {
        return "PayType:" + this.payType + " Amount:" + this.amount;
    }
}
