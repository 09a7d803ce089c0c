package com.fentenix.pay.mobile.model;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the pricing reply's PaytypeList (keys PayType, PayTypeDesc, Amount, FeeRatio, ChargeFeeRate,
 * PayMode): the pay type; its name; for type 7 (balance) the user's balance in fen; the price ratio in percent
 * (100 the price itself, above 100 a surcharge); the fee rate in percent of what a card pays into the wallet; and
 * the pay mode (1: a card's surplus may go to the wallet).
 */
public final class OrderInfo implements Serializable {
    /** The pay types this SDK pays with. */
    private static final int[] SUPPORTED = { 1, 2, 7, 8, 9, 15, 20, 21, 22 };

    public int payType;
    public String title = "";
    public int amount;
    public int feeRatio = 100;
    public String chargeFeeRate = "0";
    public int payMode;
    public ArrayList<FeeItem> feeList = new ArrayList<FeeItem>();

    /** A missing or null key leaves its field unchanged. */
    public final void parseJson(JSONObject json) throws JSONException {
        if (!json.isNull("PayType"))
            this.payType = json.getInt("PayType");
        if (!json.isNull("PayTypeDesc"))
            this.title = json.getString("PayTypeDesc");
        if (!json.isNull("Amount"))
            this.amount = json.getInt("Amount");
        if (!json.isNull("FeeRatio"))
            this.feeRatio = json.getInt("FeeRatio");
        if (!json.isNull("ChargeFeeRate"))
            this.chargeFeeRate = json.getString("ChargeFeeRate");
        if (!json.isNull("PayMode"))
            this.payMode = json.getInt("PayMode");
    }

    public final int getPayType() {
        return payType;
    }

    /** The price ratio in percent. */
    public final int getDiscountRate() {
        return feeRatio;
    }

    public final boolean isEnabled() {
        return isSupported(payType);
    }

    /** Whether the user has a bank card bound for one-click pay (type 15). */
    public final boolean hasBoundCard() {
        return !feeList.isEmpty();
    }

    public static boolean isSupported(int payType) {
        for (int supported : SUPPORTED) {
            if (supported == payType)
                return true;
        }
        return false;
    }

    /** The entries of the types this SDK pays with, in their order; none for a null list. */
    public static List<OrderInfo> createList(Context context, ArrayList<OrderInfo> orders) {
        List<OrderInfo> list = new ArrayList<OrderInfo>();
        if (orders != null) {
            for (OrderInfo order : orders) {
                if (order != null && isSupported(order.payType))
                    list.add(order);
            }
        }
        return list;
    }

    @Override
    public final String toString() {
        return "PayType:" + this.payType + " PayTypeDesc:" + this.title + " Amount:" + this.amount + " FeeRatio:"
                + this.feeRatio;
    }

    // A charge type of the account page (the charge list's entry): the least amount to charge, in fen, and its
    // account info (payAccountInfo; for one-click pay, the bound cards).
    public int minAmount;
    public String accountName;

    /** The bound cards of a one-click charge type's account info, one per ';'-separated entry; none for no text. */
    public static ArrayList<FeeItem> parseFeeList(String accountInfo) {
        ArrayList<FeeItem> cards = new ArrayList<FeeItem>();
        if (accountInfo != null) {
            for (String card : accountInfo.split(";")) {
                if (card.trim().length() > 0)
                    cards.add(new FeeItem());
            }
        }
        return cards;
    }
}
