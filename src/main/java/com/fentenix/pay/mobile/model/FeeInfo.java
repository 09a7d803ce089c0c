/*
 * Carries one fee entry: an identifier, URL, tip text, type, price, count and unit. Getters expose
 * four of these, and toString prints all seven with labels.
 */
package com.fentenix.pay.mobile.model;

import java.io.Serializable;

public final class FeeInfo implements Serializable {
    public int count;
    public String feeId;
    public String feeTip;
    public String feeUrl;
    public int feeType;
    public int price;
    public int unit;

    public final String getFeeId() {
        return this.feeId;
    }

    public final String getFeeTip() {
        return this.feeTip;
    }

    public final int getFeeType() {
        return this.feeType;
    }

    public final int getPrice() {
        return this.price;
    }

    @Override
    public final String toString() {
        // Unset string fields print as "null", and unset int fields print as 0.
        return "FeeID:" + this.feeId + " FeeUrl:" + this.feeUrl + " FeeTip:" + this.feeTip + " FeeType:" + this.feeType + " Price:" + this.price + " Count:" + this.count + " Unit:" + this.unit;
    }
}
