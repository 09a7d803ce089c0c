/*
 * Describes a payment account: its id, name, description, fee rate, limits, minimum recharge fee
 * and a list of FeeItem entries. The static findAccount looks an account up by id within a list.
 */
package com.fentenix.pay.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class PayAccount implements Serializable {
    public ArrayList<FeeItem> feeList;
    public int accountId;
    public String accountName;
    public String description;
    /**
     * Kept as a string that defaults to "0" rather than null.
     */
    public String feeRate = "0";
    public int minRechargeFee;
    public int upperLimit;
    public int lowerLimit;

    /**
     * Returns the first account whose accountId equals i and skips null elements. It returns null
     * for a null or empty list, or when nothing matches, so callers must check the result. For ids
     * [3, 7, 7], asking for 7 returns the element at index 1.
     */
    public static PayAccount findAccount(ArrayList<PayAccount> list, int i) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        Iterator<PayAccount> it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                return null;
            }
            PayAccount next = it.next();
            if (next != null && i == next.accountId) {
                return next;
            }
        }
    }

    @Override
    public final String toString() {
        // accountName and feeList are left out of this text.
        return "PayAccount:" + this.accountId + " PayAccountDesc:" + this.description + " FeeRate:" + this.feeRate + " upperlimit:" + this.upperLimit + " lowerlimit:" + this.lowerLimit + " Minrechrfee:" + this.minRechargeFee;
    }
}
